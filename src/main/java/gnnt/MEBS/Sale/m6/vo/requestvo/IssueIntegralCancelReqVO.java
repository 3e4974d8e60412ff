/*
 * Request for the issue_integral_apply_revoke protocol naming the application to withdraw by IAID,
 * along with user and session; the reply is parsed as an IssueIntegralCancelRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueIntegralCancelRepVO;

public class IssueIntegralCancelReqVO extends ReqVO {
    private String SI;
    private String U;
    private String IAID; //待撤回申请ID

    @Override
    protected void setProtocolName() {
        this.protocolName = "issue_integral_apply_revoke";
    }

    @Override
    public RepVO getRepVO() {
        return new IssueIntegralCancelRepVO();
    }

    public void setUserID(String USER_ID) {
        this.U = USER_ID;
    }

    public void setSessionID(long SESSION_ID) {
        // The long session id is stored as decimal text.
        this.SI = String.valueOf(SESSION_ID);
    }

    public void setApplyID(String applyID) {
        this.IAID = applyID;
    }
}
