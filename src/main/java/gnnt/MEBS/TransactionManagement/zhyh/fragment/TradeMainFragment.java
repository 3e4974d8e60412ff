/*
 * Runs the main trading screen for one logged-in trader taken from MemoryData's login map: market
 * and member details, one child fragment per trade mode, and an asset summary of equity, total
 * profit/loss and profit ratio. Lifecycle callbacks and trader switches select the trader with
 * updateCurrentTrade, build mode fragments in initFragment, set their visibility in
 * displayModeFragment, then start background threads that check permissions and fetch assets over
 * HTTP; results return to the UI through the shared Handler or runOnUiThread. Two popups share one
 * item listener and one dismiss listener for switching traders.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.Task.CheckTraderLogonThread;
import gnnt.MEBS.TransactionManagement.zhyh.Task.MessagSysQueryThread;
import gnnt.MEBS.TransactionManagement.zhyh.VO.ModeAssetVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeInitDataVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.AssetDataQueryReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.MyAssetReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.NoticeShowReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.AssetDataQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.MyAssetRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.NoticeShowRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MoreAcctBindActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MoreAcctLoginActivity;
import gnnt.MEBS.TransactionManagement.zhyh.adapter.HqTradeLoginAdapter;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.DialogControl;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.NegativeBtnCustomListener;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.TradeMainInputProtectedFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.BankInterfaceFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.DirectSellM3Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.IssueFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.QuoteFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.SaleM3Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.TiaoQiFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.TimeBargainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.BankInterfaceM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.DirectSellM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.IssueM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.QuoteM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.ReactM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.SaleM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.TimeBargainM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IBindTraderViewsRefresh;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ICheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.IssueHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.QuoteHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.TiaoQiHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.TimerBargainHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.util.CheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.HQTradersComparator;
import gnnt.MEBS.TransactionManagement.zhyh.util.ImageLoaderUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 主界面
 */
public class TradeMainFragment extends CommonLoginFragment implements IBindTraderViewsRefresh {
    /**
     * Log tag passed to every GnntLog call in this class.
     */
    private final String tag = TradeMainFragment.class.getName();

    /**
     * Traders offered by both switch popups, rebuilt in place by updateLoginTrades. The center
     * adapter reads this field directly and the bottom adapter is built over the same list
     * instance, so the list must be cleared and refilled rather than replaced, or the bottom popup
     * would keep showing the old entries.
     */
    private List<TradeMangerVO> mLoginTrades;
    /**
     * Set only by updateCurrentTrade, and only when the tag is present in MemoryData's login map.
     * Background threads also read it, which is why both asset methods copy it into a local before
     * any network call.
     */
    private TradeMangerExtVO mCurrentTrade; // 当前选择交易员
    private HqTradeLoginAdapter mHqTradeLoginAdapter;
    /**
     * Read from string resources in onCreate and put in front of the member name in updateDisplay.
     */
    private String mOpenAcctMemberPrefix;
    /**
     * Root of the inflated layout; both popups use it as the anchor for showAtLocation.
     */
    private View viewRoot;

    private TextView mTvChangeTradePwd, mTvTitleCenter, mTvTransMarketName;
    private TextView mTvTranMemberName, mTvTransAcct;
    private TextView mTvDqqyText, mTvZykText, mTvYkblText;
    private TextView mTvTradeExit, mTvMultipleAcctLogin;
    private TextView mTvAddNewTrade;
    private ImageView mIvMarket, mIvMember, mIvMemberPhone, mIvTradeSwitch;
    /**
     * Created with the fragment, so its posts run on the thread that built the fragment;
     * background threads use it to touch views.
     */
    private Handler handler = new Handler();

    // 模式Fragment
    private FrameLayout mFSale, mFlIssue, mFlQuote, mFlReact, mFlDirectSell, mFlTimeBargain, mFlTiaoQi, mFlBank;
    /**
     * Each field stays null unless initFragment found a real manager for that mode, that is, one
     * that is not an ITraderManagerEmpty. displayModeFragment treats non-null as the condition for
     * showing the matching container.
     */
    private TradeModeBaseFragment mSaleFragment, mIssueFragment, mQuoteFragment, mTimeBargainFragment;
    private TradeModeBaseFragment mTiaoQiFragment, mBankFragment, mReactFragment, mDirectSellFragment;
    /**
     * mProtectedPwd is the protection password used to decode stored bound-trader passwords, and
     * loginSkip copies it into MemoryData; mTraderTag records the unique tag of the trader last
     * shown by updateDisplay.
     */
    private String mProtectedPwd, mTraderTag;
    /**
     * When true, the next updateDisplay shows the open-bind tip once, provided multi-trader login
     * is allowed, and then resets the flag.
     */
    private boolean mIsDisplayBindTipDialog = false;
    // 切换帐号PopupWindow
    private PopupWindow mPopWinTradeSwitchCenter, mPopWinTradeSwitchBottom;
    /**
     * List view of the bottom popup. displayHqTraderSwitch measures it again each time the popup
     * opens.
     */
    ListView tradeSwitchBottomlistView;

    /**
     * List of the center popup. Its rows come from MultiAcctLoginAdapter and its clicks go to the
     * shared itemClickListener.
     */
    private ListView mLvTradeSwitch;
    private MultiAcctLoginAdapter multiTradeLoginAdapter;

    /**
     * Protection-password input fragment. It is kept so that isDisplayPopupWindow can report it
     * while visible.
     */
    private TradeMainInputProtectedFragment keyboard;
    /**
     * Confirm dialogs that DialogTradeOnClickListener tells apart by reference, to know which
     * question was answered.
     */
    private Dialog mDialogIsOpenBind, mDialogUmwrapAll;

    /**
     * Per-mode asset entries from the last successful M3 response. They are written on a
     * background thread in callAssetProtocolM3.
     */
    private List<MyAssetRepVO.MyAssetMode> myAssetModes;

