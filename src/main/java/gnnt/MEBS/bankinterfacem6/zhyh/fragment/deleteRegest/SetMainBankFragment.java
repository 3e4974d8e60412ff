/*
 * Shows the user's signed bank accounts and lets them choose which one is the primary bank. A
 * query built from the session and user ids held in MemoryData is sent through PostThread. Its
 * reply is matched against the bank catalogue cached in MemoryData, keeping only banks whose
 * regest state is "1", and copied into mainBankVOList, which the inner adapter renders. Choosing
 * "set as primary" on a row posts a second request; on success the rows are re-flagged locally and
 * the primary one is moved to the top, without querying again. The list is created in initAdapter,
 * so the query callbacks rely on onViewCreated having run first.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.deleteRegest;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.activity.ChangeRegestActivity;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.IViewPager;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnDialogClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.log.OutPutStackTrace;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.RegestInfoQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.SetPrimaryBankIdReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.RegestInfoQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager page whose title is set in the constructor; getIViewPager, update, tag and pagerTitle
 * come from BaseFragment.
 */
public class SetMainBankFragment extends BaseFragment {
    /**
     * Pull gestures are disabled in initAdapter, but onRefreshComplete is still called after every
     * query reply.
     */
    private PullToRefreshListView mLvTransterRefresh;
    /** 数据为空布局 */
    private LinearLayout mLlEmpty;
    /** 去绑定 */
    private Button mBtnGoRegest;
    /**
     * Both the adapter and its backing list are rebuilt on each onViewCreated, so rows from a
     * destroyed view are dropped with it.
     */
    private MainBankAdapter mainBankAdapter;
    private List<MainBankVO> mainBankVOList;
    private boolean isOnViewCreateUpdateData = true;   //标识，解决会再次执行onViewCreated ,onDestoryView执行后，就重置为true

    /**
     * pagerTitle is set here, before any view exists.
     */
    public SetMainBankFragment() {
        pagerTitle = "设置主银行";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.m6b_main_bank_main_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initAdapter needs mLvTransterRefresh from bindViews, and the query reply
        // clears and fills the list that initAdapter creates.
        bindViews(view);
        initAdapter();
        // The flag is true on first creation and again after onDestroyView, and it becomes false
        // once a reply has been handled.
        if (isOnViewCreateUpdateData) getHistoryRegestInfos(false);
        GnntLog.e(tag, "onViewCreated");
    }


    /**
     * Fills mainBankVOList with five identical sample rows, flagging only the first (i == 0) as
     * primary; the list must already exist from initAdapter.
     */
    private void initTestData() {
        for (int i = 0; i < 5; i++) {
            MainBankVO bankVO = new MainBankVO();
            bankVO.bankId = "11111111111";
            bankVO.bankNm = "北京银行";
            bankVO.bankCard = "457756781234";
            if (i == 0) {
                bankVO.isMainBank = true;
            } else {
                bankVO.isMainBank = false;
            }
            mainBankVOList.add(bankVO);
        }
    }

