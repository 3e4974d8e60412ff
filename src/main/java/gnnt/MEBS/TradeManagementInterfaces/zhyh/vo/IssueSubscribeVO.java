/*
 * Carries the market, commodity, trader and session needed to open a subscription page. The fields
 * are independent and are never validated.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 进入认购（申购）页面时的商品信息
 */
public class IssueSubscribeVO {
	/** 市场ID */
	private String marketId;
	/** 商品ID */
	private String commodityId;
	/** 交易员会话ID */
	private long sessionID;
	/** 交易员ID */
	private String traderId;

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	/**
	 * The session is a primitive long, so an unset value reads as 0, never null.
	 */
	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public String getTraderId() {
		return traderId;
	}

	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}
}
