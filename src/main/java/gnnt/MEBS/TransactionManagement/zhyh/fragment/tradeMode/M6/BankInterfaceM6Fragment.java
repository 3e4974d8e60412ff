/*
 * Each tap on a panel item goes to gotoModeView with mode id "6". Once the base class has checked
 * that mode, getModeView finds the tapped id's index in IDS. It then asks the shared M6 funds
 * manager for the page of the KEYS entry at that same index.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_FundsFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;

/**
 * 交易模式"6"（交收管理，M6银行资金）的功能面板：入金、出金、余额、流水和签约管理，点击时验证该交易模式，
 * 再通过M6交收管理类打开银行模块的页面。参数IS_SHOW为false时（交易员类型不为"1"）不显示签约管理
 */
public class BankInterfaceM6Fragment extends TradeModeBaseFragment implements View.OnClickListener {
	/**
	 * IDS and KEYS are parallel: entry i of one matches entry i of the other. Adding an item means
	 * adding to both at the same position.
	 */
	private static final int[] IDS = { R.id.tm_tv_bank_in_money, R.id.tm_tv_bank_out_money,
			R.id.tm_tv_bank_query_balance, R.id.tm_tv_bank_fund_flow, R.id.tm_tv_bank_sign };
	private static final E_FundsFunctionKey[] KEYS = { E_FundsFunctionKey.InMoney, E_FundsFunctionKey.OutMoney,
			E_FundsFunctionKey.QueryBalance, E_FundsFunctionKey.QueryFundFlow, E_FundsFunctionKey.Sign };

	private I_M6FundsManagement i_m6FundsManagement;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tm_m6_bank, container, false);
		for (int id : IDS) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		Bundle bundle = getArguments();
		// With no arguments the sign item stays visible. With arguments that lack IS_SHOW,
		// getBoolean returns false and the item is hidden.
		if (bundle != null && !bundle.getBoolean("IS_SHOW")) {
			rootView.findViewById(R.id.tm_tv_bank_sign).setVisibility(View.GONE);
		}
		//实例化业务管理类
		i_m6FundsManagement = new TradeModeManagerM6().fundsManagement();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		gotoModeView("6", v);
	}

	@Override
	protected Fragment getModeView(View view) {
		for (int i = 0; i < IDS.length; i++) {
			if (view.getId() == IDS[i]) {
				return i_m6FundsManagement.gotoFundsViewByFunctionKey(KEYS[i]);
			}
		}
		// An id outside IDS yields null, which the base class treats as nothing to open.
		return null;
	}
}
