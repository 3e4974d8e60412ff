/*
 * Base for one page of a commodity's detail screen, which asks the quotation connection service
 * for data only while it is the current page and resumed. startAsk registers the shared listener,
 * reads the refresh interval from preferences and runs the timer runnable at once. That runnable
 * calls the subclass's askData and then either reposts itself, stops after one pass, or hands the
 * page ID to the service so the server pushes updates; stopAsk undoes each of these steps. Every
 * response first passes through the listener here, which merges this commodity's quote and bill
 * records into mQuote and mBillDataList, and only then reaches the subclass's onReceiveResponse.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.BillDataRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.DateTimeRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.QuoteRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.TradeSectionRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ClearResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;

import java.util.Vector;

/**
 * 商品详情中的一页（分时、K线、明细）。只有当前页（setIsCurrent）在界面前台时请求数据：
 * 刷新间隔大于0时按间隔轮询，否则请求一次后由服务器推送本页（setCurPage）。
 * 各页都显示报价和分笔，这两项在这里请求和合并
 */
public abstract class BaseGraphFragment extends BaseFragment {

    /**
     * Argument bundle keys, written by getInstance and read back in onCreate.
     */
    private static final String KEY_MARKET_ID = "marketID";
    private static final String KEY_COMMODITY_ID = "commodityID";
    private static final String KEY_MARKET_TYPE = "marketType";

    protected String mMarketID;
    protected String mCommodityID;
    protected int mMarketType;
    protected CommodityInfo mCommodityInfo;
    protected QuotationConnectionService mConnectionService;
    protected SharedPreferenceUtils mSharedUtil;
    /**
     * 最新报价，没有取得时为null
     */
    protected QuoteResponseVO.Quote mQuote;
    /**
     * 当天的分笔成交，按时间顺序
     */
    protected Vector<BillDataResponseVO.BillData> mBillDataList = new Vector<>();

    /**
     * 是否是当前页（翻页停下后的那一页）
     */
    private boolean mIsCurrent = false;
    /**
     * 界面回到前台时显示的是否是这一页，为true时恢复后开始请求数据
     */
    public boolean mIsCurShowFragment = false;
    /**
     * True between startAsk and stopAsk, so repeated resume or setIsCurrent calls neither register
     * the listener twice nor unregister a listener that is not registered.
     */
    private boolean mIsAsking = false;
    /**
     * Refresh interval in milliseconds, read again at every startAsk so a changed preference takes
     * effect on the next start.
     */
    private int mAskDataForTimeSpace = 0;
    /**
     * Runs the timer runnable on the thread that created the fragment.
     */
    private Handler mHandler = new Handler();

