/*
 * Sends a "register" request made of user ID, nickname, password, phone, mail, validation code,
 * device ID and market number, all held as strings. It builds a new ZyhRegisterResponseVO for the
 * reply. The market number is the only numeric input and is turned into text.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhRegisterResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 类描述:上送注册信息
 */
public class ZyhRegisterRequestVO extends ReqVO {
	
	private String USERID;			//用户名
	private String NAME;			//昵称
	private String PASSWORD;		//密码
	private String PHONE;			//手机号
	private String MAIL;			//邮箱
	private String VALIDATECODE;	//验证码
	private String DEVICEID;		//设备ID
	private String MARKETID;		//交易市场编号

	@Override
	protected void setProtocolName() {
		this.protocolName = "register";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhRegisterResponseVO();
	}

	public String getUserID() {
		return USERID;
	}

	public void setUserID(String userID) {
		this.USERID = userID;
	}

	public String getName() {
		return NAME;
	}

	public void setName(String name) {
		this.NAME = name;
	}

	public String getPassword() {
		return PASSWORD;
	}

	public void setPassword(String password) {
		this.PASSWORD = password;
	}

	public void setPhone(String phone) {
		this.PHONE = phone;
	}

	public String getMail() {
		return MAIL;
	}

	public void setMail(String mail) {
		this.MAIL = mail;
	}

	public String getValidateCode() {
		return VALIDATECODE;
	}

	public void setValidateCode(String validateCode) {
		this.VALIDATECODE = validateCode;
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

	/**
	 * Converts the int to decimal text, e.g. 20 becomes "20".
	 */
	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}
	
	
}
