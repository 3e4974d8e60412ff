/*
 * Per-market cached state: identity, type and commodity count, trading sections, the last known
 * server date and time, and the timestamp used for incremental property fetches.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;

import java.util.List;

/**
 * 行情市场的缓存数据
 */
public class MarketDataVO {

	public String marketID;
	public String marketName;
	/** 市场类型，-1 表示不可用 */
	public int marketType = -1;
	/** 商品个数 */
	public int commodityNum;
	/** 交易时段 */
	public List<TradeSectionResponseVO.TradeSection> tradeSectionList;
	/** 服务器日期 yyyyMMdd */
	public int date;
	/** 服务器时间 HHmmss */
	public int time;
	/** 上次取得全部商品属性时服务器的日期、时间，用于只取变化的属性 */
	public int preGetCommodityPropertyDate;
	public int preGetCommodityPropertyTime;
}
