/*
 * Runs a commodity search screen. While the input box is empty, the list shows saved search
 * history. Each edit stores the key and restarts loader 0, whose SearchLoader filters a copy of
 * the commodity property table in the background by commodity ID or pinyin, ignoring case.
 * onLoadFinished then swaps the list over to the search adapter, or restarts the loader if the key
 * changed in the meantime. Tapping an item opens CommodityDetailActivity on the minute line,
 * records and saves the history entry, closes this screen and leaves the jump target in
 * QuotationManager. The add button on a search row toggles that commodity in the saved favourites
 * and in mMyCommodityPropertySet, a set the search adapter also reads.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.adapter.CommodityHistoryAdapter;
import gnnt.MEBS.QuotationF.zhyh.adapter.CommoditySearchAdapter;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SearchHistoryUtils;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.vo.SearchHistory;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 品种搜索页面
 */
public class CommoditySearchActivity extends BaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<List<CommodityPropertyResponseVO
        .CommodityProperty>>
{

    // 键盘上的清除按钮
    private ImageButton mImgBtnClear;
    // 输入键盘右边的关闭搜索按钮
    private TextView mTvClose;
    // 搜索关键字的输入框
    private EditText mEdtKey;
    // 清除历史搜索按钮
    private TextView mTvClearHistory;
    // 搜索列表的空布局
    private TextView mTvEmpty;
    // 搜索列表的控件
    private ListView mLvCommodity;
    // 历史搜索记录的适配器
    private CommodityHistoryAdapter mHistoryAdapter;
    // 搜索关键字的适配器
    private CommoditySearchAdapter mSearchAdapter;
    // 用于获取当前推送过来的品种数据
    private QuotationConnectionService mConnectionService;
    // 从哪个页面跳转到此页面的标识
    private int mJumpPage;
    // 历史搜索记录工具类
    private SearchHistoryUtils mSearchHistoryUtils;
    // SharedPreference工具类
    private SharedPreferenceUtils mShareUtil;
    // 当前搜索的关键字
    private String mSearchKey;
    // 当前的全部要搜索的数据
    private Collection<CommodityPropertyResponseVO.CommodityProperty> mData;
    /**
     * Used only to look up a market's trade type when a commodity is added to the favourites.
     */
    private QuotationManager mQuotationManager;
    /**
     * All loader calls in this screen use id 0, so each restart replaces the single SearchLoader.
     */
    private LoaderManager mLoaderManager;
    // 自选商品数据集合
    private Set<CommodityPropertyResponseVO.CommodityProperty> mMyCommodityPropertySet;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hq_activity_commodity_search);


        mSearchHistoryUtils = new SearchHistoryUtils(this);
        mShareUtil = new SharedPreferenceUtils(this);
        mQuotationManager = QuotationManager.getInstance();
        mConnectionService = QuotationConnectionService.getInstance();
        mLoaderManager = getSupportLoaderManager();
        // This runs before initData, so the first loader is built with a null list and a null key;
        // its onStartLoading loads nothing until a keystroke restarts it.
        mLoaderManager.initLoader(0, null, this);
        // Must run before initView, which hands mMyCommodityPropertySet to the search adapter.
        initData();
        initView();
    }

    private void initData()
    {
        Intent intent = getIntent();
        // Falls back to -100 when the extra is missing; getStartIntent always sets it.
        mJumpPage = intent.getIntExtra("jumpPage", -100);

        mSearchKey = null;
        //noinspection unchecked
        Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> commodityPropertyTable = mConnectionService.getCommodityPropertyTable();
        // A view over the table's values rather than a snapshot; SearchLoader copies it into a
        // list before iterating, so later pushes to the table are seen by the next search.
        mData = commodityPropertyTable.values();

        // Resolves each saved favourite to its property object so the adapter and the add toggle
        // can test membership directly. Entries with no list, no ID list or no matching table
        // entry are skipped.
        mMyCommodityPropertySet = new HashSet<>();
        List<MyCommodityVO> myCommodityVOList = mShareUtil.getMyCommodityVOList();
        // With no saved favourites the set stays empty and the loops below are skipped.
        if (myCommodityVOList == null)
            return;
        for (MyCommodityVO vo : myCommodityVOList)
        {
            List<MyCommodityVO.MyCommodityMarket> marketList = vo.marketList;
            if (marketList == null)
                continue;
            for (MyCommodityVO.MyCommodityMarket market : marketList)
            {
                String marketId = market.marketId;
                List<String> commodityIdList = market.commodityIdList;
                if (market.commodityIdList == null)
                    continue;
                for (String commodityId : commodityIdList)
                {
                    // Looks up the table by the pair of market ID and commodity ID.
                    CommodityPropertyResponseVO.CommodityProperty property = commodityPropertyTable.get(new CommodityInfo(marketId, commodityId));
                    if (property == null)
                        continue;
                    mMyCommodityPropertySet.add(property);
                }
            }
        }
    }

    private void initView()
    {
        // 标题的背景色修改
        View view = findViewById(R.id.title_layout);
        QuotationStartInfoVO.ChangeInfo changeInfo = QuotationManager.getInstance().getQuotationStartInfo().getChangeInfo();
        // The title background is replaced only when a non-zero resource ID is configured.
        if (changeInfo != null && changeInfo.titleBg != 0)
        {
            view.setBackgroundResource(changeInfo.titleBg);
        }
        // 一些基本控件的初始化
        mEdtKey = (EditText) findViewById(R.id.edt_search_key);
        mImgBtnClear = (ImageButton) findViewById(R.id.imgBtn_search_clear);
        mTvClose = (TextView) findViewById(R.id.tv_search_close);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mLvCommodity = (ListView) findViewById(R.id.list_search_commodity);
        mTvClearHistory = (TextView) findViewById(R.id.tv_search_clear_history);

        // 设置监听
        mEdtKey.addTextChangedListener(onTextChangeListener);
        mImgBtnClear.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        mTvClearHistory.setOnClickListener(this);


        // 初始化适配器
        mSearchAdapter = new CommoditySearchAdapter(this);
        mSearchAdapter.setMyCommoditySet(mMyCommodityPropertySet);
        mSearchAdapter.setOnItemAddClickListener(onSearchItemAddClickListener);

        mHistoryAdapter = new CommodityHistoryAdapter(this);
        mHistoryAdapter.setDataList(mSearchHistoryUtils.getHistoryList());
        // Hides the clear-history button when there is no history to clear.
        if (mHistoryAdapter.getCount() == 0)
        {
            mTvClearHistory.setVisibility(View.GONE);
        }
        // The list starts on the history adapter; the adapter's type is later used to decide which
        // data a tap refers to.
        mLvCommodity.setAdapter(mHistoryAdapter);
        mLvCommodity.setEmptyView(mTvEmpty);
        mLvCommodity.setOnItemClickListener(onItemClickListener);
        // setEmptyView can show the empty label at once for an empty history, so it is hidden here
        // and stays hidden until a search returns nothing.
        mTvEmpty.setVisibility(View.GONE);
    }

    CommoditySearchAdapter.OnSearchItemAddClickListener onSearchItemAddClickListener = new CommoditySearchAdapter
            .OnSearchItemAddClickListener()
    {
        @Override
        public void onItemAddClick(int position)
        {

            // Toggles the tapped search row: a commodity already in the set is removed from
            // storage and the set, otherwise it is added.
            CommodityPropertyResponseVO.CommodityProperty commodityProperty = (CommodityPropertyResponseVO.CommodityProperty) mSearchAdapter.getItem(position);
            if (mMyCommodityPropertySet.contains(commodityProperty))
            {
                mShareUtil.deleteMyCommodity(commodityProperty.marketID, commodityProperty.commodityID);
                //noinspection SuspiciousMethodCalls
                mMyCommodityPropertySet.remove(commodityProperty);
                mSearchAdapter.notifyDataSetChanged();
            } else
            {
                // The market's trade type is required to store a favourite, so an unknown market
                // ends with a failure toast and no change.
                QuotationStartInfoVO.FrameMarketInfo marketInfo = mQuotationManager.getMarketInfoById(commodityProperty.marketID);
                if (marketInfo == null)
                {
                    showToast(R.string.hq_detail_hint_add_commodity_false);
                    return;
                }
                // The result is a string resource ID that is shown as a toast in every case; the
                // set is updated only for the success message, so a failed add leaves the row
                // unchanged.
                int result = mShareUtil.addMyCommodity(marketInfo.tradeType, commodityProperty.marketID, commodityProperty.commodityID);
                showToast(result);
                if (result == R.string.hq_my_commodity_add_success)
                {
                    mMyCommodityPropertySet.add(commodityProperty);
                    mSearchAdapter.notifyDataSetChanged();
                }

            }
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Which list is showing is inferred from the adapter currently attached, because both
            // adapters share one ListView.
            Hashtable<String, MarketDataVO> marketDataTable = mConnectionService.getMarketDataTable();
            String marketId = null;
            String commodityId = null;
            if (mLvCommodity.getAdapter() instanceof CommoditySearchAdapter)
            {
                CommodityPropertyResponseVO.CommodityProperty commodityProperty = (CommodityPropertyResponseVO.CommodityProperty)
                        mSearchAdapter.getItem
                                (position);
                // May be null when no market data has been pushed yet; the history entry is then
                // saved without a market name.
                MarketDataVO marketDataVO = marketDataTable.get(commodityProperty.marketID);
                marketId = commodityProperty.marketID;
                commodityId = commodityProperty.commodityID;
                Bundle bundle = CommodityDetailActivity.getIntentBundle(mJumpPage, marketId,
                        commodityId,
                        E_KLineOrMin.MINLINE,
                        null, true);
                Intent intent = new Intent(CommoditySearchActivity.this, CommodityDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                SearchHistory searchHistory = new SearchHistory();
                searchHistory.marketId = marketId;
                searchHistory.commodityId = commodityId;
                searchHistory.commodityName = commodityProperty.commodityName;
                if (marketDataVO != null)
                {
                    searchHistory.marketName = marketDataVO.marketName;
                }
                // Selections from search results are turned into new history entries; the history
                // branch below adds the tapped entry again.
                mSearchHistoryUtils.addHistory(searchHistory);
            } else if (mLvCommodity.getAdapter() instanceof CommodityHistoryAdapter)
            {
                SearchHistory searchHistory = (SearchHistory) mHistoryAdapter.getItem
                        (position);
                marketId = searchHistory.marketId;
                commodityId = searchHistory.commodityId;
                Bundle bundle = CommodityDetailActivity.getIntentBundle(mJumpPage, searchHistory.marketId,
                        searchHistory.commodityId,
                        E_KLineOrMin.MINLINE,
                        null, true);
                Intent intent = new Intent(CommoditySearchActivity.this, CommodityDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                mSearchHistoryUtils.addHistory(searchHistory);
            }
            // Persists the history for both branches before the screen closes.
            mSearchHistoryUtils.saveHistory();
            hideInputMethod();
            finish();
            // The jump target is stored after finish(); if the attached adapter matches neither
            // branch, the IDs stay null.
            QuotationManager instance = QuotationManager.getInstance();
            instance.setJumpToDetailPage(mJumpPage);
            instance.setJumpMarketId(marketId);
            instance.setJumpCommodityId(commodityId);
        }
    };
    /**
     * 输入搜索时的EditText对应的监听
     */
    TextWatcher onTextChangeListener = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {

            // A non-empty key starts a new search only when there is data to search; otherwise the
            // history list stays in place.
            if (s.length() > 0)
            {
                mImgBtnClear.setVisibility(View.VISIBLE);
                mSearchKey = s.toString();
                if (mData != null && mData.size() > 0)
                    mLoaderManager.restartLoader(0, null, CommoditySearchActivity.this);

                mTvClearHistory.setVisibility(View.GONE);
            } else
            {
                // Clearing the text drops the results and switches back to history. A search still
                // running then finishes with a non-matching key and is handled in onLoadFinished.
                mSearchKey = null;
                mLvCommodity.setAdapter(mHistoryAdapter);
                mSearchAdapter.setDataList(null);
                if (mHistoryAdapter.getCount() > 0)
                    mTvClearHistory.setVisibility(View.VISIBLE);
                mTvEmpty.setVisibility(View.GONE);
                mImgBtnClear.setVisibility(View.INVISIBLE);

            }
        }
    };

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.imgBtn_search_clear)
        {
            // Setting empty text fires afterTextChanged, which restores the history view.
            mEdtKey.setText("");
        } else if (id == R.id.tv_search_close)
        {
            hideInputMethod();
            finish();
        } else if (id == R.id.tv_search_clear_history)
        {
            // Besides clearing the history, both the clear button and the empty label are hidden,
            // so an empty history shows nothing.
            mSearchHistoryUtils.cleanHistory();
            mHistoryAdapter.notifyDataSetChanged();
            mTvClearHistory.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public Loader<List<CommodityPropertyResponseVO.CommodityProperty>> onCreateLoader(final int id, final Bundle args)
    {
        // The loader captures the key at creation time, and onLoadFinished compares it with the
        // current key.
        return new SearchLoader(this, mData, mSearchKey);
    }

    @Override
    public void onLoadFinished(final Loader<List<CommodityPropertyResponseVO.CommodityProperty>> loader, final List<CommodityPropertyResponseVO
            .CommodityProperty> data)
    {
        SearchLoader searchLoader = (SearchLoader) loader;
        // Drops stale results. Typing "C" and then "CU" restarts the loader, but if the "C" result
        // is still delivered, its key no longer equals "CU", so the loader restarts with "CU". If
        // the text was cleared instead, the restart carries a null key, which does not load, so
        // the history stays visible.
        if (TextUtils.equals(searchLoader.key, mSearchKey))
        {
            mSearchAdapter.setDataList(data);

            // The first matching result swaps the ListView from history to search results; later
            // results only refresh the adapter in place.
            if (mLvCommodity.getAdapter() instanceof CommodityHistoryAdapter)
            {
                mLvCommodity.setAdapter(mSearchAdapter);
            } else
            {
                mSearchAdapter.notifyDataSetChanged();
            }
        } else
        {
            // Restarting builds a new SearchLoader through onCreateLoader using the current
            // mSearchKey.
            mLoaderManager.restartLoader(0, null, this);
        }

    }

    @Override
    public void onLoaderReset(final Loader<List<CommodityPropertyResponseVO.CommodityProperty>> loader)
    {

    }

    /**
     * 隐藏输入键盘
     */
    private void hideInputMethod()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder iBinder = mEdtKey.getWindowToken();
        // Skips hiding when the input box has no window token or the service is unavailable.
        if (iBinder != null && imm != null)
        {
            imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Filters the commodity collection for one fixed key on a background thread and caches the
     * last result so it can be delivered again when the loader restarts.
     */
    static class SearchLoader extends AsyncTaskLoader<List<CommodityPropertyResponseVO.CommodityProperty>>
    {
        private List<CommodityPropertyResponseVO.CommodityProperty> resultList;

        private Collection<CommodityPropertyResponseVO.CommodityProperty> commodityList;
        /**
         * Public so onLoadFinished can tell which key a result belongs to.
         */
        public String key;

        public SearchLoader(final Context context, final Collection<CommodityPropertyResponseVO.CommodityProperty> commodityList, final String key)
        {
            super(context);
            this.commodityList = commodityList;
            this.key = key;
        }

        @Override
        public List<CommodityPropertyResponseVO.CommodityProperty> loadInBackground()
        {
            // A local list that shadows the cached field; deliverResult stores it in the field
            // afterwards.
            List<CommodityPropertyResponseVO.CommodityProperty> resultList = new ArrayList<>();
            // An empty key or a missing collection yields an empty list, not null.
            if (TextUtils.isEmpty(key) || commodityList == null)
                return resultList;
            Locale locale = Locale.getDefault();
            // 大写后的关键字只在本地使用，key 需保持原样以便与当前搜索关键字比较
            String upperKey = key.toUpperCase(locale);
            // Iterates over a copy so the live table view is not walked while it may change.
            for (CommodityPropertyResponseVO.CommodityProperty commodityProperty : new ArrayList<>(commodityList))
            {
                // A commodity matches when its ID contains the key, ignoring case. For example,
                // the key "cu" becomes "CU" and matches the ID "CU01". Only when the ID misses are
                // the pinyin entries checked, and the first hit ends that check.
                String commodityCode = commodityProperty.commodityID;
                String upperCase = commodityCode.toUpperCase(locale);
                boolean isContains = upperCase.contains(upperKey);
                if (!isContains)
                {
                    for (int i = 0; i < commodityProperty.pinyinList.size(); i++)
                    {
                        String pinyin = commodityProperty.pinyinList.get(i);
                        String upperPinyin = pinyin.toUpperCase(locale);
                        if (upperPinyin.contains(upperKey))
                        {
                            isContains = true;
                            break;
                        }
                    }
                }
                if (isContains)
                    resultList.add(commodityProperty);
            }
            return resultList;
        }

        @Override
        public void deliverResult(final List<CommodityPropertyResponseVO.CommodityProperty> data)
        {
            // The result is cached even while the loader is stopped; it is delivered only while
            // started, and onStartLoading sends it later.
            resultList = data;
            if (isStarted())
            {
                super.deliverResult(data);
            }
        }

        @Override
        protected void onStopLoading()
        {
            super.onStopLoading();
            // Stopping also cancels an unfinished background filter.
            cancelLoad();
        }

        @Override
        protected void onStartLoading()
        {
            // A cached result is delivered again without filtering; with no cache, a load starts
            // only for a non-empty key.
            if (resultList != null)
            {
                deliverResult(resultList);
            } else if (!TextUtils.isEmpty(key))
            {
                forceLoad();
            }
        }
    }

    /**
     * 启动此Activity的方法
     */
    public static Intent getStartIntent(Context context, int jumpPage)
    {
        // Puts the jumpPage extra that initData reads and later passes on to the detail page and
        // QuotationManager.
        Intent intent = new Intent(context, CommoditySearchActivity.class);
        intent.putExtra("jumpPage", jumpPage);
        return intent;
    }
}
