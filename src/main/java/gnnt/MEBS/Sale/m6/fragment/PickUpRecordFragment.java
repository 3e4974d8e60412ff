/*
 * Shows the user's pick-up application records in a pull-to-refresh list and lets a pending record
 * be withdrawn. updateData builds a paged SaleIntegralApplyQueryReqVO from a fixed start date and
 * the current end date, then queues it on MemoryData. onReceiveRepVOListener merges each returned
 * page into mDataList, sorts it by apply ID from largest to smallest and hands it to the adapter.
 * Pull-down, refresh() and a finished withdrawal set mIsRefresh and reset mPageNo to 1 before
 * requesting, while pull-up asks for mPageNo + 1; the listener reads mIsRefresh to decide between
 * replacing the list and advancing mPageNo, so the flag must be set before each request. A row's
 * withdraw button queues an IssueIntegralCancelReqVO after confirmation, and its response triggers
 * a reload of page 1.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueIntegralCancelReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SaleIntegralApplyQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueIntegralCancelRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SaleIntegralApplyQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 提货记录
 */

public class PickUpRecordFragment extends BaseFragment {
    public static final String TAG = "PickUpRecordFragment";
    /**
     * Passed as the request's page count string on every query.
     */
    public static final String PAGE_COUNT = "20";                   //每页显示条数

    private PullToRefreshListView mLvIntegralApplyInfo;                     //列表
    private LinearLayout mLlEmpty;                                  //表格为空布局
    private IntegralApplyInfoListAdapter mAdapter;                  //提货记录信息列表适配器
    /**
     * Holds the last page successfully loaded, not the next one: pull-up requests mPageNo + 1 and
     * the listener increments it only after that page arrives with rows, e.g. with mPageNo 1 a
     * pull-up asks for page 2, and a non-empty reply makes it 2.
     */
    private int mPageNo = 1;                                        //当前请求页

    /**
     * Start of the query range, kept fixed so every record up to mEndDate is covered.
     */
    private String mStartDate = "2000-01-01";                       //提货申请明细查询 开始日期(查出所有记录)
    /**
     * Filled with today's date in yyyy-MM-dd form in onCreateView; before that it is sent as an
     * empty string.
     */
    private String mEndDate = "";                                   //提货申请明细查询 结束日期 = 当前日期
    private String mUpDown = "1";                                   //提货申请明细查询 isUpDown 参数

