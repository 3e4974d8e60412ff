/*
 * Holds the logged-in trader's identity as passed to each trade mode module: market, internal
 * trader ID and session, plus display fields returned by login. The fields are independent, and
 * the session is a primitive long, so it reads 0 until set.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 交易员信息：交易管理登录后传给各交易模式模块
 */
public class TraderVO {
	/** 市场ID */
	private String marketId;
	/** 市场名称 */
	private String marketName;
	/** 交易员ID */
	private String traderId;
	/** 交易员会话ID */
	private long sessionID;
	/** 显示用的交易员ID（登录返回） */
	private String traderIDForDisplay;
	/** 显示用的交易员名称（登录返回） */
	private String traderNameForDisplay;
	/** 交易员类型 */
	private String traderType;

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public String getTraderId() {
		return traderId;
	}

	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * This display ID is kept apart from the trader ID above. The two can differ, and the display
	 * pair is for showing to the user.
	 */
	public String getTraderIDForDisplay() {
		return traderIDForDisplay;
	}

	public void setTraderIDForDisplay(String traderIDForDisplay) {
		this.traderIDForDisplay = traderIDForDisplay;
	}

	public String getTraderNameForDisplay() {
		return traderNameForDisplay;
	}

	public void setTraderNameForDisplay(String traderNameForDisplay) {
		this.traderNameForDisplay = traderNameForDisplay;
	}

	public String getTraderType() {
		return traderType;
	}

	public void setTraderType(String traderType) {
		this.traderType = traderType;
	}
}
