/*
 * Takes a trader who is already logged in and, with no screen of its own, checks the trade mode
 * requested by the quote side on a worker thread, then opens that mode in the trade tab.
 * setTradeMangers must be called before onCreate. Only the first entry is used, and it is looked
 * up in the logged-in map by its unique tag. gotoTradeMode is shared with the other quote-to-trade
 * paths once they have a session.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

import java.util.List;

/**
 * 行情进入交易，市场中只有一个已登录的交易员时：不显示界面，验证交易员后打开交易页签中该交易模式的页面，
 * 并关闭行情页面
 */
public class ProgressDialogCheckTradeFragment extends BaseFragment {
	private List<TradeMangerVO> mTradeMangers;
	private Dialog mProgressDialog;

	public void setTradeMangers(List<TradeMangerVO> tradeMangers) {
		mTradeMangers = tradeMangers;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no list or an empty list nothing happens, and no dialog is shown.
		if (mTradeMangers == null || mTradeMangers.size() == 0) {
			return;
		}
		final TradeMangerExtVO extVO = MemoryData.getInstance().getLoginTradesMap()
				.get(mTradeMangers.get(0).getTradeUniqueTag());
		// The trader must already have a session in the logged-in map; otherwise nothing starts.
		if (extVO == null) {
			return;
		}
		mProgressDialog = ProgressDialog.show(getActivity(), null, Constants.LOAD_TITLE);
		new ThreadTry() {
			@Override
			public void runTry() {
				final boolean checked = checkQFTradeMode(extVO);
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new ThreadTry() {
					@Override
					public void runTry() {
						// The dialog is dismissed whether or not the check passed; when it failed,
						// no message is shown.
						mProgressDialog.dismiss();
						if (checked) {
							gotoTradeMode(getActivity(), extVO);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 验证行情要进入的交易模式
	 */
	private boolean checkQFTradeMode(TradeMangerExtVO extVO) {
		// Matching rule: an exact mode id, or "TZSG" matching mode "1" or "8", or "SALESG"
		// matching mode "10". Only the first matching mode in list order is checked; for example
		// "TZSG" with modes ["8","1"] checks mode "8" only.
		String qfTradeMode = MemoryData.getInstance().getQFTradeMode();
		for (TradeModeVO modeVO : extVO.getModeList()) {
			String modeId = modeVO.getTradeModeId();
			if (modeId.equals(qfTradeMode) || ("TZSG".equals(qfTradeMode) && (modeId.equals("1") || modeId.equals("8")))
					|| ("SALESG".equals(qfTradeMode) && modeId.equals("10"))) {
				return TradeUtils.checkUser(modeVO, extVO);
			}
		}
		// No mode matched, so the check fails.
		return false;
	}

	/**
	 * 交易页签中显示该交易员的交易主界面和交易模式页面，切换到交易页签，关闭行情页面
	 */
	static void gotoTradeMode(Activity activity, TradeMangerExtVO extVO) {
		// Copies the session id and trader account into the shared quote-trade object before the
		// trade pages are built.
		String tradeTag = extVO.getTradeVO().getTradeUniqueTag();
		TradeManagementInterface.getInstance().gethQTradeVO().setSession(extVO.getSessonId());
		TradeManagementInterface.getInstance().gethQTradeVO().setTradeId(extVO.getTradeVO().getTrade());
		Fragment modeFragment = TradeUtils.getTradeSystemFragment(extVO, MemoryData.getInstance().getQFTradeMode());
		// Cuts the trade tab's stack back to one page, the main screen at index 0, which is then
		// refreshed for this trader before the mode page is pushed at index 1.
		FragmentsManager.getInstance().backPressFragmentsManagerStack(MemoryData.getInstance().getTradeFragmentManager(), 1);
		Fragment main = FragmentsManager.getInstance().getFragment(0);
		if (main instanceof TradeMainFragment) {
			((TradeMainFragment) main).updateDisplayModeAndAsset(tradeTag);
		}
		if (modeFragment != null) {
			TradeUtils.addFragmentShowOperty(modeFragment, MemoryData.getInstance().getTradeFragmentManager(), 1);
		}
		// Switches to the trade tab and finishes the quote activity, so the caller must pass a
		// live activity.
		MemoryData.getInstance().getI_FrameworkInterface().setTradeTrue();
		activity.finish();
	}
}
