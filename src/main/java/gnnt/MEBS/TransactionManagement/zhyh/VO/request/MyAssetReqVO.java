/*
 * Request for the "wdzc" protocol, answered by a MyAssetRepVO. Its three fields are written only
 * by their setters and never read in the class, so each one must be set before the request is
 * sent.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.MyAssetRepVO;

/**
 * 查询交易员在市场的资金交易模式（M3，综合业务前置机）
 */
public class MyAssetReqVO extends ReqVO {
    private String SFSBM;
    private String SCBH;
    private String SESSIONID;

    @Override
    protected void setProtocolName() {
        protocolName = "wdzc";
    }

    @Override
    public RepVO getRepVO() {
        return new MyAssetRepVO();
    }

    /**
     * 识别码
     */
    public void setSFSBM(String value) {
        this.SFSBM = value;
    }

    /**
     * 市场编号
     */
    public void setSCBH(String value) {
        this.SCBH = value;
    }

    /**
     * 综合业务平台会话ID
     */
    public void setSESSIONID(String value) {
        this.SESSIONID = value;
    }
}
