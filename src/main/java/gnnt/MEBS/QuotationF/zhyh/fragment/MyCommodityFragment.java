/*
 * Shows the user's saved watch list of commodities as a quote table, one tab per trade mode, and
 * keeps the on-screen rows' quotes current through the shared QuotationConnectionService. On
 * attach, markets unknown to QuotationManager are pruned from the saved list. Picking a mode
 * builds mAdapterList: for each of that mode's markets it looks up every commodity in the
 * service's shared quote map, adding empty entries, sorts within the market and, when there are
 * several markets, inserts a header row. A Handler-driven runnable requests quotes for the visible
 * rows at a configured interval, and the receive listener merges each reply into the shared map
 * and rebuilds the rows.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.CommoditySearchActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.MyCommodityEditActivity;
import gnnt.MEBS.QuotationF.zhyh.adapter.MyCommodityAdapter;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.MyCommodityNameUtil;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MarketTypeRadioGroup;
import gnnt.MEBS.QuotationF.zhyh.view.MyCommodityView;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.vo.SortType;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.MyCommodityRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.TableListView.RowView;
import gnnt.MEBS.TableListView.TableListView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的自选行情
 */
public class MyCommodityFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag passed to GnntLog.
     */
    public final static String TAG = "MyCommodityFragment";
    /**
     * 标题字体大小
     */
    public final static int TITLE_TEXT_SIZE = 15;
    /**
     * Singleton whose shared tables (market data, quote map, commodity properties) this fragment
     * reads and partly fills.
     */
    private QuotationConnectionService mConnectionService;
    /**
     * Loaded in onAttach, handed to the adapter, and written back in onDestroyView; replaced by an
     * empty map when loading yields null, so it is never null after attach.
     */
    private Map<String, String> mNameCache;//交易品种名称本地缓存
    private SharedPreferenceUtils mShareUtil;//偏好设置工具类
    /**
     * Saved per-mode lists; pruned once in onAttach and reloaded from preferences in
     * startRequestRunnable, so edits made in the edit screen show up on return.
     */
    private List<MyCommodityVO> mLocalList;//本地自选商品的集合
    private TextView mTvEdit;//编辑控件
    private MarketTypeRadioGroup mRgMarketType;//市场类别
    private TableListView mQuotationListView;//行情列表view
    private MyCommodityView mMyCommodityView;//自选合约控件
    private MyCommodityAdapter mMyCommodityAdapter;//自选行情adpater
    /**
     * Entries exist only for the trade types from the start info, so mCurModeType must hold one of
     * those before a title tap or a refresh reads its SortType.
     */
    private SparseArray<SortType> mSortTypes;//不同交易模式的排序类型列表,key为交易模式
    /**
     * First and last list positions captured by the last polling run; the scroll listener compares
     * against them to skip requests when the visible range has not moved.
     */
    private int mStartNum = 0;
    private int mEndNum = 0;
    /**
     * Last scroll state from the list; 0 is AbsListView's idle state, and polling and adapter
     * redraws only happen while it is 0.
     */
    private int mScrollState = 0;
    /**
     * Poll interval in milliseconds from preferences. A positive value other than
     * Integer.MAX_VALUE repeats the request; MAX_VALUE sends once without repeating; zero or less
     * sets the service page to 7 instead.
     */
    private int mAskDataForTimeSpace = 0;

    private ImageButton mImgBtnRefresh;
    private ImageButton mImgBtnSearch;
    /**
     * 当前选中的交易模式
     */
    private int mCurModeType = -1;

    /**
     * Created on the thread that builds the fragment; it runs the polling runnable and the delayed
     * property requests.
     */
    private Handler mHandler = new Handler();
    /**
     * Flat list mixing market header rows (isMarketLine) and quote rows; positions match the list
     * view's positions, so click and visible-range indices read straight from it. Null until the
     * first rebuild.
     */
    private List<MyCommodityResponseVO.MyCommodityQuote> mAdapterList;//自选合约行情拼接的适配器list

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mConnectionService = QuotationConnectionService.getInstance();
        mShareUtil = new SharedPreferenceUtils(activity);
        mNameCache = MyCommodityNameUtil.getNameCacheMap(activity);
        if (mNameCache == null) {
            mNameCache = new HashMap<>();
        }
        initLocalMyCommodityData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        QuotationStartInfoVO.ChangeInfo changeInfo = QuotationManager.getInstance().getQuotationStartInfo().getChangeInfo();
        int bgRes = R.color.hq_theme_color;
        String titleText = getString(R.string.hq_my_commodity);
        if (changeInfo != null) {
            if (changeInfo.titleBg != 0) {
                bgRes = changeInfo.titleBg;
            }
            if (!TextUtils.isEmpty(changeInfo.titleStr)) {
                titleText = changeInfo.titleStr;
            }
        }
        View v = inflater.inflate(R.layout.hq_fragment_my_commodity, container, false);
        LinearLayout titleLayout = (LinearLayout) v.findViewById(R.id.title_layout);
        mTvEdit = (TextView) v.findViewById(R.id.tv_mycommodity_edit);
        mImgBtnRefresh = (ImageButton) v.findViewById(R.id.imgBtn_mycommodity_refresh);
        mImgBtnSearch = (ImageButton) v.findViewById(R.id.imgBtn_mycommodity_search);
        mTvEdit.setOnClickListener(this);
        mImgBtnRefresh.setOnClickListener(this);
        mImgBtnSearch.setOnClickListener(this);

        mRgMarketType = (MarketTypeRadioGroup) v.findViewById(R.id.rg_mycommodity_mode);
        mRgMarketType.setmOnTypeCheckedChangedListener(onTypeChangedListener);
        mMyCommodityView = (MyCommodityView) v.findViewById(R.id.myCommodityView);
        mQuotationListView = mMyCommodityView.getQuotationListView();
        mQuotationListView.setOnItemClickListener(onItemClickListener);
        // The adapter shares the name cache and the service's property table, so names and
        // properties that arrive later show without rebuilding the adapter.
        mMyCommodityAdapter = new MyCommodityAdapter(mContext, mNameCache);
        mMyCommodityAdapter.setCommodityTable(mConnectionService.getCommodityPropertyTable());
        mMyCommodityView.addOnCustomScrollListener(onListScrollListener);
        mMyCommodityView.setAdapter(mMyCommodityAdapter);

        boolean isSingleMarket = QuotationManager.getInstance().getQuotationStartInfo().isSingleMarket();
        // The float view is turned on only with several markets, the same condition under which
        // refreshMyCommodityData adds market header rows.
        mMyCommodityView.enableFloatView(!isSingleMarket);

        int[] tradeTypes = QuotationManager.getInstance().getQuotationStartInfo().getTradeTypes();
        // One fresh SortType per trade type, so each mode keeps its own sort column and direction
        // across tab switches.
        mSortTypes = new SparseArray<>();
        for (int i = 0; i < tradeTypes.length; i++) {
            mSortTypes.put(tradeTypes[i], new SortType());
        }
        mRgMarketType.setMarketTypes(tradeTypes, titleText);

        // With a single mode the radio group gets a 30dp left inset; otherwise no padding.
        if (tradeTypes.length == 1) {
            mRgMarketType.setPadding(DisplayUtil.dip2px(mContext, 30), 0, 0, 0);
        } else {
            mRgMarketType.setPadding(0, 0, 0, 0);
        }

        titleLayout.setBackgroundResource(bgRes);
        initColumnTitle(tradeTypes[0]);
        return v;
    }

    /**
     * Replies with protocol 19 are merged into the shared quote map even while this fragment is
     * hidden, which keeps the map current; every other reply is handled only when the fragment is
     * resumed and visible.
     */
    QuotationConnectionService.OnQuotationReceiveListener quotationListener = new QuotationConnectionService.OnQuotationReceiveListener() {

        @Override
        public void onReceive(ResponseVO vo) {
            if (vo.getProtocolName() == 19) {
                MyCommodityResponseVO myCommodityResponseVO = (MyCommodityResponseVO) vo;
                receiveMyCommodityResponse(myCommodityResponseVO);
            }

            if (!isResumed() || !isVisible()) {
                return;
            }

            switch (vo.getProtocolName()) {
                case 1:
                    if (isResumed())
                    {
                        // Protocol 1 restarts polling from scratch.
                        startRequestRunnable();
                    }
                    break;
                case 3:
                    // Protocol 3 redraws now and, 500 ms later, requests missing properties for
                    // the range stored by the last poll, using whatever mStartNum and mEndNum hold
                    // when the delay ends.
                    if (null != mMyCommodityAdapter) {
                        mMyCommodityAdapter.notifyDataSetChanged();
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                getCommodityData(mStartNum, mEndNum);
                            }
                        }, 500);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters: the mode is stored first because initColumnTitle, refreshMyCommodityData and
     * the comparator all read mCurModeType; then the whole mode's quotes are requested, rows
     * rebuilt and the scroll position restored.
     */
    MarketTypeRadioGroup.OnTypeCheckedChangeListener onTypeChangedListener = new MarketTypeRadioGroup.OnTypeCheckedChangeListener() {

        @Override
        public void onTypeCheckedChange(int tradeType) {
            mCurModeType = tradeType;
            initColumnTitle(mCurModeType);
            getAllQuoteData(mCurModeType);
            refreshMyCommodityData(mCurModeType, true);
            mMyCommodityView.restoreScrollStatus();
        }
    };

    /**
     * Column tags are set by initColumnTitle. Tag 121 and tags whose sort type is negative are not
     * sortable. Tapping the current column flips the direction (0 ascending, 1 descending); a new
     * column starts ascending. Example: three taps on one column give 0, 1, 0.
     */
    View.OnClickListener onTitleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() == null) {
                return;
            }

            int tag = Integer.parseInt(v.getTag().toString());
            if (tag == 121) {
                return;
            }

            byte sortType = TitleTagVO.getSortTypeByTag(tag);
            if (sortType >= 0) {
                SortType curSortType = mSortTypes.get(mCurModeType);

                if (sortType == curSortType.mSortType) {
                    if (curSortType.mSequenceType == 0) {
                        curSortType.mSequenceType = 1;
                    } else {
                        curSortType.mSequenceType = 0;
                    }
                } else {
                    curSortType.mSortType = sortType;
                    curSortType.mSortTag = tag;
                    curSortType.mSequenceType = 0;
                }

                initColumnTitle(mCurModeType);
                refreshMyCommodityData(mCurModeType, true);
                // Jumps back to the top so the re-sorted list is seen from its first row.
                mQuotationListView.setSelection(0);
            }
        }
    };

    /**
     * Header rows do nothing. Quote rows open the minute-line detail with page code 7, and the
     * jump target is stored in QuotationManager so onHiddenChanged can reopen that detail when
     * this fragment is shown again.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyCommodityResponseVO.MyCommodityQuote myCommodityQuote = mAdapterList.get(position);
            if (myCommodityQuote.isMarketLine) {
                return;
            }

            String marketId = myCommodityQuote.marketID;
            String commodityId = myCommodityQuote.commodityID;

            Bundle bundle = CommodityDetailActivity.getIntentBundle(7, marketId,
                    commodityId, E_KLineOrMin.MINLINE, null, true);
            Intent intent = new Intent(mContext, CommodityDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

            QuotationManager quotationManager = QuotationManager.getInstance();
            quotationManager.setJumpToDetailPage(7);
            quotationManager.setJumpMarketId(marketId);
            quotationManager.setJumpCommodityId(commodityId);
        }
    };

    TableListView.OnCustomScrollListener onListScrollListener = new TableListView.OnCustomScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollState = scrollState;

            if (mScrollState == 0) {
                GnntLog.i(TAG, "first-" + mStartNum + " --- last- " + mEndNum);
                if (mStartNum == mQuotationListView.getFirstVisiblePosition() && mEndNum == mQuotationListView.getLastVisiblePosition()) {
                    return;
                }
                mAskDataOnTimerRunnable.run();
                getCommodityData(mStartNum, mEndNum);
                mMyCommodityAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHorizontalScroll(int offset) {

        }

        @Override
        public void onHorizontalScrollStop() {
            mMyCommodityAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mConnectionService.registerQuotationReceiveListener(quotationListener);
        if (mRgMarketType.getChildCount() > 0) {
            ((RadioButton) mRgMarketType.getChildAt(0)).setChecked(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mConnectionService.unregisterQuotationReceiveListener(quotationListener);
        MyCommodityNameUtil.setNameCacheMap(mContext, mNameCache);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopRequestRunnable();
        } else {
            QuotationManager quotationManager = QuotationManager.getInstance();
            if (quotationManager.getJumpToDetailPage() == 7) {
                String marketId = quotationManager.getJumpMarketId();
                String commodityId = quotationManager.getJumpCommodityId();

                if (TextUtils.isEmpty(marketId) || TextUtils.isEmpty(commodityId)) {
                    return;
                }
                Bundle bundle = CommodityDetailActivity.getIntentBundle(7, marketId,
                        commodityId, E_KLineOrMin.MINLINE, null, true);
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                intent.putExtras(bundle);
                this.startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
            mMyCommodityView.refreshTheme();
            startRequestRunnable();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isHidden()) {
            mMyCommodityView.refreshTheme();
            startRequestRunnable();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRequestRunnable();
    }

    /**
     * 初始化列表列标题栏
     */
    private void initColumnTitle(int tradeType) {
        SortType curSortType = mSortTypes.get(tradeType);

        int[] columnTagArrays = TitleTagVO.DEFAULT_MULTI_QUOTE_ITEMS;
        switch (tradeType) {
            case 1:
                columnTagArrays = TitleTagVO.DEFAULT_ISSUE_ITEMS;
                break;
            case 3:
                columnTagArrays = TitleTagVO.DEFAULT_QUOTE_ITEMS;
                break;
            case 4:
                columnTagArrays = TitleTagVO.DEFAULT_ORDER_ITEMS;
                break;
        }

        RowView titleView = mMyCommodityView.getTitleView();
        titleView.setHeadText(getString(R.string.hq_name_and_code), "");
        titleView.setColumnCount(columnTagArrays.length);
        // The maximum size is converted to pixels, while the text size itself is given in dip.
        titleView.getNameView().setMaxTextSize(DisplayUtil.dip2px(mContext, TITLE_TEXT_SIZE));
        titleView.getNameView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);

        for (int i = 0; i < columnTagArrays.length; i++) {
            String titleText = getString(TitleTagVO.getResByTag(columnTagArrays[i], tradeType));

            if (columnTagArrays[i] == curSortType.mSortTag) {
                if (curSortType.mSequenceType == 0) {
                    titleText = titleText + "↑";
                } else if (curSortType.mSequenceType == 1) {
                    titleText = titleText + "↓";
                }
            }

            TextView textView = titleView.getColumnTextView(i);
            textView.setTag(columnTagArrays[i]);
            textView.setOnClickListener(onTitleClickListener);
            textView.setText(titleText);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        }
        mMyCommodityAdapter.setColumnTagArrays(columnTagArrays);
    }

    /**
     * For every saved mode, markets that QuotationManager does not know are removed. The list is
     * written back only if something was removed. A null saved list returns early and leaves
     * mLocalList unchanged.
     */
    private void initLocalMyCommodityData() {
        List<MyCommodityVO> localList = mShareUtil.getMyCommodityVOList();
        if (localList == null) {
            return;
        }

        boolean isChanged = false;
        QuotationManager quotationManager = QuotationManager.getInstance();
        for (MyCommodityVO myCommodityVO : localList) {
            List<MyCommodityVO.MyCommodityMarket> marketList = myCommodityVO.marketList;
            if (marketList != null) {
                // An explicit iterator is used because it allows removal during the walk without a
                // ConcurrentModificationException.
                Iterator<MyCommodityVO.MyCommodityMarket> iterator = marketList.iterator();
                while (iterator.hasNext()) {
                    MyCommodityVO.MyCommodityMarket myCommodityMarket = iterator.next();
                    if (quotationManager.getMarketInfoById(myCommodityMarket.marketId) == null) {
                        iterator.remove();
                        isChanged = true;
                    }
                }
            }
        }
        if (isChanged) {
            mShareUtil.setMyCommodityVOList(localList);
        }

        this.mLocalList = localList;
    }

    /**
     * 刷新自选合约列表
     *
     * @param tradeType 交易模式
     * @param isNeedLayoutChanged 是否在列表布局完成后请求可见范围的数据
     */
    private void refreshMyCommodityData(int tradeType, boolean isNeedLayoutChanged) {
        // Fetched before the empty check, but only used once a mode list exists; an empty or null
        // local list returns before mAdapterList is replaced, so the adapter keeps its previous
        // rows.
        Map<String, MarketDataVO> marketTable = mConnectionService.getMarketDataTable();
        Map<CommodityInfo, MyCommodityResponseVO.MyCommodityQuote> myCommodityMap = mConnectionService.getMyCommodityMap();
        if (mLocalList == null || mLocalList.isEmpty()) {
            return;
        }

        List<MyCommodityVO.MyCommodityMarket> marketList = null;
        // The loop does not stop at a match, so if several saved entries share the trade type, the
        // last one is used.
        for (MyCommodityVO myCommodityVO : mLocalList) {
            if (myCommodityVO.getTradeType() == tradeType)
            {
                marketList = myCommodityVO.marketList;
            }
        }

        mAdapterList = new ArrayList<>();

        // Sort settings come from mCurModeType; every caller passes mCurModeType as tradeType, so
        // the two agree.
        SortType curSortType = mSortTypes.get(mCurModeType);
        QuotationManager quotationManager = QuotationManager.getInstance();
        boolean isSingleMarket = quotationManager.getQuotationStartInfo().isSingleMarket();

        ComparatorMyCommodity commodityComparator = new ComparatorMyCommodity(curSortType.mSortType,
                curSortType.mSequenceType);
        if (marketList != null) {
            for (MyCommodityVO.MyCommodityMarket myCommodityMarket : marketList) {
                List<String> commodityIdList = myCommodityMarket.commodityIdList;
                String marketId = myCommodityMarket.marketId;
                // Shown as the market name when the service has no data for that market yet.
                String marketName = "--";
                if (commodityIdList == null) {
                    continue;
                }

                MarketDataVO marketDataVO = marketTable.get(marketId);
                if (marketDataVO != null) {
                    marketName = marketDataVO.marketName;
                }

                List<MyCommodityResponseVO.MyCommodityQuote> tempList = new ArrayList<>();
                for (String commodityId : commodityIdList) {
                    CommodityInfo commodityInfo = new CommodityInfo(marketId, commodityId);
                    MyCommodityResponseVO.MyCommodityQuote myCommodityQuote = myCommodityMap.get(commodityInfo);
                    // A placeholder quote holding only the ids is put into the shared map so the
                    // row can show before any quote arrives; a later reply replaces it in the map,
                    // and the next rebuild picks up the new object.
                    if (myCommodityQuote == null) {
                        myCommodityQuote = new MyCommodityResponseVO.MyCommodityQuote();
                        myCommodityQuote.marketID = marketId;
                        myCommodityQuote.commodityID = commodityId;
                        myCommodityMap.put(commodityInfo, myCommodityQuote);
                    }
                    myCommodityQuote.marketName = marketName;
                    tempList.add(myCommodityQuote);
                }

                if (tempList.size() > 0) {
                    // Only a sort type above 0 sorts, so with type 0 each market keeps its saved
                    // order. Sorting happens within one market's rows, and markets stay in saved
                    // order.
                    if (curSortType.mSortType > 0) {
                        Collections.sort(tempList, commodityComparator);
                    }

                    // Example with two markets holding 3 and 2 commodities: the rows are header, 3
                    // quotes, header, 2 quotes, 7 in all. With a single market no headers are
                    // added.
                    if (!isSingleMarket) {
                        MyCommodityResponseVO.MyCommodityQuote marketVO = new MyCommodityResponseVO.MyCommodityQuote();
                        marketVO.marketID = marketId;
                        marketVO.isMarketLine = true;
                        marketVO.marketName = marketName;
                        mAdapterList.add(marketVO);
                    }
                    mAdapterList.addAll(tempList);
                }
            }
        }

        if (mAdapterList.size() > 0 && isNeedLayoutChanged) {
            // One-shot listener: once the list has laid out the new rows, it requests properties
            // and polls the real visible range, then removes itself so later layouts do not
            // trigger it again.
            mQuotationListView.setOnCustomLayoutChangedListener(new TableListView.OnCustomLayoutChangedListener() {
                @Override
                public void onLayoutChanged() {
                    getCommodityData(mQuotationListView.getFirstVisiblePosition(), mQuotationListView.getLastVisiblePosition());
                    mAskDataOnTimerRunnable.run();
                    mQuotationListView.setOnCustomLayoutChangedListener(null);
                }
            });
        }

        mMyCommodityAdapter.setMyCommodityList(mAdapterList);
        // During a scroll the adapter gets the new list without a redraw; onScrollStateChanged
        // redraws on reaching idle.
        if (mScrollState == 0) {
            mMyCommodityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clearing the rows makes startRequestRunnable rebuild the titles and request the whole
        // mode's quotes again, as on first load.
        if (id == R.id.imgBtn_mycommodity_refresh) {
            if (mAdapterList != null) {
                mAdapterList.clear();
            }
            startRequestRunnable();
        } else if (id == R.id.imgBtn_mycommodity_search) {
            startActivity(CommoditySearchActivity.getStartIntent(mContext, 7));
        } else if (id == R.id.tv_mycommodity_edit)
        {
            startActivity(MyCommodityEditActivity.getStartIntent(mContext, mCurModeType));
        }
    }

    /**
     * 为选择范围内尚无商品属性的商品请求属性
     */
    private void getCommodityData(int startNum, int endNum) {
        if (mAdapterList == null || endNum < startNum || startNum >= mAdapterList.size()) {
            return;
        }

        for (int i = startNum; i <= endNum; i++) {
            if (i >= mAdapterList.size()) {
                return;
            }
            MyCommodityResponseVO.MyCommodityQuote myCommodityVO = mAdapterList.get(i);
            if (myCommodityVO.isMarketLine) {
                continue;
            }

            CommodityInfo commodityInfo = new CommodityInfo(myCommodityVO.marketID, myCommodityVO.commodityID);
            CommodityPropertyResponseVO.CommodityProperty commodityProperty = mConnectionService.getCommodityPropertyTable().get(commodityInfo);
            if (commodityProperty == null) {
                CommodityPropertyRequestVO commodityPropertyRequestVO = new CommodityPropertyRequestVO();
                commodityPropertyRequestVO.marketID = commodityInfo.marketID;
                commodityPropertyRequestVO.commodityID = commodityInfo.commodityID;
                commodityPropertyRequestVO.date = 0;
                commodityPropertyRequestVO.time = 0;
                mConnectionService.askForData(commodityPropertyRequestVO);
            }
        }
    }

    /**
     * 获取自选合约中的所有市场行情 不包括市场
     */
    private void getAllQuoteData(int tradeType) {
        // Reads the saved list straight from preferences rather than mLocalList. Only the first
        // entry of the given mode is used; blank market ids and null commodity ids are skipped.
        // One request covers every commodity of the mode, and nothing is sent when it would be
        // empty.
        List<MyCommodityVO> localData = mShareUtil.getMyCommodityVOList();
        if (localData == null || localData.isEmpty()) {
            return;
        }

        List<MyCommodityVO.MyCommodityMarket> marketList;
        MyCommodityRequestVO requestVO = new MyCommodityRequestVO();
        for (MyCommodityVO myCommodityVO : localData) {
            if (myCommodityVO.getTradeType() != tradeType)
            {
                continue;
            }

            marketList = myCommodityVO.marketList;
            if (marketList == null) {
                continue;
            }

            for (MyCommodityVO.MyCommodityMarket market : marketList) {
                String marketID = market.marketId;
                List<String> commodityIdList = market.commodityIdList;
                if (TextUtils.isEmpty(marketID) || commodityIdList == null) {
                    continue;
                }

                for (String commodityID : commodityIdList) {
                    if (commodityID == null) {
                        continue;
                    }
                    requestVO.myCommodityList.add(new CommodityInfo(marketID, commodityID));
                }
            }
            // 只取第一个匹配的交易模式
            break;
        }

        if (requestVO.myCommodityList == null || requestVO.myCommodityList.size() <= 0)
        {
            return;
        }

        mConnectionService.askForData(requestVO);
    }

    /**
     * Each quote is stored in the shared map under its market and commodity id, replacing any
     * placeholder. Rows are then rebuilt without the layout listener, unless no row list exists
     * yet or the table is scrolling horizontally. An empty reply does nothing.
     */
    private void receiveMyCommodityResponse(MyCommodityResponseVO vo) {
        List<MyCommodityResponseVO.MyCommodityQuote> pageList = vo.myCommodityList;
        if (pageList.size() == 0) {
            return;
        }

        Hashtable<CommodityInfo, MyCommodityResponseVO.MyCommodityQuote> myCommodityMap = mConnectionService.getMyCommodityMap();
        for (int i = 0; i < pageList.size(); i++) {
            MyCommodityResponseVO.MyCommodityQuote commodityQuote = pageList.get(i);
            CommodityInfo commodityInfo = new CommodityInfo(commodityQuote.marketID, commodityQuote.commodityID);
            myCommodityMap.put(commodityInfo, commodityQuote);
        }

        if (mAdapterList == null) {
            return;
        } else {
            TableListView view = mMyCommodityView.getQuotationListView();
            if (view.isHorizontalScrolling()) {
                return;
            }
        }

        refreshMyCommodityData(mCurModeType, false);
    }

    /**
     * 开启轮询
     */
    private void startRequestRunnable() {
        // Does nothing while the fragment is not visible.
        if (!isVisible()) {
            return;
        }
        mAskDataForTimeSpace = mShareUtil.getAskDataForTimeSpace();
        if (mAskDataForTimeSpace > 0) {
            // A positive interval sets the service page to -100, the same value
            // stopRequestRunnable restores.
            mConnectionService.setCurPage(-100);
        }
        if (mAdapterList == null || mAdapterList.isEmpty()) {
            initColumnTitle(mCurModeType);
            getAllQuoteData(mCurModeType);
        }
        // Reloaded so edits saved by the edit screen appear; this replaces the list pruned in
        // onAttach.
        mLocalList = mShareUtil.getMyCommodityVOList();
        refreshMyCommodityData(mCurModeType, true);
        // Any pending run is removed before posting, so only one polling chain is active at a
        // time.
        mHandler.removeCallbacks(mAskDataOnTimerRunnable);
        mHandler.post(mAskDataOnTimerRunnable);
    }

    /**
     * 取消轮询
     */
    private void stopRequestRunnable() {
        // The page is reset only when it still holds 7, the value the runnable sets for a
        // non-positive interval.
        mHandler.removeCallbacks(mAskDataOnTimerRunnable);

        if (mConnectionService.getCurPage() == 7) {
            mConnectionService.setCurPage(-100);
        }
    }

    private Runnable mAskDataOnTimerRunnable = new Runnable() {

        @Override
        public void run() {
            // Removing itself first means the direct calls from the scroll and layout listeners do
            // not leave a second copy scheduled.
            mHandler.removeCallbacks(mAskDataOnTimerRunnable);
            if (mAdapterList != null && !mAdapterList.isEmpty() && isVisible() && mScrollState == 0) {
                mStartNum = mQuotationListView.getFirstVisiblePosition();
                mEndNum = mQuotationListView.getLastVisiblePosition();// 列表的起始和结束
                // Skips the request when the list has no rows on screen and the positions are
                // invalid or reversed. Example: visible rows 0 to 5 with headers at 0 and 3
                // request 4 commodities.
                if (mStartNum >= 0 && mEndNum >= mStartNum) {
                    GnntLog.i(TAG, "request start " + mStartNum + " - end " + mEndNum);

                    MyCommodityRequestVO requestVO = new MyCommodityRequestVO();
                    for (int i = mStartNum; i <= mEndNum; i++) {
                        if (i >= mAdapterList.size()) {
                            break;
                        }

                        MyCommodityResponseVO.MyCommodityQuote commodityVO = mAdapterList.get(i);
                        if (!commodityVO.isMarketLine) {
                            requestVO.myCommodityList
                                    .add(new CommodityInfo(commodityVO.marketID, commodityVO.commodityID));
                        }
                    }
                    mConnectionService.askForData(requestVO);
                }
            }

            // Reschedules with the interval loaded by startRequestRunnable; MAX_VALUE ends the
            // chain after this run.
            if (mAskDataForTimeSpace > 0 && mAskDataForTimeSpace != Integer.MAX_VALUE) {
                mHandler.postDelayed(mAskDataOnTimerRunnable, mAskDataForTimeSpace);
            } else if (mAskDataForTimeSpace <= 0) {
                mConnectionService.setCurPage(7);
            }
        }
    };

    /**
     * Compares two quotes by the field chosen by sortType. The result is ascending when isDescend
     * is 0 and negated for any other value. Unknown sort types compare as equal, and since
     * Collections.sort is stable those rows keep their order.
     */
    public class ComparatorMyCommodity implements Comparator<MyCommodityResponseVO.MyCommodityQuote> {

        private byte sortType = 0;
        private byte isDescend = 0;

        public ComparatorMyCommodity(byte sortType, byte isDescend) {
            this.sortType = sortType;
            this.isDescend = isDescend;
        }

        @Override
        public int compare(MyCommodityResponseVO.MyCommodityQuote source, MyCommodityResponseVO.MyCommodityQuote target) {
            int result = 0;
            switch (this.sortType) {
                case 0:        //按名称代码排序
                    // Plain string order of commodity ids.
                    result = source.commodityID.compareTo(target.commodityID);
                    break;
                case 1:        //按最新价排序
                    if (source.curPrice < target.curPrice) {
                        result = -1;
                    } else if (source.curPrice > target.curPrice) {
                        result = 1;
                    }
                    break;
                case 2:    //按涨跌排序
                    float sourceChange = 0;
                    // The change counts as 0 unless both prices are positive. Example: current 105
                    // and settlement 100 give 5; a current price of 0 gives 0.
                    if (source.yesterBalancePrice > 0 && source.curPrice > 0) {//如果前日结算价和当前价格都>0,则计算涨跌
                        sourceChange = source.curPrice - source.yesterBalancePrice;
                    }
                    float targeChange = 0;
                    if (target.yesterBalancePrice > 0 && target.curPrice > 0) {//如果前日结算价和当前价格都>0,则计算涨跌
                        targeChange = target.curPrice - target.yesterBalancePrice;
                    }

                    if (sourceChange < targeChange) {
                        result = -1;
                    } else if (sourceChange > targeChange) {
                        result = 1;
                    }

                    break;
                case 3:        //按涨跌幅排序
                    float srcRate = 0;
                    // Percent change against the settlement price. Example: current 105 and
                    // settlement 100 give 5.0. Only a zero settlement price forces 0, so current 0
                    // with settlement 100 gives -100.
                    if (source.yesterBalancePrice != 0)
                    {
                        srcRate = source.curPrice - source.yesterBalancePrice;
                        srcRate = srcRate / source.yesterBalancePrice * 100;
                    }
                    float tarRate = 0;
                    if (target.yesterBalancePrice != 0)
                    {
                        tarRate = target.curPrice - target.yesterBalancePrice;
                        tarRate = tarRate / target.yesterBalancePrice * 100;
                    }
                    if (srcRate < tarRate) {
                        result = -1;
                    } else if (srcRate > tarRate) {
                        result = 1;
                    }
                    break;
                case 9:            //按手数排序
                    if (source.totalAmount < target.totalAmount) {
                        result = -1;
                    } else if (source.totalAmount > target.totalAmount) {
                        result = 1;
                    }
                    break;
                case 6:            //按金额排序
                    if (source.totalMoney < target.totalMoney) {
                        result = -1;
                    } else if (source.totalMoney > target.totalMoney) {
                        result = 1;
                    }
                    break;
                case 7:    //剩余委托量排序
                    if (source.consignRate < target.consignRate) {
                        result = -1;
                    } else if (source.consignRate > target.consignRate) {
                        result = 1;
                    }
                    break;
                case 5:    //按持仓比排序
                    if (source.amountRate < target.amountRate) {
                        result = -1;
                    } else if (source.amountRate > target.amountRate) {
                        result = 1;
                    }
                    break;
                default:
                    break;
            }
            // A non-zero isDescend flips the sign to reverse the order.
            return this.isDescend == 0 ? result : 0 - result;
        }
    }
}
