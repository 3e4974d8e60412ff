/*
 * Sets the protect password for the first time. setProtectPwd checks the two entries and then
 * saves each local login record that has a trade password into trade_bind_local, with the password
 * replaced by the DES encoding of "account,password" under the protect password. After that it
 * keeps the protect password in memory, calls TradeUtils.initProtectedPwdError, sets
 * is_bindSuccess in configuration_file, posts the bind info and finishes with RESULT_BIND_SUCCESS.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MoreAcctBindActivity;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnClickListenerExt;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

import java.util.List;

/**
 * 首次设置保护密码：两次输入一致后，把本机登录过的交易账户全部绑定，
 * 绑定记录中保存用保护密码加密的"交易账号,交易密码"
 */
public class SetFirstPwdProtectFragment extends BaseFragment {
	private EditText mEdtProtectPwd;
	private EditText mEdtProtectPwdConfirm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.t_set_first_pwd_protect, container, false);
		((TextView) view.findViewById(R.id.t_title_center)).setText("设置保护密码");
		ImageView back = (ImageView) view.findViewById(R.id.t_imgBtn_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		mEdtProtectPwd = (EditText) view.findViewById(R.id.tm_edt_protect_pwd);
		mEdtProtectPwdConfirm = (EditText) view.findViewById(R.id.tm_edt_protect_pwd_confirm);
		Button confirm = (Button) view.findViewById(R.id.tm_btn_protect_pwd_confirm);
		confirm.setOnClickListener(new OnClickListenerExt() {
			@Override
			public void onClickT(View v) {
				setProtectPwd();
			}
		});
		return view;
	}

	private void setProtectPwd() {
		String pwd = mEdtProtectPwd.getText().toString();
		String confirmPwd = mEdtProtectPwdConfirm.getText().toString();
		// An empty first entry is rejected before the comparison, so two empty fields cannot pass.
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(getActivity(), "请输入保护密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!pwd.equals(confirmPwd)) {
			Toast.makeText(getActivity(), "两次输入的保护密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		List<TradeMangerVO> traders = TradeUtils.tradesQuerySharedPreferences2(getActivity(), "trade_login_local_encode");
		for (TradeMangerVO trader : traders) {
			// Records without a stored trade password are skipped and stay unbound.
			if (TextUtils.isEmpty(trader.getTradePwd())) {
				continue;
			}
			// For example, account A1 with password p is stored with DES.encode("A1,p", pwd) as
			// its password.
			trader.setTradePwd(DES.encode(trader.getTrade() + "," + trader.getTradePwd(), pwd));
			TradeUtils.tradesInsertSharedPreferences(getActivity(), trader, "trade_bind_local");
		}
		MemoryData.getInstance().setProtectPwd(pwd);
		TradeUtils.initProtectedPwdError(getActivity());
		getActivity().getSharedPreferences("configuration_file", Context.MODE_PRIVATE).edit()
				.putBoolean("is_bindSuccess", true).commit();
		TradeUtils.postTradeBindInfo();
		// The result is set before finish so the calling activity receives it.
		getActivity().setResult(MoreAcctBindActivity.RESULT_BIND_SUCCESS);
		getActivity().finish();
	}
}
