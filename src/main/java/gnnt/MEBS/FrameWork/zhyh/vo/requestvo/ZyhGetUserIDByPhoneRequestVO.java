/*
 * Request sent under the protocol name "getuseridbyphone" that carries a phone number and an SMS
 * validation code as strings. Its reply is read into a new ZyhGetUserIDByPhoneResponseVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetUserIDByPhoneResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class ZyhGetUserIDByPhoneRequestVO extends ReqVO {
	
	private String PHONE;//手机号码
	private String VALIDATECODE;//短信验证码
	

	@Override
	protected void setProtocolName() {
		this.protocolName = "getuseridbyphone";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhGetUserIDByPhoneResponseVO();
	}

	public String getPhone() {
		return PHONE;
	}

	public void setPhone(String phone) {
		this.PHONE = phone;
	}

	public String getValidateCode() {
		return VALIDATECODE;
	}

	public void setValidateCode(String validateCode) {
		this.VALIDATECODE = validateCode;
	}
	
	

}
