/*
 * Describes an HTTP check on whether a commodity allows comments: it sets the protocol name
 * "checkcomment" and names ZyhCheckCommentResponseVO as the reply type. Unlike the socket requests
 * it extends ReqVO, not RequestVO, and writes no binary frame.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ZyhCheckCommentResponseVO;

/**
 * 查询商品是否支持评论（Http，发往汇吧前置机）
 */
public class ZyhCheckCommentRequestVO extends ReqVO {

	private String MARKETID;
	private String COMMODITYID;

	@Override
	protected void setProtocolName() {
		this.protocolName = "checkcomment";
	}

	@Override
	public RepVO getRepVO() {
		// Returns a new reply object on every call.
		return new ZyhCheckCommentResponseVO();
	}

	public String getMarketID() {
		return MARKETID;
	}

	public void setMarketID(String marketID) {
		this.MARKETID = marketID;
	}

	public String getCommodityID() {
		return COMMODITYID;
	}

	public void setCommodityID(String commodityID) {
		this.COMMODITYID = commodityID;
	}

	@Override
	public String toString() {
		return "ZyhCheckCommentRequestVO [MARKETID=" + MARKETID + ", COMMODITYID=" + COMMODITYID + "]";
	}
}
