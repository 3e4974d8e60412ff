/*
 * Runs a trader login off the UI thread and reports the outcome back on it. tradeLoginStart stores
 * the trader in mTraderVO and a fresh session object in mTradeExtVO, shows a progress dialog the
 * user cannot cancel, and then starts a worker thread that runs tradeLogin. That worker sends the
 * user_login request, runs check_user for every trade mode, loads the sale style and saves the
 * local login record. Any failure goes through traderFlowFail, which hides the dialog and shows
 * the message. Success goes through traderFlowComplete, which hides the dialog and calls the
 * subclass's loginSkip, where the subclass reads mTraderVO and mTradeExtVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLoginReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ICheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.SaleHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.util.CheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.util.ReadDeviceID;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeServerUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 交易登录的基类：user_login登录，check_user验证各交易模式权限，保存登录记录，成功后由loginSkip跳转
 */
public abstract class CommonLoginFragment extends BaseFragment implements ITradeFlow {
	/** 正在登录的交易员 */
	protected TradeMangerVO mTraderVO;
	/** 登录成功后的交易员会话 */
	protected TradeMangerExtVO mTradeExtVO;
	/** 本机是否已有该交易员的登录记录 */
	protected boolean mIsRepeatLogin;
	/**
	 * Shown by tradeLoginStart and dismissed on the UI thread by both the success and the failure
	 * path; it stays null until the first login starts.
	 */
	protected Dialog mLoginProgressDialog;
	/**
	 * Fetched in onCreate; closeSoftInputKeyboard does nothing while it is still null.
	 */
	protected InputMethodManager iManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 交易登录成功后的跳转（在UI线程调用）
	 */
	protected abstract void loginSkip();

	/**
	 * 开始登录交易员
	 *
	 * @param traderVO 交易员，带交易密码
	 */
	public void tradeLoginStart(TradeMangerVO traderVO) {
		// Kept in fields so the subclass's loginSkip can read the trader and its new session after
		// the worker finishes.
		mTraderVO = traderVO;
		mTradeExtVO = new TradeMangerExtVO();
		mTradeExtVO.setTradeVO(traderVO);
		final Activity activity = getActivity();
		// Not cancellable, so the dialog stays up for the whole network login; only
		// dismissLoginProgressDialog closes it.
		mLoginProgressDialog = ProgressDialog.show(activity, null, Constants.LOAD_TITLE);
		mLoginProgressDialog.setCancelable(false);
		// The worker uses this local copy, not the field, so a later tradeLoginStart that replaces
		// mTradeExtVO does not change the object this run fills in.
		final TradeMangerExtVO tradeExtVO = mTradeExtVO;
		new ThreadTry() {
			@Override
			public void runTry() {
				// tradeLogin has already reported any failure through traderFlowFail, so only the
				// success case is handled here.
				if (tradeLogin(activity, tradeExtVO)) {
					traderFlowComplete(tradeExtVO);
				}
			}
		}.start();
	}

