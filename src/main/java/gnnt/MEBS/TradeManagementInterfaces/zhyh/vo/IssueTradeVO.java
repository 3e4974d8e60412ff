/*
 * Carries the commodity and trader details used to open an issue or sale trade page from quotes.
 * It holds both a market ID and a separate quote market ID, which the caller fills independently.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 行情进入订货（发行/销售）交易时的商品信息
 */
public class IssueTradeVO {
	/** 市场ID */
	private String marketId;
	/** 商品ID */
	private String commodityId;
	/** 行情市场ID */
	private String hqMarketId;
	/** 交易员会话ID */
	private long sessionID;
	/** 交易员ID */
	private String traderId;
	/** 买卖方向：1 买，2 卖 */
	private int buyOrSell;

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

	public String getHqMarketId() {
		return hqMarketId;
	}

	public void setHqMarketId(String hqMarketId) {
		this.hqMarketId = hqMarketId;
	}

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

	/**
	 * Any int is accepted here, with no check against 1 or 2. An instance whose side was never set
	 * reads 0, which is neither buy nor sell.
	 */
	public int getBuyOrSell() {
		return buyOrSell;
	}

	public void setBuyOrSell(int buyOrSell) {
		this.buyOrSell = buyOrSell;
	}
}
