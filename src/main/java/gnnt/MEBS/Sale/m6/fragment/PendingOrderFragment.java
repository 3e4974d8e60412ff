/*
 * Shows the pending buy or sell listings of one commodity, lets the user take a listing through a
 * popup and a confirm dialog, and shows a price-history chart that is cached on disk. Every server
 * call is wrapped in a CommunicateTask and queued on MemoryData, and every reply comes back
 * through onReceiveRepVOListener, which branches on the reply type. The row window (mStartNo,
 * mEndNo, mSnapshotTime) is shared by user page loads, scroll handling and a background polling
 * thread. That thread is created on the first pending-order reply and is then paused and restored
 * around scrolling, hiding, lifecycle pauses and page loads.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.Config;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.QuotationSerialization;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.CommodityHistoryPriceQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.PendingOrderQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityHistoryPriceQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingOrderQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.Widget.QuotationView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 挂单列表
 */
public class PendingOrderFragment extends BaseFragment {
    /**
     * INITIALIZE and LOAD_MORE serve two roles: they are the request type in updatePendingData and
     * the task tag echoed back in the reply. The reply handler uses the echoed tag to tell
     * user-driven page loads apart from polling replies.
     */
    private static final String INITIALIZE = "initialize"; //初始化
    private static final String LOAD_MORE = "load_more"; //加载更多
    /**
     * REFRESH_CUR re-queries the current window without moving it and without pausing the polling
     * thread.
     */
    private static final String REFRESH_CUR = "refresh_cur"; //刷新当前页
    /**
     * The LOAD_MORE arithmetic in updatePendingData uses a literal 20, which matches this value.
     */
    private static final int PAGE_NUM = 20;                     //每页记录条数
    /**
     * Any tag other than TAG_BUY is handled as the sell side, both in queries and when placing a
     * pick order.
     */
    public static final String TAG_BUY = "PendingOrderFragment_Buy"; //挂买单
    public static final String TAG_SELL = "PendingOrderFragment_Sell"; //挂卖单
    /**
     * saveHistoryPrice trims the cached list to this size. queryHistoryPrice asks the server for
     * the same count as a literal 367.
     */
    private static final int QUOTATION_MAX_NUM = 367;            //行情缓存最大条数 （一年）

    private String mTag;                                 //标志 （挂买单或者挂卖单）
    private String mCommodityID;
    private View mConfirmView;                           //摘单确认对话框View
    /**
     * The row window is 1-based, and the reply handler maps row n to list index n - 1. The
     * defaults request rows 1 through 20, which is one PAGE_NUM page.
     */
    private int mStartNo = 1;                            //查询起始位置
    private int mEndNo = PAGE_NUM;                       //查询结束位置
    /**
     * Both fields are written on every onScroll callback and read by calculateStartAndEndNO when
     * scrolling stops or after a reply changes the list.
     */
    private int mVisibleItemCount;                       //ListView中的item可见个数
    private int mFirstVisibleItem;                       //ListView中可见的第一个item的position
    /**
     * Replies are dropped while mIsScrolling is set. mIsOnInitOrLoading is set by any request
     * other than REFRESH_CUR and is cleared in the reply handler once that load's reply is
     * applied.
     */
    private boolean mIsScrolling, mIsOnInitOrLoading;    //是否滑动中  是否正在初始化或加载更多
    /**
     * Taken from a changed reply and sent with the next request. It is reset to null whenever the
     * window moves.
     */
    private String mSnapshotTime;                        //快照时间
    private PullToRefreshListView mLvPendingInfo;        //挂单列表
    private LinearLayout mLlEmpty;                       //空View
    private CommodityListAdapter mAdapter;               //挂单列表适配器
    /**
     * Stays null until the first pending-order reply arrives. Every pause or restore call
     * elsewhere checks for null first.
     */
    private PendingOrderQueryThread mPendingOrderQueryThread;    //挂单查询线程
    /**
     * Built once, on the first valid submit, and reused for later submits together with
     * mConfirmView.
     */
    private Dialog mDialogConfirm;                       //确认摘单Dialog
    private PopupWindow mPopupWindow;                    //摘单确认PopupWindow

    private ImageButton mImgBtnHistoryQuotation;         //历史行情展开、关闭按钮
    private LinearLayout mLlHistoryQuotation;            //历史行情面板
    private RadioGroup mRgTimeRange;                     //历史行情时间区间选择

