/*
 * Lists the markets where the current member offers account opening. onCreateView queues a
 * QueryOpenRangeRequestVO through CommunicateTask on MainService and registers a listener on the
 * base fragment for the reply. A successful reply is filtered to markets MemoryData knows and
 * shown in the adapter, while a separate thread writes the unfiltered market list into the
 * matching member's info. Both the request and that update pick the member ID from MemoryData, or
 * from MemberMainActivity.memberID when MemoryData's is negative.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.MemberMainActivity;
import gnnt.MEBS.FrameWork.zhyh.adapter.MemberOpenOnlineAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.CommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QueryOpenRangeRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryOpenRangeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;

import java.util.ArrayList;

/**
 * Description:  商品上市开户列表的Fragment
 */
public class MemberMainOpenFragment extends BaseFragment {

    private PullToRefreshListView mListView;
    private ProgressBar mProgress;
    private TextView mTvEmpty;
    private MemberOpenOnlineAdapter adapter;
    /**
     * Filtered records, cleared and refilled on each successful reply and given to the adapter.
     */
    private ArrayList<QueryOpenRangeResponseVO.QueryOpenRangeInfo> list = new ArrayList<>();
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Every reply routed to this fragment arrives here; only open-range query replies are
            // handled.
            if (repVO instanceof QueryOpenRangeResponseVO) //商品开户列表查询
            {
                mListView.onRefreshComplete();
                QueryOpenRangeResponseVO responseVO = (QueryOpenRangeResponseVO) repVO;
                // Non-negative return codes count as success.
                if (responseVO.getResult().getRetCode() >= 0) {
                    ArrayList<QueryOpenRangeResponseVO.QueryOpenRangeInfo> recordList = responseVO
                            .getResultList().getRecords();
                    ArrayList<MarketResponseVO.MarketInfo> marketInfos = MemoryData
                            .getInstance().getAllMarketInfo(getActivity());
                    // Clearing first keeps repeated replies from piling up.
                    list.clear();
                    // Receives the unfiltered records, including markets absent from the market
                    // list.
                    dealQueryListToMemory(recordList);
                    if (recordList != null) {
                        for (QueryOpenRangeResponseVO.QueryOpenRangeInfo record : recordList) {
                            // A record is kept only if its market ID matches a known market; break
                            // adds it at most once.
                            for (MarketResponseVO.MarketInfo info : marketInfos) {
                                if (record.getMarketID() != info.getMarketID())
                                    continue;
                                list.add(record);
                                break;
                            }
                        }
                    }
                    if (list == null || list.isEmpty()) {
                        mProgress.setVisibility(View.GONE);
                        mTvEmpty.setVisibility(View.VISIBLE);
                        mTvEmpty.setText(getString(R.string.member_no_market_in_member));
                        mTvEmpty.setCompoundDrawables(null, null, null, null);
                        mListView.setEmptyView(mTvEmpty);
                    }
                    mTvEmpty.setVisibility(View.GONE);
                    adapter.setList(list);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_listview_layout, null);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_economic);
        mProgress = (ProgressBar) view.findViewById(R.id.progress_news);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_news_empty);
        adapter = new MemberOpenOnlineAdapter(getActivity());
        getData();
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setAdapter(adapter);
        mListView.setEmptyView(mProgress);
        this.setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    /**
     * Uses MemoryData's member ID, or MemberMainActivity.memberID when that is negative; the reply
     * comes back through onReceiveRepVOListener.
     */
    private void getData() {
        QueryOpenRangeRequestVO rvo = new QueryOpenRangeRequestVO();
        if (MemoryData.getInstance().getMemberID() < 0) {
            rvo.setMemberID(MemberMainActivity.memberID);
        } else {
            rvo.setMemberID(MemoryData.getInstance().getMemberID());
        }
        CommunicateTask task = new CommunicateTask(MemberMainOpenFragment.this, rvo);
        task.setDialogType(2);
        MainService.addTask(task);
    }

    /**
     * 处理获得的开户信息列表，存入内存
     *
     * @param results 查询到的开户列表信息
     */
    private void dealQueryListToMemory(final ArrayList<QueryOpenRangeResponseVO.QueryOpenRangeInfo> results) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (MemberResponseVO.MemberInfo memberInfo : MemoryData.getInstance().getAllMemberInfoList(getActivity())) {
                    if (memberInfo.getMemberID() != (MemoryData.getInstance().getMemberID() < 0
                            ? MemberMainActivity.memberID : MemoryData.getInstance().getMemberID())) {
                        continue;
                    }
                    if (results == null || results.size() == 0) {
                        memberInfo.setMarketIds("");
                        break;
                    }
                    String marketID = "";
                    for (QueryOpenRangeResponseVO.QueryOpenRangeInfo info : results) {
                        if (null != info) {
                            marketID += info.getMarketID() + "|" + info.getMemberID() + ";";
                        }
                    }
                    memberInfo.setMarketIds(marketID);
                    break;
                }
            }
        }).start();
    }
}
