/*
 * Shows the user's locally stored trader accounts in two lists, bound ones read from the
 * "trade_bind_local" preference store and unbound ones, and sends the user on to login, binding or
 * the trade main screen. onCreate creates the two lists. onCreateView builds both adapters over
 * those same list objects, then initTrades fills the lists and updateOpenMoreTradeBind sets what
 * is visible from the stored counts. initAdapter must run before initTrades, because initTrades
 * notifies the adapters. Both adapters share one DataSetObserver that opens a new
 * TradeLoginFragment once both lists are empty. A finished login ends in loginSkip, which stores
 * the session in MemoryData and shows TradeMainFragment.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MoreAcctBindActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NormalWebActivity;
import gnnt.MEBS.TransactionManagement.zhyh.adapter.SelectBindTradeAdapter;
import gnnt.MEBS.TransactionManagement.zhyh.adapter.SelectNoBindTradeAdapter;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IBindTraderViewsRefresh;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnClickListenerExt;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Passed to both adapters as this, and to the IBindTraderViewsRefresh callbacks;
 * refreshBindTraders only collapses the bound cards.
 */
public class SelectTradesLoginFragment extends CommonLoginFragment implements IBindTraderViewsRefresh {

    /**
     * Request code for MoreAcctBindActivity, started through the host activity; onActivityResult
     * matches it with result codes 707 and 708.
     */
    public static final int requestCode = 706;

    /**
     * Read once in onCreateView: false is handed to both adapters and hides the multi-account
     * entry. It is protected so a subclass can change it before the view is built.
     */
    protected boolean isCanBind = true;

    private ListView mLltradeNoBind;

    private ListView mLltradeBind;

    private SelectBindTradeAdapter mbindAdapter;

    private SelectNoBindTradeAdapter mNobindAdapter;

    /**
     * Created in onCreate and shared by reference with mbindAdapter; it is only ever cleared and
     * refilled in place, so replacing the instance would leave the adapter showing a stale list.
     */
    private List<TradeMangerVO> mTradeBindLocalList;

    /**
     * Shared by reference with mNobindAdapter and returned live by getTradeNoBindLocalList; it is
     * mutated in place for the same reason.
     */
    private List<TradeMangerVO> mTradeNoBindLocalList;

    private Button mBtnAddTrade;

    private TextView mOpenMoreTradeBind;

    private TextView mtvPwdForget;

    protected ImageView mIvBack;
    protected TextView mTvTitleCenter;
    protected TextView mTvQuickLoginTitle;

    private Dialog mDialogForgetPwd;
    private Dialog mDialogSkipTraderPwdLogin;
    private Dialog mDialogUmwrapAll;

    private View mNoScrollviewTopArea;
    private View mNoScrollViewTop;
    private View mNoScrollViewBottom;

