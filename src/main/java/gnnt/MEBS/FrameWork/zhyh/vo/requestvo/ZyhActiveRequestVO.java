/*
 * Carries the fields of an "active" request (user ID, device ID, activation code, session number,
 * market number and phone), each held as a string. It overrides the two ReqVO hooks:
 * setProtocolName fixes the protocol name, and getRepVO returns a new ZyhActiveResponseVO for the
 * reply on every call.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhActiveResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ZyhActiveRequestVO extends ReqVO {

	private String USERID;
	private String DEVICEID;


	private String ACTIVECODE;//激活码
	private String SESSIONID;
	
	private String MARKETID;//交易市场编号
	private String PHONE;	//手机号码
	
	@Override
	protected void setProtocolName() {
		this.protocolName = "active";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhActiveResponseVO();
	}

	public String getUserID() {
		return USERID;
	}

	public void setUserID(String userID) {
		this.USERID = userID;
	}

	public String getDeviceID() {
		return DEVICEID;
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}
	
	public void setActiveCode(String activeCode) {
		this.ACTIVECODE = activeCode;
	}

	public String getActiveCode() {
		return this.ACTIVECODE;
	}
	
	/**
	 * Throws NullPointerException on a null argument; 12345L is stored as "12345".
	 */
	public void setSessionID(Long sessionID) {
		this.SESSIONID = sessionID.toString();
	}
	
	/**
	 * Converts the stored text back through StrConvertTool.strToLong, so it mirrors setSessionID.
	 */
	public Long getSessionID() {
		return StrConvertTool.strToLong(SESSIONID);
	}

	public String getMarketID() {
		return MARKETID;
	}

	/**
	 * Stores the int as decimal text, e.g. 3 becomes "3", and getMarketID returns that string.
	 */
	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}

	public String getPhone() {
		return PHONE;
	}

	public void setPhone(String phone) {
		this.PHONE = phone;
	}
	
	

}
