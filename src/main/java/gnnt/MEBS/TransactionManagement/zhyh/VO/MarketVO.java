/*
 * Describes one market for listing and sorting. It is Serializable so it can be passed whole
 * between components.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import java.io.Serializable;

/**
 * 市场信息
 */
public class MarketVO implements Serializable {
	/**
	 * The fixed version ID keeps serialized instances readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/** 市场ID */
	private String marketId;
	/** 市场名称 */
	private String marketNM;
	/** 市场logo */
	private String logo;
	/** 排序号 */
	private int sort;
	/** 状态 */
	private int state;
	/** 是否支持M6："Y"/"N" */
	private String supportM6;

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getMarketNM() {
		return marketNM;
	}

	public void setMarketNM(String marketNM) {
		this.marketNM = marketNM;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Only the exact string "Y" counts as support. Null, "N", "y" or any other value give false.
	 */
	public boolean isSupportM6() {
		return "Y".equals(supportM6);
	}

	public void setSupportM6(String supportM6) {
		this.supportM6 = supportM6;
	}
}
