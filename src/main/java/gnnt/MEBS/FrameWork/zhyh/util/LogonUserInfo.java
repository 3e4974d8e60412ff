/*
 * Holds the logged-in user's identity and both session numbers. It is a plain bean with no checks,
 * so each field stays null or 0 until it is set.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

/**
 * 用户登录信息
 */
public class LogonUserInfo {
	/** 登录账号 */
	private String userID;
	/** 姓名 */
	private String name;
	/**
	 * Contact phone and mail, stored exactly as given.
	 */
	private String phone;
	private String mail;
	/** 认证码 */
	private String pinsCode;
	/** 认证码校验(checkpins)得到的会话编号 */
	private long sessionID;
	/** 登录(logon)得到的会话编号，用于注销和激活 */
	private long userSessionID;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPinsCode() {
		return pinsCode;
	}

	public void setPinsCode(String pinsCode) {
		this.pinsCode = pinsCode;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public long getUserSessionID() {
		return userSessionID;
	}

	public void setUserSessionID(long userSessionID) {
		this.userSessionID = userSessionID;
	}
}
