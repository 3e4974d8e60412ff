/*
 * Protection-password dialog used by the trade main screen. It reads the trader tag from its
 * arguments and verifies it through the base class. On success it dismisses itself and hands the
 * decrypted trader plus the entered password to the callback for login. At the error limit it also
 * deletes all binds through the main fragment and clears the cached protection password.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * 交易主界面登录已绑定账户时输入保护密码（参数tradeTag），正确时用解密的交易密码登录；
 * 错误次数达到上限时解除所有绑定
 */
public class TradeMainInputProtectedFragment extends ProtectPwdDialogFragment {
	private TradeMainFragment mTradeMainFragment;

	public void setTradeMainFragment(TradeMainFragment tradeMainFragment) {
		mTradeMainFragment = tradeMainFragment;
	}

	@Override
	protected void onInputProtectPwd(String protectPwd) {
		// Arguments must carry "tradeTag". The same tag is passed as the reopen tag, so a retry
		// asks again for the same trader.
		String tradeTag = getArguments().getString("tradeTag");
		TradeMangerVO trader = verifyProtectPwd(tradeTag, protectPwd, tradeTag);
		// Null means verifyProtectPwd has already dismissed the dialog, counted the error and
		// shown it, so nothing more is done here.
		if (trader != null) {
			dismiss();
			if (iDisplayProtectedPwdInput != null) {
				iDisplayProtectedPwdInput.bindTradeLoginInputPwdLogin(trader, protectPwd);
			}
		}
	}

	@Override
	protected void errorLimit() {
		// Runs the base refresh first, then deletes all binds for this tag. It then clears the
		// cached protection password and calls initProtectedPwdError.
		super.errorLimit();
		if (mTradeMainFragment != null) {
			mTradeMainFragment.deleteAllBinds(getArguments().getString("tradeTag"));
		}
		MemoryData.getInstance().setProtectPwd(null);
		TradeUtils.initProtectedPwdError(getActivity());
	}
}
