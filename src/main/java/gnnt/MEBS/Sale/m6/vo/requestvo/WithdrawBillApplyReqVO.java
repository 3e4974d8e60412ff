/*
 * Request object for the logoutout_bill protocol, named by a literal. It holds a user id, a
 * session id and the id passed to setOutID; getRepVO returns a new WithdrawBillApplyRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.WithdrawBillApplyRepVO;

public class WithdrawBillApplyReqVO extends ReqVO{

	 private String SI;
	 private String U;
	 private String OAI;
	@Override
	protected void setProtocolName() {
		this.protocolName = "logoutout_bill";
		
	}

	@Override
	public RepVO getRepVO() {
		return new WithdrawBillApplyRepVO();
	}
	public void setUserID(String userId){
		this.U = userId;
	}
	public void setSessionID(String  sessionId){
		this.SI = sessionId;
	}
	public void setOutID(String outId){
		this.OAI = outId;
	}
}
