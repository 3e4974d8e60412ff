/*
 * Caches what the K-line page needs for one commodity: property, market data, quote, trades, and
 * the day, month and five-minute bar arrays. The file-number fields record how far paging through
 * older history files has gone.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;

import java.util.Vector;

/**
 * 一个商品的K线页数据
 */
public class KLineCommodityData {

	public CommodityPropertyResponseVO.CommodityProperty commodityProperty;
	public MarketDataVO commodityMarketData;
	public QuoteResponseVO.Quote quote;
	/** 分笔数据 */
	public Vector<BillDataResponseVO.BillData> billDataList;
	/** 日线 */
	public KLineData[] dayKLine;
	/** 月线 */
	public KLineData[] monthKLine;
	/** 五分钟线 */
	public KLineData[] min5KLine;
	/** 已取得的最早一个日线历史文件号，大于0表示还有更早的历史 */
	public int preDayKLineFileNo;
	/** 已取得的最早一个五分钟线历史文件号，大于0表示还有更早的历史 */
	public int preMin5KLineFileNo;
	/** 今天五分钟线的文件号（KLineData.tradeDayFlag） */
	public int todayMin5KLineFileNo;
	/** 存入缓存的时间，缓存满时先清除最早的 */
	public long lastUpdateTime;
}
