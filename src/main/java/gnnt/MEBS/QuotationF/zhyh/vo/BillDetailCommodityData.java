/*
 * Bundles what the tick-detail page shows for one commodity: its property, market data, live quote
 * and trade list, plus a timestamp used when the cache evicts entries.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;

import java.util.Vector;

/**
 * 一个商品的分笔页数据
 */
public class BillDetailCommodityData {

	public CommodityPropertyResponseVO.CommodityProperty commodityProperty;
	public MarketDataVO commodityMarketData;
	public QuoteResponseVO.Quote quote;
	/** 分笔数据 */
	public Vector<BillDataResponseVO.BillData> billDataList;
	/** 存入缓存的时间，缓存满时先清除最早的 */
	public long lastUpdateTime;
}
