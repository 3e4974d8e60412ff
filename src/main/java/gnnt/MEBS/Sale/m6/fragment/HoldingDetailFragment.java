/*
 * Shows the current holding details in a pull-down list. initData, pull-down and refresh queue a
 * HoldingDetailReqVO through MemoryData. Each response builds a fresh list, sorts it with
 * Collections.sort and replaces the adapter's data, so no rows carry over between responses. No
 * page number is sent; each response replaces the whole list.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.HoldingDetailReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.HoldingDetailRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 持仓明细（库存），按持仓号降序
 */
public class HoldingDetailFragment extends BaseFragment {
    public static final String TAG = "HoldingDetailFragment";
    private PullToRefreshListView mLvData;
    private LinearLayout mLlEmpty;
    private DataListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the shared list-query layout and sets its title in code.
        View view = inflater.inflate(R.layout.sm6_fragment_list_query, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("持仓明细");
        view.findViewById(R.id.imgBtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only when the back stack has an entry.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        mLvData = (PullToRefreshListView) view.findViewById(R.id.lv_data);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // PULL_FROM_START allows only pull-down, so the single-callback OnRefreshListener is
        // enough.
        mLvData.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down passes dialog type 2 and the initial load passes 0; the value goes
                // straight to CommunicateTask.
                updateData(2);
            }
        });
        mAdapter = new DataListAdapter(getActivity(), R.layout.sm6_item_holding_detail);
        mLvData.setAdapter(mAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    private void updateData(int dialogType) {
        HoldingDetailReqVO reqVO = new HoldingDetailReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setCommodityID("");
        // Uses the two-argument CommunicateTask, unlike the report channel used by the history
        // page.
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        // Queued on MemoryData; the response returns through postRepVOToUI to
        // onReceiveRepVOListener.
        MemoryData.getInstance().addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof HoldingDetailRepVO) {
                // Called before the result is examined, so the pull indicator stops on success and
                // failure alike.
                mLvData.onRefreshComplete();
                HoldingDetailRepVO rv = (HoldingDetailRepVO) repVO;
                // A new list for each response. On failure it stays empty, so the old rows
                // disappear and the empty view shows behind the error dialog.
                List<HoldingDetailRepVO.M_HoldingDetailInfo> list = new ArrayList<HoldingDetailRepVO.M_HoldingDetailInfo>();
                // A non-negative return code counts as success; a success with no list yields an
                // empty display.
                if (rv.getResult().getRetcode() >= 0) {
                    if (rv.getResultList() != null && rv.getResultList().getHoldingDetailInfoList() != null) {
                        list.addAll(rv.getResultList().getHoldingDetailInfoList());
                        // The order comes from the Comparable implementation of
                        // M_HoldingDetailInfo; only lists that actually arrived are sorted.
                        Collections.sort(list);
                    }
                } else {
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                            rv.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                }
                mLlEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                // Handing over a new list object each time replaces the previous data in full.
                mAdapter.setDataList(list);
            }
        }
    };

    @Override
    public void refresh(ERefreshDataType type) {
        // Reloads on a manual refresh, when the page is shown, and when trade data changes; other
        // types leave the list alone.
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW || type == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(0);
        }
    }

    private class DataListAdapter extends CommonAdapter<HoldingDetailRepVO.M_HoldingDetailInfo> {

        public DataListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, HoldingDetailRepVO.M_HoldingDetailInfo info, int position) {
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            // The name is looked up by commodity ID through CommodityInfoUtil rather than read
            // from the row.
            holder.setText(R.id.tv_commodity_name, getFormatResult(CommodityInfoUtil.getCommodityNameByID(info.getCommodityID()), Format.NONE));
            holder.setText(R.id.tv_hold_no, getFormatResult(info.getHoldingNO(), Format.NONE));
            holder.setText(R.id.tv_price, getFormatResult(info.getPrice(), Format.DOUBLE2));
            holder.setText(R.id.tv_hold_qty, getFormatResult(info.getHoldingQTY(), Format.NONE));
            // Delivery quantity uses Format.INTEGER, while holding quantity uses Format.NONE.
            holder.setText(R.id.tv_delivery_qty, getFormatResult(info.getDeliveryQuantity(), Format.INTEGER));
            holder.setText(R.id.tv_hold_funds, getFormatResult(info.getHoldingSum(), Format.DOUBLE2));
            holder.setText(R.id.tv_hold_time, getFormatResult(info.getHoldingTime(), Format.NONE));
        }
    }
}
