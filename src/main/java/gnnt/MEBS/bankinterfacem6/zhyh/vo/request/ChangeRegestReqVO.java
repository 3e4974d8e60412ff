/*
 * Request for the protocol named change_regest_bank, carrying the user and session ids, the chosen
 * bank, card number, branch number and fund password. Its reply is read as an OnlyMessagRepVO.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;

public class ChangeRegestReqVO extends ReqVO
{
	/** 用户编号
	 */
	private String U;
	/** 会话编号
	 */
	private String SI;
	/** 新签约会员，代表签约时会员选择的银行id
	 */
	private String BI;
	/** 新签约会员，需要签约的银行卡号
	 */
	private String NBC;
	/** 新签约会员，需要签约的分行号
	 */
	private String SBI;
	/** 用户资金密码
	 */
	private String FP;
	public void setUserId(String value) {
		this.U = value;
	}
	public void setSessionID(String value) {
		this.SI = value;
	}
	public void setBankID(String value) {
		this.BI = value;
	}
	public void setBankCard(String value) {
		NBC = value;
	}
	public void setBranchID(String value) {
		SBI= value;
	}
	public void setFundPassword(String value) {
		this.FP = value;
	}


	@Override
	protected void setProtocolName() {
		protocolName = "change_regest_bank";
	}
	
	@Override
	public RepVO getRepVO(){
		// Builds a new response object on every call, so replies never share state.
		return new OnlyMessagRepVO();
	}
	
}
