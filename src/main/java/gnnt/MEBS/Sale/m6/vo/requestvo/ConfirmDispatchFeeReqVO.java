/*
 * Request for the confirm_dispatchfee protocol naming one record through the id given to setOutID,
 * held in OAI, with user and session; the reply is parsed as a ConfirmDispatchFeeRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ConfirmDispatchFeeRepVO;

public class ConfirmDispatchFeeReqVO extends ReqVO {
    private String SI;
    private String OAI;
    private String U;

    @Override
    protected void setProtocolName() {
        this.protocolName = "confirm_dispatchfee";
    }

    @Override
    public RepVO getRepVO() {
        return new ConfirmDispatchFeeRepVO();
    }

    public void setUserID(String USER_ID) {
        this.U = USER_ID;
    }

    public void setSessionID(String SESSION_ID) {
        // The session is taken as text here and stored unchanged.
        this.SI = SESSION_ID;
    }

    public void setOutID(String outID) {
        this.OAI = outID;
    }
}
