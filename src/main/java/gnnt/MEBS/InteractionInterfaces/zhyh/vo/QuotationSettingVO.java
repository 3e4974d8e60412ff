/*
 * Mutable quotation preferences the framework reads and writes for cloud sync. The two JSON fields
 * are opaque strings here and are never parsed or validated.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 行情模块的设置参数（框架用来云端同步）
 */
public class QuotationSettingVO {

	/** 颜色风格 0-5 */
	private int style;
	/** 请求数据的时间间隔（毫秒），小于等于0由服务器推送 */
	private int askDataForTimeSpace;
	/** 自选商品（JSON） */
	private String myCommodity;
	/** 市场排序（JSON） */
	private String marketSort;

	public int getStyle() {
		return style;
	}

	/**
	 * Stored as given; nothing here clamps style to the 0-5 range.
	 */
	public void setStyle(int style) {
		this.style = style;
	}

	public int getAskDataForTimeSpace() {
		return askDataForTimeSpace;
	}

	/**
	 * Stored as given, so 0 and negative values stay as they are.
	 */
	public void setAskDataForTimeSpace(int askDataForTimeSpace) {
		this.askDataForTimeSpace = askDataForTimeSpace;
	}

	public String getMyCommodity() {
		return myCommodity;
	}

	public void setMyCommodity(String myCommodity) {
		this.myCommodity = myCommodity;
	}

	public String getMarketSort() {
		return marketSort;
	}

	public void setMarketSort(String marketSort) {
		this.marketSort = marketSort;
	}
}
