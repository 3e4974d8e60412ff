/*
 * Shows the user's trade totals per commodity, with buy and sell quantity and amount plus fee.
 * There is no paging: every load sends one TradeSumQueryReqVO with the user and session from
 * MemoryData through a CommunicateTask. Each reply replaces the whole list, so the adapter always
 * holds exactly the latest result. Loads happen on initData, on pull-down, and on the refresh
 * types listed in refresh.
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
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.TradeSumQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TradeSumQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交汇总（按商品）
 */
public class TradeSumQueryFragment extends BaseFragment {
    public static final String TAG = "TradeSumQueryFragment";
    private PullToRefreshListView mLvData;
    private LinearLayout mLlEmpty;
    private DataListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_list_query, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("成交汇总");
        view.findViewById(R.id.imgBtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only when the back stack has entries; otherwise the button does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        mLvData = (PullToRefreshListView) view.findViewById(R.id.lv_data);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // Pull-down only, since the whole summary comes in a single reply and there is no next
        // page to pull up.
        mLvData.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reload uses dialog type 2, while initData and refresh use 0.
                updateData(2);
            }
        });
        mAdapter = new DataListAdapter(getActivity(), R.layout.sm6_item_trade_sum);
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
        // Only the user and session are sent, with no page or filter, so the server returns the
        // full summary.
        TradeSumQueryReqVO reqVO = new TradeSumQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof TradeSumQueryRepVO) {
                // Ends the pull animation on every summary reply, whether it succeeded or failed.
                mLvData.onRefreshComplete();
                TradeSumQueryRepVO rv = (TradeSumQueryRepVO) repVO;
                // A fresh list is built for every reply, so old rows are never merged in.
                List<TradeSumQueryRepVO.TradeSumInfo> list = new ArrayList<TradeSumQueryRepVO.TradeSumInfo>();
                if (rv.getResult().getRetcode() >= 0) {
                    // A missing result list or an empty one leaves the list empty, which then
                    // shows the empty view.
                    if (rv.getResultList() != null && rv.getResultList().getTradeSumList() != null) {
                        list.addAll(rv.getResultList().getTradeSumList());
                    }
                } else {
                    // Unlike the paged queries, an error here also clears the rows: the list stays
                    // empty and the server's message is shown.
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                            rv.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                }
                mLlEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                // Hands the adapter the new list, replacing every row shown before.
                mAdapter.setDataList(list);
            }
        }
    };

    @Override
    public void refresh(ERefreshDataType type) {
        // Only these three types reload; all other types are ignored.
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW || type == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(0);
        }
    }

    private class DataListAdapter extends CommonAdapter<TradeSumQueryRepVO.TradeSumInfo> {

        public DataListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TradeSumQueryRepVO.TradeSumInfo info, int position) {
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE));
            holder.setText(R.id.tv_buy_qty, getFormatResult(info.getBuyQty(), Format.NONE));
            // Money and fee columns use two decimals, while quantities are shown without
            // formatting.
            holder.setText(R.id.tv_buy_money, getFormatResult(info.getBuyMoney(), Format.DOUBLE2));
            holder.setText(R.id.tv_sell_qty, getFormatResult(info.getSellQty(), Format.NONE));
            holder.setText(R.id.tv_sell_money, getFormatResult(info.getSellMoney(), Format.DOUBLE2));
            holder.setText(R.id.tv_fee, getFormatResult(info.getFee(), Format.DOUBLE2));
        }
    }
}
