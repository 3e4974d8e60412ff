/*
 * Carries the user name, phone and member number for the "zxkhsqhqyzm" request, which fetches a
 * verification code for an online account application, and supplies a new
 * OnlineOpenApplyGetValidationResponseVO for the reply. All three values are kept as strings, and
 * the numeric setters and getters convert them on the way in and out.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.OnlineOpenApplyGetValidationResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 在线开户申请获取验证码
 * */
public class OnlineOpenApplyGetValidationRequestVO extends ReqVO{
	private String YHM,SJH;
	private String HYBH;
	
	@Override
	protected void setProtocolName() {
		this.protocolName = "zxkhsqhqyzm";
	}

	@Override
	public RepVO getRepVO() {
		return new OnlineOpenApplyGetValidationResponseVO();
	}

	public void setName(String userName) {
		YHM = userName;
	}
	
	public String getName(){
		return YHM;
	}

	public void setPhone(String phone) {
		SJH = phone;
	}
	
	/**
	 * The phone is stored as the text given to setPhone and is turned into a Long only here,
	 * through StrConvertTool.
	 */
	public Long getPhone(){
		return StrConvertTool.strToLong(SJH);
	}

	public String getMemberId() {
		return HYBH;
	}

	public void setMemberID(long memberId) {
		HYBH = String.valueOf(memberId);
	}
	
}
