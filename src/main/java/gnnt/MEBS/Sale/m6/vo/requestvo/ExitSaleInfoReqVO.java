/*
 * Request for the issue_exitwhite_info_query protocol holding user, session, a commodity ID and a
 * phone verification code V; the reply is parsed as an ExitSaleInfoRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ExitSaleInfoRepVO;

public class ExitSaleInfoReqVO extends ReqVO {
    private String SI;
    private String U;
    private String V; //手机验证码
    private String COI; //品种ID

    @Override
    protected void setProtocolName() {
        protocolName = "issue_exitwhite_info_query";
    }

    @Override
    public RepVO getRepVO() {
        return new ExitSaleInfoRepVO();
    }

    public void setUserID(String USER_ID) {
        this.U = USER_ID;
    }

    public void setSessionID(long SESSION_ID) {
        // The long session id is stored as decimal text.
        this.SI = String.valueOf(SESSION_ID);
    }

    public void setCommodityId(String commodityId) {
        this.COI = commodityId;
    }

    public void setVerifyCode(String verifyCode) {
        this.V = verifyCode;
    }
}
