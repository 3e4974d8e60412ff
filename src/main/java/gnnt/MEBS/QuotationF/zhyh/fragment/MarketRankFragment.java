/*
 * Shows two ten-row lists for the market chosen in the radio group: the biggest risers and the
 * biggest fallers. Both come from the same rise-rate sort request, sent once descending and once
 * ascending. A market change clears both lists, asks for commodity properties if the market has
 * none yet, and runs the timer runnable. The runnable sends both rank requests, then either
 * reschedules itself at the stored interval or switches the service to pushing this page. Replies
 * reach quotationListener, which refills mUpList or mDownList in place, and requests run only
 * while the fragment is started and not hidden.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.adapter.BreedQuoteAdapter;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MarketRadioGroup;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.SortNewRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.SortNewResponseVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 涨跌榜：所选市场涨幅最大和跌幅最大的商品（按涨幅排序的前几名）
 */
public class MarketRankFragment extends BaseFragment {

    public static final String TAG = "MarketRankFragment";
    /**
     * 每个榜单的商品数
     */
    public static final int RANK_COUNT = 10;
    /**
     * 按涨幅排序（TitleTagVO.getSortTypeByTag(UP_RATE)）
     */
    private static final byte SORT_TYPE_UP_RATE = 3;
    /**
     * Sent in the request and compared with the reply's sequenceType: descending fills the risers
     * list, ascending the fallers list.
     */
    private static final byte SEQUENCE_DESCEND = 1;
    private static final byte SEQUENCE_ASCEND = 0;
    /**
     * Columns shown by both adapters, in this order.
     */
    private static final int[] COLUMN_TAGS = {TitleTagVO.CUR_PRICE, TitleTagVO.UP_RATE, TitleTagVO.UP_VALUE};

    private QuotationConnectionService mConnectionService;
    private SharedPreferenceUtils mSharedUtil;
    private MarketRadioGroup mRgMarket;
    private BreedQuoteAdapter mUpAdapter;
    private BreedQuoteAdapter mDownAdapter;
    /**
     * The adapter and the click listener hold this same object, so it is only changed with clear
     * and add and never reassigned; the same holds for mDownList.
     */
    private List<SortNewResponseVO.Sort> mUpList = new ArrayList<>();
    private List<SortNewResponseVO.Sort> mDownList = new ArrayList<>();
    private QuotationStartInfoVO.FrameMarketInfo mCurMarketInfo;
    /**
     * Reread from preferences on every start. Above zero means timed polling, where
     * Integer.MAX_VALUE sends once without rescheduling; zero or below means the server pushes.
     */
    private int mAskDataForTimeSpace = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the posted runnable runs
     * there.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConnectionService = QuotationConnectionService.getInstance();
        mSharedUtil = new SharedPreferenceUtils(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hq_fragment_market_rank, container, false);
        View titleLayout = view.findViewById(R.id.title_layout);
        QuotationStartInfoVO startInfo = QuotationManager.getInstance().getQuotationStartInfo();
        QuotationStartInfoVO.ChangeInfo changeInfo = startInfo.getChangeInfo();
        // Falls back to the theme color when the start info has no change info or its titleBg is
        // 0.
        titleLayout.setBackgroundResource(changeInfo == null || changeInfo.titleBg == 0 ? R.color.hq_theme_color : changeInfo.titleBg);

        ListView lvUp = (ListView) view.findViewById(R.id.lv_rank_up);
        ListView lvDown = (ListView) view.findViewById(R.id.lv_rank_down);
        mUpAdapter = createAdapter(mUpList);
        mDownAdapter = createAdapter(mDownList);
        lvUp.setAdapter(mUpAdapter);
        lvDown.setAdapter(mDownAdapter);
        // Each listener keeps its own list, so a tap reads the row from the list its adapter
        // shows.
        lvUp.setOnItemClickListener(new OnRankItemClickListener(mUpList));
        lvDown.setOnItemClickListener(new OnRankItemClickListener(mDownList));

