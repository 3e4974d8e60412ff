/*
 * Request for the issue_integral_apply_query protocol holding only user ID U and session SI; the
 * reply is an IntegralApplyQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IntegralApplyQueryRepVO;

public class IntegralApplyQueryReqVO extends ReqVO {
    private String SI;
    private String U;

    @Override
    protected void setProtocolName() {
        this.protocolName = "issue_integral_apply_query";
    }

    @Override
    public RepVO getRepVO() {
        return new IntegralApplyQueryRepVO();
    }

    public void setUserID(String USER_ID) {
        this.U = USER_ID;
    }

    public void setSessionID(long SESSION_ID) {
        // The long session id is stored as decimal text.
        this.SI = String.valueOf(SESSION_ID);
    }
}
