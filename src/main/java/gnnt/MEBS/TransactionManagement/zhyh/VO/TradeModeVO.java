/*
 * Keeps one trade mode of a trader: its ID, its server address together with the HTTPCommunicate
 * built from that address, and the results of user checks (permission, last check time, module ID
 * and invalid-user text).
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;

/**
 * 交易员的一个交易模式：地址、通讯、权限和验证状态
 */
public class TradeModeVO {
	/** 交易模式ID */
	private String tradeModeId;
	/** 交易模式服务器地址 */
	private String url;
	private HTTPCommunicate httpCommunicateMode;
	/** 是否为登录（user_login）所用的交易模式 */
	private boolean isStartLogin;
	/** 是否有交易权限 */
	private boolean hasPermission = true;
	/** 上次check_user成功的时间 */
	private long lastCheckTime;
	/** 模块ID（check_user返回） */
	private String modeId;
	/** check_user返回的用户失效信息 */
	private String userInValid;

	public String getTradeModeId() {
		return tradeModeId;
	}

	public void setTradeModeId(String tradeModeId) {
		this.tradeModeId = tradeModeId;
	}

	public String getUrl() {
		return url;
	}

	public HTTPCommunicate getHttpCommunicateMode() {
		return httpCommunicateMode;
	}

	/**
	 * 设置交易模式地址
	 *
	 * @param url          地址
	 * @param isStartLogin 是否为登录所用的交易模式
	 */
	public void setHttpCommunicateMode(String url, boolean isStartLogin) {
		// The address is set only here, together with a new HTTPCommunicate for it, so url and the
		// communicator always match. Calling this again replaces the previous communicator.
		this.url = url;
		this.httpCommunicateMode = new HTTPCommunicate(url);
		this.isStartLogin = isStartLogin;
	}

	public boolean isStartLogin() {
		return isStartLogin;
	}

	public boolean isHasPermission() {
		return hasPermission;
	}

	public void setHasPermission(boolean hasPermission) {
		this.hasPermission = hasPermission;
	}

	public long getLastCheckTime() {
		return lastCheckTime;
	}

	public void setLastCheckTime(long lastCheckTime) {
		this.lastCheckTime = lastCheckTime;
	}

	public String getModeId() {
		return modeId;
	}

	public void setModeId(String modeId) {
		this.modeId = modeId;
	}

	public String getUserInValid() {
		return userInValid;
	}

	public void setUserInValid(String userInValid) {
		this.userInValid = userInValid;
	}
}
