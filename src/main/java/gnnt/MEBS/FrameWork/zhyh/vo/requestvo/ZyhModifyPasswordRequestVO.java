/*
 * Carries a "modifypassword" request with a pins code, a session number, the old password and the
 * new password. It supplies a fresh ZyhModifyPasswordResponseVO for the reply, and the session
 * number is passed in as a Long and stored as text.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhModifyPasswordResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 类描述:修改密码
 */
public class ZyhModifyPasswordRequestVO extends ReqVO {

	/* 拼图验证*/
	private String PINSCODE;
	
	/* 会话编号*/
	private String SESSIONID;
	
	/* 原始登录密码*/
	private String OLDPASSWORD;
	
	/*新登录密码 */
	private String NEWPASSWORD;

	@Override
	protected void setProtocolName() {
		this.protocolName = "modifypassword";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhModifyPasswordResponseVO();
	}

	public String getPinsCode() {
		return PINSCODE;
	}

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	/**
	 * Throws NullPointerException on null; 1001L is stored as "1001".
	 */
	public void setSessionID(Long sessionID) {
		this.SESSIONID = sessionID.toString();
	}
	
	/**
	 * Turns the stored text back into a Long through StrConvertTool.strToLong.
	 */
	public Long getSessionID() {
		return StrConvertTool.strToLong(SESSIONID);
	}

	public String getOldPassword() {
		return OLDPASSWORD;
	}

	public void setOldPassword(String oldPassword) {
		this.OLDPASSWORD = oldPassword;
	}

	public String getNewPassword() {
		return NEWPASSWORD;
	}

	public void setNewPassword(String newPassword) {
		this.NEWPASSWORD = newPassword;
	}
	
	
	
	
}
