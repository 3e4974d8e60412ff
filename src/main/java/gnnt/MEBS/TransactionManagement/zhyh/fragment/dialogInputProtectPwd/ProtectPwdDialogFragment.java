/*
 * Dialog base for entering a protection password. The confirm button passes non-empty text to the
 * subclass's onInputProtectPwd, which uses verifyProtectPwd to decrypt the trader's stored bind
 * record. A wrong password goes through errorInput. errorInput dismisses the dialog and, through
 * the callback set with setIDisplayProtectedPwdInput, either asks for the dialog to be shown again
 * or, at the error limit, calls errorLimit. Subclasses extend errorLimit for extra cleanup.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IBindTraderViewsRefresh;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnClickListenerExt;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * 保护密码输入框的基类：用输入的保护密码解密绑定记录来验证；输入错误时计数，
 * 第10次错误时解除所有绑定，否则提示剩余次数并重新弹出输入框
 */
public abstract class ProtectPwdDialogFragment extends DialogFragment {
	/**
	 * Optional callback. Every use below checks it for null first, so a dialog without it still
	 * counts errors but neither reopens nor refreshes binds.
	 */
	protected IBindTraderViewsRefresh iDisplayProtectedPwdInput;
	protected EditText mEdtProtectPwd;

	public void setIDisplayProtectedPwdInput(IBindTraderViewsRefresh iDisplayProtectedPwdInput) {
		this.iDisplayProtectedPwdInput = iDisplayProtectedPwdInput;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.t_dialog_input_protect_pwd, container, false);
		((TextView) view.findViewById(R.id.tm_tv_protect_pwd_title)).setText(getTitle());
		mEdtProtectPwd = (EditText) view.findViewById(R.id.tm_edt_protect_pwd);
		// Confirm goes through OnClickListenerExt, so a tap within 500 ms of any other filtered
		// tap is dropped and cannot submit the same password twice.
		view.findViewById(R.id.tm_btn_protect_pwd_confirm).setOnClickListener(new OnClickListenerExt() {
			@Override
			public void onClickT(View v) {
				String pwd = mEdtProtectPwd.getText().toString();
				// Empty input only shows a toast. It never reaches onInputProtectPwd and is not
				// counted as a wrong password.
				if (pwd.length() == 0) {
					Toast.makeText(getActivity(), "请输入保护密码", Toast.LENGTH_SHORT).show();
					return;
				}
				onInputProtectPwd(pwd);
			}
		});
		// Cancel uses a plain listener, so repeated taps are not filtered; by default it just
		// dismisses.
		view.findViewById(R.id.tm_btn_protect_pwd_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelInput();
			}
		});
		return view;
	}

	protected String getTitle() {
		return "请输入保护密码";
	}

	/**
	 * 输入了保护密码
	 */
	protected abstract void onInputProtectPwd(String protectPwd);

	protected void onCancelInput() {
		dismiss();
	}

	/**
	 * 用保护密码解密交易员的绑定记录
	 *
	 * @param tradeTag   交易员唯一标识
	 * @param protectPwd 保护密码
	 * @param againTag   输入错误时重新弹出输入框所用的标识
	 * @return 交易密码已解密的交易员；保护密码错误时返回null，并已计数、提示
	 */
	protected TradeMangerVO verifyProtectPwd(String tradeTag, String protectPwd, String againTag) {
		// Reads the trader's bind record stored under the "trade_bind_local" key. A missing record
		// is treated the same as a wrong password.
		TradeMangerVO bindVO = TradeUtils.tradesQuerySharedPreferences(getActivity(), tradeTag, "trade_bind_local");
		// Decoding uses the entered password as the key. A null result, like a missing record,
		// leads to errorInput.
		String loginInfo = bindVO == null ? null : DES.decode(bindVO.getTradePwd(), protectPwd);
		String[] infos = loginInfo == null ? null : loginInfo.split(",");
		// The decoded text must hold at least two comma-separated parts: "a,b" splits into two and
		// passes, while "a" gives one part and is counted as a wrong password.
		if (infos == null || infos.length < 2) {
			errorInput(againTag);
			return null;
		}
		// On success this calls TradeUtils.initProtectedPwdError before handing back the record;
		// TradeMainInputProtectedFragment makes the same call after reaching the error limit.
		TradeUtils.initProtectedPwdError(getActivity());
		// The second field replaces the trade password on the returned record, so "x,y" leaves
		// tradePwd as "y". The first field is not used here.
		bindVO.setTradePwd(infos[1]);
		return bindVO;
	}

	/**
	 * 保护密码输入错误
	 */
	protected void errorInput(String againTag) {
		// The returned count drives the branch below: -1 takes the limit path, any other value is
		// shown as tries left.
		int errorNum = TradeUtils.protectedPwdErrorInput(getActivity());
		// Dismissed before either branch, so a reopened dialog takes the place of this one instead
		// of stacking on it.
		dismiss();
		if (errorNum == -1) {
			Toast.makeText(getActivity(), getString(R.string.tm_protect_pwd_error_unbind), Toast.LENGTH_SHORT).show();
			errorLimit();
		} else {
			// Remaining tries are 10 minus the count: a count of 3 shows 7. This 10 must stay in
			// step with the limit TradeUtils applies.
			Toast.makeText(getActivity(), getString(R.string.tm_protect_pwd_error_times, 10 - errorNum),
					Toast.LENGTH_SHORT).show();
			if (iDisplayProtectedPwdInput != null) {
				iDisplayProtectedPwdInput.againDisplayProtectedFragment(againTag);
			}
		}
	}

	/**
	 * 错误次数达到上限：解除所有绑定
	 */
	protected void errorLimit() {
		// Base behaviour only asks the host to refresh the bind list; without a callback nothing
		// happens here.
		if (iDisplayProtectedPwdInput != null) {
			iDisplayProtectedPwdInput.refreshBindTraders();
		}
	}
}
