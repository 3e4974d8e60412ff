/*
 * Sends the answers to two security questions under protocol "cq" with the pins code and the
 * session ID, all stored as Strings unchanged. The result is read into a new
 * SecurityVerifyResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.SecurityVerifyResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class SecurityVerifyRequestVO extends ReqVO{

	private String PINSCODE, SESSIONID, OA1, OA2;

	@Override
	protected void setProtocolName() {
		this.protocolName = "cq";
	}

	@Override
	public RepVO getRepVO() {
		return new SecurityVerifyResponseVO();
	}

	public void setPINSCODE(String pins) {
		this.PINSCODE = pins;
	}

	/**
	 * Here the session ID is taken already as a String, with no numeric conversion.
	 */
	public void setSESSIONID(String seesion) {
		this.SESSIONID = seesion;
	}

	public void setAnswer1(String answer) {
		this.OA1 = answer;
	}

	public void setAnswer2(String answer) {
		this.OA2 = answer;
	}
}
