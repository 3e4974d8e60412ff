/*
 * Shows the user's unregistered warehouse bills in a pull-to-refresh list and lets each row start
 * a register, split or out-of-warehouse request. Every load goes through updateData, which builds
 * a list query and queues a CommunicateTask on MemoryData. Replies come back through
 * onReceiveRepVOListener. It merges bill pages into mDataList, or, for the three operation
 * replies, shows the server message and later signals BILL_DATA_CHANGE. mIsLoadMore and
 * mSmallUpdateTime link each query to its reply: the flag decides whether the list is cleared, and
 * the time saved from the last reply anchors the next load-more page. Row buttons open dialog
 * fragments whose confirm callbacks call registerBill, separateBill or outBill.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.dialog.BillOperateConfirmDialogFragment;
import gnnt.MEBS.Sale.m6.dialog.BillOutApplyDialogFragment;
import gnnt.MEBS.Sale.m6.dialog.BillSeparateDialogFragment;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.EncryptUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.OutBillReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.RegisterBillReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SeparateBillReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.UnregisterBillQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OutBillRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.RegisterBillRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SeparateBillRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.UnregisterBillQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillNoRegisterFragment extends BaseFragment {
    public static final String TAG = BillNoRegisterFragment.class.getSimpleName();

    private PullToRefreshListView mLvBill;
    private LinearLayout mLlEmpty;
    private BillListAdapter mAdapter;
    /**
     * Backing list handed to the adapter. mergeDataList changes it in place, and it is cleared
     * only when a reply arrives for a query that was not a load-more.
     */
    private List<UnregisterBillQueryRepVO.UnregisterBillInfo> mDataList = new ArrayList<>();
    /**
     * SMT taken from the last successful list reply and sent as the update time of the next
     * load-more query; null until a first successful reply arrives.
     */
    private String mSmallUpdateTime;
    private String mMaxUpdateTime;
    /**
     * Written by updateData and read when a list reply arrives, so it always reflects the most
     * recently sent query.
     */
    private boolean mIsLoadMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im6_fragment_bill_no_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLvBill = (PullToRefreshListView) view.findViewById(R.id.lv_bill);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        // BOTH enables pull-down, which reloads from the start, and pull-up, which asks for the
        // next page.
        mLvBill.setMode(PullToRefreshBase.Mode.BOTH);
        mLvBill.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No query is sent before MemoryData finishes its init, but onRefreshComplete is
                // still called so the pull gesture ends and the list can be pulled again.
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
        mAdapter = new BillListAdapter(getActivity(), R.layout.im6_item_bill_no_register);
        mLvBill.setAdapter(mAdapter);
        // Hooks the reply handler defined below into the base fragment, so replies to the tasks
        // queued here reach it.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    @Override
    public void initData() {
        super.initData();
        updateData(false, 0);
    }

    /**
     * Builds and queues one bill-list query. With type true it asks for the next page: it sends
     * the SMT saved from the last reply and page number -10. With false it reloads from the start,
     * sending the epoch start time and page number 10. canCelDialogType is passed straight to the
     * task; initial and event-driven loads pass 0, and pull gestures pass 2.
     */
    private void updateData(boolean type, int canCelDialogType) {
        mIsLoadMore = type;
        UnregisterBillQueryReqVO reqVO = new UnregisterBillQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        if (type) {
            reqVO.setUpdateTime(mSmallUpdateTime);
            reqVO.setPageNum(-10);
        } else {
            reqVO.setUpdateTime("1970-01-01 00:00:00");
            reqVO.setPageNum(10);
        }
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        task.setDialogType(canCelDialogType);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Reloads from the start only on REFRESH, SHOW or BILL_DATA_CHANGE; all other change types are
     * ignored.
     */
    @Override
    public void refresh(ERefreshDataType dataChange) {
        if (dataChange == ERefreshDataType.REFRESH
                || dataChange == ERefreshDataType.SHOW
                || dataChange == ERefreshDataType.BILL_DATA_CHANGE) {
            updateData(false, 0);
        }
    }

    /**
     * Dispatches on the concrete reply type. Null replies, and types other than the four checked,
     * are ignored.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener =
            new OnReceiveRepVOListener() {
                @Override
                public void onReceiveRepVO(RepVO repVO) {
                    if(repVO != null){
                        if(repVO instanceof UnregisterBillQueryRepVO){//获取仓单列表
                            // Ends the pull gesture before anything else, whatever the reply
                            // holds, so a failed reply never leaves the list stuck refreshing.
                            mLvBill.onRefreshComplete();
                            // A fresh load replaces the list. A load-more keeps the existing rows
                            // so the new page merges into them.
                            if (!mIsLoadMore) {
                                mDataList.clear();
                            }
                            UnregisterBillQueryRepVO unregisterBillQueryRepVO = (UnregisterBillQueryRepVO) repVO;
                            if (unregisterBillQueryRepVO.getResult() != null) {
                                if (unregisterBillQueryRepVO.getResult().getRetcode() >= 0) {
                                    // The anchor is saved only when retcode >= 0; a failed reply
                                    // leaves the previous SMT in place for the next load-more.
                                    mSmallUpdateTime = unregisterBillQueryRepVO.getResult().SMT;

                                    UnregisterBillQueryRepVO
                                            .UnregisterBillQueryResultList unregisterBillQueryResultList =
                                            unregisterBillQueryRepVO.getResultList();
                                    // A missing or empty page adds nothing, so after a fresh load
                                    // the list stays cleared and the empty view shows.
                                    if (unregisterBillQueryResultList != null
                                            && unregisterBillQueryResultList
                                            .getUnregisterBillInfoList() != null
                                            && unregisterBillQueryResultList
                                            .getUnregisterBillInfoList().size() > 0) {
                                        ArrayList<UnregisterBillQueryRepVO.UnregisterBillInfo>
                                                unregisterBillInfoList =
                                                unregisterBillQueryResultList.getUnregisterBillInfoList();
                                        mergeDataList(unregisterBillInfoList, mDataList);
                                    }
                                } else {
                                    // A negative retcode shows the server's message. For a fresh
                                    // load the list was already cleared above, so the empty view
                                    // appears behind the dialog.
                                    DialogTool.createConfirmDialog(getActivity(),
                                            getActivity().getString(R.string.sm6_confirm_dialog_title), ((UnregisterBillQueryRepVO) repVO).getResult().getRetMessage(),
                                            getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                                }
                                // Visible whenever no rows remain after the merge, including after
                                // a failed fresh load.
                                if (mDataList.size() == 0) {
                                    mLlEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    mLlEmpty.setVisibility(View.GONE);
                                }
                                mAdapter.setDataList(mDataList);
                            }
                        }else if(repVO instanceof RegisterBillRepVO){//注册返回的结果
                            RegisterBillRepVO registerBillRepVO = (RegisterBillRepVO) repVO;
                            // Shows the server message whether the operation succeeded or not.
                            // After 1000 ms it marks bill data as changed; BILL_DATA_CHANGE is one
                            // of the types refresh() reloads on.
                            if(registerBillRepVO.RESULT != null) {
                                DialogTool.createConfirmDialog(getActivity(),
                                        getActivity().getString(R.string.sm6_confirm_dialog_title),
                                        registerBillRepVO.RESULT.MESSAGE,
                                        getActivity().getString(R.string.sm6_ok), "", null, null,
                                        -1).show();
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.BILL_DATA_CHANGE);
                                    }
                                }, 1000);
                            }
                        }else if(repVO instanceof SeparateBillRepVO){//分仓返回的结果
                            SeparateBillRepVO separateBillRepVO = (SeparateBillRepVO) repVO;
                            // Handled the same way as a register reply: a message dialog, then
                            // BILL_DATA_CHANGE after one second.
                            if(separateBillRepVO.RESULT != null){
                                DialogTool.createConfirmDialog(getActivity(),
                                        getActivity().getString(R.string.sm6_confirm_dialog_title),
                                        separateBillRepVO.RESULT.MESSAGE,
                                        getActivity().getString(R.string.sm6_ok), "", null, null,
                                        -1).show();
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.BILL_DATA_CHANGE);
                                    }
                                }, 1000);
                            }
                        }else if(repVO instanceof OutBillRepVO){//出库返回的结果
                            OutBillRepVO outBillRepVO = (OutBillRepVO) repVO;
                            // Same as the register and split replies: the message dialog first,
                            // then the delayed BILL_DATA_CHANGE.
                            if(outBillRepVO.RESULT != null){
                                DialogTool.createConfirmDialog(getActivity(),
                                        getActivity().getString(R.string.sm6_confirm_dialog_title),
                                        outBillRepVO.RESULT.MESSAGE,
                                        getActivity().getString(R.string.sm6_ok), "", null, null,
                                        -1).show();
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.BILL_DATA_CHANGE);
                                    }
                                }, 1000);
                            }
                        }
                    }
                }
    };

    /*
     * 合并仓单列表数据：相同仓单号的替换，新的追加，然后排序
     *
     * @param sourceUnregisterBillInfoList 原始数据
     * @param mUnregisterBillInfoList 展示数据*/
    private synchronized void mergeDataList(List<UnregisterBillQueryRepVO.UnregisterBillInfo> sourceUnregisterBillInfoList,
                                            List<UnregisterBillQueryRepVO.UnregisterBillInfo> mUnregisterBillInfoList) {
        // Rows are matched by BII equality. Each incoming row scans the whole display list, so the
        // cost is incoming size times displayed size. Example: display [A, B] with incoming [B',
        // C] gives [A, B', C] before sorting.
        for (int i = 0; i < sourceUnregisterBillInfoList.size(); i++) {
            boolean isRepeat = false;
            for (int j = 0; j < mUnregisterBillInfoList.size(); j++) {
                if (sourceUnregisterBillInfoList.get(i).getBII().equals(mUnregisterBillInfoList.get(j).getBII())) {
                    isRepeat = true;
                    // Replacing in place keeps the row at index j until the sort below reorders
                    // everything.
                    mUnregisterBillInfoList.set(j, sourceUnregisterBillInfoList.get(i));
                    break;
                }
            }
            if (!isRepeat) {
                mUnregisterBillInfoList.add(sourceUnregisterBillInfoList.get(i));
            }
        }
        // Sorts by UnregisterBillInfo's natural order, which requires it to be Comparable. Rows
        // from different pages therefore interleave by that order, not by arrival.
        Collections.sort(mUnregisterBillInfoList);
    }

    /**
     * Queues a register request for one bill, with the session ID sent as text. Unlike updateData,
     * no dialog type is set on the task.
     */
    private void registerBill(String bii){
        RegisterBillReqVO registerBillReqVO = new RegisterBillReqVO();
        registerBillReqVO.U = MemoryData.getInstance().getUserID();
        registerBillReqVO.SI = String.valueOf(MemoryData.getInstance().getSessionID());
        registerBillReqVO.BII = bii;
        CommunicateTask task = new CommunicateTask(this, registerBillReqVO, false);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Queues a split request. bii and sbq are passed through exactly as the split dialog returned
     * them.
     */
    private void separateBill(String bii,String sbq){
        SeparateBillReqVO separateBillReqVO = new SeparateBillReqVO();
        separateBillReqVO.U = MemoryData.getInstance().getUserID();
        separateBillReqVO.SI = String.valueOf(MemoryData.getInstance().getSessionID());
        separateBillReqVO.BII = bii;
        separateBillReqVO.SBQ = sbq;
        CommunicateTask task = new CommunicateTask(this, separateBillReqVO, false);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Queues an out-of-warehouse application. in and tel go through EncryptUtil.encode before
     * sending, and the detail screen reverses this with EncryptUtil.decode. All other fields are
     * sent as entered.
     */
    private void outBill(String bii,String dp,String in,String oat,String da,String pc,String tel){
        OutBillReqVO outBillReqVO = new OutBillReqVO();
        outBillReqVO.U = MemoryData.getInstance().getUserID();
        outBillReqVO.SI = String.valueOf(MemoryData.getInstance().getSessionID());
        outBillReqVO.BII = bii;
        outBillReqVO.DP = dp;
        outBillReqVO.IN = EncryptUtil.encode(in);
        outBillReqVO.OAT = oat;
        outBillReqVO.DA = da;
        outBillReqVO.PC = pc;
        outBillReqVO.TEL = EncryptUtil.encode(tel);
        CommunicateTask task = new CommunicateTask(this, outBillReqVO, false);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Binds bill rows and keeps one reference per dialog kind. A still-visible dialog of that kind
     * is dismissed before another is shown, whichever row opens it.
     */
    public class BillListAdapter extends CommonAdapter<UnregisterBillQueryRepVO.UnregisterBillInfo> {
        private BillOperateConfirmDialogFragment mBillOperateConfirmDialogFragment;
        private BillSeparateDialogFragment mBillSeparateDialogFragment;
        private BillOutApplyDialogFragment mBillOutApplyDialogFragment;

        public BillListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final UnregisterBillQueryRepVO.UnregisterBillInfo unregisterBillInfo, int position) {
            // The title is BRI followed by BII in full-width parentheses.
            holder.setText(R.id.tv_title,
                    getFormatResult(unregisterBillInfo.getBRI(), Format.NONE) + "（"
                            + getFormatResult(unregisterBillInfo.getBII(), Format.NONE) + "）");
            holder.setText(R.id.tv_warehouse, getFormatResult(
                    unregisterBillInfo.getWHI(), Format.NONE));
            holder.setText(R.id.tv_quantity, getFormatResult(
                    unregisterBillInfo.getCQ(), Format.DOUBLE0));
            holder.setText(R.id.tv_unit, getFormatResult(unregisterBillInfo.getUN(),
                    Format.NONE));
            holder.setText(R.id.tv_create_time, getFormatResult(
                    unregisterBillInfo.getCT(), Format.NONE));

            // Each bind sets fresh listeners that capture this row's bill, so a recycled row view
            // acts on the bill it currently shows.
            holder.getView(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBillOperateConfirmDialogFragment != null
                            && mBillOperateConfirmDialogFragment.isVisible()) {
                        mBillOperateConfirmDialogFragment.dismiss();
                    }
                    mBillOperateConfirmDialogFragment = BillOperateConfirmDialogFragment
                            .newInstance("您确定注册", unregisterBillInfo.getBII(), "号仓单吗？");
                    mBillOperateConfirmDialogFragment.setOnConfirmButtonClickListener(
                            new BillOperateConfirmDialogFragment.OnConfirmButtonClickListener() {
                        @Override
                        public void onClick() {
                            registerBill(unregisterBillInfo.getBII());
                        }
                    });
                    mBillOperateConfirmDialogFragment.show(mChildFragmentManager,
                            BillOperateConfirmDialogFragment.class.getSimpleName());
                }
            });
            holder.getView(R.id.btn_separate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBillSeparateDialogFragment != null
                            && mBillSeparateDialogFragment.isVisible()) {
                        mBillSeparateDialogFragment.dismiss();
                    }
                    // The split dialog receives the total quantity and the remaining quantity,
                    // computed as CQ minus DQ, both as ints. Integer.parseInt needs the DOUBLE0
                    // text to be a plain integer. Example: CQ 100 and DQ 30 pass 100 and 70.
                    mBillSeparateDialogFragment =
                            BillSeparateDialogFragment.newInstance(
                                    unregisterBillInfo.getBII(),
                                    unregisterBillInfo.getWHI(),
                                    Integer.parseInt(getFormatResult(unregisterBillInfo.getCQ(), Format.DOUBLE0)),
                                    Integer.parseInt(getFormatResult(unregisterBillInfo.getCQ(), Format.DOUBLE0)) - Integer.parseInt(getFormatResult(unregisterBillInfo.getDQ(), Format.DOUBLE0)));
                    mBillSeparateDialogFragment.setOnConfirmButtonClickListener(
                            new BillSeparateDialogFragment.OnConfirmButtonClickListener() {
                                @Override
                                public void onClick(String bii, String sbq) {
                                    separateBill(bii, sbq);
                                }
                            });
                    mBillSeparateDialogFragment.show(mChildFragmentManager,
                            BillSeparateDialogFragment.class.getSimpleName());
                }
            });
            holder.getView(R.id.btn_out_apply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBillOutApplyDialogFragment != null
                            && mBillOutApplyDialogFragment.isVisible()) {
                        mBillOutApplyDialogFragment.dismiss();
                    }
                    mBillOutApplyDialogFragment =
                            BillOutApplyDialogFragment.newInstance(
                                    unregisterBillInfo.getBII());
                    mBillOutApplyDialogFragment.setOnConfirmButtonClickListener(
                            new BillOutApplyDialogFragment.OnConfirmButtonClickListener() {
                                @Override
                                public void onClick(String bii,String dp,String in,String oat,String da,String pc,String tel) {
                                    // The dialog hands back the entered fields in the same order
                                    // outBill takes them, so they are forwarded unchanged.
                                    outBill(bii,dp,in,oat,da,pc,tel);
                                }
                            });
                    mBillOutApplyDialogFragment.show(mChildFragmentManager,
                            BillSeparateDialogFragment.class.getSimpleName());
                }
            });
        }
    }
}
