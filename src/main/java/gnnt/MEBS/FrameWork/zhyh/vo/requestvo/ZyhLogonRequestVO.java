/*
 * Holds a "logon" request with user ID, password, logon way, logon type, device ID and market
 * number, all as strings. It returns a new ZyhLogonResponseVO for the reply, and its numeric
 * inputs are converted to text by their setters.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhLogonResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 类描述: 登录
 */
public class ZyhLogonRequestVO extends ReqVO {
	
	private String USERID;		//用户名
	private String PASSWORD;	//密码
	/**
	 * Fixed at "2": the class has only a getter for this field, so every instance reports this
	 * value.
	 */
	private String LOGONWAY = "2";	//登录方式
	private String LOGONTYPE;	//登录类型
	private String DEVICEID;	//设备ID
	private String MARKETID;	//交易市场编号

	@Override
	protected void setProtocolName() {
		this.protocolName = "logon";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhLogonResponseVO();
	}

	public String getUserID() {
		return USERID;
	}

	public void setUserID(String userID) {
		this.USERID = userID;
	}

	public String getPassword() {
		return PASSWORD;
	}

	public void setPassword(String password) {
		this.PASSWORD = password;
	}

	public String getLogonWay() {
		return LOGONWAY;
	}

	public String getLogonType() {
		return LOGONTYPE;
	}

	/**
	 * Stores the int as decimal text, e.g. 1 becomes "1".
	 */
	public void setLogonType(int logonType) {
		this.LOGONTYPE = String.valueOf(logonType);
	}

	public String getDeviceID() {
		return DEVICEID;
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}

	public String getMarketID() {
		return MARKETID;
	}

	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}

}
