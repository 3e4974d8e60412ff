/*
 * Lists separate-bill records for one status (0, 1 or any other value), chosen by the "status"
 * argument from newInstance, in a pull-to-refresh list. updateData builds a SeparateBillQueryReqVO
 * and queues a CommunicateTask; the reply arrives in onReceiveRepVOListener, which either replaces
 * or extends mDataList depending on mIsLoadMore and then hands the list to BillListAdapter.
 * Pulling down reloads from the start; pulling up asks for records older than the SMT time saved
 * from the last successful reply. Each row's detail button opens a detail page chosen by the same
 * status in the parent fragment's container.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.RHVListView.util.StrConvertTool;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.SeparateBillQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SeparateBillQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拆分申请：待完成、已完成、完成失败
 */
public class BillSeparateFragment extends BaseFragment {
    public static final String TAG = "BillSeparateFragment";
    /**
     * 待完成
     */
    public static final String TAG_APPLYING = TAG + "_applying";
    /**
     * 已完成
     */
    public static final String TAG_SUCCESS = TAG + "_success";
    /**
     * 完成失败
     */
    public static final String TAG_FAIL = TAG + "_fail";

    private PullToRefreshListView mLvBill;
    private LinearLayout mLlEmpty;
    private BillListAdapter mAdapter;

    /**
     * Read once in onCreate; it is sent as BS, changes how rows are labelled, and selects which
     * detail page a row opens.
     */
    private int mBillStatus;

    /**
     * Written by every updateData call and read when the reply arrives, so it always reflects the
     * most recent request.
     */
    private boolean mIsLoadMore;
    /**
     * Taken from RESULT.SMT of each successful reply and sent back as SMT on the next pull-up.
     */
    private String mSmallUpdateTime;
    private String mMaxUpdateTime;

    /**
     * Holds the merged rows across load-more replies; the adapter always receives this same list
     * instance.
     */
    private List<SeparateBillQueryRepVO.SeparateBillInfo> mDataList = new ArrayList<>();

    /**
     * Handles only SeparateBillQueryRepVO replies; other reply types and null are ignored, and the
     * list's refresh spinner is left running.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (null != repVO && repVO instanceof SeparateBillQueryRepVO) {
                mLvBill.onRefreshComplete();
                // The list is cleared before the result code is checked, so a failed refresh
                // leaves it empty while a failed load-more keeps the existing rows.
                if (!mIsLoadMore) {
                    mDataList.clear();
                }
                SeparateBillQueryRepVO billQueryRepVO = (SeparateBillQueryRepVO) repVO;
                if (billQueryRepVO.RESULT != null) {
                    // Success is a RETCODE that converts to zero or more; any lower value shows
                    // the server MESSAGE in a confirm dialog.
                    if (StrConvertTool.strToLong(billQueryRepVO.RESULT.RETCODE) >= 0) {
                        mSmallUpdateTime = billQueryRepVO.RESULT.SMT;
                        if (billQueryRepVO.RESULTLIST != null
                                && billQueryRepVO.RESULTLIST.REC != null
                                && billQueryRepVO.RESULTLIST.REC.size() > 0) {
                            mergeDataList(billQueryRepVO.RESULTLIST.REC, mDataList);
                        }

                    } else {
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.sm6_confirm_dialog_title), billQueryRepVO.RESULT.MESSAGE,
                                getActivity().getString(R.string.sm6_ok), "",
                                null, null, -1).show();
                    }
                    // Runs after both success and failure, so the empty view also appears when a
                    // failed refresh has just cleared the list.
                    if (mDataList.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLlEmpty.setVisibility(View.GONE);
                    }
                    mAdapter.setDataList(mDataList);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "status" key, or no arguments at all, leaves the status at 0.
            mBillStatus = bundle.getInt("status", 0);
        }
    }

    public static BillSeparateFragment newInstance(int status) {
        BillSeparateFragment billSeparateFragment = new BillSeparateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        billSeparateFragment.setArguments(bundle);
        return billSeparateFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im6_fragment_bill_separate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLvBill = (PullToRefreshListView) view.findViewById(R.id.lv_bill);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        // BOTH enables pull-down (reload) and pull-up (load more) on the same list.
        mLvBill.setMode(PullToRefreshBase.Mode.BOTH);
        mLvBill.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Until MemoryData reports its initialisation finished, the gesture only ends the
                // refresh animation and sends no request.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvBill.onRefreshComplete();
                    return;
                }
                updateData(false, 2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvBill.onRefreshComplete();
                    return;
                }
                updateData(true, 2);
            }

        });
        mAdapter = new BillListAdapter(getActivity(), R.layout.im6_item_bill_separate);
        mLvBill.setAdapter(mAdapter);

        setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    @Override
    public void initData() {
        super.initData();
        updateData(false, 0);
    }

    /**
     * Builds and queues one query. isLoadMore decides whether the reply is appended to or replaces
     * mDataList; type is passed to the task as its dialog type (2 for pull gestures, 0 for initial
     * load and refresh).
     */
    private void updateData(boolean isLoadMore, int type) {
        this.mIsLoadMore = isLoadMore;

        SeparateBillQueryReqVO reqVO = new SeparateBillQueryReqVO();
        reqVO.U = MemoryData.getInstance().getUserID();
        reqVO.SI = String.valueOf(MemoryData.getInstance().getSessionID());
        reqVO.BS = String.valueOf(mBillStatus);

        // A pull-up continues from the saved SMT with PS "-10"; a reload always starts from a
        // fixed epoch timestamp with PS "10", so it never depends on earlier replies.
        if (isLoadMore) {
            reqVO.SMT = mSmallUpdateTime;
            reqVO.PS = "-10";
        } else {
            reqVO.SMT = "1970-01-01 00:00:00";
            reqVO.PS = "10";
        }

        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        task.setDialogType(type);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 刷新当前数据
     *
     * @param type 数据刷新类型
     */
    @Override
    public void refresh(ERefreshDataType type) {
        // All other refresh types are ignored and keep the current rows.
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW) {
            updateData(false, 0);
        }
    }

