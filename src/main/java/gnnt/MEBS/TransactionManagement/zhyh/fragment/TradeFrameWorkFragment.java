/*
 * Root of the trade tab. It stores its activity and child FragmentManager in MemoryData so other
 * trade code can push pages into t_container, and it seeds the FragmentsManager stack with the
 * first page. Show and hide changes are copied into MemoryData, and back presses are handled
 * through the top of that stack.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * 交易页签的根fragment：交易页面都在它的子FragmentManager中（容器t_container），
 * 首先显示已登录交易员的交易主界面，没有时显示交易登录
 */
public class TradeFrameWorkFragment extends BaseFragment implements I_Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.t_framework_main, container, false);
		MemoryData.getInstance().setContext(getActivity());
		MemoryData.getInstance().setTradeFragmentManager(getChildFragmentManager());
		// On a fresh start, or after a restore with an empty stack, the stack is reset and
		// rebuilt; after a restore with pages still tracked, the existing child fragments are
		// kept.
		if (savedInstanceState == null || FragmentsManager.getInstance().Size() == 0) {
			FragmentsManager.getInstance().onDestroy();
			Fragment first;
			String currentTradeTag = MemoryData.getInstance().getCurrentTradeTag();
			// The main screen needs both a current tag and a live session for that tag; otherwise
			// the login frame is shown.
			if (currentTradeTag != null && MemoryData.getInstance().getLoginTradesMap().get(currentTradeTag) != null) {
				first = new TradeMainFragment();
				Bundle tBundle = new Bundle();
				tBundle.putString("tradeTag", currentTradeTag);
				first.setArguments(tBundle);
			} else {
				first = new TradeLoginFrameFragment();
			}
			TradeUtils.addFragmentShowOperty(first, getChildFragmentManager(), 0);
		}
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The trade tab's visibility is stored on every change; the context is updated only when
		// the tab becomes visible.
		MemoryData.getInstance().setTradeManagerFragmentVisible(!hidden);
		if (!hidden) {
			MemoryData.getInstance().setContext(getActivity());
		}
	}

	/**
	 * 返回键：关闭交易主界面的弹出框，或退回上一个交易页面
	 *
	 * @return 已处理时返回true
	 */
	@Override
	public boolean onBackPressed() {
		// Popups on the top page are closed first, and each close uses up one back press.
		Fragment top = FragmentsManager.getInstance().getFragment();
		if (top instanceof TradeMainFragment && ((TradeMainFragment) top).isDisplayPopupWindow()) {
			((TradeMainFragment) top).closeAllPopupWindow();
			return true;
		}
		if (top instanceof TradeLoginFragment && ((TradeLoginFragment) top).isPopupWindowShow()) {
			((TradeLoginFragment) top).closePopupWindow();
			return true;
		}
		int size = FragmentsManager.getInstance().Size();
		// With three pages the stack is cut back to two; with a single page false is returned so
		// the host handles back itself.
		if (size > 1) {
			FragmentsManager.getInstance().backPressFragmentsManagerStack(getChildFragmentManager(), size - 1);
			return true;
		}
		return false;
	}

	/**
	 * Price updates from the quote side are ignored by this root.
	 */
	@Override
	public void setTradePrice(String price) {
	}
}
