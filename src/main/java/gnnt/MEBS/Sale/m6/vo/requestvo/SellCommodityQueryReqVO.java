/*
 * Fetches the commodities available for taking through ProtocolName.sell_commodity_query. Once
 * setUserID and setSessionID have run, the request carries nothing else, and a
 * SellCommodityQueryRepVO holds the answer.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;

/**
 * 可摘牌商品查询（含最小变动数量）
 */
public class SellCommodityQueryReqVO extends ReqVO {
    private String SI; // 会话ID
    private String U; // 用户ID

    @Override
    protected void setProtocolName() {
        this.protocolName = ProtocolName.sell_commodity_query;
    }

    @Override
    public RepVO getRepVO() {
        return new SellCommodityQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }
}
