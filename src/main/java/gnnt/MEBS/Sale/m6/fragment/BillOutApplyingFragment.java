/*
 * Lists out-bill applications fetched with ApplyOutBillQueryReqVO in a pull-to-refresh list. From
 * each row the user can open a detail fragment, withdraw the application or confirm its dispatch
 * fee. Every request is a CommunicateTask queued on MemoryData with this fragment as its owner,
 * and every reply comes back through the single onReceiveRepVOListener, which dispatches on the
 * reply type. updateData and the list reply share state through mIsLoadMore and mSmallUpdateTime.
 * A successful withdrawal or fee confirmation ends in a first-page reload once the success dialog
 * is dismissed.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import gnnt.MEBS.Sale.m6.vo.requestvo.ApplyOutBillQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.ConfirmDispatchFeeReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.WithdrawBillApplyReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ApplyOutBillQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ConfirmDispatchFeeRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.WithdrawBillApplyRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillOutApplyingFragment extends BaseFragment {


    /**
     * Used as the back-stack name when the detail fragment is added from a row's detail button.
     */
    public static final String TAG = "BillOutApplyingFragment";


    private LinearLayout mLlEmpty;
    private PullToRefreshListView mLvBill;
    private BillListAdapter mAdapter;
    /**
     * The rows shown by the adapter. The reply handler keeps them unique by BII and sorted, and
     * hands the same list to the adapter after each query reply.
     */
    private List<ApplyOutBillQueryRepVO.ApplyOutBillInfo> mDataList = new ArrayList<>();

    private String mMaxUpdateTime;
    /**
     * SMT from the last query reply with a non-negative RETCODE, sent as SMT on the next
     * load-more. It stays null until such a reply arrives, so a pull-up before then sends a null
     * SMT.
     */
    private String mSmallUpdateTime;

    /**
     * Written by updateData just before a query is queued and read when the query reply arrives.
     * It decides whether the reply replaces the list or is merged into it.
     */
    private boolean mIsLoadMore;


    /**
     * One handler for all three reply types this fragment requests. It is registered in
     * onViewCreated, so replies reach it only after the view exists.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO != null) {

                if (repVO instanceof ApplyOutBillQueryRepVO) {
                    // Stops the pull indicator for both pull directions whatever the result,
                    // including a reply with a null RESULT.
                    mLvBill.onRefreshComplete();
                    // A refresh clears the list before merging, so rows missing from the first
                    // page disappear. A load-more keeps the existing rows and merges the new page
                    // into them.
                    if (!mIsLoadMore) {
                        mDataList.clear();
                    }
                    ApplyOutBillQueryRepVO vo = (ApplyOutBillQueryRepVO) repVO;
                    if (vo.RESULT != null) {
                        // RETCODE is a string parsed as a long, and zero or above counts as
                        // success.
                        if (StrConvertTool.strToLong(vo.RESULT.RETCODE) >= 0) {

                            // Remember the reply's SMT as the cursor for the next pull-up.
                            mSmallUpdateTime = vo.RESULT.SMT;
                            ApplyOutBillQueryRepVO.ApplyOutBillQueryResultList list = vo.RESULTLIST;
                            if (list != null && list.REC != null && list.REC.size() > 0) {
                                ArrayList<ApplyOutBillQueryRepVO.ApplyOutBillInfo> recList = list.REC;
                                // Example: the list holds BII A and B, and the page brings B' and
                                // C. B is replaced in place by B', C is appended, and the list is
                                // then sorted.
                                mergeDataList(recList, mDataList);
                            }
                        } else {
                            // On a negative code the server MESSAGE is shown and nothing is
                            // merged. After a refresh the list has already been cleared, so the
                            // empty view appears.
                            DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), vo.RESULT.MESSAGE, getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                        }
                        // The empty view shows whenever no rows remain, for example after a
                        // refresh that returned zero records.
                        if (mDataList.size() == 0) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mLlEmpty.setVisibility(View.GONE);
                        }
                        mAdapter.setDataList(mDataList);
                    }
                } else if (repVO instanceof WithdrawBillApplyRepVO) {
                    WithdrawBillApplyRepVO vo = (WithdrawBillApplyRepVO) repVO;
                    // On success, pressing OK reloads the first page (dialog type 0) so the row
                    // shows its new status. A failure only shows the server's message, and the
                    // list is left unchanged.
                    if (vo.getResult().getRetcode() >= 0) {
                        DialogTool.createMessageDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), "操作成功", getActivity().getString(R.string.sm6_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateData(false, 0);
                            }
                        }, -1).show();
                    } else {
                        DialogTool.createMessageDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), vo.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), null, -1).show();
                    }
                } else if (repVO instanceof ConfirmDispatchFeeRepVO) {
                    ConfirmDispatchFeeRepVO vo = (ConfirmDispatchFeeRepVO) repVO;
                    if (vo.getResult().getRetcode() >= 0) {
                        DialogTool.createMessageDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), "操作成功", getActivity().getString(R.string.sm6_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateData(false, 0);
                            }
                        }, -1).show();
                    } else {
                        DialogTool.createMessageDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), vo.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), null, -1).show();

                    }
                }
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im6_fragment_bill_out_applying, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLvBill = (PullToRefreshListView) view.findViewById(R.id.lv_bill);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        // BOTH enables pull-down (refresh) and pull-up (load more) on the same list.
        mLvBill.setMode(PullToRefreshBase.Mode.BOTH);
        mLvBill.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // While MemoryData has not finished initialising, no request is sent.
                // onRefreshComplete still runs so the pull indicator does not stay spinning.
                if (MemoryData.getInstance().initIsFinish()) {
                    updateData(false, 2);
                } else {
                    mLvBill.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (MemoryData.getInstance().initIsFinish()) {
                    // A pull-up queries the next page starting from the stored SMT.
                    updateData(true, 2);
                } else {
                    mLvBill.onRefreshComplete();
                }
            }
        });

        mAdapter = new BillListAdapter(getActivity(), R.layout.im6_item_bill_out_applying);
        mLvBill.setAdapter(mAdapter);
        // Without this registration, replies to the tasks queued by this fragment would not reach
        // the handler above.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
    }


    @Override
    public void initData() {
        super.initData();
        // The first load asks for the first page with dialog type 0.
        updateData(false, 0);
    }


    /**
     * Builds a list query from the user and session held in MemoryData and queues it. showDialog
     * is passed through unchanged to the task's dialog type.
     */
    private void updateData(boolean isLoadMore, int showDialog) {
        mIsLoadMore = isLoadMore;
        ApplyOutBillQueryReqVO reqVO = new ApplyOutBillQueryReqVO();
        reqVO.U = MemoryData.getInstance().getUserID();
        reqVO.SI = String.valueOf(MemoryData.getInstance().getSessionID());
        if (isLoadMore) {
            reqVO.SMT = mSmallUpdateTime;
            reqVO.PS = "-10";
        } else {
            // A refresh always sends this fixed SMT with PS "10". A load-more sends the stored SMT
            // with PS "-10".
            reqVO.SMT = "1970-01-01 00:00:00";
            reqVO.PS = "10";
        }
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        task.setDialogType(showDialog);
        MemoryData.getInstance().addTask(task);
    }


    /**
     * Asks for confirmation first, and only the positive button sends a WithdrawBillApplyReqVO
     * carrying the row's OAI. The second button has a null listener, so it only closes the dialog.
     */
    private void cancelApply(final String outApplyID) {
        DialogTool.createConfirmDialog(getContext(), getString(R.string.sm6_confirm_dialog_title), "是否撤销出库申请", getString(R.string.sm6_confirm), "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WithdrawBillApplyReqVO reqVO = new WithdrawBillApplyReqVO();
                reqVO.setUserID(MemoryData.getInstance().getUserID());
                reqVO.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
                reqVO.setOutID(outApplyID);
                CommunicateTask task = new CommunicateTask(BillOutApplyingFragment.this, reqVO, false);
                task.setDialogType(1);
                MemoryData.getInstance().addTask(task);
            }
        }, null, -1
        ).show();
    }


    /**
     * The fee string appears only in the prompt. The request carries just the user, the session
     * and outApplyID.
     */
    private void confirmFee(final String outApplyID, String fee) {
        DialogTool.createConfirmDialog(getContext(), getString(R.string.sm6_confirm_dialog_title), "是否确认配送费：" + fee, getString(R.string.sm6_confirm), "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConfirmDispatchFeeReqVO reqVO = new ConfirmDispatchFeeReqVO();
                reqVO.setUserID(MemoryData.getInstance().getUserID());
                reqVO.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
                reqVO.setOutID(outApplyID);
                CommunicateTask task = new CommunicateTask(BillOutApplyingFragment.this, reqVO, false);
                task.setDialogType(1);
                MemoryData.getInstance().addTask(task);
            }
        }, null, -1
        ).show();
    }


    @Override
    public void refresh(ERefreshDataType type) {
        // Only REFRESH and SHOW reload the first page; any other refresh type is ignored.
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW) {
            updateData(false, 0);
        }
    }

    public class BillListAdapter extends CommonAdapter<ApplyOutBillQueryRepVO.ApplyOutBillInfo> {

        public BillListAdapter(Context context, int resourceID) {
            super(context, resourceID);
        }


        @Override
        public void convert(ViewHolder holder, final ApplyOutBillQueryRepVO.ApplyOutBillInfo applyOutBillInfo, int position) {

            // Title is BRI followed by BII in full-width parentheses, each passed through
            // getFormatResult.
            String title = getFormatResult(applyOutBillInfo.BRI, Format.NONE) + "（" + getFormatResult(applyOutBillInfo.BII, Format.NONE) + "）";
            holder.setText(R.id.tv_title, title);
            holder.setText(R.id.tv_out_no, getFormatResult(applyOutBillInfo.OAI, Format.NONE));
            holder.setText(R.id.tv_warehouse_name, getFormatResult(applyOutBillInfo.WHI, Format.NONE));

            holder.setText(R.id.tv_quantity, getFormatResult(applyOutBillInfo.CQ, Format.DOUBLE0));
            holder.setText(R.id.tv_unit, getFormatResult(applyOutBillInfo.UN, Format.NONE));
            holder.getView(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentTransaction ft;
                    final FragmentManager fm;
                    // Uses the parent fragment's manager so the detail goes into the parent's
                    // sub_container. If a fragment with that tag already exists it is not
                    // re-added, and that existing instance becomes the current fragment even if it
                    // was created for another row.
                    fm = getParentFragment().getFragmentManager();
                    ft = fm.beginTransaction();
                    BillOutApplyDetailFragment fragment = (BillOutApplyDetailFragment) fm.findFragmentByTag("BillOutApplyDetailFragment");
                    if (fragment == null) {
                        fragment = BillOutApplyDetailFragment.newInstance(applyOutBillInfo);
                        ft.add(R.id.sub_container, fragment, "BillOutApplyDetailFragment").addToBackStack(BillOutApplyingFragment.TAG).commit();
                    }
                    MemoryData.getInstance().setCurFragment(fragment);
                }
            });
            // Button visibility follows BS: 0 shows cancel only, 1 shows cancel and fee
            // confirmation, and any other value hides both, including the -1 fallback passed to
            // strToInt.
            int bs = StrConvertTool.strToInt(applyOutBillInfo.BS, -1);
            Button btnCancle = (Button) holder.getView(R.id.btn_cancel);
            Button btnConfirmFee = (Button) holder.getView(R.id.btn_confirm_fee);
            // Both buttons are reset to GONE first because a rebound row could otherwise keep the
            // visibility set for an earlier item.
            btnCancle.setVisibility(View.GONE);
            btnConfirmFee.setVisibility(View.GONE);
            if (bs == 0 || bs == 1) {
                btnCancle.setVisibility(View.VISIBLE);
            }
            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelApply(applyOutBillInfo.OAI);
                }
            });
            if (bs == 1) {
                btnConfirmFee.setVisibility(View.VISIBLE);
            }
            btnConfirmFee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmFee(applyOutBillInfo.OAI, applyOutBillInfo.DF);
                }
            });

        }

    }


    /**
     * Merges one page into the list in place. Each incoming record replaces the first existing
     * record with an equal BII, or is appended if none matches. Every incoming record needs a
     * non-null BII, because equals is called on it. The cost is incoming size times list size.
     */
    private synchronized void mergeDataList(List<ApplyOutBillQueryRepVO.ApplyOutBillInfo> recList, List<ApplyOutBillQueryRepVO.ApplyOutBillInfo> list) {
        for (int i = 0; i < recList.size(); i++) {
            boolean isChanged = false;
            for (int j = 0; j < list.size(); j++) {
                if (recList.get(i).BII.equals(list.get(j).BII)) {
                    list.set(j, recList.get(i));
                    isChanged = true;
                    break;
                }
            }
            if (!isChanged) {
                list.add(recList.get(i));
            }
        }
        // Sorting relies on ApplyOutBillInfo being Comparable, so its compareTo alone decides the
        // row order after every merge.
        Collections.sort(list);
    }

}