    /**
     * Bound to the looper of the thread that constructs the fragment; traderFlowFail posts its
     * dialog work here.
     */
    private Handler handler = new Handler();
    /**
     * Set by localBindLogin. loginSkip copies it into MemoryData, and skipTradePwdLogin forwards
     * it as "protect_pwd". Null means none was given.
     */
    private String protectedPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTradeBindLocalList = new Vector<TradeMangerVO>();
        mTradeNoBindLocalList = new Vector<TradeMangerVO>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_select_trades_list_login, container, false);

        mTvTitleCenter = (TextView) view.findViewById(R.id.t_title_center);
        mIvBack = (ImageView) view.findViewById(R.id.t_imgBtn_back);

        mNoScrollviewTopArea = view.findViewById(R.id.t_noScrollview_top_area);
        mNoScrollViewTop = view.findViewById(R.id.t_noScrollView_top);
        mNoScrollViewBottom = view.findViewById(R.id.t_noScrollView_bottom);
        mTvQuickLoginTitle = (TextView) view.findViewById(R.id.t_quick_login_title);
        mOpenMoreTradeBind = (TextView) view.findViewById(R.id.tm_tv_open_more_trade_bind);
        mLltradeBind = (ListView) view.findViewById(R.id.t_select_trades_bind);
        mLltradeNoBind = (ListView) view.findViewById(R.id.t_select_trades_nobind);
        mBtnAddTrade = (Button) view.findViewById(R.id.tm_btn_add_new_trade);

        mtvPwdForget = (TextView) view.findViewById(R.id.tv_pwd_forget);

        mtvPwdForget.setOnClickListener(onClickListener);
        mBtnAddTrade.setOnClickListener(onClickListener);
        mOpenMoreTradeBind.setOnClickListener(onClickListener);
        // The adapters must exist before initTrades calls notifyDataSetChanged on them; the bound
        // list receives its adapter inside initAdapter.
        initAdapter(isCanBind);
        mLltradeNoBind.setAdapter(mNobindAdapter);

        // Reads the stores directly rather than the in-memory lists, so it can run before
        // initTrades.
        updateOpenMoreTradeBind();

        // These two checks run after updateOpenMoreTradeBind, which may have shown the entry;
        // either isCanBind false or multi-login disallowed hides it again.
        if (!isCanBind) {
            mOpenMoreTradeBind.setVisibility(View.GONE);
        }

        mTvTitleCenter.setText("交易");

        initTrades();
        displayBackBtn();
        if (!MemoryData.getInstance().isAllowMultiTraderLogin()) {
            mOpenMoreTradeBind.setVisibility(View.GONE);
        }

        return view;
    }

    private void displayBackBtn() {
        // Back is offered only when FragmentsManager holds more than one fragment; with a single
        // entry this screen is the root.
        if (FragmentsManager.getInstance().Size() > 1) {
            mIvBack.setVisibility(View.VISIBLE);
            mIvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            mIvBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, cards are collapsed if the store has no bound
        // accounts; onStart applies the same check.
        if (!hidden) {
            List<TradeMangerVO> BindLocalList = TradeUtils.tradesQuerySharedPreferences2(getActivity(), "trade_bind_local");
            if (BindLocalList.size() == 0) {
                umwrapAll();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        List<TradeMangerVO> BindLocalList = TradeUtils.tradesQuerySharedPreferences2(getActivity(), "trade_bind_local");
        if (BindLocalList.size() == 0) {
            umwrapAll();
        }
    }

    private View.OnClickListener onClickListener = new OnClickListenerExt() {

        @Override
        public void onClickT(View v) {
            int id = v.getId();
            // Opens TradeLoginFragment with this fragment's own bundle, using mode 1 of
            // addFragmentShowOperty.
            if (id == R.id.tm_btn_add_new_trade) {
                Fragment fragment3 = new TradeLoginFragment();
                fragment3.setArguments(bundle);
                TradeUtils.addFragmentShowOperty(fragment3, fragmentManager, 1);
            } else if (id == R.id.tm_tv_open_more_trade_bind) {

                List<TradeMangerVO> mapList = TradeUtils.tradesQuerySharedPreferences2(getActivity(), "trade_login_local_encode");

                // The multi-account screen needs at least one stored login in
                // "trade_login_local_encode"; an empty store only shows a toast.
                if (mapList.size() == 0) {
                    Toast.makeText(getActivity(), "没有历史登录账户，不能开启多账户功能", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MoreAcctBindActivity.class);
                    getActivity().startActivityForResult(intent, requestCode);
                }
            } else if (id == R.id.tv_pwd_forget) {
                NormalWebActivity.getWebActivity("修改密码", MemoryData.getInstance().getPwdForgetURl(), getActivity());
            }

        }
    };

    /**
     * The unbound adapter gets a reference to the bound adapter. The same dataSetObserver is
     * registered on both, so a change to either one triggers deleteAllTradeGoLoginFragment.
     */
    protected void initAdapter(boolean isShowOpenMoreTradeBind) {

        mbindAdapter = new SelectBindTradeAdapter(getActivity(), mTradeBindLocalList, this, isShowOpenMoreTradeBind);
        mbindAdapter.setFragmentManager(fragmentManager);
        mLltradeBind.setAdapter(mbindAdapter);

        mNobindAdapter = new SelectNoBindTradeAdapter(getActivity(),
                mTradeNoBindLocalList, this, isShowOpenMoreTradeBind);
        mNobindAdapter.setSelectBindTradeAdapter(mbindAdapter);
        mNobindAdapter.setFragmentManager(fragmentManager);

        mbindAdapter.registerDataSetObserver(dataSetObserver);
        mNobindAdapter.registerDataSetObserver(dataSetObserver);
    }


    /**
     * Entry visible only with two or more unbound stored accounts, zero bound, and multi-login
     * allowed. With 3 unbound and 0 bound it is visible; with 3 unbound and 1 bound it is gone.
     * The list areas show when any unbound account exists, and the quick-login title when any
     * bound one does.
     */
    public void updateOpenMoreTradeBind() {

        List<TradeMangerVO> mapList = TradeUtils.tradesQuerySharedPreferences2(getActivity(), "trade_bind_local");
        List<TradeMangerVO> mapListAll = TradeUtils.tradesQueryNOBindSharedPreferences(getActivity());

        if (mapListAll.size() >= 2 && mapList.size() == 0 && MemoryData.getInstance().isAllowMultiTraderLogin()) {
            mOpenMoreTradeBind.setVisibility(View.VISIBLE);
        } else {
            mOpenMoreTradeBind.setVisibility(View.GONE);
        }

        if (mapListAll.size() > 0) {
            mNoScrollViewBottom.setVisibility(View.VISIBLE);
            mNoScrollViewTop.setVisibility(View.VISIBLE);
            mNoScrollviewTopArea.setVisibility(View.VISIBLE);
        } else {
            mNoScrollViewBottom.setVisibility(View.GONE);
            mNoScrollViewTop.setVisibility(View.GONE);
            mNoScrollviewTopArea.setVisibility(View.GONE);
        }

        if (mapList.size() > 0) {
            mTvQuickLoginTitle.setVisibility(View.VISIBLE);
        } else {
            mTvQuickLoginTitle.setVisibility(View.GONE);
        }

    }

    /**
     * 从存储本地数据
     */
    @SuppressWarnings("unchecked")
    public void initTrades() {

        // Clearing and refilling instead of assigning new lists keeps the instances the adapters
        // hold.
        mTradeBindLocalList.clear();
        mTradeNoBindLocalList.clear();
        // 绑定的
        mTradeBindLocalList.addAll(TradeUtils.tradesQuerySharedPreferences2(getActivity(), "trade_bind_local"));
        if (mTradeBindLocalList.size() == 0) {
            mTradeBindLocalList.addAll(TradeUtils.tradesQuerySharedPreferences2(getActivity(), "trade_bind_local"));
        }
        // 未绑定的
        mTradeNoBindLocalList.addAll(TradeUtils.tradesQueryNOBindSharedPreferences(getActivity()));

        mbindAdapter.notifyDataSetChanged();
        mNobindAdapter.notifyDataSetChanged();
    }

    /**
     * 更新未绑定账户列表
     *
     * @param trader
     */
    public void nobindTradesUpdate(TradeMangerVO trader) {

        TradeMangerVO traderLogin = TradeUtils.tradesQuerySharedPreferences(getActivity(), trader.getTradeUniqueTag(), "trade_login_local_encode");

        mTradeNoBindLocalList.add(traderLogin);
        Collections.sort(mTradeNoBindLocalList);
        mNobindAdapter.notifyDataSetChanged();

    }

    /**
     * 更新绑定账户列表
     *
     * @param trader
     */
    public void bindTradesUpdate(TradeMangerVO trader) {
        // Same steps as nobindTradesUpdate, but the record comes from "trade_bind_local" and goes
        // into the bound list.
        TradeMangerVO traderBind = TradeUtils.tradesQuerySharedPreferences(getActivity(), trader.getTradeUniqueTag(), "trade_bind_local");

        mTradeBindLocalList.add(traderBind);
        Collections.sort(mTradeBindLocalList);
        mbindAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 707 runs bindSuccessRefershView. 708 reloads the lists and visibility. Request 716 with
        // result 721 binds the unbound row whose index is in "appointBindPosititon"; the default
        // -1 skips binding when the extra is absent.
        if (requestCode == SelectTradesLoginFragment.requestCode && resultCode == 707) {
            //开启长按选择跟多账户绑定，刷新数据
            bindSuccessRefershView();
        } else if (requestCode == SelectTradesLoginFragment.requestCode
                && resultCode == 708) {
            initTrades();
            updateOpenMoreTradeBind();
        } else if (requestCode == 716
                && resultCode == 721) {
            int appointBindPosititon = data.getIntExtra("appointBindPosititon", -1);
            if (appointBindPosititon >= 0) {
                mNobindAdapter.bind(appointBindPosititon);
            }
        }
    }

    /**
     * 绑定成功后，不重新登录直接刷新
     */
    public void bindSuccessRefershView() {
        // Hides the entry first; updateOpenMoreTradeBind then re-checks the stores and shows it
        // again if its conditions hold.
        setOpenMoreTradeBind(false);
        initTrades();
        updateOpenMoreTradeBind();
    }

    public void localBindLogin(TradeMangerVO traderVO, String protectedPwd) {
        // Starts the inherited login flow, then keeps the password so loginSkip can publish it
        // once login succeeds.
        tradeLoginStart(traderVO);
        this.protectedPwd = protectedPwd;
    }

    @Override
    public void againDisplayProtectedFragment(String protectedPwd) {
    }

    @Override
    protected void loginSkip() {
        // Registers the logged-in session under the trader's unique tag, then pops the
        // FragmentsManager stack to depth 0 before showing the main screen.
        MemoryData.getInstance().getLoginTradesMap().put(mTraderVO.getTradeUniqueTag(), mTradeExtVO);

        if (protectedPwd != null) {
            MemoryData.getInstance().setProtectPwd(protectedPwd);
        }

        FragmentsManager.getInstance().backPressFragmentsManagerStack(fragmentManager, 0);
        TradeMainFragment tradeMainFragment = new TradeMainFragment();
        // Reuses the inherited bundle when present, so "tradeTag" is added to whatever arguments
        // this fragment received.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("tradeTag", mTraderVO.getTradeUniqueTag());
        tradeMainFragment.setArguments(bundle);//设置bundle
        if (MemoryData.getInstance().getQfMarketID() != null) {//清算软件处理

            // Added after setArguments, but it is the same Bundle object, so TradeMainFragment
            // still sees "isLoadMode".
            bundle.putBoolean("isLoadMode", true);
            // Copies the session id and trade id into the shared quote trade VO before the mode
            // fragment is built from mTradeExtVO.
            TradeManagementInterface.getInstance().gethQTradeVO().setSession(mTradeExtVO.getSessonId());
            TradeManagementInterface.getInstance().gethQTradeVO().setTradeId(mTradeExtVO.getTradeVO().getTrade());
            TradeUtils.initTradeModeInterface(mTradeExtVO);
            Fragment fragments = TradeUtils.getTradeSystemFragment(mTradeExtVO, MemoryData.getInstance().getQFTradeMode());
            TradeUtils.loginTadeGoMode(fragmentManager, tradeMainFragment, fragments);
        } else {

            // Without a market ID, the main fragment is shown alone with mode 0.
            TradeUtils.addFragmentShowOperty(tradeMainFragment, fragmentManager, 0);
        }
    }


    /**
     * 多卡片开关设置
     *
     * @param isShow
     */
    public void setOpenMoreTradeBind(boolean isShow) {

        // Showing requires both the caller's request and MemoryData allowing multi-trader login;
        // hiding is unconditional.
        if (isShow && MemoryData.getInstance().isAllowMultiTraderLogin()) {
            mOpenMoreTradeBind.setVisibility(View.VISIBLE);
        } else {
            mOpenMoreTradeBind.setVisibility(View.GONE);
        }

    }

    /**
     * 本地账户全部移除后跳转到登录界面
     */
    private void deleteAllTradeGoLoginFragment() {
        // Runs on every adapter change; navigation happens only when both lists are empty, so
        // emptying just one does nothing.
        if (mTradeBindLocalList.size() == 0 && mTradeNoBindLocalList.size() == 0) {
            Fragment fragment3 = new TradeLoginFragment();
            TradeUtils.addFragmentShowOperty(fragment3, fragmentManager, 0);
        }
    }

    /**
     * 所有卡片状态收起
     */
    public void umwrapAll() {
        // mbindAdapter exists only after initAdapter, hence the null guard.
        if (mbindAdapter != null) {
            mbindAdapter.umwrapAll();
        }
    }

    @Override
    public void refreshBindTraders() {
        umwrapAll();
    }

    @Override
    public String traderFlowFail(String traderAction, final Integer ret, final String msg, final String traderTag) {
        // Defers to the superclass when ret is non-null and TradeLoginUtil rejects it as
        // network-stable, or when the action is non-null and not "user_login". A null ret or a
        // null action falls through to the dialog path, which returns null.
        if (ret != null && !TradeLoginUtil.isNetWorkstable(ret)) {
            return super.traderFlowFail(traderAction, ret, msg, traderTag);
        }
        if (traderAction != null && !traderAction.equals("user_login")) {
            return super.traderFlowFail(traderAction, ret, msg, traderTag);
        }
        handler.post(new Runnable() {

            @Override
            public void run() {

                // The posted task may run after the fragment detaches; without an activity there
                // is no context for the dialog.
                if (getActivity() == null) {
                    return;
                }
                mLoginProgressDialog.dismiss();
                // Both dialog buttons share one listener carrying traderTag, so the positive
                // button knows which account to reopen.
                SkipTradePwdLoginDialogOnclickListener listener = new SkipTradePwdLoginDialogOnclickListener(traderTag);

                mDialogSkipTraderPwdLogin = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirmDialogTitle), msg + "\r\n" + getActivity().getString(R.string.tm_use_trader_pwd_login), getActivity().getString(R.string.t_confirmDialogPositiveBtnName), getActivity().getString(R.string.t_cancel), listener, listener, -1);
                mDialogSkipTraderPwdLogin.show();
            }
        });

        return null;
    }

    private class SkipTradePwdLoginDialogOnclickListener implements DialogInterface.OnClickListener {

        private String traderTag;

        public SkipTradePwdLoginDialogOnclickListener(String traderTag) {
            this.traderTag = traderTag;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Clicks from any dialog other than the current mDialogSkipTraderPwdLogin are ignored.
            // Positive opens the password login; any other button just dismisses.
            if (dialog == mDialogSkipTraderPwdLogin) {

                if (DialogInterface.BUTTON_POSITIVE == which) {
                    skipTradePwdLogin(traderTag);
                } else {
                    dialog.dismiss();
                }
            }
        }
    }

    public void skipTradePwdLogin(String uniquetag) {

        // Only bound accounts qualify: a tag missing from "trade_bind_local" does nothing.
        TradeMangerVO tradeVO = TradeUtils.tradesQuerySharedPreferences(getActivity(), uniquetag, "trade_bind_local");
        if (tradeVO == null) {
            return;
        }
        AppointTradeLoginFragment appointTradeLoginFragment = new AppointTradeLoginFragment();
        // A new local Bundle shadows the inherited one, so this fragment's own arguments are not
        // passed on. protectedPwd may be null here.
        Bundle bundle = new Bundle();
        bundle.putString("tradeTag", tradeVO.getTradeUniqueTag());

        bundle.putString("protect_pwd", protectedPwd);

        appointTradeLoginFragment.setArguments(bundle);

        TradeUtils.addFragmentShowOperty(appointTradeLoginFragment, fragmentManager, 1);

    }

    /**
     * Fires on notifyDataSetChanged or notifyDataSetInvalidated from either adapter, including
     * those from initTrades and the update methods.
     */
    DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            deleteAllTradeGoLoginFragment();
        }

        @Override
        public void onInvalidated() {
            deleteAllTradeGoLoginFragment();
        }
    };

    /**
     * Returns the live list, not a copy; a caller's changes reach the unbound adapter on its next
     * notify.
     */
    public List<TradeMangerVO> getTradeNoBindLocalList() {
        return mTradeNoBindLocalList;
    }

    @Override
    public void bindTradeLoginInputPwdLogin(TradeMangerVO trader, String oldTraderPwd) {
        //绑定账户登录
    }
}
