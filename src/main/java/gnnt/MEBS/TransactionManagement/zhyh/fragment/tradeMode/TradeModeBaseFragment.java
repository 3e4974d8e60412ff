/*
 * Shared logic for trade-mode panels. A subclass's click handler calls gotoModeView with its mode
 * id. The base class checks that mode on a worker thread and, back on the UI thread, asks the
 * subclass's getModeView for the page to open. The no-op hooks let the main screen pass settings
 * to any panel without knowing its type.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.View;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * 交易主界面中一个交易模式的功能面板的基类
 */
public class TradeModeBaseFragment extends Fragment {
	/**
	 * Must be set through setTradeMain before any click, since gotoModeView reads the current
	 * trader from it directly.
	 */
	protected TradeMainFragment mTradeMainFragment;
	/** 本面板的交易模式 */
	protected TradeModeVO ModeVO;

	public void setTradeMain(TradeMainFragment main) {
		this.mTradeMainFragment = main;
	}

	/**
	 * 直销挂单方式：-1 不设置，0 买卖，1 买，2 卖
	 */
	public void pendingOrderDirectSell(int style) {
	}

	/**
	 * 销售模式（是否支持买入挂单等）
	 */
	public void isSupportBuyPendingOrder(SaleStyleVO saleStyleVO) {
	}

	/**
	 * M6银行方式
	 */
	public void m6BankStyle(int style) {
	}

	/**
	 * 显示提货单管理网页入口
	 */
	public void displayWebUrlFragment() {
	}

	/**
	 * 点击功能键：在工作线程验证当前交易员的该交易模式（失败时由交易主界面提示），按当前交易员初始化各交易模式，
	 * 然后在交易页面中打开该功能键的页面（getModeView）。当前交易员没有该交易模式时不做任何事
	 */
	protected void gotoModeView(String tradeModeId, final View view) {
		final TradeMangerExtVO tradeMangerExtVO = mTradeMainFragment.getCurrentTrade();
		// Cleared first, so a mode found on an earlier click cannot pass when the current trader
		// lacks this one.
		ModeVO = null;
		for (TradeModeVO tradeModeVO : tradeMangerExtVO.getModeList()) {
			if (tradeModeVO.getTradeModeId().equals(tradeModeId)) {
				ModeVO = tradeModeVO;
				break;
			}
		}
		if (ModeVO == null) {
			return;
		}
		// Copied into a final local so the thread keeps this click's mode even if a later click
		// changes the field.
		final TradeModeVO modeVO = ModeVO;
		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, Constants.LOAD_TITLE);
		// Back can close the progress dialog, but that does not stop the worker thread.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		new ThreadTry() {
			@Override
			public void runTry() {
				// A non-null result from the main fragment counts as the mode being checked. Only
				// then are the trade-mode interfaces set up for this trader.
				final boolean checked = mTradeMainFragment.queryMemoryDataTradeMode(modeVO) != null;
				if (checked) {
					TradeUtils.initTradeModeInterface(tradeMangerExtVO);
				}
				Activity activity = getActivity();
				// Once the fragment is detached there is no activity to post back to, so the
				// thread ends here.
				if (activity == null) {
					return;
				}
				// ThreadTry is passed as a Runnable, so exceptions in the UI step are logged as
				// well.
				activity.runOnUiThread(new ThreadTry() {
					@Override
					public void runTry() {
						progressDialog.dismiss();
						// Nothing opens if the check failed or the fragment left its activity
						// while the worker ran.
						if (!checked || !isAdded()) {
							return;
						}
						Fragment fragment = getModeView(view);
						// 没有对应页面的功能键不打开页面
						if (fragment != null) {
							TradeUtils.addFragmentShowOperty(fragment, MemoryData.getInstance().getTradeFragmentManager(), 1);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 功能键对应的模块页面，由面板实现
	 *
	 * @return 没有对应页面时为null
	 */
	protected Fragment getModeView(View view) {
		// Default null means panels that do not override this never open a page.
		return null;
	}
}
