/*
 * Lists the user's trades page by page in a pull-to-refresh list, showing either pending-side or
 * picking-side trades as set by the "tag" argument. Each load builds a request with the user and
 * session from MemoryData and queues a CommunicateTask, and the handler registered in onCreateView
 * merges the reply into the adapter. Pull-down, initData and refresh restart from page 1, and
 * pull-up asks for the page held in mPageNO. The view is read-only: rows show trade, order, price,
 * quantity and fee, and there are no row actions.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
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
import gnnt.MEBS.Sale.m6.vo.requestvo.TradeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TradeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;

/**
 * 成交查询：挂牌成交或摘牌成交，分页，上拉加载更多
 */
public class TradeQueryFragment extends BaseFragment {
    public static final String TAG_PENDING = "TradeQueryFragment_Pending"; //挂牌成交
    public static final String TAG_PICKING = "TradeQueryFragment_Picking"; //摘牌成交
    /**
     * Rows asked for per page.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * isPending compares only with TAG_PENDING, so any other tag, or none, is queried as picking
     * trades.
     */
    private String mQueryTag;
    /**
     * Set to 1 on restart and raised only when a page brings rows, so an empty page is asked for
     * again on the next pull-up.
     */
    private int mPageNO; // 下一次请求的页码
    private PullToRefreshListView mLvData;
    private LinearLayout mLlEmpty;
    private TradeListAdapter mAdapter;

    /**
     * Stores the tag under "tag" for onCreate to read back.
     */
    public static TradeQueryFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        TradeQueryFragment fragment = new TradeQueryFragment();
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
        ((TextView) view.findViewById(R.id.tv_title)).setText(isPending() ? "挂牌成交查询" : "摘牌成交查询");
        ImageButton btnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        mLvData = (PullToRefreshListView) view.findViewById(R.id.lv_data);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // Pull-down reloads from page 1 and pull-up appends the next page; both use dialog type 2,
        // while the first load uses 0.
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
        mAdapter = new TradeListAdapter(getActivity(), R.layout.sm6_item_trade_query);
        mLvData.setAdapter(mAdapter);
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
        TradeQueryReqVO reqVO = new TradeQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        // Type 1 asks for pending-side trades, and 2 asks for picking-side trades.
        reqVO.setOrderType(isPending() ? 1 : 2);
        reqVO.setPageNO(mPageNO);
        reqVO.setPageSize(PAGE_SIZE);
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof TradeQueryRepVO) {
                // Ends the pull animation on every trade reply, whether it succeeded or failed.
                mLvData.onRefreshComplete();
                TradeQueryRepVO rv = (TradeQueryRepVO) repVO;
                List<TradeQueryRepVO.TradeInfo> list = mAdapter.getDataList();
                if (rv.getResult().getRetcode() >= 0) {
                    // Example: after pages 1 and 2 (40 rows), mPageNO is 3; a pull-down resets it
                    // to 1, this reply clears the 40 rows, adds the new page, and sets mPageNO to
                    // 2.
                    if (mPageNO == 1) {
                        list.clear();
                    }
                    if (rv.getResultList() != null && rv.getResultList().getTradeInfoList() != null
                            && rv.getResultList().getTradeInfoList().size() > 0) {
                        list.addAll(rv.getResultList().getTradeInfoList());
                        mPageNO++;
                    } else if (mPageNO > 1) {
                        Toast.makeText(getContext(), "没有找到更多数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On an error the rows already shown are kept, and the server's message
                    // appears in a dialog.
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                            rv.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                }
                // The empty view follows the row count after every trade reply.
                mLlEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                mAdapter.setDataList(list);
            }
        }
    };

    @Override
    public void refresh(ERefreshDataType type) {
        // Only these three types reload, always from page 1; other types are ignored.
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW || type == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(true, 0);
        }
    }

    private class TradeListAdapter extends CommonAdapter<TradeQueryRepVO.TradeInfo> {

        public TradeListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TradeQueryRepVO.TradeInfo info, int position) {
            holder.setText(R.id.tv_trade_no, getFormatResult(info.getTradeNo(), Format.NONE));
            holder.setText(R.id.tv_order_no, getFormatResult(info.getOrderNo(), Format.NONE));
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            // A buy/sell value of 1 shows buy, and anything else shows sell.
            holder.setText(R.id.tv_buy_sell, info.getBuySell() == 1 ? "买" : "卖");
            holder.setText(R.id.tv_price, getFormatResult(info.getPrice(), Format.DOUBLE2));
            holder.setText(R.id.tv_quantity, getFormatResult(info.getQuantity(), Format.NONE));
            holder.setText(R.id.tv_fee, getFormatResult(info.getFee(), Format.DOUBLE2));
            holder.setText(R.id.tv_time, getFormatResult(info.getTime(), Format.NONE));
        }
    }
}
