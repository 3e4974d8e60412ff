/*
 * Withdrawal request moving an amount from one fund account back to one bank. Its fields match
 * InFundsReqVO except OM for the amount, and it replies as InfoListMessagRepVO.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.InfoListMessagRepVO;

public class OutFundsReqVO extends ReqVO
{
	/** 用户编号
	 */
	private String U;
	/** 会话编号
	 */
	private String SI;
	/** 银行编号
	 */
	private String BI;
	/** 资金账户编号
	 */
	private String FPI;
	/** 出金金额
	 */
	private String OM;
	/** 资金密码
	 */
	private String FP;
	/** 银行密码
	 */
	private String BP;
	public void setUserId(String value) {
		this.U = value;
	}
	public void setSessionId(String value) {
		this.SI = value;
	}
	public void setBankId(String value) {
		this.BI = value;
	}
	public void setFPI(String value) {
		this.FPI = value;
	}
	/**
	 * BanksInfo.getIMO marks banks where withdrawal is forbidden; this class does not check that
	 * flag.
	 */
	public void setOM(String value) {
		this.OM = value;
	}
	public void setFundPwd(String value) {
		this.FP = value;
	}
	public void setBankPwd(String value) {
		this.BP = value;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "out_funds";
	}

	@Override
	public RepVO getRepVO(){
		return new InfoListMessagRepVO();
	}
}