    /**
     * Creates the subclass through its no-argument constructor and stores the identifiers as
     * arguments, which the fragment manager keeps when it recreates the fragment; any
     * instantiation failure is rethrown as IllegalArgumentException.
     */
    public static Fragment getInstance(Class<? extends BaseGraphFragment> fragmentClass, String marketID,
                                       String commodityID, int marketType) {
        BaseGraphFragment fragment;
        try {
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        Bundle args = new Bundle();
        args.putString(KEY_MARKET_ID, marketID);
        args.putString(KEY_COMMODITY_ID, commodityID);
        args.putInt(KEY_MARKET_TYPE, marketType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mMarketID = args.getString(KEY_MARKET_ID);
        mCommodityID = args.getString(KEY_COMMODITY_ID);
        // Becomes -1 when the argument is missing.
        mMarketType = args.getInt(KEY_MARKET_TYPE, -1);
        // Key for the service's per-commodity tables and caches.
        mCommodityInfo = new CommodityInfo(mMarketID, mCommodityID);
        mConnectionService = QuotationConnectionService.getInstance();
        mSharedUtil = new SharedPreferenceUtils(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page that was showing when the screen went to the background has mIsCurShowFragment
        // set, so it becomes current again and resumes asking; other pages stay silent.
        if (mIsCurrent || mIsCurShowFragment) {
            mIsCurrent = true;
            startAsk();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on every pause means no polling timer or server push runs for a hidden screen.
        stopAsk();
    }

    public void setIsCurrent(boolean isCurrent) {
        mIsCurrent = isCurrent;
        mIsCurShowFragment = isCurrent;
        // While the page is not resumed, only the flags change, and onResume starts asking later
        // if the page is still current.
        if (isResumed()) {
            if (isCurrent) {
                startAsk();
            } else {
                stopAsk();
            }
        }
    }

    public boolean getIsCurrent() {
        return mIsCurrent;
    }

    /**
     * 立即重新请求本页数据
     */
    public void refresh() {
        if (isResumed()) {
            // Sends one immediate request; the polling timer and push state are left unchanged.
            askData();
        }
    }

    /**
     * 卖一价，没有时为0
     */
    public double getSellFirstPrice() {
        // The first bsList entry is the first price level; a missing quote or an empty list gives
        // 0.
        if (mQuote == null || mQuote.bsList.isEmpty()) {
            return 0;
        }
        return mQuote.bsList.get(0).sellPrice;
    }

    /**
     * 买一价，没有时为0
     */
    public double getBuyFirstPrice() {
        if (mQuote == null || mQuote.bsList.isEmpty()) {
            return 0;
        }
        return mQuote.bsList.get(0).buyPrice;
    }

    /**
     * 最新价，没有时为0
     */
    public double getNewestPrice() {
        return mQuote == null ? 0 : mQuote.curPrice;
    }

    public QuoteResponseVO.Quote getCurQuote() {
        return mQuote;
    }

    /**
     * 本页的页面号（QuotationConnectionService.PAGE_*），服务器推送时使用
     */
    protected abstract int getPageID();

    /**
     * 请求本页需要的数据
     */
    protected abstract void askData();

    /**
     * 收到行情应答（报价、分笔已合并）
     */
    protected abstract void onReceiveResponse(ResponseVO responseVO);

    private void startAsk() {
        if (mIsAsking) {
            return;
        }
        mIsAsking = true;
        mConnectionService.registerQuotationReceiveListener(mQuotationListener);
        // Over zero means poll at that interval, Integer.MAX_VALUE means one request only, and
        // zero or less means server push.
        mAskDataForTimeSpace = mSharedUtil.getAskDataForTimeSpace();
        if (mAskDataForTimeSpace > 0) {
            // When polling, the service's page push is switched to STOP_SEND first, so pushed data
            // does not arrive alongside the polled data.
            mConnectionService.setCurPage(QuotationConnectionService.STOP_SEND);
        }
        // Removing any pending run before calling run directly sends the first request at once and
        // leaves a single timer chain.
        mHandler.removeCallbacks(mAskDataOnTimerRunnable);
        mAskDataOnTimerRunnable.run();
    }

    private void stopAsk() {
        if (!mIsAsking) {
            return;
        }
        mIsAsking = false;
        mConnectionService.unregisterQuotationReceiveListener(mQuotationListener);
        mHandler.removeCallbacks(mAskDataOnTimerRunnable);
        // Push is cleared only while the service still points at this page, so a page that has
        // already set itself as the current page keeps its push.
        if (mConnectionService.getCurPage() == getPageID()) {
            mConnectionService.setCurPage(QuotationConnectionService.STOP_SEND);
        }
    }

    private Runnable mAskDataOnTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: with an interval of 3000, askData runs now and again every 3000 ms until
            // stopAsk removes the callback.
            mHandler.removeCallbacks(mAskDataOnTimerRunnable);
            askData();
            // 大于0按间隔轮询，Integer.MAX_VALUE只请求一次，小于等于0由服务器推送本页
            if (mAskDataForTimeSpace > 0 && mAskDataForTimeSpace != Integer.MAX_VALUE) {
                mHandler.postDelayed(mAskDataOnTimerRunnable, mAskDataForTimeSpace);
            } else if (mAskDataForTimeSpace <= 0) {
                // For push mode the page ID is set after the first askData, so the server then
                // keeps sending this page's data.
                mConnectionService.setCurPage(getPageID());
            }
        }
    };

    /**
     * 请求还没有的商品属性、交易时段、市场日期时间
     */
    protected void askBaseData() {
        // Commodity property is requested only when the service's table has no entry for this
        // commodity.
        if (mConnectionService.getCommodityPropertyTable().get(mCommodityInfo) == null) {
            CommodityPropertyRequestVO requestVO = new CommodityPropertyRequestVO();
            requestVO.marketID = mMarketID;
            requestVO.commodityID = mCommodityID;
            mConnectionService.askForData(requestVO);
        }
        MarketDataVO marketData = mConnectionService.getMarketDataTable().get(mMarketID);
        // Trade sections are requested when the market data is missing or its list is null or
        // empty.
        if (marketData == null || marketData.tradeSectionList == null || marketData.tradeSectionList.isEmpty()) {
            TradeSectionRequestVO requestVO = new TradeSectionRequestVO();
            requestVO.marketID = mMarketID;
            mConnectionService.askForData(requestVO);
        }
        // A date of zero or less is treated as not yet known.
        if (marketData == null || marketData.date <= 0) {
            askDateTime();
        }
    }

    protected void askDateTime() {
        DateTimeRequestVO requestVO = new DateTimeRequestVO();
        requestVO.marketID = mMarketID;
        mConnectionService.askForData(requestVO);
    }

    protected void askQuote() {
        QuoteRequestVO requestVO = new QuoteRequestVO();
        requestVO.marketID = mMarketID;
        requestVO.commodityID = mCommodityID;
        mConnectionService.askForData(requestVO);
    }

    /**
     * 请求已有的最后一笔之后的分笔
     */
    protected void askBill() {
        BillDataRequestVO requestVO = new BillDataRequestVO();
        requestVO.marketID = mMarketID;
        requestVO.commodityID = mCommodityID;
        // A time of 0 asks for the whole day; otherwise the request starts from the last record
        // held, e.g. a list ending at 93015 asks with time 93015.
        requestVO.time = mBillDataList.isEmpty() ? 0 : mBillDataList.lastElement().tradeTime;
        mConnectionService.askForData(requestVO);
    }

    /**
     * 商品的市场数据，还没有时返回一个不可用（marketType为-1）的
     */
    protected MarketDataVO getMarketData() {
        // The placeholder is not stored in the table, so a later call returns the real entry once
        // it arrives.
        MarketDataVO marketData = mConnectionService.getMarketDataTable().get(mMarketID);
        if (marketData == null) {
            marketData = new MarketDataVO();
            marketData.marketID = mMarketID;
        }
        return marketData;
    }

    /**
     * Shared by startAsk and stopAsk; it merges quote and bill data before every call to
     * onReceiveResponse.
     */
    private QuotationConnectionService.OnQuotationReceiveListener mQuotationListener = new QuotationConnectionService.OnQuotationReceiveListener() {
        @Override
        public void onReceive(ResponseVO responseVO) {
            switch (responseVO.getProtocolName()) {
                case 1:
                    // 新建立的连接先发来市场信息，之前没发出的请求重新请求
                    askData();
                    break;
                case 2:
                    // Scans the whole quote list; the last quote that matches both market and
                    // commodity wins.
                    for (QuoteResponseVO.Quote quote : ((QuoteResponseVO) responseVO).quoteList) {
                        if (TextUtils.equals(quote.marketID, mMarketID) && TextUtils.equals(quote.commodityID, mCommodityID)) {
                            mQuote = quote;
                        }
                    }
                    break;
                case 5:
                    BillDataResponseVO billResponse = (BillDataResponseVO) responseVO;
                    // A bill response for another commodity returns early, so the subclass never
                    // sees it.
                    if (!TextUtils.equals(billResponse.marketID, mMarketID) || !TextUtils.equals(billResponse.commodityID, mCommodityID)) {
                        return;
                    }
                    // 只接上比已有最后一笔更晚的
                    for (BillDataResponseVO.BillData billData : billResponse.billDataList) {
                        // Only strictly later records are added, which keeps the list ordered and
                        // free of duplicates: a list ending at 93015 that receives 93010, 93015
                        // and 93020 adds only 93020.
                        if (mBillDataList.isEmpty() || billData.tradeTime > mBillDataList.lastElement().tradeTime) {
                            mBillDataList.add(billData);
                        }
                    }
                    break;
                case 14:
                    // 切换交易日：当天的报价和分笔作废，重新请求
                    if (!TextUtils.equals(((ClearResponseVO) responseVO).marketID, mMarketID)) {
                        return;
                    }
                    mQuote = null;
                    mBillDataList.clear();
                    break;
            }
            // Reached for every protocol except filtered bill and clear responses, so quotes for
            // other commodities still reach the subclass.
            onReceiveResponse(responseVO);
        }
    };
}
