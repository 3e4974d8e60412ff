/*
 * Shows the password-change web page inside the trade tab. onCreateView sets up the WebView and
 * the JS bridge, registers CloseWebPagePlugin, subscribes this fragment on EventBus and loads the
 * URL from MemoryData. A WebCloseEvent with isClose set is turned into a back press. The
 * subscription lasts from onCreateView to onDestroyView.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.JSBridge.core.JSBridge;
import gnnt.MEBS.JSBridge.core.JSEventWebClient;
import gnnt.MEBS.JSBridge.util.WebViewInit;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.util.CloseWebPagePlugin;
import gnnt.MEBS.TransactionManagement.zhyh.util.WebCloseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改交易密码：在交易页面中打开用户中心的修改密码网页，网页调用close时退回交易主界面
 */
public class TradePwdFragment extends BaseFragment {
	private TradeMainFragment mTradeMainFragment;
	private WebView mWebView;

	public void setTradeMainFragment(TradeMainFragment tradeMainFragment) {
		mTradeMainFragment = tradeMainFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.t_trade_pwd, container, false);
		((TextView) view.findViewById(R.id.t_title_center)).setText("修改密码");
		ImageView back = (ImageView) view.findViewById(R.id.t_imgBtn_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		mWebView = (WebView) view.findViewById(R.id.web_view);
		WebViewInit.init(mWebView, getActivity());
		mWebView.setWebChromeClient(new JSEventWebClient());
		// The bridge is initialised with this activity before the plugin is registered on its
		// plugin manager.
		JSBridge.getInstance().init(getActivity());
		JSBridge.getInstance().getJSPluginManager().registerPlugin(new CloseWebPagePlugin());
		EventBus.getDefault().register(this);
		String url = MemoryData.getInstance().getPwdForgetURl();
		// With no URL the page stays blank.
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
		return view;
	}

	/**
	 * ThreadMode.MAIN delivers on the UI thread, so onBackPressed can be called directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void closeThisPage(WebCloseEvent event) {
		// Ignored unless isClose is set and this page is visible, so a close event while another
		// page covers this one does not pop the stack.
		if (event.isClose && isVisible() && getActivity() != null) {
			getActivity().onBackPressed();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Matches the register in onCreateView; EventBus throws if the same subscriber is
		// registered twice, which a recreated view would otherwise do.
		EventBus.getDefault().unregister(this);
	}
}
