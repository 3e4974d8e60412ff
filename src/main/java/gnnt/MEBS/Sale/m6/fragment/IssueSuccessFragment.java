/*
 * Shows a paged, pull-to-refresh list of issue trade records fetched from the report connection.
 * updateData builds a request for page mPageNO + 1 and queues it on MemoryData as a
 * CommunicateTask. The reply comes back through onReceiveRepVOListener, which appends it to the
 * adapter's list or replaces that list. mPageNO is the shared paging state: pull-down and refresh
 * reset it to 0 so the next reply replaces the rows, and each non-empty reply increments it so a
 * pull-up asks for the following page.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueSuccessReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueSuccessRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发行-成交查询界面
 */
public class IssueSuccessFragment extends BaseFragment {
    public static final String TAG = IssueSuccessFragment.class.getSimpleName();

    private LinearLayout mLlEmpty;
    private PullToRefreshListView mLvCommodity;
    private CommodityListAdapter mAdapter;

    /**
     * Rows asked for per request; a reply shorter than this is still appended as a normal page.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Count of pages loaded so far, not the page being requested: 0 means nothing is loaded yet,
     * or a reload is pending and the next reply must replace the list.
     */
    private int mPageNO = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewTarget = inflater.inflate(R.layout.sm6_fragment_issue_spec_assign_order_query, container, false);
        mLvCommodity = (PullToRefreshListView) viewTarget.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) viewTarget.findViewById(R.id.ll_empty);
        // OnRefreshListener2 gives separate callbacks, so pull-down can reload from the start
        // while pull-up loads the next page.
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // 当前组件未初始化完成时，不申请实时成交数据
                if (!MemoryData.getInstance().initIsFinish()) {
                    // Ends the refresh animation at once, because no request is sent that would
                    // otherwise end it in the reply handler.
                    mLvCommodity.onRefreshComplete();
                    return;
                }
                // Resetting before the request makes the reply handler clear the old rows instead
                // of appending to them.
                mPageNO = 0;
                updateData(2);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // mPageNO is left as is, so this asks for the page after the last one loaded.
                updateData(2);
            }
        });
        mLvCommodity.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_issue_success_order);
        mLvCommodity.setAdapter(mAdapter);
        // Replies to tasks started with this fragment are delivered to the handler below.
        this.setOnReceiveRepVOListener(onReceiveRepVOListener);
        return viewTarget;
    }

    @Override
    public void initData() {
        super.initData();
        // First load after the hosting fragment's initialisation; mPageNO is still 0 here, so page
        // 1 is requested.
        updateData(0);
    }

    /**
     * dialogType is passed through to the task unchanged; callers use 0 for first loads and
     * refreshes and 2 for pull gestures.
     */
    private void updateData(int dialogType) {
        IssueSuccessReqVO issueSuccessReqVO = new IssueSuccessReqVO();
        issueSuccessReqVO.setUserID(MemoryData.getInstance().getUserID());
        issueSuccessReqVO.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
        // A fixed early start date and today's date as the end give the full history up to today.
        issueSuccessReqVO.setStartDate("2000-01-01");
        Date today = new Date();
        String endDate = StrConvertTool.fmtDate(today);
        issueSuccessReqVO.setEndDate(endDate);
        issueSuccessReqVO.setSortField("TD");
        issueSuccessReqVO.setIsDesc("1");
        issueSuccessReqVO.setPageSize(PAGE_SIZE);
        // Server pages are counted from 1: mPageNO 0 requests page 1, and after two loaded pages
        // mPageNO is 2 and page 3 is requested.
        issueSuccessReqVO.setPageNO(mPageNO + 1);
        CommunicateTask ct = new CommunicateTask(MemoryData.getInstance().getReportHttpCommunicate(), this, issueSuccessReqVO);
        ct.setDialogType(dialogType);
        MemoryData.getInstance().addTask(ct);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // The pull indicator is stopped for every reply, even one of another type or one that
            // failed.
            mLvCommodity.onRefreshComplete();
            if (repVO != null && repVO instanceof IssueSuccessRepVO) {
                // The adapter's current list is reused so that a later page is added to the rows
                // already shown.
                List<IssueSuccessRepVO.IssueOrder> list = mAdapter.getDataList();
                if (list == null) {
                    list = new ArrayList<>();
                }
                IssueSuccessRepVO issueSuccessRepVO = (IssueSuccessRepVO) repVO;
                if (issueSuccessRepVO.getResult() != null) {
                    if (issueSuccessRepVO.getResult().getRetcode() >= 0) {
                        IssueSuccessRepVO.IssueSuccessResultList resultList = issueSuccessRepVO.getResultList();
                        // This check happens before the reply is checked for rows, so an empty
                        // first page still clears the old rows.
                        if (mPageNO == 0) {
                            list.clear();
                        }
                        if (resultList != null && resultList.getOderInfoList() != null
                                && resultList.getOderInfoList().size() > 0) {
                            // Only a non-empty page moves the counter on, so after an empty page
                            // the next pull-up asks for the same page again.
                            mPageNO++;
                            list.addAll(resultList.getOderInfoList());
                        } else {
                            Toast.makeText(getContext(), "没有找到更多数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //对错误提示的弹出处理
                       DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                                issueSuccessRepVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    }
                }
                // The empty view follows the merged list, not the size of this reply.
                if (list.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                mAdapter.setDataList(list);
            }
        }
    };

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Other refresh types are ignored; these two reload from page 1 with dialog type 0.
        if (refreshDataType == ERefreshDataType.REFRESH
                || refreshDataType == ERefreshDataType.SHOW) {
            mPageNO = 0;
            updateData(0);
        }
    }

    private class CommodityListAdapter extends CommonAdapter<IssueSuccessRepVO.IssueOrder> {

        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder h, IssueSuccessRepVO.IssueOrder issueOrder, int position) {
            h.setText(R.id.tv_commodity_name, getFormatResult(issueOrder.getCommodityName(), Format.NONE))
                            .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            h.setText(R.id.tv_commodity_id, getFormatResult(issueOrder.getCommodityID(), Format.NONE));
            h.setText(R.id.tv_trade_day, getFormatResult(issueOrder.getTradeDay(), Format.NONE));
            // These four fields are set as received, while the others go through getFormatResult
            // with Format.NONE.
            h.setText(R.id.tv_no, issueOrder.getID());
            h.setText(R.id.tv_trader_id, issueOrder.getFrimID());
            h.setText(R.id.tv_issue_quantity, getFormatResult(issueOrder.getQuantity(), Format.NONE));
            h.setText(R.id.tv_rm, issueOrder.getRM());
            h.setText(R.id.tv_create_time, issueOrder.getCreateDate());
            h.setText(R.id.tv_issue_fee, getFormatResult(issueOrder.getIssueFee(), Format.NONE));
            h.setText(R.id.tv_issue_money, getFormatResult(issueOrder.getIssueMoney(), Format.NONE));
        }
    }
}
