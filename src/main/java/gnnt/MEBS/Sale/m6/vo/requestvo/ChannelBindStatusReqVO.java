/*
 * Request for the issue_bind_status_query protocol, needing only user ID U and session SI;
 * getRepVO supplies a ChannelBindStatusRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ChannelBindStatusRepVO;

public class ChannelBindStatusReqVO extends ReqVO {
    private String SI;
    private String U;

    @Override
    public void setProtocolName() {
        this.protocolName = "issue_bind_status_query";
    }

    @Override
    public RepVO getRepVO() {
        return new ChannelBindStatusRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSESSION_ID(long sessionID) {
        // The long session id is stored as its decimal text.
        this.SI = String.valueOf(sessionID);
    }
}
