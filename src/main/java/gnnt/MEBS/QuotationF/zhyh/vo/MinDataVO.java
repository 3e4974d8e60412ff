package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 一分钟的分时数据
 */
public class MinDataVO {

	/** 价格 */
	public float curPrice;
	/** 均价 */
	public float averPrice;
	/** 累计成交量 */
	public long totalAmount;
	/** 订货量（持仓量） */
	public int reserveCount;
}
