/*
 * Request for "logout" that carries only the session number, which is kept as text and returned as
 * a Long. Replies go into a new ZyhLogoutResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhLogoutResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ZyhLogoutRequestVO extends ReqVO {
	
	
	private String SESSIONID;	//用户在系统中的会话编号
	

	@Override
	protected void setProtocolName() {
		this.protocolName = "logout";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhLogoutResponseVO();
	}

	/**
	 * A null argument throws NullPointerException.
	 */
	public void setSessionID(Long sessionID) {
		this.SESSIONID = sessionID.toString();
	}
	
	public Long getSessionID() {
		return StrConvertTool.strToLong(SESSIONID);
	}
	

}