    /**
     * null means history has not been loaded for the current commodity. An empty list means a load
     * was attempted and found nothing. showCommodity resets it to null.
     */
    private List<QuotationView.Quotation> mQuotationList;//（本地）缓存的历史行情列表
    private QuotationView mQuotationView;                //显示历史行情的行情控件

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from newInstance. Without them mTag stays null, which is handled as
        // the sell side.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTag = bundle.getString("tag");
            mCommodityID = bundle.getString("commodityID");
        }
    }

    /**
     * Pass TAG_BUY or TAG_SELL as tag. The fragment reads both values back in onCreate.
     */
    public static PendingOrderFragment newInstance(String tag, String commodityID) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putString("commodityID", commodityID);
        PendingOrderFragment fragment = new PendingOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_pending_order, container, false);
        mLvPendingInfo = (PullToRefreshListView) view.findViewById(R.id.lv_pending_info);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLlHistoryQuotation = (LinearLayout) view.findViewById(R.id.ll_history_quotation);
        mRgTimeRange = (RadioGroup) view.findViewById(R.id.rg_time_range);
        mImgBtnHistoryQuotation = (ImageButton) view.findViewById(R.id.imgBtn_history_quotation);
        mQuotationView = (QuotationView) view.findViewById(R.id.quotation_view);

        // The listener filters mQuotationList by the chosen range and feeds the result to the
        // chart.
        mRgTimeRange.setOnCheckedChangeListener(onCheckedChangeListener);
        mImgBtnHistoryQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the panel is hidden, queryHistoryPrice decides whether to load data or
                // just show the panel. While it is shown, the button only collapses it.
                if (mLlHistoryQuotation.getVisibility() == View.GONE) {
                    queryHistoryPrice(0);
                } else {
                    mLlHistoryQuotation.setVisibility(View.GONE);
                    mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_open);
                }
            }
        });

        // BOTH enables pull-down to reload from the first row and pull-up to extend the window.
        mLvPendingInfo.setMode(PullToRefreshBase.Mode.BOTH);
        mLvPendingInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Dialog type 2 is used for both pull gestures. The tag lets the reply get through
                // the filter even while a load is in progress.
                updatePendingData(2, INITIALIZE, INITIALIZE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                updatePendingData(2, LOAD_MORE, LOAD_MORE);
            }
        });

        //滑动停止后开始下次查询
        mLvPendingInfo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Polling is paused while the list moves, and mIsScrolling makes the handler drop
                // any reply that arrives mid-scroll, so rows are not rewritten under the finger.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) { //开始滑动（触摸滑动或惯性滑动）
                    if (mPendingOrderQueryThread != null) {
                        mPendingOrderQueryThread.pause();
                    }
                    mIsScrolling = true;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { //停止滑动
                    // When scrolling stops, the window is recomputed around the visible rows and
                    // re-queried at once, and then periodic polling resumes.
                    calculateStartAndEndNO();
                    updatePendingData(2, REFRESH_CUR, null);
                    if (mPendingOrderQueryThread != null) {
                        mPendingOrderQueryThread.restore();
                    }
                    mIsScrolling = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_pending_order);
        mLvPendingInfo.setAdapter(mAdapter);

        // The listener is registered before the first request so that its reply is delivered here.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        //初始化数据
        updatePendingData(0, REFRESH_CUR, null);
        return view;
    }

    /**
     * 根据ListView中可见的第一个item的position和可见个数计算开始位置和结束位置
     */
    private void calculateStartAndEndNO() {
        // The snapshot belongs to the old window, so it is dropped when the window moves.
        mSnapshotTime = null;
        // Example: first visible item 10, 8 visible, 30 rows loaded gives start 9 and end 17. With
        // first visible 0 the start is clamped to 1.
        mStartNo = Math.max(mFirstVisibleItem - 1, 1);
        mEndNo = mStartNo + mVisibleItemCount;
        int maxEndNO = mAdapter.getDataList().size();
        if (mEndNo > maxEndNO) {
            mEndNo = maxEndNO;
        }

        // The end is raised so a short list still asks for a full screen. Example: 5 rows loaded
        // and 8 visible clips the end to 5, and this raises it to 8.
        if (mEndNo < mVisibleItemCount) {
            mEndNo = mVisibleItemCount;
        }
    }

    /**
     * Builds and queues a pending-order query for the current side and window. dialogType is
     * passed to CommunicateTask. tag comes back with the reply and decides whether the reply
     * passes the in-progress filter.
     */
    private void updatePendingData(int dialogType, String type, String tag) {
        // A page load pauses polling so its window cannot be overwritten. The reply handler
        // restores polling once the load's reply is applied.
        if (!REFRESH_CUR.equals(type)) {
            if (mPendingOrderQueryThread != null) {
                mPendingOrderQueryThread.pause();
            }
            if (INITIALIZE.equals(type)) {
                mStartNo = 1;
                mEndNo = PAGE_NUM;
                mSnapshotTime = null;
            } else if (LOAD_MORE.equals(type)) {
                // Example: an end of 20 gives rows 21 to 40. An end of 35 (not a page boundary)
                // gives start 36 and end ((35 / 20) + 2) * 20 = 60.
                mStartNo = mEndNo + 1;
                if (mEndNo % 20 != 0) {
                    mEndNo = ((mEndNo / 20) + 2) * 20;
                } else {
                    mEndNo += 20;
                }
                mSnapshotTime = null;
            }
            mIsOnInitOrLoading = true;
        }
        PendingOrderQueryReqVO pendingOrderQueryReqVO = new PendingOrderQueryReqVO();
        pendingOrderQueryReqVO.setCommodityID(mCommodityID);
        // The query side is 1 for TAG_BUY and 2 otherwise. executeOrder sends the opposite value
        // when picking.
        if (TAG_BUY.equals(mTag)) {
            pendingOrderQueryReqVO.setBuySell(1);
        } else {
            pendingOrderQueryReqVO.setBuySell(2);
        }
        pendingOrderQueryReqVO.setSnapshotTime(mSnapshotTime);
        pendingOrderQueryReqVO.setStartNo(mStartNo);
        pendingOrderQueryReqVO.setEndNo(mEndNo);

        // The task is queued on MemoryData. Its reply reaches onReceiveRepVOListener through the
        // listener set in onCreateView.
        CommunicateTask communicateTask = new CommunicateTask(this, pendingOrderQueryReqVO, false);
        communicateTask.setDialogType(dialogType);
        communicateTask.setTag(tag);
        MemoryData.getInstance().addTask(communicateTask);
    }

    /**
     * 请求历史行情
     */
    private void queryHistoryPrice(int dialogType) {
        // A null list means this commodity has not been loaded yet, so the disk cache is read
        // first. That leaves the list non-null, so later calls take one of the two branches below.
        if (mQuotationList == null) {
            //读取缓存的历史行情
            readBufferQuotation();
            CommodityHistoryPriceQueryReqVO commodityHistoryPriceQueryReqVO = new CommodityHistoryPriceQueryReqVO();
            commodityHistoryPriceQueryReqVO.setCommodityID(mCommodityID);
            if (mQuotationList != null && mQuotationList.size() > 0) {
                String lastDate = mQuotationList.get(mQuotationList.size() - 1).getDate();
                // The last cached date, after sorting, is compared as a string with today's date
                // formatted by StrConvertTool.fmtDate. If the cache already reaches today, no
                // request is sent.
                if (lastDate.compareTo(StrConvertTool.fmtDate(new Date())) >= 0) {
                    int selectedID = mRgTimeRange.getCheckedRadioButtonId();
                    // Clearing and then re-checking makes the RadioGroup fire onCheckedChanged
                    // even when the same button is picked again, so the chart is refilled from the
                    // cache.
                    mRgTimeRange.clearCheck();
                    if (selectedID != -1) {
                        RadioButton selectedRadioBtn = (RadioButton) mRgTimeRange.findViewById(selectedID);
                        selectedRadioBtn.setChecked(true);
                    } else {
                        RadioButton oneMonthRdBtn = (RadioButton) mRgTimeRange.getChildAt(0);
                        oneMonthRdBtn.setChecked(true);
                    }
                    return;
                }
                // When the cache has data, only entries from its last date on are requested. When
                // it is empty, a block ending today is requested with direction 1.
                commodityHistoryPriceQueryReqVO.setForwardBackward(2);
                commodityHistoryPriceQueryReqVO.setStartDate(lastDate);
            } else {
                commodityHistoryPriceQueryReqVO.setForwardBackward(1);
                commodityHistoryPriceQueryReqVO.setStartDate(StrConvertTool.fmtDate(new Date()));
            }
            commodityHistoryPriceQueryReqVO.setQueryNum(367);

            CommunicateTask communicateTask = new CommunicateTask(PendingOrderFragment.this, commodityHistoryPriceQueryReqVO, false);
            communicateTask.setDialogType(dialogType);
            MemoryData.getInstance().addTask(communicateTask);
        } else if (mQuotationList.size() == 0) {
            mLlHistoryQuotation.setVisibility(View.GONE);
            mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_open);
            DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), getString(R.string.sm6_is_not_history_data), getString(R.string.sm6_ok), "", null, null, -1).show();
        } else {
            mLlHistoryQuotation.setVisibility(View.VISIBLE);
            mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_close);
        }
    }

    /**
     * 保存当前历史行情
     */
    private void saveHistoryPrice() {
        // Nothing is written when the list is null or empty, so an empty result never replaces an
        // existing cache file.
        if (mQuotationList != null && mQuotationList.size() > 0) {
            if (mQuotationList.size() > QUOTATION_MAX_NUM) {
                // Entries are removed from the front, so the most recent QUOTATION_MAX_NUM entries
                // of the sorted list are kept.
                while (mQuotationList.size() > QUOTATION_MAX_NUM) {
                    mQuotationList.remove(0);
                }
            }
            QuotationSerialization quotationSerialization = new QuotationSerialization();
            // The cache file name combines the market ID and the commodity ID, so each commodity
            // in each market has its own cache.
            quotationSerialization.writeTradeBuffer(mQuotationList, MemoryData.getInstance().getMarketID() + mCommodityID + "saleM6quotationBuffer");
        }
    }

    /**
     * 读取缓存的历史行情
     */
    private void readBufferQuotation() {
        // Cached entries are appended to any existing list. In the shown code this is only called
        // when the list is null, so it starts empty.
        if (mQuotationList == null) {
            mQuotationList = new ArrayList<QuotationView.Quotation>();
        }
        QuotationSerialization quotationSerialization = new QuotationSerialization();
        List<QuotationView.Quotation> qList = quotationSerialization.readTradeBuffer(MemoryData.getInstance().getMarketID() + mCommodityID + "saleM6quotationBuffer");
        if (qList != null && qList.size() > 0) {
            for (QuotationView.Quotation quotation : qList) {
                mQuotationList.add(quotation);
            }
        }
        // Sorting uses QuotationView.Quotation's own ordering. The code throughout then reads the
        // last element as the latest date.
        Collections.sort(mQuotationList);
    }

    @Override
    public void refresh(ERefreshDataType type) {
        type = ERefreshDataType.REFRESH;
    }

    /**
     * Holds one listing row as the raw strings from the reply JSON. The numeric getters parse
     * through StrConvertTool each time they are read.
     */
    private class PendingInfo implements Cloneable {
        String pendingNo;       //挂牌编号
        String commodityID;     //品种代码
        String commodityName;   //品种名称
        String pendingPrice;    //挂牌价格
        String pendingSum;      //挂牌总量
        String surplusPendingSum;//剩余挂牌总量
        String sellerCode;      //卖方代码
        String pendingTime;     //挂牌时间

        public String getPendingNo() {
            return pendingNo;
        }

        public void setPendingNo(String pendingNo) {
            this.pendingNo = pendingNo;
        }

        public String getCommodityID() {
            return commodityID;
        }

        public void setCommodityID(String commodityID) {
            this.commodityID = commodityID;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public double getPendingPrice() {
            return StrConvertTool.strToDouble(pendingPrice);
        }

        public void setPendingPrice(String pendingPrice) {
            this.pendingPrice = pendingPrice;
        }

        public int getPendingSum() {
            return StrConvertTool.strToInt(pendingSum);
        }

        public void setPendingSum(String pendingSum) {
            this.pendingSum = pendingSum;
        }

        public int getSurplusPendingSum() {
            return StrConvertTool.strToInt(surplusPendingSum);
        }

        public void setSurplusPendingSum(String surplusPendingSum) {
            this.surplusPendingSum = surplusPendingSum;
        }

        public String getSellerCode() {
            return sellerCode;
        }

        public void setSellerCode(String sellerCode) {
            this.sellerCode = sellerCode;
        }

        public String getPendingTime() {
            return pendingTime;
        }

        public void setPendingTime(String pendingTime) {
            this.pendingTime = pendingTime;
        }


        /**
         * The copy is shallow, but all fields are immutable Strings. Later in-place merges into
         * the list row therefore do not change a copy already shown in the popup. The copy is null
         * only if cloning fails.
         */
        @Override
        public Object clone() {
            PendingInfo pendingInfo = null;
            try {
                pendingInfo = (PendingInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return pendingInfo;
        }
    }

    /**
     * 挂单查询线程
     */
    private class PendingOrderQueryThread extends Thread {
        /**
         * This shadows the fragment's mTag. It is sent as the polling request's tag, which is
         * neither INITIALIZE nor LOAD_MORE, so polling replies are dropped while a page load is in
         * progress.
         */
        private String mTag = this.getClass().getName();
        /**
         * The flags are volatile because the UI thread writes them and the polling thread reads
         * them.
         */
        private volatile boolean mIsStop = false;
        private volatile boolean mIsPause = false;

        public String getTag() {
            return mTag;
        }

        public void pause() {
            mIsPause = true;
        }

        public void restore() {
            mIsPause = false;
        }

        /**
         * The interrupt wakes the thread from its sleep, so the loop sees mIsStop without waiting
         * out the full interval.
         */
        public void pleaseStop() {
            GnntLog.d(mTag, "stop PendingOrderQueryThread");
            mIsStop = true;
            try {
                this.interrupt();
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {
            super.run();
            while (!mIsStop) {
                try {
                    // A paused thread skips the request but still sleeps, so after restore it
                    // polls again within one interval.
                    if (!mIsPause) {
                        // This only queues a task, so the polling thread never touches views
                        // directly. The reply is handled by the listener.
                        updatePendingData(2, REFRESH_CUR, mTag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e.getMessage() != null) {
                        GnntLog.e(mTag, e.getMessage());
                    }
                } finally {
                    try {
                        // Config.QUOTATIONQUERY_TIMESPACE sets the polling interval. An interrupt
                        // only ends the sleep early.
                        sleep(Config.QUOTATIONQUERY_TIMESPACE);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }


    /**
     * Merges one reply JSON row into an existing or new PendingInfo. Each optString falls back to
     * the current value, so a key missing from a partial row leaves that field unchanged.
     */
    private void setValue(PendingInfo info, JSONObject jsonObject) {
        try {
            // An empty object carries no changes, so the row is left as it is.
            if (jsonObject.length() == 0) {
                return;
            }
            info.setPendingNo(jsonObject.optString("ON", info.getPendingNo()));
            // The numeric fallbacks go through the parsed getters and are stored back as their
            // String.valueOf text.
            info.setPendingPrice(jsonObject.optString("OP", String.valueOf(info.getPendingPrice())));
            info.setPendingSum(jsonObject.optString("OQ", String.valueOf(info.getPendingSum())));
            info.setSurplusPendingSum(jsonObject.optString("SQ", String.valueOf(info.getSurplusPendingSum())));
            info.setSellerCode(jsonObject.optString("BI", info.getSellerCode()));
            info.setPendingTime(jsonObject.optString("OT", info.getPendingTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 适配器
     */
    private class CommodityListAdapter extends CommonAdapter<PendingInfo> {

        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * Binds one row. Prices use the DOUBLE2 format and quantities the INTEGER format through
         * getFormatResult.
         */
        @Override
        public void convert(ViewHolder holder, final PendingInfo info, int position) {
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE));
            holder.setText(R.id.tv_pending_price, getFormatResult(info.getPendingPrice(), Format.DOUBLE2));
            holder.setText(R.id.tv_surplus_pending_qty, getFormatResult(info.getSurplusPendingSum(), Format.INTEGER));
            holder.setText(R.id.tv_seller_code, getFormatResult(info.getSellerCode(), Format.NONE));
            holder.setText(R.id.tv_pending_no, getFormatResult(info.getPendingNo(), Format.NONE));
            holder.setText(R.id.tv_pending_qty, getFormatResult(info.getPendingSum(), Format.INTEGER));
            holder.setText(R.id.tv_pending_time, getFormatResult(info.getPendingTime(), Format.NONE));

            holder.getView(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the popup is open only closes it, so two pick popups never
                    // stack.
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    } else {
                        // The row object may be rewritten by the next poll, so the popup and the
                        // submitted order work on a frozen copy.
                        PendingInfo info1 = (PendingInfo) info.clone();
                        executeOrder(info1);
                    }
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        //显示或隐藏该frgment
        if (hidden) {
            if (mPendingOrderQueryThread != null) {
                mPendingOrderQueryThread.pause();
            }
        } else {
            // An empty list with the empty view still hidden means nothing was ever loaded, for
            // example after showCommodity ran while the fragment was hidden. A list that loaded as
            // empty shows the empty view and is not reloaded.
            if (mAdapter.getDataList().size() == 0 && mLlEmpty.getVisibility() == View.GONE) {
                updatePendingData(0, INITIALIZE, INITIALIZE);
            }

            if (mPendingOrderQueryThread != null) {
                mPendingOrderQueryThread.restore();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that is resumed but hidden stays paused. onHiddenChanged restores it when it
        // is shown.
        if (isVisible() && mPendingOrderQueryThread != null) {
            mPendingOrderQueryThread.restore();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPendingOrderQueryThread != null) {
            mPendingOrderQueryThread.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the thread ends the polling loop. The popup is dismissed so it does not outlive
        // the fragment.
        if (mPendingOrderQueryThread != null) {
            mPendingOrderQueryThread.pleaseStop();
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO vo) {
            if (vo == null) {
                return;
            }
            if (vo instanceof PendingOrderQueryRepVO) {
                PendingOrderQueryRepVO pendingOrderQueryRepVO = (PendingOrderQueryRepVO) vo;
                PendingOrderQueryRepVO.PendingOrderQueryResult queryResult = pendingOrderQueryRepVO.getResult();
                // Pending replies are dropped while scrolling. They are also dropped while a page
                // load is in progress, unless the reply carries the INITIALIZE or LOAD_MORE tag of
                // such a load.
                if (mIsScrolling || (mIsOnInitOrLoading && !(INITIALIZE.equals(queryResult.getTag())) && !(LOAD_MORE.equals(queryResult.getTag())))) { //如果正在滑动或正在初始化和非初始化或非加载更多，返回
                    return;
                }
                // This ends the pull-to-refresh spinner for both pull directions.
                mLvPendingInfo.onRefreshComplete();

                List<PendingInfo> pendingInfoList = mAdapter.getDataList();
                // A negative retcode skips the merge, but the code below still updates the empty
                // view and the thread state.
                if (queryResult != null && queryResult.getRetcode() >= 0) {
                    String data = queryResult.getData();
                    // The list is only changed when the server flags a change. Otherwise the rows
                    // already shown are kept.
                    if (queryResult.isChange() == 1) {
                        mSnapshotTime = queryResult.getSnapshotTime();
                        int totalRecordNum = queryResult.getTotalRecordNum();
                        // When the window reaches the end and the server total has shrunk, the
                        // first visible position moves back by the number of rows removed.
                        // Example: 30 rows, a total of 27 and an end of 30 give diff 3, so
                        // position 15 becomes 12.
                        if (mEndNo >= pendingInfoList.size() && pendingInfoList.size() > totalRecordNum) {
                            int diff = pendingInfoList.size() - totalRecordNum;
                            mFirstVisibleItem = mFirstVisibleItem - diff;
                        }
                        // Trailing rows beyond the server total are removed, so rows withdrawn at
                        // the end disappear.
                        while (pendingInfoList.size() > totalRecordNum) {
                            pendingInfoList.remove(pendingInfoList.size() - 1);
                        }
                        // The window is recomputed from the adjusted position and the trimmed size
                        // before the new rows are merged.
                        calculateStartAndEndNO();

                        if (data != null) {
                            try {
                                JSONArray jsonArray = new JSONArray(data);
                                int length = jsonArray.length();
                                // startNO is the 1-based row of the first JSON entry. Entry i maps
                                // to list index startNo + i - 1.
                                int startNo = queryResult.getStartNO();
                                for (int i = 0; i < length; i++) {
                                    PendingInfo info = null;
                                    // A row already loaded is updated in place. A row past the end
                                    // of the list is appended and given the commodity ID and name
                                    // from the reply.
                                    if (pendingInfoList.size() >= startNo + i) {
                                        info = pendingInfoList.get(startNo + i - 1);
                                    } else {
                                        info = new PendingInfo();
                                        info.setCommodityID(queryResult.getCommodityID());
                                        info.setCommodityName(queryResult.getCommodityName());
                                        pendingInfoList.add(info);
                                    }
                                    setValue(info, jsonArray.getJSONObject(i));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // After a page load the window is fitted to the list it produced, so later polling
                // asks for the rows on screen.
                if (INITIALIZE.equals(queryResult.getTag()) || LOAD_MORE.equals(queryResult.getTag())) {
                    calculateStartAndEndNO();
                }
                if (pendingInfoList.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                mAdapter.setDataList(pendingInfoList);
                // The first pending reply of any kind starts polling. Later, the end of a page
                // load resumes the thread that updatePendingData paused.
                if (mPendingOrderQueryThread == null) {
                    mIsOnInitOrLoading = false;
                    mPendingOrderQueryThread = new PendingOrderQueryThread();
                    mPendingOrderQueryThread.start();
                } else if (mIsOnInitOrLoading) {
                    mIsOnInitOrLoading = false;
                    mPendingOrderQueryThread.restore();
                }
            } else if (vo instanceof OrderRepVO) {  //接收摘单结果
                OrderRepVO orderRepVO = (OrderRepVO) vo;
                if (orderRepVO.getResult() != null) {
                    String msg = "";
                    if (orderRepVO.getResult().getRetcode() >= 0) {
                        // On success the popup closes at once. The dialog's OK button then
                        // refreshes the current page so the remaining quantity updates.
                        mPopupWindow.dismiss();
                        msg = getString(R.string.sm6_picking_success);
                    } else {
                        // On failure the server's message is shown and the popup stays open, so
                        // the user can correct the quantity.
                        msg = orderRepVO.getResult().getRetMessage();
                    }

                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                            msg, getActivity().getString(R.string.sm6_ok), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int which) {
                            // The refresh uses the current window. It runs for both success and
                            // failure, once the user presses OK.
                            updatePendingData(0, REFRESH_CUR, null);
                            mPopupWindow.dismiss();
                        }
                    }, null, -1).show();
                }
            } else if (vo instanceof CommodityHistoryPriceQueryRepVO) {   //接收历史行情
                CommodityHistoryPriceQueryRepVO historyPriceQueryRepVO = (CommodityHistoryPriceQueryRepVO) vo;
                if (historyPriceQueryRepVO != null) {
                    if (historyPriceQueryRepVO.getResult().getRetcode() >= 0) {
                        CommodityHistoryPriceQueryRepVO.CommodityHistoryPriceQueryResultList resultList = historyPriceQueryRepVO.getResultList();

                        if (resultList != null && resultList.getHistoryPriceList() != null && resultList.getHistoryPriceList().size() > 0) {
                            //更新（merger）服务器返回的历史行情数据到行情列表
                            List<CommodityHistoryPriceQueryRepVO.HistoryPrice> list = resultList.getHistoryPriceList();
                            // Leading server entries dated on or before the last cached date are
                            // dropped, so only days newer than the cache are added.
                            while (mQuotationList.size() > 0 && list.size() > 0 && fmtDate(list.get(0).getDate(), "yyyy-MM-dd", "yyyy-MM-dd").compareTo(mQuotationList.get(mQuotationList.size() - 1).getDate()) <= 0) {
                                list.remove(0);
                            }

                            for (CommodityHistoryPriceQueryRepVO.HistoryPrice historyPrice : list) {
                                // Dates are normalized through fmtDate before they are stored,
                                // which keeps them in the same form as the cache for comparison.
                                String date = fmtDate(historyPrice.getDate(), "yyyy-MM-dd", "yyyy-MM-dd");
                                QuotationView.Quotation model = new QuotationView.Quotation();
                                model.setPrice(historyPrice.getPrice());
                                model.setQuantity(historyPrice.getQuantity());
                                model.setDate(date);
                                mQuotationList.add(model);
                            }
                            // The list is sorted before saving so the trim in saveHistoryPrice
                            // removes the oldest entries.
                            Collections.sort(mQuotationList);
                            saveHistoryPrice();     //缓存历史行情数据
                        }

                        if (mQuotationList.size() == 0) {
                            mLlHistoryQuotation.setVisibility(View.GONE);
                            mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_open);
                            DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                                    getString(R.string.sm6_is_not_history_data), getString(R.string.sm6_ok), "", null, null, -1).show();
                        } else {
                            mLlHistoryQuotation.setVisibility(View.VISIBLE);
                            mImgBtnHistoryQuotation.setImageResource(R.drawable.sm6_history_quotation_close);

                            // The range selection is reapplied so the chart shows the merged data.
                            // One month, the first child, is used when nothing was selected.
                            int selectedID = mRgTimeRange.getCheckedRadioButtonId();
                            mRgTimeRange.clearCheck();
                            if (selectedID != -1) {
                                RadioButton selectedRadioBtn = (RadioButton) mRgTimeRange.findViewById(selectedID);
                                selectedRadioBtn.setChecked(true);
                            } else {
                                RadioButton oneMonthRdBtn = (RadioButton) mRgTimeRange.getChildAt(0);
                                oneMonthRdBtn.setChecked(true);
                            }
                        }
                    } else {
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
                                historyPriceQueryRepVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    }
                }
            }
        }
    };

    /**
     * Parses str with srcFmt and formats it with desFmt. A null argument or a parse failure
     * returns an empty string.
     */
    private String fmtDate(String str, String srcFmt, String desFmt) {
        String result = "";
        if (str != null && srcFmt != null && desFmt != null) {
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(srcFmt, Locale.CHINA);
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(desFmt, Locale.CHINA);
            try {
                result = simpleDateFormat2.format(simpleDateFormat1.parse(str));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 在选择的时间区间改变后调用这个方法。
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Nothing is drawn before history exists. This also covers the -1 check fired by
            // clearCheck when the list is empty.
            if (mQuotationList == null || mQuotationList.size() == 0) {
                return;
            }

            Calendar calendarToday = Calendar.getInstance();
            try {
                // The range ends at the newest cached date, not at today. If parsing fails, the
                // calendar stays at the current time.
                calendarToday.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(mQuotationList.get(mQuotationList.size() - 1).getDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An ID matching no range, such as -1 from clearCheck, leaves the start at the last
            // date, so the list holds only the entries from that day.
            if (checkedId == R.id.rdBtn_one_month) {
                calendarToday.add(Calendar.MONTH, -1);
            } else if (checkedId == R.id.rdBtn_three_months) {
                calendarToday.add(Calendar.MONTH, -3);
            } else if (checkedId == R.id.rdBtn_six_months) {
                calendarToday.add(Calendar.MONTH, -6);
            } else if (checkedId == R.id.rdBtn_one_year) {
                calendarToday.add(Calendar.YEAR, -1);
            }
            String startDate = StrConvertTool.fmtDate(calendarToday.getTime());

            List<QuotationView.Quotation> list = new ArrayList<QuotationView.Quotation>();
            // The list is walked from newest to oldest and stops at the first entry older than the
            // start. This relies on the list being sorted.
            for (int i = mQuotationList.size() - 1; i >= 0; i--) {
                QuotationView.Quotation model = mQuotationList.get(i);
                // The dates compare as strings, which matches date order for yyyy-MM-dd text.
                if (startDate.compareTo(model.getDate()) > 0) {
                    break;
                }
                list.add(model);
            }

            // The collected entries are newest first, so sorting restores the ascending order
            // before they go to the chart.
            Collections.sort(list);
            mQuotationView.setQuotationList(list);
        }
    };

    /**
     * Switches the fragment to another commodity. A call with the same ID does nothing.
     */
    public void showCommodity(String commodityID) {
        if (!mCommodityID.equals(commodityID)) {
            mAdapter.clearDataList();
            // The empty view is hidden along with the cleared list. onHiddenChanged reads that
            // state to know that a reload is needed.
            mLlEmpty.setVisibility(View.GONE);
            mCommodityID = commodityID;
            // The quotation cache is reset for the new commodity. It is reloaded at once, with
            // dialog type 2, only when the panel is open.
            if (mLlHistoryQuotation.getVisibility() != View.GONE) {
                mQuotationList = null;
                mQuotationView.setQuotationList(mQuotationList);
                queryHistoryPrice(2);
            } else {
                mQuotationList = null;
                mQuotationView.setQuotationList(mQuotationList);
            }
            // A hidden fragment defers the reload until onHiddenChanged shows it.
            if (isVisible()) {
                updatePendingData(0, INITIALIZE, INITIALIZE);
            }
        }
    }

    /**
     * Shows the pick popup for one listing and validates the quantity entered. A valid quantity
     * leads to the shared confirm dialog, whose confirm button queues the OrderReqVO.
     */
    private void executeOrder(PendingInfo info) {
        final View contentView = getActivity().getLayoutInflater().inflate(R.layout.sm6_ppw_pending_order, null);
        mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.sm6_transparent)));
        mPopupWindow.setAnimationStyle(R.style.DialogAnimBottom);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // The window dims to 0.6 after 500 ms. The dismiss listener below sets it back to fully
        // opaque with no delay.
        setWindowAlpha(0.6f, 500);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f, 0);
            }
        });

        ((TextView) contentView.findViewById(R.id.tv_commodity_id)).setText(info.getCommodityID());
        ((TextView) contentView.findViewById(R.id.tv_commodity_name)).setText(info.getCommodityName());
        ((TextView) contentView.findViewById(R.id.tv_pending_price)).setText(StrConvertTool.fmtDouble2(info.getPendingPrice()));
        ((TextView) contentView.findViewById(R.id.tv_surplus_pending_qty)).setText(String.valueOf(info.getSurplusPendingSum()));
        ((TextView) contentView.findViewById(R.id.tv_seller_code)).setText(info.getSellerCode());
        ((TextView) contentView.findViewById(R.id.tv_pending_no)).setText(info.getPendingNo());
        ((TextView) contentView.findViewById(R.id.tv_pending_time)).setText(String.valueOf(info.getPendingTime()));
        // The minimum change quantity comes from the sell commodity map. It is used both for
        // display and for the divisibility check on submit.
        final int mMinChangeQTY = MemoryData.getInstance().getSellCommodityMap().get(info.getCommodityID()).getMinChangeQTY();
        ((TextView) contentView.findViewById(R.id.tv_min_change_qty)).setText(String.valueOf(mMinChangeQTY));

        final EditText edtSum = (EditText) contentView.findViewById(R.id.edt_sum);

        contentView.findViewById(R.id.btn_pick_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pick all fills in the full remaining quantity and moves the cursor to the end of
                // the text.
                edtSum.setText(String.valueOf(info.getSurplusPendingSum()));
                edtSum.setSelection(edtSum.getText().length());
            }
        });

        contentView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: empty, zero or less, more than the remaining quantity,
                // and not a multiple of the minimum. The first failure shows a dialog and returns
                // focus to the field.
                if (TextUtils.isEmpty(edtSum.getText().toString())) {
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), getString(R.string.sm6_picking_qty_is_empty),
                            getString(R.string.sm6_ok), "", null, null, -1).show();
                    edtSum.requestFocus();
                    return;
                } else if (Integer.parseInt(edtSum.getText().toString()) <= 0) {
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title), getString(R.string.sm6_picking_qty_is_zero),
                            getString(R.string.sm6_ok), "", null, null, -1).show();
                    edtSum.requestFocus();
                    return;
                } else if (Integer.parseInt(edtSum.getText().toString()) > info.getSurplusPendingSum()) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), getString(R.string.sm6_picking_qty_is_too_big),
                            getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    edtSum.requestFocus();
                    return;
                } else if (Integer.parseInt(edtSum.getText().toString()) % mMinChangeQTY != 0) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title), getString(R.string.sm6_picking_qty_is_aliquant),
                            getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
                    edtSum.requestFocus();
                    return;
                }
                // The dialog view is inflated once and reused. Its fields and listeners are reset
                // on every submit so they reflect the current listing.
                if (mDialogConfirm == null) {
                    mConfirmView = LayoutInflater.from(mContext).inflate(R.layout.sm6_dialog_order_confirm, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setView(mConfirmView).setCancelable(false);
                    mDialogConfirm = builder.create();
                }
                TextView tvTitle = ((TextView) mConfirmView.findViewById(R.id.tv_title));
                ((TextView) mConfirmView.findViewById(R.id.tv_commodity_name)).setText(info.getCommodityName());
                ((TextView) mConfirmView.findViewById(R.id.tv_commodity_id)).setText(info.getCommodityID());
                ((TextView) mConfirmView.findViewById(R.id.tv_quantity)).setText(edtSum.getText().toString());
                ((TextView) mConfirmView.findViewById(R.id.tv_price)).setText(StrConvertTool.fmtDoublen(info.getPendingPrice(), 2));
                Button btnConfirm = (Button) mConfirmView.findViewById(R.id.btn_confirm);

                tvTitle.setText(getString(R.string.sm6_dialog_picking_affirm));
                // On the buy tab, taking a listing is a sell, so the confirm button reads sell and
                // uses the blue background. On the sell tab it reads buy and uses the red
                // background.
                if (TAG_BUY.equals(mTag)) {
                    btnConfirm.setText(getString(R.string.sm6_dialog_confirm_sell));
                    btnConfirm.setBackgroundResource(R.drawable.sm6_btn_corners_bg_blue2);
                } else {
                    btnConfirm.setText(getString(R.string.sm6_dialog_confirm_buy));
                    btnConfirm.setBackgroundResource(R.drawable.sm6_btn_corners_bg_red);
                }

                // The listener is rebound on each submit so it captures this popup's listing and
                // quantity field.
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogConfirm.dismiss();
                        OrderReqVO orderReq = new OrderReqVO();
                        orderReq.setUserID(MemoryData.getInstance().getUserID());
                        orderReq.setSessionID(MemoryData.getInstance().getSessionID());
                        orderReq.setCommodityID(info.getCommodityID());
                        orderReq.setOrderPrice(info.getPendingPrice());
                        // The quantity is read again from the field when confirm is pressed, not
                        // when the dialog opened.
                        orderReq.setOrderQty(StrConvertTool.strToLong(edtSum.getText().toString()));
                        orderReq.setPendingNo(info.getPendingNo());
                        // The order side is the opposite of the listing side: 2 on the buy tab and
                        // 1 on the sell tab.
                        if (TAG_BUY.equals(mTag)) {
                            orderReq.setBuySell((short) 2);
                        } else {
                            orderReq.setBuySell((short) 1);
                        }
                        orderReq.setOrderType(2);
                        // The order reply comes back to the OrderRepVO branch of
                        // onReceiveRepVOListener.
                        CommunicateTask communicateTask = new CommunicateTask(PendingOrderFragment.this, orderReq);
                        communicateTask.setDialogType(1);
                        MemoryData.getInstance().addTask(communicateTask);
                    }
                });

                mConfirmView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogConfirm.dismiss();
                    }
                });
                mDialogConfirm.show();
            }
        });
    }

    /**
     * Sets the activity window's alpha after a delay in ms. The Handler is created on the calling
     * thread, which here is the UI thread.
     */
    private void setWindowAlpha(final float alpha, long time) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = alpha;
                getActivity().getWindow().setAttributes(params);
            }
        }, time);
    }
}
