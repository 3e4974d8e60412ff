/*
 * One search record: market and commodity IDs with their display names.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 一条商品搜索历史
 */
public class SearchHistory {

	public String marketId;
	public String commodityId;
	public String commodityName;
	public String marketName;
}
