/*
 * Request that lists the warehouses holding one commodity with their available quantity. It
 * carries user, session and commodity code, and the reply parses into
 * CommodityWarehouseQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityWarehouseQueryRepVO;

/**
 * 查询存有商品的仓库及可提数量
 */
public class CommodityWarehouseQueryReqVO extends ReqVO {
    private String SI;
    private String U;
    private String COI; //商品代码

    @Override
    protected void setProtocolName() {
        protocolName = ProtocolName.issue_warehouse_query;
    }

    @Override
    public RepVO getRepVO() {
        return new CommodityWarehouseQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        // The session ID is turned into decimal text before it is sent.
        this.SI = String.valueOf(sessionID);
    }

    public void setCommodityID(String commodityID) {
        this.COI = commodityID;
    }
}
