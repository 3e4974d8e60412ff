/*
 * Market ID plus commodity ID, compared by value so the pair can key hash-based caches.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import android.text.TextUtils;

/**
 * 商品标识：市场ID + 商品ID，用作缓存表的键
 */
public class CommodityInfo {

	public String marketID;
	public String commodityID;

	public CommodityInfo(String marketID, String commodityID) {
		this.marketID = marketID;
		this.commodityID = commodityID;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof CommodityInfo))
			return false;
		CommodityInfo other = (CommodityInfo) o;
		// TextUtils.equals treats two nulls as equal, so a key with a null part still matches an
		// identical key.
		return TextUtils.equals(marketID, other.marketID) && TextUtils.equals(commodityID, other.commodityID);
	}

	@Override
	public int hashCode() {
		// Null parts hash as 0, which keeps hashCode consistent with equals; a key with both IDs
		// null hashes to 0.
		int result = marketID == null ? 0 : marketID.hashCode();
		return 31 * result + (commodityID == null ? 0 : commodityID.hashCode());
	}

	@Override
	public String toString() {
		return marketID + "_" + commodityID;
	}
}
