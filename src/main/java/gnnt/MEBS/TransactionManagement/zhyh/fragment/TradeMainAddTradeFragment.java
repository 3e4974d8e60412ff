/*
 * Login screen for adding another trading account from the trade main screen. It reuses the
 * parent's layout, market search and login request, always shows a back arrow and replaces the
 * login button's listener. On success it records the login and goes back instead of building a new
 * main fragment. The bind-tip check and data loading then run on the TradeMainFragment
 * FragmentsManager reports.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

public class TradeMainAddTradeFragment extends TradeLoginFragment {

	private ImageView mIVTitleBack;
	
	public TradeMainAddTradeFragment() {		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v=super.onCreateView(inflater, container, savedInstanceState);
		
		mIVTitleBack=(ImageView) v.findViewById(R.id.t_imgBtn_back);
		// Shown regardless of stack size, overriding what displayBackBtn decided in the parent's
		// onCreateView.
		mIVTitleBack.setVisibility(View.VISIBLE);
		mIVTitleBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSoftInputKeyboard();
				getActivity().onBackPressed();
			}
		});
		
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs after onCreateView, so this replaces the shared listener set in initView;
		// here the keyboard is closed only after validation passes.
		mBtnLogin.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(loginValid()){
					closeSoftInputKeyboard();
					tradeLogin();
				}
			}
		});
	}
	
	@Override
	protected void loginSkip() {
		// 将所有登录交易存储
		MemoryData.getInstance().getLoginTradesMap().put(mTraderVO.getTradeUniqueTag(), mTradeExtVO);
		// Same saved-record lookup as the parent: a negative login order gets one assigned.
		TradeMangerVO tMangerVO = TradeUtils.tradesQuerySharedPreferences(getActivity(),mTraderVO.getTradeUniqueTag(), "trade_login_local_encode");
		if(tMangerVO.getLoginPX() < 0){
			TradeUtils.tradesInsertPXHSharedPreferences(getActivity(),mTraderVO.getTradeUniqueTag(), "trade_login_local_encode");										
		}
		
		// Leaves this screen first, then checks the fragment FragmentsManager reports. Only a
		// TradeMainFragment gets the bind-tip check and a data load for the new trade tag.
		getActivity().onBackPressed();
		
		Fragment fragment=FragmentsManager.getInstance().getFragment();
		if(fragment instanceof TradeMainFragment){
			TradeMainFragment tFragment=(TradeMainFragment) fragment;
			displayBindDialog(tFragment);
			tFragment.initDataLoadMode(mTradeExtVO.getTradeVO().getTradeUniqueTag());
		}
	}

}
