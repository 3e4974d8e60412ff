/*
 * Chooses the first screen of the trade frame and stores this fragment's manager in MemoryData. It
 * reads the saved logins and shows SelectTradesLoginFragment when any relevant one exists;
 * otherwise it shows TradeLoginFragment. When a market was preselected (QfMarketID), only saved
 * logins of that market count. The incoming bundle is passed on when non-null, except to the login
 * form in the preselected branch.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeLoginFrameFragment extends BaseFragment {
	
	public TradeLoginFrameFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored before any child fragment is added, so the children can find the trade fragment
		// manager through MemoryData.
		MemoryData.getInstance().setTradeFragmentManager(fragmentManager);
		View v = inflater.inflate(R.layout.t_framework_main, container, false);

		List<TradeMangerVO> mTradesLogin = TradeUtils.tradesQuerySharedPreferences2(
						getActivity(), "trade_login_local_encode");
		
		// Holds the saved logins whose market ID equals the preselected one.
		List<TradeMangerVO> mTradeHaveQF = new ArrayList<TradeMangerVO>();

		// 判断是否存有本地交易
		if (MemoryData.getInstance().getQfMarketID() != null) {
			// Only the saved logins of the chosen market count here.
			for (TradeMangerVO traderVO : mTradesLogin) {
				if (MemoryData.getInstance().getQfMarketID().equals(traderVO.getMarketId())) {
					mTradeHaveQF.add(traderVO);
				}
			}
			// Saved logins of that market open the saved-trade list; if there are none, the login
			// form opens.
			if (mTradeHaveQF.size() > 0) {
				SelectTradesLoginFragment recordL = new SelectTradesLoginFragment();
				if (bundle != null) {
					recordL.setArguments(bundle);
				}
				TradeUtils.addFragmentShowOperty(recordL, fragmentManager, 0);
			} else {
				//选择市场进入情况
				TradeLoginFragment loginZY = new TradeLoginFragment();
				TradeUtils.addFragmentShowOperty(loginZY, fragmentManager, 0);
			}
		} else {
			// Without a preselected market, any saved login leads to the saved-trade list.
			if (mTradesLogin.size() > 0) {
				SelectTradesLoginFragment recordL = new SelectTradesLoginFragment();
				if (bundle != null) {
					recordL.setArguments(bundle);
				}
				TradeUtils.addFragmentShowOperty(recordL, fragmentManager, 0);
			} else {
				TradeLoginFragment loginZY = new TradeLoginFragment();
				if (bundle != null) {
					loginZY.setArguments(bundle);
				}
				TradeUtils.addFragmentShowOperty(loginZY, fragmentManager, 0);
			}
		}
		return v;
	}
}
