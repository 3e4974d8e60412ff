/*
 * Lists past trade details for a date range chosen with two date pickers, one page at a time.
 * updateData checks the range and queues a SaleTradeDetailReqVO through MemoryData's report
 * communicator. The listener either replaces the list (page 1) or appends to it, and advances
 * mPageNO only when a page brought rows. Pull-down, the query button, initData and refresh all
 * start over from page 1, while pull-up asks for the next page with the same dates.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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
import gnnt.MEBS.Sale.m6.vo.requestvo.SaleTradeDetailReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SaleTradeDetailRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 历史成交明细：按日期区间分页查询，默认近一个月
 */
public class HisTradeDetailFragment extends BaseFragment {
    public static final String TAG = "HisTradeDetailFragment";
    /**
     * Rows per page, passed to the request as a string.
     */
    public static final String PAGE_SIZE = "20";
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private PullToRefreshListView mLvData;
    private LinearLayout mLlEmpty;
    private DataListAdapter mAdapter;
    private int mPageNO; // 下一次请求的页码

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sm6_fragment_his_hold_query, container, false);
        ((TextView) root.findViewById(R.id.tv_title)).setText("历史成交明细");
        View btnBack = root.findViewById(R.id.imgBtn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        mTvStartDate = (TextView) root.findViewById(R.id.tv_start_date);
        mTvEndDate = (TextView) root.findViewById(R.id.tv_end_date);
        mLvData = (PullToRefreshListView) root.findViewById(R.id.lv_data);
        mLlEmpty = (LinearLayout) root.findViewById(R.id.ll_empty);
        mTvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateSelect(mTvStartDate);
            }
        });
        mTvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateSelect(mTvEndDate);
            }
        });
        root.findViewById(R.id.iv_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData(true, 0);
            }
        });
        // BOTH enables pull-down and pull-up, so the two-callback OnRefreshListener2 is needed to
        // tell them apart.
        mLvData.setMode(PullToRefreshBase.Mode.BOTH);
        mLvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1. Pull-up keeps mPageNO and so fetches the page
                // after the last one that returned rows.
                updateData(true, 2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                updateData(false, 2);
            }
        });
        mAdapter = new DataListAdapter(getActivity(), R.layout.sm6_item_his_trade_detail);
        mLvData.setAdapter(mAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        // The initial range ends today and starts one calendar month earlier, both as yyyy-MM-dd.
        // Calendar.add clamps the day when the earlier month is shorter.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        mTvEndDate.setText(format.format(calendar.getTime()));
        calendar.add(Calendar.MONTH, -1);
        mTvStartDate.setText(format.format(calendar.getTime()));
        return root;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(true, 0);
    }

    private void updateData(boolean isFirst, int dialogType) {
        String startDate = mTvStartDate.getText().toString();
        String endDate = mTvEndDate.getText().toString();
        // Plain string comparison orders the dates correctly only because both fields always hold
        // zero-padded yyyy-MM-dd text, written either by the format above or by dateSelect.
        if (startDate.compareTo(endDate) > 0) {
            Toast.makeText(getContext(), "开始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
            return;
        }
        // Pull-up passes false and reuses the current mPageNO, which the listener advanced after
        // the last non-empty page.
        if (isFirst) {
            mPageNO = 1;
        }
        SaleTradeDetailReqVO reqVO = new SaleTradeDetailReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        // The session ID is converted with String.valueOf here, unlike the other pages, which pass
        // getSessionID directly.
        reqVO.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
        reqVO.setStartDate(startDate);
        reqVO.setEndDate(endDate);
        // The sort field and descending flag are sent as given; the page number and page size
        // select the slice.
        reqVO.setSortField("TI");
        reqVO.setIsDesc("1");
        reqVO.setPageNO(mPageNO);
        reqVO.setPageSize(PAGE_SIZE);
        // Uses the three-argument constructor with MemoryData's report communicator, instead of
        // the two-argument form the other pages use.
        CommunicateTask task = new CommunicateTask(MemoryData.getInstance().getReportHttpCommunicate(), this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private void dateSelect(final TextView tv) {
        // Expects the text as year, month and day joined by hyphens, as written by onCreateView
        // and onDateSet.
        String[] strs = tv.getText().toString().split("-");
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months count from 0, so onDateSet adds 1 and the initial month below
                // subtracts 1. Month and day are zero-padded to keep the string comparison in
                // updateData valid.
                tv.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
            }
        }, Integer.parseInt(strs[0]), Integer.parseInt(strs[1]) - 1, Integer.parseInt(strs[2])).show();
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof SaleTradeDetailRepVO) {
                // Stops the pull indicator first, so it ends whether the response succeeded or
                // failed.
                mLvData.onRefreshComplete();
                SaleTradeDetailRepVO rv = (SaleTradeDetailRepVO) repVO;
                // Works on the adapter's own list: page 1 clears it, later pages append to it, and
                // it is handed back with setDataList at the end.
                List<SaleTradeDetailRepVO.TradeDetail> list = mAdapter.getDataList();
                if (rv.getResult() != null && rv.getResult().getRetcode() >= 0) {
                    if (mPageNO == 1) {
                        list.clear();
                    }
                    if (rv.getResultList() != null && rv.getResultList().getTradeDetailList() != null
                            && rv.getResultList().getTradeDetailList().size() > 0) {
                        list.addAll(rv.getResultList().getTradeDetailList());
                        // Advanced only after a non-empty page, so a pull-up after an empty page
                        // asks for the same page again.
                        mPageNO++;
                    } else {
                        // An empty page adds nothing. On page 1 this also leaves the list cleared
                        // and the empty view shown.
                        Toast.makeText(getContext(), "没有找到更多数据", Toast.LENGTH_SHORT).show();
                    }
                } else if (rv.getResult() != null) {
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                            rv.getResult().getRetMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                }
                mLlEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                mAdapter.setDataList(list);
            }
        }
    };

    @Override
    public void refresh(ERefreshDataType type) {
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW || type == ERefreshDataType.TRADE_DATA_CHANGE) {
            // A refresh always goes back to page 1 and keeps the dates currently in the two
            // fields.
            updateData(true, 0);
        }
    }

    private class DataListAdapter extends CommonAdapter<SaleTradeDetailRepVO.TradeDetail> {

        public DataListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, SaleTradeDetailRepVO.TradeDetail vo, int position) {
            holder.setText(R.id.tv_trade_day, getFormatResult(vo.getTradeDay(), Format.NONE));
            holder.setText(R.id.tv_trade_no, getFormatResult(vo.getTradeNo(), Format.NONE));
            holder.setText(R.id.tv_commodity_id, getFormatResult(vo.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_commodity_name, getFormatResult(vo.getCommodityName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            // Any buy/sell value other than 1 is shown as sell.
            holder.setText(R.id.tv_buy_sell, vo.getBuySell() == 1 ? "买" : "卖");
            holder.setText(R.id.tv_price, getFormatResult(vo.getTradePrice(), Format.DOUBLE2));
            holder.setText(R.id.tv_quantity, getFormatResult(vo.getTradeQuantity(), Format.NONE));
            holder.setText(R.id.tv_payment, getFormatResult(vo.getTradePayMent(), Format.DOUBLE2));
            holder.setText(R.id.tv_fee, getFormatResult(vo.getTradePoundage(), Format.DOUBLE2));
            holder.setText(R.id.tv_time, getFormatResult(vo.getTime(), Format.NONE));
        }
    }
}
