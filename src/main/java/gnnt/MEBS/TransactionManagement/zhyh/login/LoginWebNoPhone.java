/*
 * Builds the trader's mode list from the given mode id, then reports through ITradeFlow on the
 * calling thread. If no login mode URL resulted, it reports failure as user_login with a null
 * return code; otherwise it reports completion with the same trader object.
 */
package gnnt.MEBS.TransactionManagement.zhyh.login;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeServerUtil;

/**
 * 网页跳转交易的登录（无手机登录）：网页已登录，会话由网页带来，只需按框架的交易模式建立交易员的交易模式，
 * 网页的交易模式作为登录交易模式
 */
public class LoginWebNoPhone {
	private TradeMangerExtVO mTradeMangerExtVO;
	private String mTradeModeId;
	private ITradeFlow mTradeFlow;

	public LoginWebNoPhone(TradeMangerExtVO tradeMangerExtVO, String tradeModeId, ITradeFlow tradeFlow) {
		mTradeMangerExtVO = tradeMangerExtVO;
		mTradeModeId = tradeModeId;
		mTradeFlow = tradeFlow;
	}

	public void login() {
		TradeServerUtil.initNoPhoneModeList(mTradeMangerExtVO, mTradeModeId);
		// A null login mode URL after initNoPhoneModeList ends the flow as a failure. The string
		// returned by traderFlowFail is ignored.
		if (mTradeMangerExtVO.getLoginModeUrl() == null) {
			mTradeFlow.traderFlowFail("user_login", null,
					MemoryData.getInstance().getContext().getString(R.string.tm_no_trade_mode_url),
					mTradeMangerExtVO.getTradeVO().getTradeUniqueTag());
			return;
		}
		mTradeFlow.traderFlowComplete(mTradeMangerExtVO);
	}
}
