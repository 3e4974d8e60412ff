/*
 * Shows one member's news list with pull-to-refresh at both ends, merging rows cached by
 * MemberNewsDBManager with pages fetched from the server through MemoryData's communicator.
 * onCreate must run first: it reads the member ID from the fragment arguments and gets the
 * database manager, and onViewCreated then starts the first load. Each load runs in a
 * GetNewsDataTask, which reads local rows, optionally requests remote ones, and merges them with
 * handleMemberNewsData. Fetched news is written back to the database by addNewsData, and the
 * merged result becomes memberEconomicInfoVOList, which the next refresh merges against.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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
import gnnt.MEBS.FrameWork.zhyh.adapter.EconomicObservationListAdapter;
import gnnt.MEBS.FrameWork.zhyh.db.MemberNewsDBManager;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.MemberNewsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberNewsResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EconomicObservationFragment extends BaseFragment {

    protected Context mContext;

    /**
     * The adapter is fed MemberNewsInfo objects, not the wrapper VOs, so click handling casts
     * items back to MemberNewsInfo.
     */
    private EconomicObservationListAdapter adapter;
    private PullToRefreshListView lvEconomic;
    private ProgressBar mProgress;
    private TextView mTvEmpty;
    /**
     * The list currently displayed; it is replaced only in onPostExecute and read by later tasks
     * and by the refresh listeners to pick the top or bottom news ID.
     */
    private ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> memberEconomicInfoVOList;
    /**
     * Page size used for the first load and, negated, as the count for a pull-up load.
     */
    private static final int REQUEST_MEMBER_NEWS_COUNT = 10;
    private MemberNewsDBManager mDBManger;

    private int memberID;
    /**
     * Argument key; onCreate reads it with getArguments(), so the fragment must be given arguments
     * holding this key before it is created.
     */
    public static final String MEMBER_ID = "memberID";


    public static EconomicObservationFragment newInstance() {
        EconomicObservationFragment fragment = new EconomicObservationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_economic_observation_listview_layout, container, false);
        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_news);
        mTvEmpty = (TextView) rootView.findViewById(R.id.tv_news_empty);
        lvEconomic = (PullToRefreshListView) rootView.findViewById(R.id.lv_economic);
        lvEconomic.setVisibility(View.VISIBLE);
        adapter = new EconomicObservationListAdapter(getActivity());
        lvEconomic.setAdapter(adapter);
        // The progress bar serves as the empty view, so a spinner shows until the first result
        // arrives; onPostExecute may swap it for the text view.
        lvEconomic.setEmptyView(mProgress);

        // BOTH enables pull-down (newer news) and pull-up (older news), dispatched to the two
        // callbacks of onRefreshListener.
        lvEconomic.setMode(PullToRefreshBase.Mode.BOTH);
        lvEconomic.setOnItemClickListener(onItemClickListener);
        lvEconomic.setOnRefreshListener(onRefreshListener);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        memberID = getArguments().getInt(MEMBER_ID);
        mDBManger = MemberNewsDBManager.getInstance(mContext);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load asks the server relative to the highest cached news ID for this member.
        long newsId = mDBManger.queryMaxMemberNewsID(memberID);
        new GetNewsDataTask(true, newsId, 0).execute();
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
     * Walks downward from the highest cached ID, one lookup per ID, skipping rows with a null
     * title, which is how gap placeholders written by addNewsData look. It stops once needCount
     * rows are collected, when the ID drops below zero, or when a lookup does not return exactly
     * one row, and returns null only when the stored maximum is negative.
     */
    private ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> queryLocalData(int memberID, int needCount) {
        ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> newsList = new ArrayList<>();
        long newsID = mDBManger.queryMaxMemberNewsID(memberID);
        if (newsID < 0) {
            return null;
        }
        while (needCount > 0 && newsID >= 0) {
            ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> tempList = mDBManger.queryMemberNews(memberID, newsID + 1, 1);
            if (tempList != null && tempList.size() == 1) {
                if (tempList.get(0).getInfo().getTitle() != null) {
                    newsList.add(tempList.get(0));
                    --newsID;
                    --needCount;

                } else {
                    --newsID;
                }
            } else {
                break;
            }
        }
        return newsList;

    }

    /**
     * Runs the server request synchronously, so it is only called from doInBackground or from
     * helpers called there. Returns null when the return code is non-zero or the result list is
     * missing or empty; otherwise it wraps each item with the member ID and caches the batch
     * before returning it.
     */
    private ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> requestMemberNewsData(int memberID, long newsID, int count) {
        MemberNewsRequestVO requestVO = new MemberNewsRequestVO();
        requestVO.setMemberID(memberID);
        // A negative ID leaves the request's news ID unset.
        if (newsID >= 0) {
            requestVO.setNewsID(newsID);
        }
        requestVO.setCount(count);
        MemberNewsResponseVO responseVO = (MemberNewsResponseVO) MemoryData.getInstance().getZHYHNPCommunicate()
                .getResponseVO(requestVO);
        if (responseVO.getResult().getRetCode() == 0) {
            if (responseVO.getResultList() == null || responseVO.getResultList().getMemberNewsInfoList() == null
                    || responseVO.getResultList().getMemberNewsInfoList().size() <= 0) {
                return null;
            } else {
                ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> newsList = new ArrayList<>();
                for (MemberNewsResponseVO.MemberNewsInfo memberNewsInfo : responseVO.getResultList().getMemberNewsInfoList()) {
                    MemberMainEconomicFragment.MemberEconomicInfoVO memberEconomicInfo = new MemberMainEconomicFragment.MemberEconomicInfoVO();
                    memberEconomicInfo.setInfo(memberNewsInfo);
                    memberEconomicInfo.setMemberID(memberID);
                    newsList.add(memberEconomicInfo);
                }

                // Caching here means any successful request, including one made while paging
                // through history, fills the local database.
                addNewsData(newsList);


                return newsList;
            }
        } else {
            GnntLog.w(tag, responseVO.getResult().getRetMessage());
            return null;
        }
    }

    /**
     * Stores the batch and, for each pair of consecutive items with descending IDs, writes an
     * invalid placeholder for every ID skipped between them. For example, IDs 10 then 7:
     * processing 10 writes nothing, then the loop for 7 writes placeholders 9 and 8 before storing
     * 7. In ascending order the inner loop never runs. Any exception is printed and stops the
     * remaining writes.
     */
    public void addNewsData(ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> newsList) {
        try {
            if (newsList == null || newsList.size() == 0) {
                GnntLog.d(tag, "List is empty");
                return;
            }
            long lastNewsID = newsList.get(0).getInfo().getNewsID();
            for (MemberMainEconomicFragment.MemberEconomicInfoVO info : newsList) {
                while (--lastNewsID > info.getInfo().getNewsID()) {
                    mDBManger.addInvalidMemberNews(memberID, lastNewsID);
                }
                mDBManger.addMemberNews(info);
                lastNewsID = info.getInfo().getNewsID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects up to needCount older items starting at newsID itself, preferring the cache and
     * skipping placeholder rows. On the first cache miss it asks the server for the rest, using a
     * negative count (for example, 3 cached hits out of 10 lead to a request with count -7). The
     * loop then ends, either because fewer items came back than needed or because needCount is set
     * to zero.
     */
    private ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> queryHistoryData(int memberID, long newsID, int needCount) {
        ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> newList = new ArrayList<>();
        if (newsID < 0) {
            return null;
        }
        while (needCount > 0 && newsID >= 0) {
            ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> tempList = mDBManger.queryMemberNews(memberID, newsID, 1);
            if (tempList == null || tempList.size() != 1) {

                ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> requestList = requestMemberNewsData(memberID, newsID, -needCount);
                if (requestList == null) {
                    break;
                } else {
                    newList.addAll(requestList);
                    if (requestList.size() < needCount) {
                        break;
                    } else {
                        needCount = 0;
                    }
                }
            } else {
                if (tempList.get(0).getInfo().getTitle() != null) {
                    newList.add(tempList.get(0));
                    --newsID;
                    --needCount;
                } else {
                    --newsID;
                }
            }
        }
        return newList;
    }

    /**
     * Type 1 (first load or pull-down) puts newer remote items in front of the local list only
     * when they are contiguous. For example, a remote list ending at ID 12 joins a local list
     * starting at 11; otherwise the remote list replaces the local one. Any other type appends
     * remote items after the local list. When one side is null or empty, the other is returned as
     * is, so the result may be null.
     */
    private ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> handleMemberNewsData(ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> localList,
                                                                                           ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> remoteList, short type) {
        ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> newList = new ArrayList<>();
        switch (type) {
            case 1: //下拉刷新或者进入页面
                if (localList != null && localList.size() > 0) {
                    if (remoteList != null && remoteList.size() > 0) {
                        if (localList.get(0).getInfo().getNewsID() == remoteList.get(remoteList.size() - 1).getInfo().getNewsID() - 1) {
                            newList.addAll(remoteList);
                            newList.addAll(localList);
                        } else {
                            newList = remoteList;
                        }
                    } else {
                        newList = localList;
                    }
                } else {

                    newList = remoteList;

                }
                break;
            default: //上拉加载更多
                if (localList != null && localList.size() > 0) {
                    if (remoteList != null && remoteList.size() > 0) {

                        newList.addAll(localList);
                        newList.addAll(remoteList);

                    } else {
                        newList = localList;
                    }
                } else {

                    newList = remoteList;

                }

                break;
        }
        return newList;

    }

    //异步获取数据
    private class GetNewsDataTask extends AsyncTask<Void, Void, ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO>> {
        /**
         * flag marks the first load; a zero count means pull-down refresh and a negative count
         * means load that many older items; netType stays -1 unless an available active network is
         * found.
         */
        private boolean flag;
        private long newsId;
        private int mCount;
        private int netType;

        public GetNewsDataTask(boolean flag, long newsId, int count) {
            this.flag = flag;
            this.newsId = newsId;
            this.mCount = count;
            netType = -1;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The network type is only needed for the first load, and it is read here on the UI
            // thread before doInBackground runs.
            if (flag) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                        netType = activeNetInfo.getType();
                    }
                } catch (Exception e) {
                    GnntLog.e(tag, "获取网络环境失败");
                }

            }

        }

        @Override
        protected ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> doInBackground(Void... params) {
            // The local page read is the result for the first load; other branches replace newList
            // with a merge against the list already on screen.
            ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> newList = queryLocalData(memberID, REQUEST_MEMBER_NEWS_COUNT);
            if (flag) { // 如果是第一次加载
                if (netType == ConnectivityManager.TYPE_WIFI) { // 如果是wifi
                    ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> temp = requestMemberNewsData(memberID, newsId, 0);
                    newList = handleMemberNewsData(newList, temp, (short) 1);
                } else { // 非wifi，本地数据不足时才请求
                    // Off Wi-Fi, the server is asked only when the cache holds fewer than a full
                    // page of ten items.
                    if (newList == null || newList.size() < REQUEST_MEMBER_NEWS_COUNT) {
                        ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> temp = requestMemberNewsData(memberID, newsId, 0);
                        newList = handleMemberNewsData(newList, temp, (short) 1);
                    }
                }
            } else {
                if (mCount >= 0) { // 下拉刷新
                    ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> temp = requestMemberNewsData(memberID, newsId, 0);
                    // Pull-down merges new items in front of the displayed list using the same
                    // contiguity rule as the first load.
                    newList = handleMemberNewsData(memberEconomicInfoVOList, temp, (short) 1);
                } else {
                    ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> temp = queryHistoryData(memberID, newsId, Math.abs(mCount));
                    // Type 2 appends older items below the displayed list.
                    newList = handleMemberNewsData(memberEconomicInfoVOList, temp, (short) 2);
                }
            }
            return newList;
        }

        @Override
        protected void onPostExecute(ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> updateList) {
            // Built from the task result only, so when the task returns null the displayed list is
            // kept but the adapter receives an empty list.
            ArrayList<MemberNewsResponseVO.MemberNewsInfo> newsList = new ArrayList<>();
            if (memberEconomicInfoVOList == null) {
                memberEconomicInfoVOList = new ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO>();
            }

            if (updateList != null) {
                for (MemberMainEconomicFragment.MemberEconomicInfoVO info : updateList) {
                    newsList.add(info.getInfo());
                }
                memberEconomicInfoVOList = updateList;
            }

            // With no data at all the empty view shows the no-data text; with earlier data but an
            // empty result it shows the load-complete text instead.
            if (memberEconomicInfoVOList.isEmpty()) {
                mProgress.setVisibility(View.GONE);
                mTvEmpty.setText("暂无数据");
                lvEconomic.setEmptyView(mTvEmpty);
            }
            if (!memberEconomicInfoVOList.isEmpty() && newsList.isEmpty()) {
                mProgress.setVisibility(View.GONE);
                mTvEmpty.setText("数据加载完成");
                lvEconomic.setEmptyView(mTvEmpty);
            }

            adapter.setList(newsList);
            // Ends the refresh animation at whichever end started it.
            lvEconomic.onRefreshComplete();
            //更新时间显示
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String result = sdf.format(new Date());
                // Sets the label only on the header (start) loading layout, using the current time
                // in the yyyy-MM-dd HH:mm:ss format.
                lvEconomic.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(getString(R.string.economic_observation_lastUpdateTime) + result);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //单击点跳转
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        // Items come from the adapter as MemberNewsInfo; the image extra is the information base
        // URL from MemoryData concatenated with the item's relative image path.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MemberNewsResponseVO.MemberNewsInfo newsInfo = (MemberNewsResponseVO.MemberNewsInfo) parent.getItemAtPosition(position);
            Intent intent = new Intent(getActivity(), EconomicObservationDetialActivity.class);
            intent.putExtra("DETAIL_URL", newsInfo.getAddress());
            intent.putExtra("EXTRA_IMG_URL", MemoryData.getInstance().getZHYHNPInformationUrl() + newsInfo.getImageUrl());
            intent.putExtra("EXTRA_TITLE", newsInfo.getTitle());
            intent.putExtra("EXTRA_DESCRIPTION", newsInfo.getJianJie());
            startActivity(intent);

        }
    };
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        // Uses the ID at the top of the displayed list, falling back to the highest cached ID when
        // nothing is shown, and starts a non-first load with count 0.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            long newsID = mDBManger.queryMaxMemberNewsID(memberID);

            if (memberEconomicInfoVOList != null && !memberEconomicInfoVOList.isEmpty()) {
                newsID = Long.valueOf(memberEconomicInfoVOList.get(0).getInfo().getNewsID()).longValue();
            }

            new GetNewsDataTask(false, newsID, 0).execute();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            long newsID = mDBManger.queryMaxMemberNewsID(memberID);

            if (memberEconomicInfoVOList != null && !memberEconomicInfoVOList.isEmpty()) {
                newsID = memberEconomicInfoVOList.get(memberEconomicInfoVOList.size() - 1).getInfo().getNewsID();
            }

            new GetNewsDataTask(false, newsID, REQUEST_MEMBER_NEWS_COUNT * (-1)).execute();

        }
    };
}
