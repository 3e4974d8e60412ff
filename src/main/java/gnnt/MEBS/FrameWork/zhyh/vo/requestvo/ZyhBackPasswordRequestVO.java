/*
 * Holds a "backpwd" request with market number, phone, new password and SMS validation code, each
 * as a string. It names ZyhBackPasswordResponseVO as the object for the reply, and every call to
 * getRepVO builds a new one.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhBackPasswordResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class ZyhBackPasswordRequestVO extends ReqVO {
	
	private String MARKETID;//交易市场编号
	private String PHONE;//手机号码
	private String PASSWORD;//用户密码
	private String VALIDATECODE;//短信验证码
	

	@Override
	protected void setProtocolName() {
		this.protocolName = "backpwd";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhBackPasswordResponseVO();
	}

	public String getPhone() {
		return PHONE;
	}

	public void setPhone(String phone) {
		this.PHONE = phone;
	}

	public String getPassword() {
		return PASSWORD;
	}

	public void setPassword(String password) {
		this.PASSWORD = password;
	}

	public String getValidateCode() {
		return VALIDATECODE;
	}

	public void setValidateCode(String validateCode) {
		this.VALIDATECODE = validateCode;
	}
	
	public String getMarketID() {
		return MARKETID;
	}

	/**
	 * Takes only an int and stores it as decimal text, so after setMarketID(12) getMarketID
	 * returns "12".
	 */
	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}
	
	

}
