/*
 * Shows a user's historical holding details between two chosen dates as a paged pull-to-refresh
 * list. The start and end dates live only in two TextViews as yyyy-MM-dd text. They default to one
 * month before today and today, are changed through date pickers, and are pushed back into a range
 * of at most 30 days when a picked date breaks that limit. updateData reads those texts, builds a
 * HoldTradeDetailReqVO for page mPageNO and queues it on the report communicator.
 * onReceiveRepVOListener then either replaces or appends rows and advances mPageNO. Pulling down
 * reloads from page 1, and pulling up asks for the next page.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import gnnt.MEBS.Sale.m6.vo.requestvo.HoldTradeDetailReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.HoldTradeDetailRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 历史持仓明细
 */
public class HisHoldDetailFragment extends BaseFragment {
    public static final String TAG = "HisHoldDetailFragment";
    /**
     * Rows per page, sent as text in each request. A reply page with any rows at all counts as
     * loaded and advances mPageNO.
     */
    public static final String PAGE_SIZE = "20";
    private PullToRefreshListView mLvData;
    private LinearLayout mLlEmpty;
    private ImageView mImgQuery;
    private TextView mTvTitle;
    private ImageButton mBtnBack;
    private TextView mTvStartDate;
    private TextView mTvEndDate;

    private DataListAdapter mAdapter;

