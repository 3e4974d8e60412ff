/*
 * Holds one trading mode's fund figures and labels for the combined funds view. The natural order
 * is by the sort number alone, so sorting a list of these puts the modes in their configured
 * order.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

/**
 * 一个交易模式的资金（M3资金汇总用）
 */
public class ModeAssetVO implements Comparable<ModeAssetVO> {
	/** 可用资金 */
	private double realfunds;
	/** 浮动盈亏 */
	private double floatPL;
	/** 资金总额 */
	private double capital;
	/** 占用保证金 */
	private double holdfunds;
	/** 资金账号 */
	private String zjcbh;
	/** 编号 */
	private String bh;
	/** 交易模式名称 */
	private String tradeModeNm;
	/** 排序号 */
	private int pxh;

	public double getRealfunds() {
		return realfunds;
	}

	public void setRealfunds(double realfunds) {
		this.realfunds = realfunds;
	}

	public double getFloatPL() {
		return floatPL;
	}

	public void setFloatPL(double floatPL) {
		this.floatPL = floatPL;
	}

	public double getCapital() {
		return capital;
	}

	public void setCapital(double capital) {
		this.capital = capital;
	}

	public double getHoldfunds() {
		return holdfunds;
	}

	public void setHoldfunds(double holdfunds) {
		this.holdfunds = holdfunds;
	}

	public String getZjcbh() {
		return zjcbh;
	}

	public void setZjcbh(String zjcbh) {
		this.zjcbh = zjcbh;
	}

	/**
	 * The number, mode name and sort number have setters only. They are read back only through
	 * toString, and the sort number only through compareTo.
	 */
	public void setBh(String bh) {
		this.bh = bh;
	}

	public void setTradeModeNm(String tradeModeNm) {
		this.tradeModeNm = tradeModeNm;
	}

	public void setPxh(int pxh) {
		this.pxh = pxh;
	}

	/**
	 * Branches are used instead of subtracting the sort numbers, so very large or very negative
	 * values cannot overflow and flip the order. For example, sort numbers 2 and 5 give -1.
	 */
	@Override
	public int compareTo(ModeAssetVO another) {
		// Equal sort numbers give 0 even when the other fields differ. A sorted set or map would
		// therefore keep only one of two modes that share a sort number.
		return this.pxh < another.pxh ? -1 : (this.pxh == another.pxh ? 0 : 1);
	}

	@Override
	public String toString() {
		return "ModeAssetVO [tradeModeNm=" + tradeModeNm + ", zjcbh=" + zjcbh + ", bh=" + bh + ", realfunds="
				+ realfunds + ", floatPL=" + floatPL + ", capital=" + capital + ", holdfunds=" + holdfunds + "]";
	}
}
