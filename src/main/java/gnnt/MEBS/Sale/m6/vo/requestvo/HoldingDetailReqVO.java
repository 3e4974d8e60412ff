/*
 * Builds the holding-detail request sent under ProtocolName.holdpositionbyprice. The caller fills
 * user, session and, if wanted, a commodity code through the setters, and getRepVO hands back an
 * empty HoldingDetailRepVO to receive the reply.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.HoldingDetailRepVO;

/**
 * 持仓明细查询，商品代码为空时查询全部
 */
public class HoldingDetailReqVO extends ReqVO {
    private String SI; // 会话ID
    private String U; // 用户ID
    private String COI; // 商品代码

    @Override
    protected void setProtocolName() {
        this.protocolName = ProtocolName.holdpositionbyprice;
    }

    @Override
    public RepVO getRepVO() {
        return new HoldingDetailRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * The numeric session ID is stored as its decimal text, so every field in the request stays a
     * String.
     */
    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    /**
     * The code is passed through unchanged, so a null argument leaves COI null.
     */
    public void setCommodityID(String commodityID) {
        this.COI = commodityID;
    }
}
