/*
 * Draws a one-day, minute-by-minute price chart for one commodity, with a quote, trade and
 * buy/sell detail table, into the cached bitmap that BaseView supplies; onDraw only copies that
 * bitmap to the screen. invalidateView is the entry point. It stores the data, lays out the
 * rectangles once, and fills the detail table texts. It then precomputes grid lines, axis labels
 * and polyline points into lists that drawCache paints onto mCacheCanvas. The steps depend on each
 * other in order: getGridAndTimeData sets the row counts, the trade sections and mTotalMinNum;
 * getBothSidesMark then sets the price, volume and reserve bounds; getTraceData maps minutes to
 * points using both. Taps, long presses and moves set a cursor minute index and call
 * invalidateView again with flag -1. Pressing a buy/sell cell highlights it, and releasing passes
 * its price to mActivity.setPriceForFlashBS.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.paintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.BaseDrawDetailTable;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.DrawIndexDetailTable;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.DrawOtherDetailTable;
import gnnt.MEBS.QuotationF.zhyh.draw.detailtable.DrawQuoteDetailTable;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.BeeLinePaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.MinDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MinLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.PointPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.TextPaintUnit;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MinLineView extends BaseView {

	/**
	 * Values for invalidateView's nFlag. QUOTE_DATA refreshes only the detail table texts,
	 * BILL_DATA also rebuilds the axis labels, and MIN_LINE_DATA rebuilds the labels and the
	 * traces; 100 does all of these, and 0 acts like QUOTE_DATA.
	 */
	public final static int QUOTE_DATA = 1;
	public final static int BILL_DATA = 2;
	public final static int MIN_LINE_DATA = 3;

	private final String TAG = "MinLineView";

	/**
	 * Data from the last invalidateView call. It is also the lock object for the layer rebuild in
	 * invalidateView and in getTraceData.
	 */
	private MinLineCommodityData mCommodityData;

	private Rect mMainRect;// 整个画布
	private Rect mTitleRect;// 名称代码区域
	private Rect mDetailTableRect;// 详细表格区域
	/**
	 * Sub-areas handed to mDrawDetailTable. mBuySellRect is never assigned for index-type
	 * commodities, so onTouchEvent checks it for null.
	 */
	private Rect mQuoteRect;
	private Rect mBillRect;
	private Rect mBuySellRect;

	private Rect mMinLineRect;// 分时图区域
	private Rect mVolumeRect;// 分时图底下的走势图区域
	private Rect mLabelRect;// 分时图左侧的游标信息显示区域

	/**
	 * Chosen in getEveryRect by commodity status and market type; it also answers hit tests for
	 * buy/sell cells.
	 */
	private BaseDrawDetailTable mDrawDetailTable;

	private boolean mIsNeedQuote = false;

	/**
	 * Last touch position; only mTouchX feeds the cursor index.
	 */
	private int mTouchX = -1;
	private int mTouchY = -1;
	/**
	 * Pixel position of the cursor. paintCursorAndLabel derives it from mCursorXToIndex, so it
	 * follows the price of the chosen minute, not the finger's Y.
	 */
	private int mCursorX = -1;
	private int mCursorY = -1;
	/**
	 * Cursor position as an index into minLineList. It is clamped into range only when painted.
	 */
	private int mCursorXToIndex;
	/**
	 * Number of minutes across all trade sections; 0 means not yet known, and the X mappings then
	 * return 0.
	 */
	private int mTotalMinNum;
	/**
	 * Largest per-minute volume, taken as the difference in cumulative totalAmount. The reserve
	 * bounds are padded in getBothSidesMark before the reserve line is scaled to them.
	 */
	private long mMaxVolume = 0;
	private int mMaxReserveCount = 0;
	private int mMinReserveCount = 0;

	/**
	 * mIsCursorShow is toggled by single taps. mIsLongPress lets ACTION_MOVE drag the cursor until
	 * ACTION_UP.
	 */
	private boolean mIsCursorShow = false;
	private boolean mIsLongPress = false;

	/**
	 * Y-axis price bounds. getMaxMinPrice sets them first, then getBothSidesMark re-centres them
	 * on the reference price.
	 */
	private float mMaxPrice;
	private float mMinPrice;

	/**
	 * Horizontal grid row counts for the price area (kept even) and the volume area (at least 1).
	 */
	private int mMinLineRows;
	private int mOderRows;

	/**
	 * Decimal digits used to format prices, taken from commodityProperty.
	 */
	private int mPrecision;

	/**
	 * Layers rebuilt by the get* methods and replayed by paintGrid and paintTrace on every
	 * drawCache.
	 */
	private ArrayList<TextPaintUnit> mTexts = new ArrayList<>();
	private ArrayList<TextPaintUnit> mTimeTexts = new ArrayList<>();
	private ArrayList<BeeLinePaintUnit> mGridLines = new ArrayList<>();
	private ArrayList<PointPaintUnit> mMinLinePoints = new ArrayList<>();
	private ArrayList<PointPaintUnit> mAverageLinePoints = new ArrayList<>();
	private ArrayList<PointPaintUnit> mReserveLinePoints = new ArrayList<>();
	private ArrayList<BeeLinePaintUnit> mVolumeLines = new ArrayList<>();
	private List<TradeSectionResponseVO.TradeSection> mCommodityTradeSectionList;// 品种交易时间段list

	/**
	 * Set on ACTION_DOWN inside a buy/sell cell and cleared on ACTION_UP. While set, drawCache
	 * paints mHighLightRect, and mSelectPrice is the price sent on release.
	 */
	private boolean mIsDownOnBSDataRect = false;
	private Rect mHighLightRect = new Rect();
	private String mSelectPrice = "--";

	/**
	 * The title paint's size shrinks in paintTitle and is never restored, so it only gets smaller
	 * across redraws.
	 */
	private Paint mTitlePaint;
	private Paint.FontMetrics mTitleFontMetrics;
	private int mTitleFontHeight;
	private Paint mPaint;
	private Paint.FontMetrics mFontMetrics;
	private int mFontHeight;
	/**
	 * Pixel widths of one Latin and one CJK character at 10sp. The layout uses them as column
	 * units.
	 */
	private int mFontWidth1;
	private int mFontWidth2;

	public MinLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor builds the paints and font metrics; the AttributeSet constructor
	 * leaves them unset.
	 */
	public MinLineView(Context context, Fragment activity) {
		super(context, activity);

		mTitlePaint = new Paint();
		mTitlePaint.setAntiAlias(true);
		mTitlePaint.setTypeface(Typeface.create("字体", Typeface.NORMAL));
		mTitlePaint.setTextSize(DisplayUtil.sp2px(context, 16));
		mTitleFontMetrics = mTitlePaint.getFontMetrics();
		// Full line height from the top to the bottom metric. mFontHeight, the 10sp version, is
		// the row unit for the whole layout.
		mTitleFontHeight = (int) (mTitleFontMetrics.bottom - mTitleFontMetrics.top);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(DisplayUtil.dip2px(context, 0.8f));
		mPaint.setTypeface(Typeface.create("字体", Typeface.NORMAL));
		mPaint.setTextSize(DisplayUtil.sp2px(context, 10));
		mFontMetrics = mPaint.getFontMetrics();
		mFontHeight = (int) (mFontMetrics.bottom - mFontMetrics.top);
		mFontWidth1 = (int) mPaint.measureText("a");
		mFontWidth2 = (int) mPaint.measureText("中");
	}

	@Override
	protected void onDraw(Canvas cv) {
		// All painting happens in drawCache; this only copies the finished bitmap. It returns
		// until getEveryRect has produced every rectangle.
		super.onDraw(cv);

		if (mMainRect == null || mTitleRect == null || mDetailTableRect == null || mMinLineRect == null
				|| mVolumeRect == null || mLabelRect == null)
			return;

		cv.drawBitmap(mCacheBitmap, 0, 0, mPaint);
	}

	// 计算各区域矩形
	private void getEveryRect() {
		// Lays out every area from the view size and commodity kind, and picks the detail table
		// drawer. It returns with only mMainRect set when commodityProperty is null, so
		// invalidateView then skips the redraw. nDetailTableHeight is used as the height of the
		// cursor label box, not of the table.
		int nDetailTableHeight;
		mMainRect = new Rect(0, 0, getWidth(), getHeight());
		if (mCommodityData.commodityProperty == null) {
			return;
		}
		// Status 2 or 3 selects the index table drawer and a layout with no buy/sell area.
		boolean isIndexCommodity = (2 == mCommodityData.commodityProperty.status || 3 == mCommodityData.commodityProperty.status) ? true
				: false;
		// 没有买卖盘的品种
		boolean isNoBuySellCommodity = false;
		if (isIndexCommodity) {// 指数
			mDrawDetailTable = new DrawIndexDetailTable(mContext, mColor);
			nDetailTableHeight = 2 * 7 * mFontHeight;
			isNoBuySellCommodity = true;
		} else if (mCommodityData.commodityMarketData.marketType == 3 || mCommodityData.commodityMarketData.marketType == 5) {
			mDrawDetailTable = new DrawQuoteDetailTable(mContext, mColor);
			nDetailTableHeight = 8 * mFontHeight;
		} else {
			mDrawDetailTable = new DrawOtherDetailTable(mContext, mColor);
			nDetailTableHeight = 2 * 7 * mFontHeight;
		}
		// With mIsH set, the title and detail table form a column at the right edge with the chart
		// to its left. Otherwise they are stacked above the chart.
		if (mIsH) {
			mTitleRect = new Rect(mMainRect.right - mDrawDetailTable.getWidth() - DisplayUtil.dip2px(mContext, 1), mMainRect.top,
					mMainRect.right - DisplayUtil.dip2px(mContext, 1), mMainRect.top + mTitleFontHeight);
			mDetailTableRect = new Rect(mTitleRect.left, mTitleRect.bottom, mTitleRect.right, mMainRect.bottom);

			if (isNoBuySellCommodity) {
				mQuoteRect = new Rect(mTitleRect.left, mTitleRect.bottom, mTitleRect.right,
						mTitleRect.bottom + 8 * mFontHeight);
				mBillRect = new Rect(mQuoteRect.left, mQuoteRect.bottom, mQuoteRect.right, mMainRect.bottom);
			} else {
				if (mCommodityData.commodityMarketData.marketType == 3 || mCommodityData.commodityMarketData.marketType == 5) {
					mQuoteRect = new Rect(mTitleRect.left, mTitleRect.bottom, mTitleRect.right,
							mTitleRect.bottom + 4 * mFontHeight);
					mBuySellRect = new Rect(mQuoteRect.left, mQuoteRect.bottom, mQuoteRect.right,
							mQuoteRect.bottom + 2 * mFontHeight);
					mBillRect = new Rect(mBuySellRect.left, mBuySellRect.bottom, mBuySellRect.right, mMainRect.bottom);
				} else {
					// The quote and bill column is 16 Latin plus 4 CJK characters wide at the
					// right. The buy/sell area takes the remaining width to its left, 11 rows
					// tall.
					mQuoteRect = new Rect(mTitleRect.right - mFontWidth1 * 16 - mFontWidth2 * 4, mTitleRect.bottom,
							mTitleRect.right, mTitleRect.bottom + 8 * mFontHeight);
					mBillRect = new Rect(mQuoteRect.left, mQuoteRect.bottom, mQuoteRect.right, mMainRect.bottom);
					mBuySellRect = new Rect(mTitleRect.left, mTitleRect.bottom, mQuoteRect.left,
							mTitleRect.bottom + 11 * mFontHeight);
				}

			}

			// The label box sits at the chart's left, 9 Latin characters wide, one font row below
			// the top.
			mLabelRect = new Rect(mMainRect.left, mMainRect.top + mFontHeight, mMainRect.left + 9 * mFontWidth1,
					mMainRect.top + mFontHeight + nDetailTableHeight);
			// Three font rows are reserved: above the price area, between price and volume, and
			// for the time labels under the volume area. The rest is split 70/30. With a 1000px
			// height and a 20px font: 940 left, giving 658 for price and 282 for volume.
			int nMinLineHeight = (mMainRect.bottom - mMainRect.top - 3 * mFontHeight) * 7 / 10;
			int nVolumeHeight = (mMainRect.bottom - mMainRect.top - 3 * mFontHeight) * 3 / 10;
			// Seven Latin characters are left free at the right for the percentage and reserve
			// labels.
			mMinLineRect = new Rect(mLabelRect.right, mMainRect.top + mFontHeight, mDetailTableRect.left - 7 * mFontWidth1,
					mMainRect.top + mFontHeight + nMinLineHeight);
			mVolumeRect = new Rect(mLabelRect.right, mMinLineRect.bottom + mFontHeight, mDetailTableRect.left - 7 * mFontWidth1,
					mMinLineRect.bottom + mFontHeight + nVolumeHeight);

		} else {
			// In the stacked layout the title is 27dp tall with 2dp side margins, and the detail
			// table takes the drawer's own height below it.
			mTitleRect = new Rect(mMainRect.left + DisplayUtil.dip2px(mContext, 2), mMainRect.top, mMainRect.right - DisplayUtil.dip2px(mContext, 2),
					mMainRect.top + DisplayUtil.dip2px(mContext, 27));
			mDetailTableRect = new Rect(mTitleRect.left, mTitleRect.bottom, mTitleRect.right, mTitleRect.bottom + mDrawDetailTable.getHeight());
			if (isNoBuySellCommodity) {
				mQuoteRect = new Rect(mTitleRect.left, mTitleRect.bottom, mTitleRect.right, mTitleRect.bottom + 8
						* mFontHeight);
				mBillRect = new Rect(mQuoteRect.left, mQuoteRect.bottom, mQuoteRect.right, mQuoteRect.bottom + 3
						* mFontHeight);
			} else {
				if (mCommodityData.commodityMarketData.marketType == 3 || mCommodityData.commodityMarketData.marketType == 5) {
					// The quote area starts at x equal to half the title width, and the buy/sell
					// area fills the left half.
					mQuoteRect = new Rect((mTitleRect.right - mTitleRect.left) / 2, mTitleRect.bottom, mTitleRect.right,
							mTitleRect.bottom + 4 * mFontHeight);
					mBuySellRect = new Rect(mTitleRect.left, mTitleRect.bottom, mQuoteRect.left, mTitleRect.bottom + 2
							* mFontHeight);
					mBillRect = new Rect(mBuySellRect.left, mBuySellRect.bottom, mBuySellRect.right, mBuySellRect.bottom
							+ 2 * mFontHeight);
				} else {
					mQuoteRect = new Rect((mTitleRect.right - mTitleRect.left) / 2, mTitleRect.bottom, mTitleRect.right,
							mTitleRect.bottom + 8 * mFontHeight);
					mBillRect = new Rect(mQuoteRect.left, mQuoteRect.bottom, mQuoteRect.right, mQuoteRect.bottom + 3
							* mFontHeight);
					mBuySellRect = new Rect(mTitleRect.left, mTitleRect.bottom, mQuoteRect.left, mBillRect.bottom);
				}
			}
			mLabelRect = new Rect(mMainRect.left, mDetailTableRect.bottom + mFontHeight, mMainRect.left + 9 * mFontWidth1,
					mDetailTableRect.bottom + mFontHeight + nDetailTableHeight);
			int nMinLineHeight = (mMainRect.bottom - mDetailTableRect.bottom - 3 * mFontHeight) * 7 / 10;
			int nVolumeHeight = (mMainRect.bottom - mDetailTableRect.bottom - 3 * mFontHeight) * 3 / 10;
			mMinLineRect = new Rect(mLabelRect.right, mDetailTableRect.bottom + mFontHeight, mMainRect.right - 7
					* mFontWidth1, mDetailTableRect.bottom + mFontHeight + nMinLineHeight);
			mVolumeRect = new Rect(mLabelRect.right, mMinLineRect.bottom + mFontHeight, mMainRect.right - 7 * mFontWidth1,
					mMinLineRect.bottom + mFontHeight + nVolumeHeight);
		}

	}

	private void paintSlideAreaBack(Canvas canvas) {
		// Fills the title and detail table areas with the sliding-area background colour before
		// their text is drawn.
		mTitlePaint.setColor(mColor.clSlidingAreaBackGround);
		canvas.drawRect(mTitleRect, mTitlePaint);
		canvas.drawRect(mDetailTableRect, mTitlePaint);
	}

	/**
	 * 绘制品种名称和代码
	 */
	private void paintTitle(Canvas canvas) {

		if (mCommodityData == null) {
			return;
		}
		
		String strName = "--";
		if (mCommodityData.commodityProperty != null) {
			strName = mCommodityData.commodityProperty.commodityName;
		}
		String strCode = mCommodityData.commodityInfo.commodityID;

		float fSize = mTitlePaint.getTextSize();
		// Shrinks the text size one unit at a time until name plus code fits the title width. The
		// size stays on mTitlePaint for later calls.
		while (mTitlePaint.measureText(strName + strCode) > mTitleRect.width()) {
			fSize--;
			mTitlePaint.setTextSize(fSize);
		}
		mTitleFontMetrics = mTitlePaint.getFontMetrics();
		mTitleFontHeight = (int) (mTitleFontMetrics.bottom - mTitleFontMetrics.top);

		// Centres the baseline vertically, measured from the canvas top, which is also the title's
		// top: baseline = fontHeight + (rectHeight - fontHeight) / 2 - bottom metric.
		int y = mTitleRect.height() - mTitleFontHeight;
		float nY = mTitleFontHeight + y / 2 - mTitleFontMetrics.bottom;
		mTitlePaint.setColor(mColor.clProductName);
		canvas.drawText(strName, mTitleRect.left, nY, mTitlePaint);
		// The name is left-aligned and the code right-aligned on the same baseline.
		canvas.drawText(strCode, mTitleRect.right - mTitlePaint.measureText(strCode), nY, mTitlePaint);

	}

	/**
	 * 绘制详细行情表格
	 *
	 */
	private void paintDetailTable(Canvas canvas) {
		mDrawDetailTable.paintDetailTable(canvas, mDetailTableRect);
	}

	/**
	 * 绘制网格线、坐标文字、时间文字
	 */
	private void paintGrid(Canvas canvas) {

		// Grid lines are drawn without antialiasing so one-pixel lines stay sharp; lines marked
		// isDot go through CommonUtils.DrawDotLine.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(false);
		BeeLinePaintUnit beeLine;
		for (int i = 0; i < mGridLines.size(); ++i) {
			beeLine = mGridLines.get(i);
			mPaint.setColor(beeLine.color);

			if (beeLine.isDot)
				CommonUtils.DrawDotLine(canvas, (int) beeLine.startX, (int) beeLine.startY, (int) beeLine.endX, (int) beeLine.endY, mPaint);
			else
				canvas.drawLine(beeLine.startX, beeLine.startY, beeLine.endX, beeLine.endY, mPaint);
		}

		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		TextPaintUnit unit;
		for (int i = 0; i < mTexts.size(); ++i) {
			unit = mTexts.get(i);

			mPaint.setColor(unit.color);
			// A text size above zero is set only on the reserve labels, which getBothSidesMark may
			// have shrunk; other labels keep the current size.
			if (unit.textSize > 0.0001) {
				mPaint.setTextSize(unit.textSize);
			}
			canvas.drawText(unit.text, unit.x, unit.y, mPaint);
			// Resetting after every label keeps a shrunk reserve size from leaking into the
			// following labels and the time texts.
			mPaint.setTextSize(DisplayUtil.sp2px(mContext, 10));// 需要将mPaint恢复为标准字体大小
		}
		for (int i = 0; i < mTimeTexts.size(); ++i) {
			unit = mTimeTexts.get(i);

			mPaint.setColor(unit.color);
			canvas.drawText(unit.text, unit.x, unit.y, mPaint);
		}
	}

	/**
	 * 画点击时高亮的买卖盘区域
	 */
	private void paintHighLight(Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mColor.clHighlight);
		canvas.drawRect(mHighLightRect, mPaint);
	}

	/**
	 * 绘制分时图的分时线和均线
	 */
	private void paintTrace(Canvas canvas) {

		mPaint.setStyle(Paint.Style.STROKE);
		// Width 0 gives hairline strokes for the trace lines.
		mPaint.setStrokeWidth(0);
		mPaint.setColor(mColor.clMinLine);
		for (int i = 0; i < this.mMinLinePoints.size(); ++i) {
			// The first price point is joined by a vertical segment at the X of minute 0, rising
			// from the yesterday balance price level. The segment is skipped when that price is 0
			// or the quote is missing.
			if (i == 0) {
				if (mCommodityData.quote != null && (mCommodityData.quote.yesterBalancePrice != 0)) {
					canvas.drawLine(getXFromMinLineIndex(0), getYFromPrice(mCommodityData.quote.yesterBalancePrice), mMinLinePoints.get(i).x, mMinLinePoints.get(i).y, mPaint);
				}
			} else {
				canvas.drawLine(mMinLinePoints.get(i - 1).x, mMinLinePoints.get(i - 1).y, mMinLinePoints.get(i).x, mMinLinePoints.get(i).y, mPaint);
			}
		}

		mPaint.setColor(mColor.clAverage);
		// The average and reserve lines only join consecutive points, so a list with one point
		// draws nothing.
		for (int i = 0; i < this.mAverageLinePoints.size(); ++i) {
			if (i != 0) {
				canvas.drawLine(mAverageLinePoints.get(i - 1).x, mAverageLinePoints.get(i - 1).y, mAverageLinePoints.get(i).x, mAverageLinePoints.get(i).y, mPaint);
			}
		}

		mPaint.setColor(mColor.clReserve);
		for (int i = 0; i < this.mReserveLinePoints.size(); ++i) {
			if (i != 0) {
				canvas.drawLine(mReserveLinePoints.get(i - 1).x, mReserveLinePoints.get(i - 1).y, mReserveLinePoints.get(i).x, mReserveLinePoints.get(i).y, mPaint);
			}
		}

		mPaint.setColor(mColor.clVolume);
		// Volume bars are vertical segments already placed by getTraceData.
		for (int i = 0; i < this.mVolumeLines.size(); ++i) {
			canvas.drawLine(mVolumeLines.get(i).startX, mVolumeLines.get(i).startY, mVolumeLines.get(i).endX, mVolumeLines.get(i).endY, mPaint);
		}

		mPaint.setStyle(Paint.Style.FILL);
		// Restores the constructor's stroke width after the hairline drawing.
		mPaint.setStrokeWidth(DisplayUtil.dip2px(mContext, 0.8f));// 需要将mPaint 的statusWidth恢复为非0
	}

	/**
	 * 画出十字游标和分时详细信息
	 */
	private void paintCursorAndLabel(Canvas canvas) {

		// Draws nothing until some minute data exists. The index clamp then snaps a cursor placed
		// beyond the last received minute onto that minute.
		if (mMinLineRect == null || mVolumeRect == null || this.mCommodityData.minLineList == null || this.mCommodityData.minLineList.size() == 0) {
			return;
		}
		// 游标的索引是否越界
		if (mCursorXToIndex > mCommodityData.minLineList.size() - 1)
			mCursorXToIndex = mCommodityData.minLineList.size() - 1;
		if (mCursorXToIndex < 0)
			mCursorXToIndex = 0;

		// The cursor's Y comes from that minute's price, not from the touch position.
		mCursorY = getYFromPrice(mCommodityData.minLineList.get(mCursorXToIndex).curPrice);
		mCursorX = getXFromMinLineIndex(mCursorXToIndex);
		paintCursor(mCursorX, mCursorY, canvas);
		paintLabel(canvas);
	}

	/**
	 * 画十字游标线
	 */
	private void paintCursor(int xCursor, int yCursor, Canvas canvas) {

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(false);
		mPaint.setColor(mColor.clCursor);
		// The vertical line spans the price and volume areas; the horizontal one stays within the
		// price area.
		canvas.drawLine(xCursor, mMinLineRect.top + 1, xCursor, mVolumeRect.top + mVolumeRect.height() - 1, mPaint);
		canvas.drawLine(mMinLineRect.left + 1, yCursor, mMinLineRect.right - 1, yCursor, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
	}

	/**
	 * 画分时数据
	 */
	private void paintLabel(Canvas canvas) {

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mColor.clBackGround);
		// Clears the label box, then outlines it 2px in from the left.
		canvas.drawRect(mLabelRect.left, mLabelRect.top, mLabelRect.right, mLabelRect.bottom, mPaint);
		mPaint.setColor(mColor.clCursor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(false);
		canvas.drawRect(mLabelRect.left + 2, mLabelRect.top, mLabelRect.right, mLabelRect.bottom, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		int x = mLabelRect.left + 3;
		// fontMetrics.top is negative, so subtracting it puts the first baseline one full ascent
		// below the box top.
		int y = mLabelRect.top + 1 - (int) mFontMetrics.top;

		mPaint.setColor(mColor.clItem);
		canvas.drawText(mContext.getString(R.string.hq_Time), x, y, mPaint);
		y += mFontHeight;

		// The time is found by mapping mCursorX back to a minute index. The number is left-padded
		// to six digits, colons are inserted, and it is cut to HH:MM; for example 93000 becomes
		// "093000", then "09:30:00", then "09:30".
		String strTime = String.valueOf(CommonUtils.GetTimeFromMinLineIndex(getMinLineIndexFromX(mCursorX), mCommodityTradeSectionList, 60));
		while (strTime.length() < 6) {
			strTime = "0" + strTime;
		}
		strTime = strTime.substring(0, 2) + ":" + strTime.substring(2, 4) + ":" + strTime.substring(4);
		strTime = strTime.substring(0, 5);

		x = mLabelRect.right - (int) mPaint.measureText(strTime) - 1;
		mPaint.setColor(mColor.clEqual);
		canvas.drawText(strTime, x, y, mPaint);
		x = mLabelRect.left + 1;
		y += mFontHeight;
		mPaint.setColor(mColor.clItem);
		canvas.drawText(mContext.getString(R.string.hq_Price), x, y, mPaint);
		y += mFontHeight;

		String strExp = "";
		if (mCommodityData.minLineList != null) {
			// The index is recomputed from mCursorX, and the values are drawn only when it falls
			// inside minLineList and a quote exists.
			int minLineIndex = getMinLineIndexFromX(mCursorX);
			if ((minLineIndex >= 0) && (minLineIndex <= mCommodityData.minLineList.size() - 1)) {
				MinDataVO minDataVo = (MinDataVO) mCommodityData.minLineList.elementAt(getMinLineIndexFromX(mCursorX));
				if (minDataVo != null && mCommodityData.quote != null) {
					strExp = CommonUtils.FloatToString(minDataVo.curPrice, mPrecision);
					if (mCommodityData.quote != null) {
						// Prices are coloured by comparison with yesterBalancePrice: increase,
						// decrease or equal colour.
						if (minDataVo.curPrice > mCommodityData.quote.yesterBalancePrice)
							mPaint.setColor(mColor.clIncrease);
						else if (minDataVo.curPrice < mCommodityData.quote.yesterBalancePrice)
							mPaint.setColor(mColor.clDecrease);
						else
							mPaint.setColor(mColor.clEqual);
					}
					canvas.drawText(strExp, mLabelRect.right - (int) mPaint.measureText(strExp) - 1, y, mPaint);
				}
				// 涨跌额
				x = mLabelRect.left + 1;
				y += mFontHeight;
				mPaint.setColor(mColor.clItem);
				canvas.drawText(mContext.getString(R.string.hq_ChangeValue), x, y, mPaint);
				y += mFontHeight;
				strExp = "";
				if (minDataVo != null && mCommodityData.quote != null) {
					strExp = CommonUtils.FloatToString(minDataVo.curPrice - mCommodityData.quote.yesterBalancePrice, mPrecision);
					if (minDataVo.curPrice > mCommodityData.quote.yesterBalancePrice) {
						mPaint.setColor(mColor.clIncrease);
					} else if (minDataVo.curPrice < mCommodityData.quote.yesterBalancePrice) {
						mPaint.setColor(mColor.clDecrease);
					} else {
						mPaint.setColor(mColor.clEqual);
					}
					canvas.drawText(strExp, mLabelRect.right - (int) mPaint.measureText(strExp) - 1, y, mPaint);
				}

				// 涨跌幅
				x = mLabelRect.left + 1;
				y += mFontHeight;
				mPaint.setColor(mColor.clItem);
				canvas.drawText(mContext.getString(R.string.hq_ValueChangeRate), x, y, mPaint);
				y += mFontHeight;
				float closePrice = 0;
				if (minDataVo != null && mCommodityData.quote != null) {
					if (mCommodityData.quote.yesterBalancePrice != 0) {
						// Percent change against yesterBalancePrice; for example 105 against 100
						// gives 5.00%. It stays 0 when that price is 0.
						closePrice = ((minDataVo.curPrice - mCommodityData.quote.yesterBalancePrice) / mCommodityData.quote.yesterBalancePrice) * 100;
					}
					strExp = CommonUtils.FloatToString(closePrice, 2) + "%";
					if (closePrice > 0) {
						mPaint.setColor(mColor.clIncrease);
					} else if (closePrice < 0) {
						mPaint.setColor(mColor.clDecrease);
					} else {
						mPaint.setColor(mColor.clEqual);
					}
					canvas.drawText(strExp, mLabelRect.right - (int) mPaint.measureText(strExp) - 1, y, mPaint);
				}

				if (this.mCommodityData.commodityMarketData != null) {
					// Markets other than types 3 and 5 also show the average price, the volume for
					// this minute and a reserve or order count.
					if (mCommodityData.commodityMarketData.marketType != 3 && mCommodityData.commodityMarketData.marketType != 5) {
						// 均价
						x = mLabelRect.left + 1;
						y += mFontHeight;
						mPaint.setColor(mColor.clItem);
						canvas.drawText(mContext.getString(R.string.hq_Balance), x, y, mPaint);
						y += mFontHeight;
						strExp = "";
						if (minDataVo != null && mCommodityData.quote != null) {
							strExp = CommonUtils.FloatToString(minDataVo.averPrice, mPrecision);
							if (minDataVo.averPrice > mCommodityData.quote.yesterBalancePrice)
								mPaint.setColor(mColor.clIncrease);
							else if (minDataVo.averPrice < mCommodityData.quote.yesterBalancePrice)
								mPaint.setColor(mColor.clDecrease);
							else
								mPaint.setColor(mColor.clEqual);
							canvas.drawText(strExp, mLabelRect.right - (int) mPaint.measureText(strExp) - 1, y, mPaint);
						}

						// 现手
						x = mLabelRect.left + 1;
						y += mFontHeight;
						mPaint.setColor(mColor.clItem);
						canvas.drawText(mContext.getString(R.string.hq_Volume), x, y, mPaint);
						y += mFontHeight;
						strExp = "";
						if (minDataVo != null) {
							float fExp;
							// The volume for one minute is the cumulative totalAmount minus the
							// previous minute's; the first minute uses its own total. For example,
							// totals of 120 then 150 give 30.
							fExp = (float) (this.getMinLineIndexFromX(mCursorX) == 0 ? minDataVo.totalAmount : minDataVo.totalAmount
									- mCommodityData.minLineList.elementAt(this.getMinLineIndexFromX(mCursorX) - 1).totalAmount);
							strExp = StrConvertTool.formatBigNumber(fExp);

							mPaint.setColor(mColor.clVolume);
							canvas.drawText(strExp, mLabelRect.right - (int) mPaint.measureText(strExp) - 1, y, mPaint);
						}
						x = mLabelRect.left + 1;
						y += mFontHeight;
						mPaint.setColor(mColor.clItem);

						// 成交量/持仓量
						if (mCommodityData.commodityMarketData.marketType == 2 || mCommodityData.commodityMarketData.marketType == 4)
							canvas.drawText(mContext.getString(R.string.hq_ReverseCount_issue), x, y, mPaint);
						else
							canvas.drawText(mContext.getString(R.string.hq_Order), x, y, mPaint);

						y += mFontHeight;
						strExp = "";
						if (minDataVo != null) {
							strExp = String.valueOf(StrConvertTool.formatBigNumber(minDataVo.reserveCount));
							mPaint.setColor(mColor.clReserve);
							canvas.drawText(strExp, mLabelRect.right - (int) mPaint.measureText(strExp) - 1, y, mPaint);
						}
					}
				}
			}
		}

	}

	/**
	 * Rebuilds the horizontal grid, the section and time lines, and the time labels. It also
	 * resets mTotalMinNum and loads mCommodityTradeSectionList, which the X mappings,
	 * getBothSidesMark and getTraceData rely on.
	 */
	private void getGridAndTimeData() {
		mGridLines.clear();
		mTimeTexts.clear();
		mTotalMinNum = 0;
		if (mCommodityData == null)
			return;
		// The row count is two-thirds of the font rows that fit, raised to even so a middle row
		// exists. A 658px area with a 20px font gives 32 rows, then 21, then 22.
		mMinLineRows = mMinLineRect.height() / mFontHeight * 2 / 3;
		if (mMinLineRows % 2 == 1)
			mMinLineRows += 1;
		// A price area too short for any row leaves only the cleared lists.
		if (mMinLineRows <= 0)
			return;

		for (int i = 0; i <= mMinLineRows; ++i) {
			BeeLinePaintUnit beeLinePaintUnit = new BeeLinePaintUnit();
			beeLinePaintUnit.startX = mMinLineRect.left;
			beeLinePaintUnit.startY = mMinLineRect.top + mMinLineRect.height() * i / mMinLineRows;
			beeLinePaintUnit.endX = mMinLineRect.left + mMinLineRect.width();
			beeLinePaintUnit.endY = mMinLineRect.top + mMinLineRect.height() * i / mMinLineRows;
			beeLinePaintUnit.color = mColor.clGrid;
			beeLinePaintUnit.isDot = false;
			mGridLines.add(beeLinePaintUnit);
		}

		// Same rule for the volume area, with a floor of 1. For example, 282px gives 14 rows, then
		// 9.
		mOderRows = mVolumeRect.height() / mFontHeight * 2 / 3;
		if (mOderRows < 1)
			mOderRows = 1;

		for (int i = 0; i <= mOderRows; ++i) {
			BeeLinePaintUnit beeLinePaintUnit = new BeeLinePaintUnit();
			beeLinePaintUnit.startX = mVolumeRect.left;
			beeLinePaintUnit.startY = mVolumeRect.top + mVolumeRect.height() * i / mOderRows;
			beeLinePaintUnit.endX = mVolumeRect.left + mVolumeRect.width();
			beeLinePaintUnit.endY = mVolumeRect.top + mVolumeRect.height() * i / mOderRows;
			beeLinePaintUnit.color = mColor.clGrid;
			beeLinePaintUnit.isDot = false;
			mGridLines.add(beeLinePaintUnit);
		}

		// Without trade sections only horizontal lines exist. mTotalMinNum stays 0, so every X
		// mapping returns 0.
		if (mCommodityData.commodityMarketData.tradeSectionList == null || mCommodityData.commodityProperty.tradeSecNoList == null) {
			return;
		}
		mCommodityTradeSectionList = CommonUtils.GetTimeRange(mCommodityData.commodityMarketData.tradeSectionList, mCommodityData.commodityProperty.tradeSecNoList);

		// mTotalMinNum was just reset to 0, so this only checks that the section list exists.
		if (mTotalMinNum == 0 && mCommodityTradeSectionList != null) {
			mTotalMinNum = CommonUtils.GetTotalMinute(mCommodityTradeSectionList);
		}

		int nEndX;

		// X of the last minute. Dotted lines closer to it than one label width are skipped.
		nEndX = getXFromTimeIndex(mTotalMinNum - 1);

		// 画x轴的网格线和线下面的文字
		int nLastIndex = 0;

		if (mCommodityTradeSectionList == null || mCommodityTradeSectionList.size() == 0)
			return;

		// Minute boundaries of the sections: entry 0 is 0, and entry i+1 is the time index of
		// section i's end plus one. Sections ending at indices 119 and 209 give {0, 120, 210}.
		int[] arrTimeRangeIndices = new int[mCommodityTradeSectionList.size() + 1];
		arrTimeRangeIndices[0] = 0;
		for (int i = 0; i < mCommodityTradeSectionList.size(); ++i)
			arrTimeRangeIndices[i + 1] = CommonUtils.GetTimeIndexFromTime(mCommodityTradeSectionList.get(i).endDate, mCommodityTradeSectionList.get(i).endTime,
					mCommodityTradeSectionList) + 1;

		// Walks minute boundaries in steps of 30. Once fewer than 10 minutes remain, it jumps to
		// the final boundary so no crowded label appears just before the end.
		for (int i = 0; i <= mTotalMinNum; ) {
			if (i > 0 && mTotalMinNum - i < 10)
				i = mTotalMinNum;

			// Boundary i (after i minutes) maps to the X of minute i-1, so the final boundary
			// lands on the right edge.
			int nTimeIndex = i;
			if (i > 0) {
				nTimeIndex--;
			}
			int x = getXFromTimeIndex(nTimeIndex);

			String strCaption = "";

			boolean bDrawSplitor = false;

			// At a section boundary a solid line is drawn. For inner boundaries, the caption is
			// the next section's begin time, padded to four digits and split with a colon; for
			// example 1330 becomes "13:30".
			for (int k = 0; k < arrTimeRangeIndices.length; ++k) {
				if (i == arrTimeRangeIndices[k]) {
					if ((k > 0) && k < mCommodityTradeSectionList.size()) {
						strCaption = "" + mCommodityTradeSectionList.get(k).beginTime;
						while (strCaption.length() < 4) {
							strCaption = "0" + strCaption;
						}
						strCaption = strCaption.substring(0, 2) + ":" + strCaption.substring(2, 4);
					}
					bDrawSplitor = true;
				}
			}
			// 是否为交易时间段的分界处
			boolean bSectionSplitor = bDrawSplitor;

			int cX = x;
			if (bDrawSplitor) {
				BeeLinePaintUnit beeLinePaintUnit = new BeeLinePaintUnit();
				beeLinePaintUnit.startX = cX;
				beeLinePaintUnit.startY = mMinLineRect.top;
				beeLinePaintUnit.endX = cX;
				beeLinePaintUnit.endY = mMinLineRect.top + mMinLineRect.height();
				beeLinePaintUnit.color = mColor.clGrid;
				beeLinePaintUnit.isDot = false;
				mGridLines.add(beeLinePaintUnit);

				BeeLinePaintUnit beeLinePaintUnit1 = new BeeLinePaintUnit();
				beeLinePaintUnit1.startX = cX;
				beeLinePaintUnit1.startY = mVolumeRect.top;
				beeLinePaintUnit1.endX = cX;
				beeLinePaintUnit1.endY = mVolumeRect.top + mVolumeRect.height();
				beeLinePaintUnit1.color = mColor.clGrid;
				beeLinePaintUnit1.isDot = false;
				mGridLines.add(beeLinePaintUnit1);
			} else {
				// Between boundaries a dotted line is added only when it is at least 1.2 label
				// widths from the previous line and a label width before the end.
				if ((x - nLastIndex) > (int) (mPaint.measureText("09:30") * 1.2) && (nEndX - cX > mPaint.measureText("09:30"))) {
					BeeLinePaintUnit beeLinePaintUnit = new BeeLinePaintUnit();
					beeLinePaintUnit.startX = cX;
					beeLinePaintUnit.startY = mMinLineRect.top;
					beeLinePaintUnit.endX = cX;
					beeLinePaintUnit.endY = mMinLineRect.top + mMinLineRect.height();
					beeLinePaintUnit.color = mColor.clGrid;
					beeLinePaintUnit.isDot = true;
					mGridLines.add(beeLinePaintUnit);

					BeeLinePaintUnit beeLinePaintUnit1 = new BeeLinePaintUnit();
					beeLinePaintUnit1.startX = cX;
					beeLinePaintUnit1.startY = mVolumeRect.top;
					beeLinePaintUnit1.endX = cX;
					beeLinePaintUnit1.endY = mVolumeRect.top + mVolumeRect.height();
					beeLinePaintUnit1.color = mColor.clGrid;
					beeLinePaintUnit1.isDot = true;
					mGridLines.add(beeLinePaintUnit1);
					bDrawSplitor = true;
				} else {
					bDrawSplitor = false;
				}
			}
			if ((bDrawSplitor)) {
				// Draw the time text
				String strTime;
				// The first boundary shows the first section's begin time, the last shows the last
				// section's end, and others convert the minute index to a time. A boundary whose
				// caption differs reads like "11:30/13:30".
				if (i == 0)
					strTime = String.valueOf(mCommodityTradeSectionList.get(0).beginTime);
				else if (i == mTotalMinNum)
					strTime = String.valueOf(mCommodityTradeSectionList.get(mCommodityTradeSectionList.size() - 1).endTime);
				else
					strTime = String.valueOf(CommonUtils.GetTimeFromTimeIndex(i - 1, mCommodityTradeSectionList));

				while (strTime.length() < 4) {
					strTime = "0" + strTime;
				}
				strTime = strTime.substring(0, 2) + ":" + strTime.substring(2, 4);
				if (strCaption.length() > 0 && !strTime.equals(strCaption))
					strTime += "/" + strCaption;

				boolean bDraw = true;

				// If the previous label's right edge overlaps this label's left half, an ordinary
				// label is dropped, while a section label replaces the previous one.
				if (mTimeTexts.size() > 0) {

					int nW = (int) mPaint.measureText(strTime);// 时间文字的宽度,这样计算出来有些误差
					TextPaintUnit lastTime = mTimeTexts.get(mTimeTexts.size() - 1);

					int nLastW = (int) mPaint.measureText(lastTime.text);
					if (lastTime.x + nLastW > x - nW / 2 && !bSectionSplitor)// 分段处不算重叠
						bDraw = false;
					else if (lastTime.x + nLastW > x - nW / 2 && bSectionSplitor)
						mTimeTexts.remove(mTimeTexts.size() - 1);

				}

				if (bDraw) {
					int y = mVolumeRect.bottom;
					TextPaintUnit timeText = new TextPaintUnit();
					timeText.text = strTime;
					timeText.color = mColor.clNumber;
					// The label is centred on its line, with the baseline one ascent below the
					// volume area.
					timeText.x = x - mPaint.measureText(strTime) / 2;
					timeText.y = y - mFontMetrics.top;
					mTimeTexts.add(timeText);
				}
				nLastIndex = x;

			}

			if (i >= mTotalMinNum)
				break;

			i += 30;
			if (i > mTotalMinNum)
				i = mTotalMinNum;
		}

	}

	/**
	 * Builds the price, percentage, volume and reserve labels and settles the bounds used by
	 * getTraceData. It needs mMinLineRows and mOderRows from getGridAndTimeData and returns early
	 * without a quote.
	 */
	private void getBothSidesMark() {
		mTexts.clear();
		if (mCommodityData == null || mCommodityData.quote == null) {
			return;
		}
		if (mMinLineRows <= 0)
			return;
		getMaxMinPrice(mCommodityData);

		mMaxReserveCount = 0;
		mMinReserveCount = 0;
		mMaxVolume = 0;
		if (this.mCommodityData.minLineList != null) {
			// Scans all minutes for the largest per-minute volume and the reserve range; a zero
			// minimum acts as unset and is replaced by the next value.
			for (int i = 0; i < mCommodityData.minLineList.size(); ++i) {
				MinDataVO minData = mCommodityData.minLineList.elementAt(i);
				float temp = (i == 0) ? minData.totalAmount : minData.totalAmount - mCommodityData.minLineList.elementAt(i - 1).totalAmount;
				if (mMaxVolume < temp)
					mMaxVolume = (long) temp;
				if (mMaxReserveCount < minData.reserveCount)
					mMaxReserveCount = minData.reserveCount;

				if (mMinReserveCount == 0 || mMinReserveCount > minData.reserveCount)
					mMinReserveCount = minData.reserveCount;
			}
		}
		if (mCommodityData.commodityProperty != null) {
			mPrecision = mCommodityData.commodityProperty.getPrecision();
		}
		// Turns the price range into whole ticks and rounds it up to a multiple of the row count.
		// With precision 2, a range from 10.00 to 10.50 gives 50 ticks; 50 % 22 is over 0, so the
		// result is 66 ticks, that is 0.66, or 0.03 per row.
		float range = mMaxPrice - mMinPrice;
		float temp = 1;
		for (int i = 0; i < mPrecision; ++i) {
			range *= 10;
			temp /= 10;
		}
		float fGridRange = (int) (range + 1 - temp) % (mMinLineRows) > 0 ? (int) (range + 1 - temp) / (mMinLineRows) * mMinLineRows + mMinLineRows : (int) (range + 1 - temp);

		for (int i = 0; i < mPrecision; ++i)
			fGridRange /= 10;

		float fOpenPrice;
		Date tradeDate = mCommodityData.quote.time;
		// At a quote time of exactly 09:00:00 with a positive current price, the axis centres on
		// openPrice; otherwise it centres on yesterBalancePrice. That centre also drives label
		// colours and percentages.
		if (((90000 == (tradeDate.getHours() * 10000 + tradeDate.getMinutes() * 100 + tradeDate.getSeconds())) && (mCommodityData.quote.curPrice > 0.01f))) {
			mMaxPrice = mCommodityData.quote.openPrice + fGridRange / 2;
			mMinPrice = mCommodityData.quote.openPrice - fGridRange / 2;

			fOpenPrice = mCommodityData.quote.openPrice;
		} else {
			mMaxPrice = mCommodityData.quote.yesterBalancePrice + fGridRange / 2;
			mMinPrice = mCommodityData.quote.yesterBalancePrice - fGridRange / 2;

			fOpenPrice = mCommodityData.quote.yesterBalancePrice;
		}

		for (int i = 0; i <= mMinLineRows; ++i) {
			TextPaintUnit textPaintUnit = new TextPaintUnit();

			// Row i's price counts down from the top. A row whose price compares equal to the
			// centre gets an extra solid line one pixel lower.
			float fPriceExp = mMaxPrice - (mMaxPrice - mMinPrice) * i / mMinLineRows;
			if (fPriceExp > fOpenPrice) {
				textPaintUnit.color = mColor.clIncrease;
			} else if (fOpenPrice > fPriceExp) {
				textPaintUnit.color = mColor.clDecrease;
			} else {
				textPaintUnit.color = mColor.clEqual;
				// 画网格线
				if (mMaxPrice > mMinPrice) {
					BeeLinePaintUnit beeLinePaintUnit = new BeeLinePaintUnit();
					beeLinePaintUnit.startX = mMinLineRect.left;
					beeLinePaintUnit.startY = mMinLineRect.top + mMinLineRect.height() * i / mMinLineRows + 1;
					beeLinePaintUnit.endX = mMinLineRect.left + mMinLineRect.width();
					beeLinePaintUnit.endY = mMinLineRect.top + mMinLineRect.height() * i / mMinLineRows + 1;
					beeLinePaintUnit.color = mColor.clGrid;
					beeLinePaintUnit.isDot = false;
					mGridLines.add(beeLinePaintUnit);
				}
			}
			textPaintUnit.text = CommonUtils.FloatToString(fPriceExp, mPrecision);
			// Price labels are right-aligned against the price area's left edge; percentage labels
			// start just past its right edge.
			textPaintUnit.x = mMinLineRect.left - (int) mPaint.measureText(textPaintUnit.text) - 1;
			textPaintUnit.y = mMinLineRect.top + mMinLineRect.height() * i / mMinLineRows;
			mTexts.add(textPaintUnit);

			TextPaintUnit textPaintUnit1 = new TextPaintUnit();
			textPaintUnit1.color = textPaintUnit.color;
			float fPriceExp2 = 0;
			// The percentage is unsigned, and 0 when the centre price is 0. From 100% up the last
			// digit is dropped, so "150.00" becomes "150.0%".
			if (0 != fOpenPrice)
				fPriceExp2 = (fPriceExp - fOpenPrice) * 100 / fOpenPrice;
			if (fPriceExp2 < 0) {
				fPriceExp2 = -fPriceExp2;
			}
			textPaintUnit1.text = CommonUtils.FloatToString(fPriceExp2, 2);
			if (fPriceExp2 >= 100)
				textPaintUnit1.text = textPaintUnit1.text.substring(0, textPaintUnit1.text.length() - 1);
			textPaintUnit1.text = textPaintUnit1.text + "%";
			textPaintUnit1.x = mMinLineRect.left + mMinLineRect.width() + 2;
			textPaintUnit1.y = textPaintUnit.y;
			mTexts.add(textPaintUnit1);
		}

		// Pads the reserve bounds. Equal counts widen the max by mOderRows-1 and lower the min by
		// 1; otherwise each side moves by 10%, at least 1. For example, 1000..2000 becomes
		// 900..2100.
		if (mMaxReserveCount == mMinReserveCount) {
			if (mMinReserveCount > 0) {
				mMaxReserveCount += mOderRows - 1;
				mMinReserveCount--;
			}
		} else {
			int deltaVol = (int) ((mMaxReserveCount - mMinReserveCount) * 0.1);
			if (deltaVol <= 0)
				deltaVol = 1;
			mMaxReserveCount += deltaVol;
			mMinReserveCount -= deltaVol;
		}
		// Volume labels cover rows 0 to mOderRows-1, so the bottom line has none. With a max of
		// 900 and 9 rows they read 900, 800, down to 100.
		for (int i = 0; i < mOderRows; ++i) {
			long nExp = mMaxVolume - mMaxVolume * i / mOderRows;
			String strExp = StrConvertTool.formatBigNumber(nExp);
			int x = mVolumeRect.left - (int) mPaint.measureText(strExp);
			int y = mVolumeRect.top + mVolumeRect.height() * i / mOderRows;

			TextPaintUnit textPaintUnit = new TextPaintUnit();
			textPaintUnit.color = mColor.clVolume;
			textPaintUnit.text = strExp;
			textPaintUnit.x = x;
			textPaintUnit.y = y;
			mTexts.add(textPaintUnit);
		}

		// Reserve labels shrink the font until each fits between the volume area and the right
		// limit. The shrunk size carries on to later labels, is stored on each label, and the
		// paint is restored afterwards.
		float oSize = mPaint.getTextSize();
		float nFloat = oSize;
		int xEnd = this.mIsH ? mTitleRect.left : mMainRect.right;
		for (int i = 0; i <= mOderRows; ++i) {
			int nExp = mMaxReserveCount - (mMaxReserveCount - mMinReserveCount) * i / mOderRows;
			String strVol = StrConvertTool.formatBigNumberThanHundredMillion((long) nExp);

			int x = mVolumeRect.left + mVolumeRect.width() + 1;
			int y = mVolumeRect.top + mVolumeRect.height() * i / mOderRows;
			while (mPaint.measureText(strVol) > (xEnd - x)) {
				nFloat = nFloat - 1;
				mPaint.setTextSize(nFloat);
			}

			TextPaintUnit textPaintUnit = new TextPaintUnit();
			textPaintUnit.color = mColor.clReserve;
			textPaintUnit.text = strVol;
			textPaintUnit.x = x;
			textPaintUnit.y = y;
			textPaintUnit.textSize = nFloat;
			mTexts.add(textPaintUnit);
		}

		mPaint.setTextSize(oSize);
	}

	/**
	 * Converts minutes into points for the price line, average line and reserve line, and into
	 * volume bars. It needs the trade sections and the bounds computed by the two previous steps,
	 * and returns without a positive yesterBalancePrice.
	 */
	private void getTraceData() {
		mMinLinePoints.clear();
		mAverageLinePoints.clear();
		mReserveLinePoints.clear();
		mVolumeLines.clear();

		if (mCommodityData == null || mCommodityData.quote == null || mCommodityData.minLineList == null
				|| mCommodityData.minLineList.size() == 0 || mCommodityData.quote.yesterBalancePrice < 0.001f)
			return;

		if (mCommodityTradeSectionList == null) {
			return;
		}

		synchronized (mCommodityData) {

			PointPaintUnit point;

			int yPrice;
			MinDataVO minData;

			int x;
			int yAverage;
			int nPreviousY = 0;
			// The starting Y uses the same centre choice as getBothSidesMark. It is kept when the
			// first minute's price is out of range.
			if ((90000 == (mCommodityData.quote.time.getHours() * 10000 + mCommodityData.quote.time.getMinutes() * 100 + mCommodityData.quote.time.getSeconds()))) {
				yPrice = getYFromPrice(mCommodityData.quote.openPrice);
			} else
				yPrice = getYFromPrice(mCommodityData.quote.yesterBalancePrice);
			yAverage = yPrice;

			for (int i = 0, nCount = mCommodityData.minLineList.size(); i < nCount; ++i) {

				minData = (MinDataVO) mCommodityData.minLineList.elementAt(i);

				// A zero price is written back into the shared minute data as yesterBalancePrice,
				// for both current and average price.
				if (minData.curPrice == 0) {
					minData.averPrice = minData.curPrice = mCommodityData.quote.yesterBalancePrice;
				}

				x = getXFromMinLineIndex(i);

				// 超出最高最低价时沿用上一点的位置
				if (!(minData.curPrice < mCommodityData.quote.lowPrice) && !(minData.curPrice > mCommodityData.quote.highPrice))
					yPrice = getYFromPrice(minData.curPrice);

				point = new PointPaintUnit();
				point.x = x;
				point.y = yPrice;
				mMinLinePoints.add(point);

				// No average line for status 2 or 3.
				if (2 != mCommodityData.commodityProperty.status && 3 != mCommodityData.commodityProperty.status) {
					if (!(minData.averPrice < mCommodityData.quote.lowPrice) && !(minData.averPrice > mCommodityData.quote.highPrice))
						yAverage = getYFromPrice(minData.averPrice);

					point = new PointPaintUnit();
					point.x = x;
					point.y = yAverage;
					mAverageLinePoints.add(point);
				}

				float volume = (i == 0) ? minData.totalAmount : minData.totalAmount - mCommodityData.minLineList.elementAt(i - 1).totalAmount;
				// Only minutes with positive volume get a bar, drawn from the volume area's bottom
				// line up.
				if (volume > 0) {
					int volumePrice = getYFromVolume((long) volume);
					BeeLinePaintUnit lineVolume = new BeeLinePaintUnit();
					lineVolume.startX = x;
					lineVolume.startY = mVolumeRect.bottom - 1;
					lineVolume.endX = x;
					lineVolume.endY = volumePrice;
					mVolumeLines.add(lineVolume);
				}

				int yReserve = getYFromReserve(minData.reserveCount);
				// A reserve point is added only when the count is positive and the previous minute
				// had a Y. nPreviousY starts at 0, so minute 0 never gets a point.
				if (minData.reserveCount > 0 && nPreviousY > 0) {
					point = new PointPaintUnit();
					point.x = x;
					point.y = yReserve;
					mReserveLinePoints.add(point);
				}
				nPreviousY = yReserve;
			}
		}
	}

	/**
	 * Maps a minute index linearly onto the price area's width and clamps large indices to the
	 * last minute. With a width of 600 and 241 minutes, index 120 maps to left + 120*600/240 =
	 * left + 300.
	 */
	private int getXFromTimeIndex(int nTimeIndex) {
		if (mTotalMinNum <= 0)
			return 0;
		if (nTimeIndex >= mTotalMinNum)
			nTimeIndex = mTotalMinNum - 1;

		if (mTotalMinNum == 1)
			return mMinLineRect.left + nTimeIndex * mMinLineRect.width();
		return mMinLineRect.left + nTimeIndex * mMinLineRect.width() / (mTotalMinNum - 1);
	}

	private int getXFromMinLineIndex(int minLineIndex) {
		// Each minLineList entry is taken to be one minute counted from the first section's start.
		return this.getXFromTimeIndex(minLineIndex);
	}

	// 调整最大最小值使分时线不顶格
	private void getMaxMinPrice(MinLineCommodityData data) {
		// Makes the bounds symmetric around yesterBalancePrice, with at least one step on each
		// side. The step is 0.0055 at precision 3, otherwise a thousandth of that price. With a
		// price of 100, a high of 101 and a low of 99.5, the step is 0.1 and the bounds are 99 to
		// 101.
		if (data.quote == null) {
			return;
		}

		mMaxPrice = 0;
		mMinPrice = 0;

		if (data.quote.highPrice < data.quote.yesterBalancePrice) {
			mMaxPrice = data.quote.yesterBalancePrice;
		} else {
			mMaxPrice = data.quote.highPrice;
		}
		// A reference price near zero leaves the max as is and the min at 0.
		if (mMaxPrice < 0.001f)
			return;

		if (data.quote.lowPrice > data.quote.yesterBalancePrice)
			mMinPrice = data.quote.yesterBalancePrice;
		else
			mMinPrice = data.quote.lowPrice;

		float step;
		if (data.commodityProperty != null && data.commodityProperty.getPrecision() == 3) {
			step = 0.0055f;
		} else {

			step = ((float) data.quote.yesterBalancePrice) / 1000;
		}

		// With no high or low yet, the range is 0 to twice yesterBalancePrice.
		if (data.quote.highPrice == 0 && data.quote.lowPrice == 0) {

			mMinPrice = 0;

			mMaxPrice = data.quote.yesterBalancePrice * 2;

		} else {
			float maxGap = 0;
			float minGap = 0;
			if (data.quote.highPrice - (data.quote.yesterBalancePrice) >= step) {
				mMaxPrice = data.quote.highPrice;
				maxGap = data.quote.highPrice - (data.quote.yesterBalancePrice);
			} else {

				mMaxPrice = data.quote.yesterBalancePrice + step;

			}
			if ((data.quote.yesterBalancePrice) - data.quote.lowPrice >= step) {
				mMinPrice = data.quote.lowPrice;
				minGap = (data.quote.yesterBalancePrice) - data.quote.lowPrice;

			} else
				mMinPrice = (data.quote.yesterBalancePrice) - step;

			// The wider gap is mirrored onto the other side so the reference price sits in the
			// middle.
			if (maxGap > minGap) {

				mMinPrice = (data.quote.yesterBalancePrice) - maxGap;

			}
			if (maxGap < minGap) {
				mMaxPrice = (data.quote.yesterBalancePrice) + minGap;
			}
		}

	}

	// 画分时线 价格对应 y 坐标
	private int getYFromPrice(float fPrice) {

		// Higher prices map to smaller Y, with the max at the area top and the min at its bottom.
		// Equal bounds put everything on the bottom line. With top 40, height 600 and bounds 99 to
		// 101, a price of 100 maps to 340.
		int y = 0;
		if (mMaxPrice == mMinPrice)
			y = mMinLineRect.top + mMinLineRect.height() - 1;
		else {
			y = (int) (mMinLineRect.height() * (fPrice - mMinPrice) / (mMaxPrice - mMinPrice));
			y = (mMinLineRect.top + mMinLineRect.height() - y);
		}
		return y;
	}

	// 下单量对应 y 坐标
	private int getYFromVolume(long volume) {

		// Scales volume onto height-1 pixels above the bottom line. With height 282, a max of 900
		// and a volume of 300, the bar rises 93px.
		if (mMaxVolume <= 0)
			return mVolumeRect.top + mVolumeRect.height() - 1;
		return mVolumeRect.top + mVolumeRect.height() - 1 - (int) ((double) volume * (mVolumeRect.height() - 1) / (double) mMaxVolume);
	}

	// 持仓量
	private int getYFromReserve(int nReserveCount) {

		// A zero count or no maximum sits on the bottom line; otherwise the count is placed
		// between the padded min and max.
		if (mMaxReserveCount <= 0 || nReserveCount == 0)
			return mVolumeRect.top + mVolumeRect.height() - 1;
		return mVolumeRect.top + mVolumeRect.height() - 1 - (int) ((nReserveCount - (double) mMinReserveCount) * (mVolumeRect.height() - 1) / (mMaxReserveCount
				- (double) mMinReserveCount));
	}

	// 获得分钟索引
	private int getMinLineIndexFromX(int cursorX) {
		// Inverse of the X mapping, plus one, capped at the last minute; an X exactly at the left
		// edge gives 0. With width 600 and 241 minutes, an offset of 300 gives 121. Offsets left
		// of the area are not clamped here.
		if (mTotalMinNum == 0)
			return 0;
		if (cursorX - mMinLineRect.left == 0)
			return 0;
		if ((cursorX - mMinLineRect.left) * (mTotalMinNum - 1) / mMinLineRect.width() + 1 > mTotalMinNum - 1) {
			return this.mTotalMinNum - 1;
		}
		return (cursorX - mMinLineRect.left) * (mTotalMinNum - 1) / mMinLineRect.width() + 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Moves drag the cursor only after a long press. Presses on the buy/sell area ask the
		// drawer for a cell index (-1 means none).
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (mIsLongPress) {
					scroll(event);
				}
				break;
			case MotionEvent.ACTION_DOWN:
				if (mBuySellRect != null) {
					if (mBuySellRect.contains((int) event.getX(), (int) event.getY())) {
						int nBS = this.mDrawDetailTable.getEveryBSIndex(event.getX(), event.getY());
						if (nBS != -1) {
							mIsDownOnBSDataRect = true;
							mHighLightRect = this.mDrawDetailTable.getEveryBSRect(nBS);

							mSelectPrice = this.mDrawDetailTable.getEveryBSPrice(nBS);

							// Repaints at once so the highlight shows while the finger is down.
							drawCache();
							invalidate();
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Release ends dragging. If a cell was pressed, its price is handed to mActivity
				// and the cache is repainted without the highlight.
				mIsLongPress = false;
				if (mIsDownOnBSDataRect) {
					mIsDownOnBSDataRect = false;

					mActivity.setPriceForFlashBS(mSelectPrice);
					drawCache();
					invalidate();
				}
				break;
		}

		return super.onTouchEvent(event);

	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {

		// Taps on the title/detail area (the right column with mIsH, the top band otherwise) are
		// passed on unchanged. Taps on the chart toggle the cursor.
		if (mDetailTableRect == null || mTitleRect == null) {
			return false;
		}

		// 检查是否是点击在了竖向的slidingview区域
		if (mIsH) {
			if ((int) event.getX() >= mDetailTableRect.left) {
				return super.onSingleTapUp(event);
			}
		} else {
			if ((int) event.getY() <= mDetailTableRect.bottom) {
				return super.onSingleTapUp(event);
			}
		}

		if (!mIsCursorShow) {
			mIsCursorShow = true;
			mTouchX = (int) event.getX();
			mTouchY = (int) event.getY();
			mCursorXToIndex = getMinLineIndexFromX(mTouchX);
		} else {
			mIsCursorShow = false;
		}
		// Flag -1 rebuilds no data layer (only the grid, if it is empty) and repaints, so the
		// cursor appears or disappears.
		invalidateView(mCommodityData, -1);

		return super.onSingleTapUp(event);
	}

	private void scroll(MotionEvent motionEvent) {
		// Ignores negative X, then shows the cursor at the new position either way.
		if (motionEvent.getX() < 0)
			return;

		if (mIsCursorShow) {
			mTouchX = (int) motionEvent.getX();
			mTouchY = (int) motionEvent.getY();
		} else {
			mIsCursorShow = true;
			mTouchX = (int) motionEvent.getX();
			mTouchY = (int) motionEvent.getY();
		}
		mCursorXToIndex = getMinLineIndexFromX(mTouchX);
		this.invalidateView(mCommodityData, -1);
	}

	/**
	 * 长按动作
	 */
	@Override
	public void onLongPress(MotionEvent e) {

		// Same area check as onSingleTapUp. A long press on the chart shows the cursor and lets
		// later moves drag it.
		if (mDetailTableRect == null || mTitleRect == null) {
			return;
		}

		// 检查是否是点击在了竖向的slidingview区域
		if (mIsH) {
			if ((int) e.getX() >= mDetailTableRect.left) {
				return;
			}
		} else {
			if ((int) e.getY() <= mDetailTableRect.bottom) {
				return;
			}
		}

		mIsLongPress = true;

		mIsCursorShow = true;
		mTouchX = (int) e.getX();
		mTouchY = (int) e.getY();

		mCursorXToIndex = getMinLineIndexFromX(mTouchX);
		// 立刻刷新
		this.invalidateView(mCommodityData, -1);

	}

	/**
	 * Emptying these lists makes the next invalidateView rebuild the grid and time labels.
	 */
	public void clearTimeAndMark() {
		mGridLines.clear();
		mTimeTexts.clear();
		mTotalMinNum = 0;
	}

	/**
	 * 根据数据类型更新绘制数据并刷新缓冲位图
	 */
	public synchronized void invalidateView(MinLineCommodityData data, int nFlag) {
		// 缓冲画布可能为null，不往下走
		if (mCacheCanvas == null) {
			// Nothing can be drawn before BaseView has a cache canvas. The data is stored even
			// when market type -1 then stops the update.
			return;
		}
		mCommodityData = data;
		if (mCommodityData.commodityMarketData.marketType == -1) {
			return;
		}

		// Rectangles are computed only while any of them is missing. Without commodityProperty
		// they stay missing and nothing is drawn.
		synchronized (this.mCommodityData) {
			if (mMainRect == null || mTitleRect == null || mDetailTableRect == null || mMinLineRect == null
					|| mVolumeRect == null || mLabelRect == null) {
				getEveryRect();
				if (mMainRect == null || mTitleRect == null || mDetailTableRect == null || mMinLineRect == null
						|| mVolumeRect == null || mLabelRect == null) {
					return;
				}
			}

			// Buy/sell depth: 5 levels, or 1 for market types 3 and 5.
			int nLevels = 5;
			if (data.commodityMarketData.marketType == 3 || data.commodityMarketData.marketType == 5) {
				nLevels = 1;
			}
			if (nFlag == QUOTE_DATA || nFlag == BILL_DATA || nFlag == 100 || nFlag == 0) {
				mDrawDetailTable.setQuoteTexts(mQuoteRect, data.quote, data.commodityMarketData.marketType, data.commodityProperty.getPrecision());

				mDrawDetailTable.setBillTexts(mBillRect, data.quote, data.billDataList, data.commodityProperty.getPrecision());

				mDrawDetailTable.setBuySellTexts(mBuySellRect, data.quote, data.commodityProperty.getPrecision(), nLevels);

			}
			// The grid is rebuilt whenever either list is empty. Without trade sections mTimeTexts
			// stays empty, so this runs on every call.
			if (!(mGridLines.size() > 0 && mTimeTexts.size() > 0)) {
				getGridAndTimeData();
			}

			if (nFlag == MIN_LINE_DATA || nFlag == BILL_DATA || nFlag == 100) {
				getBothSidesMark();
			}

			if (nFlag == MIN_LINE_DATA || nFlag == 100) {
				getTraceData();
			}
		}
		drawCache();
		// postInvalidate, unlike invalidate, may be called from a non-UI thread.
		postInvalidate();
	}

	private void drawCache() {

		if (mMainRect == null || mTitleRect == null || mDetailTableRect == null || mMinLineRect == null
				|| mVolumeRect == null || mLabelRect == null || mCacheCanvas == null) {
			return;
		}

		// Paint order sets layering: background, then the title, then the highlight under the
		// detail table text, then the grid and traces, with the cursor and label on top.
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mColor.clBackGround);
		mCacheCanvas.drawRect(mMainRect, mPaint);// 画整个背景
		paintSlideAreaBack(mCacheCanvas);
		paintTitle(mCacheCanvas);

		if (mIsDownOnBSDataRect)
			paintHighLight(mCacheCanvas);

		paintDetailTable(mCacheCanvas);
		paintGrid(mCacheCanvas);
		paintTrace(mCacheCanvas);
		if (mIsCursorShow) {
			paintCursorAndLabel(mCacheCanvas);
		}
	}
}
