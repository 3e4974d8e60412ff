/*
 * Asks which listing features are enabled for the user, under ProtocolName.pendingstyle_query, and
 * creates a PendingStyleQueryRepVO to receive the answer. Only user and session are sent.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingStyleQueryRepVO;

/**
 * 挂牌模式查询（是否支持买挂单、门店提货、网页仓单管理）
 */
public class PendingStyleQueryReqVO extends ReqVO {
    private String SI; // 会话ID
    private String U; // 用户ID

    @Override
    protected void setProtocolName() {
        this.protocolName = ProtocolName.pendingstyle_query;
    }

    @Override
    public RepVO getRepVO() {
        return new PendingStyleQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * The long session ID is stored as text.
     */
    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }
}
