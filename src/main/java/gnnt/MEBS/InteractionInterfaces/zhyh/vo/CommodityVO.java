/*
 * Mutable holder naming one commodity and its market, either by quotation market ID or by
 * framework market ID plus trade mode.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 框架进入行情时指定的商品
 */
public class CommodityVO {

	/** 行情市场ID，为空时按框架市场ID和交易模式查找 */
	private String hqMarketId;
	/** 框架市场ID */
	private int marketId;
	/** 框架交易模式 */
	private int tradeMode;
	/** 商品ID */
	private String commodityId;

	public String getHqMarketId() {
		return hqMarketId;
	}

	public void setHqMarketId(String hqMarketId) {
		this.hqMarketId = hqMarketId;
	}

	/**
	 * marketId and tradeMode are ints that default to 0 when never set, so an unset value looks
	 * the same as a 0 that was set.
	 */
	public int getMarketId() {
		return marketId;
	}

	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}

	public int getTradeMode() {
		return tradeMode;
	}

	public void setTradeMode(int tradeMode) {
		this.tradeMode = tradeMode;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}
}
