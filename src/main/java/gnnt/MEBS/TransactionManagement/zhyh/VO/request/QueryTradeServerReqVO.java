/*
 * Request for the "cxjyfwq" protocol, answered by a QueryTradeServerRepVO that lists server
 * addresses per trade mode. It sends SESSIONID, PINSCODE, MARKETID and TRADEMODELID; each is
 * filled only through its setter and none is read back in the class.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.QueryTradeServerRepVO;

/**
 * 查询交易员的交易模式服务器地址（综合业务前置机）
 */
public class QueryTradeServerReqVO extends ReqVO {
    private String SESSIONID;
    private String PINSCODE;
    private String MARKETID;
    private String TRADEMODELID;

    @Override
    protected void setProtocolName() {
        protocolName = "cxjyfwq";
    }

    @Override
    public RepVO getRepVO() {
        return new QueryTradeServerRepVO();
    }

    /**
     * 综合业务平台会话ID
     */
    public void setSESSIONID(String value) {
        this.SESSIONID = value;
    }

    /**
     * 识别码
     */
    public void setPINSCODE(String value) {
        this.PINSCODE = value;
    }

    /**
     * 市场ID
     */
    public void setMARKETID(String value) {
        this.MARKETID = value;
    }

    /**
     * 交易模式ID
     */
    public void setTRADEMODELID(String value) {
        this.TRADEMODELID = value;
    }
}
