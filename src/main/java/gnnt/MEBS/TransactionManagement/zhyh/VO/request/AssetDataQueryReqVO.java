/*
 * Request for the "asset_data_query" protocol, answered by an AssetDataQueryRepVO. MyAssetActivity
 * fills it with the trader's account and session ID and sends it through the report mode's
 * HTTPCommunicate.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.AssetDataQueryRepVO;

/**
 * 查询交易员资金（M6报表服务）
 */
public class AssetDataQueryReqVO extends ReqVO {
    private String U;
    private String SI;

    @Override
    protected void setProtocolName() {
        protocolName = "asset_data_query";
    }

    @Override
    public RepVO getRepVO() {
        return new AssetDataQueryRepVO();
    }

    /**
     * 交易员ID
     */
    public void setUserId(String value) {
        this.U = value;
    }

    /**
     * 会话ID
     */
    public void setSessionId(String value) {
        this.SI = value;
    }
}
