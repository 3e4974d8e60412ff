/*
 * Asks for the protect password when a bound account is tapped to log in. On success it closes and
 * hands the returned trader and the protect password to the host's bindTradeLoginInputPwdLogin; on
 * a null result from verifyProtectPwd the dialog stays open.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;

/**
 * 点击已绑定账户登录时输入保护密码（参数tradeTag），正确时用解密的交易密码登录
 */
public class BindTradeLoginInputPwdFragment extends ProtectPwdDialogFragment {

	@Override
	protected void onInputProtectPwd(String protectPwd) {
		String tradeTag = getArguments().getString("tradeTag");
		TradeMangerVO trader = verifyProtectPwd(tradeTag, protectPwd, tradeTag);
		if (trader != null) {
			dismiss();
			if (iDisplayProtectedPwdInput != null) {
				iDisplayProtectedPwdInput.bindTradeLoginInputPwdLogin(trader, protectPwd);
			}
		}
	}
}
