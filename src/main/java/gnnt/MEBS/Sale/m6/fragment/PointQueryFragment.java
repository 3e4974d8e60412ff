/*
 * Queries point change records for a date range the user picks and shows them in a paged
 * pull-to-refresh list with a total. The two date TextViews hold the query state: updateData reads
 * their yyyy-MM-dd text, rejects a start later than the end, and queues a PointQueryReqVO for page
 * mPageNO, while dateSelect writes newly picked dates back into them. The response listener fills
 * the adapter's own list, replacing it when mPageNO is 1 and appending otherwise, and advances
 * mPageNO after each non-empty page. The query icon, pull-down, initData and refresh() reload from
 * page 1, while pull-up requests the page mPageNO already points to.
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
import gnnt.MEBS.Sale.m6.vo.requestvo.PointQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PointQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class PointQueryFragment extends BaseFragment {
    public static final String TAG = "PointQueryFragment";
    /**
     * Page size sent as a string with every query.
     */
    public static final String PAGE_SIZE = "20";
    private TextView mTvTotal;
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private ImageView mImgQuery;
    private PullToRefreshListView mLvData;
    private LinearLayout mLlEmpty;

    private DataListAdapter mAdapter;
    /**
     * The next page to request: reset to 1 on refresh and incremented by the listener after each
     * page that returns rows, e.g. the first load asks for page 1, a non-empty reply makes it 2,
     * and a pull-up then requests 2.
     */
    private int mPageNO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_point_query, container, false);
        mTvTotal = (TextView) view.findViewById(R.id.tv_total);
        mTvStartDate = (TextView) view.findViewById(R.id.tv_start_date);
        mTvEndDate = (TextView) view.findViewById(R.id.tv_end_date);
        mImgQuery = (ImageView) view.findViewById(R.id.iv_query);
        mLvData = (PullToRefreshListView) view.findViewById(R.id.lv_data);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // The list shows this view when it has no rows, and the listener also toggles its
        // visibility.
        mLvData.setEmptyView(mLlEmpty);

        mLvData.setMode(PullToRefreshBase.Mode.BOTH);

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

        mImgQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query icon and pull-down both restart from page 1 with the dates currently
                // shown.
                updateData(true, 0);
            }
        });
        mLvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                updateData(true, 2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps mPageNO, which already names the page after the last one loaded.
                updateData(false, 2);
            }
        });
        mAdapter = new DataListAdapter(getActivity(), R.layout.sm6_item_point);
        mLvData.setAdapter(mAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        //默认选中近一个月
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Defaults the range to the last month: the end is today, then the calendar steps back one
        // month for the start.
        Calendar c = Calendar.getInstance();
        mTvEndDate.setText(sdf.format(c.getTime()));
        c.add(Calendar.MONTH, -1);
        mTvStartDate.setText(sdf.format(c.getTime()));
        return view;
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
     * isRefresh only decides whether mPageNO is reset; whether the listener clears the list
     * depends on mPageNO being 1 when the response arrives.
     */
    private void updateData(boolean isRefresh, int dialogType) {
        String startDate = mTvStartDate.getText().toString();
        String endDate = mTvEndDate.getText().toString();
        // Dates are fixed-width, zero-padded yyyy-MM-dd text, so string comparison matches date
        // order; an inverted range shows a toast and sends nothing, leaving mPageNO unchanged.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && startDate.compareTo(endDate) > 0) {
            Toast.makeText(getContext(), "开始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
            return;
        }

        if (isRefresh) {
            mPageNO = 1;
        }
        PointQueryReqVO pointQueryReqVO = new PointQueryReqVO();
        pointQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
        pointQueryReqVO.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
        pointQueryReqVO.setStartTime(mTvStartDate.getText().toString());
        pointQueryReqVO.setEndTime(mTvEndDate.getText().toString());
        pointQueryReqVO.setPageNO(String.valueOf(mPageNO));
        pointQueryReqVO.setPageSize(PAGE_SIZE);
        CommunicateTask communicateTask = new CommunicateTask(MemoryData.getInstance().getReportHttpCommunicate(), this, pointQueryReqVO);
        communicateTask.setDialogType(dialogType);
        MemoryData.getInstance().addTask(communicateTask);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Other refresh types are ignored.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {//显示、刷新或交易数据变化时
            updateData(true, 0);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof PointQueryRepVO) {
                mLvData.onRefreshComplete();
                // Edits the adapter's own list and then passes it back through setDataList.
                List<PointQueryRepVO.PointInfo> pointInfos = mAdapter.getDataList();
                PointQueryRepVO response = (PointQueryRepVO) repVO;
                if (response.getResult() != null) {
                    if (response.getResult().getRetcode() >= 0) { //1.请求成功
                        // The total label is set before the page check, so it updates even when
                        // the page has no rows.
                        mTvTotal.setText(response.getResult().getTotal());
                        // mPageNO is still 1 here only when the response answers a refresh, so the
                        // old rows are dropped before the emptiness check; a refresh with no rows
                        // therefore leaves the list empty.
                        if (mPageNO == 1) {
                            pointInfos.clear();
                        }
                        PointQueryRepVO.PointQueryResultList pointQueryResultList = response.getResultList();
                        if (pointQueryResultList != null && pointQueryResultList.getPointInfoList() != null && pointQueryResultList.getPointInfoList().size() > 0) {
                            pointInfos.addAll(pointQueryResultList.getPointInfoList());
                            // Only a non-empty page advances mPageNO; an empty one shows a
                            // no-more-data toast and keeps the counter, so the next pull-up asks
                            // for the same page.
                            mPageNO++;
                        } else {
                            Toast.makeText(getContext(), "没有找到更多数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String warn = response.getResult().getRetMessage();
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), warn, getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    }
                }

                // Checked after both success and failure so the placeholder follows the list.
                if (pointInfos.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                mAdapter.setDataList(pointInfos);
            }
        }
    };

    /**
     * Seeds the picker by splitting the TextView's yyyy-MM-dd text into year, month and day,
     * subtracting 1 from the month because the picker counts months from 0; the text must already
     * be in that form, as onCreateView sets it. The chosen date is written back and takes effect
     * at the next query.
     */
    private void dateSelect(final TextView tv) {
        String timeStr = (String) tv.getText();
        String[] timeStrArr = timeStr.split("-");

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Adds 1 to turn the picker's 0-based month back into a calendar month, and
                // zero-pads month and day to keep the format updateData compares, e.g. picker
                // month 2 and day 7 become 03 and 07.
                monthOfYear = monthOfYear + 1;
                String month = monthOfYear < 10 ? "0" + monthOfYear : monthOfYear + "";
                String day = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
                tv.setText(year + "-" + month + "-" + day);
            }
        }, Integer.parseInt(timeStrArr[0]), Integer.parseInt(timeStrArr[1]) - 1, Integer.parseInt(timeStrArr[2]));

        dialog.show();
    }

    private class DataListAdapter extends CommonAdapter<PointQueryRepVO.PointInfo> {

        public DataListAdapter(Context context, int resourceId) {
            super(context, resourceId);
        }

        @Override
        public void convert(final ViewHolder holder, PointQueryRepVO.PointInfo data, int position) {
            // Point type, business type and status codes go through the helpers below; changed
            // points and times are shown as received.
            holder.setText(R.id.tv_flow_id, getFormatResult(data.getFlowID(), Format.NONE));
            holder.setText(R.id.tv_point_type, getFormatResult(getPointType(data.getPointType()), Format.NONE));
            holder.setText(R.id.tv_business_type, getFormatResult(getBusinessType(data.getBusinessType()), Format.NONE));
            holder.setText(R.id.tv_changed, getFormatResult(data.getChangedPoint(), Format.NONE));
            holder.setText(R.id.tv_status, getFormatResult(getStatus(data.getStatus()), Format.NONE));
            holder.setText(R.id.tv_create_time, getFormatResult(data.getCreateTime(), Format.NONE));
            holder.setText(R.id.tv_trade_date, getFormatResult(data.getTradeDate(), Format.NONE));
        }

        /**
         * 获取积分类型
         */
        private String getPointType(String pointType) {
            // Only code 1 has a label; any other value, including null, shows --.
            if ("1".equals(pointType)) {
                return "普通积分";
            }
            return "--";
        }

        /**
         * 获取业务类型
         */
        private String getBusinessType(String businessType) {
            // Each known business-type code maps to fixed text; unknown or null codes show --.
            if ("210307001".equals(businessType)) {
                return "商城兑换积分";
            } else if ("210307002".equals(businessType)) {
                return "直供系统存货转积分";
            } else if ("210307003".equals(businessType)) {
                return "直供系统交收积分";
            }
            return "--";
        }

        /**
         * 获取处理状态
         */
        private String getStatus(String status) {
            // Codes 1 to 4 map to the deduction and addition success and failure labels; anything
            // else shows --.
            if ("1".equals(status)) {
                return "扣除成功";
            } else if ("2".equals(status)) {
                return "扣除失败";
            } else if ("3".equals(status)) {
                return "添加成功";
            } else if ("4".equals(status)) {
                return "添加失败";
            }
            return "--";
        }
    }
}
