/*
 * Pairs a market ID with its secret as two plain strings, with no checks.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

/**
 * 市场的秘钥信息
 */
public class SecretVO {
	/** 市场ID */
	private String marketID;
	/** 秘钥 */
	private String secret;

	public String getMarketID() {
		return marketID;
	}

	public void setMarketID(String marketID) {
		this.marketID = marketID;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
}