    /**
     * Next page to request. Any first load sets it to 1, and it rises by one each time a reply
     * brings rows, so a pull-up asks for the page after the last one received.
     */
    private int mPageNO;
    /**
     * 2592000000 ms is 30 × 24 × 60 × 60 × 1000, the longest gap isScale30Days allows between the
     * two dates.
     */
    private static final long SCALE = 2592000000L; // 30天
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sm6_fragment_his_hold_query, container, false);
        mTvTitle = (TextView) root.findViewById(R.id.tv_title);
        mBtnBack = (ImageButton) root.findViewById(R.id.imgBtn_back);
        mTvStartDate = (TextView) root.findViewById(R.id.tv_start_date);
        mTvEndDate = (TextView) root.findViewById(R.id.tv_end_date);
        mImgQuery = (ImageView) root.findViewById(R.id.iv_query);
        mLvData = (PullToRefreshListView) root.findViewById(R.id.lv_data);
        mLlEmpty = root.findViewById(R.id.ll_empty);

        mTvTitle.setText("历史存货明细");
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(mOnClickListener);

        // Mode BOTH enables both pull directions, which OnRefreshListener2 below maps to reload
        // and next page. The empty view is also toggled by hand in the listener.
        mLvData.setEmptyView(mLlEmpty);
        mLvData.setMode(PullToRefreshBase.Mode.BOTH);

        mTvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDateSelect();
            }
        });

        mTvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endDateSelect();
            }
        });

        mImgQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query button runs a first-page load, so changed dates always start from page
                // 1 and replace the list.
                updateData(true, 0);
            }
        });
        // Pull-down restarts at page 1, and pull-up keeps mPageNO to fetch the next page. Both use
        // dialog type 2, while initData, refresh and the query button use 0.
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

        mAdapter = new DataListAdapter(getActivity(), R.layout.sm6_item_his_hold_detail);
        mLvData.setAdapter(mAdapter);

        setOnReceiveRepVOListener(onReceiveRepVOListener);
        // Seeds both dates as yyyy-MM-dd text, which every later step parses with split("-"). The
        // end is today and the start is one calendar month earlier.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        mTvEndDate.setText(format.format(calendar.getTime()));
        calendar.add(Calendar.MONTH, -1);
        mTvStartDate.setText(format.format(calendar.getTime()));

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void initData() {
        super.initData();
        updateData(true, 0);
    }

    /**
     * Returns without sending when the start date is after the end date. The comparison is on the
     * strings, which works because both are zero-padded yyyy-MM-dd, so text order equals date
     * order. The check is skipped if either text is empty.
     */
    private void updateData(boolean isFrist, int whichDialog) {
        String startDate = mTvStartDate.getText().toString();
        String endDate = mTvEndDate.getText().toString();
        // 校验时间
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)){
            if (startDate.compareTo(endDate) > 0){
                Toast.makeText(getContext(), "开始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // isFrist resets paging. A pull-up passes false and reuses the mPageNO advanced by the
        // previous reply.
        if(isFrist) {
            mPageNO = 1;
        }

        HoldTradeDetailReqVO reqVO = new HoldTradeDetailReqVO();

        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
        reqVO.setStartDate(mTvStartDate.getText().toString());
        reqVO.setEndDate(mTvEndDate.getText().toString());
        reqVO.setPageNO(mPageNO);
        reqVO.setPageSize(PAGE_SIZE);
        // Asks for descending order on sort field "TI". The date texts are read again here and
        // sent unchanged.
        reqVO.setIsDesc("1");
        reqVO.setSortField("TI");

        // Sent through the report communicator from MemoryData instead of the two-argument task
        // constructor.
        CommunicateTask communicateTask = new CommunicateTask(MemoryData
                .getInstance().getReportHttpCommunicate(), this, reqVO);
        communicateTask.setDialogType(whichDialog);

        MemoryData.getInstance().addTask(communicateTask);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof HoldTradeDetailRepVO) {
                mLvData.onRefreshComplete();

                // Works on the adapter's own list in place. It is cleared only when mPageNO is 1,
                // so earlier pages stay and new rows are appended after them.
                List<HoldTradeDetailRepVO.HoldDetail> dataList = mAdapter.getDataList();
                HoldTradeDetailRepVO holdTradeDetailRepVO = (HoldTradeDetailRepVO) repVO;
                if (holdTradeDetailRepVO.getResult() != null) {
                    if (holdTradeDetailRepVO.getResult().getRetcode() >= 0) {
                        if(mPageNO == 1) {
                            dataList.clear();
                        }

                        HoldTradeDetailRepVO.HoldTradeResultList resultList = holdTradeDetailRepVO.getResultList();
                        // Example: a first load returns 20 rows, so the list holds 20 and mPageNO
                        // becomes 2. The next pull-up sends page 2. If that reply is empty, a
                        // toast says there is no more data and mPageNO stays 2.
                        if (resultList != null && resultList.getOderInfoList() != null &&  resultList.getOderInfoList().size() > 0) {
                            dataList.addAll(resultList.getOderInfoList());
                            mPageNO++;
                        } else {
                            Toast.makeText(getContext(), "没有找到更多数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // On a negative retcode the server message is shown in a dialog and
                        // nothing is cleared or appended, so the rows already shown stay, even for
                        // a page-1 load.
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), holdTradeDetailRepVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    }
                }

                if (dataList.size() == 0){
                    mLlEmpty.setVisibility(View.VISIBLE);
                }else{
                    mLlEmpty.setVisibility(View.GONE);
                }

                mAdapter.setDataList(dataList);
            }
        }
    };

    // 刷新当前模块信息
    @Override
    public void refresh(ERefreshDataType type) {
        // REFRESH, SHOW and TRADE_DATA_CHANGE reload from page 1 with the current dates, and other
        // types are ignored.
        if (type == ERefreshDataType.REFRESH || type == ERefreshDataType.SHOW
                || type == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(true, 0);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.imgBtn_back) {
                // Pops only when the back stack has an entry; otherwise the button does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0){
                    getFragmentManager().popBackStack();
                }
            }
        }
    };

    /**
     * Opens a picker preset from the current start text, which must be yyyy-MM-dd or parseInt
     * fails. The picker's month is zero-based, hence the -1 here and the +1 when formatting.
     */
    private void startDateSelect() {
        String date = mTvStartDate.getText().toString();
        String[] strs = date.split("-");
        DatePickerDialog dpd_data = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Pads month and day to two digits: monthOfYear 8 and day 5 give 09 and
                        // 05. This keeps the text in the format that updateData compares and
                        // getDateByString parses.
                        String mm = monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1) + "";
                        String dd = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
                        mTvStartDate.setText(year + "-" + mm + "-" + dd);

                        // If the new start is after the end, or more than 30 days before it, the
                        // end is moved to 30 days after the new start (field 2).
                        if(isScale30Days(mTvStartDate.getText().toString(), mTvEndDate.getText().toString())) {
                            Date stardate = getDateByString(mTvStartDate.getText().toString());
                            Date endDate = getDateByString(mTvEndDate.getText().toString());

                            setNewDate(stardate, endDate, 2);
                        }
                    }
                }, Integer.parseInt(strs[0]), Integer.parseInt(strs[1]) - 1, Integer.parseInt(strs[2]));
        dpd_data.show();
    }

    private void endDateSelect() {
        String date = mTvEndDate.getText().toString();
        String[] strs = date.split("-");
        DatePickerDialog dpd_data = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String mm = monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1) + "";
                        String dd = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
                        mTvEndDate.setText(year + "-" + mm + "-" + dd);

                        // If the new end is before the start, or more than 30 days after it, the
                        // start is moved to 30 days before the new end (field 1).
                        if(isScale30Days(mTvStartDate.getText().toString(), mTvEndDate.getText().toString())) {
                            Date stardate = getDateByString(mTvStartDate.getText().toString());
                            Date endDate = getDateByString(mTvEndDate.getText().toString());

                            setNewDate(stardate, endDate, 1);
                        }
                    }
                }, Integer.parseInt(strs[0]), Integer.parseInt(strs[1]) - 1, Integer.parseInt(strs[2]));
        dpd_data.show();
    }

    /**
     * Returns true when the range needs adjusting: the end is more than SCALE milliseconds after
     * the start, or the start is after the end. Equal dates and a gap of exactly 30 days return
     * false.
     */
    private boolean isScale30Days(String starDate, String endDate) {
        Date stardateTemp = getDateByString(starDate);
        Date endDateTemp = getDateByString(endDate);
        if(endDateTemp.after(stardateTemp)){
            long scale = endDateTemp.getTime()-stardateTemp.getTime();
            if(scale > SCALE){
                return true;
            }
        }else if(stardateTemp.after(endDateTemp)){
            return true;
        }

        return false;
    }

    // 设置两个日期的新值
    private void setNewDate(Date date_start, Date date_end, int field) {
        // Field 1 keeps the end and sets the start to 30 days earlier. Any other value keeps the
        // start and sets the end to 30 days later. The unused Date argument is ignored, and only
        // the moved date's TextView changes.
        Calendar calendar = Calendar.getInstance();
        if (field == 1) {
            calendar.setTime(date_end);
            calendar.add(Calendar.DAY_OF_MONTH, -30);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            mTvStartDate.setText(format.format(calendar.getTime()));
        } else{
            calendar.setTime(date_start);
            calendar.add(Calendar.DAY_OF_MONTH, 30);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            mTvEndDate.setText(format.format(calendar.getTime()));
        }
    }

    // 由字符串得到Date
    private Date getDateByString(String dateStr){
        // The Date(year, month, day) constructor takes years since 1900 and zero-based months,
        // hence the two subtractions, and the result is local midnight. Input that is not three
        // dash-separated numbers throws.
        String strs[] = dateStr.split("-");
        return new Date(Integer.parseInt(strs[0])- 1900 , Integer.parseInt(strs[1]) - 1, Integer.parseInt(strs[2]));
    }

    /**
     * Generic picker that writes the chosen date into tv, without the 30-day adjustment done by
     * the start and end handlers.
     */
    private void dateSelect(final TextView tv) {
        String date = (String) tv.getText();
        String[] strs = date.split("-");
        DatePickerDialog dpd_data = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String mm = monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1) + "";
                        String dd = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
                        tv.setText(year + "-" + mm + "-" + dd);
                    }
                }, Integer.parseInt(strs[0]), Integer.parseInt(strs[1]) - 1, Integer.parseInt(strs[2]));
        dpd_data.show();
    }

    /**
     * Binds each HoldDetail to a row with no click handling. Price and fee use DOUBLE2, the three
     * quantities use INTEGER, and the rest use NONE.
     */
    private class DataListAdapter extends CommonAdapter<HoldTradeDetailRepVO.HoldDetail> {

        public DataListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, HoldTradeDetailRepVO.HoldDetail vo, final int position) {
            holder.setText(R.id.tv_commodity_name, getFormatResult(vo.getCommodityName(), Format.NONE));
            holder.setText(R.id.tv_trade_day, getFormatResult(vo.getTradeDay(), Format.NONE));
            holder.setText(R.id.tv_hold_no, getFormatResult(vo.getHoldID(), Format.NONE));
            holder.setText(R.id.tv_commodity_id, getFormatResult(vo.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_price, getFormatResult(vo.getPrice(), Format.DOUBLE2));
            holder.setText(R.id.tv_order_qty, getFormatResult(vo.getOrderQuantity(), Format.INTEGER));
            holder.setText(R.id.tv_hold_qty, getFormatResult(vo.getHoldQuantity(), Format.INTEGER));
            holder.setText(R.id.tv_delivery_qty, getFormatResult(vo.getDeliveryQuantity(), Format.INTEGER));
            holder.setText(R.id.tv_hold_time, getFormatResult(vo.getHoldTime(), Format.NONE));
            holder.setText(R.id.tv_hold_funds, getFormatResult(vo.getHoldFee(), Format.DOUBLE2));
        }
    }
}
