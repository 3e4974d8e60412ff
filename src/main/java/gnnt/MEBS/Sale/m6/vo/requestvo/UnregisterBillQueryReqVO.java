/*
 * Pages through bills not yet registered, under the literal name unregister_bill_query, with
 * UnregisterBillQueryRepVO for replies. Unlike the other bill queries, it keeps its fields private
 * and exposes setters.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.UnregisterBillQueryRepVO;

/**
 * 未注册仓单查询：SMT 为翻页时间，PS 为每页条数（负数向前翻）
 */
public class UnregisterBillQueryReqVO extends ReqVO {
    private String U;
    private String SI;
    private String SMT; // 状态最后修改时间
    private String PS; // 每页条数

    @Override
    protected void setProtocolName() {
        protocolName = "unregister_bill_query";
    }

    @Override
    public RepVO getRepVO() {
        return new UnregisterBillQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }

    /**
     * The time is passed through as text, in whatever form the previous reply supplied it.
     */
    public void setUpdateTime(String updateTime) {
        this.SMT = updateTime;
    }

    /**
     * The value is stored in PS, the per-page count. For example, 20 asks for twenty records and
     * -20 asks for twenty in the other direction.
     */
    public void setPageNum(int pageNum) {
        this.PS = String.valueOf(pageNum);
    }
}
