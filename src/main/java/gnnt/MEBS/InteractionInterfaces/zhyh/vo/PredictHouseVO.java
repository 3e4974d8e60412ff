/*
 * Filled through setters before being passed to I_PredictHouse.init. The session ID is a String
 * here, while other holders keep sessionID as a long, so callers convert when copying between
 * them. No field is checked.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 预测工匠初始化数据：框架地址、登录信息和预测工匠地址
 */
public class PredictHouseVO {
	/** 框架前置机地址 */
	private String frameIP;
	/** 框架登录识别码 */
	private String framePinscode;
	/** 框架登录sessionID */
	private String frameSessionId;
	/** 预测工匠地址 */
	private String pridictIP;
	/** 市场ID */
	private int marketID;

	public String getFrameIP() {
		return frameIP;
	}

	public void setFrameIP(String frameIP) {
		this.frameIP = frameIP;
	}

	public String getFramePinscode() {
		return framePinscode;
	}

	public void setFramePinscode(String framePinscode) {
		this.framePinscode = framePinscode;
	}

	public String getFrameSessionId() {
		return frameSessionId;
	}

	public void setFrameSessionId(String frameSessionId) {
		this.frameSessionId = frameSessionId;
	}

	public String getPridictIP() {
		return pridictIP;
	}

	public void setPridictIP(String pridictIP) {
		this.pridictIP = pridictIP;
	}

	/**
	 * marketID is 0 until set.
	 */
	public int getMarketID() {
		return marketID;
	}

	/**
	 * Stored as given; nothing here checks it against a list of markets.
	 */
	public void setMarketID(int marketID) {
		this.marketID = marketID;
	}
}
