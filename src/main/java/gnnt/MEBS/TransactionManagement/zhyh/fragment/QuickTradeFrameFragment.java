package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 行情页面的闪电下单框架：参数oneTrader（唯一的交易员）或marketId（市场中有多个交易员）。
 * 下单页面由交易主界面部分（下一步）完成
 */
public class QuickTradeFrameFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}
}
