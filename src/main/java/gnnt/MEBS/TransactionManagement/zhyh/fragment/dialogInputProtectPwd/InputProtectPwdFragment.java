/*
 * Binds one more account. The protect password is checked against an account already bound, then
 * the account to bind is read from trade_login_local_encode and saved into trade_bind_local with
 * its password DES-encoded as "account,password" under the protect password. The top page of
 * FragmentsManager is then told through onActivityResult, with resultCode and the list position.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd;

import android.content.Intent;
import android.support.v4.app.Fragment;

import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.adapter.SelectNoBindTradeAdapter;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * 再绑定一个账户时输入保护密码（参数willBindvo待绑定账户、tradeTag已绑定账户、position待绑定账户的位置）。
 * 用已绑定账户验证保护密码，正确时把待绑定账户的交易密码用保护密码加密后写入绑定记录，
 * 并以结果721通知交易列表把该位置的账户移到绑定列表
 */
public class InputProtectPwdFragment extends ProtectPwdDialogFragment {
	/**
	 * Sent together with SelectNoBindTradeAdapter.requestCode in the onActivityResult call.
	 */
	public static final int resultCode = 721;

	@Override
	protected void onInputProtectPwd(String protectPwd) {
		String willBindTag = getArguments().getString("willBindvo");
		// The check uses the bound account's tag; a null result returns early and keeps the dialog
		// open.
		TradeMangerVO bindVO = verifyProtectPwd(getArguments().getString("tradeTag"), protectPwd, willBindTag);
		if (bindVO == null) {
			return;
		}
		TradeMangerVO willBindVO = TradeUtils.tradesQuerySharedPreferences(getActivity(), willBindTag,
				"trade_login_local_encode");
		// If the account to bind cannot be found, the dialog still closes, but nothing is saved
		// and the list is not told.
		if (willBindVO != null) {
			willBindVO.setTradePwd(DES.encode(willBindVO.getTrade() + "," + willBindVO.getTradePwd(), protectPwd));
			TradeUtils.tradesInsertSharedPreferences(getActivity(), willBindVO, "trade_bind_local");
			MemoryData.getInstance().setProtectPwd(protectPwd);
			TradeUtils.postTradeBindInfo();
		}
		dismiss();
		Fragment list = FragmentsManager.getInstance().getFragment();
		if (willBindVO != null && list != null) {
			Intent data = new Intent();
			// The position defaults to -1 when the argument is missing.
			data.putExtra("appointBindPosititon", getArguments().getInt("position", -1));
			list.onActivityResult(SelectNoBindTradeAdapter.requestCode, resultCode, data);
		}
	}
}
