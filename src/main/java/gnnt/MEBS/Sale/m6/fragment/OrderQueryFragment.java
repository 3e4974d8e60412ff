/*
 * Lists the user's orders page by page in a pull-to-refresh list, showing either pending or
 * picking orders as set by the "tag" argument. Pending orders that are untraded or partly traded
 * can be withdrawn. Each load builds a request with the user and session from MemoryData and
 * queues a CommunicateTask, and replies arrive at the handler registered in onCreateView.
 * Pull-down, initData, refresh and a successful withdrawal all restart from page 1, while pull-up
 * asks for the next page. A withdrawal goes through a confirm dialog and then sends its own
 * request, whose reply triggers a reload.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import gnnt.MEBS.Sale.m6.vo.requestvo.MyOrderQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderWDReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.MyOrderQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderWDRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;

/**
 * 委托查询：挂牌委托（可撤单）或摘牌委托，分页，上拉加载更多
 */
public class OrderQueryFragment extends BaseFragment {
    public static final String TAG_PENDING = "OrderQueryFragment_Pending"; //挂牌委托
    public static final String TAG_PICKING = "OrderQueryFragment_Picking"; //摘牌委托
    /**
     * Rows asked for per page; the server decides how many actually come back.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Set from the arguments; isPending compares only with TAG_PENDING, so any other value, or
     * none, is treated as a picking query.
     */
    private String mQueryTag;
    /**
     * Set to 1 on each restart and raised only when a page brings rows, so after an empty page the
     * next pull-up asks for that same page again.
     */
    private int mPageNO; // 下一次请求的页码
    private PullToRefreshListView mLvData;
    private LinearLayout mLlEmpty;
    private OrderListAdapter mAdapter;

