/*
 * Lists deposit and withdrawal records page by page in a pull-to-refresh list. Pulling down, the
 * initial load and update all ask for page 1 and replace the list. Pulling up asks for the page
 * after mPageNo and appends it. mPageNo moves only when a reply brings rows, so after an empty
 * page the next pull-up asks for that same page again.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment.outInFund;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.PostThread;
import gnnt.MEBS.bankinterfacem6.zhyh.util.Constant;
import gnnt.MEBS.bankinterfacem6.zhyh.util.DialogUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.StateConvertUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.util.StrConvertUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.OutInFlowQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OutInFlowQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OutInFlowQueryRepVO.OutInFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * 出入金流水：下拉重新查询，上拉加载下一页
 */
public class OutInFlowFragment extends BaseFragment {
    private PullToRefreshListView mLvFlow;
    private LinearLayout mLlEmpty;
    private List<OutInFlow> mFlows = new ArrayList<>();
    private FlowAdapter mAdapter;
    /** 已加载的页数 */
    private int mPageNo;

    public OutInFlowFragment() {
        pagerTitle = "流水";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m6b_outin_flow_layout, container, false);
        mLvFlow = (PullToRefreshListView) view.findViewById(R.id.m6b_lv_flow);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.m6b_ll_empty);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new FlowAdapter();
        mLvFlow.setAdapter(mAdapter);
        // BOTH turns on both pull directions: down to reload and up to load more.
        mLvFlow.setMode(PullToRefreshBase.Mode.BOTH);
        mLvFlow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryFlow(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after pages 1 and 2 have loaded, mPageNo is 2 and a pull-up asks
                // for page 3.
                queryFlow(mPageNo + 1);
            }
        });
        // The first page is loaded each time the view is created.
        queryFlow(1);
    }

    private void queryFlow(final int pageNo) {
        new PostThread(this) {
            @Override
            protected ReqVO runOnPost() {
                OutInFlowQueryReqVO reqVO = new OutInFlowQueryReqVO();
                reqVO.setUserId(MemoryData.getInstance().getUserId());
                reqVO.setSessionId(MemoryData.getInstance().getSessionId());
                // The page number is sent as text. The page size comes from
                // Constant.QUERY_EVERY_PAGE_COUNT.
                reqVO.setPageNo(String.valueOf(pageNo));
                reqVO.setPageSize(Constant.QUERY_EVERY_PAGE_COUNT);
                return reqVO;
            }

            @Override
            protected void runOnUI(RepVO repVO, ReqVO reqVO) {
                // The refresh indicator is stopped first, for success and failure alike, so a
                // failed query does not leave it spinning.
                mLvFlow.onRefreshComplete();
                OutInFlowQueryRepVO flowRepVO = (OutInFlowQueryRepVO) repVO;
                if (flowRepVO.getResult().getRetcode() >= 0) {
                    // Only a page-1 reply clears the list; later pages append. Clearing happens
                    // only on success, so a failed reload keeps the old rows.
                    if (pageNo == 1) {
                        mFlows.clear();
                    }
                    // An empty page-1 reply leaves the list empty and shows the placeholder. An
                    // empty reply for a later page changes nothing.
                    if (flowRepVO.getResultList() != null && flowRepVO.getResultList().getREC() != null
                            && flowRepVO.getResultList().getREC().size() > 0) {
                        mFlows.addAll(flowRepVO.getResultList().getREC());
                        // For example, if mPageNo is 2 and page 3 comes back empty, mPageNo stays
                        // 2 and the next pull-up asks for page 3 again.
                        mPageNo = pageNo;
                    }
                    mLlEmpty.setVisibility(mFlows.size() > 0 ? View.GONE : View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On failure only the server message is shown. The rows and mPageNo are left
                    // as they were.
                    DialogUtil.showDialog(getActivity(), flowRepVO.getResult().getRetMessage(), DialogUtil.E_BtnType.SingleBtn);
                }
            }
        };
    }

    @Override
    public void update() {
        super.update();
        // A sibling may call update before this page's view exists. A null adapter means the list
        // view is not set up, so the query is skipped.
        if (mAdapter != null) {
            queryFlow(1);
        }
    }

    /**
     * Reads the outer mFlows directly and keeps no copy, so notifyDataSetChanged after each reply
     * is enough.
     */
    private class FlowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFlows.size();
        }

        @Override
        public Object getItem(int position) {
            return mFlows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.m6b_outin_flow_item_layout, parent, false);
            }
            // A type of "1" shows 出金; any other value, including null, shows 入金. The bank and
            // account ids are turned into names, and the amounts are formatted with fmtDoublen.
            OutInFlow flow = mFlows.get(position);
            ((TextView) convertView.findViewById(R.id.m6b_tv_flow_type)).setText("1".equals(flow.getType()) ? "出金" : "入金");
            ((TextView) convertView.findViewById(R.id.m6b_tv_flow_bank)).setText(StateConvertUtil.convertBankCode2Nm(flow.getBankId()));
            ((TextView) convertView.findViewById(R.id.m6b_tv_flow_pool)).setText(StateConvertUtil.convertFundSysCode2Nm(flow.getFundPoolId()));
            ((TextView) convertView.findViewById(R.id.m6b_tv_flow_money)).setText(StrConvertUtil.fmtDoublen(flow.getMoney()));
            ((TextView) convertView.findViewById(R.id.m6b_tv_flow_fee)).setText(StrConvertUtil.fmtDoublen(flow.getFee()));
            ((TextView) convertView.findViewById(R.id.m6b_tv_flow_time)).setText(flow.getCreateTime());
            return convertView;
        }
    }
}