    /**
     * Rows accumulated across loaded pages; this same list instance is handed to the adapter after
     * every query response.
     */
    private List<SaleIntegralApplyQueryRepVO.SaleIntegralApply> mDataList = new ArrayList<>();         //提货申请明细信息集合
    /**
     * Set by whoever issues a query and read when its response arrives: true makes the listener
     * replace mDataList, false makes it append and advance mPageNo.
     */
    private boolean mIsRefresh = true;                                                                 //是否刷新列表

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_pick_up_record, container, false);

        mLvIntegralApplyInfo = (PullToRefreshListView) view.findViewById(R.id.lv_data);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        // BOTH enables pull-down for a reload from page 1 and pull-up for the next page.
        mLvIntegralApplyInfo.setMode(PullToRefreshBase.Mode.BOTH);
        mLvIntegralApplyInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Until MemoryData reports initialisation finished no query is sent, but
                // onRefreshComplete is still called so the pull indicator stops.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvIntegralApplyInfo.onRefreshComplete();
                    return;
                }
                mIsRefresh = true;
                mPageNo = 1;
                updateData(2, mPageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvIntegralApplyInfo.onRefreshComplete();
                    return;
                }
                // Append mode leaves mPageNo alone here; the listener advances it only once the
                // requested page returns rows, so an empty or failed pull-up asks for the same
                // page again next time.
                mIsRefresh = false;
                updateData(2, mPageNo + 1);
            }
        });

        mAdapter = new IntegralApplyInfoListAdapter(getActivity(), R.layout.sm6_item_integral_apply_query);
        mLvIntegralApplyInfo.setAdapter(mAdapter);

        // Captures today's date once per view creation as the query's end date.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mEndDate = simpleDateFormat.format(date);
        // Registers the listener that handles both the query and the withdrawal responses for this
        // fragment.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // mPageNo starts at 1 and mIsRefresh starts true, so the first response replaces the list.
        updateData(0, mPageNo);
    }

    /**
     * Only builds and queues the request; the caller must already have set mIsRefresh and mPageNo,
     * and the result is handled later in onReceiveRepVOListener. dialogType is passed straight to
     * CommunicateTask.
     */
    private void updateData(int dialogType, int pageNo) {
        SaleIntegralApplyQueryReqVO saleIntegralApplyQueryReqVO = new SaleIntegralApplyQueryReqVO();
        saleIntegralApplyQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
        saleIntegralApplyQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        saleIntegralApplyQueryReqVO.setIsUpDown(mUpDown);
        saleIntegralApplyQueryReqVO.setStartTime(mStartDate);
        saleIntegralApplyQueryReqVO.setEndTime(mEndDate);
        saleIntegralApplyQueryReqVO.setPageCount(PAGE_COUNT);
        saleIntegralApplyQueryReqVO.setPageNo(String.valueOf(pageNo));
        // Sort key sent to the server; the client also re-sorts the merged pages with comparator.
        saleIntegralApplyQueryReqVO.setSort("IAID");
        CommunicateTask communicateTask = new CommunicateTask(MemoryData.getInstance().getReportHttpCommunicate(), this, saleIntegralApplyQueryReqVO);
        communicateTask.setDialogType(dialogType);
        MemoryData.getInstance().addTask(communicateTask);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Any other refresh type is ignored.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.INTEGRAL_DATA_CHANGE) {//显示、刷新或积分数据变化时
            mIsRefresh = true;
            mPageNo = 1;
            updateData(0, mPageNo);
        }
    }

    /**
     * 根据IAID的大小进行排序
     */
    private Comparator<SaleIntegralApplyQueryRepVO.SaleIntegralApply> comparator = new Comparator<SaleIntegralApplyQueryRepVO.SaleIntegralApply>() {

        // Orders records by apply ID parsed as a long, largest first, so rows from appended pages
        // fall into one descending order; e.g. lhs 105 and rhs 98 give 98 - 105 = -7, which places
        // 105 first. An apply ID that is not a number makes Long.parseLong throw
        // NumberFormatException.
        @Override
        public int compare(SaleIntegralApplyQueryRepVO.SaleIntegralApply lhs, SaleIntegralApplyQueryRepVO.SaleIntegralApply rhs) {
            //降序
            return (int) (Long.parseLong(rhs.getApplyID()) - Long.parseLong(lhs.getApplyID()));
        }
    };

    /**
     * 提货记录信息列表适配器
     */
    private class IntegralApplyInfoListAdapter extends CommonAdapter<SaleIntegralApplyQueryRepVO.SaleIntegralApply> {

        public IntegralApplyInfoListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public void convert(ViewHolder holder, final SaleIntegralApplyQueryRepVO.SaleIntegralApply data, int position) {
            // Rows are recycled, so each row's text, visibility and click listener are set again
            // here for the current record.
            final LinearLayout otherInfo = (LinearLayout) holder.getView(R.id.ll_other_info);
            final ImageView ivPrompt = (ImageView) holder.getView(R.id.iv_prompt);
            // Hands the row's root view, its hidden details layout and the prompt icon, keyed by
            // position, to setClickToShowExtraInfo.
            setClickToShowExtraInfo(position, holder.getConvertView(), otherInfo, ivPrompt);

            holder.setText(R.id.tv_commodity_name, getFormatResult(data.getCommodityName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(data.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_warehouse_id, getFormatResult(data.getWarehouseID(), Format.NONE));
            holder.setText(R.id.tv_warehouse_name, getFormatResult(data.getWarehouseName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_warehouse_name, getActivity());
            holder.setText(R.id.tv_apply_id, getFormatResult(data.getApplyID(), Format.NONE));
            holder.setText(R.id.tv_apply_js, getFormatResult(data.getApplyJiansu(), Format.INTEGER));
            holder.setText(R.id.tv_apply_qty, getFormatResult(data.getApplyQuantity(), Format.INTEGER));
            holder.setText(R.id.tv_unit, getFormatResult(data.getUnit(), Format.NONE));
            holder.setText(R.id.tv_consume_integral, getFormatResult(data.getConsumeIntegral(), Format.DOUBLE2));
            holder.setText(R.id.tv_delivery_fee, getFormatResult(data.getDeliveryFee(), Format.DOUBLE2));

            // The numeric status is turned into display text through CommodityInfoUtil's
            // apply-status table.
            String status = CommodityInfoUtil.getValueByID(CommodityInfoUtil.INTEGRAL_APPLY_STATUS, data.getStatus());
            holder.setText(R.id.tv_status, getFormatResult(status, Format.NONE));
            holder.setText(R.id.tv_apply_time, getFormatResult(data.getTime(), Format.NONE));
            holder.setText(R.id.tv_trade_date, getFormatResult(data.getTradeDay(), Format.NONE));
            holder.setText(R.id.tv_consume_name, getFormatResult(data.getAF(), Format.NONE));
            holder.setText(R.id.tv_consume_phone, getFormatResult(data.getAFH(), Format.NONE));
            holder.setText(R.id.tv_consume_address, getFormatResult(data.getAFD(), Format.NONE));

            // Both branches set visibility because a recycled row may still carry the previous
            // record's state; the divider line is shown and hidden together with the withdraw
            // area.
            if (data.getStatus() == 0) { //如果这条记录是 提货申请接受（status=0） 的话，那么就显示 撤单 按钮，否则就不显示
                holder.getView(R.id.ll_withdraw).setVisibility(View.VISIBLE);
                holder.getView(R.id.line_div).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.ll_withdraw).setVisibility(View.GONE);
                holder.getView(R.id.line_div).setVisibility(View.GONE);
            }

            // The listener captures this row's data, so the confirmation cancels that record's
            // apply ID even if the list is reloaded in the meantime.
            holder.getView(R.id.tv_withdraw).setOnClickListener(new View.OnClickListener() { //清单提货撤单
                @Override
                public void onClick(View v) {
                    DialogTool.createConfirmDialog(getActivity(),
                            getResources().getString(R.string.sm6_confirm_dialog_title),
                            "确定撤销吗?",
                            getResources().getString(R.string.sm6_ok),
                            getResources().getString(R.string.sm6_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //请求
                                    IssueIntegralCancelReqVO issueIntegralCancelReqVO = new IssueIntegralCancelReqVO();
                                    issueIntegralCancelReqVO.setUserID(MemoryData.getInstance().getUserID());
                                    issueIntegralCancelReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                                    issueIntegralCancelReqVO.setApplyID(data.getApplyID());

                                    // Uses the two-argument CommunicateTask constructor, unlike
                                    // the query, which passes the report communicate object; the
                                    // IssueIntegralCancelRepVO reply is handled in
                                    // onReceiveRepVOListener.
                                    CommunicateTask communicateTask = new CommunicateTask(PickUpRecordFragment.this, issueIntegralCancelReqVO);
                                    communicateTask.setDialogType(-1);
                                    MemoryData.getInstance().addTask(communicateTask);

                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, -1).show();
                }
            });
        }
    }

    /**
     * 接受被返回的VO
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // A null response is dropped before any view is touched.
            if (repVO == null) {
                return;
            }
            //返回的是积分商城提货申请明细查询
            if (repVO instanceof SaleIntegralApplyQueryRepVO) {

                // Ends the pull indicator first, so it stops on success, failure and empty pages
                // alike.
                mLvIntegralApplyInfo.onRefreshComplete();
                SaleIntegralApplyQueryRepVO vo = (SaleIntegralApplyQueryRepVO) repVO;
                if (vo.getResult() != null) {
                    if (vo.getResult().getRetcode() >= 0) { //1.请求成功
                        SaleIntegralApplyQueryRepVO.SaleIntegralApplyResultList applyResultList = vo.getRESULTLIST();
                        // A missing or empty result leaves both mDataList and mPageNo untouched,
                        // so an empty pull-up page does not advance the page counter.
                        if (applyResultList != null && applyResultList.getSaleIntegralDetailResultList() != null && applyResultList.getSaleIntegralDetailResultList().size() > 0) {
                            // A refresh replaces the list, and an append advances mPageNo to the
                            // page just received; sorting after addAll keeps the merged list in
                            // descending apply-ID order.
                            if (mIsRefresh) {
                                mDataList.clear();
                            } else {
                                mPageNo++;
                            }
                            mDataList.addAll(applyResultList.getSaleIntegralDetailResultList());
                            Collections.sort(mDataList, comparator);
                        }

                    } else { //2.请求失败
                        String warn = vo.getResult().getRetMessage();
                        // Shows the server's message with an empty cancel label and no click
                        // handlers.
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), warn, getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    }
                }

                // Runs after both success and failure, so the empty placeholder matches the list's
                // current contents.
                if (mDataList.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                mAdapter.setDataList(mDataList);
            } else if (repVO instanceof IssueIntegralCancelRepVO) {
                //返回的是积分商城清单提货撤单
                IssueIntegralCancelRepVO.IntegralCancelResult integralCancelResult = ((IssueIntegralCancelRepVO) repVO).getResult();
                String info = "";
                // A non-negative retcode counts as success, the same rule the query branch uses.
                if (integralCancelResult.getRetcode() >= 0) {
                    info = "撤销成功！";
                } else {
                    info = integralCancelResult.getRetMessage();
                }
                DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), info, getString(R.string.sm6_ok), "", null, null, -1).show();

                // After any withdrawal response, successful or not, the list is reloaded from page
                // 1 in replace mode.
                mIsRefresh = true;
                mPageNo = 1; //将当前页重置
                updateData(-1, mPageNo);
            }
        }
    };


}
