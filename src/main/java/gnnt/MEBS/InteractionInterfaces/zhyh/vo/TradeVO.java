/*
 * Mutable request that quotation passes to trade. Commodity, market, direction and default price
 * go through accessors. Two public fields carry state both ways: activity goes in, and isDJB comes
 * back set by the trade module when it returns null for a page.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

import android.app.Activity;

/**
 * 行情进入交易时传递的商品信息
 */
public class TradeVO {

	/** 买卖方向：1 买，2 卖 */
	private int buyOrSell;
	/** 框架交易模式 */
	private String mode;
	/** 行情市场ID */
	private String hqMarketId;
	/** 商品ID */
	private String commodityId;
	/** 框架市场ID */
	private String marketId;
	/** 默认下单价格 */
	private double defaultPrice;

	/** 发起交易的页面，交易模块用它弹出登录等界面，用完由行情置空 */
	public Activity activity;

	/** 交易模块置为true表示需要先登录交易 */
	public boolean isDJB;

	/**
	 * buyOrSell is 0 until set, which is neither buy nor sell.
	 */
	public int getBuyOrSell() {
		return buyOrSell;
	}

	public void setBuyOrSell(int buyOrSell) {
		this.buyOrSell = buyOrSell;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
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

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public double getDefaultPrice() {
		return defaultPrice;
	}

	/**
	 * Stored as a double, so the price is not rounded or scaled here.
	 */
	public void setDefaultPrice(double defaultPrice) {
		this.defaultPrice = defaultPrice;
	}

	@Override
	public String toString() {
		// Leaves out activity and isDJB. A null field prints as the text null.
		return "TradeVO [buyOrSell=" + buyOrSell + ", mode=" + mode + ", hqMarketId=" + hqMarketId
				+ ", commodityId=" + commodityId + ", marketId=" + marketId + ", defaultPrice=" + defaultPrice + "]";
	}
}