	/**
	 * 登录流程（工作线程）：失败时调用traderFlowFail并返回false
	 */
	private boolean tradeLogin(Activity activity, final TradeMangerExtVO tradeExtVO) {
		TradeMangerVO traderVO = tradeExtVO.getTradeVO();
		String traderTag = traderVO.getTradeUniqueTag();
		// Fills in the mode list and the login URL on tradeExtVO; with no login URL there is no
		// server to call, so the flow stops before any request is built.
		TradeServerUtil.initNoPhoneModeList(tradeExtVO, null);
		if (tradeExtVO.getLoginModeUrl() == null) {
			traderFlowFail("user_login", null, activity.getString(R.string.tm_no_trade_mode_url), traderTag);
			return false;
		}
		UserLoginReqVO loginReqVO = new UserLoginReqVO();
		loginReqVO.setUserID(traderVO.getTrade());
		loginReqVO.setPassword(traderVO.getTradePwd());
		loginReqVO.setIC(ReadDeviceID.getReadDeviceID(activity));
		// The random key is stored per trader account and market and is sent with the request; a
		// key returned in the response replaces it further down.
		loginReqVO.setRandomKey(TradeLoginUtil.getRandomKey(activity, traderVO.getTrade(), traderVO.getMarketId()));
		UserLoginRepVO loginRepVO = (UserLoginRepVO) new HTTPCommunicate(tradeExtVO.getLoginModeUrl())
				.getResponseVO(loginReqVO);
		// A non-negative retcode is the session id: for example 5123 is stored as the string
		// "5123". A negative value is an error code, cast to int for traderFlowFail.
		long retCode = loginRepVO.getResult().getRetcode();
		// 登录成功时返回码为会话ID
		if (retCode < 0) {
			traderFlowFail("user_login", (int) retCode, loginRepVO.getResult().getMessage(), traderTag);
			return false;
		}
		tradeExtVO.setSessonId(Long.toString(retCode));
		tradeExtVO.setLoginProtocolReturnTraderId(loginRepVO.getResult().getTraderId());
		tradeExtVO.setLoginProtocolReturnTraderNm(loginRepVO.getResult().getTraderName());
		tradeExtVO.setTraderType(loginRepVO.getResult().getUserType());
		// The stored key is only overwritten when the server returns one; otherwise the previous
		// key is kept for the next login.
		if (loginRepVO.getResult().getRandomKey() != null) {
			TradeLoginUtil.setRandomKey(activity, traderVO.getTrade(), traderVO.getMarketId(),
					loginRepVO.getResult().getRandomKey());
		}

		// 验证各交易模式的权限
		final String[] failMessage = new String[1];
		ICheckUser iCheckUser = new ICheckUser() {
			@Override
			public void getTradeUrlFail(String errorMsg) {
				failMessage[0] = errorMsg;
			}

			@Override
			public TradeModeVO checkUserFail(CheckUserRepVO checkUserRepVO, TradeMangerExtVO tradeMangerExtVO,
					TradeModeVO tradeModeVO) {
				failMessage[0] = checkUserRepVO.getResult().getRetMessage();
				if (!TradeUtils.tradeModePermission(tradeModeVO.getTradeModeId(),
						checkUserRepVO.getResult().getRetcode(), tradeMangerExtVO.getTradeVO().isSupportM6())) {
					tradeModeVO.setHasPermission(false);
				}
				return null;
			}
		};
		for (TradeModeVO tradeModeVO : tradeExtVO.getModeList()) {
			// A null result from checkUser also takes the mode's permission away, on top of
			// anything checkUserFail already set.
			if (new CheckUser(iCheckUser, true).checkUser(tradeModeVO, tradeExtVO) == null) {
				tradeModeVO.setHasPermission(false);
			}
		}
		// The whole login fails when TradeLoginUtil.isAllModePermission rejects the permission
		// flags; if no callback recorded a message, the generic no-permission text is shown
		// instead.
		if (!TradeLoginUtil.isAllModePermission(tradeExtVO)) {
			traderFlowFail("check_user", null, failMessage[0] != null ? failMessage[0]
					: activity.getString(R.string.tm_no_trade_permission), traderTag);
			return false;
		}

		// 交易模式初始化，取销售模式
		TradeUtils.initTradeModeInterface(tradeExtVO);
		for (TradeModeVO tradeModeVO : tradeExtVO.getModeList()) {
			// Mode "10" with a URL gets its sale style fetched from that URL; putting the constant
			// first means a null mode id simply does not match.
			if ("10".equals(tradeModeVO.getTradeModeId()) && tradeModeVO.getUrl() != null) {
				tradeExtVO.setSaleStyleVO(new SaleHarmonize(traderVO.isSupportM6()).getSaleStyle(tradeModeVO.getUrl()));
			}
		}

		// 保存登录记录
		mIsRepeatLogin = TradeLoginUtil.updateLocalBindRecord(activity, traderVO);
		return true;
	}

	@Override
	public void traderFlowComplete(TradeMangerExtVO traderVO) {
		final Activity activity = getActivity();
		// The fragment may have been detached while the worker ran; with no activity there is no
		// UI thread to post to, so nothing is shown.
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new ThreadTry() {
			@Override
			public void runTry() {
				dismissLoginProgressDialog();
				// Checked again on the UI thread because the fragment can detach between posting
				// and running.
				if (getActivity() != null) {
					loginSkip();
				}
			}
		});
	}

	/**
	 * 登录失败：提示服务器返回的信息
	 */
	@Override
	public String traderFlowFail(String traderAction, Integer retCode, final String msg, String traderTag) {
		// Called from the login worker thread, so the dialog work is posted to the UI thread. The
		// method returns null in every case.
		final Activity activity = getActivity();
		if (activity == null) {
			return null;
		}
		activity.runOnUiThread(new ThreadTry() {
			@Override
			public void runTry() {
				dismissLoginProgressDialog();
				DialogTool.createConfirmDialog(activity, activity.getString(R.string.t_confirmDialogTitle), msg,
						activity.getString(R.string.t_confirmDialogPositiveBtnName), null, null, null, -1).show();
			}
		});
		return null;
	}

	private void dismissLoginProgressDialog() {
		// Covers both a call made before any login has started and a second dismiss of a dialog
		// already closed.
		if (mLoginProgressDialog != null && mLoginProgressDialog.isShowing()) {
			mLoginProgressDialog.dismiss();
		}
	}

	/**
	 * 关闭软键盘
	 */
	public void closeSoftInputKeyboard() {
		Activity activity = getActivity();
		if (activity == null || iManager == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
			iManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 弹出软键盘
	 */
	public void forceOpenSoftKeyboard(Activity activity, EditText editText) {
		if (activity == null || editText == null) {
			return;
		}
		// Focus is requested first because showSoftInput acts on the view that has input focus.
		editText.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
