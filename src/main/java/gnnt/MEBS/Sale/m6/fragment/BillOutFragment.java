/*
 * Lists out bills fetched with OutBillQueryReqVO in a pull-to-refresh list whose rows expand and
 * collapse on tap. Requests are CommunicateTasks queued on MemoryData. Replies arrive through
 * onReceiveRepVOListener, which clears the list on a refresh, merges records by BII and re-sorts.
 * mIsLoadMore and mSmallUpdateTime carry state from updateData to the reply handler: whether to
 * clear, and which SMT the next load-more sends.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import gnnt.MEBS.Sale.m6.vo.requestvo.OutBillQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OutBillQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillOutFragment extends BaseFragment {


    public static final String TAG = "BillOutFragment";


    private LinearLayout mLlEmpty;
    private PullToRefreshListView mLvBill;
    private BillListAdapter mAdapter;
    /**
     * Kept unique by BII and sorted by mergeDataList. The same list is handed to the adapter after
     * every query reply.
     */
    private List<OutBillQueryRepVO.OutBillInfo> mDataList = new ArrayList<>();

    private String mMaxUpdateTime;
    /**
     * Taken from the last reply with a non-negative RETCODE and sent as SMT by the next pull-up.
     * It is null until the first such reply.
     */
    private String mSmallUpdateTime;

    private boolean mIsLoadMore;


    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // This is the only reply type handled; any other RepVO is ignored.
            if (repVO != null && repVO instanceof OutBillQueryRepVO) {
                mLvBill.onRefreshComplete();
                // A refresh clears before merging so rows absent from the first page vanish. A
                // load-more keeps existing rows.
                if (!mIsLoadMore) {
                    mDataList.clear();
                }
                OutBillQueryRepVO vo = (OutBillQueryRepVO) repVO;
                if (vo.RESULT != null) {
                    // RETCODE is parsed as a long, and zero or above means success.
                    if (StrConvertTool.strToLong(vo.RESULT.RETCODE) >= 0) {

                        mSmallUpdateTime = vo.RESULT.SMT;
                        OutBillQueryRepVO.OutBillQueryResultList list = vo.RESULTLIST;
                        if (list != null && list.REC != null && list.REC.size() > 0) {
                            ArrayList<OutBillQueryRepVO.OutBillInfo> recList = list.REC;
                            mergeDataList(recList, mDataList);
                        }
                    } else {
                        // On failure the server MESSAGE is shown and no rows are merged.
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), vo.RESULT.MESSAGE, getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    }
                    // Shows the empty view whenever the list ends up with no rows, including after
                    // a failed refresh.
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


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im6_fragment_bill_out, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLvBill = (PullToRefreshListView) view.findViewById(R.id.lv_bill);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        // BOTH allows pull-down for a refresh and pull-up for the next page.
        mLvBill.setMode(PullToRefreshBase.Mode.BOTH);
        mLvBill.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before MemoryData finishes initialising, pulls send nothing and only end the
                // indicator.
                if (MemoryData.getInstance().initIsFinish()) {
                    updateData(false, 2);
                } else {
                    mLvBill.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (MemoryData.getInstance().initIsFinish()) {
                    updateData(true, 2);
                } else {
                    mLvBill.onRefreshComplete();
                }
            }
        });

        mAdapter = new BillListAdapter(getActivity(), R.layout.im6_item_bill_out);
        mLvBill.setAdapter(mAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
    }


    @Override
    public void initData() {
        super.initData();
        updateData(false, 0);
    }


    private void updateData(boolean isLoadMore, int showDialog) {
        mIsLoadMore = isLoadMore;
        OutBillQueryReqVO reqVO = new OutBillQueryReqVO();
        reqVO.U = MemoryData.getInstance().getUserID();
        reqVO.SI = String.valueOf(MemoryData.getInstance().getSessionID());
        // Load-more continues from the stored SMT with PS "-10". A refresh sends the fixed SMT
        // below with PS "10".
        if (isLoadMore) {
            reqVO.SMT = mSmallUpdateTime;
            reqVO.PS = "-10";
        } else {
            reqVO.SMT = "1970-01-01 00:00:00";
            reqVO.PS = "10";
        }
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        task.setDialogType(showDialog);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType type) {
        // Reloads the first page only for REFRESH or SHOW.
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW) {
            updateData(false, 0);
        }
    }

    public class BillListAdapter extends CommonAdapter<OutBillQueryRepVO.OutBillInfo> {


        /**
         * BII values of the expanded rows. Keying by BII rather than position keeps a row expanded
         * after the list is reloaded or re-sorted.
         */
        private List<String> unfoldItems = new ArrayList<>();

        public BillListAdapter(Context context, int resourceID) {
            super(context, resourceID);
        }


        @Override
        public void convert(ViewHolder holder, final OutBillQueryRepVO.OutBillInfo outBillInfo, int position) {

            String title = getFormatResult(outBillInfo.BRI, Format.NONE) + "（" + getFormatResult(outBillInfo.BII, Format.NONE) + "）";
            holder.setText(R.id.tv_title, title);
            holder.setText(R.id.tv_warehouse_name, getFormatResult(outBillInfo.WHI, Format.NONE));
            holder.setText(R.id.tv_quantity, getFormatResult(outBillInfo.CQ, Format.DOUBLE0));
            holder.setText(R.id.tv_unit, getFormatResult(outBillInfo.UN, Format.NONE));

            // BT equal to "1" chooses the first label; any other value, including null, chooses
            // the second.
            holder.setText(R.id.tv_bill_type, getFormatResult(("1".equals(outBillInfo.BT) ? "库存仓单" : "普通仓单"), Format.NONE));
            holder.setText(R.id.tv_bill_no, getFormatResult(outBillInfo.OVI, Format.NONE));
            holder.setText(R.id.tv_create_time, getFormatResult(outBillInfo.CT, Format.NONE));
            holder.setText(R.id.tv_update_time, getFormatResult(outBillInfo.UT, Format.NONE));

            LinearLayout llMoreData = (LinearLayout) holder.getView(R.id.ll_more_data);
            ImageButton imgBtnUpDown = (ImageButton) holder.getView(R.id.imgBtn_up_down);

            // Both branches set visibility and icon, so a rebound row never keeps the state of an
            // earlier item.
            if (unfoldItems.contains(outBillInfo.BII)) {
                llMoreData.setVisibility(View.VISIBLE);
                imgBtnUpDown.setImageDrawable(getResources().getDrawable(R.drawable.im6_item_up));
            } else {
                llMoreData.setVisibility(View.GONE);
                imgBtnUpDown.setImageDrawable(getResources().getDrawable(R.drawable.im6_item_down));
            }

            // Tapping anywhere on the row toggles its BII in unfoldItems.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unfoldItems.contains(outBillInfo.BII)) {
                        unfoldItems.remove(outBillInfo.BII);
                    } else {
                        unfoldItems.add(outBillInfo.BII);
                    }
                    // Rebinds all rows so the tapped row picks up its new expanded state in the
                    // branch above.
                    notifyDataSetChanged();
                }
            });
        }

    }


    /**
     * Each incoming record replaces the first existing record with an equal BII, or is appended if
     * there is none. For example, A, B merged with B', C gives A, B', C before sorting. Incoming
     * records need a non-null BII, because equals is called on it.
     */
    private synchronized void mergeDataList(List<OutBillQueryRepVO.OutBillInfo> recList, List<OutBillQueryRepVO.OutBillInfo> list) {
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
        // Requires OutBillInfo to be Comparable; its compareTo sets the display order after each
        // merge.
        Collections.sort(list);
    }
}
