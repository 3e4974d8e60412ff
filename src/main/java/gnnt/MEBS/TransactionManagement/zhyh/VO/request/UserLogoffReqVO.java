/*
 * Request for the "logoff" protocol, answered by a UserLogoffRepVO. It carries the account in U
 * and the session in S_I, both set through setUserID and setSessionID before sending.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLogoffRepVO;

/**
 * 交易员退出登录（每个交易模式地址各发一次）
 */
public class UserLogoffReqVO extends ReqVO {
    private String U;
    private String S_I;

    @Override
    protected void setProtocolName() {
        protocolName = "logoff";
    }

    @Override
    public RepVO getRepVO() {
        return new UserLogoffRepVO();
    }

    /**
     * 交易员ID
     */
    public void setUserID(String value) {
        this.U = value;
    }

    /**
     * 会话ID
     */
    public void setSessionID(String value) {
        this.S_I = value;
    }
}
