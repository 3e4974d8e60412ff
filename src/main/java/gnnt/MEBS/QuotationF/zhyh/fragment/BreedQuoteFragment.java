/*
 * Shows a ranked quotation table for up to three markets, with a market selector, a row of breed
 * tabs for each market and sortable column titles. Choosing a market rebuilds the title columns
 * and breed tabs and requests any market data still missing. Choosing a breed clears the rows and
 * sends a range request for the visible positions. Responses come through one listener registered
 * with the connection service and are dispatched by protocol: sort responses fill mSortList, which
 * the adapter renders, and breed responses are cached per market before the tabs are rebuilt.
 * Requests repeat on a Handler timer while the fragment is shown and stop when it is hidden or
 * stopped; per-market sort state, the last response date and time, and the scroll state are shared
 * by the listeners and the timer runnable.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.CommoditySearchActivity;
import gnnt.MEBS.QuotationF.zhyh.adapter.BreedQuoteAdapter;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MarketRadioGroup;
import gnnt.MEBS.QuotationF.zhyh.view.MultiQuoteView;
import gnnt.MEBS.QuotationF.zhyh.vo.BreedInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.SortType;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.BreedInfoRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.DateTimeRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.GetServiceNameRequest;
import gnnt.MEBS.QuotationF.zhyh.vo.request.SortNewRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.TradeSectionRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.BreedInfoResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.GetServiceNameResponse;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.SortNewResponseVO;
import gnnt.MEBS.TableListView.RowView;
import gnnt.MEBS.TableListView.TableListView;
import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BreedQuoteFragment extends BaseFragment implements View.OnClickListener {
  public static final String TAG = "BreedQuoteFragment";
  public static final int TITLE_TEXT_SIZE = 15;
  public static final int TITLE_SETTING_CODE = 1;
  public static final int SCROLL_MAX_POSITION = 8;
  public static final int BREED_TAB_MARGIN = 8;

  private MultiQuoteView mMultiQuoteView;
  private TableListView mQuotationListView;
  private ImageButton mImgBtnRefresh;
  private ImageButton mImgBtnSearch;
  private MarketRadioGroup mRgMarket;
  private RadioGroup mRgBreed;
  private HorizontalScrollView mScrollBreed;

  private LinearLayout mBreedSelectLayout;
  private QuotationManager mQuotationManager;
  /**
   * Sort state per market, keyed by hqMarketID. initMarketTab creates one entry for each kept
   * market, and the title, request and response code all read it back through the current market's
   * ID.
   */
  private HashMap<String, SortType> mSortTypes = new HashMap<>();
  /**
   * Breed lists cached by market ID once a breed response brings a non-empty list;
   * getMarketOtherData only asks for breeds when the current market has no cached entry.
   */
  private HashMap<String, List<BreedInfo>> mBreedInfoMap = new HashMap<>();

  /**
   * Date and time from the last response whose requestTypeFlag is 2. Both are sent with each range
   * request, and resetting both to zero makes the next flag-2 response fill rows by position
   * instead of matching them by commodity ID.
   */
  private int mPreAskDataDate = 0;
  private int mPreAskDataTime = 0;
  /**
   * Polling interval, read from preferences on each start. Above zero, the timer reposts itself
   * after this many milliseconds; Integer.MAX_VALUE sends one request without reposting; zero or
   * less sends one request and sets the service page to 0.
   */
  private int mAskDataForTimeSpace = 0;

  /**
   * Latest scroll state of the list. Range requests and sort responses are both ignored unless it
   * is idle, so rows are not replaced while the list is moving.
   */
  private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
  /**
   * Rows shown by the adapter, with one slot per ranked position; slots whose data has not arrived
   * yet hold null.
   */
  private List<SortNewResponseVO.Sort> mSortList = new ArrayList<>();
  private List<QuotationStartInfoVO.FrameMarketInfo> mMarketInfoList = new ArrayList<>();
  private QuotationConnectionService mConnectionService;
  /**
   * ID of the checked breed tab, taken from the tab's tag. -1 means no breed is selected, and
   * while it holds, range requests are not sent.
   */
  private int mCurBreedID = -1;
  private BreedQuoteAdapter mBreedQuoteAdapter;
  private QuotationStartInfoVO.FrameMarketInfo mCurMarketInfo;
  private Handler mHandler = new Handler();
  private GestureDetector mGestureDetector;
  private SharedPreferenceUtils mSharedUtil;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mConnectionService = QuotationConnectionService.getInstance();
    mSharedUtil = new SharedPreferenceUtils(getContext());
    mQuotationManager = QuotationManager.getInstance();

    // Drives taps on the search button through mGestureListener: a single tap opens search, and a
    // double tap asks for the server name.
    mGestureDetector = new GestureDetector(mContext, mGestureListener);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.hq_fragment_breedquote, container, false);

    RelativeLayout mTitleLayout = (RelativeLayout) rootView.findViewById(R.id.title_layout);
    mBreedSelectLayout = (LinearLayout) rootView.findViewById(R.id.market_select_layout);
    mImgBtnRefresh = (ImageButton) rootView.findViewById(R.id.imgBtn_multiquote_refresh);
    mImgBtnSearch = (ImageButton) rootView.findViewById(R.id.imgBtn_multiquote_search);

    mRgMarket = (MarketRadioGroup) rootView.findViewById(R.id.rg_multiquote_type);
    mRgMarket.setOnMarketChangedListener(onMarketChangeListener);
    mRgBreed = (RadioGroup) rootView.findViewById(R.id.rg_multiquote_market);
    mRgBreed.setOnCheckedChangeListener(onBreedChangedListener);
    mScrollBreed = (HorizontalScrollView) rootView.findViewById(R.id.scroll_multiquote_market);

    mImgBtnRefresh.setOnClickListener(this);
    mImgBtnSearch.setOnTouchListener(onTouchListener);

    mMultiQuoteView = (MultiQuoteView) rootView.findViewById(R.id.multiQuoteView);
    mQuotationListView = mMultiQuoteView.getQuotationListView();
    mBreedQuoteAdapter = new BreedQuoteAdapter(mContext);
    mMultiQuoteView.setAdapter(mBreedQuoteAdapter);
    mMultiQuoteView.addOnCustomScrollListener(onListScrollListener);
    mQuotationListView.setOnItemClickListener(onCommodityClickListener);

    // The adapter is given the same list object as mSortList, so rows change by editing mSortList
    // and then calling notifyDataSetChanged.
    mBreedQuoteAdapter.setCommodityTable(mConnectionService.getCommodityPropertyTable());
    mBreedQuoteAdapter.setSortList(mSortList);

    QuotationStartInfoVO.ChangeInfo changeInfo = QuotationManager.getInstance().
        getQuotationStartInfo().getChangeInfo();
    // A missing change info or a zero titleBg falls back to the theme colour.
    mTitleLayout.setBackgroundResource(changeInfo == null || changeInfo.titleBg == 0 ?
        R.color.hq_theme_color : changeInfo.titleBg);
    // Registered here so that responses arriving before onStart, such as breed info, still reach
    // this fragment. startRequestRunnable registers the listener again and stopRequestRunnable
    // removes it.
    mConnectionService.registerQuotationReceiveListener(quotationListener);
    initMarketTab();
    return rootView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    mConnectionService.unregisterQuotationReceiveListener(quotationListener);
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // A hidden fragment stops polling; becoming visible again refreshes the theme and restarts
    // requests.
    if (hidden) {
      stopRequestRunnable();
    } else {
      mMultiQuoteView.refreshTheme();

      startRequestRunnable();//无论listview的数据是否改变，都要刷新

      QuotationManager quotationManager = QuotationManager.getInstance();
      int jumpToDetailPage = quotationManager.getJumpToDetailPage();
      // The item click listener stores jumpToDetailPage 0 along with the market and commodity IDs.
      // While those are still set, showing this fragment opens that commodity's detail page again
      // in minute-line mode with no transition animation.
      if (jumpToDetailPage == 0) {
        String marketID = quotationManager.getJumpMarketId();
        String commodityID = quotationManager.getJumpCommodityId();
        if (!TextUtils.isEmpty(marketID) && !TextUtils.isEmpty(commodityID)) {
          Bundle b =
              CommodityDetailActivity.getIntentBundle(0, marketID, commodityID, E_KLineOrMin.MINLINE,
                  null, true);
          Intent intent = new Intent(mContext, CommodityDetailActivity.class);
          intent.putExtras(b);
          startActivity(intent);
          getActivity().overridePendingTransition(0, 0);
        }
      }
    }
  }

  @Override public void onStart() {
    super.onStart();
    // A fragment that is hidden when started does not poll here; it starts polling later, in
    // onHiddenChanged, when shown.
    if (!isHidden()) {
      mMultiQuoteView.refreshTheme();
      startRequestRunnable();
    }
  }

  @Override public void onStop() {
    super.onStop();
    stopRequestRunnable();
  }

  /** 初始化交易市场列表 ，默认选中第一个 */
  private void initMarketTab() {
    // Keeps at most the first three markets from the start info. If none are kept, no SortType
    // entries are made, and startRequestRunnable returns early because mMarketInfoList stays
    // empty.
    if (QuotationManager.getInstance().getQuotationStartInfo() != null) {
      List<QuotationStartInfoVO.FrameMarketInfo> marketInfoList =
          QuotationManager.getInstance().getQuotationStartInfo().getMarketList();
      if (marketInfoList != null) {

        //只取前3个
        for (int i = 0; i < 3 && i < marketInfoList.size(); i++) {
          mMarketInfoList.add(marketInfoList.get(i));
        }
      }
    }

    if (mMarketInfoList.size() > 0) {
      QuotationStartInfoVO.FrameMarketInfo frameMarketInfo;
      for (int i = 0; i < mMarketInfoList.size(); i++) {
        frameMarketInfo = mMarketInfoList.get(i);
        // Each kept market starts with a default SortType, so later lookups by hqMarketID find an
        // entry.
        mSortTypes.put(frameMarketInfo.hqMarketID, new SortType());
      }
      mRgMarket.setMarketList(mMarketInfoList, getString(R.string.hq_quotation));
      //默认选中第一个
      mRgMarket.checkRadioByMarketID(mMarketInfoList.get(0).hqMarketID);
    }
  }

  /** 初始化品种栏RadioGroup */
  private void initBreedTab(QuotationStartInfoVO.FrameMarketInfo marketInfo) {
    // Rebuilds the tabs from the cached breeds of this market. Rows are cleared first so that data
    // from the previous selection is not shown under the new tabs.
    if (marketInfo == null) return;

    mSortList.clear();
    mBreedQuoteAdapter.notifyDataSetChanged();
    mRgBreed.removeAllViews();
    mRgBreed.clearCheck();

    int margin = DisplayUtil.dip2px(mContext, BREED_TAB_MARGIN);
    List<BreedInfo> breedInfoList = mBreedInfoMap.get(marketInfo.hqMarketID);
    if (breedInfoList != null && breedInfoList.size() > 0) {
      for (int i = 0; i < breedInfoList.size(); i++) {
        BreedInfo breedInfo = breedInfoList.get(i);
        RadioButton radioButton = new RadioButton(mContext);
        // The view ID is the list index, which onBreedChangedListener uses to find the button in
        // the group; the real breed ID is kept in the tag.
        radioButton.setId(i);
        radioButton.setText(breedInfo.name);
        radioButton.setTag(Integer.valueOf(breedInfo.id));

        // A transparent drawable replaces the radio circle, so each tab shows only its text.
        Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        radioButton.setButtonDrawable(drawable);
        radioButton.setBackgroundResource(R.color.hq_transparent);
        radioButton.setTextColor(
            getResources().getColorStateList(R.color.hq_selector_rbtn_text_multiquote_market));
        radioButton.setPadding(margin, 0, margin, 0);

        RadioGroup.LayoutParams layoutParams =
            new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.MATCH_PARENT);
        mRgBreed.addView(radioButton, layoutParams);
      }

      if (mRgBreed.getChildCount() > 0) {
        final RadioButton rbChecked = (RadioButton) mRgBreed.getChildAt(0);
        // Checking the first tab fires onBreedChangedListener, which sets mCurBreedID and sends
        // the first range request for that breed.
        rbChecked.setChecked(true);
        // After layout, the strip is scrolled to centre the checked tab: with a left of 500, a tab
        // width of 80 and a scroll width of 400, x = 500 - (400 - 80) / 2 = 340. The listener
        // removes itself, so it runs once.
        mScrollBreed.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override public void onGlobalLayout() {
                int x = rbChecked.getLeft()
                    - (mScrollBreed.getWidth() - rbChecked.getWidth()) / 2;
                mScrollBreed.scrollTo(x, 0);
                mScrollBreed.getViewTreeObserver().removeGlobalOnLayoutListener(this);
              }
            });
      }
    }
  }

  //市场切换时调用
  private void initColumnTitle(QuotationStartInfoVO.FrameMarketInfo marketInfo) {
    // Builds the title row for a market. The column set is chosen by tradeType, and an arrow marks
    // the column that matches the market's stored sort tag.
    if (marketInfo == null) return;

    int[] columnTags;
    int tradeType = marketInfo.tradeType;
    SortType sortType = mSortTypes.get(marketInfo.hqMarketID);

    // tradeType 3, 1 and 4 each select their own column set; any other value uses
    // DEFAULT_MULTI_QUOTE_ITEMS.
    switch (tradeType) {
      case 3: //行情
        columnTags = TitleTagVO.DEFAULT_QUOTE_ITEMS;
        break;
      case 1://hq 发行
        columnTags = TitleTagVO.DEFAULT_ISSUE_ITEMS;
        break;
      case 4://hq 委托
        columnTags = TitleTagVO.DEFAULT_ORDER_ITEMS;
        break;
      default://hq 大宗
        columnTags = TitleTagVO.DEFAULT_MULTI_QUOTE_ITEMS;
    }

    final RowView rowView = mMultiQuoteView.getTitleView();
    String name = getString(R.string.hq_name_and_code);
    rowView.setColumnCount(columnTags.length);
    rowView.setHeadText(name, "");
    AdjustSizeTextView nameView = rowView.getNameView();
    nameView.setMaxTextSize(DisplayUtil.dip2px(mContext, TITLE_TEXT_SIZE));
    nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
    // The name column carries tag 102. The same value is compared with mSortTag below, and
    // onTitleClickListener reads it to look up a sort type.
    nameView.setTag(Integer.valueOf(102));
    nameView.setOnClickListener(onTitleClickListener);

    // Sequence 0 appends "↑" and 1 appends "↓"; any other value leaves the title without an arrow.
    if (102 == sortType.mSortTag) {
      if (sortType.mSequenceType == 0) {
        rowView.getNameView().setText(name + "↑");
      } else if (sortType.mSequenceType == 1) {
        rowView.getNameView().setText(name + "↓");
      }
    }

    for (int i = 0; i < columnTags.length; i++) {
      String text = getString(TitleTagVO.getResByTag(columnTags[i], tradeType));
      // Only the column whose tag equals mSortTag gets an arrow, so after a title click the arrow
      // moves to the clicked column.
      if (columnTags[i] == sortType.mSortTag) {
        if (sortType.mSequenceType == 0) {
          text += "↑";
        } else if (sortType.mSequenceType == 1) {
          text += "↓";
        }
      }
      TextView column = rowView.getColumnTextView(i);
      column.setTag(Integer.valueOf(columnTags[i]));
      column.setOnClickListener(onTitleClickListener);
      column.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
      column.setText(text);
      column.layout(column.getLeft(), column.getTop(), column.getRight(), column.getBottom());
    }

    // The adapter gets the same tag array, so each row's cells line up with the title columns.
    mBreedQuoteAdapter.setColumnTagArrays(columnTags);

    // The title row is handed to the list as its consult view only after a layout pass. The
    // listener is removed first, so this happens once per call.
    rowView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        rowView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        mQuotationListView.setConsultView(rowView);
      }
    });
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.imgBtn_multiquote_refresh) { //刷新
      // Refresh clears the rows, restarts requests and shows the progress dialog while the new
      // data is fetched.
      mSortList.clear();
      mBreedQuoteAdapter.notifyDataSetChanged();
      startRequestRunnable();
      showProgressDialogIfVisible();
    }
  }

  /**
   * nowVisible lets a caller start requests even while isVisible() is still false. Nothing happens
   * when no markets were loaded.
   */
  private void startRequestRunnable(boolean nowVisible) {
    if (mMarketInfoList.isEmpty()) {
      return;
    }
    if (isVisible() || nowVisible) {
      mConnectionService.registerQuotationReceiveListener(quotationListener);

      // Without a current market there is nothing to request yet, so only the dialog is shown;
      // otherwise the market data that is still missing is requested again.
      if (mCurMarketInfo == null) {
        showProgressDialog();
      } else {
        getMarketOtherData(mCurMarketInfo);
      }

      // Resetting date and time makes the next full response fill rows by position.
      mPreAskDataDate = 0;
      mPreAskDataTime = 0;

      mAskDataForTimeSpace = mSharedUtil.getAskDataForTimeSpace();
      // With a positive interval, the service page is set to -100 and the runnable is posted after
      // removing earlier posts, so only one timer chain runs. Otherwise the runnable runs at once.
      if (mAskDataForTimeSpace > 0) {
        mConnectionService.setCurPage(-100);
        mHandler.removeCallbacks(mAskDataOnTimerRunnable);
        mHandler.post(mAskDataOnTimerRunnable);
      } else {
        mAskDataOnTimerRunnable.run();
      }
    }
  }

  private void startRequestRunnable() {
    startRequestRunnable(false);
  }

  /**
   * Unregisters the listener and cancels any pending timer post. A page of 0, which the runnable
   * sets when the interval is zero or less, is switched to -100; other page values are left alone.
   */
  private void stopRequestRunnable() {
    mConnectionService.unregisterQuotationReceiveListener(quotationListener);
    mHandler.removeCallbacks(mAskDataOnTimerRunnable);
    int curPage = mConnectionService.getCurPage();
    if (curPage == 0) {
      mConnectionService.setCurPage(-100);
    }
  }

  /** 市场切换回调 */
  MarketRadioGroup.OnMarketChangeListener onMarketChangeListener =
      new MarketRadioGroup.OnMarketChangeListener() {
        @Override public void onMarketChanged(QuotationStartInfoVO.FrameMarketInfo marketInfo) {
          // The order matters. Title columns and adapter tags are set before the breed tabs,
          // because checking the first tab in initBreedTab already sends a range request. Missing
          // market data is requested last.
          mCurMarketInfo = marketInfo;
          showProgressDialogIfVisible();

          //初始化列数
          initColumnTitle(mCurMarketInfo);
          //初始化品种tab
          initBreedTab(mCurMarketInfo);
          mMultiQuoteView.restoreScrollStatus();

          //拉取主要市场数据
          getMarketOtherData(mCurMarketInfo);
        }
      };

  /**
   * Requests each piece of market data still missing from the service's market table: commodity
   * properties when no positive fetch date is stored, trade sections when the list is empty, and
   * server time when the date is not positive. If the market has no entry, all three are
   * requested.
   */
  private void getMarketOtherData(QuotationStartInfoVO.FrameMarketInfo marketInfo) {
    if (marketInfo == null) return;

    MarketDataVO marketData =
        (MarketDataVO) mConnectionService.getMarketDataTable().get(marketInfo.hqMarketID);
    //请求商品定义表
    if (marketData == null || marketData.preGetCommodityPropertyDate <= 0) {
      CommodityPropertyRequestVO requestVO = new CommodityPropertyRequestVO();
      requestVO.marketID = marketInfo.hqMarketID;
      requestVO.date = 0;
      requestVO.time = 0;
      mConnectionService.askForData(requestVO);
    }
    //请求交易时段
    if (marketData == null || marketData.tradeSectionList == null
        || marketData.tradeSectionList.size() <= 0) {
      TradeSectionRequestVO requestVO = new TradeSectionRequestVO();
      requestVO.marketID = marketInfo.hqMarketID;
      mConnectionService.askForData(requestVO);
    }

    //请求服务器当前时间
    if (marketData == null || marketData.date <= 0) {
      DateTimeRequestVO requestVO = new DateTimeRequestVO();
      requestVO.marketID = marketInfo.hqMarketID;
      mConnectionService.askForData(requestVO);
    }
    //请求品种信息
    List<BreedInfo> breedInfoList = mBreedInfoMap.get(marketInfo.hqMarketID);
    if (breedInfoList == null || breedInfoList.isEmpty()) {
      if (marketData != null) {
        BreedInfoRequestVO requestVO = new BreedInfoRequestVO();
        requestVO.tradeType = marketData.marketType;
        mConnectionService.askForData(requestVO);
      }
    }
  }

  /**
   * 品种列表选中回调
   */
  RadioGroup.OnCheckedChangeListener onBreedChangedListener = new RadioGroup.OnCheckedChangeListener() {
    @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
      // clearCheck reports -1, for which findViewById finds no child, so clearing the group
      // changes nothing here.
      View child = group.findViewById(checkedId);
      if (child == null) return;

      // The tag is the Integer breed ID set in initBreedTab.
      mCurBreedID = (Integer) child.getTag();

      mPreAskDataDate = 0;
      mPreAskDataTime = 0;
      mSortList.clear();
      mBreedQuoteAdapter.notifyDataSetChanged();

      // The request for the new breed goes out at once. Because the runnable removes pending posts
      // before rescheduling, the timer restarts from this call.
      mAskDataOnTimerRunnable.run();

      mMultiQuoteView.restoreScrollStatus();
      showProgressDialogIfVisible();
    }
  };

  AdapterView.OnItemClickListener onCommodityClickListener =
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
          // The position indexes mSortList directly, since the adapter renders that list; null
          // slots are rows still waiting for data.
          SortNewResponseVO.Sort sort = mSortList.get(i);
          //数据尚未返回的行
          if (sort == null) return;
          String marketID = sort.marketID;
          String commodityID = sort.commodityID;

          Bundle b =
              CommodityDetailActivity.getIntentBundle(0, marketID, commodityID, E_KLineOrMin.MINLINE,
                  null, true);
          Intent intent =
              new Intent(getActivity(), CommodityDetailActivity.class);
          intent.putExtras(b);
          startActivity(intent);

          QuotationManager quotationManager = QuotationManager.getInstance();
          // Stores the target so that showing this fragment again reopens this detail page, as
          // handled in onHiddenChanged.
          quotationManager.setJumpToDetailPage(0);
          quotationManager.setJumpMarketId(marketID);
          quotationManager.setJumpCommodityId(commodityID);
        }
      };

  View.OnClickListener onTitleClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      if (v.getTag() != null) {
        // The tag is the Integer set in initColumnTitle, read back through its string form.
        int tag = Integer.parseInt(v.getTag().toString());

        byte sortType = TitleTagVO.getSortTypeByTag(tag);
        // A negative sort type means the column cannot be sorted, so the click is ignored.
        if (sortType < 0) return;

        SortType type = mSortTypes.get(mCurMarketInfo.hqMarketID);
        // Clicking the current sort column toggles the sequence between 0 and 1; clicking another
        // column makes it the sort column, starting at sequence 0.
        if (sortType == type.mSortType) {
          //排序方式为升序
          if (type.mSequenceType == 0) {
            type.mSequenceType = 1;
          } else {
            type.mSequenceType = 0;
          }
        } else {
          type.mSortType = sortType;
          type.mSortTag = tag;
          type.mSequenceType = 0;
        }

        // Jumps to the top, redraws the arrows, and clears the rows with date and time reset, so
        // the reply to the new sort is placed by position.
        mQuotationListView.setSelection(0);
        //更新列表数据以及标题数据
        initColumnTitle(mCurMarketInfo);
        mPreAskDataDate = 0;
        mPreAskDataTime = 0;
        mSortList.clear();
        mBreedQuoteAdapter.notifyDataSetChanged();

        // The request goes out 100 ms later instead of at once; the runnable removes any pending
        // timer post before sending.
        mHandler.postDelayed(new Runnable() {
          @Override public void run() {
            mAskDataOnTimerRunnable.run();
          }
        }, 100);

        // The dialog is shown only when a breed is selected, because without one the runnable
        // sends nothing.
        if (mCurBreedID != -1) {
          showProgressDialogIfVisible();
        }
      }
    }
  };

  TableListView.OnCustomScrollListener onListScrollListener =
      new TableListView.OnCustomScrollListener() {
        @Override public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        }

        @Override public void onScrollStateChanged(AbsListView absListView, int i) {
          mScrollState = i;

          //滚动停止后重新请求可见区域的数据
          if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            showProgressDialogIfVisible();
            mPreAskDataDate = 0;
            mPreAskDataTime = 0;
            mAskDataOnTimerRunnable.run();
          }
        }

        @Override public void onHorizontalScroll(int scrollX) {
        }

        @Override public void onHorizontalScrollStop() {
          // receiveSortResponse skips notifying while a horizontal scroll is in progress, so rows
          // received during it are drawn here.
          mBreedQuoteAdapter.notifyDataSetChanged();
        }
      };

  QuotationConnectionService.OnQuotationReceiveListener quotationListener =
      new QuotationConnectionService.OnQuotationReceiveListener() {
        @Override public void onReceive(ResponseVO responseVO) {
          byte name = responseVO.getProtocolName();
          switch (name) {
            case 1:
              // Restarts only while resumed, so a response that arrives while stopped does not
              // restart the timer.
              if (isResumed()) {
                startRequestRunnable();
              }
              break;
            case 3:
              //请求品种的行情刷新数据
              mAskDataOnTimerRunnable.run();
              break;
            case 26:
              receiveSortResponse((SortNewResponseVO) responseVO);
              break;
            case 25:
              receiveBreedInfo((BreedInfoResponseVO) responseVO);
              break;
            case 22:
              // Reply to the request sent from onDoubleTap in mGestureListener.
              GetServiceNameResponse serviceNameResponse = (GetServiceNameResponse) responseVO;
              Toast.makeText(mContext,
                  "您当前连接服务器：" + serviceNameResponse.getServicerName(), Toast.LENGTH_SHORT).show();
          }
        }
      };

  private void receiveSortResponse(SortNewResponseVO responseVO) {
    List<SortNewResponseVO.Sort> sortList = responseVO.sortList;
    // Drops a response unless it matches the current market, breed, sort type and sequence and the
    // list is idle, so late replies to an earlier selection or sort never overwrite the current
    // rows.
    if (mCurMarketInfo == null
        || mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
        || !TextUtils.equals(mCurMarketInfo.hqMarketID, responseVO.marketID)
        || mCurBreedID != responseVO.breedID) {
      return;
    }

    SortType sortType = mSortTypes.get(mCurMarketInfo.hqMarketID);
    if (responseVO.sortType != sortType.mSortType
        || responseVO.sequenceType != sortType.mSequenceType) {
      return;
    }

    // Resizes the list to totalCount. For example, a total of 20 with 15 rows appends 5 null
    // placeholders, and a total of 10 trims the last 5.
    if (responseVO.totalCount > mSortList.size()) {
      while (responseVO.totalCount > mSortList.size()) {
        mSortList.add(null);
      }
    } else if (responseVO.totalCount < mSortList.size()) {
      while (responseVO.totalCount < mSortList.size()) {
        mSortList.remove(mSortList.size() - 1);
      }
    }

    GnntLog.i(TAG, "receive " + sortList.size() + " breedID:" + mCurBreedID
        + " start:" + responseVO.startNumber + " end:" + responseVO.endNumber);

    // For the first full response after a reset, rows are placed by position. startNumber is
    // 1-based, so a startNumber of 5 gives offset 4 and the first returned item goes to index 4;
    // copying stops at the first index outside the list.
    if (responseVO.requestTypeFlag == 2
        && mPreAskDataDate == 0 && mPreAskDataTime == 0) {//全部返回（首次）
      int offset = responseVO.startNumber - 1;
      for (int i = 0; i < sortList.size(); i++) {
        int index = i + offset;
        if (index < 0 || index >= mSortList.size()) {
          break;
        }
        mSortList.set(index, sortList.get(i));
      }
    } else {//按合约变化返回
      // Otherwise, each returned item replaces the row with the same commodityID. Items with no
      // matching row, and null slots, are skipped.
      for (SortNewResponseVO.Sort sort : sortList) {
        for (int i = 0; i < mSortList.size(); i++) {
          SortNewResponseVO.Sort item = mSortList.get(i);
          if (item == null) continue;
          if (TextUtils.equals(sort.commodityID, item.commodityID)) {
            mSortList.set(i, sort);
            break;
          }
        }
      }
    }

    //保存最后更新时间
    if (responseVO.requestTypeFlag == 2) {
      // Only responses with flag 2 update the date and time sent with the next request.
      mPreAskDataDate = responseVO.date;
      mPreAskDataTime = responseVO.time;
    }
    if (!mQuotationListView.isHorizontalScrolling()) {
      mBreedQuoteAdapter.notifyDataSetChanged();
    }
    // Closes the progress dialog once matching data has arrived.
    dismissDialog();
  }

  private void receiveBreedInfo(BreedInfoResponseVO responseVO) {
    // A non-empty breed list is cached under the current market. The tabs are rebuilt either way,
    // so an empty reply still rebuilds them from whatever is already cached.
    if (responseVO.breedInfoList != null && responseVO.breedInfoList.size() > 0) {
      mBreedInfoMap.put(mCurMarketInfo.hqMarketID, responseVO.breedInfoList);
    }

    initBreedTab(mCurMarketInfo);
  }

  private Runnable mAskDataOnTimerRunnable = new Runnable() {
    @Override public void run() {
      // Sends one range request for the visible positions, then reschedules itself according to
      // mAskDataForTimeSpace. Removing pending posts first keeps a single timer chain, however
      // often the runnable is called directly.
      mHandler.removeCallbacks(mAskDataOnTimerRunnable);

      // Sends only with a market and a breed selected, the fragment visible and the list idle; the
      // rescheduling below runs even when these checks fail.
      if (mCurMarketInfo != null && mCurBreedID != -1 && isVisible()
          && mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
        int firstVisiblePosition;
        int lastVisiblePosition;
        // An empty adapter has no visible positions yet, so positions 0 to 14 are requested.
        if (mBreedQuoteAdapter.getCount() == 0) {
          firstVisiblePosition = 0;
          lastVisiblePosition = 14;
        } else {
          firstVisiblePosition = mQuotationListView.getFirstVisiblePosition();
          lastVisiblePosition = mQuotationListView.getLastVisiblePosition();
        }

        if (lastVisiblePosition < firstVisiblePosition) return;//容错

        SortType sortType = mSortTypes.get(mCurMarketInfo.hqMarketID);
        //请求第N到第M位商品的数据
        SortNewRequestVO requestVO = new SortNewRequestVO();
        requestVO.marketID = mCurMarketInfo.hqMarketID;
        requestVO.breedID = mCurBreedID;
        // List positions are 0-based and request numbers 1-based: visible rows 3 to 10 give
        // startNum 4 and endNum 11.
        requestVO.startNum = firstVisiblePosition + 1;
        requestVO.endNum = lastVisiblePosition + 1;
        requestVO.sortType = sortType.mSortType;
        requestVO.sequenceType = sortType.mSequenceType;
        requestVO.date = mPreAskDataDate;
        requestVO.time = mPreAskDataTime;
        mConnectionService.askForData(requestVO);

        GnntLog.i(TAG, "request " + firstVisiblePosition + "-" + lastVisiblePosition);
      }

      // Integer.MAX_VALUE fits neither branch, so it stops the chain without changing the page.
      if (mAskDataForTimeSpace > 0 && mAskDataForTimeSpace != Integer.MAX_VALUE) {
        mHandler.postDelayed(mAskDataOnTimerRunnable, mAskDataForTimeSpace);
      } else if (mAskDataForTimeSpace <= 0) {//小于等于0的时候
        mConnectionService.setCurPage(0);
      }
    }
  };

  public GestureDetector.SimpleOnGestureListener mGestureListener =
      new GestureDetector.SimpleOnGestureListener() {
        @Override public boolean onSingleTapUp(MotionEvent e) {
          // The search page opens only after 300 ms, so that a second tap can still cancel it.
          mHandler.removeCallbacks(jumpToSearchRunnable);
          mHandler.postDelayed(jumpToSearchRunnable, 300);
          return true;
        }

        @Override public boolean onDoubleTap(MotionEvent e) {
          // The first tap of a double tap has already posted the search runnable, so it is removed
          // here. The server's reply is shown as a toast by quotationListener.
          mHandler.removeCallbacks(jumpToSearchRunnable);

          GetServiceNameRequest request = new GetServiceNameRequest();
          mConnectionService.askForData(request);
          return true;
        }
      };

  Runnable jumpToSearchRunnable = new Runnable() {
    @Override public void run() {
      Intent intent = CommoditySearchActivity.getStartIntent(mContext, 0);
      startActivity(intent);
    }
  };

  View.OnTouchListener onTouchListener = new View.OnTouchListener() {
    @Override public boolean onTouch(View v, MotionEvent event) {
      // Raw touches on the search button are passed to the gesture detector, and its result
      // decides whether the event is consumed.
      return mGestureDetector.onTouchEvent(event);
    }
  };
}
