/*
 * Request for the "getactivecode" protocol that sends market number, session number, user ID and
 * phone as strings. Its answer goes into a new ZyhGetActiveCodeResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetActiveCodeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ZyhGetActiveCodeRequestVO extends ReqVO {

	private String MARKETID;//交易市场编号
	private String SESSIONID;
	private String USERID;
	
	private String PHONE;
	
	@Override
	protected void setProtocolName() {
		this.protocolName = "getactivecode";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhGetActiveCodeResponseVO();
	}

	public String getUserID() {
		return USERID;
	}

	public void setUserID(String userID) {
		this.USERID = userID;
	}

	
	/**
	 * A null Long throws NullPointerException here; 42L is stored as "42".
	 */
	public void setSessionID(Long sessionID) {
		this.SESSIONID = sessionID.toString();
	}
	
	/**
	 * Parses the stored text with StrConvertTool.strToLong, so callers get back a Long.
	 */
	public Long getSessionID() {
		return StrConvertTool.strToLong(SESSIONID);
	}


	public String getPhone() {
		return PHONE;
	}

	public void setPhone(String phone) {
		this.PHONE = phone;
	}
	
	public String getMarketID() {
		return MARKETID;
	}

	/**
	 * Stores the int as decimal text.
	 */
	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}
	
	
	

}
