/*
 * Draws a candlestick chart screen for one commodity and keeps the whole picture in a cache bitmap
 * that onDraw only copies to the screen. invalidateView is the single refresh path, and it does
 * nothing until BaseView has created mCacheCanvas. On its first successful call it lays out every
 * rectangle through getEveryRect and creates mIndicatorParams. It then refreshes the detail-table
 * texts, rebuilds mKLineData for the current cycle and feeds that one array to three indicators
 * before drawCache repaints everything. Taps, long presses, drags, pinches and the public zoom and
 * move methods only change the cursor state or the visible window in mIndicatorParams, then call
 * invalidateView again. Choices made in the picker dialog are saved through SharedPreferenceUtils
 * and read back by the Fragment constructor.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.paintview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.BaseDrawDetailTable;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.DrawIndexDetailTable;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.DrawOtherDetailTable;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.DrawQuoteDetailTable;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.ASI;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.BIAS;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.BOLL;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.BRAR;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.CCI;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.CR;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.DMA;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.DMI;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.EMV;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.EXPMA;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.FIRST_MA;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.IndicatorBase;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.IndicatorParams;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.KDJ;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.MACD;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.MIKE;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.OBV;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.ORDER_MA;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.PSY;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.ROC;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.RSI;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.SAR;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.TRIX;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.VOL_MA;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.VR;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.WVAD;
import gnnt.MEBS.QuotationF.zhyh.draw.indicator.W_R;
import gnnt.MEBS.QuotationF.zhyh.fragment.KLineFragment;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.PointPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.TextPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;
import gnnt.MEBS.Widget.StringPicker;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Extends BaseView and relies on its fields mColor, mContext, mResources, mFragment, mActivity,
 * mIsH and mCacheCanvas/mCacheBitmap, and on its gesture callbacks onSingleTapUp and onLongPress.
 */
