/*
 * Requests a slice of one commodity's pending orders on a single side via
 * ProtocolName.order_list_query, answered by PendingOrderQueryRepVO. Unlike most requests here, it
 * sends no user or session field.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingOrderQueryRepVO;

/**
 * 挂单列表查询：某商品买或卖方向的挂单，按位置（从1开始）取一段
 */
public class PendingOrderQueryReqVO extends ReqVO {
    private String COI; // 商品代码
    private String BS; // 挂单方向 1:买 2:卖
    private String ST; // 快照时间，与服务端相同时不返回数据
    private String SN; // 起始位置
    private String EN; // 结束位置

    @Override
    protected void setProtocolName() {
        this.protocolName = ProtocolName.order_list_query;
    }

    @Override
    public RepVO getRepVO() {
        return new PendingOrderQueryRepVO();
    }

    public void setCommodityID(String commodityID) {
        this.COI = commodityID;
    }

    public void setBuySell(int buySell) {
        this.BS = String.valueOf(buySell);
    }

    /**
     * The caller passes back the snapshot time from the previous reply. When it matches the
     * server's snapshot, no data is returned, which avoids re-sending an unchanged list.
     */
    public void setSnapshotTime(String snapshotTime) {
        this.ST = snapshotTime;
    }

    /**
     * The start and end positions are both sent as decimal text, so a start of 21 becomes "21".
     */
    public void setStartNo(int startNo) {
        this.SN = String.valueOf(startNo);
    }

    public void setEndNo(int endNo) {
        this.EN = String.valueOf(endNo);
    }
}