    /**
     * 页面可见时刷新签约信息
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if (mLvTransterRefresh != null)
                    getHistoryRegestInfos(true);
            } catch (Exception e) {
                e.printStackTrace();
                GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Makes the next onViewCreated fetch again.
        isOnViewCreateUpdateData = true;
    }

    private void initAdapter() {
        mainBankVOList = new ArrayList<>();
        mainBankAdapter = new MainBankAdapter();
        mLvTransterRefresh.setAdapter(mainBankAdapter);
        // With pulling disabled, the list is refreshed by view creation, visibility changes and
        // update().
        mLvTransterRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        // If a pull mode were enabled, a pull would re-run the query with isRefresh false.
        mLvTransterRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getHistoryRegestInfos(false);
            }
        });
    }

    private void bindViews(View inflate) {
        mLvTransterRefresh = (PullToRefreshListView) inflate.findViewById(R.id.m6b_lv_main_bank);
        mLlEmpty = (LinearLayout) inflate.findViewById(R.id.m6b_ll_empty);
        mBtnGoRegest = (Button) inflate.findViewById(R.id.m6b_btn_go_regest);
        // Sends the user to pager page 0; the click does nothing when getIViewPager returns null.
        mBtnGoRegest.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                IViewPager pager = getIViewPager();
                if (pager != null) {
                    pager.gotoFragment(0);
                }
            }
        });
    }

    /**
     * 获取签约信息请求
     */
    private void getHistoryRegestInfos(boolean isRefresh) {
        // The anonymous PostThread supplies the request from runOnPost and handles the reply in
        // runOnUI, which casts it to RegestInfoQueryRepVO.
        new PostThread(this, isRefresh, false) {
            @Override
            protected ReqVO runOnPost() {
                // The request is built while holding the fragment's own monitor.
                synchronized (SetMainBankFragment.this) {
                    RegestInfoQueryReqVO reqVO = new RegestInfoQueryReqVO();
                    reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                    reqVO.setUserId(MemoryData.getInstance().getUserId());
                    return reqVO;
                }
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO lastReqVO) {
                isOnViewCreateUpdateData = false;   //已有响应，重建视图时不再重新获取
                // This is called before the retcode check, so the refresh indicator stops on both
                // success and failure.
                mLvTransterRefresh.onRefreshComplete();
                RegestInfoQueryRepVO queryRepVO = (RegestInfoQueryRepVO) repVO;
                // A non-negative retcode counts as success. A negative one logs and shows the
                // server message in a single-button dialog and leaves the current rows untouched.
                if (queryRepVO.getResult().getRetcode() >= 0) {
                    // The old rows are cleared first, so when the bank catalogue below is empty
                    // the list is left empty with only the empty layout shown, and the adapter is
                    // notified on that path too.
                    mainBankVOList.clear();
                    ArrayList<RegestInfoQueryRepVO.RegestInfo> regestinfos = queryRepVO.getResultList().getREC();
                    ArrayList<BanksInfoQueryRepVO.BanksInfo> bankInfos = MemoryData.getInstance().getBankInfos();
                    // Without a cached catalogue no signed record can be matched, so the empty
                    // layout is shown.
                    if (bankInfos == null || bankInfos.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                        mainBankAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Each signed record is matched by bank id against the catalogue. A row is
                    // added only when a matching entry has regest state "1", and the inner loop
                    // breaks after that first add. Example: records for banks A and B, with A in
                    // state "1" and B in another state, gives one row, for A. Each record's bank
                    // id must be non-null because equals is called on it.
                    for (RegestInfoQueryRepVO.RegestInfo re : regestinfos) {
                        String regestbankId = re.getBankId();
                        for (BanksInfoQueryRepVO.BanksInfo bankInfo : bankInfos) {
                            if (regestbankId.equals(bankInfo.getBankId()))
                                if ("1".equals(bankInfo.getRegestState())) {
                                    MainBankVO mainBankVO = new MainBankVO();
                                    mainBankVO.bankId = bankInfo.getBankId();
                                    mainBankVO.bankNm = bankInfo.getBankNm();
                                    mainBankVO.bankCard = re.getBankCard();
                                    mainBankVO.isMainBank = re.isMainBank();
                                    mainBankVO.bankInnerCard = re.getInnerBank();
                                    mainBankVO.branch = re.getSBI();
                                    mainBankVOList.add(mainBankVO);
                                    break;
                                }
                        }
                    }
                    // Moves the primary row to the top and hides the empty layout only when at
                    // least one row survived the match.
                    if (mainBankVOList.size() > 0) {
                        bankSort(mainBankVOList);
                        mLlEmpty.setVisibility(View.GONE);
                    } else
                        mLlEmpty.setVisibility(View.VISIBLE);
                    mainBankAdapter.notifyDataSetChanged();
                } else {
                    GnntLog.e(tag, "查询签约信息协议失败");
                    GnntLog.e(tag, queryRepVO.getResult().getRetMessage());
                    DialogUtil.showDialog(getActivity(), queryRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                }
            }

        };
    }

    /**
     * 将主银行移到列表首位
     */
    private void bankSort(List<MainBankVO> mainBankVOList) {
        // Moves the first row flagged primary to index 0 and keeps the others in their relative
        // order. Example: [B, C, A*] gives mainIndex 2; remove returns A*, leaving [B, C];
        // inserting at 0 gives [A*, B, C]. When no row is flagged (-1) or the primary row is
        // already first (0), the list is unchanged.
        int mainIndex = -1;
        for (int i = 0; i < mainBankVOList.size(); i++) {
            if (mainBankVOList.get(i).isMainBank) {
                mainIndex = i;
                break;
            }
        }
        if (mainIndex > 0) {
            mainBankVOList.add(0, mainBankVOList.remove(mainIndex));
        }
    }

    /**
     * 设置主银行
     */
    private void setMainBankPost(final String bankId) {
        // Unlike the view-creation query, this request is started with isRefresh true.
        new PostThread(this, true, false) {
            @Override
            protected ReqVO runOnPost() {
                SetPrimaryBankIdReqVO setPrimaryBankIdReqVO = new SetPrimaryBankIdReqVO();
                setPrimaryBankIdReqVO.setUserId(MemoryData.getInstance().getUserId());
                setPrimaryBankIdReqVO.setSessionId(MemoryData.getInstance().getSessionId());
                setPrimaryBankIdReqVO.setBankId(bankId);
                return setPrimaryBankIdReqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO lastReqVO) {
                // The reply is cast to OnlyMessagRepVO; only its result code and message are read.
                OnlyMessagRepVO messagRepVO = (OnlyMessagRepVO) repVO;
                if (messagRepVO.getResult().getRetcode() >= 0) {
                    DialogUtil.showDialog(getActivity(), "主银行设置成功", DialogUtil.E_BtnType.SingleBtn);
                    // Rows whose bankId equals the chosen id are flagged primary and all others
                    // are cleared. The server list is not fetched again, so the displayed flags
                    // come from this local update.
                    for (MainBankVO mainBankVO : mainBankVOList) {
                        if (mainBankVO.bankId.equals(bankId)) {
                            mainBankVO.isMainBank = true;
                        } else {
                            mainBankVO.isMainBank = false;
                        }
                    }
                    // A single row is already first, so sorting is skipped.
                    if (mainBankVOList.size() > 1) {
                        bankSort(mainBankVOList);
                    }
                    mainBankAdapter.notifyDataSetChanged();
                } else {
                    DialogUtil.showDialog(getActivity(), messagRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                }
            }
        };
    }

    /**
     * Reads mainBankVOList directly, so each change to the list must be followed by
     * notifyDataSetChanged on the UI thread, as both runOnUI callbacks do.
     */
    private class MainBankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mainBankVOList.size();
        }

        @Override
        public Object getItem(int position) {
            return mainBankVOList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when bankSort reorders rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and caches child views only for a new row view. Recycled views reuse the
            // holder stored in their tag, so every field below must be set on each call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.m6b_mainbank_item_layout, parent, false);
                holder.banknm = (TextView) convertView.findViewById(R.id.m6b_mainbank_banknm);
                holder.bankcard_prefix = (TextView) convertView.findViewById(R.id.m6b_mainbank_bankcard_prefix);
                holder.bankcard_suffix = (TextView) convertView.findViewById(R.id.m6b_mainbank_bankcard_suffix);
                holder.mainbank_level = (TextView) convertView.findViewById(R.id.m6b_mainbank_level);
                holder.set_level = (TextView) convertView.findViewById(R.id.m6b_mainbank_set_level);
                holder.rl_main_bank = (RelativeLayout) convertView.findViewById(R.id.m6b_rl_main_bank);
                holder.bankcard_inner = (TextView) convertView.findViewById(R.id.m6b_mainbank_bankcard_inner);
                holder.copy = (TextView) convertView.findViewById(R.id.m6b_mainbank_copy);
                holder.change_regest = (TextView) convertView.findViewById(R.id.m6b_mainbank_change);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MainBankVO mainBankVO = mainBankVOList.get(position);
            holder.banknm.setText(mainBankVO.bankNm);
            // Shows only the last four characters of the card. For example, "457756781234" becomes
            // "1234"; a shorter value is shown whole, and null or empty shows blank.
            String bankcard_suffix = mainBankVO.bankCard;
            if (TextUtils.isEmpty(bankcard_suffix)) {
                holder.bankcard_suffix.setText("");
            } else {
                int length = bankcard_suffix.length();
                if (length >= 4) {
                    bankcard_suffix = bankcard_suffix.substring(length - 4, length);
                    holder.bankcard_suffix.setText(bankcard_suffix);
                } else {
                    holder.bankcard_suffix.setText(bankcard_suffix);
                }
            }
            // The copy button is visible only when an inner account exists, and its listener is
            // set again on each bind so it copies this row's value.
            if (!TextUtils.isEmpty(mainBankVO.bankInnerCard)) {
                holder.bankcard_inner.setText("个人资金账号:" + mainBankVO.bankInnerCard);
                holder.copy.setVisibility(View.VISIBLE);
                holder.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the android.content ClipboardManager text API to place the inner
                        // account number on the clipboard, then shows a short confirmation toast.
                        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setText(mainBankVO.bankInnerCard);
                        clipboardManager.getText();
                        Toast.makeText(getActivity(), "已复制", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                holder.bankcard_inner.setText("个人资金账号:--");
                holder.copy.setVisibility(View.GONE);
            }

            // isMainBank is a boxed Boolean that is unboxed here, so each row must have it set, as
            // both row builders do.
            boolean isMainBank = mainBankVO.isMainBank;
            if (isMainBank) {
                holder.rl_main_bank.setBackgroundResource(R.drawable.m6b_main_bank_red_background);
            } else {
                holder.rl_main_bank.setBackgroundResource(R.drawable.m6b_main_bank_blue_background);
            }
            // The primary row shows its label and hides the set button, and a secondary row shows
            // the button. This is why only non-primary rows can start setMainBankPost.
            if (isMainBank) {
                holder.mainbank_level.setText("主银行");
                holder.set_level.setVisibility(View.GONE);
            } else {
                holder.mainbank_level.setText("次银行");
                holder.set_level.setVisibility(View.VISIBLE);
            }
            // Listeners are replaced on every bind because views are recycled; each one captures
            // this position's final mainBankVO.
            holder.set_level.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onClicke(View v) {
                    DialogUtil.showDialog(getActivity(), "确定设置为主银行?", DialogUtil.E_BtnType.DoubleBtn, new OnDialogClickListener() {
                        @Override
                        public void onClicke(DialogInterface dialog, int value) {
                            // Only the positive button posts the change, and any other button just
                            // dismisses the dialog.
                            if (value == DialogInterface.BUTTON_POSITIVE) {
                                setMainBankPost(mainBankVO.bankId);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });
            holder.change_regest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ChangeRegestActivity with the row's bank id, full card number and
                    // branch, as opposed to the shortened suffix shown in the row.
                    Intent intent = ChangeRegestActivity.getStartIntent(getContext(), mainBankVO.bankId, mainBankVO.bankCard, mainBankVO.branch);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Stored as the row view's tag so recycled views skip the findViewById lookups.
         */
        private class ViewHolder {
            private TextView banknm;
            private TextView bankcard_prefix;
            private TextView bankcard_inner; //银行内部资金账号
            private TextView bankcard_suffix;
            private TextView mainbank_level;
            private TextView set_level;
            private TextView copy;
            private TextView change_regest;
            private RelativeLayout rl_main_bank;

        }
    }

    /**
     * Row model joined from a signed record and its catalogue entry: the bank id and name come
     * from the catalogue, and the card, primary flag, inner account and branch come from the
     * record.
     */
    private class MainBankVO {
        public String bankId;
        public String bankCard;
        public String bankNm;
        public Boolean isMainBank;
        public String bankInnerCard;
        public String branch;

    }

    /**
     * Skipped while the adapter is null, that is, before the first onViewCreated. The immediate
     * notifyDataSetChanged redraws the current rows, and new rows appear when the query reply
     * notifies again.
     */
    @Override
    public void update() {
        super.update();
        if (mainBankAdapter != null) {
            getHistoryRegestInfos(false);
            mainBankAdapter.notifyDataSetChanged();
        }
    }
}
