/*
 * Commodity history price request. The setters turn numeric arguments into the string fields the
 * request carries, and getRepVO() gives the response type.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityHistoryPriceQueryRepVO;

/**
 * 商品历史价格查询
 */
public class CommodityHistoryPriceQueryReqVO extends ReqVO {
    private String COI; // 商品代码
    private String FB; // 方向 1:开始日期及以前 2:开始日期以后
    private String SD; // 开始日期 yyyy-MM-dd
    private String QN; // 查询条数

    @Override
    protected void setProtocolName() {
        this.protocolName = ProtocolName.commodity_hisprice_query;
    }

    @Override
    public RepVO getRepVO() {
        return new CommodityHistoryPriceQueryRepVO();
    }

    public void setCommodityID(String commodityID) {
        this.COI = commodityID;
    }

    public void setForwardBackward(int forwardBackward) {
        // The direction is stored as text: 1 becomes "1" for dates on or before SD, and 2 for
        // dates after it.
        this.FB = String.valueOf(forwardBackward);
    }

    public void setStartDate(String startDate) {
        this.SD = startDate;
    }

    public void setQueryNum(int queryNum) {
        // The count is sent as text, so 30 becomes "30".
        this.QN = String.valueOf(queryNum);
    }
}
