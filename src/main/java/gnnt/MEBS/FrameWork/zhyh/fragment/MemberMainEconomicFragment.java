/*
 * Shows a member's economic news as a pull-to-refresh list backed by a local database cache and
 * server requests. onCreate reads the member ID and the database manager that every load needs,
 * onViewCreated starts the first load, and each pull starts another GetNewsDataTask. The task
 * reads cached items and requests more through MemoryData's communicator when needed. It then
 * merges the batch with the shown list in handleMemberNewsData and, on the UI thread, replaces
 * memberEconomicInfoVOList and the adapter contents. Server batches are written back with
 * placeholder rows for skipped IDs, so cache walks can step over gaps.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.EconomicObservationDetialActivity;
import gnnt.MEBS.FrameWork.zhyh.adapter.MemberMainEconomicAdapter;
import gnnt.MEBS.FrameWork.zhyh.db.MemberNewsDBManager;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.MemberNewsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberNewsResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MemberMainEconomicFragment extends BaseFragment {
    private ProgressBar mProgress;
    private TextView mTvEmpty;

    private MemberMainEconomicAdapter adapter;

    /**
     * Page size for local reads and history loads; onPullUpToRefresh passes it negated so
     * GetNewsDataTask takes the history path.
     */
    private static final int REQUEST_MEMBER_NEWS_COUNT = 10;
    /**
     * onCreate reads the member ID from getArguments() under this key, so the fragment needs an
     * arguments bundle before it is created.
     */
    public static final String MEMBER_ID = "memberID";
    /**
     * Items currently shown, newest first; null until the first task finishes, then replaced by
     * every non-null merged result, and read by the refresh listeners for their bounds.
     */
    private ArrayList<MemberEconomicInfoVO> memberEconomicInfoVOList;
    //数据库管理类
    private MemberNewsDBManager mDBManger;
    //上下文
    protected Context mContext;
    //会员ID
    private int memberID;

    /**
     * The returned fragment has no arguments yet; a bundle with MEMBER_ID must be set before
     * onCreate runs.
     */
    public static MemberMainEconomicFragment newInstance() {
        return new MemberMainEconomicFragment();
    }

    private PullToRefreshListView mListview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_member_listview_layout, container, false);

        mProgress = (ProgressBar) view.findViewById(R.id.progress_news);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_news_empty);

        mListview = (PullToRefreshListView) view.findViewById(R.id.lv_economic);
        mListview.setVisibility(View.VISIBLE);
        adapter = new MemberMainEconomicAdapter(getActivity());
        mListview.setAdapter(adapter);
        mListview.setEmptyView(mProgress);
        // BOTH enables pull-down for newer items and pull-up for older ones.
        mListview.setMode(PullToRefreshBase.Mode.BOTH);

        mListview.setOnItemClickListener(onItemClickListener);
        mListview.setOnRefreshListener(onRefreshListener);
        return view;
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 1、获取本地数据最大的ID
            //2、数据集为空则使用最大ID作为条件
            //3、如果有数据，使用第一条的ID请求服务器
            long maxId = mDBManger.queryMaxMemberNewsID(memberID);
            // Falls back to the largest cached ID when nothing is shown; otherwise the newest
            // shown item's ID bounds the request for newer items.
            long newsId = maxId;
            if (memberEconomicInfoVOList != null && !memberEconomicInfoVOList.isEmpty()) {
                newsId = Long.valueOf(memberEconomicInfoVOList.get(0).getInfo().getNewsID());
            }

            // flag false with count 0 makes doInBackground request newer items and merge them in
            // front of the shown list when they join up.
            new GetNewsDataTask(false, newsId, 0).execute();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            //1、获取本地数据最大的ID
            //2、数据集为空则使用最大ID作为条件
            //3、如果有数据，使用最后一条的ID查询历史数据
            long maxId = mDBManger.queryMaxMemberNewsID(memberID);
            long newsId = maxId;
            if (memberEconomicInfoVOList != null && !memberEconomicInfoVOList.isEmpty()) {
                newsId = memberEconomicInfoVOList.get(memberEconomicInfoVOList.size() - 1).getInfo().getNewsID();
            }

            // A negative count selects history: doInBackground passes its absolute value, 10, to
            // queryHistoryData and appends the result.
            new GetNewsDataTask(false, newsId, -REQUEST_MEMBER_NEWS_COUNT).execute();
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // onPostExecute fills the adapter with MemberNewsInfo objects, hence this cast.
            MemberNewsResponseVO.MemberNewsInfo item = (MemberNewsResponseVO.MemberNewsInfo) parent
                    .getItemAtPosition(position);

            Intent intent = new Intent(MemberMainEconomicFragment.this.getActivity(),
                    EconomicObservationDetialActivity.class);
            intent.putExtra("DETAIL_URL", item.getAddress());
            // The image URL is MemoryData's information base URL with the item's image path
            // appended.
            intent.putExtra("EXTRA_IMG_URL", MemoryData.getInstance().getZHYHNPInformationUrl()
                    + item.getImageUrl());
            intent.putExtra("EXTRA_TITLE", item.getTitle());
            intent.putExtra("EXTRA_DESCRIPTION", item.getJianJie());
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // getInt returns 0 when the key is missing.
        memberID = getArguments().getInt(MEMBER_ID);
        mDBManger = MemberNewsDBManager.getInstance(mContext);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化默认显示最新的数据
        long newsid = mDBManger.queryMaxMemberNewsID(memberID);
        // flag true marks the initial load, where onPreExecute and doInBackground decide whether
        // the server is asked at all.
        new GetNewsDataTask(true, newsid, 0).execute();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 遍历查询数据库中本地数据的有效值
     *
     * @param count 遍历查询的数量
     */
    private ArrayList<MemberEconomicInfoVO> queryLocalData(int memberid, int count) {
        ArrayList<MemberEconomicInfoVO> tmpVOList = new ArrayList<MemberEconomicInfoVO>();
        /** 查询数据库中最新的数据ID */
        long newsID = mDBManger.queryMaxMemberNewsID(memberid);
        MemberEconomicInfoVO result = null;
        if (newsID < 0) {
            return null;
        }
        while (count > 0 && newsID >= 0) {
            ArrayList<MemberEconomicInfoVO> infolist = mDBManger.queryMemberNews(memberid,
                    newsID + 1, 1);

            if (infolist != null && infolist.size() == 1) {

                result = infolist.get(0);
                if (result.getInfo().getTitle() != null) {
                    tmpVOList.add(infolist.get(0));
                    newsID--;
                    count--;
                } else {

                    newsID--;
                }
            } else {
                break;
            }
        }


        return tmpVOList;
    }

    /**
     * 请求会员的更新数据，返回条目信息，并存入数据库
     *
     * @param count  条目数量
     * @param maxMId 最大的资讯id，小于0时不设置
     * @return 会员资讯的条目信息，若为空则返回null，
     */
    private ArrayList<MemberEconomicInfoVO> requestMemberNewsData(int memberID, long maxMId, int count) {
        ArrayList<MemberEconomicInfoVO> sinkVOList = null;
        /** 请求更新的协议 */
        MemberNewsRequestVO vo = new MemberNewsRequestVO();
        vo.setMemberID(memberID);
        if (maxMId >= 0) {
            vo.setNewsID(maxMId);
        }
        vo.setCount(count);
        MemberNewsResponseVO responseVO = (MemberNewsResponseVO) MemoryData.getInstance()
                .getZHYHNPCommunicate().getResponseVO(vo);
        if (responseVO.getResult().getRetCode() == 0) {
            if (responseVO.getResultList() != null
                    && responseVO.getResultList().getMemberNewsInfoList() != null
                    && responseVO.getResultList().getMemberNewsInfoList().size() > 0) {
                sinkVOList = new ArrayList<>();
                for (MemberNewsResponseVO.MemberNewsInfo info : responseVO.getResultList().getMemberNewsInfoList()) {
                    MemberEconomicInfoVO infoVO = new MemberEconomicInfoVO();
                    infoVO.setInfo(info);
                    infoVO.setMemberID(memberID);
                    sinkVOList.add(infoVO);
                }

                // 并存入数据库
                addNewsData(sinkVOList);
            }
        } else {
            GnntLog.w(tag, responseVO.getResult().getRetMessage());
        }
        return sinkVOList;
    }

    /**
     * 添加新的资讯数据，并添加无效数据
     *
     * @param list 待添加的资讯数据，排序是从大到小
     */
    public void addNewsData(ArrayList<MemberEconomicInfoVO> list) {
        try {
            if (list == null || list.size() == 0) {
                GnntLog.d(tag, "List is empty");
                return;
            }
            long maxID = list.get(0).getInfo().getNewsID();
            long tmpid = maxID;
            for (MemberEconomicInfoVO vo : list) {
                while (--tmpid > vo.getInfo().getNewsID()) {
                    /** 添加新的无效索引 */
                    mDBManger.addInvalidMemberNews(memberID, tmpid);
                }
                /** 添加新的有效索引 */
                mDBManger.addMemberNews(vo);
                tmpid = vo.getInfo().getNewsID();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 遍历查询数据库中本地数据的有效值
     *
     * @param memberid  会员ID
     * @param maxNewsid 刷新请求，最大的资讯ID
     * @param count     遍历查询的数量
     * @return 返回查询的结果集，不起过count个。若maxNewsid小于0则返回null
     */
    private ArrayList<MemberEconomicInfoVO> queryHistoryData(int memberid, long maxNewsid, int count) {
        ArrayList<MemberEconomicInfoVO> tmpList = new ArrayList<>();
        MemberEconomicInfoVO result = null;
        long newsid = maxNewsid;
        if (newsid < 0) {
            return null;
        }
        while (count > 0 && newsid >= 0) {
            ArrayList<MemberEconomicInfoVO> infolist = mDBManger.queryMemberNews(memberid, newsid, 1);
            if (infolist != null && infolist.size() == 1) {
                result = infolist.get(0);
                if (result.getInfo().getTitle() != null) {
                    tmpList.add(infolist.get(0));
                    newsid--;
                    count--;
                } else {

                    newsid--;
                    continue;
                }
            } else {
                /** 在无缓存中，通过协议获取 */
                ArrayList<MemberEconomicInfoVO> requestList = requestMemberNewsData(memberid, newsid, -count);
                if (requestList != null) {
                    tmpList.addAll(requestList);
                }
                break;
            }
        }
        return tmpList;
    }

    /**
     * Loads one page off the UI thread; flag true is the initial load, otherwise a count of 0
     * fetches newer items and a negative count fetches history.
     */
    private class GetNewsDataTask extends AsyncTask<Void, Void, ArrayList<MemberEconomicInfoVO>> {
        private boolean flag;
        private long startNewsId;
        private int mCount;
        /**
         * Stays -1 unless onPreExecute finds an available network, which is checked only on the
         * initial load.
         */
        private int netType;

        /**
         * @param flag       true：直接向服务器请求最新数据，false：下拉更多数据。
         * @param startNewsId 起始资讯ID
         * @param count      请求的数量
         */
        public GetNewsDataTask(boolean flag, long startNewsId, int count) {

            this.flag = flag;
            this.startNewsId = startNewsId;
            this.mCount = count;
            netType = -1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (flag) {
                //通过网络类型判断查询服务器多少条数据
                try {
                    ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        // getType() returns ConnectivityManager.TYPE_WIFI, which is 1, on Wi-Fi;
                        // doInBackground tests for that value.
                        netType = info.getType();
                    }
                } catch (Exception e) {
                    GnntLog.e(tag, "获取网络环境失败");
                }

            }

        }


        @Override
        protected ArrayList<MemberEconomicInfoVO> doInBackground(Void... params) {
            //查询本地10条记录
            ArrayList<MemberEconomicInfoVO> list = queryLocalData(memberID, REQUEST_MEMBER_NEWS_COUNT);
            if (flag) {
                //直接向服务器请求数据
                //请求0条，
                if (netType == 1 || list == null || list.size() < REQUEST_MEMBER_NEWS_COUNT) {
                    ArrayList<MemberEconomicInfoVO> tmp = requestMemberNewsData(memberID, startNewsId, 0);
                    list = handleMemberNewsData(list, tmp, (short) 1);
                }
            } else {
                if (mCount >= 0) {
                    //请求更多最新的数据
                    ArrayList<MemberEconomicInfoVO> tmp = requestMemberNewsData(memberID, startNewsId, 0);
                    list = handleMemberNewsData(memberEconomicInfoVOList, tmp, (short) 1);
                } else {
                    //请求历史数据
                    ArrayList<MemberEconomicInfoVO> tmp = queryHistoryData(memberID, startNewsId, Math.abs(mCount));
                    list = handleMemberNewsData(memberEconomicInfoVOList, tmp, (short) 2);
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<MemberEconomicInfoVO> members) {
            ArrayList<MemberNewsResponseVO.MemberNewsInfo> infoList = new ArrayList<MemberNewsResponseVO.MemberNewsInfo>();
            if (memberEconomicInfoVOList == null) {
                memberEconomicInfoVOList = new ArrayList<MemberEconomicInfoVO>();
            }
            if (members != null) {
                for (MemberEconomicInfoVO vo : members) {
                    infoList.add(vo.getInfo());
                }
                memberEconomicInfoVOList = members;
            }
            if (memberEconomicInfoVOList.isEmpty()) {
                mProgress.setVisibility(View.GONE);
                mTvEmpty.setText("暂无数据");
                mListview.setEmptyView(mTvEmpty);
            }
            if (!memberEconomicInfoVOList.isEmpty() && infoList.isEmpty()) {
                mProgress.setVisibility(View.GONE);
                mTvEmpty.setText("数据加载完成");
                mListview.setEmptyView(mTvEmpty);
            }
            adapter.setList(infoList);
            mListview.onRefreshComplete();
            // getString needs the fragment attached; failures here are caught and printed after
            // the list is already updated.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String time = sdf.format(new Date());
                mListview.getLoadingLayoutProxy(true, false)
                        .setLastUpdatedLabel(getString(R.string.economic_observation_lastUpdateTime) + time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Merges a batch into a list, both newest first; if either is null or empty the other is
     * returned as is, possibly null. With flag 1 the batch goes in front only when its last ID is
     * one above the list's first, otherwise the batch alone is returned. Example: list from 20,
     * batch 25..21 gives 25..21, 20...; batch 25..23 gives just 25..23. Other flags append the
     * batch.
     */
    private ArrayList<MemberEconomicInfoVO> handleMemberNewsData(ArrayList<MemberEconomicInfoVO> list, ArrayList
            <MemberEconomicInfoVO> requestList, short flag) {
        ArrayList<MemberEconomicInfoVO> sinkList = new ArrayList<>();
        //1、校验数据，查询结果为空
        if (list == null || list.size() <= 0) {
            return requestList;
        }

        //2、请求结果为空
        if (requestList == null || requestList.size() <= 0) {
            return list;
        }

        //3、都不为空，校验数据是否合并
        if (flag == 1) {
            //请求更新数据  list[0].id == requestList[requestList.size-1].id -1
            if (list.get(0).getInfo().getNewsID() == requestList.get(requestList.size() - 1).getInfo().getNewsID() - 1) {
                sinkList.addAll(requestList);
                sinkList.addAll(list);
            } else {
                sinkList = requestList;
            }
        } else {
            //请求历史数据
            sinkList.addAll(list);
            sinkList.addAll(requestList);
        }
        return sinkList;
    }

    /**
     * 会员资讯信息的类
     */
    public static class MemberEconomicInfoVO {
        private MemberNewsResponseVO.MemberNewsInfo info;
        private String memberID;

        public MemberEconomicInfoVO() {
        }

        public MemberNewsResponseVO.MemberNewsInfo getInfo() {
            return info;
        }

        public void setInfo(MemberNewsResponseVO.MemberNewsInfo info) {
            this.info = info;
        }

        public String getMemberID() {
            return memberID;
        }

        public void setMemberID(int memberID) {
            this.memberID = String.valueOf(memberID);
        }
    }
}
