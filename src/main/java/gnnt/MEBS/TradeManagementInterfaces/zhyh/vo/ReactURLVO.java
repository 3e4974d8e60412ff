/*
 * Pairs the trade and delivery addresses handed to the reactor trade page. Both are plain strings
 * with no format check.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 反应堆交易用到的URL
 */
public class ReactURLVO {
	/** 交易URL */
	private String tradeURL;
	/** 提货URL */
	private String deliveryURL;

	public String getTradeURL() {
		return tradeURL;
	}

	public void setTradeURL(String tradeURL) {
		this.tradeURL = tradeURL;
	}

	public String getDeliveryURL() {
		return deliveryURL;
	}

	public void setDeliveryURL(String deliveryURL) {
		this.deliveryURL = deliveryURL;
	}
}
