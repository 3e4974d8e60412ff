/*
 * Request for the "dzhbd" protocol, answered by a PostMulitTradeBindRepVO. It carries SFSBM,
 * SESSIONID and the binding list in BDXX.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.PostMulitTradeBindRepVO;

/**
 * 提交多账户绑定信息（综合业务平台）
 */
public class PostMulitTradeBindReqVO extends ReqVO {
    private String SFSBM;
    private String SESSIONID;
    private String BDXX;

    @Override
    protected void setProtocolName() {
        protocolName = "dzhbd";
    }

    @Override
    public RepVO getRepVO() {
        return new PostMulitTradeBindRepVO();
    }

    /**
     * 识别码
     */
    public void setSFSBM(String value) {
        this.SFSBM = value;
    }

    /**
     * 综合业务平台会话ID
     */
    public void setSESSIONID(String value) {
        this.SESSIONID = value;
    }

    /**
     * 绑定信息：市场ID,交易账号;市场ID,交易账号;
     */
    public void setBDXX(String value) {
        this.BDXX = value;
    }
}
