/*
 * Dialog for the one bound account left after others were unbound. onInputProtectPwd checks the
 * entered protect password against that account's record. On success it keeps the password in
 * memory, closes, and clears the adapter's reference to this dialog. Cancelling closes and asks
 * the host to refresh its bound-trader list. setClose must be called before onCreate for the flag
 * to take effect.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd;

import android.os.Bundle;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.adapter.SelectBindTradeAdapter;

/**
 * 解除（删除）绑定后只剩一个绑定账户，选择继续绑定时输入保护密码（参数tradeTag为剩下的账户）。
 * 正确时保留该绑定，保护密码留在内存中以便绑定其它账户；取消时解除所有绑定
 */
public class BindContinueInputProtectPwdFragment extends ProtectPwdDialogFragment {
	/**
	 * Cancellable by default; read once in onCreate.
	 */
	private boolean isClose = true;
	private SelectBindTradeAdapter mSelectBindTradeAdapter;

	/**
	 * @param close 点击外部是否可关闭
	 */
	public void setClose(boolean close) {
		isClose = close;
	}

	public void setSelectBindTradeAdapter(SelectBindTradeAdapter selectBindTradeAdapter) {
		mSelectBindTradeAdapter = selectBindTradeAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(isClose);
	}

	@Override
	protected String getTitle() {
		return "继续绑定，请输入保护密码";
	}

	@Override
	protected void onInputProtectPwd(String protectPwd) {
		String tradeTag = getArguments().getString("tradeTag");
		// The same tag is passed both as the account to check against and as the target. On a null
		// result nothing below runs, so the dialog stays open.
		TradeMangerVO trader = verifyProtectPwd(tradeTag, protectPwd, tradeTag);
		if (trader != null) {
			MemoryData.getInstance().setProtectPwd(protectPwd);
			dismiss();
			if (mSelectBindTradeAdapter != null) {
				mSelectBindTradeAdapter.setBindContinueInputProtectPwdFragment(null);
			}
		}
	}

	@Override
	protected void onCancelInput() {
		dismiss();
		if (iDisplayProtectedPwdInput != null) {
			iDisplayProtectedPwdInput.refreshBindTraders();
		}
	}
}