    /**
     * Stores the tag under "tag" so onCreate can read it back.
     */
    public static OrderQueryFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        OrderQueryFragment fragment = new OrderQueryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQueryTag = getArguments().getString("tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_list_query, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(isPending() ? "挂牌委托查询" : "摘牌委托查询");
        ImageButton btnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only when the back stack has entries; with none, the button does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        mLvData = (PullToRefreshListView) view.findViewById(R.id.lv_data);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // BOTH lets pull-down reload from page 1 and pull-up fetch the next page; both pulls pass
        // dialog type 2, while the first load passes 0.
        mLvData.setMode(PullToRefreshBase.Mode.BOTH);
        mLvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                updateData(true, 2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                updateData(false, 2);
            }
        });
        mAdapter = new OrderListAdapter(getActivity(), R.layout.sm6_item_order_query);
        mLvData.setAdapter(mAdapter);
        // One handler serves both the query replies and the withdraw replies.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    private boolean isPending() {
        return TAG_PENDING.equals(mQueryTag);
    }

    @Override
    public void initData() {
        super.initData();
        updateData(true, 0);
    }

    /**
     * @param isFirst true:从第一页重新查询 false:查询下一页
     */
    private void updateData(boolean isFirst, int dialogType) {
        if (isFirst) {
            mPageNO = 1;
        }
        MyOrderQueryReqVO reqVO = new MyOrderQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        // Order type 1 asks for pending orders, and 2 asks for picking orders.
        reqVO.setOrderType(isPending() ? 1 : 2);
        // On pull-up this is still the next unloaded page, for example 3 after pages 1 and 2
        // arrived.
        reqVO.setPageNO(mPageNO);
        reqVO.setPageSize(PAGE_SIZE);
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private void withdraw(final MyOrderQueryRepVO.OrderInfo info) {
        // Shows the order number and asks for confirmation; nothing is sent if the user cancels.
        DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                "确定撤销委托" + info.getOrderNo() + "吗？", getString(R.string.sm6_ok), getString(R.string.sm6_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrderWDReqVO reqVO = new OrderWDReqVO();
                        reqVO.setUserID(MemoryData.getInstance().getUserID());
                        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                        reqVO.setOrderNo(info.getOrderNo());
                        CommunicateTask task = new CommunicateTask(OrderQueryFragment.this, reqVO);
                        // Uses dialog type 1, unlike the list loads.
                        task.setDialogType(1);
                        MemoryData.getInstance().addTask(task);
                    }
                }, null, -1).show();
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof MyOrderQueryRepVO) {
                // Ends the pull animation on every query reply, whether it succeeded or failed.
                mLvData.onRefreshComplete();
                MyOrderQueryRepVO rv = (MyOrderQueryRepVO) repVO;
                // Works on the adapter's own list, so later pages are appended to the rows already
                // shown.
                List<MyOrderQueryRepVO.OrderInfo> list = mAdapter.getDataList();
                if (rv.getResult().getRetcode() >= 0) {
                    // mPageNO is still 1 only after a restart, so that reply replaces the rows
                    // instead of appending. Example: with 20 rows and mPageNO at 2, a pull-down
                    // sets it to 1, the reply clears and refills the list, and mPageNO becomes 2
                    // again.
                    if (mPageNO == 1) {
                        list.clear();
                    }
                    if (rv.getResultList() != null && rv.getResultList().getOrderInfoList() != null
                            && rv.getResultList().getOrderInfoList().size() > 0) {
                        list.addAll(rv.getResultList().getOrderInfoList());
                        mPageNO++;
                    } else if (mPageNO > 1) {
                        Toast.makeText(getContext(), "没有找到更多数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On an error the rows stay as they were and the server's message is shown in
                    // a dialog.
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                            rv.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                }
                // The empty view follows the row count after every query reply, including failed
                // ones.
                mLlEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                mAdapter.setDataList(list);
            } else if (repVO instanceof OrderWDRepVO) {
                OrderWDRepVO rv = (OrderWDRepVO) repVO;
                String msg = rv.getResult().getRetcode() >= 0 ? "撤单成功" : rv.getResult().getRetMessage();
                DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                        msg, getString(R.string.sm6_ok), "", null, null, -1).show();
                // Only a successful withdrawal reloads from page 1, so the order shows its new
                // status; a failure leaves the list as it is.
                if (rv.getResult().getRetcode() >= 0) {
                    updateData(true, 0);
                }
            }
        }
    };

    @Override
    public void refresh(ERefreshDataType type) {
        // Only these three types reload, always from page 1; all other types are ignored.
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW || type == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(true, 0);
        }
    }

    /**
     * Status 1 is untraded, 2 partly traded, 3 fully traded and 4 withdrawn; any other code shows
     * an empty string.
     */
    private static String getStatusString(int status) {
        switch (status) {
            case 1:
                return "未成交";
            case 2:
                return "部分成交";
            case 3:
                return "全部成交";
            case 4:
                return "已撤单";
            default:
                return "";
        }
    }

    private class OrderListAdapter extends CommonAdapter<MyOrderQueryRepVO.OrderInfo> {

        public OrderListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, final MyOrderQueryRepVO.OrderInfo info, int position) {
            holder.setText(R.id.tv_order_no, getFormatResult(info.getOrderNo(), Format.NONE));
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            // A buy/sell value of 1 shows buy; any other value shows sell.
            holder.setText(R.id.tv_buy_sell, info.getBuySell() == 1 ? "买" : "卖");
            holder.setText(R.id.tv_price, getFormatResult(info.getPrice(), Format.DOUBLE2));
            holder.setText(R.id.tv_quantity, getFormatResult(info.getQuantity(), Format.NONE));
            holder.setText(R.id.tv_trade_qty, getFormatResult(info.getTradeQuantity(), Format.NONE));
            holder.setText(R.id.tv_status, getFormatResult(getStatusString(info.getStatus()), Format.NONE));
            holder.setText(R.id.tv_time, getFormatResult(info.getTime(), Format.NONE));
            View btnWithdraw = holder.getView(R.id.btn_withdraw);
            // 挂牌委托未成交或部分成交时可撤单
            boolean canWithdraw = isPending() && (info.getStatus() == 1 || info.getStatus() == 2);
            btnWithdraw.setVisibility(canWithdraw ? View.VISIBLE : View.GONE);
            // Rebinding the listener on each row ensures a reused row withdraws the order it now
            // shows.
            btnWithdraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    withdraw(info);
                }
            });
        }
    }
}