    /**
     * For each incoming record, scans dest for an equal BII: the first match is replaced in place,
     * otherwise the record is appended, and b is reset before the next record. E.g. dest [A, B]
     * and src [B', C] give [A, B', C] before sorting. Two src records with the same BII leave only
     * the later one, because the first is appended and then replaced.
     */
    private synchronized void mergeDataList(List<SeparateBillQueryRepVO.SeparateBillInfo> src, List<SeparateBillQueryRepVO.SeparateBillInfo> dest) {
        boolean b = false;
        for (int i = 0; i < src.size(); i++) {
            for (int j = 0; j < dest.size(); j++) {
                if (src.get(i).BII.equals(dest.get(j).BII)) {
                    dest.set(j, src.get(i));
                    b = true;
                    break;
                }
            }
            if (!b) {
                dest.add(src.get(i));
            }
            b = false;
        }
        // Uses SeparateBillInfo's natural ordering, so merged and appended rows end up in one
        // consistent order.
        Collections.sort(dest);// 排序
    }

    /**
     * listView的适配器
     */
    public class BillListAdapter extends CommonAdapter<SeparateBillQueryRepVO.SeparateBillInfo> {

        public BillListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * Fills one row; the same record object is captured by the detail button's listener.
         */
        @Override
        public void convert(ViewHolder holder, final SeparateBillQueryRepVO.SeparateBillInfo separateBillInfo, int position) {
            holder.setText(R.id.tv_separate_no, getFormatResult(separateBillInfo.DBII, Format.NONE)); //单据编号
            holder.setText(R.id.tv_bill_no, getFormatResult(separateBillInfo.BII, Format.NONE)); //仓单号
            holder.setText(R.id.tv_breed_name, getFormatResult(separateBillInfo.BRI, Format.NONE)); // 品种名称
            holder.setText(R.id.tv_warehouse_name, getFormatResult(separateBillInfo.WHI, Format.NONE)); // 交割仓库
            holder.setText(R.id.tv_separate_qty, getFormatResult(separateBillInfo.DQ, Format.DOUBLE0)); // 拆分数量

            // For status 1 the bill-number row is relabelled and overwritten with NBII, replacing
            // the BII set just above.
            if (mBillStatus == 1) {
                holder.setText(R.id.tv_bill_no_title, "新仓单号"); // 新仓单号
                holder.setText(R.id.tv_bill_no, getFormatResult(separateBillInfo.NBII, Format.NONE));
            }

            holder.getView(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BaseFragment fragment = null;
                    // Uses the parent fragment's manager so the detail page goes into its
                    // sub_container and its back stack, which the detail page's back button pops.
                    FragmentManager manager = getParentFragment().getFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();

                    if (mBillStatus == 0) { // 待完成：拆单申请详情页

                        fragment = (BaseFragment) manager.findFragmentByTag(BillSeparateApplyDetailFragment.TAG);
                        // Adds the page only if none with this tag exists, so repeated taps do not
                        // stack duplicates; an existing page is kept unchanged and the new record
                        // is not shown.
                        if (null == fragment) {
                            fragment = BillSeparateApplyDetailFragment.newInstance(separateBillInfo);
                            transaction.add(R.id.sub_container, fragment, BillSeparateApplyDetailFragment.TAG)
                                    .addToBackStack(BillSeparateFragment.TAG).commit();
                        }

                    } else if (mBillStatus == 1) { // 已完成：拆分完成详情页

                        // This branch looks up and adds its detail page by a literal tag string
                        // rather than a TAG constant.
                        fragment = (BaseFragment) manager.findFragmentByTag("BillSeparatedDetailFragment");
                        if (null == fragment) {
                            fragment = BillSeparatedDetailFragment.newInstance(separateBillInfo);
                            transaction.add(R.id.sub_container, fragment, "BillSeparatedDetailFragment")
                                    .addToBackStack(BillSeparateFragment.TAG).commit();
                        }

                    } else { // 完成失败：拆分完成失败详情页

                        fragment = (BaseFragment) manager.findFragmentByTag(BillSeparateFailDetailFragment.TAG);
                        if (null == fragment) {
                            fragment = BillSeparateFailDetailFragment.newInstance(separateBillInfo);
                            transaction.add(R.id.sub_container, fragment, BillSeparateFailDetailFragment.TAG)
                                    .addToBackStack(BillSeparateFragment.TAG).commit();
                        }

                    }

                    // Records whichever fragment was found or created; the transaction begun above
                    // is left uncommitted when an existing page was found.
                    MemoryData.getInstance().setCurFragment(fragment);
                }
            });

        }
    }

}
