/*
 * Request for the issue_bind_apply protocol: holds user ID, session, the channel-side account OB
 * and name OBN, and a verification code V, all as strings; the reply is read into a
 * ChannelBindRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ChannelBindRepVO;

public class ChannelBindReqVO extends ReqVO {
    private String SI;
    private String U;
    private String OB; //渠道方账号
    private String OBN; //渠道方名称
    private String V; //验证码

    @Override
    public void setProtocolName() {
        protocolName = "issue_bind_apply";
    }

    @Override
    public RepVO getRepVO() {
        return new ChannelBindRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSESSION_ID(long sessionID) {
        // The long session id is kept as decimal text, like the other string fields.
        this.SI = String.valueOf(sessionID);
    }

    public void setCompanyAccount(String companyAccount) {
        this.OB = companyAccount;
    }

    public void setCompanyName(String companyName) {
        this.OBN = companyName;
    }

    public void setVerifyCode(String verifyCode) {
        this.V = verifyCode;
    }
}
