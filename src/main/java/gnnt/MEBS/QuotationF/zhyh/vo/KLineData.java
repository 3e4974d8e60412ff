/*
 * One bar with prices, volume, turnover and open interest, which can be cloned.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 一根K线
 */
public class KLineData implements Cloneable {

	/** 日线、周线 yyyyMMdd；月线 yyyyMM；分钟线 yyyyMMddHHmm */
	public long date;
	public float openPrice;
	public float highPrice;
	public float lowPrice;
	public float closePrice;
	/** 结算价（均价） */
	public float balancePrice;
	/** 成交量 */
	public long totalAmount;
	/** 成交金额 */
	public double totalMoney;
	/** 订货量（持仓量） */
	public long reserveCount;
	/** 所属交易日的文件号（五分钟线用） */
	public int tradeDayFlag;

	@Override
	public KLineData clone() {
		try {
			// Every field is a primitive, so the shallow copy from Object.clone is fully
			// independent of the source.
			return (KLineData) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot be reached because the class implements Cloneable; the checked exception
			// still has to be handled.
			throw new AssertionError(e);
		}
	}
}
