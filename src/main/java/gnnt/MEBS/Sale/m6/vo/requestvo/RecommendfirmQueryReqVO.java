/*
 * Request object for the recommendfirm_query protocol, named by a literal. It holds a user id and
 * a session id that arrives as a long and is stored as its decimal string.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.RecommendfirmQueryRepVO;

public class RecommendfirmQueryReqVO extends ReqVO {
	private String SESSION_ID;
	private String USER_ID;
	@Override
	public void setProtocolName() {
		this.protocolName = "recommendfirm_query";
		
	}

	@Override
	public RepVO getRepVO() {
		return new RecommendfirmQueryRepVO();
	}
	public void setUserID(String userId){
		this.USER_ID = userId;
	}
	public void setSessionID(long  sessionId){
		this.SESSION_ID = String.valueOf(sessionId);
	}

}
