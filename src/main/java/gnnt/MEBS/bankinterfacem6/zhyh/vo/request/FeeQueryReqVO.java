/*
 * Fee query for one bank, one direction and one amount, answered by FeeQueryRepVO with the fee as
 * text.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FeeQueryRepVO;

public class FeeQueryReqVO extends ReqVO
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
	/** 出入金类型 0：入金 1：出金
	 */
	private String OIT;
	/** 出入金金额
	 */
	private String OIM;
	public void setUserId(String value) {
		this.U = value;
	}
	public void setSessionId(String value) {
		this.SI = value;
	}
	public void setBankId(String value) {
		this.BI = value;
	}
	public void setOIT(String value) {
		this.OIT = value;
	}
	/**
	 * Takes the amount as text, unchanged; this class neither checks nor formats it.
	 */
	public void setOIM(String value) {
		this.OIM = value;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "fee_query";
	}

	@Override
	public RepVO getRepVO(){
		return new FeeQueryRepVO();
	}
}
