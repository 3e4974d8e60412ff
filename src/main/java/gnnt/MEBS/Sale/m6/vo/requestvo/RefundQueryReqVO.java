/*
 * Request object for the refund_query protocol, carrying only a user id and a session id; getRepVO
 * returns a new RefundQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.RefundQueryRepVO;

/**
 * 退货查询
 */
public class RefundQueryReqVO extends ReqVO {
	
	private String SI;// 会话id
	private String U;
	/**
	 * Widened from protected to public, which Java allows for an override.
	 */
	@Override
	public void setProtocolName() {
		this.protocolName=ProtocolName.refund_query;
	}

	@Override
	public RepVO getRepVO() {
		return new RefundQueryRepVO();
	}
	public void setUserID(String userID) {
		this.U = userID;
	}

	public void setSessionID(long sessionID) {
		this.SI = String.valueOf(sessionID);
	}
}
