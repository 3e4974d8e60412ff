/*
 * Holds the context for entering trading from quotes or from a subscription, together with the
 * session and trade account filled in after login. Either of the two entry objects may be null,
 * depending on how trading was entered.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;

/**
 * 行情（或申购）进入交易时的信息，以及登录后的会话和交易账号
 */
public class HQTradeVO {
	/** 行情进入交易的商品信息 */
	private TradeVO tradeVo;
	/** 申购进入交易的商品信息 */
	private IssueSubscribeVO issueVo;
	/** 交易员会话ID */
	private String session;
	/** 交易账号 */
	private String tradeId;

	public TradeVO getTradeVo() {
		return tradeVo;
	}

	public void setTradeVo(TradeVO tradeVo) {
		this.tradeVo = tradeVo;
	}

	public IssueSubscribeVO getIssueVo() {
		return issueVo;
	}

	public void setIssueVo(IssueSubscribeVO issueVo) {
		this.issueVo = issueVo;
	}

	public String getSession() {
		return session;
	}

	/**
	 * The session is a String here, while the trade-module value objects carry it as a long, so it
	 * must be converted when it is passed between them.
	 */
	public void setSession(String session) {
		this.session = session;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}
}