public class KLineView
        extends BaseView
{
    private final String TAG = "KLineView";

    /**
     * Name of the indicator drawn in the bottom panel. It must be one of
     * IndicatorBase.INDICATOR_NAME, because showSelectDialog looks up its index with indexOf and
     * getBottomIndicator matches it against fixed strings.
     */
    private String mCurIndicator = "ORDER";

    /**
     * Layout rectangles. getEveryRect builds all of them except mKLineCycleRect, mKLineTypeRect
     * and mKLineIndicatorRect, which paintTitle rebuilds on every draw and which the tap handler
     * uses for hit testing.
     */
    private Rect mQuoteRect;
    private Rect mLabelRect;
    private Rect mKLineRect;
    private Rect mBillRect;
    private Rect mBuySellRect;
    private Rect mKLineCycleRect;
    private Rect mKLineTypeRect;
    private Rect mVolumeRect;
    private Rect mIndicatorRect;
    private Rect mKLineIndicatorRect;
    private Rect mDetailTableRect;

    /**
     * Cycle codes 1 to 7. Their order matches getKLineCycleList, so picker position p selects
     * cycle p + 1 and the dialog preselects position mCurCycle - 1.
     */
    public static final int CYCLE_DAY = 1;
    public static final int CYCLE_WEEK = 2;
    public static final int CYCLE_MONTH = 3;
    public static final int CYCLE_MIN5 = 4;
    public static final int CYCLE_MIN15 = 5;
    public static final int CYCLE_MIN30 = 6;
    public static final int CYCLE_MIN60 = 7;

    /**
     * Replaced by the stored cycle in the Fragment constructor. Both constructors leave it at 1,
     * which is CYCLE_DAY, only if that preference lookup is skipped.
     */
    private int mCurCycle = 1;
    /**
     * Chart style 1 to 3, following the order of getKLineTypeList. It is handed to FIRST_MA
     * through setCurrentLineType before every redraw of the price panel.
     */
    private int mCurKLineType = 1;

    /**
     * Values for the nDataFlag argument of invalidateView. Flags 0, 1, 2 and 100 refresh the
     * quote, buy/sell and bill texts. Flags 3 and 100 rebuild mKLineData. Internal callers pass
     * -1, which only redraws with the data already held.
     */
    public static final int QUOTE_DATA = 1;
    public static final int BILL_DATA = 2;

    public static final int KLINE_DATA = 3;

    /**
     * Bars for the current cycle. It may be the very array held in mCommodityData, because
     * makeDayLine, makeMonthLine and makeToday5MinLine can assign it directly.
     * mIndicatorParams.begin and end select the bars that are visible.
     */
    private KLineData[] mKLineData;
    /**
     * Holds the left, middle and right date labels under the bottom panel. getBottomTime fills the
     * slots in order and leaves the later ones null when there are too few bars.
     */
    private TextPaintUnit[] mBottomTimeTexts = new TextPaintUnit[3];
    private PointPaintUnit mCursorPoint = new PointPaintUnit();
    /**
     * Label-column texts, rebuilt by getLabelData for the bar under the cursor and drawn by
     * paintLabel.
     */
    private ArrayList<TextPaintUnit> mLabelTexts = new ArrayList<>();
    /**
     * Index 0 is the price panel (FIRST_MA), index 1 the volume panel (VOL_MA) and index 2 the
     * user-selected bottom indicator. All three read the same mKLineData and the same
     * mIndicatorParams.
     */
    private IndicatorBase[] mIndicator = new IndicatorBase[3];
    /**
     * Holds the visible window shared with the indicators. screenCount is the number of bars that
     * fit, endPos is the number of newest bars hidden on the right (0 shows the latest), maxPos is
     * the largest allowed endPos, and begin and end are the visible index range.
     */
    private IndicatorParams mIndicatorParams;
    /**
     * While true, every invalidateView recomputes mCursorIndex from mTouchX and rebuilds the label
     * column, and drawCache paints the cross-hair and the labels.
     */
    private boolean mIsCursorShow = false;
    /**
     * mIsZoom is true from the second finger touching down until a finger lifts or the gesture is
     * cancelled. mIsLongPress is true from onLongPress until ACTION_UP or ACTION_CANCEL, and while
     * it holds, moves drag the cursor.
     */
    private boolean mIsZoom = false;
    private boolean mIsLongPress = false;
    /**
     * Finger spacing during a pinch. mPreZoomDistance is moved to the current spacing only after a
     * zoom step, so each step needs a further 5% of the chart width.
     */
    private float mCurZoomDistance = 0;
    private float mPreZoomDistance = 0;
    /**
     * Index into mKLineData of the bar under the cursor, or -1 when no cursor is shown. It is
     * passed as-is to each indicator's getDescriptionData.
     */
    private int mCursorIndex = -1;
    private KLineCommodityData mCommodityData;

    /**
     * Built once by showSelectDialog and reused for all three picker kinds. mStringPicker is the
     * picker inside its layout.
     */
    private AlertDialog mSelectDialog;
    private StringPicker mStringPicker;

    /**
     * Last touch position. getCursorData uses only the X value to find the bar under the finger.
     */
    private int mTouchX;
    private int mTouchY;

    /**
     * Which list the shared dialog is showing, one of the DIALOG_TYPE values. The button listener
     * reads it to decide what a confirmed selection changes.
     */
    private int mCurDialogType = -1;

    private final int DIALOG_TYPE_INDICATOR = 1;
    private final int DIALOG_TYPE_CYCLE = 2;
    private final int DIALOG_TYPE_K_TYPE = 3;
    /**
     * True between an ACTION_DOWN on a buy/sell row and the next ACTION_UP. While it holds,
     * drawCache paints mHighLightRect under that row. mSelectPrice keeps the row's price so it can
     * be handed to mActivity when the finger lifts.
     */
    private boolean mIsDownOnBSDataRect = false;
    private Rect mHighLightRect = new Rect();
    private String mSelectPrice = "--";
    /**
     * Detail-table painter chosen in getEveryRect from the commodity status and market type. It
     * also answers buy/sell hit tests for onTouchEvent.
     */
    private BaseDrawDetailTable mDrawDetailTable;
    /**
     * Public flag that is set whenever the picker switches to a different cycle. This class only
     * ever sets it to true.
     */
    public boolean isCycleChangeHappen = false;//周期有改变

    /**
     * Handles both dialog buttons. The negative button just dismisses. The positive button applies
     * the picker position to the indicator, cycle or chart type according to mCurDialogType, saves
     * it, and redraws.
     */
    private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            if (which == DialogInterface.BUTTON_NEGATIVE)
            {
                mSelectDialog.dismiss();
            }
            else if (which == DialogInterface.BUTTON_POSITIVE)
            {
                if (mCurDialogType == DIALOG_TYPE_INDICATOR)
                {
                    // The picker index is stored rather than the name; the Fragment constructor
                    // maps it back through INDICATOR_NAME.
                    mCurIndicator = IndicatorBase.INDICATOR_NAME[mStringPicker.getSelectionPosition()];
                    spUtils.setKLineIndicator(mStringPicker.getSelectionPosition());
                }
                else if (mCurDialogType == DIALOG_TYPE_CYCLE)
                {
                    // Runs only for a real change of cycle. For example, picker position 4 gives
                    // cycle 5, which is CYCLE_MIN15.
                    if (mCurCycle != mStringPicker.getSelectionPosition() + 1)
                    {
                        isCycleChangeHappen = true;//周期发生改变
                        mCurCycle = mStringPicker.getSelectionPosition() + 1;
                        spUtils.setKLineCycle(mCurCycle);
                        // A new cycle starts at the newest bars with the cursor hidden, because
                        // the old window and cursor index would point into a different array.
                        mIndicatorParams.endPos = 0;
                        mIsCursorShow = false;
                        mCursorIndex = -1;
                        // Checks that the source data for the new cycle is present. Cycles 1 and 2
                        // need a non-empty dayKLine, cycle 3 a non-empty monthKLine, and cycles 4
                        // to 7 a non-empty min5KLine. For example, cycle 3 passes the first and
                        // third clauses outright and depends only on monthKLine.
                        if ((mCurCycle > 2 || mCommodityData.dayKLine != null && mCommodityData.dayKLine.length > 0) &&
                                (mCurCycle != 3 || mCommodityData.monthKLine != null && mCommodityData.monthKLine.length > 0) &&
                                (mCurCycle <= 3 || mCommodityData.min5KLine != null && mCommodityData.min5KLine.length > 0))
                        {
                            // Mode 2 rebuilds mKLineData from all 5-minute bars, and it returns at
                            // once unless the cycle is 15, 30 or 60. KLINE_DATA then reaches
                            // getMyKLineData, which does not touch mKLineData for those three
                            // cycles, so the aggregated bars survive into the drawing.
                            if (mCommodityData.min5KLine != null)
                                makeMinCycleWhenNotFive(Arrays.asList(mCommodityData.min5KLine), 2, null);
                            invalidateView(mCommodityData, KLINE_DATA);
                        }
                        else
                        {
                            ((KLineFragment) mFragment).askKLineData();
                            // When the data is missing, the fragment is asked to fetch it and the
                            // method returns before the redraw below, so the chart refreshes only
                            // once that data arrives through invalidateView.
                            mSelectDialog.dismiss();
                            return;
                        }
                    }
                }
                else
                {
                    // Picker positions 0 to 2 become chart types 1 to 3.
                    mCurKLineType = mStringPicker.getSelectionPosition() + 1;
                    spUtils.setKLineType(mCurKLineType);
                }
                // Reached after an indicator or type change, an unchanged cycle, or a cycle whose
                // data was already present. Flag -1 redraws without rebuilding bars, and
                // invalidateView creates a new bottom indicator if mCurIndicator no longer matches
                // it.
                mSelectDialog.dismiss();
                invalidateView(mCommodityData, -1);
            }
        }
    };

    private SharedPreferenceUtils spUtils;

    /**
     * Inflation constructor, which only forwards to BaseView. The paints, font metrics, spacing
     * and stored preferences are set up by the Fragment constructor alone.
     */
    public KLineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Restores the saved cycle, chart type and indicator, then prepares a 16sp title paint and a
     * 10sp body paint. mFontHeight, taken from the body paint, is the row unit for the layout and
     * for the label column.
     */
    public KLineView(Context context, Fragment fragment)
    {
        super(context, fragment);
        spUtils = new SharedPreferenceUtils(context);
        mCurCycle = spUtils.getKLineCycle();
        mCurKLineType = spUtils.getKLineType();
        mCurIndicator = IndicatorBase.INDICATOR_NAME[spUtils.getKLineIndicator()];
        mTitlePaint = new Paint();
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setTypeface(Typeface.create("字体", Typeface.NORMAL)); // 设置标题paint
        mTitlePaint.setTextSize(DisplayUtil.sp2px(context, 16));
        mTitleFontMetrics = mTitlePaint.getFontMetrics();
        // Title line height is bottom minus top from the font metrics. paintTitle measures it
        // again after shrinking or resizing the title font.
        mTitleFontHeight = (int) (mTitleFontMetrics.bottom - mTitleFontMetrics.top);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(DisplayUtil.dip2px(context, 0.8F));

        mPaint.setTypeface(Typeface.create("字体", Typeface.NORMAL)); // 设置字体
        mPaint.setTextSize(DisplayUtil.sp2px(context, 10));

        mFontMetrics = mPaint.getFontMetrics(); // 测量字符串的时候调用，获取字体尺寸信息
        mFontHeight = (int) (mFontMetrics.bottom - mFontMetrics.top);
        // Width of one Latin character and of one CJK character. They size the nine-character
        // label column and the landscape quote area.
        mFontWidth1 = (int) mPaint.measureText("a");
        mFontWidth2 = (int) mPaint.measureText("中");
        mHGap = DisplayUtil.dip2px(context, 2);
        mVGap = DisplayUtil.dip2px(context, 3);
        // In landscape the title buttons get no vertical inset, so they fill their row of the
        // title area.
        if (mIsH){
            mVGap = 0;
        }
        // Each title button is 50dp wide. paintTitle lays the three buttons out right to left,
        // each one mButtonWidth + mHGap further left than the last.
        mButtonWidth = DisplayUtil.dip2px(context, 50);
    }

    /**
     * Copies the cache that drawCache filled. Until getEveryRect has produced every rectangle,
     * nothing is drawn on top of BaseView's own drawing.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The rectangles are null before the first layout. getEveryRect also leaves most of them
        // null when commodityProperty is missing, so this check stops drawing until real layout
        // exists.
        if ((mMainRect == null) || (mTitleRect == null) || (mDetailTableRect == null)
                || (mBillRect == null) || (mQuoteRect == null) || (mKLineRect == null)
                || (mVolumeRect == null) || (mIndicatorRect == null) || (mLabelRect == null))
        {
            return;
        }
        canvas.drawBitmap(mCacheBitmap, 0, 0, mPaint);
    }

    // 获得界面布局
    private void getEveryRect()
    {
        // Lays out the screen. It returns right after the main rectangle when there is no
        // commodity property, which leaves the other rectangles null so that invalidateView gives
        // up and retries on its next call.
        mMainRect = new Rect(0, 0, getWidth(), getHeight());
        if (mCommodityData.commodityProperty == null){
            return;
        }
        // With status 2 or 3 the bill and buy/sell blocks are skipped and the index-style detail
        // table is used. All other statuses choose the table by market type.
        boolean needShowBill = true;
        boolean indexTime = mCommodityData.commodityProperty.status == 2  || mCommodityData.commodityProperty.status == 3;
        int labelRectHeight;
        if (indexTime)
        {
            needShowBill = false;
            mDrawDetailTable = new DrawIndexDetailTable(mContext, mColor);
            // The label column holds n text rows stepped by mFontHeight - bottom, as in
            // getLabelData, so its height is mFontHeight*n - bottom*(n-1). For example, with
            // mFontHeight 30, bottom 6 and n 14 it is 420 - 78 = 342.
            labelRectHeight = (int) (mFontHeight * 22 - mFontMetrics.bottom * 21);
        }
        else
        {

            // The row counts follow what getLabelData emits. Market types 3 and 5 stop after the
            // change rate, which is 13 or 14 rows. Types 2 and 4 add average, exchange rate,
            // volume, money and reserve rows, giving 24. Other types add everything except the
            // exchange rate, giving 22.
            if (mCommodityData.commodityMarketData.marketType == 3 || mCommodityData.commodityMarketData.marketType == 5)
            {
                mDrawDetailTable = new DrawQuoteDetailTable(mContext, mColor);
                labelRectHeight = (int) (mFontHeight * 14 - mFontMetrics.bottom * 13);
            }
            else if (mCommodityData.commodityMarketData.marketType == 2 ||
                    mCommodityData.commodityMarketData.marketType == 4)
            {
                mDrawDetailTable = new DrawOtherDetailTable(mContext, mColor);
                labelRectHeight = (int) (mFontHeight * 24 - mFontMetrics.bottom * 23);
            }
            else if (mCommodityData.commodityMarketData.marketType == 1 ||
                    mCommodityData.commodityMarketData.marketType == 6)
            {
                mDrawDetailTable = new DrawOtherDetailTable(mContext, mColor);
                labelRectHeight = (int) (mFontHeight * 22 - mFontMetrics.bottom * 21);
            }
            else
            {
                mDrawDetailTable = new DrawOtherDetailTable(mContext, mColor);
                labelRectHeight = (int) (mFontHeight * 22 - mFontMetrics.bottom * 21);
            }
        }

        // Landscape puts the title and detail table in a right-hand column and the three chart
        // panels in the rest of the width.
        if (mIsH) // 如果横屏
        {
            if (mCommodityData.commodityMarketData.marketType == 3
                    || mCommodityData.commodityMarketData.marketType == 5 || indexTime){
                // This title is three buttons wide and two title rows tall, with the name on the
                // first row and the buttons on the second. Because mMainRect.top is 0, (top +
                // height) * 2 equals two title heights.
                mTitleRect = new Rect(mMainRect.right - (mButtonWidth + mHGap) * 3 - mHGap, mMainRect.top,
                        mMainRect.right, (mMainRect.top + mTitleFontHeight) * 2);
            }else{
                // Otherwise the title is one row as wide as the detail table, and paintTitle keeps
                // the name left of the buttons.
                mTitleRect = new Rect(mMainRect.right - mDrawDetailTable.getWidth(), mMainRect.top,
                        mMainRect.right, mMainRect.top + mTitleFontHeight);
            }
            // The detail table takes the right column below the title, pulled in 0.5dp from the
            // right edge.
            mDetailTableRect = new Rect(mTitleRect.left, mTitleRect.bottom, mMainRect.right - DisplayUtil.dip2px(mContext, 0.5f), mMainRect.bottom);
            if (needShowBill)
            {
                if (mCommodityData.commodityMarketData.marketType == 3
                        || mCommodityData.commodityMarketData.marketType == 5)
                {
                    // For market types 3 and 5 the blocks are stacked across the full column
                    // width: four quote rows, two buy/sell rows, and the bill list down to the
                    // bottom.
                    mQuoteRect = new Rect(mTitleRect.left, mTitleRect.bottom, mTitleRect.right, mTitleRect.bottom + mFontHeight * 4);
                    mBuySellRect = new Rect(mQuoteRect.left, mQuoteRect.bottom, mQuoteRect.right, mQuoteRect.bottom + mFontHeight * 2);
                    mBillRect = new Rect(mBuySellRect.left, mBuySellRect.bottom, mBuySellRect.right, mMainRect.bottom);
                }
                else
                {
                    // Otherwise the quote block is a fixed width of 16 Latin plus 4 CJK characters
                    // at the right, the bill list sits below it, and eleven buy/sell rows fill the
                    // space to its left.
                    mQuoteRect = new Rect(mTitleRect.right - mFontWidth1 * 16 - mFontWidth2 * 4,
                            mTitleRect.bottom, mTitleRect.right, mTitleRect.bottom + mFontHeight * 8);
                    mBillRect = new Rect(mQuoteRect.left, mQuoteRect.bottom, mQuoteRect.right, mMainRect.bottom);
                    mBuySellRect = new Rect(mTitleRect.left, mTitleRect.bottom, mQuoteRect.left, mTitleRect.bottom + mFontHeight * 11);
                }
            }
            else
            {
                // Without buy/sell data the quote block is eight rows across the column and the
                // bill list fills the rest.
                mQuoteRect = new Rect(mTitleRect.left, mTitleRect.bottom, mTitleRect.right, mTitleRect.bottom + mFontHeight * 8);
                mBillRect = new Rect(mQuoteRect.left, mQuoteRect.bottom, mQuoteRect.right, mMainRect.bottom);
            }
            // The label column is nine Latin characters wide at the left edge, starting one row
            // down so that it clears the cycle text that paintCycle draws there.
            mLabelRect = new Rect(mMainRect.left + 2, mMainRect.top + mFontHeight - DisplayUtil.dip2px(mContext, 0.5f),
                    mMainRect.left + 2 + mFontWidth1 * 9, mMainRect.top + mFontHeight  + labelRectHeight);
            // The chart height minus one text row, which is left for the bottom dates, is split
            // one half to the price panel and one quarter each to volume and the bottom indicator.
            // For example, 800 px with mFontHeight 30 gives 770, so 385, 192 and 192.
            mKLineRect = new Rect(mLabelRect.right,
                    mMainRect.top,
                    mDetailTableRect.left - DisplayUtil.dip2px(mContext, 1),
                    mMainRect.top + (mMainRect.bottom - mMainRect.top - mFontHeight) / 2);
            mVolumeRect = new Rect(mLabelRect.right,
                    mKLineRect.bottom,
                    mDetailTableRect.left - DisplayUtil.dip2px(mContext, 1),
                    mKLineRect.bottom + (mMainRect.bottom - mMainRect.top - mFontHeight) / 4);
            mIndicatorRect = new Rect(mLabelRect.right, mVolumeRect.bottom,
                    mDetailTableRect.left - DisplayUtil.dip2px(mContext, 1),
                    mVolumeRect.bottom + (mMainRect.bottom - mMainRect.top - mFontHeight) / 4);
        }
        else
        {
            // Portrait places a 27dp title bar with 2dp side margins, the detail table below it at
            // its own height, and the three chart panels below that at full width after the label
            // column.
            mTitleRect = new Rect(mMainRect.left + DisplayUtil.dip2px(mContext, 2), mMainRect.top,
                    mMainRect.right - DisplayUtil.dip2px(mContext, 2), mMainRect.top + DisplayUtil.dip2px(mContext, 27 ));
            mDetailTableRect = new Rect(mTitleRect.left, mTitleRect.bottom, mTitleRect.right, mTitleRect.bottom + mDrawDetailTable.getHeight());
            if (needShowBill)
            {
                 // For market types 3 and 5 the quote block takes the right half and the buy/sell
                 // and bill blocks, two rows each, are stacked in the left half. Other types use
                 // an eight-row quote block over a three-row bill list on the right, with buy/sell
                 // filling the left down to the bill bottom.
                 boolean MarketType =  mCommodityData.commodityMarketData.marketType == 3
                         || mCommodityData.commodityMarketData.marketType == 5;
                if (MarketType){
                    mQuoteRect = new Rect((mTitleRect.right - mTitleRect.left)/2, mTitleRect.bottom, mTitleRect.right, mTitleRect.bottom + mFontHeight * 4);
                    mBuySellRect = new Rect(mTitleRect.left, mTitleRect.bottom, mQuoteRect.left, mTitleRect.bottom + mFontHeight * 2);
                    mBillRect = new Rect(mBuySellRect.left, mBuySellRect.bottom, mBuySellRect.right,mBuySellRect.bottom +  mFontHeight * 2);
                }else{
                    mQuoteRect = new Rect((mTitleRect.right - mTitleRect.left)/2, mTitleRect.bottom, mTitleRect.right, mTitleRect.bottom + mFontHeight * 8);
                    mBillRect = new Rect(mQuoteRect.left, mQuoteRect.bottom, mQuoteRect.right, mQuoteRect.bottom + mFontHeight * 3);
                    mBuySellRect = new Rect(mTitleRect.left, mTitleRect.bottom, mQuoteRect.left, mBillRect.bottom);
                }
            }
            else
            {
                // Without buy/sell data the quote and bill blocks span the full title width.
                mQuoteRect = new Rect(mTitleRect.left, mTitleRect.bottom, mTitleRect.right, mTitleRect.bottom + mFontHeight * 8);
                mBillRect = new Rect(mQuoteRect.left, mQuoteRect.bottom, mQuoteRect.right, mQuoteRect.bottom + mFontHeight * 3);
            }
            // Starts one row plus 1dp below the detail table, so that the cycle text at the top of
            // the price panel stays visible above it.
            mLabelRect = new Rect(mMainRect.left + 2,
                    mDetailTableRect.bottom + mFontHeight + DisplayUtil.dip2px(mContext, 1),
                    mMainRect.left + 2 + mFontWidth1 * 9,
                    mDetailTableRect.bottom + mFontHeight + labelRectHeight);
            // Same split as in landscape, using the height below the detail table: one half, one
            // quarter and one quarter of it after one text row is reserved.
            mKLineRect = new Rect(mLabelRect.right, mDetailTableRect.bottom, mDetailTableRect.right, mDetailTableRect.bottom
                    + (mMainRect.bottom - mDetailTableRect.bottom - mFontHeight) / 2);
            mVolumeRect = new Rect(mLabelRect.right, mKLineRect.bottom, mDetailTableRect.right, mKLineRect.bottom
                    + (mMainRect.bottom - mDetailTableRect.bottom - mFontHeight) / 4);
            mIndicatorRect = new Rect(mLabelRect.right, mVolumeRect.bottom, mDetailTableRect.right, mVolumeRect.bottom
                    + (mMainRect.bottom - mDetailTableRect.bottom - mFontHeight) / 4);
        }
        ((KLineFragment) mFragment).setControlIbPosition(mKLineRect.width(), mKLineRect.bottom, mLabelRect.width());
    }

    /**
     * Paints the title and detail-table areas in the sliding-area color. It leaves mTitlePaint in
     * that color, and paintTitle sets its own colors afterwards.
     */
    private void paintSlideAreaBack(Canvas canvas)
    {
        mTitlePaint.setColor(mColor.clSlidingAreaBackGround);
        canvas.drawRect(mTitleRect, mTitlePaint);
        canvas.drawRect(mDetailTableRect, mTitlePaint); // 填充滑动区域之外的背景色
    }

    /**
     * Draws the commodity name and ID, then the type, cycle and indicator buttons from right to
     * left. It stores their rectangles on every call, so button taps are only recognised after the
     * first draw.
     */
    private void paintTitle(Canvas canvas)
    {
        if ((mCommodityData == null) || (mCommodityData.commodityProperty == null))
        {
            return;
        }
        // The size is reset each time because the shrink loop below and the 12sp button text leave
        // the paint at a different size.
        mTitlePaint.setTextSize(DisplayUtil.sp2px(mContext, 16));
        CommodityPropertyResponseVO.CommodityProperty cp = mCommodityData.commodityProperty; // 商品实体类
        String name;
        if (cp != null)
        {
            name = cp.commodityName;
        }
        else
        {
            name = "--";
        }
        mTitlePaint.setColor(mColor.clProductName); // 设置商品名字的颜色
        // For market types 3 and 5, or status 2 or 3, in landscape, the name sits on its own row
        // and may use the full title width. Otherwise it must fit left of the three buttons.
        boolean isNotZtcOrDec = mCommodityData.commodityMarketData.marketType == 3
                || mCommodityData.commodityMarketData.marketType == 5;
        boolean indexTime = cp.status == 2 || cp.status == 3;
        int maxWidth;
        if ((isNotZtcOrDec && mIsH) || (indexTime && mIsH))
        {
            maxWidth = mTitleRect.width();
        }
        else
        {

            maxWidth = mTitleRect.width() - (mButtonWidth + mHGap) * 3 - mHGap;
        }
        float textSize = mTitlePaint.getTextSize();
        // Shrinks the title font 1 px at a time until name plus ID fit. The gap drawn between them
        // is not measured, so the drawn pair can be mHGap wider than maxWidth.
        while (mTitlePaint.measureText(name + cp.commodityID) > maxWidth)
        {

            textSize -= 1;
            mTitlePaint.setTextSize(textSize);
        }
        mTitleFontMetrics = mTitlePaint.getFontMetrics();
        mTitleFontHeight = (int) (mTitleFontMetrics.bottom - mTitleFontMetrics.top);
        float baseY;
        int mTitleRectTop;
        // In the two-row layout the name is centered in the space above a bottom strip one
        // title-line high, and the buttons occupy that strip. In the one-row layout the name is
        // centered in the whole title and the buttons span its height less mVGap insets.
        if ((isNotZtcOrDec && mIsH) || (indexTime && mIsH))
        {
            // 名称画在第一行，按钮画在第二行
            baseY = (mTitleRect.bottom - mTitleFontHeight - mTitleRect.top - mTitleFontHeight) / 2 + mTitleFontHeight - mTitleFontMetrics.bottom;
            mTitleRectTop = mTitleRect.bottom - mTitleFontHeight;
        }
        else
        {

            baseY = (mTitleRect.height() - mTitleFontHeight) / 2 + mTitleFontHeight - mTitleFontMetrics.bottom;
            mTitleRectTop = mTitleRect.top;
        }
        canvas.drawText(name, mTitleRect.left, baseY, mTitlePaint);
        // The ID starts mHGap after the measured width of the name, at the same baseline.
        float length = mTitleRect.left + mTitlePaint.measureText(name) + mHGap;
        canvas.drawText(cp.commodityID, length, baseY, mTitlePaint);
        float mKLineTypeRectleft;
        // The type button is rightmost, mHGap in from the right edge. Its rounded corners use half
        // its height as radius, which gives pill-shaped ends.
        mKLineTypeRect = new Rect((int) (mKLineTypeRectleft = mTitleRect.right - mHGap - mButtonWidth), mTitleRectTop + mVGap, (int) (mKLineTypeRectleft + mButtonWidth), mTitleRect.bottom - mVGap);
        mTitlePaint.setTextSize(DisplayUtil.sp2px(mContext, 12));
        mTitlePaint.setAntiAlias(true);
        mTitleFontMetrics = mTitlePaint.getFontMetrics();
        mTitlePaint.setColor(mColor.clButtonBack);
        canvas.drawRoundRect(new RectF(mKLineTypeRect), mKLineTypeRect.height() / 2, mKLineTypeRect.height() / 2, mTitlePaint);
        String chn = mContext.getString(R.string.hq_kline_type);
        // The label is centered horizontally inside the button. The baseline is set so that the
        // font's top-to-bottom box is centered vertically.
        float left = mKLineTypeRect.left + (mButtonWidth - mTitlePaint.measureText(chn)) / 2;
        float bottom = mKLineTypeRect.bottom - (mKLineTypeRect.height() - (mTitleFontMetrics.bottom - mTitleFontMetrics.top)) / 2;
        mTitlePaint.setColor(mColor.clButtonText);
        canvas.drawText(chn, left, bottom - mTitleFontMetrics.bottom, mTitlePaint);

        float mKLineCycleRectleft;
        // The cycle button sits one button width plus one gap to the left of the type button.
        mKLineCycleRect = new Rect((int) (mKLineCycleRectleft = mKLineTypeRectleft - (mButtonWidth + mHGap)), mTitleRectTop + mVGap, (int) (mKLineCycleRectleft + mButtonWidth), mTitleRect.bottom - mVGap);
        mTitlePaint.setColor(mColor.clButtonBack);
        canvas.drawRoundRect(new RectF(mKLineCycleRect), mKLineCycleRect.height() / 2, mKLineCycleRect.height() / 2, mTitlePaint);
        chn = mContext.getString(R.string.hq_kline_cycle);
        left = mKLineCycleRect.left + (mButtonWidth - mTitlePaint.measureText(chn)) / 2;
        bottom = mKLineCycleRect.bottom - (mKLineCycleRect.height() - (mTitleFontMetrics.bottom - mTitleFontMetrics.top)) / 2;
        mTitlePaint.setColor(mColor.clButtonText);
        canvas.drawText(chn, left, bottom - mTitleFontMetrics.bottom, mTitlePaint);

        // The indicator button sits another button width plus gap further left. The variable left
        // is reused to hold its x position before it is overwritten with the text position.
        mKLineIndicatorRect = new Rect((int) (left = mKLineCycleRectleft - (mButtonWidth + mHGap)), mTitleRectTop + mVGap, (int) (left + mButtonWidth), mTitleRect.bottom - mVGap);
        mTitlePaint.setColor(mColor.clButtonBack);
        canvas.drawRoundRect(new RectF(mKLineIndicatorRect), mKLineIndicatorRect.height() / 2, mKLineIndicatorRect.height() / 2, mTitlePaint);
        chn = mContext.getString(R.string.hq_kline_indicator);
        left = mKLineIndicatorRect.left + (mButtonWidth - mTitlePaint.measureText(chn)) / 2;
        bottom = mKLineIndicatorRect.bottom - (mKLineIndicatorRect.height() - (mTitleFontMetrics.bottom - mTitleFontMetrics.top)) / 2;
        mTitlePaint.setColor(mColor.clButtonText);
        canvas.drawText(chn, left, bottom - mTitleFontMetrics.bottom, mTitlePaint);
    }

    private Rect mMainRect;
    private Rect mTitleRect;
    private Paint mTitlePaint;
    private Paint.FontMetrics mTitleFontMetrics;
    private int mTitleFontHeight;
    private int mButtonWidth;
    private Paint mPaint;
    private Paint.FontMetrics mFontMetrics;
    private int mFontHeight;
    private int mFontWidth1;
    private int mFontWidth2;
    private int mHGap;
    private int mVGap;

    /**
     * Fills the pressed buy/sell row before paintDetailTable draws its text, so the highlight
     * appears behind the numbers.
     */
    private void paintHighLight(Canvas canvas)
    {
        mPaint.setStyle(Paint.Style.FILL); // 设置paint样式
        mPaint.setColor(mColor.clHighlight);
        canvas.drawRect(mHighLightRect, mPaint);
    }

    // 画详细信息的表格
    private void paintDetailTable(Canvas canvas)
    {
        mDrawDetailTable.paintDetailTable(canvas, mDetailTableRect);
    }

    /**
     * Writes the cycle name right-aligned against the left edge of the price panel, in the
     * label-column area. An unknown cycle prints "--".
     */
    private void paintCycle(Canvas canvas)
    {
        String string = "--";
        switch (mCurCycle)
        {
            case CYCLE_DAY:
                string = mContext.getString(R.string.hq_kline_day_line);
                break;
            case CYCLE_WEEK:
                string = mContext.getString(R.string.hq_kline_week_line);
                break;
            case CYCLE_MONTH:
                string = mContext.getString(R.string.hq_kline_month_line);
                break;
            case CYCLE_MIN5:
                string = mContext.getString(R.string.hq_kline_five_minutes);
                break;
            case CYCLE_MIN15:
                string = mContext.getString(R.string.hq_kline_fifteen_minutes);
                break;
            case CYCLE_MIN30:
                string = mContext.getString(R.string.hq_kline_thirty_minutes);
                break;
            case CYCLE_MIN60:
                string = mContext.getString(R.string.hq_kline_sixty_minutes);
                break;
        }
        int left = (int) (mKLineRect.left - mPaint.measureText(string));
        // Subtracting the negative top metric puts the top of the text at mKLineRect.top.
        int baseLine = mKLineRect.top - (int) mFontMetrics.top;
        mPaint.setStyle(Paint.Style.FILL); // 设置paint样式
        mPaint.setColor(mColor.clItem);
        canvas.drawText(string, left, baseLine, mPaint);
    }

    /**
     * Frames each panel from one text row below its top, because that row belongs to the indicator
     * captions. Antialiasing is switched off for crisp one-pixel lines and switched back on
     * afterwards, since the other painters expect it.
     */
    private void paintStroke(Canvas canvas)
    {
        mPaint.setStyle(Paint.Style.STROKE); // 设置paint样式
        mPaint.setAntiAlias(false);
        mPaint.setColor(mColor.clGrid);
        canvas.drawRect(mKLineRect.left, mKLineRect.top - 2 + mFontHeight,
                mKLineRect.right, mKLineRect.bottom + 2, mPaint);
        canvas.drawRect(mVolumeRect.left, mVolumeRect.top - 1 + mFontHeight,
                mVolumeRect.right, mVolumeRect.bottom + 1, mPaint);
        canvas.drawRect(mIndicatorRect.left, mIndicatorRect.top - 1 + mFontHeight,
                mIndicatorRect.right, mIndicatorRect.bottom + 1, mPaint);

        mPaint.setStyle(Paint.Style.FILL); // 设置paint样式
        mPaint.setAntiAlias(true);
    }

    private void paintBottomTime(Canvas canvas)
    {
        // Stops at the first empty slot, because getBottomTime fills the slots in order.
        for (int i = 0; i < mBottomTimeTexts.length && mBottomTimeTexts[i] != null; i++)
        {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mBottomTimeTexts[i].color);
            canvas.drawText(mBottomTimeTexts[i].text, mBottomTimeTexts[i].x,
                    mBottomTimeTexts[i].y, mPaint);
        }
    }

    /**
     * The horizontal line marks the cursor bar's close price across the price panel. The vertical
     * line passes through that bar's center in all three panels, below each caption row.
     */
    private void paintCursor(Canvas canvas)
    {
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(false);
        mPaint.setColor(mColor.clCursor);
        canvas.drawLine(mKLineRect.left, mCursorPoint.y, mKLineRect.right, mCursorPoint.y,
                mPaint);
        canvas.drawLine(mCursorPoint.x, mKLineRect.top + mFontHeight, mCursorPoint.x, mKLineRect.bottom,
                mPaint);
        canvas.drawLine(mCursorPoint.x, mVolumeRect.top + mFontHeight, mCursorPoint.x, mVolumeRect.bottom,
                mPaint);
        canvas.drawLine(mCursorPoint.x, mIndicatorRect.top + mFontHeight, mCursorPoint.x, mIndicatorRect.bottom,
                mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    /**
     * Fills, outlines, then writes the texts that getLabelData placed. It is called only when the
     * cursor is shown, after the indicators, so the column covers the chart beneath it.
     */
    private void paintLabel(Canvas canvas)
    {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor.clBackGround);
        canvas.drawRect(mLabelRect, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(false);
        mPaint.setColor(mColor.clItem);
        canvas.drawRect(mLabelRect, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        for (int i = 0; i < mLabelTexts.size(); i++)
        {
            mPaint.setColor(mLabelTexts.get(i).color);
            canvas.drawText(mLabelTexts.get(i).text, mLabelTexts.get(i).x,
                    mLabelTexts.get(i).y, mPaint);
        }
    }

    /**
     * Formats a bar date for display. For cycles 1 and 2, 20151203 becomes "2015-12-03". For cycle
     * 3, 201512 becomes "2015-12". For minute cycles the year is dropped, so 201512030940 becomes
     * "12-03 09:40". Values too short for their pattern are returned as plain digits.
     */
    private String TimeToString(int cycle, long time)
    {
        String string = "";
        switch (cycle)
        {
            case 1:
            case 2:
                string = String.valueOf(time); // date -> YYYYMMDD
                if (string.length() >= 8) // 假如输入是 20151203
                {
                    string = string.substring(0, 4) + "-" + string.substring(4, 6) + "-" + string.substring(6, 8);
                }
                break;
            case 3: // 月线
                string = String.valueOf(time);
                if (string.length() >= 6) // 假如输入是 201512
                {
                    string = string.substring(0, 4) + "-" + string.substring(4, 6);
                }
                break;
            default:
                string = String.valueOf(time); // time -> YYYYMMDDHHMM
                if (string.length() >= 12)
                {
                    string = string.substring(4);
                    string = string.substring(0, 2) + "-" + string.substring(2, 4) + " "
                            + string.substring(4, 6) +
                            ":" + string.substring(6, 8);
                }
        }
        return string;
    }

    /**
     * Builds mKLineData for the day, week, month and 5-minute cycles. The 15, 30 and 60 minute
     * arrays are left as makeMinCycleWhenNotFive built them. The week cycle first merges today's
     * quote into the day bars and then folds those days into weeks.
     */
    private void getMyKLineData()
    {
        if ((mCurCycle == CYCLE_DAY) || (mCurCycle == CYCLE_WEEK))
        {
            makeDayLine();
        }
        else if (mCurCycle == CYCLE_MONTH)
        {
            makeMonthLine();
        }
        else if (mCurCycle == CYCLE_MIN5)
        {
            makeToday5MinLine();
        }

        // Must run after makeDayLine, because makeWeek reads the day bars it left in mKLineData.
        if (mCurCycle == CYCLE_WEEK)
        {
            makeWeek();
        }

        // When fewer bars exist than fit on screen and an earlier data file exists (number above
        // 0), the fragment is asked for more history.
        if ((mCurCycle == CYCLE_DAY) || (mCurCycle == CYCLE_WEEK))
        {
            if ((mKLineData == null) || (mKLineData.length < this.mIndicatorParams.screenCount))
            {
                if (this.mCommodityData.preDayKLineFileNo > 0) {
                    ((KLineFragment) this.mFragment).askHistoryKLine();
                }
            }
        }
        else if (mCurCycle != CYCLE_MONTH)
        {
            // Minute cycles use the 5-minute history file number. The month cycle never asks for
            // history.
            if ((mKLineData == null) || (mKLineData.length < this.mIndicatorParams.screenCount))
            {
                if (this.mCommodityData.preMin5KLineFileNo > 0) {
                    ((KLineFragment) this.mFragment).askHistoryKLine();
                }
            }
        }
        // The window must be recomputed whenever the length of mKLineData can have changed.
        initPartIndicatorParams();
    }

    // 五分钟转化为其他分钟周期
    public void makeMinCycleWhenNotFive(List<KLineData> oldFiveLine, int firstIn,
            KLineData yesterdayFiveLine)
    {
        // Groups 5-minute bars into 15, 30 or 60 minute bars, with delta = minNum / 5 bars per
        // group. firstIn 0 groups by count and puts the result in front of the existing bars.
        // firstIn 1 maps bars to trade-section boundaries and appends them, merging into the last
        // existing bar. Any other value rebuilds everything, grouping past days by count and today
        // by boundaries.
        int minNum = 15;
        if ((mCurCycle != CYCLE_MIN15) && (mCurCycle != CYCLE_MIN30)
                && (mCurCycle != CYCLE_MIN60))
        {
            return;
        }
        if ((oldFiveLine == null) || (oldFiveLine.size() == 0))
        {
            return;
        }
        if (this.mCommodityData == null)
        {
            return;
        }
        CommodityPropertyResponseVO.CommodityProperty cp = this.mCommodityData.commodityProperty;
        // Without trade sections or section numbers no boundaries can be made, so the existing
        // bars are left untouched.
        if ((cp == null) || (this.mCommodityData.commodityMarketData.tradeSectionList == null) ||
                (cp.tradeSecNoList == null))
        {
            return;
        }
        if (mCurCycle == CYCLE_MIN15)
        {
            minNum = 15;
        }
        else if (mCurCycle == CYCLE_MIN30)
        {
            minNum = 30;
        }
        else if (mCurCycle == CYCLE_MIN60)
        {
            minNum = 60;
        }

        // Trade sections selected for this commodity by its section numbers. Both boundary-based
        // modes build their period end times from them.
        List<TradeSectionResponseVO.TradeSection> tradeSectionList =
                CommonUtils.GetTimeRange(this.mCommodityData.commodityMarketData.tradeSectionList,
                        cp.tradeSecNoList);
        ArrayList<KLineData> newMinList = new ArrayList<>();
        KLineData lastMinKLineData = null;
        long lastDateTime = -1L;
        // For example, 30 minutes gives delta 6, so six 5-minute bars per group.
        int delta = minNum / 5;
        // Mode 0 groups consecutive bars counting from the start of the list. With delta 3, bars 0
        // to 2 all compute low 2 and bars 3 to 5 compute low 5. A short final group is clamped to
        // the last index.
        if (firstIn == 0)
        {
            // 初次进入：
            for (int i = 0; i < oldFiveLine.size(); i++)
            {
                // 计算当前五分钟线所属周期中最后一条五分钟线的索引
                int low = (i + 1) % delta == 0 ? i : i + delta - (i + 1) % delta;
                // 防止出现数组溢出的异常
                low = low > oldFiveLine.size() - 1 ? oldFiveLine.size() - 1 : low;
                // The group key is the date of the last bar in its group, so each merged bar is
                // stamped with its closing time. A change of key starts a new bar.
                long currentDateTime = oldFiveLine.get(low).date;
                // 时间戳
                if (currentDateTime != lastDateTime)
                {
                    // 当将要构建新的分钟线的时候，需要处理寻找到。
                    if (lastMinKLineData != null)
                    {
                        // The average price is money / volume / unit. For example, 1,000,000 / 100
                        // / 10 = 1000. With no volume the copied 5-minute average is kept.
                        if (lastMinKLineData.totalAmount > 0)
                        {
                            lastMinKLineData.balancePrice = (float) (lastMinKLineData.totalMoney / lastMinKLineData.totalAmount
                                    / cp.unit);
                        }
                        newMinList.add(lastMinKLineData);
                    }
                    // A new bar starts as a copy of the first 5-minute bar in its group.
                    lastMinKLineData = new KLineData();
                    lastMinKLineData.closePrice = oldFiveLine.get(i).closePrice;
                    lastMinKLineData.highPrice = oldFiveLine.get(i).highPrice;
                    lastMinKLineData.lowPrice = oldFiveLine.get(i).lowPrice;
                    lastMinKLineData.openPrice = oldFiveLine.get(i).openPrice;
                    lastMinKLineData.balancePrice = oldFiveLine.get(i).balancePrice;
                    lastMinKLineData.totalAmount = oldFiveLine.get(i).totalAmount;
                    lastMinKLineData.totalMoney = oldFiveLine.get(i).totalMoney;
                    lastMinKLineData.reserveCount = oldFiveLine.get(i).reserveCount;

                    lastMinKLineData.date = currentDateTime;
                    lastDateTime = currentDateTime;
                }
                else //当前的五分钟线，跟前面的五分钟线同属一个分K线
                {
                    // If the group so far had no volume and this bar traded, its open, high, low
                    // and close replace the group's, so flat no-trade bars do not widen the range.
                    // Otherwise high and low are extended and close follows the latest bar.
                    if ((i != 0) && (lastMinKLineData.totalAmount == 0) &&
                            oldFiveLine.get(i).totalAmount > 0)
                    {
                        lastMinKLineData.openPrice = oldFiveLine.get(i).openPrice;
                        lastMinKLineData.closePrice = oldFiveLine.get(i).closePrice;
                        lastMinKLineData.highPrice = oldFiveLine.get(i).highPrice;
                        lastMinKLineData.lowPrice = oldFiveLine.get(i).lowPrice;
                    }
                    else
                    {
                        if (oldFiveLine.get(i).highPrice > lastMinKLineData.highPrice)
                        {
                            lastMinKLineData.highPrice = oldFiveLine.get(i).highPrice;
                        }
                        if (oldFiveLine.get(i).lowPrice < lastMinKLineData.lowPrice)
                        {
                            lastMinKLineData.lowPrice = oldFiveLine.get(i).lowPrice;
                        }
                        lastMinKLineData.closePrice = oldFiveLine.get(i).closePrice;
                    }
                    // Volume and money add up across the group. The average and the reserve count
                    // take the latest bar's values, and the average is recomputed when the group
                    // is flushed.
                    lastMinKLineData.balancePrice = oldFiveLine.get(i).balancePrice;
                    lastMinKLineData.totalAmount = (lastMinKLineData.totalAmount + oldFiveLine.get(i).totalAmount);
                    lastMinKLineData.totalMoney = (lastMinKLineData.totalMoney + oldFiveLine.get(i).totalMoney);
                    lastMinKLineData.reserveCount = (oldFiveLine.get(i).reserveCount);
                }
            }
            // The loop flushes a group only when the next group starts, so the last group is added
            // here.
            if (lastMinKLineData != null)
            {
                if (lastMinKLineData.totalAmount > 0)
                {
                    lastMinKLineData.balancePrice = (float) (lastMinKLineData.totalMoney / lastMinKLineData.totalAmount
                            / cp.unit);
                }
                newMinList.add(lastMinKLineData);
            }
            // Mode 0 places the newly grouped bars before the bars already in mKLineData.
            if (mKLineData != null)
            {
                newMinList.addAll(Arrays.asList(mKLineData));
            }
            Object[] oArr = newMinList.toArray();
            mKLineData = new KLineData[oArr.length];
            for (int i = 0; i < oArr.length; i++)
            {
                mKLineData[i] = ((KLineData) oArr[i]);
            }
        }
        else if (firstIn == 1)
        {
            // minList holds the session begin time followed by the end time of each minNum block.
            // For example, 225 trading minutes at 15 minutes gives 15 blocks, and 230 minutes
            // gives 16, the last one partial.
            ArrayList<Integer> minList = new ArrayList<>();
            minList.add(Integer.valueOf(tradeSectionList.get(0).beginTime));

            int totalMinute = CommonUtils.GetTotalMinute(tradeSectionList);
            int partNum = totalMinute % minNum == 0 ? totalMinute / minNum :
                    totalMinute / minNum + 1;
            for (int i = 0; i < partNum; i++)
            {
                // The block ending at minute index (i+1)*minNum - 1 is the last minute of block i.
                // GetTimeFromIndex turns that index into a clock time across the sections.
                minList.add(Integer.valueOf(CommonUtils.GetTimeFromIndex((i + 1) * minNum - 1, tradeSectionList)));
            }
            for (int i = 0; i < oldFiveLine.size(); i++)
            {
                // getCurrentDateTime returns the end of the block containing the bar, which
                // becomes the group key.
                long currentDateTime = getCurrentDateTime(oldFiveLine.get(i).date, minList);
                if (currentDateTime != lastDateTime)
                {
                    if (lastMinKLineData != null)
                    {
                        if (lastMinKLineData.totalAmount > 0)
                        {
                            lastMinKLineData.balancePrice = (float) (lastMinKLineData.totalMoney / lastMinKLineData.totalAmount
                                    / cp.unit);
                        }
                        newMinList.add(lastMinKLineData);
                    }
                    lastMinKLineData = new KLineData();
                    lastMinKLineData.closePrice = oldFiveLine.get(i).closePrice;
                    lastMinKLineData.highPrice = oldFiveLine.get(i).highPrice;
                    lastMinKLineData.lowPrice = oldFiveLine.get(i).lowPrice;
                    lastMinKLineData.openPrice = oldFiveLine.get(i).openPrice;

                    lastMinKLineData.balancePrice = oldFiveLine.get(i).balancePrice;
                    lastMinKLineData.totalAmount = (oldFiveLine.get(i).totalAmount);
                    lastMinKLineData.totalMoney = (oldFiveLine.get(i).totalMoney);
                    lastMinKLineData.reserveCount = (oldFiveLine.get(i).reserveCount);

                    lastMinKLineData.date = (currentDateTime);
                    lastDateTime = currentDateTime;
                }
                else
                {
                    if ((i != 0) && (lastMinKLineData.totalAmount == 0) && (oldFiveLine.get(i).totalAmount > 0))
                    {
                        lastMinKLineData.openPrice = oldFiveLine.get(i).openPrice;
                        lastMinKLineData.closePrice = oldFiveLine.get(i).closePrice;
                        lastMinKLineData.highPrice = oldFiveLine.get(i).highPrice;
                        lastMinKLineData.lowPrice = oldFiveLine.get(i).lowPrice;
                    }
                    else
                    {
                        if (oldFiveLine.get(i).highPrice > lastMinKLineData.highPrice)
                        {
                            lastMinKLineData.highPrice = oldFiveLine.get(i).highPrice;
                        }
                        if (oldFiveLine.get(i).lowPrice < lastMinKLineData.lowPrice)
                        {
                            lastMinKLineData.lowPrice = oldFiveLine.get(i).lowPrice;
                        }
                        lastMinKLineData.closePrice = oldFiveLine.get(i).closePrice;
                    }
                    lastMinKLineData.balancePrice = oldFiveLine.get(i).balancePrice;
                    lastMinKLineData.totalAmount = (lastMinKLineData.totalAmount + oldFiveLine.get(i).totalAmount);
                    lastMinKLineData.totalMoney = (lastMinKLineData.totalMoney + oldFiveLine.get(i).totalMoney);
                    lastMinKLineData.reserveCount = (oldFiveLine.get(i).reserveCount);
                }
            }
            if (lastMinKLineData != null)
            {
                if (lastMinKLineData.totalAmount > 0)
                {
                    lastMinKLineData.balancePrice = (float) (lastMinKLineData.totalMoney / lastMinKLineData.totalAmount
                            / cp.unit);
                }
                newMinList.add(lastMinKLineData);
            }
            Object[] obj;
            // With nothing held yet, the new bars become mKLineData as they are.
            if (mKLineData == null)
            {
                obj = newMinList.toArray();
                mKLineData = new KLineData[obj.length];
                for (int i = 0; i < obj.length; i++)
                {
                    mKLineData[i] = ((KLineData) obj[i]);
                }
                return;
            }
            // Merges the new bars after a copy of the existing array. oldTemp holds the same bar
            // objects, so the merge below updates the existing last bar in place.
            KLineData[] oldTemp = new KLineData[mKLineData.length];
            System.arraycopy(mKLineData, 0, oldTemp, 0, mKLineData.length);
            boolean isEqual;
            // If the first new bar has the same block end as the existing last bar, the two are
            // merged and the result is one shorter. For example, 10 old and 3 new bars give 12
            // instead of 13.
            long date = newMinList.get(0).date;
            // 新数据的第一条与已有数据的最后一条属于同一周期
            if (date == mKLineData[(mKLineData.length - 1)].date)
            {
                int size = oldTemp.length + newMinList.size() - 1;
                isEqual = true;
                mKLineData = new KLineData[size]; // 初始化数组
            }
            else
            {
                int size = oldTemp.length + newMinList.size();
                isEqual = false;
                mKLineData = new KLineData[size];
            }
            for (int i = 0; i < mKLineData.length; i++)
            {
                if (isEqual)
                {
                    if (i < oldTemp.length - 1)
                    {
                        mKLineData[i] = oldTemp[i];
                    }
                    else if (i == oldTemp.length - 1)
                    {
                        // The same merge rule as the grouping loop. A last bar with no volume is
                        // replaced by a trading bar; otherwise high and low are extended and close
                        // is updated.
                        if ((oldTemp[i].totalAmount == 0) &&
                                (newMinList.get(0).totalAmount > 0))
                        {
                            oldTemp[i].openPrice = newMinList.get(0).openPrice;
                            oldTemp[i].closePrice = newMinList.get(0).closePrice;
                            oldTemp[i].highPrice = newMinList.get(0).highPrice;
                            oldTemp[i].lowPrice = newMinList.get(0).lowPrice;
                        }
                        else
                        {
                            if (newMinList.get(0).highPrice > oldTemp[i].highPrice)
                            {
                                oldTemp[i].highPrice = newMinList.get(0).highPrice;
                            }
                            if (newMinList.get(0).lowPrice < oldTemp[i].lowPrice)
                            {
                                oldTemp[i].lowPrice = newMinList.get(0).lowPrice;
                            }
                            oldTemp[i].closePrice = newMinList.get(0).closePrice;
                        }
                        oldTemp[i].totalAmount = (oldTemp[i].totalAmount + newMinList.get(0).totalAmount);
                        oldTemp[i].totalMoney = (oldTemp[i].totalMoney + newMinList.get(0).totalMoney);
                        oldTemp[i].reserveCount = (newMinList.get(0).reserveCount);
                        // When yesterdayFiveLine is given and its date matches the first incoming
                        // 5-minute bar, its volume and money are taken back out of the merged bar.
                        if ((yesterdayFiveLine != null) && (oldFiveLine.get(0).date == yesterdayFiveLine.date))
                        {
                            oldTemp[i].totalAmount = (oldTemp[i].totalAmount - yesterdayFiveLine.totalAmount);
                            oldTemp[i].totalMoney = (oldTemp[i].totalMoney - yesterdayFiveLine.totalMoney);
                        }
                        if (oldTemp[i].totalAmount > 0)
                        {
                            oldTemp[i].balancePrice = (float) (oldTemp[i].totalMoney / oldTemp[i].totalAmount
                                    / cp.unit);
                        }
                        mKLineData[i] = oldTemp[i];
                    }
                    else
                    {
                        // The remaining new bars follow, shifted by one because the first new bar
                        // was merged.
                        mKLineData[i] = ((KLineData) newMinList.get(i - oldTemp.length + 1));
                    }
                }
                else if (i < oldTemp.length)
                {
                    mKLineData[i] = oldTemp[i];
                }
                else
                {
                    // Without a merge, all new bars are appended after the old ones.
                    mKLineData[i] = ((KLineData) newMinList.get(i - oldTemp.length));
                }
            }
        }
        else
        {
            // Mode 2 rebuilds mKLineData from the whole 5-minute list.
            ArrayList<Integer> minList = new ArrayList<>();
            minList.add(Integer.valueOf(tradeSectionList.get(0).beginTime));

            int totalMinute = CommonUtils.GetTotalMinute(tradeSectionList);
            int partNum = totalMinute % minNum == 0 ? totalMinute / minNum :
                    totalMinute / minNum + 1;
            for (int i = 0; i < partNum; i++)
            {
                minList.add(Integer.valueOf(CommonUtils.GetTimeFromIndex((i + 1) * minNum - 1, tradeSectionList)));
            }
            // 交易日标志 -> [该交易日第一条索引, 最后一条索引]
            HashMap<Integer, ArrayList<Integer>> dayIndexMap = new HashMap<>();
            // Records, for each trade-day flag, its first and last index, so that each past day
            // can be grouped within its own bounds. For example, flags A, A, A, B, B give A to [0,
            // 2] and B to [3, 4].
            for (int i = 0; i < oldFiveLine.size(); i++)
            {
                if (i == 0)
                {
                    ArrayList<Integer> range = new ArrayList<>(2);
                    range.add(Integer.valueOf(i));
                    dayIndexMap.put(oldFiveLine.get(0).tradeDayFlag, range);
                }
                else if (oldFiveLine.get(i).tradeDayFlag != oldFiveLine.get(i - 1).tradeDayFlag)
                {
                    dayIndexMap.get(oldFiveLine.get(i - 1).tradeDayFlag).add(Integer.valueOf(i - 1));
                    ArrayList<Integer> range = new ArrayList<>(2);
                    range.add(Integer.valueOf(i));
                    dayIndexMap.put(oldFiveLine.get(i).tradeDayFlag, range);
                }
                if (i == oldFiveLine.size() - 1)
                {
                    dayIndexMap.get(oldFiveLine.get(i).tradeDayFlag).add(Integer.valueOf(i));
                }
            }
            for (int i = 0; i < oldFiveLine.size(); i++)
            {
                long currentDateTime;
                // Bars from a day other than the current 5-minute file are grouped by count within
                // that day. Bars of that file are mapped to block boundaries.
                if (oldFiveLine.get(i).tradeDayFlag != this.mCommodityData.todayMin5KLineFileNo)
                {
                    // 历史交易日按当天的五分钟线分组
                    ArrayList<Integer> range = dayIndexMap.get(oldFiveLine.get(i).tradeDayFlag);
                    // Steps through the day's group ends (first + delta - 1, then every delta)
                    // until one is not earlier than this bar. For example, with range [0, 11] and
                    // delta 3, bar 4 passes index 2 and stops at 5, so it takes bar 5's date. Past
                    // the day's end, the day's last bar is used.
                    int index = range.get(0) + delta - 1;
                    while (index <= range.get(1) && oldFiveLine.get(i).date > oldFiveLine.get(index).date)
                    {
                        index += delta;
                    }
                    if (index > range.get(1))
                    {
                        currentDateTime = oldFiveLine.get(range.get(1)).date;
                    }
                    else
                    {
                        currentDateTime = oldFiveLine.get(index).date;
                    }
                }
                else
                {
                    currentDateTime = getCurrentDateTime(oldFiveLine.get(i).date, minList);
                }
                if (currentDateTime != lastDateTime)
                {
                    if (lastMinKLineData != null)
                    {
                        if (lastMinKLineData.totalAmount > 0)
                        {
                            lastMinKLineData.balancePrice = (float) (lastMinKLineData.totalMoney / lastMinKLineData.totalAmount
                                    / cp.unit);
                        }
                        newMinList.add(lastMinKLineData);
                    }
                    lastMinKLineData = new KLineData();
                    lastMinKLineData.closePrice = oldFiveLine.get(i).closePrice;
                    lastMinKLineData.highPrice = oldFiveLine.get(i).highPrice;
                    lastMinKLineData.lowPrice = oldFiveLine.get(i).lowPrice;
                    lastMinKLineData.openPrice = oldFiveLine.get(i).openPrice;

                    lastMinKLineData.balancePrice = oldFiveLine.get(i).balancePrice;
                    lastMinKLineData.totalAmount = (oldFiveLine.get(i).totalAmount);
                    lastMinKLineData.totalMoney = (oldFiveLine.get(i).totalMoney);
                    lastMinKLineData.reserveCount = (oldFiveLine.get(i).reserveCount);

                    lastMinKLineData.date = (currentDateTime);
                    lastDateTime = currentDateTime;
                }
                else
                {
                    // The same merge rule as the other modes. Here the replacement of a no-volume
                    // group is also logged.
                    if ((i != 0) && (lastMinKLineData.totalAmount == 0) && (oldFiveLine.get(i).totalAmount > 0))
                    {
                        Log.d("操作", "有这个操作:" + lastMinKLineData.date + "ghxa");
                        lastMinKLineData.openPrice = oldFiveLine.get(i).openPrice;
                        lastMinKLineData.closePrice = oldFiveLine.get(i).closePrice;
                        lastMinKLineData.highPrice = oldFiveLine.get(i).highPrice;
                        lastMinKLineData.lowPrice = oldFiveLine.get(i).lowPrice;
                    }
                    else
                    {
                        if (oldFiveLine.get(i).highPrice > lastMinKLineData.highPrice)
                        {
                            lastMinKLineData.highPrice = oldFiveLine.get(i).highPrice;
                        }
                        if (oldFiveLine.get(i).lowPrice < lastMinKLineData.lowPrice)
                        {
                            lastMinKLineData.lowPrice = oldFiveLine.get(i).lowPrice;
                        }
                        lastMinKLineData.closePrice = oldFiveLine.get(i).closePrice;
                    }
                    lastMinKLineData.balancePrice = oldFiveLine.get(i).balancePrice;
                    lastMinKLineData.totalAmount = (lastMinKLineData.totalAmount + oldFiveLine.get(i).totalAmount);
                    lastMinKLineData.totalMoney = (lastMinKLineData.totalMoney + oldFiveLine.get(i).totalMoney);
                    lastMinKLineData.reserveCount = (oldFiveLine.get(i).reserveCount);
                }
            }
            if (lastMinKLineData != null)
            {
                if (lastMinKLineData.totalAmount > 0)
                {
                    lastMinKLineData.balancePrice = (float) (lastMinKLineData.totalMoney / lastMinKLineData.totalAmount
                            / cp.unit);
                }
                newMinList.add(lastMinKLineData);
            }
            // The rebuilt list replaces mKLineData completely.
            Object[] oArr = newMinList.toArray();
            mKLineData = new KLineData[oArr.length];
            for (int i = 0; i < oArr.length; i++)
            {
                mKLineData[i] = ((KLineData) oArr[i]);
            }
        }
    }

    /**
     * Derives the visible window from endPos. For example, 200 bars, screenCount 60 and endPos 10
     * give end 189, begin 130 and maxPos 140. When all bars fit, the whole array is shown and
     * scrolling is disabled.
     */
    private void initPartIndicatorParams()
    {
        if (mKLineData == null)
        {
            return;
        }
        if (mKLineData.length > mIndicatorParams.screenCount)
        {
            mIndicatorParams.end = (mKLineData.length - 1 - mIndicatorParams.endPos);
            mIndicatorParams.begin = (mIndicatorParams.end - mIndicatorParams.screenCount + 1);
            mIndicatorParams.maxPos = (mKLineData.length - mIndicatorParams.screenCount);
        }
        else
        {
            mIndicatorParams.begin = 0;
            mIndicatorParams.end = (mKLineData.length - 1);
            mIndicatorParams.maxPos = 0;
        }
    }

    /**
     * Builds the day series with today's quote as the last bar. Without a usable quote (open or
     * current price below 0.001) or without trade sections, the stored day bars are shown as they
     * are.
     */
    private void makeDayLine()
    {
        if ((mCommodityData.quote == null) || (mCommodityData.quote.openPrice < 0.001F) ||
                (mCommodityData.quote.curPrice < 0.001F) ||
                (mCommodityData.commodityMarketData.tradeSectionList == null))
        {
            mKLineData = mCommodityData.dayKLine;
            return;
        }
        int len = mCommodityData.dayKLine == null ? 0 : mCommodityData.dayKLine.length;
        // The stored last date is compared with the first trade section's trade date. If it is
        // later, the stored bars are used. If it is equal, today's bar is replaced. If it is
        // earlier, or there are no bars, a bar is appended. For example, last 20151202 with trade
        // date 20151203 appends.
        if ((len > 0) && (mCommodityData.dayKLine[(len - 1)].date >
                ( mCommodityData.commodityMarketData.tradeSectionList.get(0)).tradeDate))
        {
            mKLineData = mCommodityData.dayKLine;
        }
        else if ((len > 0) && (mCommodityData.dayKLine[(len - 1)].date ==
                 (mCommodityData.commodityMarketData.tradeSectionList.get(0)).tradeDate))
        {
            // With no volume yet the stored bar for today is kept.
            if (mCommodityData.quote.totalAmount <= 0L)
            { // 总量小于0
                mKLineData = mCommodityData.dayKLine;
            }
            else
            {
                // Copies all bars except the last and rebuilds the last from the quote.
                KLineData[] old = new KLineData[len - 1];
                System.arraycopy(mCommodityData.dayKLine, 0, old, 0, old.length);
                mKLineData = new KLineData[len];
                for (int i = 0; i < old.length; i++)
                {
                    mKLineData[i] = old[i];
                }
                mKLineData[(len - 1)] = new KLineData();
                mKLineData[(len - 1)].date = ( mCommodityData.commodityMarketData.tradeSectionList.get(0)).tradeDate;
                mKLineData[(len - 1)].openPrice = mCommodityData.quote.openPrice;
                mKLineData[(len - 1)].highPrice = mCommodityData.quote.highPrice;
                mKLineData[(len - 1)].lowPrice = mCommodityData.quote.lowPrice;
                mKLineData[(len - 1)].closePrice = mCommodityData.quote.curPrice;
                mKLineData[(len - 1)].balancePrice = mCommodityData.quote.balancePrice;
                mKLineData[(len - 1)].totalAmount = mCommodityData.quote.totalAmount;
                mKLineData[(len - 1)].totalMoney = mCommodityData.quote.totalMoney;
                mKLineData[(len - 1)].reserveCount = mCommodityData.quote.reserveCount;
                // Stored back so that the next call finds today's date equal and replaces the bar
                // instead of appending it again.
                mCommodityData.dayKLine = mKLineData;
            }
        }
        else
        {
            // Appends today's bar built from the quote and stores the longer array, for the same
            // reason.
            mKLineData = new KLineData[len + 1];
            for (int i = 0; i < len; i++)
            {
                mKLineData[i] = mCommodityData.dayKLine[i];
            }
            mKLineData[len] = new KLineData();
            mKLineData[len].date = ( mCommodityData.commodityMarketData.tradeSectionList.get(0)).tradeDate;
            mKLineData[len].openPrice = mCommodityData.quote.openPrice;
            mKLineData[len].highPrice = mCommodityData.quote.highPrice;
            mKLineData[len].lowPrice = mCommodityData.quote.lowPrice;
            mKLineData[len].closePrice = mCommodityData.quote.curPrice;
            mKLineData[len].balancePrice = mCommodityData.quote.balancePrice;
            mKLineData[len].totalAmount = mCommodityData.quote.totalAmount;
            mKLineData[len].totalMoney = mCommodityData.quote.totalMoney;
            mKLineData[len].reserveCount = mCommodityData.quote.reserveCount;
            mCommodityData.dayKLine = mKLineData;
        }
    }

    /**
     * Builds the month series with the current month updated from the quote. Months are keyed as
     * the trade date / 100; for example, 20151203 becomes 201512. If the stored last month is
     * later, the stored bars are used unchanged.
     */
    private void makeMonthLine()
    {
        if (mCommodityData.quote == null)
        {
            mKLineData = mCommodityData.monthKLine;
            return;
        }
        int len = mCommodityData.monthKLine == null ? 0 : mCommodityData.monthKLine.length;
        int date = mCommodityData.quote.tradeDate / 100;
        if ((len > 0) && (mCommodityData.monthKLine[(len - 1)].date > date))
        {
            mKLineData = mCommodityData.monthKLine;
        }
        else if ((len > 0) && (mCommodityData.monthKLine[(len - 1)].date == date))
        {
            // With volume, the new array holds clone() of each stored bar, and the quote is folded
            // into the last of them. High and low are extended, close is set, and volume and money
            // are added.
            if (mCommodityData.quote.totalAmount <= 0L)
            {
                mKLineData = mCommodityData.monthKLine;
            }
            else
            {
                mKLineData = new KLineData[mCommodityData.monthKLine.length];
                for (int i = 0; i < mCommodityData.monthKLine.length; i++)
                {
                    mKLineData[i] = mCommodityData.monthKLine[i].clone();
                }
                KLineData mKLine = mKLineData[(len - 1)];
                if (mCommodityData.quote.highPrice > mKLine.highPrice)
                {
                    mKLine.highPrice = mCommodityData.quote.highPrice;
                }
                if (mCommodityData.quote.lowPrice < mKLine.lowPrice)
                {
                    mKLine.lowPrice = mCommodityData.quote.lowPrice;
                }
                mKLine.closePrice = mCommodityData.quote.curPrice;
                mKLine.totalAmount = (mKLine.totalAmount + mCommodityData.quote.totalAmount);
                mKLine.totalMoney = (mKLine.totalMoney + mCommodityData.quote.totalMoney);

                mKLine.reserveCount = mCommodityData.quote.reserveCount;
                // The month average is money / volume, divided by the contract unit when the
                // commodity property is present.
                if (mCommodityData.commodityProperty != null)
                {
                    mKLine.balancePrice = (float) (mKLine.totalMoney / mKLine.totalAmount
                            / mCommodityData.commodityProperty.unit);
                }
                else
                {
                    mKLine.balancePrice = ((float) (mKLine.totalMoney / mKLine.totalAmount));
                }
                mKLineData[(len - 1)] = mKLine;
            }
        }
        else if ((len <= 0) || (mCommodityData.monthKLine[(len - 1)].date < date))
        {
            // The quote opens a new month. It is appended without being stored back in monthKLine.
            mKLineData = new KLineData[len + 1];
            for (int i = 0; i < len; i++)
            {
                mKLineData[i] = mCommodityData.monthKLine[i];
            }
            mKLineData[len] = new KLineData();
            mKLineData[len].date = date;
            // With no trades yet, the new month is a flat bar at the previous month's close, or at
            // yesterday's balance price when there is no history.
            if (mCommodityData.quote.totalAmount <= 0L)
            {
                float price = mCommodityData.quote.yesterBalancePrice;
                if (len > 0)
                {
                    price = mKLineData[(len - 1)].closePrice;
                }
                mKLineData[len].openPrice = price;
                mKLineData[len].highPrice = price;
                mKLineData[len].lowPrice = price;
                mKLineData[len].closePrice = price;
                mKLineData[len].balancePrice = price;
            }
            else
            {
                mKLineData[len].openPrice = mCommodityData.quote.openPrice;
                mKLineData[len].highPrice = mCommodityData.quote.highPrice;
                mKLineData[len].lowPrice = mCommodityData.quote.lowPrice;
                mKLineData[len].closePrice = mCommodityData.quote.curPrice;
                mKLineData[len].balancePrice = mCommodityData.quote.balancePrice;
            }
            mKLineData[len].totalAmount = mCommodityData.quote.totalAmount;
            mKLineData[len].totalMoney = mCommodityData.quote.totalMoney;
            mKLineData[len].reserveCount = mCommodityData.quote.reserveCount;
        }
    }

    /**
     * The 5-minute cycle shows mCommodityData.min5KLine directly, with no merged copy.
     */
    private void makeToday5MinLine()
    {
        this.mKLineData = mCommodityData.min5KLine;
    }

    /**
     * Left-pads the date to 6 digits and the time to 4 (930 becomes "0930"), then parses them with
     * CommonUtils.dateFormat. It returns -1 when parsing fails.
     */
    private long hhmmToTimestamp(int date, int hh_mm)
    {
        String dateStr = date + "";
        while (dateStr.length() < 6) {
            dateStr = "0" + dateStr;
        }
        String hhmmStr = hh_mm + "";
        while (hhmmStr.length() < 4) {
            hhmmStr = "0" + hhmmStr;
        }
        try
        {
            return CommonUtils.dateFormat.parse(dateStr + hhmmStr).getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return -1L;
    }

    // 计算五分钟线所属的分钟周期的结束时间
    private long getCurrentDateTime(long dateTime, List<Integer> tradeTimeList)
    {
        // Maps a bar time to the end of its block. tradeTimeList holds the session begin followed
        // by the block end times. hhmm is the last four digits of dateTime; for example,
        // 201512030940 gives 940.
        long hhmm = dateTime % 10000L;
        // A time at or before the session begin can only belong to a block after the list wraps
        // past midnight. Only boundaries after a decrease in the list are considered for it.
        boolean beforeFirst = hhmm <= tradeTimeList.get(0);
        boolean hasTurned = false;
        for (int i = 1; i < tradeTimeList.size(); i++)
        {
            if (beforeFirst)
            {
                // 只在跨过零点之后的时间段中查找
                if (tradeTimeList.get(i) < tradeTimeList.get(i - 1))
                {
                    hasTurned = true;
                }
                if (hasTurned && hhmm <= tradeTimeList.get(i))
                {
                    // dateTime / 10000 * 10000 clears the hhmm digits, so the key is the same date
                    // plus the boundary.
                    return dateTime / 10000L * 10000L + tradeTimeList.get(i);
                }
            }
            else if (hhmm <= tradeTimeList.get(i))
            {
                // For example, with boundaries 915, 930 and 945, time 940 maps to 945, giving
                // 201512030945.
                return dateTime / 10000L * 10000L + tradeTimeList.get(i);
            }
            else if (tradeTimeList.get(i) < tradeTimeList.get(i - 1))
            {
                // 跨零点，日期取下一天
                Date nextDay = new Date(hhmmToTimestamp((int) (dateTime / 10000L), (int) hhmm) + 86400000L);
                // If the list wraps before a boundary is reached, the block ends on the next day.
                // One day in milliseconds is added, the result is formatted with the same pattern,
                // and its last four digits are replaced with the boundary.
                return Long.parseLong(CommonUtils.dateFormat.format(nextDay)) / 10000L * 10000L + tradeTimeList.get(i);
            }
        }
        // -1 when no boundary fits. That becomes a group key of its own, so such bars form a
        // separate group.
        return -1L;
    }

    /**
     * Folds the day bars in mKLineData into weeks. A day joins the current week when its weekday
     * is later than that of the week's latest day and it falls within seven days of it.
     */
    private void makeWeek()
    {
        CommodityPropertyResponseVO.CommodityProperty cp = mCommodityData.commodityProperty;
        if (cp == null)
        {
            return;
        }
        Vector<KLineData> tempV = new Vector<KLineData>();
        KLineData line = null;
        boolean flag;
        for (int i = 0; i < mKLineData.length; i++)
        {
            flag = true;
            if (line != null)
            {
                Calendar calendar1 = Calendar.getInstance(Locale.getDefault());
                calendar1.setTimeZone(TimeZone.getDefault());
                calendar1.set((int) (line.date / 10000), (int) (line.date / 100 % 100) - 1, (int) (line.date % 100));
                int dayINT1 = calendar1.get(Calendar.DAY_OF_WEEK);
                Calendar curCalendar = Calendar.getInstance(Locale.getDefault());
                curCalendar.setTimeZone(TimeZone.getDefault());
                curCalendar.set((int) mKLineData[i].date / 10000, (int) (mKLineData[i].date / 100 % 100) - 1, (int) (mKLineData[i].date % 100));
                // Calendar weekdays run from Sunday = 1 to Saturday = 7. For example, Monday
                // 20151130 followed by Wednesday 20151202: 2 < 4, and Monday + 7 days is not
                // before Wednesday, so they merge. Friday followed by the next Monday: 6 < 2
                // fails, so a new week starts.
                if (dayINT1 < curCalendar.get(Calendar.DAY_OF_WEEK))
                {
                    calendar1.add(Calendar.DAY_OF_MONTH, 7);
                    if (!calendar1.before(curCalendar))
                    {
                        flag = false;
                    }
                }
            }
            // A new week starts from a copy of its first day. The finished previous week gets its
            // average as money / volume / unit.
            if (flag)
            {
                if (line != null)
                {
                    if (line.totalAmount > 0)
                    {
                        line.balancePrice = (float) (line.totalMoney / line.totalAmount
                                / cp.unit);
                    }
                    tempV.addElement(line);
                }

                line = new KLineData();
                line.closePrice = mKLineData[i].closePrice;
                line.date = mKLineData[i].date;
                line.highPrice = mKLineData[i].highPrice;
                line.lowPrice = mKLineData[i].lowPrice;
                line.openPrice = mKLineData[i].openPrice;
                line.balancePrice = mKLineData[i].balancePrice;
                line.totalAmount = mKLineData[i].totalAmount;
                line.totalMoney = mKLineData[i].totalMoney;
                line.reserveCount = mKLineData[i].reserveCount;
            }
            else
            {
                // The week takes the date of its latest day, which also moves the reference for
                // the next weekday comparison.
                line.date = mKLineData[i].date;
                if (mKLineData[i].highPrice > line.highPrice)
                {
                    line.highPrice = mKLineData[i].highPrice;
                }
                if (mKLineData[i].lowPrice < line.lowPrice)
                {
                    line.lowPrice = mKLineData[i].lowPrice;
                }
                line.closePrice = mKLineData[i].closePrice;
                line.balancePrice = mKLineData[i].balancePrice;
                line.totalAmount = (line.totalAmount + mKLineData[i].totalAmount);
                line.totalMoney = (line.totalMoney + mKLineData[i].totalMoney);
                line.reserveCount = mKLineData[i].reserveCount;
            }
        }
        if (line != null)
        {
            if (line.totalAmount > 0)
            {
                line.balancePrice = (float) (line.totalMoney / line.totalAmount / cp.unit);
            }
            tempV.addElement(line);
        }
        // The weekly list replaces mKLineData.
        mKLineData = new KLineData[tempV.size()];
        for (int i = 0; i < tempV.size(); i++)
        {
            mKLineData[i] = ( tempV.elementAt(i));
        }
    }

    /**
     * Places up to three date labels under the bottom panel. The first visible bar is always
     * labelled at the left. The bar at begin + screenCount/2 - 1 is centered once at least half a
     * screen of bars exists. The last visible bar is right-aligned once a full screen exists.
     */
    private void getBottomTime()
    {
        for (int i = 0; i < this.mBottomTimeTexts.length; i++)
        {
            this.mBottomTimeTexts[i] = null;
        }
        if ((mKLineData == null) || (mKLineData.length == 0))
        {
            return;
        }
        // Sample strings give the width of each date format, used to center or right-align the
        // labels.
        float w;
        if ((this.mCurCycle == 1) || (this.mCurCycle == 2))
        {
            w = this.mPaint.measureText("2004-10-10");
        }
        else if (this.mCurCycle == 3)
        {
            w = this.mPaint.measureText("2004-10");
        }
        else
        {
            w = this.mPaint.measureText("10-30 09:40");
        }

        TextPaintUnit t;
        t = new TextPaintUnit();
        t.text = TimeToString(this.mCurCycle,  this.mKLineData[this.mIndicatorParams.begin].date);
        t.color = this.mColor.clNumber;


        // Subtracting the negative top metric puts the text just below the indicator panel, in the
        // row that getEveryRect reserved.
        t.y = ((int) (this.mIndicatorRect.bottom - this.mFontMetrics.top));
        t.x = this.mIndicatorRect.left;// 从起点开始画时间
        this.mBottomTimeTexts[0] = t;
        // For example, with screenCount 60 and 40 bars, only the left and middle labels are shown.
        if ( this.mKLineData.length < this.mIndicatorParams.screenCount / 2) {
            return;
        }
        t = new TextPaintUnit();
        t.text = TimeToString( this.mCurCycle,  this.mKLineData[(this.mIndicatorParams.begin + this.mIndicatorParams.screenCount / 2 - 1)].date);
        t.color = this.mColor.clNumber;


        t.y = ((int) (this.mIndicatorRect.bottom - this.mFontMetrics.top));
        t.x = (this.mIndicatorRect.left + this.mIndicatorRect.width() / 2 - w / 2.0F);
        this.mBottomTimeTexts[1] = t;
        if ( this.mKLineData.length < this.mIndicatorParams.screenCount) {
            return;
        }
        t = new TextPaintUnit();
        t.text = TimeToString( this.mCurCycle,  this.mKLineData[ this.mIndicatorParams.end].date);
        t.color =  this.mColor.clNumber;

        t.y = ((int) (this.mIndicatorRect.bottom - this.mFontMetrics.top));
        t.x = ((int) ( this.mIndicatorRect.right - w));
        this.mBottomTimeTexts[2] = t;
    }

    /**
     * Turns a touch X into a visible bar index and snaps the cursor to that bar's center. Touches
     * left of the chart pick begin, and touches past the last bar pick end.
     */
    private int getCursorData(int x)
    {
        int cursorDataIndex;

        float dataWidth = this.mIndicatorParams.getRatio();
        if (x < this.mKLineRect.left)
        {
            cursorDataIndex = this.mIndicatorParams.begin;
            this.mCursorPoint.x = (this.mKLineRect.left + dataWidth / 2.0F);
        }
        else if (x >= this.mKLineRect.left + (this.mIndicatorParams.end - this.mIndicatorParams.begin + 1) * dataWidth)
        {
            cursorDataIndex = this.mIndicatorParams.end;
            this.mCursorPoint.x = (this.mKLineRect.left + (this.mIndicatorParams.end -this. mIndicatorParams.begin + 1) *dataWidth - dataWidth / 2.0F);
        }
        else
        {
            // For example, with left 100, bar width 10 and begin 50, x 137 gives (37 / 10) = 3, so
            // index 53, and the cursor x is 100 + 4*10 - 5 = 135.
            cursorDataIndex = (int) ((x - this.mKLineRect.left) / dataWidth) + this.mIndicatorParams.begin;
            this.mCursorPoint.x = (this.mKLineRect.left + (cursorDataIndex - this.mIndicatorParams.begin + 1) * dataWidth - dataWidth / 2.0F);
        }

        // Price per pixel over the drawable height of the price panel, which excludes its caption
        // row. For example, max 110, min 90 and height 230 - 30 give 0.1 per px.
        float onePx = (this.mIndicator[0].getPaintMaxValue() - this.mIndicator[0].getPaintMinValue()) / (this.mKLineRect.height() - this.mFontHeight); // 每个像素对应的价格

        // With those numbers a close of 100 lies (110 - 100) / 0.1 = 100 px below the caption row.
        this.mCursorPoint.y = (this.mKLineRect.top + this.mFontHeight + (this.mIndicator[0].getPaintMaxValue() - this.mKLineData[cursorDataIndex].closePrice) / onePx);

        return cursorDataIndex;
    }

    /**
     * Fills the label column for the bar at mCursorIndex. Prices are colored against the previous
     * bar's average for the day cycle and against its close for the other cycles. Optional rows
     * depend on the market type and status.
     */
    private void getLabelData()
    {
        this.mLabelTexts.clear();
        if ((this.mKLineData == null) || (this.mKLineData.length == 0) || (this.mCommodityData.commodityProperty == null))
        {
            return;
        }
        // haveNo is true when the cursor is on the first bar and no earlier history file exists
        // (file number 0 or less). For months it is true on the first bar regardless. The change
        // and change-rate rows then show "--".
        boolean haveNo = false;
        if ((this.mCurCycle < 3) && (this.mCursorIndex == 0) && (this.mCommodityData.preDayKLineFileNo <= 0)){
            haveNo = true;
        }else{
            if ((this.mCurCycle > 3) && (this.mCursorIndex == 0) && (this.mCommodityData.preMin5KLineFileNo <= 0)){
                haveNo = true;
            }else{
                if ((this.mCurCycle == 3) && (this.mCursorIndex == 0))
                    haveNo = true;}}

        int precise = this.mCommodityData.commodityProperty.getPrecision(); // 精度
        float preBalance;
        float preClose;
        KLineData curKData;
        // The first bar has no predecessor, so its own open stands in for both reference prices.
        if (this.mCursorIndex > 0)
        {
            preBalance = this.mKLineData[(this.mCursorIndex - 1)].balancePrice;
            preClose = this.mKLineData[(this.mCursorIndex - 1)].closePrice;
            curKData = this.mKLineData[this.mCursorIndex];
        }
        else
        {
            preBalance = this.mKLineData[this.mCursorIndex].openPrice;
            preClose = this.mKLineData[this.mCursorIndex].openPrice;
            curKData = this.mKLineData[this.mCursorIndex];
        }

        // Each row moves down by mFontHeight - bottom, the same step that getEveryRect used to
        // size the column.
        float baseY = this.mLabelRect.top - this.mFontMetrics.top;
        float labelDistance = this.mFontMetrics.bottom;
        TextPaintUnit text;
        // Minute cycles show the date and the time on two rows. For example, 201512030940 gives
        // "20151203" and "09:40".
        if (this.mCurCycle >= 4)
        {
            text = new TextPaintUnit();
            text.text = String.valueOf(curKData.date).substring(0, 8);
            text.color = this.mColor.clNumber;
            text.x = (this.mLabelRect.right - this.mPaint.measureText(text.text));
            text.y = baseY;
            this.mLabelTexts.add(text);
            baseY = baseY + this.mFontHeight - labelDistance;
            text = new TextPaintUnit();
            String tempS;
            if (String.valueOf(curKData.date).length() == 12)
            {
                tempS = String.valueOf(curKData.date).substring(8, 12);
                text.text = (tempS.substring(0, 2) + ":" + tempS.substring(2, 4));
            }
            else
            {
                text.text = String.valueOf(curKData.date);
            }
            text.color = this.mColor.clNumber;
            text.x = (this.mLabelRect.right - this.mPaint.measureText(text.text));
            text.y = baseY;
            this.mLabelTexts.add(text);
        }
        else
        {
            text = new TextPaintUnit();
            text.text = String.valueOf(curKData.date);
            text.color = this.mColor.clNumber;
            text.x = (this.mLabelRect.right - this.mPaint.measureText(text.text));
            text.y = baseY;
            this.mLabelTexts.add(text);
        }
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();
        text.text = this.mResources.getString(R.string.hq_kline_open_price);
        text.color = this.mColor.clItem;
        text.x = this.mLabelRect.left;
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();
        text.text = CommonUtils.FloatToString(curKData.openPrice, precise);
        // Day bars compare with the previous average price; other cycles compare with the previous
        // close.
        if (this.mCurCycle == 1){
            text.color = getPriceColor(curKData.openPrice, preBalance);
        }else{
            text.color = getPriceColor(curKData.openPrice, preClose);
        }
        text.x = (this.mLabelRect.right - this.mPaint.measureText(text.text));
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();
        text.text = this.mResources.getString(R.string.hq_kline_high_price);
        text.color = this.mColor.clItem;
        text.x = this.mLabelRect.left;
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();
        text.text = CommonUtils.FloatToString(curKData.highPrice, precise);
        if (this.mCurCycle == 1){
            text.color = getPriceColor(curKData.highPrice, preBalance);
        }else{
            text.color = getPriceColor(curKData.highPrice, preClose);
        }
        text.x = (this.mLabelRect.right - this.mPaint.measureText(text.text));
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();
        text.text = this.mResources.getString(R.string.hq_kline_low_price);
        text.color = this.mColor.clItem;
        text.x = this.mLabelRect.left;
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();
        text.text = CommonUtils.FloatToString(curKData.lowPrice, precise);
        if (this.mCurCycle == 1){
            text.color = getPriceColor(curKData.lowPrice, preBalance);
        }else{
            text.color = getPriceColor(curKData.lowPrice, preClose);
        }
        text.x = (this.mLabelRect.right - this.mPaint.measureText(text.text));
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();
        text.text = this.mResources.getString(R.string.hq_kline_close_price);
        text.color = this.mColor.clItem;
        text.x = this.mLabelRect.left;
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();
        text.text = CommonUtils.FloatToString(curKData.closePrice, precise);
        if (this.mCurCycle == 1){
            text.color = getPriceColor(curKData.closePrice, preBalance);
        }else{
            text.color = getPriceColor(curKData.closePrice, preClose);
        }
        text.x = (this.mLabelRect.right - this.mPaint.measureText(text.text));
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();
        text.text = this.mResources.getString(R.string.hq_kline_value_change);
        text.color = this.mColor.clItem;
        text.x = this.mLabelRect.left;
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();


        // The change is close minus the reference, at the commodity's precision.
        if (haveNo)
        {
            text.text = "--";
            text.color = this.mColor.clEqual;
        }
        else if (this.mCurCycle == 1)
        {
            text.text = CommonUtils.FloatToString(curKData.closePrice - preBalance, precise);
            text.color = getPriceColor(curKData.closePrice, preBalance);
        }
        else{
            text.text = CommonUtils.FloatToString(curKData.closePrice - preClose, precise);
            text.color = getPriceColor(curKData.closePrice, preClose);
        }
        text.x = (this.mLabelRect.right - this.mPaint.measureText(text.text));
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();
        text.text = this.mResources.getString(R.string.hq_kline_value_change_rate);
        text.color = this.mColor.clItem;
        text.x = this.mLabelRect.left;
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();
        if (haveNo)
        {
            text.text = "--";
            text.color = this.mColor.clEqual;
        }
        else if (this.mCurCycle == 1)
        {
            // A reference of zero or less shows "--" instead of dividing. For example, close 105
            // against 100 gives "5.00%".
            if (preBalance <= 0.0F)
            {
                text.text = "--";
            }
            else
            {
                text.text = (CommonUtils.FloatToString((curKData.closePrice -
                        preBalance) / preBalance * 100.0F, 2) + "%");
            }
            text.color = getPriceColor(curKData.closePrice, preBalance);
        }
        else
        {
            if (preClose <= 0.0F)
            {
                text.text = "--";
            }
            else
            {
                text.text = (CommonUtils.FloatToString((curKData.closePrice -
                        preClose) / preClose * 100.0F, 2) + "%");
            }


            text.color = getPriceColor(curKData.closePrice, preClose);
        }
        text.x = (this.mLabelRect.right - this.mPaint.measureText(text.text));
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        // Market types 3 and 5 show no further rows, which matches the 14-row column size chosen
        // for them.
        if ((this.mCommodityData.commodityMarketData.marketType == 3) ||
                (this.mCommodityData.commodityMarketData.marketType == 5))
        {
            return;
        }
        // The average row is left out for status 2 or 3.
        if ((this.mCommodityData.commodityProperty.status != 2) &&
                (this.mCommodityData.commodityProperty.status != 3))
        {
            text = new TextPaintUnit();
            text.text = this.mResources.getString(R.string.hq_kline_average);
            text.color = this.mColor.clItem;
            text.x = this.mLabelRect.left;
            text.y = baseY;
            this.mLabelTexts.add(text);
            baseY = baseY + this.mFontHeight - labelDistance;
            text = new TextPaintUnit();
            text.text = CommonUtils.FloatToString(curKData.balancePrice, precise);
            if (this.mCurCycle == 1){
                text.color = getPriceColor(curKData.balancePrice, preBalance);
            }else{
                text.color = getPriceColor(curKData.balancePrice, preClose);
            }
            text.x = (this.mLabelRect.right - this.mPaint.measureText(text.text));
            text.y = baseY;
            this.mLabelTexts.add(text);
            baseY = baseY + this.mFontHeight - labelDistance;
        }
        // For market types 2 and 4 an extra row shows volume / reserve count * 100. For example,
        // 500 over 2000 gives "25.00%". It shows "--" when either value is zero.
        if ((this.mCommodityData.commodityMarketData.marketType == 2) ||
                (this.mCommodityData.commodityMarketData.marketType == 4))
        {
            text = new TextPaintUnit();
            text.text = this.mResources.getString(R.string.hq_kline_exchange_rate);
            text.color = this.mColor.clItem;
            text.x = this.mLabelRect.left;
            text.y = baseY;
            this.mLabelTexts.add(text);
            baseY = baseY + this.mFontHeight - labelDistance;
            text = new TextPaintUnit();
            if ((this.mKLineData[this.mCursorIndex] != null) &&
                    (this.mKLineData[this.mCursorIndex].totalAmount > 0L)
                    && (this.mKLineData[this.mCursorIndex].reserveCount > 0L))
            {
                text.text = (CommonUtils.FloatToString((double) this.mKLineData[this.mCursorIndex].totalAmount /
                        (double) this.mKLineData[this.mCursorIndex].reserveCount * 100.0D, 2) + "%");
            }
            else
            {
                text.text = "--";
            }
            text.color = this.mColor.clVolume;
            text.x = (this.mLabelRect.right - this.mPaint.measureText(text.text));
            text.y = baseY;
            this.mLabelTexts.add(text);
            baseY = baseY + this.mFontHeight - labelDistance;
        }
        text = new TextPaintUnit();
        text.text = this.mResources.getString(R.string.hq_kline_volume);
        text.color = this.mColor.clItem;
        text.x = this.mLabelRect.left;
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();
        text.text = StrConvertTool.formatBigNumber(curKData.totalAmount);
        text.color = this.mColor.clVolume;
        text.x = (this.mLabelRect.right - this.mPaint.measureText(text.text));
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();
        text.text = this.mResources.getString(R.string.hq_kline_total_money);
        text.color = this.mColor.clItem;
        text.x = this.mLabelRect.left;
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();
        text.text = StrConvertTool.formatBigNumber(curKData.totalMoney);
        text.color = this.mColor.clVolume;
        text.x = (this.mLabelRect.right - this.mPaint.measureText(text.text));
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();
        // The last row's caption depends on market type; its value is the reserve count either
        // way.
        if ((this.mCommodityData.commodityMarketData.marketType == 2) ||
                (this.mCommodityData.commodityMarketData.marketType == 4))
        {
            text.text = this.mResources.getString(R.string.hq_kline_reserve_amount);
        }
        else
        {
            text.text = this.mResources.getString(R.string.hq_kline_order_amount);
        }
        text.color = this.mColor.clItem;
        text.x = this.mLabelRect.left;
        text.y = baseY;
        this.mLabelTexts.add(text);
        baseY = baseY + this.mFontHeight - labelDistance;
        text = new TextPaintUnit();
        text.text = StrConvertTool.formatBigNumber(curKData.reserveCount);
        text.color = this.mColor.clReserve;
        text.x = (this.mLabelRect.right - this.mPaint.measureText(text.text));
        text.y = baseY;
        this.mLabelTexts.add(text);
    }

    /**
     * Returns the increase color above the base, the decrease color below it, and the equal color
     * when they match.
     */
    public int getPriceColor(float curPrice, float basePrice)
    {
        if (curPrice > basePrice)
        {
            return this.mColor.clIncrease;
        }
        if (curPrice < basePrice)
        {
            return this.mColor.clDecrease;
        }
        return this.mColor.clEqual;
    }

    public int getCurrentCycle()
    {
        return this.mCurCycle;
    }

    /**
     * Integer.MAX_VALUE means no zoom is known yet. invalidateView tests the fragment's stored
     * ratio against the same value before restoring it.
     */
    public int getCurVirtualRatio()
    {
        if (this.mIndicatorParams == null)
        {
            return Integer.MAX_VALUE;
        }
        return this.mIndicatorParams.getVirtualRatio();
    }

    /**
     * Creates the indicator object for a name from INDICATOR_NAME. "ORDER" gives ORDER_MA and
     * "W%R" gives W_R. An unmatched name returns null.
     */
    private IndicatorBase getBottomIndicator(String Indicator)
    {
        if ("ORDER".equals(Indicator))
        {
            return new ORDER_MA(this.mContext, this.mIndicatorParams,
                    this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("ASI".equals(Indicator))
        {
            return new ASI(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("BIAS".equals(Indicator))
        {
            return new BIAS(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("BRAR".equals(Indicator))
        {
            return new BRAR(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("BOLL".equals(Indicator))
        {
            return new BOLL(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("CCI".equals(Indicator))
        {
            return new CCI(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("CR".equals(Indicator))
        {
            return new CR(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("DMA".equals(Indicator))
        {
            return new DMA(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("DMI".equals(Indicator))
        {
            return new DMI(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("EMV".equals(Indicator))
        {
            return new EMV(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("EXPMA".equals(Indicator))
        {
            return new EXPMA(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("KDJ".equals(Indicator))
        {
            return new KDJ(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("MACD".equals(Indicator))
        {
            return new MACD(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("MIKE".equals(Indicator))
        {
            return new MIKE(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("OBV".equals(Indicator))
        {
            return new OBV(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("PSY".equals(Indicator))
        {
            return new PSY(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("ROC".equals(Indicator))
        {
            return new ROC(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("RSI".equals(Indicator))
        {
            return new RSI(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("SAR".equals(Indicator))
        {
            return new SAR(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("TRIX".equals(Indicator))
        {
            return new TRIX(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("VR".equals(Indicator))
        {
            return new VR(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("W%R".equals(Indicator))
        {
            return new W_R(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        if ("WVAD".equals(Indicator))
        {
            return new WVAD(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
        }
        return null;
    }

    /**
     * Lets CommonUtils extend the 5-minute bars up to the market's current date and time. Only the
     * bars that were added are then aggregated in mode 1, so they are appended to the current 15,
     * 30 or 60 minute series or merged into its last bar.
     */
    private void addMinuteLineToCurTime()
    {
        int oldLength = 0;
        if (this.mCommodityData.min5KLine != null)
        {
            oldLength = this.mCommodityData.min5KLine.length;
        }
        List<KLineData> result = CommonUtils.AddMin5KLineToCurTime(this.mCommodityData, this.mCommodityData.min5KLine,
                this.mCommodityData.commodityMarketData.date, this.mCommodityData.commodityMarketData.time,
                this.mCommodityData.quote.yesterBalancePrice, this.mCommodityData.todayMin5KLineFileNo);
        if ((result != null) && (result.size() > 0))
        {
            this.mCommodityData.min5KLine = CommonUtils.CopyKLineData(result, this.mCommodityData.min5KLine);
        }
        int newLength = 0;
        if (this.mCommodityData.min5KLine != null)
        {
            newLength = this.mCommodityData.min5KLine.length;
        }
        // For example, growth from 100 to 103 bars aggregates subList(100, 103). An unchanged
        // length aggregates nothing.
        if ((oldLength != newLength) && (this.mCommodityData.min5KLine != null)) {
            makeMinCycleWhenNotFive(Arrays.asList(this.mCommodityData.min5KLine).subList(oldLength, newLength), 1,
                    null);
        }
    }

    /**
     * Central refresh. It stores the data, lays out once, updates the table texts for quote flags,
     * rebuilds bars for k-line flags, recomputes the indicators, dates and cursor, then repaints
     * the cache and posts a redraw.
     */
    public void invalidateView(KLineCommodityData commodityData, int nDataFlag)
    {
        // It returns before storing the data when BaseView has no cache canvas yet.
        if (this.mCacheCanvas == null)
        {
            return;
        }
        mCommodityData = commodityData;
        // Market type -1 stops the refresh after the data has been stored.
        if (this.mCommodityData.commodityMarketData.marketType == -1)
        {
            return;
        }
        // The first call that finds the rectangles missing lays them out. It sizes
        // mIndicatorParams from the price panel width and restores the zoom saved in the fragment.
        if ((this.mMainRect == null) ||
                (this.mTitleRect == null) ||
                (this.mDetailTableRect == null) ||
                (this.mKLineRect == null) ||
                (this.mVolumeRect == null) ||
                (this.mIndicatorRect == null) ||
                (this.mLabelRect == null))
        {
            getEveryRect();
            if ((this.mMainRect == null) || (this.mTitleRect == null) ||
                    (this.mDetailTableRect == null)) {
                return;
            }
            if ((this.mKLineRect == null) || (this.mVolumeRect == null) || (this.mIndicatorRect == null) || (this.mLabelRect == null))
            {
                return;
            }
            this.mIndicatorParams = new IndicatorParams(this.mKLineRect.width());
            this.mIndicatorParams.calculateCurScreenCount();
            int temp = ((KLineFragment) this.mFragment).getStoredVirtualRatio();
            if (temp != Integer.MAX_VALUE)
                this.mIndicatorParams.setNewVirtualRatio(temp);
        }
        // Five buy/sell levels, or a single level for market types 3 and 5.
        int buySellItemCount = 5;
        if ((this.mCommodityData.commodityMarketData.marketType == 3) ||
                (this.mCommodityData.commodityMarketData.marketType == 5))
        {
            buySellItemCount = 1;
        }
        if ((nDataFlag == 1) || (nDataFlag == 2) || (nDataFlag == 100) || (nDataFlag == 0))
        {
            this.mDrawDetailTable.setQuoteTexts(this.mQuoteRect, this.mCommodityData.quote,
                    this.mCommodityData.commodityMarketData.marketType, this.mCommodityData.commodityProperty.getPrecision());
            this.mDrawDetailTable.setBuySellTexts(this.mBuySellRect, this.mCommodityData.quote,
                    this.mCommodityData.commodityProperty.getPrecision(), buySellItemCount);
            this.mDrawDetailTable.setBillTexts(this.mBillRect, this.mCommodityData.quote,
                    this.mCommodityData.billDataList,
                    this.mCommodityData.commodityProperty.getPrecision());
        }
        // Without trade sections or a quote the table area is still drawn, but the chart data is
        // not rebuilt.
        if ((this.mCommodityData.commodityMarketData.tradeSectionList == null) ||
                (this.mCommodityData.commodityProperty.tradeSecNoList == null) ||
                (this.mCommodityData.quote == null))
        {
            drawCache();
            postInvalidate();
            return;
        }
        if ((this.mCommodityData.min5KLine != null)
                || (this.mCommodityData.dayKLine != null)
                || (this.mCommodityData.monthKLine != null))
        {
            // Flags 3 and 100 rebuild the bars. Minute cycles first extend the 5-minute bars to
            // the current time so that the aggregated series includes them.
            if ((nDataFlag == 3) || (nDataFlag == 100))
            {
                if (this.mCurCycle > 3)
                    addMinuteLineToCurTime();
                getMyKLineData();
            }
            // The indicators are created lazily. The bottom one is replaced whenever its name no
            // longer matches mCurIndicator.
            if (this.mIndicator[0] == null)
            {
                this.mIndicator[0] = new FIRST_MA(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
            }
            if (this.mIndicator[1] == null)
            {
                this.mIndicator[1] = new VOL_MA(this.mContext, this.mIndicatorParams, this.mCommodityData.commodityProperty.getPrecision(), this.mColor);
            }
            if ((this.mIndicator[2] == null) || (!mCurIndicator.equals(this.mIndicator[2].mIndicatorName)))
            {
                this.mIndicator[2] = getBottomIndicator(this.mCurIndicator);
            }
            ((FIRST_MA) this.mIndicator[0]).setCurrentLineType(this.mCurKLineType);
            // All three indicators compute from the same bar array, each within its own panel.
            this.mIndicator[0].makePaintData(this.mKLineData, this.mKLineRect);
            this.mIndicator[1].makePaintData(this.mKLineData, this.mVolumeRect);
            this.mIndicator[2].makePaintData(this.mKLineData, this.mIndicatorRect);
            //底下时间走动
            getBottomTime();
        }
        // The cursor is recomputed from the last touch X on each refresh, which is how scroll
        // moves it along.
        if (this.mIsCursorShow)
        {
            this.mCursorIndex = getCursorData(this.mTouchX);
            getLabelData();
        }
        // The captions are updated with mCursorIndex, which is -1 when no cursor is shown.
        if ((this.mIndicator[0] != null) && (this.mIndicator[1] != null) && (this.mIndicator[2] != null))
        {
            this.mIndicator[0].getDescriptionData(this.mCursorIndex);
            this.mIndicator[1].getDescriptionData(this.mCursorIndex);
            this.mIndicator[2].getDescriptionData(this.mCursorIndex);
        }
        //画图
        drawCache();
        postInvalidate();
    }

    /**
     * Repaints the whole cache in back-to-front order. The highlight goes under the table text,
     * the indicators after the frames, and the cursor and label column last so that they cover the
     * chart.
     */
    private void drawCache()
    {
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(this.mColor.clBackGround);
        this.mCacheCanvas.drawRect(mMainRect, mPaint); //主界面背景
        paintSlideAreaBack(mCacheCanvas);//顶部背景填充
        paintTitle(mCacheCanvas);//头部名称和按钮
        if (mIsDownOnBSDataRect)
        {
            paintHighLight(this.mCacheCanvas);
        }
        paintDetailTable(this.mCacheCanvas);// 表格
        paintCycle(this.mCacheCanvas);
        paintStroke(this.mCacheCanvas);// 边框
        paintBottomTime(this.mCacheCanvas); // 底部时间
        for (int i = 0; i < 3; i++)
        {
            // 画三个指标：K线、成交量、底部指标
            if (this.mIndicator[i] != null)
            {
                this.mIndicator[i].paint(this.mCacheCanvas);
            }
        }
        if (this.mIsCursorShow)
        {
            paintCursor(this.mCacheCanvas);
            paintLabel(this.mCacheCanvas);
        }
    }

    /**
     * Title buttons are tested first and open the matching picker. Taps on the detail area (above
     * its bottom in portrait, right of its left edge in landscape) go to BaseView. Taps on the
     * chart toggle the cursor.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        // The button rectangles exist only after paintTitle has run.
        if ((this.mKLineCycleRect == null) && (this.mKLineIndicatorRect == null) && (this.mKLineTypeRect == null))
        {
            return false;
        }
        this.mTouchX = ((int) e.getX());
        this.mTouchY = ((int) e.getY());
        if (this.mKLineCycleRect.contains(this.mTouchX, this.mTouchY))
        {
            showSelectDialog(2);
            return false;
        }
        if (this.mKLineIndicatorRect.contains(this.mTouchX, this.mTouchY))
        {
            showSelectDialog(1);
            return false;
        }
        if (this.mKLineTypeRect.contains(this.mTouchX, this.mTouchY))
        {
            showSelectDialog(3);
            return false;
        }
        if (!this.mIsH)
        {
            if ((int) e.getY() <= this.mDetailTableRect.bottom)
            {
                return super.onSingleTapUp(e);
            }
        }
        else if ((int) e.getX() >= this.mDetailTableRect.left)
        {
            return super.onSingleTapUp(e);
        }
        if ((this.mKLineData == null) || (this.mKLineData.length == 0))
        {
            return super.onSingleTapUp(e);
        }
        // Hiding the cursor also clears mCursorIndex, so the indicator captions return to their
        // no-cursor state.
        if (this.mIsCursorShow)
        {
            this.mIsCursorShow = false;
            this.mCursorIndex = -1;
        }
        else
        {
            this.mIsCursorShow = true;
        }
        invalidateView(this.mCommodityData, -1);

        return super.onSingleTapUp(e);
    }

    /**
     * Handles presses on buy/sell rows, cursor dragging after a long press, and two-finger zoom.
     * Every event is still passed on to BaseView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                if (mBuySellRect == null)
                    break;
                if (mBuySellRect.contains((int) event.getX(), (int) event.getY()))
                {
                    // A valid row index highlights that row and remembers its price until the
                    // finger lifts.
                    int i = mDrawDetailTable.getEveryBSIndex(event.getX(), event.getY());
                    if (i != -1)
                    {
                        mIsDownOnBSDataRect = true;
                        mHighLightRect = mDrawDetailTable.getEveryBSRect(i);
                        mSelectPrice = mDrawDetailTable.getEveryBSPrice(i);
                        drawCache();
                        invalidate();
                    }
                }
                break;
            // After a long press a move drags the cursor. During a pinch a move may zoom.
            case MotionEvent.ACTION_MOVE:
                if (mIsLongPress)
                {
                    scroll(event);
                }
                if (mIsZoom)
                {
                    if ((mKLineData == null) || (mKLineData.length == 0))
                    {
                        return false;
                    }
                    // Zooming hides the cursor, because its index refers to the old window.
                    mIsCursorShow = false;
                    mCursorIndex = -1;
                    try
                    {
                        float x = event.getX(0) - event.getX(1);
                        float y = event.getY(0) - event.getY(1);
                        mCurZoomDistance = ((float) Math.sqrt(x * x + y * y));
                        // A step needs the spacing to change by more than 5% of the price panel
                        // width, for example 30 px on a 600 px panel. Spreading raises the virtual
                        // ratio and pinching lowers it. Raising stops once screenCount is 10 or
                        // less.
                        if (mCurZoomDistance - mPreZoomDistance > mKLineRect.width() * 0.05D)
                        {
                            if (mIndicatorParams.screenCount <= 10)
                            {
                                showToast(mResources.getString(R.string.hq_kline_hint_can_not_bigger));
                                return false;
                            }
                            mIndicatorParams.setNewVirtualRatio(mIndicatorParams.getVirtualRatio() + 1);
                        }
                        else if (mCurZoomDistance - mPreZoomDistance < mKLineRect.width() * -0.05D)
                        {
                            mIndicatorParams.setNewVirtualRatio(mIndicatorParams.getVirtualRatio() - 1);
                        }
                        // 缩放距离不够时不处理
                        if (!(mCurZoomDistance - mPreZoomDistance > mKLineRect.width() * 0.05D)
                                && !(mCurZoomDistance - mPreZoomDistance < mKLineRect.width() * -0.05D))
                        {
                            return false;
                        }
                        // The reference distance moves only after a step, so continuous pinching
                        // zooms one step per threshold.
                        mPreZoomDistance = mCurZoomDistance;
                        // Clamps endPos to length - screenCount so that the new, wider or
                        // narrower, window still ends inside the data.
                        if ((mKLineData.length - mIndicatorParams.screenCount >= 0) && (mIndicatorParams.endPos > mKLineData.length - mIndicatorParams.screenCount))
                        {
                            mIndicatorParams.endPos = (mKLineData.length - mIndicatorParams.screenCount);
                        }
                        initPartIndicatorParams();
                        invalidateView(mCommodityData, -1);
                        return false;
                    }
                    catch (IllegalArgumentException e)
                    {
                        // Reading the second pointer throws IllegalArgumentException when that
                        // pointer index is not in the event. Such an event is skipped.
                        e.printStackTrace();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsZoom = false;
                mIsLongPress = false;
                break;
            // Lifting ends cursor dragging. A pressed buy/sell row passes its price to the
            // activity and removes the highlight.
            case MotionEvent.ACTION_UP:
                mIsLongPress = false;
                if (mIsDownOnBSDataRect)
                {
                    mIsDownOnBSDataRect = false;
                    mActivity.setPriceForFlashBS(mSelectPrice);
                    drawCache();
                    invalidate();
                }
                break;
            // The second finger sets the starting spacing for the pinch.
            case MotionEvent.ACTION_POINTER_DOWN:
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                mPreZoomDistance = ((float) Math.sqrt(x * x + y * y));
                mIsZoom = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mIsZoom = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the cursor by updating the touch point. The cursor follows because invalidateView
     * recomputes it from mTouchX while mIsCursorShow is set.
     */
    private void scroll(MotionEvent paramMotionEvent)
    {
        if ((this.mKLineData == null) || (this.mKLineData.length == 0))
        {
            return;
        }
        this.mTouchX = ((int) paramMotionEvent.getX());
        this.mTouchY = ((int) paramMotionEvent.getY());
        invalidateView(this.mCommodityData, -1);
    }

    /**
     * A long press on the chart shows the cursor at the finger and arms dragging. A long press on
     * the detail area is ignored.
     */
    @Override
    public void onLongPress(MotionEvent e)
    {
        if (this.mDetailTableRect == null)
        {
            return;
        }
        if (!this.mIsH)
        {
            if ((int) e.getY() <= this.mDetailTableRect.bottom)
            {
                return;
            }
        }
        else if ((int) e.getX() >= this.mDetailTableRect.left)
        {
            return;
        }
        this.mIsLongPress = true;
        if ((this.mKLineCycleRect == null) && (this.mKLineIndicatorRect == null) && (this.mKLineTypeRect == null))
        {
            return;
        }
        this.mTouchX = ((int) e.getX());
        this.mTouchY = ((int) e.getY());
        if ((this.mKLineData == null) || (this.mKLineData.length == 0))
        {
            return;
        }
        this.mIsCursorShow = true;
        invalidateView(this.mCommodityData, -1);
    }

    /**
     * Zooms in one ratio step, like a pinch outward. It stops once 10 or fewer bars are shown,
     * then clamps endPos and redraws.
     */
    public void kLineZoomUp()
    {
        if ((this.mKLineData == null) || (this.mKLineData.length == 0))
        {
            return;
        }
        if (this.mIndicatorParams.screenCount <= 10)
        {
            showToast("不能再放大了");
            return;
        }
        this.mIndicatorParams.setNewVirtualRatio(this.mIndicatorParams.getVirtualRatio() + 1);
        if ((this.mKLineData.length - this.mIndicatorParams.screenCount >= 0) && (this.mIndicatorParams.endPos > this.mKLineData.length - this.mIndicatorParams.screenCount))
        {
            this.mIndicatorParams.endPos = (this.mKLineData.length - this.mIndicatorParams.screenCount);
        }
        initPartIndicatorParams();
        invalidateView(this.mCommodityData, -1);
    }

    /**
     * Zooms out one ratio step, then clamps endPos so that the window stays inside the data.
     */
    public void kLineZoomDown()
    {
        if ((this.mKLineData == null) || (this.mKLineData.length == 0))
        {
            return;
        }
        this.mIndicatorParams.setNewVirtualRatio(this.mIndicatorParams.getVirtualRatio() - 1);
        if ((this.mKLineData.length - this.mIndicatorParams.screenCount >= 0) && (this.mIndicatorParams.endPos > this.mKLineData.length - this.mIndicatorParams.screenCount))
        {
            this.mIndicatorParams.endPos = (this.mKLineData.length - this.mIndicatorParams.screenCount);
        }
        initPartIndicatorParams();
        invalidateView(this.mCommodityData, -1);
    }

    /**
     * Moves the window one bar toward the newest. At endPos 0 the newest bar is already shown and
     * a hint is displayed.
     */
    public void kLineMoveRight()
    {
        if ((this.mKLineData == null) || (this.mKLineData.length == 0))
        {
            return;
        }
        if (this.mIndicatorParams.endPos - 1 < 0)
        {
            this.mIndicatorParams.endPos = 0;

            showToast(this.mResources.getString(R.string.hq_kline_hint_cur_is_newest));
        }
        else
        {
            this.mIndicatorParams.endPos -= 1;
        }
        initPartIndicatorParams();
        invalidateView(this.mCommodityData, -1);
    }

    /**
     * Moves the window one bar back in time. At maxPos it asks the fragment for older bars if a
     * previous file exists, returning without a redraw; otherwise it shows a no-history hint.
     */
    public void kLineMoveLeft()
    {
        if ((this.mKLineData == null) || (this.mKLineData.length == 0))
        {
            return;
        }
        if (this.mIndicatorParams.endPos + 1 > this.mIndicatorParams.maxPos)
        {
            this.mIndicatorParams.endPos = this.mIndicatorParams.maxPos;
            // Cycles 1 and 2 check the day history file and cycles above 3 the 5-minute file. The
            // month cycle always falls through to the hint.
            if (((this.mCurCycle < 3) && (this.mCommodityData.preDayKLineFileNo > 0)) ||
                    ((this.mCurCycle > 3) && (this.mCommodityData.preMin5KLineFileNo > 0)))
            {
                ((KLineFragment) this.mFragment).askHistoryKLine();
                return;
            }
            else
            {

                showToast(this.mResources.getString(R.string.hq_kline_hint_has_no_history));
            }
        }
        else
        {
            this.mIndicatorParams.endPos += 1;
        }
        initPartIndicatorParams();
        invalidateView(this.mCommodityData, -1);
    }

    /**
     * The order must follow the CYCLE constants, because position p is read as cycle p + 1.
     */
    private String[] getKLineCycleList()
    {
        String[] cycleList = new String[] { this.mResources.getString(R.string.hq_kline_day_line), this.mResources.getString(R.string.hq_kline_week_line),
                this.mResources.getString(R.string.hq_kline_month_line), this.mResources.getString(R.string.hq_kline_five_minutes), this.mResources.getString(R.string.hq_kline_fifteen_minutes), this.mResources.getString(R.string.hq_kline_thirty_minutes),
                this.mResources.getString(R.string.hq_kline_sixty_minutes) };
        return cycleList;
    }

    /**
     * Each entry is "NAME chinese-name" in INDICATOR_NAME order, so the picker position equals the
     * index saved in preferences.
     */
    private String[] getKLineIndicatorList()
    {
        String[] indicatorList = new String[IndicatorBase.INDICATOR_NAME.length];
        for (int i = 0; i < IndicatorBase.INDICATOR_NAME.length; i++) {
            indicatorList[i] = (IndicatorBase.INDICATOR_NAME[i] + " " + this.mResources.getString(IndicatorBase.INDICATOR_CHN_NAME[i]));
        }
        return indicatorList;
    }

    /**
     * The order must follow chart types 1 to 3, because position p is read as type p + 1.
     */
    private String[] getKLineTypeList()
    {
        String[] typeList = new String[] { this.mResources.getString(R.string.hq_kline_k_line_chart), this.mResources.getString(R.string.hq_kline_USA_line_chart),
                this.mResources.getString(R.string.hq_kline_line_chart) };
        return typeList;
    }

    /**
     * Shows the shared picker filled for the given kind and preselected to the current value.
     * onSingleTapUp passes 2 for cycle, 1 for indicator and 3 for type, matching the DIALOG_TYPE
     * constants.
     */
    private void showSelectDialog(int dialogType)
    {
        this.mCurDialogType = dialogType;
        // The dialog and its picker are built on first use and reused afterwards. Both buttons go
        // to dialogButtonClickListener.
        if (this.mSelectDialog == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService("layout_inflater");
            
            View view = inflater.inflate(R.layout.hq_view_dialog_kline_select, null);
            
            this.mSelectDialog = new AlertDialog.Builder(this.mContext).setView(view).setPositiveButton(this.mResources.getString(R.string.hq_kline_save),
                    this.dialogButtonClickListener).setNegativeButton(this.mResources.getString(R.string.hq_kline_cancel), this.dialogButtonClickListener).create();
            this.mSelectDialog.setCanceledOnTouchOutside(true);
            this.mSelectDialog.setCancelable(true);
            this.mStringPicker = ((StringPicker) view.findViewById(R.id.strPicker));
        }
        if (dialogType == DIALOG_TYPE_INDICATOR)
        {
            this.mSelectDialog.setTitle(this.mResources.getString(R.string.hq_kline_set_indicator));
            this.mStringPicker.setDisplayString(getKLineIndicatorList(), Arrays.asList(IndicatorBase.INDICATOR_NAME).indexOf(mCurIndicator));
        }
        else if (dialogType == DIALOG_TYPE_CYCLE)
        {
            this.mSelectDialog.setTitle(this.mResources.getString(R.string.hq_kline_set_cycle));
            this.mStringPicker.setDisplayString(getKLineCycleList(), this.mCurCycle - 1);
        }
        else
        {
            this.mSelectDialog.setTitle(this.mResources.getString(R.string.hq_kline_set_type));
            this.mStringPicker.setDisplayString(getKLineTypeList(), this.mCurKLineType - 1);
        }
        this.mSelectDialog.show();
    }
}
