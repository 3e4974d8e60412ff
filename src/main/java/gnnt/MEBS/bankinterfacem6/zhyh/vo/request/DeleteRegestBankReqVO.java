/*
 * Request to cancel the signing with one bank, carrying the fund and bank passwords. Its reply
 * type, InfoListMessagRepVO, is shared with the deposit and withdrawal requests.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.InfoListMessagRepVO;

public class DeleteRegestBankReqVO extends ReqVO
{
	/** 用户编号
	 */
	private String U;
	/** 会话编号
	 */
	private String SI;
	/** 解约的银行编号
	 */
	private String BI;
	/** 资金密码
	 */
	private String FP;
	/** 银行密码
	 */
	private String BP;
	public void setUserId(String value) {
		this.U = value;
	}
	/**
	 * The session setter is named setSI here, unlike setSessionId in the other requests.
	 */
	public void setSI(String value) {
		this.SI = value;
	}
	public void setBankId(String value) {
		this.BI = value;
	}
	public void setFundPwd(String value) {
		this.FP = value;
	}
	public void setBankPwd(String value) {
		this.BP = value;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "delete_regest_bank";
	}

	@Override
	public RepVO getRepVO(){
		return new InfoListMessagRepVO();
	}
}
