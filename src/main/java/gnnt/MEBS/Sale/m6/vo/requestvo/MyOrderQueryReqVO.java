/*
 * Assembles a paged query for the user's own orders, sent under ProtocolName.my_order_query and
 * answered by MyOrderQueryRepVO. The int setters turn order type, page number and page size into
 * decimal strings before storing them.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.MyOrderQueryRepVO;

/**
 * 我的委托查询（挂牌或摘牌），分页
 */
public class MyOrderQueryReqVO extends ReqVO {
    private String SI; // 会话ID
    private String U; // 用户ID
    private String OT; // 委托类型 1:挂牌 2:摘牌
    private String PN; // 页码
    private String PS; // 每页条数

    @Override
    protected void setProtocolName() {
        this.protocolName = ProtocolName.my_order_query;
    }

    @Override
    public RepVO getRepVO() {
        return new MyOrderQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    /**
     * The int is stored without a check, so only 1 or 2 is meaningful; for example 3 would still
     * be sent as "3".
     */
    public void setOrderType(int orderType) {
        this.OT = String.valueOf(orderType);
    }

    public void setPageNO(int pageNO) {
        this.PN = String.valueOf(pageNO);
    }

    /**
     * The page size is sent as given; for example 20 becomes "20".
     */
    public void setPageSize(int pageSize) {
        this.PS = String.valueOf(pageSize);
    }
}
