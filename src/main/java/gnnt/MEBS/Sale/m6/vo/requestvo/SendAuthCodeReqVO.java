/*
 * Request object for the issue_verifycode_apply protocol, holding a user id and a session id.
 * Unlike the other request classes here, it also offers getUserID to read back the stored user id.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SendAuthCodeRepVO;

public class SendAuthCodeReqVO extends ReqVO {
	private String U;
	private String SI;
	public SendAuthCodeReqVO(){}

	

	public void setUserID(String userId){
		this.U = userId;
	}
	public String getUserID(){
		return this.U;
	}
	public void setSessionID(String sessionId){
		this.SI = sessionId;
	}
	@Override
	protected void setProtocolName(){
		this.protocolName = ProtocolName.issue_verifycode_apply;
		
	}

	@Override
	public RepVO getRepVO() {
		return new SendAuthCodeRepVO();
	}

	

}
