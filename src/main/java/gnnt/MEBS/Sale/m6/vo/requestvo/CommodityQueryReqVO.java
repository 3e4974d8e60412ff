/*
 * Commodity query request; leaving COI unset asks for all commodities. The setters fill user,
 * session and code, and the reply parses into CommodityQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;

/**
 * 商品信息查询，商品代码为空时查询全部商品
 */
public class CommodityQueryReqVO extends ReqVO {
    private String SI; // 会话ID
    private String U; // 用户ID
    private String COI; // 商品代码

    @Override
    protected void setProtocolName() {
        this.protocolName = ProtocolName.commodity_query;
    }

    @Override
    public RepVO getRepVO() {
        return new CommodityQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        // The numeric session ID is sent as its decimal text, so 42 becomes "42".
        this.SI = String.valueOf(sessionID);
    }

    public void setCommodityID(String commodityID) {
        this.COI = commodityID;
    }
}
