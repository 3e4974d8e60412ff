/*
 * Request for the trader's fund information, carrying only user and session IDs; the reply parses
 * into FirmInfoRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.FirmInfoRepVO;

/**
 * 交易商资金信息查询
 */
public class FirmInfoReqVO extends ReqVO {
    private String SI; // 会话ID
    private String U; // 用户ID

    @Override
    protected void setProtocolName() {
        this.protocolName = ProtocolName.firm_info;
    }

    @Override
    public RepVO getRepVO() {
        return new FirmInfoRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        // The numeric session is sent as its decimal text.
        this.SI = String.valueOf(sessionID);
    }
}
