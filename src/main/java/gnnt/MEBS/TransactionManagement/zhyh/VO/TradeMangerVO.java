/*
 * Holds one trader account record for a platform user, a market and a trading account, with its
 * password, login order, market and member display data, and three memory-only results of the last
 * check. Its identity is the string from getTradeUniqueTag, which both equals and hashCode use.
 * compareTo orders records by loginPX alone, so sorting and lookup use different keys.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;

/**
 * 交易员（本地保存的登录记录、绑定记录）。以json加密后保存在本地，键为getTradeUniqueTag()
 */
public class TradeMangerVO implements Comparable<TradeMangerVO> {
	/** 市场ID */
	private String marketId;
	/** 市场名称 */
	private String marketNm;
	/** 市场logo */
	private String marketImgPath;
	/** 交易账号 */
	private String trade;
	/** 交易密码；绑定记录中为用保护密码加密（util.DES）的"交易账号,交易密码" */
	private String tradePwd;
	/** 所属的综合业务平台用户 */
	private String zhyUserId;
	/** 登录顺序，小于0表示未排序 */
	private int loginPX = -1;
	/** 市场是否为M6 */
	private boolean supportM6;
	/** 会员名称 */
	private String memberNm;
	/** 会员logo */
	private String memberImgPath;
	/** 是否已绑定（只在内存中使用） */
	private transient boolean isBind;
	/** 验证失败的返回码、交易模式和信息（只在内存中使用） */
	private transient long retCode;
	private transient String chekcTradeModeId;
	private transient String invalidMessage;

	public TradeMangerVO() {
		// Each new record takes the platform user ID that MemoryData holds at the moment of
		// construction; setZhyUserId replaces it afterwards.
		zhyUserId = MemoryData.getInstance().getZhyhUserID();
	}

	/**
	 * 交易员唯一标识：平台用户_市场_交易账号
	 */
	public String getTradeUniqueTag() {
		// Joins the three parts with underscores: user u1, market 99992 and account T01 give
		// u1_99992_T01. A null part is written as the text null by string concatenation.
		return zhyUserId + "_" + marketId + "_" + trade;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getMarketNm() {
		return marketNm;
	}

	public void setMarketNm(String marketNm) {
		this.marketNm = marketNm;
	}

	public String getMarketImgPath() {
		return marketImgPath;
	}

	public void setMarketImgPath(String marketImgPath) {
		this.marketImgPath = marketImgPath;
	}

	public String getTrade() {
		return trade;
	}

	public void setTrade(String trade) {
		this.trade = trade;
	}

	public String getTradePwd() {
		return tradePwd;
	}

	public void setTradePwd(String tradePwd) {
		this.tradePwd = tradePwd;
	}

	public String getZhyUserId() {
		return zhyUserId;
	}

	public void setZhyUserId(String zhyUserId) {
		this.zhyUserId = zhyUserId;
	}

	public int getLoginPX() {
		return loginPX;
	}

	public void setLoginPX(int loginPX) {
		this.loginPX = loginPX;
	}

	public boolean isSupportM6() {
		return supportM6;
	}

	public void setSupportM6(boolean supportM6) {
		this.supportM6 = supportM6;
	}

	public String getMemberNm() {
		return memberNm;
	}

	public void setMemberNm(String memberNm) {
		this.memberNm = memberNm;
	}

	public String getMemberImgPath() {
		return memberImgPath;
	}

	public void setMemberImgPath(String memberImgPath) {
		this.memberImgPath = memberImgPath;
	}

	public boolean getIsBind() {
		return isBind;
	}

	public void setIsBind(boolean isBind) {
		this.isBind = isBind;
	}

	public long getRetCode() {
		return retCode;
	}

	public String getChekcTradeModeId() {
		return chekcTradeModeId;
	}

	public String getInvalidMessage() {
		return invalidMessage;
	}

	/**
	 * 记录验证失败的返回码、交易模式和信息
	 */
	public void setRetCodeMessage(long retCode, String tradeModeId, String message) {
		this.retCode = retCode;
		this.chekcTradeModeId = tradeModeId;
		this.invalidMessage = message;
	}

	public void clearRetCodeMessage() {
		// Returns to the state of a new record: code 0 and both strings null.
		this.retCode = 0;
		this.chekcTradeModeId = null;
		this.invalidMessage = null;
	}

	/**
	 * 按登录顺序升序
	 */
	@Override
	public int compareTo(TradeMangerVO another) {
		// Compares with < and == instead of subtracting, so no int overflow can occur. For loginPX
		// -1 against 3 it returns -1, so an ascending sort puts unsorted records ahead of sorted
		// ones.
		return this.loginPX < another.loginPX ? -1 : (this.loginPX == another.loginPX ? 0 : 1);
	}

	/**
	 * 唯一标识相同即为同一交易员；也可与唯一标识字符串比较
	 */
	@Override
	public boolean equals(Object o) {
		// A String argument matches when it equals this record's tag.
		if (o instanceof String) {
			return getTradeUniqueTag().equals(o);
		}
		if (o instanceof TradeMangerVO) {
			return getTradeUniqueTag().equals(((TradeMangerVO) o).getTradeUniqueTag());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the same tag that equals compares, so equal records share a hash code and can
		// serve as HashMap or HashSet keys.
		return getTradeUniqueTag().hashCode();
	}
}
