/*
 * Carries an order placement under ProtocolName.order and yields an OrderRepVO for the reply. The
 * same class serves both listing and taking, and setOrderType chooses between them. When an
 * existing pending order is taken, setPendingNo names it. Every value is held as text, converted
 * from its numeric type in the setter.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderRepVO;

/**
 * 下单（摘牌）
 */
public class OrderReqVO extends ReqVO {
    private String SI; // 会话ID
    private String U; // 用户ID
    private String COI; // 商品代码
    private String P; // 委托价格
    private String Q; // 委托数量
    private String PN; // 挂单编号
    private String BS; // 买卖方向 1:买 2:卖
    private String OT; // 委托类型 1:挂牌 2:摘牌

    @Override
    protected void setProtocolName() {
        this.protocolName = ProtocolName.order;
    }

    @Override
    public RepVO getRepVO() {
        return new OrderRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    public void setCommodityID(String commodityID) {
        this.COI = commodityID;
    }

    /**
     * String.valueOf(double) gives Java's shortest round-trip text, so 12.5 becomes "12.5", 100
     * becomes "100.0" and 1.0E7 becomes "1.0E7".
     */
    public void setOrderPrice(double orderPrice) {
        this.P = String.valueOf(orderPrice);
    }

    /**
     * The long is sent as plain decimal text; for example 500 becomes "500".
     */
    public void setOrderQty(long orderQty) {
        this.Q = String.valueOf(orderQty);
    }

    public void setPendingNo(String pendingNo) {
        this.PN = pendingNo;
    }

    /**
     * The short is stored as its decimal text without a range check; for example 1 gives "1".
     */
    public void setBuySell(short buySell) {
        this.BS = String.valueOf(buySell);
    }

    public void setOrderType(int orderType) {
        this.OT = String.valueOf(orderType);
    }
}
