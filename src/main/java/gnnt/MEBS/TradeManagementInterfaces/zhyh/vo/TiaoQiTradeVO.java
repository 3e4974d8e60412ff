/*
 * Carries the order details used to open a rollover trade page. It is the same shape as the
 * time-bargain order object but a distinct type, so each trade interface takes only its own kind.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 行情进入调期交易时的下单信息
 */
public class TiaoQiTradeVO {
	/** 市场ID */
	private String marketId;
	/** 行情市场ID */
	private String hqMarketId;
	/** 商品ID */
	private String commodityId;
	/** 交易员ID */
	private String traderId;
	/** 交易员会话ID */
	private long sessionID;
	/** 买卖方向：1 买，2 卖 */
	private int buyOrSell;
	/** 开平仓：1 开仓 */
	private int openOrClose;

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getHqMarketId() {
		return hqMarketId;
	}

	public void setHqMarketId(String hqMarketId) {
		this.hqMarketId = hqMarketId;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public String getTraderId() {
		return traderId;
	}

	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * No check limits the side to 1 or 2. An unset instance reads 0, which matches neither
	 * documented side.
	 */
	public int getBuyOrSell() {
		return buyOrSell;
	}

	public void setBuyOrSell(int buyOrSell) {
		this.buyOrSell = buyOrSell;
	}

	/**
	 * Only 1 (open) is documented for this field. Any other value, including the default 0, is
	 * passed through unchanged.
	 */
	public int getOpenOrClose() {
		return openOrClose;
	}

	public void setOpenOrClose(int openOrClose) {
		this.openOrClose = openOrClose;
	}
}
