/*
 * Builds the withdrawal request for one order under ProtocolName.order_wd, with the reply parsed
 * into OrderWDRepVO. The caller supplies user, session and an order number, such as the one
 * OrderRepVO.getOrderNo returns.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderWDRepVO;

/**
 * 撤单
 */
public class OrderWDReqVO extends ReqVO {
    private String SI; // 会话ID
    private String U; // 用户ID
    private String ON; // 委托单号

    @Override
    protected void setProtocolName() {
        this.protocolName = ProtocolName.order_wd;
    }

    @Override
    public RepVO getRepVO() {
        return new OrderWDRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    /**
     * The order number is kept as text and never parsed, so any leading zeros reach the server
     * intact.
     */
    public void setOrderNo(String orderNo) {
        this.ON = orderNo;
    }
}
