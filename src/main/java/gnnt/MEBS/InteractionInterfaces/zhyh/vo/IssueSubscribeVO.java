/*
 * Mutable holder of the market, commodity and trade mode for a subscription page. All three are
 * strings, so numeric IDs and mode codes are passed as text and are null until set.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 框架进入申购（认购）页面时传给交易管理的信息
 */
public class IssueSubscribeVO {
	/** 框架市场ID */
	private String marketId;
	/** 商品ID */
	private String commodityId;
	/** 交易模式：1 登记，10 申购 */
	private String tradeModeId;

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

	public String getTradeModeId() {
		return tradeModeId;
	}

	public void setTradeModeId(String tradeModeId) {
		this.tradeModeId = tradeModeId;
	}
}