        mRgMarket = (MarketRadioGroup) view.findViewById(R.id.rg_rank_market);
        mRgMarket.setOnMarketChangedListener(onMarketChangeListener);
        List<QuotationStartInfoVO.FrameMarketInfo> marketList = startInfo.getMarketList();
        // With a null or empty market list nothing is checked here, mCurMarketInfo stays null and
        // the runnable sends no rank request.
        if (marketList != null && marketList.size() > 0) {
            mRgMarket.setMarketList(marketList, getString(R.string.hq_market_rank));
            mRgMarket.checkRadioByMarketID(marketList.get(0).hqMarketID);
        }
        return view;
    }

    private BreedQuoteAdapter createAdapter(List<SortNewResponseVO.Sort> list) {
        BreedQuoteAdapter adapter = new BreedQuoteAdapter(mContext);
        adapter.setCommodityTable(mConnectionService.getCommodityPropertyTable());
        adapter.setSortList(list);
        adapter.setColumnTagArrays(COLUMN_TAGS);
        return adapter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fragment that starts while hidden sends nothing until onHiddenChanged(false).
        if (!isHidden()) {
            startRequestRunnable();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRequestRunnable();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopRequestRunnable();
        } else {
            startRequestRunnable();
        }
    }

    private void startRequestRunnable() {
        // Registered before the first request is sent, so that reply is not missed.
        mConnectionService.registerQuotationReceiveListener(quotationListener);
        mAskDataForTimeSpace = mSharedUtil.getAskDataForTimeSpace();
        // In polling mode the page is set to STOP_SEND; in push mode the runnable sets
        // PAGE_MARKET_SORT itself after its first send.
        if (mAskDataForTimeSpace > 0) {
            mConnectionService.setCurPage(QuotationConnectionService.STOP_SEND);
        }
        // Removing first keeps only one pending copy, and post defers the first send to a later
        // turn of the loop.
        mHandler.removeCallbacks(mAskDataOnTimerRunnable);
        mHandler.post(mAskDataOnTimerRunnable);
    }

    private void stopRequestRunnable() {
        mConnectionService.unregisterQuotationReceiveListener(quotationListener);
        mHandler.removeCallbacks(mAskDataOnTimerRunnable);
        // The page is cleared only while it is still this page, so a page set meanwhile by another
        // screen stays as it is.
        if (mConnectionService.getCurPage() == QuotationConnectionService.PAGE_MARKET_SORT) {
            mConnectionService.setCurPage(QuotationConnectionService.STOP_SEND);
        }
    }

    MarketRadioGroup.OnMarketChangeListener onMarketChangeListener = new MarketRadioGroup.OnMarketChangeListener() {
        @Override
        public void onMarketChanged(QuotationStartInfoVO.FrameMarketInfo marketInfo) {
            mCurMarketInfo = marketInfo;
            // Old rows are cleared at once so the previous market's ranks never appear under the
            // new market.
            mUpList.clear();
            mDownList.clear();
            mUpAdapter.notifyDataSetChanged();
            mDownAdapter.notifyDataSetChanged();

            // 商品名称来自商品属性，没有取过该市场的属性时先取
            MarketDataVO marketData = mConnectionService.getMarketDataTable().get(marketInfo.hqMarketID);
            // A preGetCommodityPropertyDate of zero or below counts as never fetched.
            if (marketData == null || marketData.preGetCommodityPropertyDate <= 0) {
                CommodityPropertyRequestVO requestVO = new CommodityPropertyRequestVO();
                requestVO.marketID = marketInfo.hqMarketID;
                mConnectionService.askForData(requestVO);
            }
            // Before resume, for example during the first check in onCreateView, nothing is sent
            // here; the runnable posted by startRequestRunnable sends the requests later.
            if (isResumed()) {
                mAskDataOnTimerRunnable.run();
            }
        }
    };

    private Runnable mAskDataOnTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Needed because the listeners also call run() directly; without it a direct run would
            // start a second timer chain beside the pending one.
            mHandler.removeCallbacks(mAskDataOnTimerRunnable);
            if (mCurMarketInfo != null) {
                askRank(SEQUENCE_DESCEND);
                askRank(SEQUENCE_ASCEND);
            }
            // 与行情页相同：大于0时按间隔轮询，小于等于0时由服务器推送本页数据
            if (mAskDataForTimeSpace > 0 && mAskDataForTimeSpace != Integer.MAX_VALUE) {
                mHandler.postDelayed(mAskDataOnTimerRunnable, mAskDataForTimeSpace);
            } else if (mAskDataForTimeSpace <= 0) {
                mConnectionService.setCurPage(QuotationConnectionService.PAGE_MARKET_SORT);
            }
        }
    };

    /**
     * 请求按涨幅排序的前RANK_COUNT个商品，降序为涨幅榜，升序为跌幅榜
     */
    private void askRank(byte sequenceType) {
        SortNewRequestVO requestVO = new SortNewRequestVO();
        // mCurMarketInfo must be non-null, which the runnable checks before calling.
        requestVO.marketID = mCurMarketInfo.hqMarketID;
        // Together with startNum 1 and the sort type, these fields match the filter applied to
        // replies in quotationListener.
        requestVO.breedID = 0;
        requestVO.startNum = 1;
        requestVO.endNum = RANK_COUNT;
        requestVO.sortType = SORT_TYPE_UP_RATE;
        requestVO.sequenceType = sequenceType;
        mConnectionService.askForData(requestVO);
    }

    /**
     * Receives every reply from the connection service; protocols other than those below are
     * ignored.
     */
    QuotationConnectionService.OnQuotationReceiveListener quotationListener = new QuotationConnectionService.OnQuotationReceiveListener() {
        @Override
        public void onReceive(ResponseVO responseVO) {
            if (responseVO.getProtocolName() == 1) {
                // 新建立的连接，重新请求
                if (isResumed()) {
                    mAskDataOnTimerRunnable.run();
                }
            } else if (responseVO.getProtocolName() == 3) {
                // Only the views are refreshed; the list contents stay the same.
                mUpAdapter.notifyDataSetChanged();
                mDownAdapter.notifyDataSetChanged();
            } else if (responseVO.getProtocolName() == 26) {
                // The cast relies on protocol 26 replies being SortNewResponseVO.
                SortNewResponseVO sortResponse = (SortNewResponseVO) responseVO;
                // 只要当前市场、全部品种、按涨幅排序、从第一名开始的应答
                if (mCurMarketInfo == null || !TextUtils.equals(mCurMarketInfo.hqMarketID, sortResponse.marketID)
                        || sortResponse.breedID != 0 || sortResponse.sortType != SORT_TYPE_UP_RATE
                        || sortResponse.startNumber != 1) {
                    return;
                }
                // Any sequence other than descending goes to the fallers list.
                List<SortNewResponseVO.Sort> list = sortResponse.sequenceType == SEQUENCE_DESCEND ? mUpList : mDownList;
                list.clear();
                // Copies at most RANK_COUNT rows even if the reply holds more; a shorter reply
                // leaves a shorter list.
                for (int i = 0; i < sortResponse.sortList.size() && i < RANK_COUNT; i++) {
                    list.add(sortResponse.sortList.get(i));
                }
                // Both adapters are notified, although only one list changed.
                mUpAdapter.notifyDataSetChanged();
                mDownAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Opens the commodity detail page on the minute-line view for the tapped row.
     */
    private class OnRankItemClickListener implements AdapterView.OnItemClickListener {
        private List<SortNewResponseVO.Sort> mList;

        OnRankItemClickListener(List<SortNewResponseVO.Sort> list) {
            mList = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the same list the adapter shows, since both were given one object.
            SortNewResponseVO.Sort sort = mList.get(position);
            Bundle bundle = CommodityDetailActivity.getIntentBundle(-100, sort.marketID, sort.commodityID,
                    E_KLineOrMin.MINLINE, null, true);
            Intent intent = new Intent(mContext, CommodityDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
