/*
 * Carries the order details used to open a quote trade page: which market, commodity and trader,
 * plus an optional prefilled side, open/close flag, price, quantity and stop levels. Nothing here
 * validates or converts a value; numeric inputs stay as the strings they were given.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 行情或网页进入报价交易时的下单信息
 */
public class QuoteTradeVO {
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
	/** 价格是否可用：1 带入价格 */
	private int priceOpen;
	/** 价格 */
	private String price;
	/** 数量 */
	private String quantity;
	/** 止损价 */
	private String stopLoss;
	/** 止盈价 */
	private String stopProfit;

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

	public int getBuyOrSell() {
		return buyOrSell;
	}

	public void setBuyOrSell(int buyOrSell) {
		this.buyOrSell = buyOrSell;
	}

	/**
	 * Only 1 is documented for this flag. An unset instance reads 0, so a receiver cannot tell
	 * "not set" from any other value that is not 1.
	 */
	public int getOpenOrClose() {
		return openOrClose;
	}

	public void setOpenOrClose(int openOrClose) {
		this.openOrClose = openOrClose;
	}

	/**
	 * Price is meant to be taken from this object only when this flag is 1. The price string is
	 * still kept whatever the flag says.
	 */
	public int getPriceOpen() {
		return priceOpen;
	}

	public void setPriceOpen(int priceOpen) {
		this.priceOpen = priceOpen;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	/**
	 * The quantity is kept as a String, and no parsing or range check happens here, so an empty or
	 * non-numeric value passes through unchanged.
	 */
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * The stop-loss and stop-profit prices are optional strings. An unset one reads null, not an
	 * empty string.
	 */
	public String getStopLoss() {
		return stopLoss;
	}

	public void setStopLoss(String stopLoss) {
		this.stopLoss = stopLoss;
	}

	public String getStopProfit() {
		return stopProfit;
	}

	public void setStopProfit(String stopProfit) {
		this.stopProfit = stopProfit;
	}
}
