/*
 * Minute-line page of the commodity detail screen: a MinLineView chart drawn from the
 * MinLineCommodityData in mData, with an optional framework web page below it for the commodity.
 * onCreate reuses the data the connection service cached for this commodity and shares its bill
 * list and quote with fields inherited from BaseGraphFragment; onDestroy stores the data back.
 * onReceiveResponse updates mData and calls redraw with a flag for the part of the chart that
 * changed, or 100 for a full repaint. redraw does nothing until the view, the commodity property
 * and the quote all exist.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.draw.paintview.MinLineView;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MinLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.request.MinLineRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MinLineResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;

import java.util.Vector;

/**
 * 分时页：分时图和报价表（MinLineView），下面是框架提供的F10网页
 */
public class MinLineFragment extends BaseGraphFragment {

    public static final String TAG = "MinLineFragment";

    private MinLineCommodityData mData;
    private MinLineView mMinLineView;
    private WebView mWebView;
    /**
     * 进入详情时要显示的页，分时页显示后翻到这一页
     */
    private int mJumpToPage = 0;
    private boolean mIsHideWebView = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first visit there is no cached data, so a new object is built for this commodity.
        mData = mConnectionService.getMinLineCommodityData(mCommodityInfo);
        if (mData == null) {
            mData = new MinLineCommodityData();
            mData.commodityInfo = mCommodityInfo;
        }
        if (mData.minLineList == null) {
            mData.minLineList = new Vector<>();
        }
        // The bill list is shared both ways: a cached list replaces the inherited mBillDataList,
        // otherwise the inherited list goes into mData, so both fields point at one list.
        if (mData.billDataList != null) {
            mBillDataList = mData.billDataList;
        }
        mData.billDataList = mBillDataList;
        // The inherited mQuote starts from the cached quote; case 2 later copies mQuote back into
        // mData.quote.
        mQuote = mData.quote;
        mData.commodityProperty = mConnectionService.getCommodityPropertyTable().get(mCommodityInfo);
        mData.commodityMarketData = getMarketData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hq_fragment_min_line, container, false);
        FrameLayout flChart = (FrameLayout) view.findViewById(R.id.fl_min_line);
        mMinLineView = new MinLineView(mContext, this);
        flChart.addView(mMinLineView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // 画布在有了大小之后才建立，之后整体画一次
        mMinLineView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes before the view has a width are skipped, and the listener is
                // removed after the first sized pass, so this full repaint happens once.
                if (mMinLineView.getWidth() > 0) {
                    mMinLineView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mMinLineView.post(new Runnable() {
                        @Override
                        public void run() {
                            redraw(100);
                        }
                    });
                }
            }
        });

        mWebView = (WebView) view.findViewById(R.id.wv_min_line);
        mWebView.setWebViewClient(new WebViewClient());
        String f10Url = null;
        I_FrameworkInterface frameworkInterface = QuotationManager.getInstance().getFrameworkInterface();
        if (frameworkInterface != null) {
            f10Url = frameworkInterface.getF10Url();
        }
        // Hidden when the caller asked for it or the framework gave no URL, either because there
        // is no interface or because the URL is empty.
        if (mIsHideWebView || TextUtils.isEmpty(f10Url)) {
            mWebView.setVisibility(View.GONE);
        } else {
            // 商品的F10资料页
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Uri.Builder encodes marketID and commodityID as query parameters on the framework's
            // URL.
            mWebView.loadUrl(Uri.parse(f10Url).buildUpon().appendQueryParameter("marketID", mMarketID)
                    .appendQueryParameter("commodityID", mCommodityID).build().toString());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The jump is used once: mJumpToPage is reset before paging, so later resumes stay where
        // the user is. It works only when the host is CommodityDetailActivity.
        if (mJumpToPage > 0 && getActivity() instanceof CommodityDetailActivity) {
            int page = mJumpToPage;
            mJumpToPage = 0;
            ((CommodityDetailActivity) getActivity()).mViewPager.setCurrentItem(page, false);
        }
    }

    @Override
    public void onDestroyView() {
        mWebView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the latest minute lines, quote and bills so that reopening this commodity can draw
        // at once.
        mConnectionService.putMinLineCommodityData(mCommodityInfo, mData);
    }

    /**
     * 进入详情时要显示的页（0分时，1 K线，2明细）
     */
    public void setJumpToPage(int page) {
        mJumpToPage = page;
    }

    /**
     * 是否隐藏下面的F10网页
     */
    public void setIsHideWebView(boolean isHide) {
        mIsHideWebView = isHide;
        // Before onCreateView only the flag is kept, and onCreateView applies it; passing false
        // later never shows a hidden view again.
        if (mWebView != null && isHide) {
            mWebView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getPageID() {
        return QuotationConnectionService.PAGE_MIN_LINE;
    }

    @Override
    protected void askData() {
        askBaseData();
        askQuote();
        askMinLine();
        askBill();
    }

    private void askMinLine() {
        MinLineRequestVO requestVO = new MinLineRequestVO();
        requestVO.marketID = mMarketID;
        requestVO.commodityID = mCommodityID;
        mConnectionService.askForData(requestVO);
    }

    @Override
    protected void onReceiveResponse(ResponseVO responseVO) {
        switch (responseVO.getProtocolName()) {
            case 1:
                refreshMarketData();
                redraw(100);
                break;
            case 9:
                refreshMarketData();
                break;
            case 2:
                // Copies the inherited quote into mData, which lets redraw pass its quote check.
                mData.quote = mQuote;
                redraw(MinLineView.QUOTE_DATA);
                break;
            case 3:
                CommodityPropertyResponseVO.CommodityProperty property = mConnectionService.getCommodityPropertyTable().get(mCommodityInfo);
                // Repaints only when the table holds a different property object from the one
                // already drawn.
                if (property != null && property != mData.commodityProperty) {
                    mData.commodityProperty = property;
                    redraw(100);
                }
                break;
            case 5:
                redraw(MinLineView.BILL_DATA);
                break;
            case 6:
                MinLineResponseVO minLineResponse = (MinLineResponseVO) responseVO;
                // Minute-line replies for any other market or commodity are ignored.
                if (TextUtils.equals(minLineResponse.marketID, mMarketID) && TextUtils.equals(minLineResponse.commodityID, mCommodityID)) {
                    // Swapped under the mData lock, which the reset in case 14 also takes.
                    synchronized (mData) {
                        mData.minLineList = minLineResponse.minLineList;
                    }
                    redraw(MinLineView.MIN_LINE_DATA);
                }
                break;
            case 8:
                // Trade-section replies for other markets are ignored.
                if (TextUtils.equals(((TradeSectionResponseVO) responseVO).marketID, mMarketID)) {
                    refreshMarketData();
                    // 交易时段变了，时间轴重新计算
                    if (mMinLineView != null) {
                        mMinLineView.clearTimeAndMark();
                    }
                    redraw(100);
                }
                break;
            case 14:
                // Clearing the quote also makes redraw return early until a new quote arrives;
                // everything is then requested again.
                synchronized (mData) {
                    mData.quote = null;
                    mData.minLineList = new Vector<>();
                }
                if (mMinLineView != null) {
                    mMinLineView.clearTimeAndMark();
                }
                askData();
                break;
        }
    }

    private void refreshMarketData() {
        // A missing entry keeps the previous market data rather than clearing it.
        MarketDataVO marketData = mConnectionService.getMarketDataTable().get(mMarketID);
        if (marketData != null) {
            mData.commodityMarketData = marketData;
        }
    }

    /**
     * 有了商品属性和报价后按数据类型重画
     */
    private void redraw(int flag) {
        // Example: the layout callback's redraw(100) before any quote reply returns here, and the
        // first quote reply (case 2) then paints.
        if (mMinLineView == null || mData.commodityProperty == null || mData.quote == null) {
            return;
        }
        mMinLineView.invalidateView(mData, flag);
    }
}
