/*
 * Holds three feature switches for the sale mode.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 销售（订货）模式的交易方式：是否支持买入挂单、门店提货、提货单管理网页
 */
public class SaleStyleVO {
	/** 是否支持买入挂单 */
	private boolean supportBuyPendingOrder;
	/** 是否支持门店提货 */
	private boolean supportStorePickUpGoods;
	/** 提货单管理是否为网页 */
	private boolean billManagementWeb;

	/**
	 * All three flags default to false, so an instance left unset reports none of the features as
	 * supported.
	 */
	public boolean isSupportBuyPendingOrder() {
		return supportBuyPendingOrder;
	}

	public void setSupportBuyPendingOrder(boolean supportBuyPendingOrder) {
		this.supportBuyPendingOrder = supportBuyPendingOrder;
	}

	public boolean isSupportStorePickUpGoods() {
		return supportStorePickUpGoods;
	}

	public void setSupportStorePickUpGoods(boolean supportStorePickUpGoods) {
		this.supportStorePickUpGoods = supportStorePickUpGoods;
	}

	public boolean isBillManagementWeb() {
		return billManagementWeb;
	}

	public void setBillManagementWeb(boolean billManagementWeb) {
		this.billManagementWeb = billManagementWeb;
	}
}
