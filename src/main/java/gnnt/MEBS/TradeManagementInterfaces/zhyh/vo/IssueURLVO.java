package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 【类功能说明】:开发资料中需要用到的URL
 */
public class IssueURLVO {

	private String tradeURL; // 订货URL
	private String subscribeURL; // 认购URL
	private String deliveryURL; // 图提URL
	private String reportURL; // 报价URL
	private String billURL; // 仓单处理URL

	/**
	 * 获取 订货URL
	 * @return tradeURL
	 */
	public String getTradeURL() {
		return tradeURL;
	}

	/**
	 * 设置 订货URL
	 * @param tradeURL
	 */
	public void setTradeURL(String tradeURL) {
		this.tradeURL = tradeURL;
	}

	/**
	 * 获取 认购URL
	 * @return subscribeURL
	 */
	public String getSubscribeURL() {
		return subscribeURL;
	}

	/**
	 * 设置 认购URL
	 * @param subscribeURL
	 */
	public void setSubscribeURL(String subscribeURL) {
		this.subscribeURL = subscribeURL;
	}

	/**
	 * 获取 图提URL
	 * @return deliveryURL
	 */
	public String getDeliveryURL() {
		return deliveryURL;
	}
	/**
	 * 设置 图提URL
	 * @param deliveryURL
	 */
	public void setDeliveryURL(String deliveryURL) {
		this.deliveryURL = deliveryURL;
	}

	/**
	 * 获取 报价URL
	 * @return reportURL
	 */
	public String getReportURL() {
		return reportURL;
	}
	/**
	 * 设置 报价URL
	 * @param reportURL
	 */
	public void setReportURL(String reportURL) {
		this.reportURL = reportURL;
	}

	/**
	 * 设置 仓单处理URL
	 * @param billURL
	 */
	public void setBillURL(String billURL) {
		this.billURL = billURL;
	}

	/**
	 * 获取 仓单处理URL
	 * @return billURL
	 */
	public String getBillURL() {
		return billURL;
	}
}
