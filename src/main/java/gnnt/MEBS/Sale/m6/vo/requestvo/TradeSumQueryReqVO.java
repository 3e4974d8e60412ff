/*
 * Requests per-commodity trade totals through ProtocolName.trade_sum_query. It passes just user
 * and session and receives a TradeSumQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TradeSumQueryRepVO;

/**
 * 成交汇总查询（按商品）
 */
public class TradeSumQueryReqVO extends ReqVO {
    private String SI; // 会话ID
    private String U; // 用户ID

    @Override
    protected void setProtocolName() {
        this.protocolName = ProtocolName.trade_sum_query;
    }

    @Override
    public RepVO getRepVO() {
        return new TradeSumQueryRepVO();
    }

    public void setUserID(String userID) {
        this.U = userID;
    }

    /**
     * The session ID is converted to decimal text, matching the other requests.
     */
    public void setSessionID(long sessionID) {
        this.SI = String.valueOf(sessionID);
    }
}
