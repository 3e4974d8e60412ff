/*
 * Mutable holder passed to I_TradeManagementInterface.webJumpToTrade. It carries the trader's
 * identity and session, then the order fields. Price, quantity and the two stop prices stay
 * strings and are not parsed or checked here; each is null until set.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 网页跳转交易时带来的信息：网页已登录的交易员、会话和下单参数
 */
public class WebJumpTradeVO {
	/** 交易员ID */
	private String traderId;
	/** 交易员会话ID */
	private String traderSessionId;
	/** 交易模式ID */
	private String tradeModeId;
	/** 登录模块ID（check_user用） */
	private String moduleId;
	/** 商品ID */
	private String commodityId;
	/** 买卖方向：1 买，2 卖 */
	private int buyOrSell;
	/** 价格 */
	private String price;
	/** 数量 */
	private String quantity;
	/** 止损价 */
	private String stopLoss;
	/** 止盈价 */
	private String stopProfit;

	public String getTraderId() {
		return traderId;
	}

	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}

	/**
	 * Kept as a String, unlike the long sessionID in other holders.
	 */
	public String getTraderSessionId() {
		return traderSessionId;
	}

	public void setTraderSessionId(String traderSessionId) {
		this.traderSessionId = traderSessionId;
	}

	public String getTradeModeId() {
		return tradeModeId;
	}

	public void setTradeModeId(String tradeModeId) {
		this.tradeModeId = tradeModeId;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public int getBuyOrSell() {
		return buyOrSell;
	}

	/**
	 * The only int field. It is 0 until set, which lies outside the 1 and 2 directions.
	 */
	public void setBuyOrSell(int buyOrSell) {
		this.buyOrSell = buyOrSell;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Stored as text exactly as given, so formatting and precision are left to whoever reads it.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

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
