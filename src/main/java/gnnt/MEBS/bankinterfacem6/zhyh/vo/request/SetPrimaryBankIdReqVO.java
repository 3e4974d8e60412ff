/*
 * Request naming the bank that should become the primary bank. Its reply type is OnlyMessagRepVO,
 * not the InfoListMessagRepVO used by fund transfers.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;

public class SetPrimaryBankIdReqVO extends ReqVO
{
	/** 用户编号
	 */
	private String U;
	/** 会话编号
	 */
	private String SI;
	/** 设为主银行的银行编号
	 */
	private String BI;
	public void setUserId(String value) {
		this.U = value;
	}
	public void setSessionId(String value) {
		this.SI = value;
	}
	public void setBankId(String value) {
		this.BI = value;
	}

	@Override
	protected void setProtocolName() {
		protocolName = "set_primary_bank";
	}

	@Override
	public RepVO getRepVO(){
		return new OnlyMessagRepVO();
	}
}