    /**
     * Polling threads started in onViewCreated and stopped with pleaseStop in onDestroy.
     */
    private MessagSysQueryThread messagSysQueryThread;
    private CheckTraderLogonThread checkTraderLogonThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The arguments are kept before anything else because onCreateView reads "isLoadMode"
            // and "tradeTag" from this bundle.
            bundle = getArguments();
            mLoginTrades = new ArrayList<>();
            // Filled here so that the adapters created later in onCreateView already have rows to
            // show.
            updateLoginTrades();
            mOpenAcctMemberPrefix = getActivity().getString(R.string.t_open_acct_member_prefix);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is logged and the fragment carries on with whatever state was set before
            // the exception.
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_trade_main, container, false);
        try {
            viewRoot = view;
            initView(view);
            // A skip-failure tip left in MemoryData is shown once and then cleared, so neither a
            // later view creation nor loadTradeMode repeats it.
            if (MemoryData.getInstance().getSkipFailTip() != null) {
                DialogTool.createConfirmDialog(getActivity(),
                        getActivity().getString(R.string.t_confirmDialogTitle), MemoryData.getInstance()
                                .getSkipFailTip(), getActivity().getString(
                                R.string.t_confirmDialogPositiveBtnName), null, null,
                        null, -1).show();
                MemoryData.getInstance().setSkipFailTip(null);
            }
            // The saved login list is read off the main thread and applied through handler. With
            // more than one saved trader, the switch icon replaces the multi-account login link;
            // when MemoryData forbids multi-trader login, both are hidden whatever the count.
            new ThreadTry() {
                @Override
                public void runTry() {
                    final List list = TradeUtils.tradesQuerySharedPreferences2(getActivity(),
                            "trade_login_local_encode");
                    handler.post(new ThreadTry() {
                        @Override
                        public void runTry() {
                            if (list.size() > 1) {
                                mIvTradeSwitch.setVisibility(View.VISIBLE);
                                mTvMultipleAcctLogin.setVisibility(View.GONE);
                            } else {
                                mIvTradeSwitch.setVisibility(View.GONE);
                                mTvMultipleAcctLogin.setVisibility(View.VISIBLE);
                            }
                            if (!MemoryData.getInstance().isAllowMultiTraderLogin()) {
                                mIvTradeSwitch.setVisibility(View.GONE);
                                mTvMultipleAcctLogin.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }.start();
            // Both popups are built once per view here; displayTraderSwitch and
            // displayHqTraderSwitch only refresh their rows and show them.
            initCenterPopupWindow();
            initBottomPopupWindow();
            // An "isLoadMode" of false, or a missing key, since getBoolean then returns false,
            // takes the initData path of permission check and asset refresh. Otherwise
            // initDataLoadMode also runs loadTradeMode to continue into a pending trade system.
            if (bundle != null && !bundle.getBoolean("isLoadMode")) {
                initData(bundle.getString("tradeTag"));
            } else {
                initDataLoadMode(bundle.getString("tradeTag"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The threads start only once the view exists, and onDestroy stops them and clears the
        // references.
        messagSysQueryThread = new MessagSysQueryThread();
        messagSysQueryThread.start();
        checkTraderLogonThread = new CheckTraderLogonThread();
        checkTraderLogonThread.start();
        requestNotice();
    }

    /**
     * On a background thread, checks the trader against its message-system mode, then sends a
     * NoticeShowReqVO carrying the trader id and session. A dialog appears only when the return
     * code is non-negative and a notice id is present.
     */
    private void requestNotice() {
        new ThreadTry() {
            @Override
            public void runTry() {
                // The result of this check is not inspected; the notice request below goes out
                // whatever it returns.
                new CheckUser(null, false, true).checkUser(mCurrentTrade.getMessageSysModeVO(), mCurrentTrade);
                HTTPCommunicate httpCommunicateMode = mCurrentTrade.getMessageSysModeVO().getHttpCommunicateMode();
                NoticeShowReqVO noticeReq = new NoticeShowReqVO();
                noticeReq.setUserID(mCurrentTrade.getTradeVO().getTrade());
                noticeReq.setSessionID(mCurrentTrade.getSessonId());
                final NoticeShowRepVO repVO = (NoticeShowRepVO) httpCommunicateMode.getResponseVO(noticeReq);
                if (repVO.getResult().getRetCode() >= 0 && !TextUtils.isEmpty(repVO.getResult().getNoticeID())) {
                    // The network call can outlast the fragment, so a null activity means it was
                    // detached and the dialog is skipped.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new NoticeDialogFragment().show(getChildFragmentManager(), repVO.getResult());
                            }
                        });
                }
            }
        }.start();
    }

    /**
     * Chooses the M6 report protocol or the per-mode M3 protocol from isSupportM6. Any exception,
     * including a NumberFormatException from an unparsable amount, shows "--" in the three asset
     * fields. It makes blocking network calls, so every caller in this class runs it on a
     * background thread.
     */
    private void updateAsset() {
        try {
            if (mCurrentTrade.getTradeVO().isSupportM6()) {
                callAssetProtocolM6();
            } else {
                callAssetProtocolM3();
            }
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
            assetExceptionDisplay();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            // TradeUtils is told the new hidden state first. Assets are refreshed only when the
            // fragment becomes visible again.
            TradeUtils.InvalidTradeMainTraderState(hidden);
            if (!hidden) {
                assetValuation();
            }
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Together with onHiddenChanged, this refreshes assets both after a lifecycle restart and
        // after being shown again within the same fragment manager.
        assetValuation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Popups are closed and the global dialog is dismissed and unregistered, so neither
            // stays attached after the fragment is gone.
            closeAllPopupWindow();
            if (DialogControl.getGlobalDialog() != null) {
                DialogControl.getGlobalDialog().dismiss();
                DialogControl.setGlobalDialog(null);
            }
            if (messagSysQueryThread != null) {
                messagSysQueryThread.pleaseStop();
                messagSysQueryThread = null;
            }
            if (checkTraderLogonThread != null) {
                checkTraderLogonThread.pleaseStop();
                checkTraderLogonThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    /**
     * Rebuilds mLoginTrades. Traders stored in "trade_bind_local" are flagged bound and the
     * unbound ones are flagged false. Without a QF market id in MemoryData, every bound trader is
     * added, followed by every unbound one.
     */
    private void updateLoginTrades() {
        mLoginTrades.clear();
        List<TradeMangerVO> bindTrades = TradeUtils.tradesQuerySharedPreferences2(getActivity(), "trade_bind_local");
        for (TradeMangerVO tradeMangerVO : bindTrades) {
            tradeMangerVO.setIsBind(true);
        }
        List<TradeMangerVO> tradeUnbindVO = TradeUtils.tradesQueryNOBindSharedPreferences(getActivity());
        for (TradeMangerVO tradeMangerVO : tradeUnbindVO) {
            tradeMangerVO.setIsBind(false);
        }

        // With a QF market id set, only that market's traders stay: bound ones only if a
        // protection password is held in memory, unbound ones only if already in the login map.
        // Example: two bound and one unlogged unbound trader of that market with no protection
        // password give an empty list.
        if (MemoryData.getInstance().getQfMarketID() != null) {
            if (MemoryData.getInstance().getProtectPwd() != null) {
                for (TradeMangerVO vo : bindTrades) {
                    if (vo.getMarketId().equals(MemoryData.getInstance().getQfMarketID())) {
                        mLoginTrades.add(vo);
                    }
                }
            }
            for (TradeMangerVO vo : tradeUnbindVO) {
                if (vo.getMarketId().equals(MemoryData.getInstance().getQfMarketID()) &&
                        MemoryData.getInstance().getLoginTradesMap().get(vo.getTradeUniqueTag()) != null) {
                    mLoginTrades.add(vo);
                }
            }
        } else {
            for (TradeMangerVO vo : bindTrades) {
                mLoginTrades.add(vo);
            }
            for (TradeMangerVO vo : tradeUnbindVO) {
                mLoginTrades.add(vo);
            }
        }
    }

    private void callAssetProtocolM6() {
        // One trader is read for the whole refresh, even if the selection changes meanwhile.
        final TradeMangerExtVO mCurrentTrade = this.mCurrentTrade;
        // The report endpoint is built lazily and cached on the trader, so later refreshes reuse
        // the same TradeModeVO and its HTTP channel.
        TradeModeVO reportModeVO = mCurrentTrade.getReportModeVO();
        if (reportModeVO == null) {
            reportModeVO = new TradeModeVO();
            // The URL is the login mode's host as returned by IpUtil.getIP, followed by the report
            // servlet path.
            String reportUrl = IpUtil.getIP(mCurrentTrade.getLoginModeUrl()) + "/report-frontend/mobileHttpServlet";
            reportModeVO.setHttpCommunicateMode(reportUrl, false);
            mCurrentTrade.setReportModeVO(reportModeVO);
        }
        // A null result means the check failed; the method returns and leaves the asset fields as
        // they were.
        final TradeModeVO checkUserTM = new CheckUser(null).checkUser(reportModeVO, mCurrentTrade);
        if (checkUserTM == null) {
            return;
        }
        final HTTPCommunicate communicateMode = reportModeVO.getHttpCommunicateMode();
        AssetDataQueryReqVO assetDataQueryReqVO = new AssetDataQueryReqVO();
        assetDataQueryReqVO.setUserId(mCurrentTrade.getTradeVO().getTrade());
        assetDataQueryReqVO.setSessionId(mCurrentTrade.getSessonId());
        final AssetDataQueryRepVO responseVO = (AssetDataQueryRepVO) communicateMode.getResponseVO(assetDataQueryReqVO);
        // A non-negative return code counts as success; anything else is logged with the trader id
        // and URL and shows "--".
        if (responseVO.getResult().getRetcode() >= 0) {
            String equity = responseVO.getResult().getEquity();
            String sTotalProfitLoss = responseVO.getResult().getTotalProfitLoss();
            String sTotalLoan = responseVO.getResult().getTotalLoan();

            // An empty or null string counts as 0. A non-numeric string throws, and updateAsset
            // then shows "--".
            double dEquity = !TextUtils.isEmpty(equity) ? Double.parseDouble(equity) : 0;
            double dTotalProfitLoss = !TextUtils.isEmpty(sTotalProfitLoss) ? Double.parseDouble(sTotalProfitLoss) : 0;
            double dTotalLoan = !TextUtils.isEmpty(sTotalLoan) ? Double.parseDouble(sTotalLoan) : 0;

            // The ratio is profit/loss over total loan, or 0 when there is no loan. Example: 150
            // over 3000 gives 0.05, which MyThreadAsset shows as 5.00%.
            double totalRate = (dTotalLoan > 0) ? dTotalProfitLoss / dTotalLoan : 0;
            // Results are posted only if the selection has not changed since the refresh began;
            // otherwise the previous trader's numbers would overwrite the new trader's screen.
            if (mCurrentTrade == this.mCurrentTrade)
                getActivity().runOnUiThread(new MyThreadAsset(dEquity, dTotalProfitLoss, totalRate));
        } else {
            GnntLog.e(tag, "m6资金计算失败");
            GnntLog.e(tag, "交易员" + mCurrentTrade.getTradeVO().getTrade());
            GnntLog.e(tag, "url" + IpUtil.getIP(mCurrentTrade.getLoginModeUrl()) + "/report-frontend/mobileHttpServlet");
            GnntLog.e(tag, "message" + responseVO.getResult().getRetMessage());
            if (mCurrentTrade == this.mCurrentTrade)
                assetExceptionDisplay();
        }
    }

    private void callAssetProtocolM3() {
        // One trader is read for the whole refresh, even if the selection changes meanwhile.
        final TradeMangerExtVO mCurrentTrade = this.mCurrentTrade;
        // The response is cached on the trader after the first success, so later refreshes skip
        // this request and only re-query the per-mode funds.
        MyAssetRepVO myAssetRepVO = mCurrentTrade.getMyAssetRepVO();
        if (myAssetRepVO == null) {
            // The query goes to the address from MemoryData's getZyhUrl, carrying the sfsbm code,
            // the trader's market id and the session id held in MemoryData.
            HTTPCommunicate myAssetHTTP = new HTTPCommunicate(MemoryData.getInstance().getZyhUrl());
            MyAssetReqVO myAssetReqVO = new MyAssetReqVO();
            myAssetReqVO.setSFSBM(MemoryData.getInstance().getSfsbm());
            myAssetReqVO.setSCBH(mCurrentTrade.getTradeVO().getMarketId());
            myAssetReqVO.setSESSIONID(Long.toString(MemoryData.getInstance().getZhyhSessionID()));
            myAssetRepVO = (MyAssetRepVO) myAssetHTTP.getResponseVO(myAssetReqVO);
            // Only a successful response is cached, so a failure is retried on the next refresh.
            if (myAssetRepVO.getResult().getRetCode() >= 0) {
                mCurrentTrade.setMyAssetRepVO(myAssetRepVO);
            }
        }
        // With a negative return code, the method ends without touching the display, so the
        // previous values stay on screen.
        if (myAssetRepVO.getResult().getRetCode() >= 0) {
            myAssetModes = myAssetRepVO.getResultList().getAssetModelInfoList();
            List<ModeAssetVO> moneyList = new ArrayList<>();
            boolean isFinish = true;
            // Each listed mode is handled only if the trader has permission for it; a missing
            // permission skips the mode, and mode ids matching no branch are ignored. Each handled
            // mode becomes one ModeAssetVO carrying its funds, fund-account number and a pxh
            // value.
            for (MyAssetRepVO.MyAssetMode myAssetMode : myAssetModes) {
                ModeAssetVO modeAssetVO;
                if (myAssetMode.getJYMSBH().equals("10")) {//直供
                    if (!TradeUtils.tradeModePermissionWithTag(mCurrentTrade, myAssetMode.getJYMSBH())) {
                        continue;
                    }
                    // Mode "10", labelled 直供 in the code, gets its fund from the M3 sale manager
                    // using that mode's init data, and its entry takes pxh 0.
                    TradeModeInitDataVO tradeModeInitDataVO = TradeUtils.tradeModeInterfaceInitData(mCurrentTrade, "10");
                    TradeModeManagerM3 tradeModeManagerM3 = new TradeModeManagerM3();
                    FundVO fundVO = tradeModeManagerM3.saleManager().getFund(tradeModeInitDataVO.getTraderVo(), tradeModeInitDataVO.getUrl());
                    // A null or unsuccessful fund result stops the whole loop with isFinish false,
                    // so partial totals are discarded and "--" is shown.
                    if (fundVO != null && fundVO.getIsSuccess()) {
                        modeAssetVO = new ModeAssetVO();
                        modeAssetVO.setRealfunds(fundVO.getRealfunds());
                        modeAssetVO.setFloatPL(fundVO.getFloatPL());
                        modeAssetVO.setCapital(fundVO.getCapital());
                        modeAssetVO.setHoldfunds(fundVO.getHoldfunds());
                        modeAssetVO.setZjcbh(myAssetMode.getZJCBH());
                        modeAssetVO.setTradeModeNm("直供");
                        modeAssetVO.setPxh(0);
                        moneyList.add(modeAssetVO);
                        GnntLog.e(tag, "直供取值" + modeAssetVO.toString());
                    } else {
                        isFinish = false;
                        GnntLog.e(tag, "直供资金接口取值失败");
                        break;
                    }
                } else if (myAssetMode.getJYMSBH().equals("1") || myAssetMode.getJYMSBH().equals("8")) {//投资品
                    if (!TradeUtils.tradeModePermissionWithTag(mCurrentTrade, myAssetMode.getJYMSBH())) {
                        continue;
                    }
                    TradeModeInitDataVO tradeModeInitDataVO = TradeUtils.tradeModeInterfaceInitData(mCurrentTrade, "1");
                    IssueHarmonize issueHarmonize = new IssueHarmonize(mCurrentTrade.getTradeVO().isSupportM6());
                    FundVO fundVO = issueHarmonize.getFund(tradeModeInitDataVO.getTraderVo(), tradeModeInitDataVO.getUrl());
                    if (fundVO != null && fundVO.getIsSuccess()) {
                        modeAssetVO = new ModeAssetVO();
                        modeAssetVO.setRealfunds(fundVO.getRealfunds());
                        modeAssetVO.setFloatPL(fundVO.getFloatPL());
                        modeAssetVO.setCapital(fundVO.getCapital());
                        modeAssetVO.setHoldfunds(fundVO.getHoldfunds());
                        modeAssetVO.setZjcbh(myAssetMode.getZJCBH());
                        modeAssetVO.setTradeModeNm("投资品");
                        modeAssetVO.setPxh(1);
                        moneyList.add(modeAssetVO);
                        GnntLog.e(tag, "投资品取值" + modeAssetVO.toString());
                    } else {
                        isFinish = false;
                        GnntLog.e(tag, "投资品资金接口取值失败");
                        break;
                    }
                } else if (myAssetMode.getJYMSBH().equals("3")) {//报价
                    if (!TradeUtils.tradeModePermissionWithTag(mCurrentTrade, myAssetMode.getJYMSBH())) {
                        continue;
                    }
                    TradeModeInitDataVO tradeModeInitDataVO = TradeUtils.tradeModeInterfaceInitData(mCurrentTrade, "3");
                    QuoteHarmonize quoteHarmonize = new QuoteHarmonize(mCurrentTrade.getTradeVO().isSupportM6());
                    // This harmonizer takes the trader id and session id as separate arguments
                    // instead of the TraderVO used by the other modes.
                    FundVO fundVO = quoteHarmonize.getFund(tradeModeInitDataVO.getTraderVo().getTraderId(), tradeModeInitDataVO.getTraderVo().getSessionID(), tradeModeInitDataVO.getUrl());
                    if (fundVO != null && fundVO.getIsSuccess()) {
                        modeAssetVO = new ModeAssetVO();
                        modeAssetVO.setRealfunds(fundVO.getRealfunds());
                        modeAssetVO.setFloatPL(fundVO.getFloatPL());
                        modeAssetVO.setCapital(fundVO.getCapital());
                        modeAssetVO.setHoldfunds(fundVO.getHoldfunds());
                        modeAssetVO.setZjcbh(myAssetMode.getZJCBH());
                        modeAssetVO.setTradeModeNm("报价");
                        modeAssetVO.setPxh(3);
                        moneyList.add(modeAssetVO);
                        GnntLog.e(tag, "报价" + modeAssetVO.toString());
                    } else {
                        isFinish = false;
                        GnntLog.e(tag, "报价资金接口取值失败");
                        break;
                    }
                } else if (myAssetMode.getJYMSBH().equals("12")) {//购销
                    if (!TradeUtils.tradeModePermissionWithTag(mCurrentTrade, myAssetMode.getJYMSBH())) {
                        continue;
                    }
                    TradeModeInitDataVO tradeModeInitDataVO = TradeUtils.tradeModeInterfaceInitData(mCurrentTrade, "12");
                    TradeModeManagerM3 tradeModeManagerM3 = new TradeModeManagerM3();
                    FundVO fundVO = tradeModeManagerM3.directSellManager().getFund(tradeModeInitDataVO.getTraderVo(), tradeModeInitDataVO.getUrl());
                    if (fundVO != null && fundVO.getIsSuccess()) {
                        modeAssetVO = new ModeAssetVO();
                        modeAssetVO.setFloatPL(fundVO.getFloatPL());
                        modeAssetVO.setCapital(fundVO.getCapital());
                        modeAssetVO.setHoldfunds(fundVO.getHoldfunds());
                        modeAssetVO.setRealfunds(fundVO.getRealfunds());
                        modeAssetVO.setZjcbh(myAssetMode.getZJCBH());
                        // Mode "12" is the one mode that also records BH on its entry.
                        modeAssetVO.setBh(myAssetMode.getBH());
                        modeAssetVO.setTradeModeNm("购销");
                        modeAssetVO.setPxh(4);
                        moneyList.add(modeAssetVO);
                    } else {
                        isFinish = false;
                        GnntLog.e(tag, "购销资金接口没有正常返回数据");
                        break;
                    }
                } else if (myAssetMode.getJYMSBH().equals("4")) {//订单
                    if (!TradeUtils.tradeModePermissionWithTag(mCurrentTrade, myAssetMode.getJYMSBH())) {
                        continue;
                    }
                    TradeModeInitDataVO tradeModeInitDataVO = TradeUtils.tradeModeInterfaceInitData(mCurrentTrade, "4");
                    TimerBargainHarmonize timerBargainHarmonize = new TimerBargainHarmonize(mCurrentTrade.getTradeVO().isSupportM6());
                    FundVO fundVO = timerBargainHarmonize.getFund(tradeModeInitDataVO.getTraderVo(), tradeModeInitDataVO.getUrl());
                    if (fundVO != null && fundVO.getIsSuccess()) {
                        modeAssetVO = new ModeAssetVO();
                        modeAssetVO.setRealfunds(fundVO.getRealfunds());
                        modeAssetVO.setFloatPL(fundVO.getFloatPL());
                        modeAssetVO.setCapital(fundVO.getCapital());
                        modeAssetVO.setHoldfunds(fundVO.getHoldfunds());
                        modeAssetVO.setZjcbh(myAssetMode.getZJCBH());
                        modeAssetVO.setTradeModeNm("订单");
                        modeAssetVO.setPxh(5);
                        moneyList.add(modeAssetVO);
                        GnntLog.e(tag, "订单" + modeAssetVO.toString());
                    } else {
                        isFinish = false;
                        GnntLog.e(tag, "订单资金接口取值失败");
                        break;
                    }
                } else if (myAssetMode.getJYMSBH().equals("9")) {//调期
                    if (!TradeUtils.tradeModePermissionWithTag(mCurrentTrade, myAssetMode.getJYMSBH())) {
                        continue;
                    }
                    TradeModeInitDataVO tradeModeInitDataVO = TradeUtils.tradeModeInterfaceInitData(mCurrentTrade, "9");
                    TiaoQiHarmonize tiaoQiHarmonize = new TiaoQiHarmonize(mCurrentTrade.getTradeVO().isSupportM6());
                    FundVO fundVO = tiaoQiHarmonize.getFund(tradeModeInitDataVO.getTraderVo(), tradeModeInitDataVO.getUrl());
                    if (fundVO != null && fundVO.getIsSuccess()) {
                        modeAssetVO = new ModeAssetVO();
                        modeAssetVO.setRealfunds(fundVO.getRealfunds());
                        modeAssetVO.setFloatPL(fundVO.getFloatPL());
                        modeAssetVO.setCapital(fundVO.getCapital());
                        modeAssetVO.setHoldfunds(fundVO.getHoldfunds());
                        modeAssetVO.setZjcbh(myAssetMode.getZJCBH());
                        modeAssetVO.setTradeModeNm("调期");
                        modeAssetVO.setPxh(6);
                        moneyList.add(modeAssetVO);
                        GnntLog.e(tag, "调期" + modeAssetVO.toString());
                    } else {
                        isFinish = false;
                        GnntLog.e(tag, "调期资金接口取值失败");
                        break;
                    }
                }
            }
            // Totals are computed only when every handled mode returned a fund.
            if (isFinish) {
                // The list is ordered by ModeAssetVO's own comparison. That order matters below,
                // because the first entry seen for each fund account is the one counted at full
                // capital.
                Collections.sort(moneyList);
                double totalFloatPL = 0;//浮动盈亏
                for (ModeAssetVO modeAssetVO : moneyList) {
                    totalFloatPL += modeAssetVO.getFloatPL();
                }
                double dTotalHoldfunds = 0;//总保证金
                for (ModeAssetVO modeAssetVO : moneyList) {
                    dTotalHoldfunds += modeAssetVO.getHoldfunds();
                }
                // The ratio is total floating P/L over total margin, or 0 when the margin is 0.
                // Example: -200 over 4000 gives -0.05, shown as -5.00% in green.
                double totalRate = dTotalHoldfunds != 0 ? totalFloatPL / dTotalHoldfunds : 0;
                {//按资金账户去重计算总额
                    // Capital is counted in full once per fund account. Later entries of the same
                    // account add only capital minus realfunds. Example: account A entries
                    // (capital 10000, realfunds 6000) then (10000, 7000), plus account B (2000,
                    // 500), total 10000 + 3000 + 2000 = 15000.
                    double realTotalFunds = 0;
                    List<String> zjcbhs = new ArrayList<>();
                    for (ModeAssetVO modeAssetVO : moneyList) {
                        if (zjcbhs.contains(modeAssetVO.getZjcbh())) {
                            realTotalFunds += modeAssetVO.getCapital() - modeAssetVO.getRealfunds();
                        } else {
                            zjcbhs.add(modeAssetVO.getZjcbh());
                            realTotalFunds += modeAssetVO.getCapital();
                        }
                    }
                    // As in the M6 path, results for a trader that is no longer selected are
                    // dropped.
                    if (mCurrentTrade == this.mCurrentTrade)
                        getActivity().runOnUiThread(new MyThreadAsset(realTotalFunds, totalFloatPL, totalRate));
                }
            } else if (mCurrentTrade == this.mCurrentTrade) {
                assetExceptionDisplay();
            }
        }
    }

    /**
     * Callers may run on background threads, so resetting the fields goes through handler.
     */
    private void assetExceptionDisplay() {
        handler.post(new ThreadTry() {
            @Override
            public void runTry() {
                setAssetTextNoData();
            }
        });
    }

    /**
     * Touches views directly, so it must run on the main thread; itemClickListener calls it there
     * directly.
     */
    private void setAssetTextNoData() {
        mTvDqqyText.setText("--");
        mTvZykText.setText("--");
        mTvYkblText.setText("--");
    }

    /**
     * 与服务端通讯交易员权限
     *
     * @param tradeModeVO
     * @return tradeModeVO为空或验证失败返回null
     */
    private TradeModeVO postIQTTradeModeURLSession2(TradeModeVO tradeModeVO) {
        // A null mode is skipped without a server call; otherwise the check runs silently and can
        // only clear the mode's permission flag.
        if (tradeModeVO == null) {
            return null;
        }
        return checkUserNoTip(tradeModeVO);
    }

    /**
     * 主界面交易员权限判断
     */
    private TradeModeVO checkUser(TradeModeVO tradeModeVO) {
        // On a failed check, checkFailTip posts a dialog and the null return marks the failure to
        // the caller. A failed URL lookup posts a confirm dialog with the message.
        ICheckUser checkUserInterface = new ICheckUser() {
            @Override
            public TradeModeVO checkUserFail(CheckUserRepVO checkRep, TradeMangerExtVO tradeExt, TradeModeVO modeVO) {
                checkFailTip(modeVO, checkRep);
                return null;
            }

            @Override
            public void getTradeUrlFail(final String message) {
                handler.post(new ThreadTry() {
                    @Override
                    public void runTry() {
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.t_confirmDialogTitle), message, getActivity().getString(
                                        R.string.t_confirmDialogPositiveBtnName), "", null, null, -1).show();
                    }
                });
            }
        };
        CheckUser checkUser = new CheckUser(checkUserInterface);
        // The check always runs against the trader held in mCurrentTrade at call time.
        return checkUser.checkUser(tradeModeVO, mCurrentTrade);
    }

    /**
     * 不弹出错误框
     */
    private TradeModeVO checkUserNoTip(TradeModeVO tradeModeVO) {
        ICheckUser checkUserInterface = new ICheckUser() {
            @Override
            public TradeModeVO checkUserFail(CheckUserRepVO checkRep, TradeMangerExtVO tradeExt, TradeModeVO modeVO) {
                // Permission is withdrawn only when the return code denies this mode and the flag
                // was still true; no dialog is shown and URL failures are ignored.
                if (!TradeUtils.tradeModePermission(modeVO.getTradeModeId(),
                        checkRep.getResult().getRetcode(),
                        tradeExt.getTradeVO().isSupportM6())
                        && modeVO.isHasPermission()) {
                    modeVO.setHasPermission(false);
                }
                return null;
            }

            @Override
            public void getTradeUrlFail(String message) {

            }
        };
        CheckUser checkUser = new CheckUser(checkUserInterface);
        return checkUser.checkUser(tradeModeVO, mCurrentTrade);
    }

    private void checkFailTip(final TradeModeVO modeVO, final CheckUserRepVO checkRep) {
        handler.post(new ThreadTry() {
            @Override
            public void runTry() {
                // For codes that mark the trader invalid, the code, mode id and message are first
                // stored on the trader VO, so getInvalidMessage has text for the re-login dialog.
                // One NegativeBtnCustomListener serves all three of its buttons. Any other failure
                // shows a plain confirm with the server message.
                if (TradeLoginUtil.isTraderUserInvalid(checkRep.getResult().getRetcode(),
                        modeVO.getTradeModeId(), mCurrentTrade.getTradeVO().isSupportM6())) {
                    mCurrentTrade.getTradeVO().setRetCodeMessage(
                            checkRep.getResult().getRetcode(),
                            modeVO.getTradeModeId(),
                            checkRep.getResult().getRetMessage());
                    NegativeBtnCustomListener negativeBtnCustomListener = new NegativeBtnCustomListener(
                            mCurrentTrade,
                            TradeMainFragment.this);
                    DialogControl.showDialogTradeMainReLogin(getActivity(),
                            mCurrentTrade.getTradeVO().getTrade(),
                            mCurrentTrade.getTradeVO().getInvalidMessage(),
                            negativeBtnCustomListener, negativeBtnCustomListener,
                            negativeBtnCustomListener);
                } else {
                    DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.t_confirmDialogTitle),
                            checkRep.getResult().getRetMessage(), getActivity().getString(
                                    R.string.t_confirmDialogPositiveBtnName), "", null, null, -1).show();
                }
            }
        });
    }

    /**
     * 判断是否登陆登出,是否禁止登陆
     */
    public TradeModeVO queryMemoryDataTradeMode(TradeModeVO tradeModeVO) {
        // Same as checkUser, dialogs included; loadTradeMode uses it to validate the mode it is
        // about to enter.
        return checkUser(tradeModeVO);
    }

    private void initView(View view) {
        mTvChangeTradePwd = (TextView) view.findViewById(R.id.tm_tv_change_Trade_pwd);//找到修改密码框
        mIvMemberPhone = (ImageView) view.findViewById(R.id.tm_iv_member_phone);
        mIvMarket = (ImageView) view.findViewById(R.id.tm_iv_market);
        mIvMember = (ImageView) view.findViewById(R.id.tm_iv_member);
        mTvTradeExit = (TextView) view.findViewById(R.id.tm_btn_trade_exit);
        mTvTranMemberName = (TextView) view.findViewById(R.id.t_trans_member_name);
        mTvTransMarketName = (TextView) view.findViewById(R.id.tm_tv_bind_member);
        mTvTransAcct = (TextView) view.findViewById(R.id.tm_tv_bind_trade);
        mIvTradeSwitch = (ImageView) view.findViewById(R.id.tm_iv_trade_login_logo);
        mTvMultipleAcctLogin = (TextView) view
                .findViewById(R.id.tm_tv_trade_multiple_acct);
        mTvTitleCenter = (TextView) view.findViewById(R.id.t_title_center);
        mTvDqqyText = (TextView) view.findViewById(R.id.t_dqqy_text);
        mTvZykText = (TextView) view.findViewById(R.id.t_zyk_text);
        mTvYkblText = (TextView) view.findViewById(R.id.tm_tv_ykbl);

        mFSale = (FrameLayout) view.findViewById(R.id.tm_tv_sale_fragment);
        mFlIssue = (FrameLayout) view.findViewById(R.id.tm_tv_issue_fragment);
        mFlReact = (FrameLayout) view.findViewById(R.id.tm_tv_react_fragment);
        mFlQuote = (FrameLayout) view.findViewById(R.id.tm_tv_quote_fragment);
        mFlDirectSell = (FrameLayout) view.findViewById(R.id.tm_tv_direct_sell_fragment);
        mFlTimeBargain = (FrameLayout) view.findViewById(R.id.tm_tv_time_bargain_fragment);
        mFlTiaoQi = (FrameLayout) view.findViewById(R.id.tm_tv_tiao_qi_fragment);
        mFlBank = (FrameLayout) view.findViewById(R.id.tm_tv_bankinterface_fragment);

        // All five clickable views share onClickListener, which dispatches on the view id.
        mIvTradeSwitch.setOnClickListener(onClickListener);//找到切换交易员按钮
        mIvMemberPhone.setOnClickListener(onClickListener);//找到联系我们
        mTvChangeTradePwd.setOnClickListener(onClickListener);//找到修改密码
        mTvMultipleAcctLogin.setOnClickListener(onClickListener);
        mTvTradeExit.setOnClickListener(onClickListener);
    }

    /**
     * 资金刷新
     */
    public void assetValuation() {
        // The background thread first re-resolves the current trader by its own tag, picking up
        // any replacement entry in the login map. It then checks permissions and fetches assets.
        // mCurrentTrade must already be set, since it is dereferenced on the new thread.
        ThreadTry threadTry = new ThreadTry() {
            @Override
            public void runTry() {
                updateCurrentTrade(mCurrentTrade.getTradeVO().getTradeUniqueTag());
                checkUserInitInterface();
                updateAsset();
            }
        };
        threadTry.start();
    }

    /**
     * Selects the trader, resets every mode fragment to null, then adds in one transaction the M6
     * or M3 fragment for each mode whose manager is real. The M6 set includes a react fragment and
     * the M3 set a TiaoQi fragment; neither set has both.
     */
    private void initFragment(String tradeTag) {
        updateCurrentTrade(tradeTag);
        mSaleFragment = null;
        mIssueFragment = null;
        mQuoteFragment = null;
        mTimeBargainFragment = null;
        mTiaoQiFragment = null;
        mBankFragment = null;
        mReactFragment = null;
        mDirectSellFragment = null;
        if (mCurrentTrade.getTradeVO().isSupportM6()) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            {
                TradeModeManagerM6 tradeModeManagerM6 = new TradeModeManagerM6();
                if (!(tradeModeManagerM6.saleManager() instanceof ITraderManagerEmpty)) {
                    mSaleFragment = new SaleM6Fragment();
                    mSaleFragment.setTradeMain(this);
                    transaction.replace(R.id.tm_tv_sale_fragment, mSaleFragment, SaleM6Fragment.class.getSimpleName());
                }
                if (!(tradeModeManagerM6.issueManager() instanceof ITraderManagerEmpty)) {
                    mIssueFragment = new IssueM6Fragment();
                    mIssueFragment.setTradeMain(this);
                    transaction.replace(R.id.tm_tv_issue_fragment, mIssueFragment, IssueM6Fragment.class.getSimpleName());
                }
                if (!(tradeModeManagerM6.reactTrade() instanceof ITraderManagerEmpty)) {
                    mReactFragment = new ReactM6Fragment();
                    mReactFragment.setTradeMain(this);
                    transaction.replace(R.id.tm_tv_react_fragment, mReactFragment, ReactM6Fragment.class.getSimpleName());
                }
                if (!(tradeModeManagerM6.quoteManager() instanceof ITraderManagerEmpty)) {
                    mQuoteFragment = new QuoteM6Fragment();
                    mQuoteFragment.setTradeMain(this);
                    transaction.replace(R.id.tm_tv_quote_fragment, mQuoteFragment, QuoteM6Fragment.class.getSimpleName());
                }
                if (!(tradeModeManagerM6.directSellManager() instanceof ITraderManagerEmpty)) {
                    mDirectSellFragment = new DirectSellM6Fragment();
                    mDirectSellFragment.setTradeMain(this);
                    transaction.replace(R.id.tm_tv_direct_sell_fragment, mDirectSellFragment, DirectSellM6Fragment.class.getSimpleName());
                }
                if (!(tradeModeManagerM6.timebargainManager() instanceof ITraderManagerEmpty)) {
                    mTimeBargainFragment = new TimeBargainM6Fragment();
                    mTimeBargainFragment.setTradeMain(this);
                    transaction.replace(R.id.tm_tv_time_bargain_fragment, mTimeBargainFragment, TimeBargainM6Fragment.class.getSimpleName());
                }
                if (!(tradeModeManagerM6.fundsManagement() instanceof ITraderManagerEmpty)) {
                    String traderType = mCurrentTrade.getTraderType();
                    Bundle bundle = new Bundle();
                    // 交易员类型为"1"时显示
                    if ("1".equals(traderType)) {
                        bundle.putBoolean("IS_SHOW", true);
                    } else {
                        bundle.putBoolean("IS_SHOW", false);
                    }
                    mBankFragment = new BankInterfaceM6Fragment();
                    mBankFragment.setTradeMain(this);
                    mBankFragment.setArguments(bundle);
                    transaction.replace(R.id.tm_tv_bankinterface_fragment, mBankFragment, BankInterfaceM6Fragment.class.getSimpleName());
                }
            }
            // commitAllowingStateLoss lets this run even after the activity saved its state, at
            // the cost of the change possibly being lost when the activity is restored.
            transaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            {
                TradeModeManagerM3 tradeModeManagerM3 = new TradeModeManagerM3();
                if (!(tradeModeManagerM3.saleManager() instanceof ITraderManagerEmpty)) {
                    mSaleFragment = new SaleM3Fragment();
                    mSaleFragment.setTradeMain(this);
                    transaction.replace(R.id.tm_tv_sale_fragment, mSaleFragment, SaleM3Fragment.class.getSimpleName());
                }
                if (!(tradeModeManagerM3.issueManager() instanceof ITraderManagerEmpty)) {
                    mIssueFragment = new IssueFragment();
                    mIssueFragment.setTradeMain(this);
                    transaction.replace(R.id.tm_tv_issue_fragment, mIssueFragment, IssueFragment.class.getSimpleName());
                }
                if (!(tradeModeManagerM3.quoteManager() instanceof ITraderManagerEmpty)) {
                    mQuoteFragment = new QuoteFragment();
                    mQuoteFragment.setTradeMain(this);
                    transaction.replace(R.id.tm_tv_quote_fragment, mQuoteFragment, QuoteFragment.class.getSimpleName());
                }
                if (!(tradeModeManagerM3.directSellManager() instanceof ITraderManagerEmpty)) {
                    mDirectSellFragment = new DirectSellM3Fragment();
                    mDirectSellFragment.setTradeMain(this);
                    transaction.replace(R.id.tm_tv_direct_sell_fragment, mDirectSellFragment, DirectSellM3Fragment.class.getSimpleName());
                }
                if (!(tradeModeManagerM3.timebargainManager() instanceof ITraderManagerEmpty)) {
                    mTimeBargainFragment = new TimeBargainFragment();
                    mTimeBargainFragment.setTradeMain(this);
                    transaction.replace(R.id.tm_tv_time_bargain_fragment, mTimeBargainFragment, TimeBargainFragment.class.getSimpleName());
                }
                if (!(tradeModeManagerM3.tiaoQiManager() instanceof ITraderManagerEmpty)) {
                    mTiaoQiFragment = new TiaoQiFragment();
                    mTiaoQiFragment.setTradeMain(this);
                    transaction.replace(R.id.tm_tv_tiao_qi_fragment, mTiaoQiFragment, BankInterfaceFragment.class.getSimpleName());
                }
                if (!(tradeModeManagerM3.fundsManagement() instanceof ITraderManagerEmpty)) {
                    mBankFragment = new BankInterfaceFragment();
                    mBankFragment.setTradeMain(this);
                    transaction.replace(R.id.tm_tv_bankinterface_fragment, mBankFragment, BankInterfaceFragment.class.getSimpleName());
                }
            }
            transaction.commitAllowingStateLoss();
        }

        // The transaction is carried out later on the main thread, so these style calls reach the
        // fragment objects before they are attached.
        if (mSaleFragment != null) {
            SaleStyleVO saleStyleVO = mCurrentTrade.getSaleStyleVO();
            mSaleFragment.isSupportBuyPendingOrder(saleStyleVO);
        }
        if (mDirectSellFragment != null) {
            int directSellStyle = mCurrentTrade.getDirectSellStyle();
            mDirectSellFragment.pendingOrderDirectSell(directSellStyle);
        }
        // getCurrentTrade returns mCurrentTrade, so the bank style is applied for the same trader
        // selected above, and only in the M6 case.
        if (getCurrentTrade().getTradeVO().isSupportM6()) {
            if (mBankFragment != null) {
                mBankFragment.m6BankStyle(mCurrentTrade.getM6BankStyle());
            }
        }
    }

    private void displayModeFragment() {
        // Every container is hidden first, so a mode the new trader lacks never stays visible from
        // the previous trader. A null or empty mode list leaves everything hidden.
        mFSale.setVisibility(View.GONE);
        mFlIssue.setVisibility(View.GONE);
        mFlReact.setVisibility(View.GONE);
        mFlQuote.setVisibility(View.GONE);
        mFlDirectSell.setVisibility(View.GONE);
        mFlTimeBargain.setVisibility(View.GONE);
        mFlTiaoQi.setVisibility(View.GONE);
        mFlBank.setVisibility(View.GONE);
        List<TradeModeVO> list = mCurrentTrade.getModeList();
        if (list != null && list.size() > 0) {
            for (TradeModeVO vo : list) {
                // Modes map to containers: "10" sale, "1" or "8" issue, "11" react, "3" quote,
                // "12" direct-sell, "4" time-bargain, "6" bank, "9" TiaoQi. A container is shown
                // only if its fragment was created.
                if (vo.getTradeModeId().equals("10")) {
                    if (mSaleFragment != null) {
                        mFSale.setVisibility(View.VISIBLE);
                    } else {
                        mFSale.setVisibility(View.GONE);
                    }
                } else if (vo.getTradeModeId().equals("1") || vo.getTradeModeId().equals("8")) {
                    if (mIssueFragment != null) {
                        mFlIssue.setVisibility(View.VISIBLE);
                    } else {
                        mFlIssue.setVisibility(View.GONE);
                    }
                } else if (vo.getTradeModeId().equals("11")) {
                    if (mReactFragment != null) {
                        mFlReact.setVisibility(View.VISIBLE);
                    } else {
                        mFlReact.setVisibility(View.GONE);
                    }
                } else if (vo.getTradeModeId().equals("3")) {
                    if (mQuoteFragment != null) {
                        mFlQuote.setVisibility(View.VISIBLE);
                    } else {
                        mFlQuote.setVisibility(View.GONE);
                    }
                } else if (vo.getTradeModeId().equals("12")) {
                    if (mDirectSellFragment != null) {
                        mFlDirectSell.setVisibility(View.VISIBLE);
                    } else {
                        mFlDirectSell.setVisibility(View.GONE);
                    }
                } else if (vo.getTradeModeId().equals("4")) {
                    if (mTimeBargainFragment != null) {
                        mFlTimeBargain.setVisibility(View.VISIBLE);
                    } else {
                        mFlTimeBargain.setVisibility(View.GONE);
                    }
                } else if (vo.getTradeModeId().equals("6")) {
                    if (mBankFragment != null) {
                        mFlBank.setVisibility(View.VISIBLE);
                    } else {
                        mFlBank.setVisibility(View.GONE);
                    }
                } else if (vo.getTradeModeId().equals("9")) {
                    if (mTiaoQiFragment != null) {
                        mFlTiaoQi.setVisibility(View.VISIBLE);
                    } else {
                        mFlTiaoQi.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The fragments and display are set up on the calling thread, which must be the main thread
     * because views are touched. A plain Thread then checks permissions, continues into the
     * pending trade system and refreshes assets, in that order.
     */
    public void initDataLoadMode(String tradeTag) {
        initFragment(tradeTag);
        updateDisplay(tradeTag);
        new Thread() {
            @Override
            public void run() {
                checkUserInitInterface();
                loadTradeMode(mCurrentTrade);
                updateAsset();
            }
        }.start();
    }

    /**
     * Same as initDataLoadMode without loadTradeMode.
     */
    public void initData(String tradeTag) {
        initFragment(tradeTag);
        updateDisplay(tradeTag);
        new Thread() {
            @Override
            public void run() {
                checkUserInitInterface();
                updateAsset();
            }
        }.start();
    }

    private void checkUserInitInterface() {
        // Runs the silent check for every mode; failures can clear permission flags that later
        // permission tests read.
        for (TradeModeVO tradeModeVO : mCurrentTrade.getModeList()) {//验证权限
            postIQTTradeModeURLSession2(tradeModeVO);
        }
        String url = null;
        try {
            // The bill-management step runs only while the issue container is on screen. If
            // several modes have id "1", the last one's URL wins.
            if (mFlIssue.isShown()) {
                for (TradeModeVO vo : mCurrentTrade.getModeList()) {
                    if (mFlIssue.isShown() && vo.getTradeModeId().equals("1")) {
                        url = vo.getUrl();
                    }
                }
                TraderVO traderVO = new TraderVO();
                traderVO.setMarketId(mCurrentTrade.getTradeVO().getMarketId());
                traderVO.setMarketName(mCurrentTrade.getTradeVO().getMarketNm());
                // The session string is parsed as a long; a non-numeric session throws, and the
                // catch below logs it.
                traderVO.setSessionID(Long
                        .parseLong(mCurrentTrade.getSessonId()));
                traderVO.setTraderId(mCurrentTrade.getTradeVO().getTrade());
                traderVO.setTraderIDForDisplay(mCurrentTrade.getLoginProtocolReturnTraderId());
                traderVO.setTraderNameForDisplay(mCurrentTrade.getLoginProtocolReturnTraderNm());
                Boolean isBillManagemen = mCurrentTrade
                        .getIssueIsDisplayBillManagemen();
                // Null means the trader has not yet been asked; the answer is stored on the
                // trader, so later calls skip the request.
                if (isBillManagemen == null) {
                    IssueHarmonize issueHarmonize = new IssueHarmonize(mCurrentTrade.getTradeVO().isSupportM6());
                    isBillManagemen = issueHarmonize.isBillManagementWebURL(traderVO, url);
                    mCurrentTrade.setIssueIsDisplayBillManagemen(isBillManagemen);
                }
                // A true answer swaps the issue fragment to its web page on the main thread.
                if (isBillManagemen) {
                    handler.post(new ThreadTry() {
                        @Override
                        public void runTry() {
                            mIssueFragment.displayWebUrlFragment();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
        }
    }

    /**
     * For callers that need the display redrawn now and the assets fetched in the background.
     */
    public void updateDisplayModeAndAsset(String tradeTag) {
        updateDisplay(tradeTag);
        new Thread() {
            @Override
            public void run() {
                updateAsset();
            }
        }.start();
    }

    /**
     * Must run on the main thread. An unknown tag leaves mCurrentTrade unchanged, so the previous
     * trader is shown again.
     */
    public void updateDisplay(String tradeTag) {
        updateCurrentTrade(tradeTag);
        mTraderTag = mCurrentTrade.getTradeVO().getTradeUniqueTag();
        mTvTitleCenter.setText(mCurrentTrade.getTradeVO().getMarketNm());
        mTvTransMarketName.setText(mCurrentTrade.getTradeVO().getMarketNm());
        mTvTransAcct.setText(mCurrentTrade.getTradeVO().getTrade());
        mTvTranMemberName.setText(mOpenAcctMemberPrefix + mCurrentTrade.getTradeVO().getMemberNm());
        ImageLoaderUtil.displayImage(getActivity(), mIvMarket,
                mCurrentTrade.getTradeVO().getMarketImgPath());
        ImageLoaderUtil.displayImage(getActivity(), mIvMember,
                mCurrentTrade.getTradeVO().getMemberImgPath());
        displayModeFragment();

        List list = TradeUtils
                .tradesQuerySharedPreferences2(getActivity(), "trade_login_local_encode");
        // More than one saved login shows the switch icon. With one or none, both views are left
        // as they were, not reset.
        if (list.size() > 1) {
            mIvTradeSwitch.setVisibility(View.VISIBLE);
            mTvMultipleAcctLogin.setVisibility(View.GONE);
        }
        if (mIsDisplayBindTipDialog) {
            if (MemoryData.getInstance().isAllowMultiTraderLogin()) {
                displayOpenBindTipDialog();
                mIsDisplayBindTipDialog = false;
            }
        }

        // Forbidden multi-trader login hides both controls last, overriding the step above.
        if (!MemoryData.getInstance().isAllowMultiTraderLogin()) {
            mIvTradeSwitch.setVisibility(View.GONE);
            mTvMultipleAcctLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Synchronized because both the main thread and background threads call it. Besides the field,
     * it records the tag as current in MemoryData. A tag not in the map changes neither.
     */
    private synchronized void updateCurrentTrade(String tradeTag) {
        TradeMangerExtVO tmTradeMangerExtVO = MemoryData.getInstance()
                .getLoginTradesMap().get(tradeTag);
        if (tmTradeMangerExtVO != null) {
            mCurrentTrade = MemoryData.getInstance().getLoginTradesMap()
                    .get(tradeTag);
            MemoryData.getInstance().setCurrentTradeTag(
                    mCurrentTrade.getTradeVO().getTradeUniqueTag());
        }
    }

    /**
     * Runs on a background thread because the checks block. It posts any pending skip-failure tip,
     * then checks the first mode matching MemoryData's QF trade mode, with dialogs: "TZSG" matches
     * "1" or "8", "SALESG" matches "10", any other value must equal the id. Example: "SALESG" with
     * modes [1, 10] checks only mode 10.
     */
    public void loadTradeMode(TradeMangerExtVO currentTrade) {
        handler.post(new ThreadTry() {
            @Override
            public void runTry() {
                if (MemoryData.getInstance().getSkipFailTip() != null) {
                    DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.t_confirmDialogTitle),
                            MemoryData.getInstance().getSkipFailTip(),
                            getActivity().getString(R.string.t_confirmDialogPositiveBtnName),
                            null, null, null, -1).show();
                    MemoryData.getInstance().setSkipFailTip(null);
                }
            }
        });

        String qfMarketID = currentTrade.getTradeVO().getMarketId();
        String qfMarketIDMemory = MemoryData.getInstance().getQfMarketID();
        String qfMemoryTradeMode = MemoryData.getInstance().getQFTradeMode();
        TradeModeVO reloadModeVO = null;
        for (TradeModeVO modeVO : currentTrade.getModeList()) {
            if ("TZSG".equals(qfMemoryTradeMode)) {
                if (modeVO.getTradeModeId().equals("1")
                        || modeVO.getTradeModeId().equals("8")) {
                    reloadModeVO = queryMemoryDataTradeMode(modeVO);
                    // A failed check clears the member and market memory and stops, so no trade
                    // system is entered.
                    if (reloadModeVO == null) {
                        TradeUtils.clearMemberMarketInMemory();
                        return;
                    } else {
                        break;
                    }
                }
            } else if ("SALESG".equals(qfMemoryTradeMode)) {
                if (modeVO.getTradeModeId().equals("10")) {
                    reloadModeVO = queryMemoryDataTradeMode(modeVO);
                    if (reloadModeVO == null) {
                        TradeUtils.clearMemberMarketInMemory();
                        return;
                    } else {
                        break;
                    }
                }
            } else {
                if (modeVO.getTradeModeId().equals(qfMemoryTradeMode)) {
                    reloadModeVO = queryMemoryDataTradeMode(modeVO);
                    if (reloadModeVO == null) {
                        TradeUtils.clearMemberMarketInMemory();
                        return;
                    } else {
                        break;
                    }
                }
            }
        }
        // If no mode matched, this point is still reached with reloadModeVO null. When the market
        // in memory equals this trader's, the HQ trade VO gets the session and trader id before
        // the trade system is switched; a null or different market clears the memory instead.
        if (qfMarketIDMemory != null && qfMarketIDMemory.equals(qfMarketID)) {
            TradeManagementInterface.getInstance().gethQTradeVO()
                    .setSession(currentTrade.getSessonId());
            TradeManagementInterface.getInstance().gethQTradeVO()
                    .setTradeId(currentTrade.getTradeVO().getTrade());
            TradeUtils.switchTradeSystem(currentTrade, fragmentManager,
                    MemoryData.getInstance().getQFTradeMode());
        } else {
            TradeUtils.clearMemberMarketInMemory();
        }
    }

    /**
     * Deletes every entry of "trade_bind_local" one key at a time, then clears the locally stored
     * asset data.
     */
    public void deleteAllBinds(String tradeTag) {
        List<TradeMangerVO> list = TradeUtils.tradesQuerySharedPreferences2(getActivity(), "trade_bind_local");
        for (TradeMangerVO tradeMangerVO : list) {
            String uniqueTag = tradeMangerVO.getTradeUniqueTag();
            TradeUtils.tradesDeleteSharedPreferences(getActivity(),
                    uniqueTag,
                    "trade_bind_local");
        }
        TradeUtils.clearLocalAsset(getActivity());
    }

    /**
     * The member and market memory is cleared before the list is rebuilt, so updateLoginTrades
     * sees the cleared state. The window is dimmed to 0.8 while the popup shows, and the dismiss
     * listener restores it.
     */
    public void displayTraderSwitch() {
        TradeUtils.clearMemberMarketInMemory();
        updateLoginTrades();
        multiTradeLoginAdapter.notifyDataSetChanged();
        mPopWinTradeSwitchCenter.showAtLocation(viewRoot,
                Gravity.CENTER, 0, 0);
        backgroundAlpha(0.8f);
    }

    public void displayHqTraderSwitch() {
        // Unlike displayTraderSwitch, this keeps the member and market memory, so the list may be
        // limited to the QF market.
        updateLoginTrades();
        if (mLoginTrades != null && mLoginTrades.size() > 0) {
            // Sorting mLoginTrades in place keeps popup row positions equal to list indexes, which
            // itemClickListener depends on.
            Collections.sort(mLoginTrades,
                    new HQTradersComparator());
        }
        int bottom_popup_height = listViewSetHeight(tradeSwitchBottomlistView);

        mHqTradeLoginAdapter.notifyDataSetChanged();
        // The popup height is the rows' height plus 36dp converted with the screen density.
        // Example: three 150px rows at density 3.0 give 450 + 108 = 558px.
        float dp = getActivity().getResources().getDisplayMetrics().density;
        mPopWinTradeSwitchBottom.setHeight((int) (bottom_popup_height + dp * (36)));
        mPopWinTradeSwitchBottom.showAtLocation(viewRoot, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.8f);
    }

    /**
     * Both fields are set before login starts because loginSkip reads them once login completes.
     */
    public void getTradeMode(TradeMangerVO tradeVO, String protectPwd) {
        mProtectedPwd = protectPwd;
        this.mTraderVO = tradeVO;
        tradeLoginStart(tradeVO);
    }

    /**
     * Popups close at once. Logout runs on a background thread while the protection password and
     * the member and market memory are cleared at once, and the login frame is shown without
     * waiting for logout to finish.
     */
    public void tradeExit() {
        closeAllPopupWindow();
        ThreadTry threadTry = new ThreadTry() {
            @Override
            public void runTry() {
                try {
                    Map<String, TradeMangerExtVO> loginTradesMap = MemoryData.getInstance().getLoginTradesMap();
                    Set<String> keySet = loginTradesMap.keySet();
                    // Each logged-in trader is logged out and removed from the map. If any step
                    // throws, the catch clears the whole map, so no trader remains logged in
                    // either way.
                    for (String tradeTag : keySet) {
                        TradeLoginUtil.tradeExit(tradeTag);
                        loginTradesMap.remove(tradeTag);
                    }
                    MemoryData.getInstance().setCurrentTradeTag(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    MemoryData.getInstance().getLoginTradesMap().clear();
                }
            }
        };
        threadTry.start();
        MemoryData.getInstance().setProtectPwd(null);
        TradeUtils.clearMemberMarketInMemory();
        TradeUtils.addFragmentShowOperty(new TradeLoginFrameFragment(), fragmentManager, 0);
    }

    /**
     * Does nothing when the fragment is detached. The value is the window alpha, from 0.0 to 1.0.
     */
    public void backgroundAlpha(float bgAlpha) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // itemClickListener sets isPopupSelect before dismissing, so a dismiss caused by a
            // selection keeps the member and market memory; any other dismiss, such as a tap
            // outside or back, clears it.
            if (!isPopupSelect) {
                TradeUtils.clearMemberMarketInMemory();
            } else {
                isPopupSelect = false;
            }

            backgroundAlpha(1f);
            // Each dismiss also restores full opacity, clears the current trader's stored error
            // and unregisters the global dialog.
            mCurrentTrade.getTradeVO().clearRetCodeMessage();
            DialogControl.setGlobalDialog(null);
        }
    };

    private void initCenterPopupWindow() {
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.t_multi_acct_switch, null);
        // The center popup takes 90% of the screen width and half its height; a 1080x1920 screen
        // gives 972x960.
        mPopWinTradeSwitchCenter = TradeUtils.initPopupWindow(getActivity(), view,
                (int) (dm.widthPixels * 0.9), dm.heightPixels / 2);
        mPopWinTradeSwitchCenter.setOnDismissListener(onDismissListener);
        mLvTradeSwitch = (ListView) view.findViewById(R.id.t_multi_acct_list);
        multiTradeLoginAdapter = new MultiAcctLoginAdapter();
        mLvTradeSwitch.setAdapter(multiTradeLoginAdapter);
        mLvTradeSwitch.setOnItemClickListener(itemClickListener);
        mTvAddNewTrade = (TextView) view.findViewById(R.id.tm_btn_add_new_trade);
        mTvAddNewTrade.setOnClickListener(onClickListener);
    }

    private void initBottomPopupWindow() {
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.t_quick_trade_select, null);
        TextView t_quick_login_tv = (TextView) view.findViewById(R.id.t_quick_login_title);
        t_quick_login_tv.setVisibility(View.VISIBLE);
        tradeSwitchBottomlistView = (ListView) view
                .findViewById(R.id.t_quick_trade_lv);
        tradeSwitchBottomlistView.setAdapter(mHqTradeLoginAdapter);
        // The adapter is built over mLoginTrades itself, so it sees every later in-place rebuild
        // of that list.
        mHqTradeLoginAdapter = new HqTradeLoginAdapter(getActivity(), mLoginTrades);
        int totalHeight = listViewSetHeight(tradeSwitchBottomlistView);
        GnntLog.i(tag, "totalHeight=" + totalHeight);
        // The bottom popup spans the full width. Its starting height is the measured rows;
        // displayHqTraderSwitch sets a new height each time it opens.
        mPopWinTradeSwitchBottom = TradeUtils.initPopupWindow(getActivity(), view,
                dm.widthPixels, totalHeight);
        mPopWinTradeSwitchBottom.setOnDismissListener(onDismissListener);
        tradeSwitchBottomlistView.setAdapter(mHqTradeLoginAdapter);
        tradeSwitchBottomlistView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Sums the measured heights of at most the first three rows, sets the list's layout height to
     * that sum and returns it. A null adapter returns 0 without touching the layout. Example: five
     * 120px rows give 360; an empty adapter gives 0.
     */
    private int listViewSetHeight(ListView listView) {
        ListAdapter ListAdapter = listView.getAdapter();// 得到适配器
        if (ListAdapter == null) {
            return 0;
        }
        // 循环计算前3个item高度，然后加起来就是总高度
        int totalHeight = 0;
        for (int i = 0, len = ListAdapter.getCount(); i < len; i++) {
            if (i == 3) {
                break;
            }
            View listItem = ListAdapter.getView(i, null, listView);
            // Passing 0 for both specs measures the row with unspecified size, so its natural
            // height is taken.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;

        listView.setLayoutParams(params);
        return totalHeight;
    }

    public void closeAllPopupWindow() {
        // The null checks matter because onDestroy calls this even when onCreateView failed before
        // the popups were built.
        if (mPopWinTradeSwitchCenter != null
                && mPopWinTradeSwitchCenter.isShowing()) {
            mPopWinTradeSwitchCenter.dismiss();
        }
        if (mPopWinTradeSwitchBottom != null
                && mPopWinTradeSwitchBottom.isShowing()) {
            mPopWinTradeSwitchBottom.dismiss();
        }
    }

    /**
     * True while either popup or the protection-password keyboard is visible.
     */
    public boolean isDisplayPopupWindow() {
        if (mPopWinTradeSwitchCenter != null
                && mPopWinTradeSwitchCenter.isShowing()) {
            return true;
        } else if (mPopWinTradeSwitchBottom != null
                && mPopWinTradeSwitchBottom.isShowing()) {
            return true;
            // 小键盘
        } else if (keyboard != null && keyboard.isVisible()) {
            return true;
        }
        return false;
    }

    private void displayInvalidDialog(TradeMangerExtVO tradeVO) {
        // Nothing happens while another global dialog is registered. The return code is read from
        // mCurrentTrade; SwitchAccount calls updateDisplay first, so that is the same trader as
        // tradeVO.
        if (DialogControl.getGlobalDialog() == null) {
            if (TradeLoginUtil.isTraderUserInvalid(
                    mCurrentTrade.getTradeVO().getRetCode(),
                    tradeVO.getTradeVO().getChekcTradeModeId(),
                    mCurrentTrade.getTradeVO().isSupportM6())) {
                NegativeBtnCustomListener negativeBtnCustomListener = new NegativeBtnCustomListener(
                        tradeVO,
                        this);
                DialogControl.showDialogTradeMainReLogin(getActivity(),
                        tradeVO.getTradeVO().getTrade(),
                        tradeVO.getTradeVO().getInvalidMessage(),
                        negativeBtnCustomListener, negativeBtnCustomListener,
                        negativeBtnCustomListener);
            } else {
                // A code that denies this mode's permission shows the account number above the
                // message. Any other code shows the message alone.
                if (!TradeUtils.tradeModePermission(
                        tradeVO.getTradeVO().getChekcTradeModeId(),
                        mCurrentTrade.getTradeVO().getRetCode(),
                        mCurrentTrade.getTradeVO().isSupportM6())) {
                    DialogTool.createConfirmDialog(
                            getActivity(),
                            getActivity().getString(R.string.t_confirmDialogTitle),
                            "账号" + mCurrentTrade.getTradeVO().getTrade() + "\r\n"
                                    + mCurrentTrade.getTradeVO().getInvalidMessage(),
                            getActivity().getString(
                                    R.string.t_confirmDialogPositiveBtnName), null,
                            null, null, -1).show();
                } else {
                    DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.t_confirmDialogTitle),
                            mCurrentTrade.getTradeVO().getInvalidMessage(),
                            getActivity().getString(R.string.t_confirmDialogPositiveBtnName),
                            null, null, null, -1).show();
                }
            }
        }
    }

    /**
     * For a trader already logged in: show it, drop a stored error whose code does not deny
     * permission, then either show the remaining error or re-check the first mode marked to start
     * login. A trader not in the login map is sent to traderLogin.
     */
    public void SwitchAccount(TradeMangerVO tradeVO) {

        final TradeMangerExtVO tradeMangerExtVO = MemoryData.getInstance()
                .getLoginTradesMap().get(tradeVO.getTradeUniqueTag());
        if (tradeMangerExtVO != null) {
            updateDisplay(tradeVO.getTradeUniqueTag());
            if (tradeMangerExtVO.getTradeVO().getInvalidMessage() != null
                    && !TradeUtils.tradeModePermission(tradeMangerExtVO.getTradeVO()
                    .getChekcTradeModeId(), tradeMangerExtVO.getTradeVO().getRetCode(),
                    tradeVO.isSupportM6())) {
                tradeMangerExtVO.getTradeVO().clearRetCodeMessage();
            }
            if (tradeMangerExtVO.getTradeVO().getInvalidMessage() != null) {
                if (DialogControl.getGlobalDialog() != null) {
                    DialogControl.getGlobalDialog().dismiss();
                    DialogControl.setGlobalDialog(null);
                }
                displayInvalidDialog(tradeMangerExtVO);
            } else {
                // Only the first mode with isStartLogin is checked, with dialogs, on a background
                // thread. A passing check reloads through initDataLoadMode on the main thread; if
                // no mode is marked, only the display changes.
                for (TradeModeVO modeVOT : tradeMangerExtVO.getModeList()) {
                    if (modeVOT.isStartLogin()) {
                        new ThreadTry() {
                            @Override
                            public void runTry() {
                                TradeModeVO checkUser = checkUser(modeVOT);
                                if (checkUser != null) {
                                    handler.post(new ThreadTry() {
                                        @Override
                                        public void runTry() {
                                            initDataLoadMode(tradeVO.getTradeUniqueTag());
                                        }
                                    });
                                }
                            }
                        }.start();
                        break;
                    }
                }
            }

        } else {
            if (tradeMangerExtVO == null) {
                traderLogin(tradeVO);
            }
        }
    }

    public void traderLogin(TradeMangerVO tradeVO) {
        // A stored entry under the trader's tag in "trade_bind_local" marks a bound trader, who
        // logs in without typing the trade password.
        String bindPsw = getActivity().getSharedPreferences("trade_bind_local", Context.MODE_PRIVATE).getString(tradeVO.getTradeUniqueTag(), null);
        if (bindPsw != null) { //绑定 不需要输入交易密码
            bindTraderReLogin(tradeVO);
        } else {
            noBindTraderReLogin(tradeVO);
        }
    }

    /**
     * Opens AppointTradeLoginFragment with the trader's tag so the password can be entered.
     */
    private void noBindTraderReLogin(TradeMangerVO tradeVO) {
        Bundle bundle = new Bundle();
        AppointTradeLoginFragment appointLoginFragment = new AppointTradeLoginFragment();
        bundle.putString("tradeTag", tradeVO.getTradeUniqueTag());
        appointLoginFragment.setArguments(bundle);
        TradeUtils.addFragmentShowOperty(appointLoginFragment, fragmentManager, 1);
    }

    private void bindTraderReLogin(TradeMangerVO tradeVO) {
        // Without a protection password in memory, the user is asked for it first. Otherwise the
        // stored trade password is decoded with that password.
        if (MemoryData.getInstance().getProtectPwd() == null) {
            displayProtectedPwdFragment(tradeVO);
        } else {
            mProtectedPwd = MemoryData.getInstance().getProtectPwd();
            TradeMangerVO storedTrade = TradeUtils.tradesQuerySharedPreferences(getActivity(), tradeVO.getTradeUniqueTag(),
                    "trade_bind_local");
            tradeVO.setTradePwd(storedTrade.getTradePwd());
            String tradepwd = DES.decode(tradeVO.getTradePwd(), mProtectedPwd);
            // A null decode result means the protection password did not decode the entry; a toast
            // is shown and no login is attempted.
            if (tradepwd == null) {
                Toast.makeText(getActivity(), "保护密码有误", Toast.LENGTH_SHORT).show();
            } else {
                // The decoded text holds comma-separated parts, and the second is the trade
                // password; "a,b" gives "b".
                tradeVO.setTradePwd(tradepwd.split(",")[1]);
                tradeLoginStart(tradeVO);
            }
        }
    }

    /**
     * inputOperty 1 is passed to the input fragment. The entered password comes back through
     * bindTradeLoginInputPwdLogin, and a retry through againDisplayProtectedFragment.
     */
    private void displayProtectedPwdFragment(TradeMangerVO tradeVO) {
        keyboard = new TradeMainInputProtectedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tradeTag", tradeVO.getTradeUniqueTag());
        bundle.putInt("inputOperty", 1);
        keyboard.setArguments(bundle);
        keyboard.setIDisplayProtectedPwdInput(this);
        keyboard.setTradeMainFragment(this);
        keyboard.show(fragmentManager, null);
    }

    /**
     * Rows of the center popup over mLoginTrades, reusing views through ViewHolder. The last row
     * hides its divider as INVISIBLE so it keeps its space, bound traders show a tag, and the row
     * whose tag matches the current trader shows the login icon.
     */
    private class MultiAcctLoginAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mLoginTrades.size();
        }

        @Override
        public Object getItem(int position) {
            return mLoginTrades.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.t_multi_acct_switch_item, parent, false);
                holder = new ViewHolder();
                holder.marketImageView = (ImageView) convertView
                        .findViewById(R.id.tm_iv_market);
                holder.markertName = (TextView) convertView
                        .findViewById(R.id.tm_tv_bind_member);
                holder.acctCode = (TextView) convertView
                        .findViewById(R.id.tm_tv_bind_trade);
                holder.LoginTagImageView = (ImageView) convertView
                        .findViewById(R.id.tm_iv_trade_login_logo);
                holder.multiAcctListBottomDivier = convertView
                        .findViewById(R.id.tm_multi_acct_list_bottom_divier);
                holder.bindTag = (TextView) convertView.findViewById(R.id.t_bind_tag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.markertName.setText(mLoginTrades.get(position).getMarketNm());
            holder.acctCode.setText(mLoginTrades.get(position).getTrade());
            ImageLoaderUtil.displayImage(getActivity(),
                    holder.marketImageView, mLoginTrades.get(position)
                            .getMarketImgPath());
            if (position == mLoginTrades.size() - 1) {
                holder.multiAcctListBottomDivier.setVisibility(View.INVISIBLE);
            } else {
                holder.multiAcctListBottomDivier.setVisibility(View.VISIBLE);
            }
            if (mLoginTrades.get(position).getIsBind()) {
                holder.bindTag.setVisibility(View.VISIBLE);
            } else {
                holder.bindTag.setVisibility(View.GONE);
            }
            if (mLoginTrades.get(position).getTradeUniqueTag()
                    .equals(mCurrentTrade.getTradeVO().getTradeUniqueTag())) {
                holder.LoginTagImageView.setVisibility(View.VISIBLE);
            } else {
                holder.LoginTagImageView.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView marketImageView;
            TextView markertName;
            TextView acctCode, bindTag;
            ImageView LoginTagImageView;
            View multiAcctListBottomDivier;
        }

    }

    /**
     * 多账号登录、添加账号、切换交易员、退出、修改密码按钮的监听器
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int id = v.getId();
                if (id == R.id.tm_tv_trade_multiple_acct) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MoreAcctLoginActivity.class);
                    getActivity().startActivity(intent);
                } else if (id == R.id.tm_btn_add_new_trade) {
                    // The popup is dismissed before the add-trader screen opens.
                    mPopWinTradeSwitchCenter.dismiss();
                    TradeUtils.addFragmentShowOperty(new TradeMainAddTradeFragment(), fragmentManager, 1);
                } else if (id == R.id.tm_iv_trade_login_logo) {
                    // The global dialog is unregistered before the switch popup opens.
                    DialogControl.setGlobalDialog(null);
                    displayTraderSwitch();
                } else if (id == R.id.tm_btn_trade_exit) {
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // -1 is DialogInterface.BUTTON_POSITIVE; cancel closes the dialog
                            // without logging out.
                            if (which == -1) {
                                tradeExit();
                            }
                        }
                    };
                    DialogTool.createConfirmDialog(
                            getActivity(),
                            getActivity().getString(R.string.t_confirmDialogTitle),
                            getActivity().getString(R.string.t_trader_exit_tip),
                            getActivity().getString(R.string.t_confirmDialogPositiveBtnName),
                            getActivity().getString(R.string.t_cancel),
                            onClickListener, onClickListener, -1).show();
                } else if (id == R.id.tm_tv_change_Trade_pwd) {
                    TradePwdFragment tradePwdFragment = new TradePwdFragment();
                    tradePwdFragment.setTradeMainFragment(TradeMainFragment.this);
                    TradeUtils.addFragmentShowOperty(tradePwdFragment, fragmentManager, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
            }
        }
    };

    /**
     * Set by itemClickListener just before it dismisses a popup. onDismissListener reads it and
     * resets it to false.
     */
    private Boolean isPopupSelect = false;

    /**
     * Both popups share this listener, which works because each list shows mLoginTrades in its
     * current order. The asset fields are blanked first so the previous trader's numbers do not
     * stay on screen while the new one loads.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                setAssetTextNoData();
                isPopupSelect = true;
                TradeMangerVO tradeVO = mLoginTrades.get(position);
                SwitchAccount(tradeVO);
                if (mPopWinTradeSwitchCenter.isShowing()) {
                    mPopWinTradeSwitchCenter.dismiss();
                }
                if (mPopWinTradeSwitchBottom.isShowing()) {
                    mPopWinTradeSwitchBottom.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
            }
        }
    };

    /**
     * Choosing the positive button opens MoreAcctBindActivity; the other button only closes the
     * dialog.
     */
    public void displayOpenBindTipDialog() {
        DialogTradeOnClickListener confirmDialogOnClickListener = new DialogTradeOnClickListener();
        mDialogIsOpenBind = DialogTool.createConfirmDialog(getActivity(),
                getActivity().getString(R.string.t_open_more_acct_tip),
                getActivity().getString(R.string.t_open_more_acct_tip_content),
                "确定", "下次再说",
                confirmDialogOnClickListener, confirmDialogOnClickListener, -1);
        mDialogIsOpenBind.show();
    }

    /**
     * Registers the newly logged-in trader under its tag, stores the protection password in
     * MemoryData, then loads that trader in load mode.
     */
    @Override
    protected void loginSkip() {
        MemoryData.getInstance().getLoginTradesMap()
                .put(mTraderVO.getTradeUniqueTag(), mTradeExtVO);
        MemoryData.getInstance().setProtectPwd(mProtectedPwd);
        initDataLoadMode(mTraderVO.getTradeUniqueTag());
    }

    public TradeMangerExtVO getCurrentTrade() {
        return mCurrentTrade;
    }

    /**
     * Dialogs are identified by reference; tradeTag is set only by the one-argument constructor
     * that umwrapAll uses.
     */
    class DialogTradeOnClickListener implements DialogInterface.OnClickListener {
        private String tradeTag;

        public DialogTradeOnClickListener() {
        }

        public DialogTradeOnClickListener(String tradeTag) {
            this.tradeTag = tradeTag;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                if (mDialogIsOpenBind == dialog) {
                    if (which == -1) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),
                                MoreAcctBindActivity.class);
                        getActivity().startActivity(intent);
                    }
                } else if (mDialogUmwrapAll == dialog) {
                    if (which == -1) {
                        deleteAllBinds(tradeTag);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
            }
        }
    }

    /**
     * Shows the three asset values on the UI thread, with the ratio turned into a percentage.
     * Profit/loss and ratio are red when profit/loss is positive, green when negative and black at
     * 0; the ratio's colour follows the sign of profit/loss, not its own.
     */
    class MyThreadAsset extends ThreadTry {
        private double dqqy;
        private double zyk;
        private double ykbl;

        public MyThreadAsset(double dqqy, double zyk, double ykbl) {
            super();
            this.dqqy = dqqy;
            this.zyk = zyk;
            this.ykbl = ykbl;
            // A ratio of 0.12345 becomes 12.345 here and is shown to two decimals with a "%"
            // suffix.
            this.ykbl = this.ykbl * 100;
        }

        @Override
        public void runTry() {
            // getResources throws on a detached fragment, so the update is skipped once the
            // activity is gone.
            if (getActivity() == null) return;
            mTvDqqyText.setText(StrConvertTool.fmtDoublen(dqqy, 2));
            mTvZykText.setText(StrConvertTool.fmtDoublen(zyk, 2));
            Double format = Arith.format(ykbl, 2);
            mTvYkblText.setText(StrConvertTool.fmtDoublen(format, 2) + "%");
            if (zyk > 0) {
                mTvZykText.setTextColor(getResources().getColor(R.color.t_price_red));
                mTvYkblText.setTextColor(getResources().getColor(R.color.t_price_red));
            } else if (zyk < 0) {
                mTvZykText.setTextColor(getResources().getColor(R.color.t_price_green));
                mTvYkblText.setTextColor(getResources().getColor(R.color.t_price_green));
            } else {
                mTvZykText.setTextColor(getResources().getColor(R.color.t_price_black));
                mTvYkblText.setTextColor(getResources().getColor(R.color.t_price_black));
            }
        }
    }

    /**
     * Asks for confirmation with the given text; the positive button deletes all bindings through
     * deleteAllBinds.
     */
    public void umwrapAll(String tradeTag, String messageAll) {
        DialogTradeOnClickListener confirmDialogOnClickListener = new DialogTradeOnClickListener(tradeTag);
        mDialogUmwrapAll = DialogTool.createConfirmDialog(getActivity(),
                getActivity().getString(R.string.t_confirmDialogTitle),
                messageAll, "确定", "取消",
                confirmDialogOnClickListener, confirmDialogOnClickListener, -1);
        mDialogUmwrapAll.show();
    }

    public void setDisplayBindTipDialog(boolean mIsDisplayBindTipDialog) {
        this.mIsDisplayBindTipDialog = mIsDisplayBindTipDialog;
    }

    /**
     * Reopens password input for a stored bound trader; a tag with no stored entry does nothing.
     */
    @Override
    public void againDisplayProtectedFragment(String tag) {
        TradeMangerVO tradeMangerVO = TradeUtils.tradesQuerySharedPreferences(getActivity(), tag,
                "trade_bind_local");
        if (tradeMangerVO != null)
            displayProtectedPwdFragment(tradeMangerVO);
    }

    /**
     * The password the user typed is passed on as the protection password for this login.
     */
    @Override
    public void bindTradeLoginInputPwdLogin(TradeMangerVO tag, String pwd) {
        getTradeMode(tag, pwd);
    }

    @Override
    public void refreshBindTraders() {
    }
}
