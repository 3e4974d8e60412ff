/*
 * Logs in a bound trader whose trade password has already been decrypted, with no screen of its
 * own, and then opens the trade mode requested by the quote side in the trade tab. setMangerVO
 * must be called before onCreate, which starts the login. loginSkip registers the new session in
 * the logged-in map and then hands off to ProgressDialogCheckTradeFragment.gotoTradeMode.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;

/**
 * 行情进入交易，市场中只有一个已绑定未登录的交易员时：不显示界面，用解密的交易密码登录该交易员，
 * 然后打开交易页签中该交易模式的页面，并关闭行情页面
 */
public class ProgressDialogLoginTradeFragment extends CommonLoginFragment {
	private TradeMangerVO mMangerVO;

	/**
	 * @param mangerVO 交易员，交易密码已用保护密码解密
	 */
	public void setMangerVO(TradeMangerVO mangerVO) {
		mMangerVO = mangerVO;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mMangerVO != null) {
			tradeLoginStart(mMangerVO);
		}
	}

	@Override
	protected void loginSkip() {
		// Registered first, so later lookups by tag find this session.
		MemoryData.getInstance().getLoginTradesMap().put(mTraderVO.getTradeUniqueTag(), mTradeExtVO);
		ProgressDialogCheckTradeFragment.gotoTradeMode(getActivity(), mTradeExtVO);
	}
}
