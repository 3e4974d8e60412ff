/*
 * Shows a ranking screen: a pull-to-refresh list of market rows, topped by an auto-polling advert
 * pager, with a radio group that switches between two trade modes. Choosing a mode swaps the list
 * adapter and calls getData, which starts two background threads. One thread loads advert JSON
 * from the front-machine URL and the other loads issue or time-bargain ranking records. Each
 * thread posts its result back to the UI thread, where rows get a logo and name by matching market
 * IDs against allMarketInfo, cached in onCreate. Two volatile flags record which request has
 * finished, and RefreshHandler ends the pull-to-refresh only once both are set.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.IssueRankingListAdapter;
import gnnt.MEBS.FrameWork.zhyh.adapter.RankingVPAdapter;
import gnnt.MEBS.FrameWork.zhyh.adapter.TimeRankingListAdapter;
import gnnt.MEBS.FrameWork.zhyh.view.PollViewPager;
import gnnt.MEBS.FrameWork.zhyh.view.ViewPagerIndicator;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.IssueRankRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.TimeBargainRankRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetADRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.IssueRankResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.TimeBargainRankResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class RankListFragment extends BaseFragment {
    public static final String TAG = "RankListFragment";
    /**
     * The advert header height is RATIO times the screen width in pixels, cast to int: a 1280 px
     * wide screen gives 498 px, and a 1080 px screen gives 420.1875, truncated to 420.
     */
    private static final float RATIO = 0.3890625f;
    /**
     * Right and bottom margin of the indicator in dp, converted to pixels with DisplayUtil.dip2px
     * in initViewPagerAD.
     */
    private static final int INDICATOR_MARGIN = 10;
    /**
     * Message codes sent to RefreshHandler; the handler checks the two flags rather than the code,
     * so either label triggers the same check.
     */
    private static final int LV_REFRESH_LABLE = 1;
    private static final int VP_REFRESH_LABLE = 2;
    /**
     * Root view inflated in onCreateView; initView finds every child through it, so it must be set
     * before initView runs.
     */
    private View view;
    private ImageView imgBtnBack;
    private PullToRefreshListView mListView;
    private TextView mTvEmpty;
    private ProgressBar mProgress;
    private RadioGroup rgTradeModel;
    private RefreshHandler refreshHandler;
    private Activity activity;
    private RelativeLayout mADLayout;
    private PollViewPager vpAD;
    private ViewPagerIndicator vpADIndicator;
    private RankingVPAdapter vpADAdapter;
    private IssueRankingListAdapter issueLVAdapter;
    private TimeRankingListAdapter timeLVAdapter;
    //listView内容
    private ArrayList<IssueRankingListAdapter.RankingLVItem> rankingLVItems = new ArrayList<>();
    //分时数据
    private ArrayList<TimeRankingListAdapter.TimeRankingLVItem> timeLVItem = new ArrayList<>();

    private ArrayList<ZyhGetADResponseVO.ListAD> listAD = new ArrayList<>();
    /**
     * Loaded once in onCreate; getMarketInfoByID scans it once for each row built.
     */
    private ArrayList<MarketResponseVO.MarketInfo> allMarketInfo;
    //进入当前Fragment时，需要默认显示的交易方式（1：发行，2：分时）
    private int curTradeModelId;
    /**
     * Paired with vpRefreshCmp to mark which of the two requests started by getData has delivered;
     * getData clears both at its start, and the handler clears both after completing the refresh.
     */
    private volatile boolean lvRefreshCmp = false;
    private volatile boolean vpRefreshCmp = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity comes from MemoryData rather than getActivity(); it is used for views,
        // adapters and every runOnUiThread call.
        activity=(Activity) MemoryData.getInstance().getActivity();
        // getArguments() is null unless arguments were set, so the fragment has to be created
        // through newInstance.
        curTradeModelId=getArguments().getInt("moduleID");
        allMarketInfo= MemoryData.getInstance().getAllMarketInfo(activity);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_rankinglist_layout,container,false);
        // Must run after inflation because initView looks up children of view.
        initView();
        refreshHandler=new RefreshHandler();
        return view;
    }
    /**
     * Storing moduleID in the arguments Bundle rather than a field lets the framework restore it
     * when it recreates the fragment.
     */
    public static RankListFragment newInstance(int moduleID){
        RankListFragment fragment=new RankListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("moduleID",moduleID);
        fragment.setArguments(bundle);
        return fragment;
    }
    private void initView() {
        imgBtnBack=(ImageView)view.findViewById(R.id.iv_back);
        imgBtnBack.setOnClickListener(listener);
        // The list must be found before initViewPagerAD runs, because that method adds the advert
        // layout as a header of the list's inner ListView.
        mListView=(PullToRefreshListView)view.findViewById(R.id.refreshSV);
        mListView.setOnRefreshListener(onRefreshListener);
        mProgress=(ProgressBar)view.findViewById(R.id.progress_news);
        mTvEmpty=(TextView)view.findViewById(R.id.tv_news_empty);

        initViewPagerAD();
        vpADAdapter=new RankingVPAdapter(activity);
        // The adapter is attached only after initViewPagerAD has created vpAD.
        vpAD.setAdapter(vpADAdapter);
        vpAD.setOnPageChangeListener(pageChangeListener);
        issueLVAdapter=new IssueRankingListAdapter(activity,rankingLVItems);
        timeLVAdapter=new TimeRankingListAdapter(activity,timeLVItem);
        rgTradeModel=(RadioGroup)view.findViewById(R.id.rg_trade_model);
        // Each mode change swaps the adapter, records the mode for GetDataRunnable, shows the
        // progress bar as the empty view while loading, and reruns both requests.
        rgTradeModel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.rdbtn_issue){
                    mListView.setAdapter(issueLVAdapter);
                    curTradeModelId=1;
                }else{
                    mListView.setAdapter(timeLVAdapter);
                    curTradeModelId=2;
                }
                mListView.setEmptyView(mProgress);
                mProgress.setVisibility(View.VISIBLE);
                getData();
            }
        });
        // performClick on a radio button checks it, which fires the listener above and starts the
        // first load; any moduleID other than 2 falls back to the issue mode.
        switch (curTradeModelId) {
            case 1:
                rgTradeModel.getChildAt(0).performClick();
                break;
            case 2:
                rgTradeModel.getChildAt(1).performClick();
                break;
            default:
                rgTradeModel.getChildAt(0).performClick();
                break;
        }
    }

    private void getData(){
        // Both flags are cleared before the threads start, so the refresh completes only after the
        // results of this call have been applied.
        vpRefreshCmp=false;
        lvRefreshCmp=false;
        //获取网络数据
        final ZyhGetADRequestVO requestVO=new ZyhGetADRequestVO();
        requestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        requestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        requestVO.setType(4);
        // The HTTP call blocks, so it runs off the main thread; all view changes are posted back
        // through activity.runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HTTPCommunicate hc = new HTTPCommunicate(MemoryData.getInstance().getZYHNPFrontMachineURL());
                final ZyhGetADResponseVO responseVO=(ZyhGetADResponseVO)hc.getResponseVO(requestVO);
                // On a non-zero retCode the else branch collapses the header to zero height and
                // stops polling, but still marks the advert half as done so the refresh can
                // complete.
                if (responseVO.getResult().getRetCode() == 0) {
                    try {
                        Gson gson=new Gson();
                        listAD.clear();
                        // If parsing throws, the list cleared above stays empty; the finally block
                        // turns a null parse result into an empty list so that size() can be
                        // called on the UI thread.
                        listAD=gson.fromJson(responseVO.getResult().getADJson(),new TypeToken<List<ZyhGetADResponseVO.ListAD>>(){}.getType());
                    }catch (Exception e){

                    }finally {
                        if (listAD==null)listAD=new ArrayList<ZyhGetADResponseVO.ListAD>();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With adverts, the header gets its RATIO height and one indicator
                                // dot per real advert, the first dot is selected, and automatic
                                // paging starts; with none, the header shrinks to 0 and polling is
                                // turned off.
                                if (listAD.size() > 0) {
                                    vpADAdapter.setDataList(listAD);
                                    mADLayout.getLayoutParams().height = (int) (RATIO * getWidth(activity.getApplicationContext()));
                                    vpADIndicator.initIndicator(vpADAdapter.getRealCount());
                                    vpADIndicator.setCurrentIndex(0);
                                    vpAD.setPoll(true);
                                    vpAD.startPoll();
                                } else {
                                    vpADAdapter.setDataList(null);
                                    mADLayout.getLayoutParams().height = 0;
                                    vpADIndicator.initIndicator(0);
                                    vpAD.setPoll(false);
                                }
                                // The flag is set before the message is sent, so the handler sees
                                // this half as finished.
                                vpRefreshCmp = true;
                                refreshHandler.sendEmptyMessage(VP_REFRESH_LABLE);
                            }
                        });
                    }
                }else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            vpADAdapter.setDataList(null);
                            mADLayout.getLayoutParams().height=0;
                            vpADIndicator.initIndicator(0);
                            vpAD.setPoll(false);
                            vpRefreshCmp=true;
                            refreshHandler.sendEmptyMessage(VP_REFRESH_LABLE);
                        }
                    });

                }
            }
        }).start();
        //获取网络数据
        new Thread(new GetDataRunnable(curTradeModelId)).start();
    }

    /**
     * The back image pops this fragment off the fragment manager's back stack.
     */
    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_back:
                    getFragmentManager().popBackStack();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Pulling down reruns both requests for the current mode; pulling up does nothing.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener=new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            //刷新数据
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };
    /**
     * Runs on the UI thread and rebuilds rankingLVItems in place; issueLVAdapter holds this same
     * list instance, so notifyDataSetChanged shows the new rows, whereas assigning a new list
     * would leave the adapter on the old one.
     */
    private void initListView(ArrayList<IssueRankResponseVO.IssueRankInfo> resultList) {
        rankingLVItems.clear();
        int size=resultList.size();
        for (int i=0;i<size;i++){
            IssueRankResponseVO.IssueRankInfo vo=resultList.get(i);
            IssueRankingListAdapter.RankingLVItem item=new IssueRankingListAdapter.RankingLVItem();
            item.setMarketId(vo.getMarketID());
            // A row whose market ID is not in allMarketInfo is still added, just without an icon
            // or a name.
            MarketResponseVO.MarketInfo marketInfo=getMarketInfoByID(vo.getMarketID());
            if(marketInfo!=null) {
                item.setMarketIcon(marketInfo.getLogo());
                item.setMarketName(marketInfo.getName());
            }
            item.setMarketValue(vo.getValue());
            item.setRange(vo.getUpValue());
            item.setIsRange(vo.getUpDownValue());
            item.setState(vo.getStatus());
            item.setTradeAmount(vo.getMoney());
            item.setTradecount(vo.getAmount());
            rankingLVItems.add(item);
        }
        if (rankingLVItems.size()==0) {
            mProgress.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
            mListView.setEmptyView(mTvEmpty);
        }
        mTvEmpty.setVisibility(View.GONE);
        issueLVAdapter.notifyDataSetChanged();
        // Scrolls back to the first position, which is the advert header, after each reload.
        mListView.getRefreshableView().setSelection(0);
        // Marks the list half as done; the handler completes the refresh only if the advert half
        // is done too.
        lvRefreshCmp=true;
        refreshHandler.sendEmptyMessage(LV_REFRESH_LABLE);
    }
    /**
     * Mirrors initListView for the time-bargain mode: it rebuilds timeLVItem in place, copying
     * holding instead of value and range fields, then signals the handler.
     */
    public void initTimeListView(ArrayList<TimeBargainRankResponseVO.TimeBargainInfo> resultList){
        timeLVItem.clear();
        int size=resultList.size();
        for (int i=0;i<size;i++){
            TimeBargainRankResponseVO.TimeBargainInfo vo=resultList.get(i);
            TimeRankingListAdapter.TimeRankingLVItem item=new TimeRankingListAdapter.TimeRankingLVItem();
            item.setMarketId(vo.getMarketID());
            MarketResponseVO.MarketInfo marketInfo=getMarketInfoByID(vo.getMarketID());
            if(marketInfo!=null) {
                item.setMarketIcon(marketInfo.getLogo());
                item.setMarketName(marketInfo.getName());
            }
            item.setState(vo.getStatus());
            item.setTradecount(vo.getAmount());
            item.setTradeAmount(vo.getMoney());
            item.setHolding(vo.getHolding());
            timeLVItem.add(item);
        }
        if (timeLVItem.size()==0){
            mProgress.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
            mListView.setEmptyView(mTvEmpty);
        }
        mTvEmpty.setVisibility(View.GONE);
        timeLVAdapter.notifyDataSetChanged();
        mListView.getRefreshableView().setSelection(0);
        lvRefreshCmp=true;
        refreshHandler.sendEmptyMessage(LV_REFRESH_LABLE);
    }

    /**
     * Screen width in pixels taken from the default display's metrics; it is used to scale the
     * advert header.
     */
    public static int getWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Builds the advert header in code: a pager filling a RelativeLayout, with the indicator
     * pinned to the bottom-right corner. The AbsListView params give it height 0, hiding it until
     * adverts arrive. Older ListView versions need headers added before setAdapter, which here
     * happens later in the radio group listener.
     */
    private void initViewPagerAD() {
        vpAD=new PollViewPager(activity);
        RelativeLayout.LayoutParams vpADParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        vpAD.setLayoutParams(vpADParams);
        vpAD.setOnPageChangeListener(pageChangeListener);
        vpAD.setPoll(true);
        vpADIndicator=new ViewPagerIndicator(activity);
        RelativeLayout.LayoutParams vpADIndicatorParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        vpADIndicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vpADIndicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vpADIndicatorParams.rightMargin= DisplayUtil.dip2px(activity,INDICATOR_MARGIN);
        vpADIndicatorParams.bottomMargin=DisplayUtil.dip2px(activity, INDICATOR_MARGIN);
        vpADIndicator.setLayoutParams(vpADIndicatorParams);
        mADLayout=new RelativeLayout(activity);
        mADLayout.addView(vpAD);
        mADLayout.addView(vpADIndicator);
        AbsListView.LayoutParams vpADLayoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,0);
        mADLayout.setLayoutParams(vpADLayoutParams);
        mListView.getRefreshableView().addHeaderView(mADLayout);
    }
    /**
     * Created in onCreateView on the main thread, so handleMessage runs there as well, on the same
     * thread that sets the flags.
     */
    public class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Whichever request finishes second finds both flags true, ends the refresh animation,
            // and resets the flags for the next round.
            if (vpRefreshCmp && lvRefreshCmp) {
                mListView.onRefreshComplete();
                lvRefreshCmp=false;
                vpRefreshCmp=false;
            }
        }
    }
    /**
     * Captures the mode when it is created, so a later change of curTradeModelId does not alter a
     * request already in flight.
     */
    class GetDataRunnable implements Runnable {
        private int modelId;

        public GetDataRunnable(int modelID) {
            this.modelId = modelID;
        }

        @Override
        public void run() {
            ReqVO reqVO = null;
            // Mode 1 requests issue rankings; any other value requests time-bargain rankings.
            if (modelId == 1) {
                reqVO = new IssueRankRequestVO();
            } else {
                reqVO = new TimeBargainRankRequestVO();
            }
            // Rankings go through the HQ communicator from MemoryData, while adverts use a new
            // HTTPCommunicate on the front-machine URL.
            RepVO repVO = MemoryData.getInstance().getHQHttpCommunicate().getResponseVO(reqVO);
            // Dispatches on the actual response type; for any other type nothing is posted and
            // lvRefreshCmp stays false, so the refresh does not complete.
            if (repVO instanceof IssueRankResponseVO) {
                IssueRankResponseVO vo = (IssueRankResponseVO) repVO;
                GnntLog.d(tag, "retCode=" + vo.getResult().getRetCode());
                final ArrayList<IssueRankResponseVO.IssueRankInfo> result ;
                // A non-zero retCode yields an empty list, so initListView still runs and signals
                // the handler.
                if(vo.getResult().getRetCode()==0){
                    result=vo.getResultList().getRecords();
                }else{
                    result = new ArrayList<IssueRankResponseVO.IssueRankInfo>();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initListView(result);
                    }
                });
            } else if (repVO instanceof TimeBargainRankResponseVO) {
                TimeBargainRankResponseVO vo = (TimeBargainRankResponseVO) repVO;
                GnntLog.d(tag, "retCode=" + vo.getResult().getRetCode());
                final ArrayList<TimeBargainRankResponseVO.TimeBargainInfo> result;
                // As in the issue branch, a failed retCode becomes an empty list so the list half
                // still reports completion.
                if(vo.getResult().getRetCode()==0) {
                    result = vo.getResultList().getRecords();
                }else{
                    result = new ArrayList<>();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initTimeListView(result);
                    }
                });
            }
        }
    }
    private ViewPager.OnPageChangeListener pageChangeListener=new ViewPager.OnPageChangeListener(){

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The adapter maps the pager position to an advert index, which is used to highlight
            // the matching indicator dot.
            int index=vpADAdapter.getRealPosition(position);
            vpADIndicator.setCurrentIndex(index);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };
    /**
     * Linear search that returns the first market with a matching ID, or null if there is none;
     * with n rows and m markets, building the list costs up to n times m comparisons.
     */
    private MarketResponseVO.MarketInfo getMarketInfoByID(int marketID){
        int size=allMarketInfo.size();
        for (int i=0;i<size;i++){
            if(marketID==allMarketInfo.get(i).getMarketID()){
                return allMarketInfo.get(i);
            }
        }
        return null;
    }
}
