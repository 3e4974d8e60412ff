/*
 * Hosts the quick-trade page opened from a quote screen. The bundle gives either oneTrader, a
 * trader tag started at once, or marketId, which fills a list of that market's traders for the
 * user to pick from. startTrader either checks the quote's trade mode for a trader who is logged
 * in, or decrypts a bound trader's password and runs the inherited login, whose loginSkip
 * registers the session and then runs the same check. A passed check shows the sale or issue
 * quick-trade fragment in a child container, or opens the mode in the trade tab instead.
 * mQuickTradeFragment then receives price updates and back presses.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.HQTradeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.adapter.HqTradeLoginAdapter;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.IssueHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.SaleHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.util.HQTradersComparator;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 行情页面的闪电下单框架：参数oneTrader为市场中唯一可用的交易员（已登录，或已绑定且保护密码已输入），
 * 参数marketId为有多个交易员的市场，先选择交易员。交易员登录并验证行情的交易模式后，显示该交易模式的快捷交易页面；
 * 交易模式没有快捷交易页面时，在交易页签中打开该交易模式的交易页面并关闭行情页面
 */
public class QuickTradeFrameFragment extends CommonLoginFragment implements I_Fragment {
	/**
	 * Backs the list adapter; item clicks index into it by position.
	 */
	private List<TradeMangerVO> mTraders = new ArrayList<TradeMangerVO>();
	private ListView mLvTraders;
	/**
	 * Null until showQuickTrade installs a fragment; until then setTradePrice does nothing and
	 * onBackPressed returns false.
	 */
	private Fragment mQuickTradeFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 交易页签不可见时，重新登录的提示在行情页面弹出
		MemoryData.getInstance().setHqContext(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.t_quick_trade_frame, container, false);
		mLvTraders = (ListView) view.findViewById(R.id.t_quick_trade_lv);
		// With a null bundle only the empty layout is returned.
		if (bundle == null) {
			return view;
		}
		// oneTrader takes precedence when both keys are set. The trader from a live session is
		// preferred, then the bound record from trade_bind_local; if neither exists nothing
		// starts.
		if (bundle.getString("oneTrader") != null) {
			TradeMangerVO trader = loginTrader(bundle.getString("oneTrader"));
			if (trader == null) {
				trader = TradeUtils.tradesQuerySharedPreferences(getActivity(), bundle.getString("oneTrader"),
						"trade_bind_local");
			}
			if (trader != null) {
				startTrader(trader);
			}
		} else if (bundle.getString("marketId") != null) {
			marketTraders(bundle.getString("marketId"));
			// The title and the list are shown only in the multi-trader case; showQuickTrade hides
			// them again.
			view.findViewById(R.id.t_quick_login_title).setVisibility(View.VISIBLE);
			mLvTraders.setVisibility(View.VISIBLE);
			mLvTraders.setAdapter(new HqTradeLoginAdapter(getActivity(), mTraders));
			mLvTraders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					startTrader(mTraders.get(position));
				}
			});
		}
		return view;
	}

	private TradeMangerVO loginTrader(String tradeTag) {
		// Returns null when the tag has no session, so callers use it as a "logged in?" test.
		TradeMangerExtVO extVO = MemoryData.getInstance().getLoginTradesMap().get(tradeTag);
		return extVO == null ? null : extVO.getTradeVO();
	}

	/**
	 * 市场中已登录的交易员，保护密码已输入时再加上已绑定未登录的交易员；已登录的在前
	 */
	private void marketTraders(String marketId) {
		// Cleared first so that a second call does not add duplicate entries.
		mTraders.clear();
		for (TradeMangerExtVO extVO : MemoryData.getInstance().getLoginTradesMap().values()) {
			if (extVO.getTradeVO().getMarketId().equals(marketId)) {
				mTraders.add(extVO.getTradeVO());
			}
		}
		// Bound traders who are not logged in are added only while a protect password is held in
		// memory. A bound trader who already has a session is skipped, so it is not listed twice.
		if (MemoryData.getInstance().getProtectPwd() != null) {
			for (TradeMangerVO vo : TradeUtils.tradesQuerySharedPreferences2(getActivity(), "trade_bind_local")) {
				if (vo.getMarketId().equals(marketId) && loginTrader(vo.getTradeUniqueTag()) == null) {
					vo.setIsBind(true);
					mTraders.add(vo);
				}
			}
		}
		Collections.sort(mTraders, new HQTradersComparator());
	}

	/**
	 * 已登录的交易员直接验证交易模式；已绑定的交易员用保护密码解密交易密码后登录
	 */
	private void startTrader(TradeMangerVO trader) {
		// A session already in memory skips the network login.
		TradeMangerExtVO extVO = MemoryData.getInstance().getLoginTradesMap().get(trader.getTradeUniqueTag());
		if (extVO != null) {
			checkTradeMode(extVO);
			return;
		}
		// A null result from decodeProtectedPwd stops here with a toast, and no login is started.
		String tradePwd = TradeLoginUtil.decodeProtectedPwd(getActivity(), trader.getTradeUniqueTag());
		if (tradePwd == null) {
			Toast.makeText(getActivity(), "保护密码有误", Toast.LENGTH_SHORT).show();
			return;
		}
		// The decrypted password is written onto the trader object itself, which the login request
		// then reads.
		trader.setTradePwd(tradePwd);
		tradeLoginStart(trader);
	}

	@Override
	protected void loginSkip() {
		// Registered before the check, so a later startTrader for the same tag takes the logged-in
		// path.
		MemoryData.getInstance().getLoginTradesMap().put(mTraderVO.getTradeUniqueTag(), mTradeExtVO);
		checkTradeMode(mTradeExtVO);
	}

	/**
	 * 在工作线程验证行情的交易模式，成功后显示快捷交易页面，失败时提示服务器返回的信息
	 */
	private void checkTradeMode(final TradeMangerExtVO extVO) {
		// Read on the UI thread before the worker starts. The worker checks only the first mode
		// with exactly this id, and the result stays false when no mode matches.
		final String tradeModeId = TradeManagementInterface.getInstance().gethQTradeVO().getTradeVo().getMode();
		final Dialog progressDialog = ProgressDialog.show(getActivity(), null, Constants.LOAD_TITLE);
		new ThreadTry() {
			@Override
			public void runTry() {
				boolean checked = false;
				for (TradeModeVO modeVO : extVO.getModeList()) {
					if (modeVO.getTradeModeId().equals(tradeModeId)) {
						checked = TradeUtils.checkUser(modeVO, extVO);
						break;
					}
				}
				final boolean isChecked = checked;
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new ThreadTry() {
					@Override
					public void runTry() {
						progressDialog.dismiss();
						// Guards against the fragment having been removed while the check ran;
						// getView and getString further on need it attached.
						if (!isAdded()) {
							return;
						}
						if (isChecked) {
							showQuickTrade(extVO);
						} else {
							// The trader's own invalid message, when present, is shown instead of
							// the generic no-permission text.
							String message = extVO.getTradeVO().getInvalidMessage();
							DialogTool.createConfirmDialog(getActivity(), getString(R.string.t_confirmDialogTitle),
									message != null ? message : getString(R.string.tm_no_trade_permission),
									getString(R.string.t_confirmDialogPositiveBtnName), null, null, null, -1).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 销售（10）和发行（1、8）有快捷交易页面，显示在本框架中；其它交易模式或没有快捷交易页面时，
	 * 在交易页签中打开交易页面
	 */
	private void showQuickTrade(TradeMangerExtVO extVO) {
		HQTradeVO hqTradeVO = TradeManagementInterface.getInstance().gethQTradeVO();
		TradeVO tradeVO = hqTradeVO.getTradeVo();
		boolean isSupportM6 = extVO.getTradeVO().isSupportM6();
		TradeUtils.initTradeModeInterface(extVO);
		IssueTradeVO issueTradeVO = new IssueTradeVO();
		issueTradeVO.setMarketId(tradeVO.getMarketId());
		issueTradeVO.setCommodityId(tradeVO.getCommodityId());
		issueTradeVO.setHqMarketId(tradeVO.getHqMarketId());
		// Parses the session id string saved by the login flow, for example "5123" becomes 5123L.
		issueTradeVO.setSessionID(Long.parseLong(extVO.getSessonId()));
		issueTradeVO.setTraderId(extVO.getTradeVO().getTrade());
		issueTradeVO.setBuyOrSell(tradeVO.getBuyOrSell());
		Fragment fragment = null;
		// Mode "10" builds the sale quick view and "1" or "8" the issue quick view; any other mode
		// leaves fragment null.
		if ("10".equals(tradeVO.getMode())) {
			fragment = new SaleHarmonize(isSupportM6).getQuickTradeViewByTradeVO(issueTradeVO,
					tradeVO.getCommodityId(), TradeManagementInterface.getInstance().getI_FrameworkInterface());
		} else if ("1".equals(tradeVO.getMode()) || "8".equals(tradeVO.getMode())) {
			fragment = new IssueHarmonize(isSupportM6).getQuickTradeViewByTradeVO(issueTradeVO,
					tradeVO.getCommodityId(), TradeManagementInterface.getInstance().getI_FrameworkInterface());
		}
		// No quick view is available, so the mode opens in the trade tab, which also finishes this
		// activity.
		if (fragment == null) {
			ProgressDialogCheckTradeFragment.gotoTradeMode(getActivity(), extVO);
			return;
		}
		mLvTraders.setVisibility(View.GONE);
		getView().findViewById(R.id.t_quick_login_title).setVisibility(View.GONE);
		mQuickTradeFragment = fragment;
		// commitAllowingStateLoss lets the replace go ahead even after the state has been saved,
		// at the cost that it may not be restored.
		getChildFragmentManager().beginTransaction().replace(R.id.t_quick_trade_container, fragment)
				.commitAllowingStateLoss();
		// Only a positive default price is passed on to the quick view.
		if (fragment instanceof I_Fragment && tradeVO.getDefaultPrice() > 0) {
			((I_Fragment) fragment).setTradePrice(String.valueOf(tradeVO.getDefaultPrice()));
		}
	}

	@Override
	public void setTradePrice(String price) {
		if (mQuickTradeFragment instanceof I_Fragment) {
			((I_Fragment) mQuickTradeFragment).setTradePrice(price);
		}
	}

	@Override
	public boolean onBackPressed() {
		return mQuickTradeFragment instanceof I_Fragment && ((I_Fragment) mQuickTradeFragment).onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The quote context is cleared only if it still points at this activity, so one set by a
		// newer quote screen is left in place.
		if (MemoryData.getInstance().getHqContext() == getActivity()) {
			MemoryData.getInstance().setHqContext(null);
		}
	}
}
