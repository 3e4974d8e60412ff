/*
 * Holds one trading mode's fund query result as a success flag plus four amounts. Every field is a
 * plain value set and read through its accessors, with no checks and no derived values.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 交易模式返回的资金信息（M3各模式分别查询，交易主页面汇总）
 */
public class FundVO {
	/** 是否查询成功 */
	private boolean isSuccess;
	/** 可用资金 */
	private double realfunds;
	/** 浮动盈亏 */
	private double floatPL;
	/** 资金总额（权益） */
	private double capital;
	/** 占用保证金 */
	private double holdfunds;

	/**
	 * Until a setter runs, the fields keep Java defaults of false and 0.0, so a fresh instance
	 * reads as a failed query with all amounts zero.
	 */
	public boolean getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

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
}
