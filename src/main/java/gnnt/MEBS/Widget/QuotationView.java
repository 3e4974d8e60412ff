/*
 * Draws a combined chart: a price line with optional points over quantity bars, one column per
 * quotation, with prices labelled on the left, quantities on the right, dashed row lines and dates
 * under some columns. The constructor builds the paints from defaults and XML attributes, and
 * onMeasure sizes the view and lays out the centre, left, right and bottom rectangles that every
 * draw step reads. setQuotationList turns a data list into a new PaintData holding the axis start
 * values and per-row intervals, then requests a redraw. onDraw draws the frame, grid, axis text
 * and content from that PaintData. onTouchEvent moves PaintData.cursorIndex to show or hide the
 * crosshair and its popup.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import gnnt.MEBS.JSBridge.R;
import gnnt.MEBS.RHVListView.util.StrConvertTool;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class QuotationView extends View {

	/*
	折线图
	 */

	// region 静态常量
	static final int DEFAULT_COLUMN_COUNT = Integer.MAX_VALUE;
	/**
	 * Number of grid rows; onDraw labels rowCount + 1 levels, from the bottom edge up to the top
	 * edge of the centre area.
	 */
	static final int DEFAULT_ROW_COUNT = 4;
	/**
	 * These dimension defaults, and the text sizes below, are dp values that initAttr converts to
	 * pixels with WidgetUtils.dip2px; sizes read from XML attributes are already pixels.
	 */
	static final int DEFAULT_ROW_HEIGHT = 40;
	static final int DEFAULT_TOP_HEIGHT = 30;
	static final int DEFAULT_BOTTOM_HEIGHT = 20;
	static final int DEFAULT_LEFT_WIDTH = 40;
	static final int DEFAULT_RIGHT_WIDTH = 40;
	static final int DEFAULT_TEXT_PADDING = 3;
	static final int DEFAULT_POINT_RADIUS = 2;
	static final int DEFAULT_CURSOR_WINDOW_RADIUS = 5;

	static final int DEFAULT_X_TEXT_SIZE = 12;
	static final int DEFAULT_Y_TEXT_SIZE = 10;

	static final int DEFAULT_X_TEXT_COLOR = 0xff666666;
	static final int DEFAULT_Y_TEXT_COLOR = 0xff666666;
	static final int DEFAULT_PRICE_COLOR = 0xff000000;
	static final int DEFAULT_QUANTITY_COLOR = -R.anim.abc_fade_in;
	static final int DEFAULT_AXIS_COLOR = 0xff999999;
	static final int DEFAULT_POINT_COLOR = 0xff00ff00;
	static final int DEFAULT_CURSOR_WINDOW_COLOR = 0x80000000;
	static final int DEFAULT_CURSOR_WINDOW_TEXT_COLOR = 0xffffffff;
	static final int DEFAULT_CURSOR_WINDOW_TEXT_SIZE = 12;

	/** 生成虚线中实点的宽度 */
	static final int DOTTED_SOLID_WIDTH = 5;
	/** 生成虚线中空白点的宽度 */
	static final int DOTTED_NULL_WIDTH = 3;

	/** 中间内容宽度的最小值 */
	static final int MIN_CENTER_WIDTH = 100;

	/** 光标提示窗的留白 */
	static final int CURSOR_WINDOW_PADDING = 10;
	/** 光标提示窗的外边距 */
	static final int CURSOR_WINDOW_MARGIN = 5;

	/** 供需量表中价格的标注 */
	static final String PRICE_LABEL = "价格";
	/** 供需量表中数量的标注 */
	static final String QUANTITY_LABEL = "数量";

	/** 光标提示窗中价格的格式 */
	static final String PRICE_FORMAT = "价格:%.2f";
	/** 光标提示窗中数量的格式 */
	static final String QUANTITY_FORMAT = "数量:%.0f";

	/** 垂直方向上，价格轴的最小刻度 */
	static final double MIN_PRICE_UNIT = 0.01;
	/** 垂直方向上，数量轴的最小刻度 */
	static final double MIN_QUANTITY_UNIT = 1;

	/** 数量柱的最大宽度 */
	static final int MAX_PILLAR_WIDTH = 30;
	// endregion

	// region 内部成员
	/** 价格(格式化) */
	private DecimalFormat mPriceFormat = new DecimalFormat("0.00");
	/** 数量(格式化) */
	private DecimalFormat mQuantityFormat = new DecimalFormat("0");

	/**
	 * Row count and row height together fix the centre area's height (mRowHeight * mRowCount),
	 * which onMeasure uses to lay out the view.
	 */
	private int mRowCount;
	/**
	 * Caps how many quotations are shown; the Integer.MAX_VALUE default lets PaintData show the
	 * whole list.
	 */
	private int mColumnCount;
	private int mRowHeight;
	private int mTopHeight;
	private int mBottomHeight;
	private int mLeftWidth;
	private int mRightWidth;
	/**
	 * Dash and gap lengths in pixels for mPathEffect; unlike the sizes above, initAttr does not
	 * read them from attributes.
	 */
	private int mDottedSolidWidth;
	private int mDottedNullWidth;
	private int mTextPadding;
	private int mPointRadius;

	/**
	 * Cursor popup metrics; padding and margin always come from the constants, while the corner
	 * radius can also be set by attribute.
	 */
	private int mCursorWindowRadius;
	private int mCursorWindowPadding;
	private int mCursorWindowMargin;

	/**
	 * Serves as the template for every other paint, which the constructor copies from it; onDraw
	 * switches its path effect between solid for the frame and dashed for the row lines.
	 */
	private Paint mAxisPaint = new Paint();
	/**  X-轴文字笔 */
	private Paint mXTextPaint;
	/** Y-轴文字笔 */
	private Paint mYTextPaint;
	/** 价格线笔 */
	private Paint mPricePaint;
	/** 数量柱笔 */
	private Paint mQuantityPaint;
	/** 点笔 */
	private Paint mPointPaint;

	/** 光标笔(实线) */
	private Paint mCursorPaint;
	/** 光标提示窗背景笔 */
	private Paint mCursorWindowPaint;
	/** 光标提示窗文本笔 */
	private Paint mCursorTextPaint;

	/** 绘图的中间内容区域 */
	private RectF mCenterRect;
	/** 绘图的左侧主体区域(在centerRet左边) */
	private RectF mLeftRect;
	/** 绘图的右侧主体区域(在centerRet右边) */
	private RectF mRightRect;
	/** 绘图的底部区域(在centerRet下边) */
	private RectF mBottomRect;
	/** 光标提示窗的绘制区域 */
	private RectF mCursorWindowRect;

	/** 光标提示窗的高度 */
	private int mCursorWindowHeight;

	/** 绘图数据。定义完成后，就可以开始绘图操作，在初始化完成前View绘图无任何内容。 */
	private PaintData mPaintData;

	/** 虚线特效 */
	private DashPathEffect mPathEffect;
	// endregion

	// region 构造方法
	public QuotationView(Context context) {
		this(context, null);
	}

	public QuotationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The order is fixed: the other paints copy mAxisPaint's style, anti-aliasing and stroke
	 * before initAttr gives each one its own colour, and mPathEffect is built only after initAttr
	 * has set the dash widths. mPaintData starts as an empty PaintData, so the axes draw with
	 * default labels before any data arrives.
	 */
	public QuotationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mAxisPaint.setStyle(Paint.Style.FILL);
		mAxisPaint.setAntiAlias(true);
		mAxisPaint.setStrokeWidth(1);

		// Each copy takes mAxisPaint's settings as they are now; later changes to mAxisPaint do
		// not reach the copies.
		mXTextPaint = new Paint(mAxisPaint);
		mYTextPaint = new Paint(mAxisPaint);
		mPricePaint = new Paint(mAxisPaint);
		mPricePaint.setStyle(Paint.Style.STROKE); // 用于画线而非color区域
		mQuantityPaint = new Paint(mAxisPaint);

		mPointPaint = new Paint(mAxisPaint);
		mPointPaint.setStyle(Paint.Style.STROKE); // 用于画线而非color区域
		mPointPaint.setStrokeCap(Paint.Cap.ROUND); // 笔刷笔帽设置圆点

		mCursorPaint = new Paint(mAxisPaint);
		// The crosshair is a fixed 2 px black line with no attribute that changes it.
		mCursorPaint.setStrokeWidth(2);
		mCursorPaint.setColor(0xff000000);

		mCursorWindowPaint = new Paint(mAxisPaint);
		mCursorTextPaint = new Paint(mAxisPaint);

		initAttr(context, attrs);

		mCenterRect = new RectF();
		mLeftRect = new RectF();
		mRightRect = new RectF();
		mBottomRect = new RectF();
		mCursorWindowRect = new RectF();
		mPaintData = new PaintData();

		mPathEffect = new DashPathEffect(new float[]{mDottedSolidWidth, mDottedNullWidth}, 0);
	}

	/** 初始化属性 */
	private void initAttr(Context context, AttributeSet attrs) {
		mRowCount = DEFAULT_ROW_COUNT;
		mColumnCount = DEFAULT_COLUMN_COUNT;
		mRowHeight = WidgetUtils.dip2px(context, DEFAULT_ROW_HEIGHT);
		mTopHeight = WidgetUtils.dip2px(context, DEFAULT_TOP_HEIGHT);
		mBottomHeight = WidgetUtils.dip2px(context, DEFAULT_BOTTOM_HEIGHT);
		mLeftWidth = WidgetUtils.dip2px(context, DEFAULT_LEFT_WIDTH);
		mRightWidth = WidgetUtils.dip2px(context, DEFAULT_RIGHT_WIDTH);

		mDottedSolidWidth = WidgetUtils.dip2px(context, DOTTED_SOLID_WIDTH);
		mDottedNullWidth = WidgetUtils.dip2px(context, DOTTED_NULL_WIDTH);
		mTextPadding = WidgetUtils.dip2px(context, DEFAULT_TEXT_PADDING);
		mPointRadius = WidgetUtils.dip2px(context, DEFAULT_POINT_RADIUS);
		mCursorWindowRadius = WidgetUtils.dip2px(context, DEFAULT_CURSOR_WINDOW_RADIUS);
		mCursorWindowPadding = WidgetUtils.dip2px(context, CURSOR_WINDOW_PADDING);
		mCursorWindowMargin = WidgetUtils.dip2px(context, CURSOR_WINDOW_MARGIN);

		int yTextSize = WidgetUtils.dip2px(context, DEFAULT_Y_TEXT_SIZE);
		int yTextColor = DEFAULT_Y_TEXT_COLOR;
		int xTextSize = WidgetUtils.dip2px(context, DEFAULT_X_TEXT_SIZE);
		int xTextColor = DEFAULT_X_TEXT_COLOR;
		int priceColor = DEFAULT_PRICE_COLOR;
		int quantityColor = DEFAULT_QUANTITY_COLOR;
		int axisColor = DEFAULT_AXIS_COLOR;
		int pointColor = DEFAULT_POINT_COLOR;

		int cursorWindowColor = DEFAULT_CURSOR_WINDOW_COLOR;
		int cursorWindowTextColor = DEFAULT_CURSOR_WINDOW_TEXT_COLOR;
		int cursorWindowTextSize = WidgetUtils.dip2px(context, DEFAULT_CURSOR_WINDOW_TEXT_SIZE);

		// attrs is null when the view is built in code, so only the defaults apply.
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					gnnt.MEBS.gnntview.R.styleable.QuotationView);

			mRowCount = typedArray.getInt(gnnt.MEBS.gnntview.R.styleable.QuotationView_rowCount, DEFAULT_ROW_COUNT);
			mColumnCount = typedArray.getInt(gnnt.MEBS.gnntview.R.styleable.QuotationView_columnCount, DEFAULT_COLUMN_COUNT);
			// The fallback values are the defaults already converted to pixels above, so a missing
			// attribute keeps the dp-based size.
			mRowHeight = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_rowHeight, mRowHeight);
			mTopHeight = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_topHeight, mTopHeight);
			mBottomHeight = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_bottomHeight, mBottomHeight);
			mLeftWidth = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_leftWidth, mLeftWidth);
			mRightWidth = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_rightWidth, mRightWidth);
			mPointRadius = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_pointRadius, mPointRadius);
			mCursorWindowRadius = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_cursorWindowRadius, mCursorWindowRadius);

			yTextSize = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_yTextSize, yTextSize);
			yTextColor = typedArray.getColor(gnnt.MEBS.gnntview.R.styleable.QuotationView_yTextColor, yTextColor);
			xTextSize = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_xTextSize, xTextSize);
			xTextColor = typedArray.getColor(gnnt.MEBS.gnntview.R.styleable.QuotationView_xTextColor, xTextColor);
			priceColor = typedArray.getColor(gnnt.MEBS.gnntview.R.styleable.QuotationView_priceColor, priceColor);
			quantityColor = typedArray.getColor(gnnt.MEBS.gnntview.R.styleable.QuotationView_quantityColor, quantityColor);
			axisColor = typedArray.getColor(gnnt.MEBS.gnntview.R.styleable.QuotationView_axisColor, axisColor);
			pointColor = typedArray.getColor(gnnt.MEBS.gnntview.R.styleable.QuotationView_pointColor, pointColor);
			cursorWindowColor = typedArray.getColor(gnnt.MEBS.gnntview.R.styleable.QuotationView_cursorWindowColor, cursorWindowColor);
			cursorWindowTextColor = typedArray.getColor(gnnt.MEBS.gnntview.R.styleable.QuotationView_cursorWindowTextColor, cursorWindowTextColor);
			cursorWindowTextSize = typedArray.getDimensionPixelSize(gnnt.MEBS.gnntview.R.styleable.QuotationView_cursorWindowTextSize, cursorWindowTextSize);

			// The TypedArray is recycled only after every value has been read from it.
			typedArray.recycle();
		}

		mAxisPaint.setColor(axisColor);
		mYTextPaint.setTextSize(yTextSize);
		mYTextPaint.setColor(yTextColor);
		mXTextPaint.setTextSize(xTextSize);
		mXTextPaint.setColor(xTextColor);
		mPricePaint.setColor(priceColor);
		mQuantityPaint.setColor(quantityColor);
		mPointPaint.setColor(pointColor);
		// drawPoints with a round cap draws each point as a dot whose diameter is the stroke
		// width, so the stroke is twice the radius.
		mPointPaint.setStrokeWidth(mPointRadius * 2);
		mCursorWindowPaint.setColor(cursorWindowColor);
		mCursorTextPaint.setColor(cursorWindowTextColor);
		mCursorTextPaint.setTextSize(cursorWindowTextSize);
	}
	// endregion

	// region 功能方法
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is used whatever the spec mode and is only raised to the minimum of left +
		// right + 100 dp.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int centerHeight = mRowHeight * mRowCount;

		int minSupervisionWidth = mLeftWidth + mRightWidth + WidgetUtils.dip2px(getContext(), MIN_CENTER_WIDTH);
		int minSupervisionHeight = mTopHeight + centerHeight + mBottomHeight;

		if (width < minSupervisionWidth)
			width = minSupervisionWidth;
		// Unless the parent fixes the height exactly, the view takes the minimum height, e.g. 30 +
		// 4*40 + 20 = 210 px at density 1; an exact height is only raised to that minimum, and any
		// extra goes to the bottom strip.
		if (heightMode != MeasureSpec.EXACTLY || height < minSupervisionHeight)
			height = minSupervisionHeight;

		setMeasuredDimension(width, height);

		// The centre area spans from the left margin to width minus the right margin and is
		// exactly rowCount rows tall; the side strips share its vertical extent, and the bottom
		// strip fills everything below it.
		mCenterRect.set(mLeftWidth, mTopHeight, width - mRightWidth, mTopHeight + centerHeight);
		mLeftRect.set(0, mCenterRect.top, mLeftWidth, mCenterRect.bottom);
		mRightRect.set(mCenterRect.right, mCenterRect.top, width, mCenterRect.bottom);
		mBottomRect.set(mLeftRect.right, mCenterRect.bottom, mRightRect.left, height);

		// Three lines of text (date, price, quantity) with padding above, between and below them,
		// matching the baselines used in drawCursor.
		mCursorWindowHeight = (int) (mCursorWindowPadding * 4 + mCursorTextPaint.getTextSize() * 3);

		// Only the vertical bounds are fixed here: top is half the spare height of the centre
		// area, measured from the view's top, while left and right are set on every draw in
		// drawCursor.
		mCursorWindowRect.top = (mCenterRect.height() - mCursorWindowHeight) / 2;
		mCursorWindowRect.bottom = mCursorWindowRect.top + mCursorWindowHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no quotations there is no cursor to move, so the event gets the default View
		// handling.
		if (mPaintData == null || mPaintData.size() == 0)
			return super.onTouchEvent(event);

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// The touch x is taken relative to the centre area and clamped at 0, so touches in
				// the left strip select the first shown column.
				float x = event.getX() - mCenterRect.left;
				if (x < 0)
					x = 0;
				// Divides by the column width; e.g. a 300 px centre with showCount 10 gives 30 px
				// columns, so x = 95 selects column 3.
				int column = (int) (x / (mCenterRect.width() / mPaintData.showCount));
				int cursorIndex = mPaintData.startIndex + column;
				// Touches past the last column clamp to the last quotation.
				if (cursorIndex > mPaintData.size() - 1)
					cursorIndex = mPaintData.size() - 1;
				// Redraw only when the cursor lands on a different index, so moves within one
				// column cost nothing.
				if (mPaintData.cursorIndex != cursorIndex) {
					mPaintData.cursorIndex = cursorIndex;
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Lifting or cancelling the touch hides the crosshair, because drawContent draws
				// the cursor only for non-negative indices.
				mPaintData.cursorIndex = -1;
				invalidate();
				return true;
		}
		// Any other action is also consumed, so the view keeps getting the rest of the gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 图表框
		mAxisPaint.setPathEffect(null);
		// The frame is drawn 1 px outside the centre area so that bars and lines inside it do not
		// cover the frame; the two side lines run from the view's top.
		canvas.drawLine(mCenterRect.left - 1, 0, mCenterRect.left - 1, mCenterRect.bottom + 1, mAxisPaint); // left
		canvas.drawLine(mCenterRect.right + 1, 0, mCenterRect.right + 1, mCenterRect.bottom + 1, mAxisPaint); // right
		canvas.drawLine(mCenterRect.left, mCenterRect.bottom + 1, mCenterRect.right, mCenterRect.bottom + 1, mAxisPaint); // bottom
		// 左、右标注
		drawLabel(canvas, PRICE_LABEL, QUANTITY_LABEL);

		// 横向标注
		mAxisPaint.setPathEffect(mPathEffect);
		// i = 0 is the bottom edge, which only gets labels because the solid frame line is already
		// there; with an empty PaintData the labels read 0.00, 0.02 … 0.08 and 0, 2 … 8.
		for (int i=0; i<=mRowCount; i++) {
			// Rows are counted upward from the centre area's bottom edge.
			float y = mCenterRect.bottom - mRowHeight * i;
			if (i > 0) canvas.drawLine(mCenterRect.left, y, mCenterRect.right, y, mAxisPaint);
			// Y轴数值
			if (mPaintData != null) {
				drawYAxisText(canvas,
						y,
						mPaintData.startPrice + mPaintData.priceInterval * i,
						mPaintData.startQuantity + mPaintData.quantityInterval * i);
			}
		}
		// 纵向表格、内容
		if (mPaintData != null) drawContent(canvas, mPaintData.startIndex, mPaintData.showCount);
	}

	/** 绘制左、右标注 */
	private void drawLabel(Canvas canvas, String price, String quantity) {
		// 左
		float labelWidth = mYTextPaint.measureText(price);
		// Using the text size as the baseline y places the label's glyphs at the top of the view;
		// the price label is right-aligned against the centre area with padding.
		canvas.drawText(price, mLeftRect.right - mTextPadding - labelWidth, mYTextPaint.getTextSize(), mYTextPaint);
		// 右
		canvas.drawText(quantity, mRightRect.left + mTextPadding, mYTextPaint.getTextSize(), mYTextPaint);
	}

	/**
	 * 绘制Y轴文字（包括左边的价格和右边的数量）。
	 *
	 * @param y Y坐标
	 * @param price 价格值
	 * @param quantity 数量
	 */
	private void drawYAxisText(Canvas canvas, float y, double price, double quantity) {
		// 左边的价格
		String priceS = mPriceFormat.format(price);
		// Shrinks the font 1 px at a time until the price plus padding fits the left strip, so
		// long prices stay inside it.
		float textSize = mYTextPaint.getTextSize();
		float originalTextSize = textSize;
		float priceWidth = mYTextPaint.measureText(priceS);
		while (priceWidth + mTextPadding > mLeftRect.width()) {
			textSize --;
			mYTextPaint.setTextSize(textSize);
			priceWidth = mYTextPaint.measureText(priceS);
		}
		// The price is right-aligned with its baseline on the grid line.
		canvas.drawText(priceS, mLeftRect.right - mTextPadding - priceWidth, y, mYTextPaint);
		// The paint is shared with the quantity labels and drawLabel, so the size has to be
		// restored before the next text is drawn.
		mYTextPaint.setTextSize(originalTextSize);
		// 右边的数量
		canvas.drawText(mQuantityFormat.format(quantity), mRightRect.left + mTextPadding, y, mYTextPaint);
	}

	/**
	 * 画内容（包括X轴时间、价格线、光标等与内容相关标注）
	 *
	 * @param canvas 画布
	 * @param startIndex 开始绘制的单元格编号
	 * @param showCount 绘制的单元格个数
	 */
	private void drawContent(Canvas canvas, int startIndex, int showCount) {
		// Guards the division by showCount below and any access to an empty list.
		if (mPaintData == null || mPaintData.size() == 0 || showCount == 0) return;

		// 整个内容区宽度按列数分成 showCount 份，每份居中的那个位置放价格点，背景为数量柱。
		float columnWidth = mCenterRect.width() / showCount;
		// The bar width is capped at 30 dp and at the column width.
		float pillarWidth = WidgetUtils.dip2px(getContext(), MAX_PILLAR_WIDTH);
		// Bars wider than 4 px lose 2 px so neighbouring bars show a gap, e.g. a 20 px column
		// gives an 18 px bar.
		if (pillarWidth > columnWidth)
			pillarWidth = columnWidth;
		// 柱子足够宽时，减去两侧的间隙
		if (pillarWidth > 4)
			pillarWidth -= 2;
		// 点的直径小于列宽时才绘制价格点
		boolean pointStable = mPointRadius * 2 < columnWidth;
		// 数量柱宽度的一半
		float halfPillar = pillarWidth / 2;
		// 确定画点的起始横坐标
		float firstX = columnWidth / 2 + mCenterRect.left;
		// 确定实际价格跨度与数量跨度
		double priceSpan = mPaintData.priceInterval * mRowCount;
		// Each span covers the full centre height, so startPrice + priceSpan maps to the top edge;
		// e.g. interval 0.18 × 4 rows gives 0.72.
		double quantitySpan = mPaintData.quantityInterval * mRowCount;

		// One path collects every shown price so the line is stroked in a single draw call.
		Path pricePath = new Path(); // 价格点线路

		// Interleaved x,y pairs for drawPoints; the array is only allocated when points will be
		// drawn.
		float[] points = pointStable ? new float[showCount * 2] : null; // point的坐标组
		for (int i=0; i<showCount; i++) {
			// Data indices are offset by startIndex, which PaintData's constructor sets to 0.
			Quotation quotation = mPaintData.get(startIndex + i);
			// 数量柱
			double quantity = quotation.getQuantity() - mPaintData.startQuantity;
			// Each value sits at the centre of its column.
			float x = firstX + i * columnWidth;
			float y = getQuantityY(quantity, quantitySpan, mCenterRect);
			// Bars are drawn first so the price line and points are painted over them.
			canvas.drawRect(x - halfPillar, y, x + halfPillar, mCenterRect.bottom, mQuantityPaint);

			// 计算其价格所在的Y位置
			y = getPriceY(quotation.getPrice() - mPaintData.startPrice, priceSpan, mCenterRect);
			// 用于point绘制
			if (pointStable) {
				points[i * 2] = x;
				points[i * 2 + 1] = y;
			}

			// 用于线绘制
			if (i == 0)
				pricePath.moveTo(x, y);
			else
				pricePath.lineTo(x, y);

			// 显示日期
			if (mPaintData.startColumn == i || mPaintData.centerColumn == i || mPaintData.endColumn == i) {
				// Dates appear only under the first, middle and last columns chosen by
				// measureDateColumn, centred under the column just below the centre area.
				float textWidth = mXTextPaint.measureText(quotation.date);
				canvas.drawText(quotation.date, x - textWidth / 2, mBottomRect.top + mTextPadding + mXTextPaint.getTextSize(), mXTextPaint);
			}
		}

		// 价格线（用于线绘制）
		canvas.drawPath(pricePath, mPricePaint);
		// 价格点（用于点绘制）
		if (pointStable) canvas.drawPoints(points, mPointPaint);

		// 光标
		if (mPaintData.cursorIndex >= startIndex && mPaintData.cursorIndex < showCount) {
			// The cursor is drawn last so the crosshair and popup sit on top of the chart.
			Quotation quotation = mPaintData.get(mPaintData.cursorIndex);
			// The cursor x uses the same column-centre formula as the loop above, so the crosshair
			// passes through the point.
			float cursorX = firstX + (mPaintData.cursorIndex - mPaintData.startIndex) * columnWidth;
			float cursorY = getPriceY(quotation.getPrice() - mPaintData.startPrice, priceSpan, mCenterRect);
			drawCursor(canvas, cursorX, cursorY, quotation);
		}
	}

	/**
	 * 绘制光标，包括光标线与光标窗。
	 *
	 * @param canvas 画布
	 * @param centerX 光标的X坐标
	 * @param centerY 光标的Y坐标
	 * @param quotation 当前的数据
	 */
	private void drawCursor(Canvas canvas, float centerX, float centerY, Quotation quotation) {
		// 光标线
		canvas.drawLine(centerX, mCenterRect.top, centerX, mCenterRect.bottom, mCursorPaint);
		// The horizontal line runs through the price's y position, forming a crosshair on the
		// point.
		canvas.drawLine(mCenterRect.left, centerY, mCenterRect.right, centerY, mCursorPaint);

		// 详细信息弹出框，宽度不超过centerRect宽度的1/2
		String price = String.format(Locale.getDefault(), PRICE_FORMAT, quotation.getPrice());
		String quantity = String.format(Locale.getDefault(), QUANTITY_FORMAT, quotation.getQuantity());
		// The popup is as wide as its widest line plus padding on both sides.
		float windowWidth = getMaxWidth(mCursorTextPaint, price, quantity, quotation.getDate()) + mCursorWindowPadding * 2;
		float maxWidth = mCenterRect.width() / 2;
		// The width is capped at half the centre width; after that, a cursor more than half the
		// centre width from the left edge puts the popup to its left, otherwise it goes to its
		// right, with a margin either way.
		if (windowWidth > maxWidth)
			windowWidth = maxWidth;
		// 判断弹框显示在左还是右
		if (centerX - mCenterRect.left > maxWidth)
			mCursorWindowRect.left = centerX - windowWidth - mCursorWindowMargin;
		else
			mCursorWindowRect.left = centerX + mCursorWindowMargin;
		// Only the horizontal bounds change per draw; the vertical bounds were fixed in onMeasure.
		mCursorWindowRect.right = mCursorWindowRect.left + windowWidth;

		float textHeight = mCursorTextPaint.getTextSize();

		// The three lines go down the window, each baseline one more padding and text height lower
		// than the last.
		canvas.drawRoundRect(mCursorWindowRect, mCursorWindowRadius, mCursorWindowRadius, mCursorWindowPaint);
		canvas.drawText(quotation.getDate(), mCursorWindowRect.left + mCursorWindowPadding, mCursorWindowRect.top + mCursorWindowPadding + textHeight, mCursorTextPaint);
		canvas.drawText(price, mCursorWindowRect.left + mCursorWindowPadding, mCursorWindowRect.top + mCursorWindowPadding * 2 + textHeight * 2, mCursorTextPaint);
		canvas.drawText(quantity, mCursorWindowRect.left + mCursorWindowPadding, mCursorWindowRect.top + mCursorWindowPadding * 3 + textHeight * 3, mCursorTextPaint);
	}

	/**
	 * 获取价格在rect中的Y坐标
	 *
	 * @param price 相对起始价格的价格差
	 * @param priceSpan 价格轴的总跨度
	 * @param rect 绘图区域
	 * @return rect中对应的Y坐标
	 */
	private float getPriceY(double price, double priceSpan, RectF rect) {
		// Linear map from value to y; e.g. a difference of 0.36 within a span of 0.72 over a 160
		// px area gives bottom − 80. Differences below 0 or above the span land outside the area.
		return (float) ((rect.bottom - (price / priceSpan * rect.height())));
	}

	/**
	 * 获取数量在rect中的Y坐标
	 *
	 * @param quantity 相对起始数量的数量差
	 * @param quantitySpan 数量轴的总跨度
	 * @param rect 绘图区域
	 * @return rect中对应的Y坐标
	 */
	private float getQuantityY(double quantity, double quantitySpan, RectF rect) {
		// Same linear map as getPriceY, applied to the quantity axis.
		return (float) ((rect.bottom - (quantity / quantitySpan * rect.height())));
	}

	/**
	 * 设置供需量数据<br>
	 *     每次更完数据都会让当前View绘图并显示
	 *
	 * @param dataList 数据集合
	 */
	public void setQuotationList(List<Quotation> dataList) {
		// An empty PaintData still drives the default axis labels, and onTouchEvent ignores
		// touches while it has no data.
		if (dataList == null || dataList.isEmpty()) {
			mPaintData = new PaintData();
		} else {
			// A single pass finds the price and quantity extremes, starting from the first
			// element.
			double maxPrice = dataList.get(0).getPrice();
			double minPrice = maxPrice;
			double maxQuantity = dataList.get(0).getQuantity();
			double minQuantity = maxQuantity;

			for (int i=1; i<dataList.size(); i++) {
				Quotation quotation = dataList.get(i);
				// else-if is enough because a value above the current max cannot also be below the
				// current min.
				if (maxPrice < quotation.getPrice())
					maxPrice = quotation.getPrice();
				else if (minPrice > quotation.getPrice())
					minPrice = quotation.getPrice();

				if (maxQuantity < quotation.getQuantity())
					maxQuantity = quotation.getQuantity();
				else if (minQuantity > quotation.getQuantity())
					minQuantity = quotation.getQuantity();
			}
			// 如果视图最大最小值均相同，设置最小值为0，使其有变化幅度
			if (maxQuantity == minQuantity) minQuantity = 0;

			// 值均取最大值与最小值的平均值保留2位小数
			double startPrice = new BigDecimal((maxPrice + minPrice) / 2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			// Worked example: max 10.50 and min 10.00 give a mid-point of 10.25 and a unit of
			// 0.09, so startPrice = 10.25 − 0.36 = 9.89 and each row spans 0.18, making the axis
			// 9.89–10.61. The fixed 4 and ×2 put the mid-point four units from the bottom, i.e. at
			// the centre for the default 4 rows.
			double priceInterval = measurePriceUnit(maxPrice, minPrice, MIN_PRICE_UNIT, mRowCount);
			startPrice -= priceInterval * 4; // 设置起始位置为中间位置向下4个单位
			// The start price is clamped at 0, which moves the whole axis up when the data sits
			// near 0.
			if (startPrice < 0) startPrice = 0;
			priceInterval *= 2; // 每格价格为2个单位

			// The unit is rounded up to a whole number; e.g. max 100 and min 40 with 4 rows give
			// 60/6 = 10, so the axis starts at 30 with 20 per row and reaches 110, leaving one
			// unit of margin on each side.
			int startQuantity = new BigDecimal(measureScaleUnit(maxQuantity, minQuantity, MIN_QUANTITY_UNIT, mRowCount)).setScale(0, BigDecimal.ROUND_UP).intValue();
			int quantityInterval = startQuantity;
			startQuantity = (int) (minQuantity - quantityInterval); // 设置起始位置为最小值向下1个单位
			// When all quantities are equal, minQuantity was set to 0 above, so the start is
			// clamped to 0 here.
			if (startQuantity < 0) startQuantity = 0;
			quantityInterval *= 2; // 每格数量为2个单位

			mPaintData = new PaintData(startPrice, priceInterval, startQuantity, quantityInterval, dataList);
		}
		// postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
		postInvalidate();
	}

	/**
	 * 测定Y轴价格每个单元格标注的单位。
	 *
	 * @param max 最大值
	 * @param min 最小值
	 * @param minUnit 最小刻度
	 * @param rowCount 标注格数
	 * @return 每个标注节点的单位。
	 */
	private double measurePriceUnit(double max, double min, double minUnit, int rowCount) {
		// The larger half-range around the rounded mid-point is split into three, rounded up to
		// cents and kept at least minUnit. Four units on each side of the mid-point therefore
		// leave margin beyond the data.
		double avg = new BigDecimal((max + min) / 2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		double highGroup = max - avg;
		double lowGroup = avg - min;
		double group = highGroup > lowGroup ? highGroup : lowGroup;

		group = new BigDecimal(group / 3).setScale(2, BigDecimal.ROUND_UP).doubleValue();
		if (group < minUnit) group = minUnit;
		return group;
	}

	/**
	 * 测定Y轴数量每个单元格标注的单位。<br>
	 * <p>
	 *     先设置最小值为一个格子的空位，再校验其是否小于0，如果小于0，则计算最大值的其中一个格子的大小值作为格子单位。<br>
	 *     该方法返回的数据一定是该格子大小，没有进行最大最小值的上下浮动。
	 * </p>
	 * @param max 最大值
	 * @param min 最小值
	 * @param minUnit 最小刻度
	 * @param rowCount 标注格数
	 * @return 每个标注节点的单位。
	 */
	private double measureScaleUnit(double max, double min, double minUnit, int rowCount) {
		// Splitting the range into 2·rowCount − 2 parts, six for 4 rows, leaves one unit of margin
		// above max and one below min once setQuotationList starts the axis one unit below min.
		double unit = (max - min) / (rowCount * 2 - 2);
		if (unit < minUnit) unit = minUnit;
		// If starting one unit below min would go negative, the unit becomes max/(2·rowCount − 1),
		// so an axis starting at 0 still reaches past max; e.g. max 70 with 4 rows gives 10.
		if (min - unit < 0) unit = max / (rowCount * 2 - 1);
		if (unit < minUnit) unit = minUnit;
		return unit;
	}
	// endregion

	// region 其他方法
	private float getMaxWidth(Paint paint, String... strings) {
		// With no strings the width is 0.
		if (strings == null || strings.length == 0)
			return 0f;
		// Each string is measured with the given paint and the largest width is kept.
		float maxWidth = paint.measureText(strings[0]);
		for (int i=1; i<strings.length; i++) {
			float w = paint.measureText(strings[i]);
			if (w > maxWidth)
				maxWidth = w;
		}
		return maxWidth;
	}
	// endregion

	// region VO
	public static class Quotation implements Comparable<Quotation> {
		/**
		 * Price and quantity are kept as text: setters store String.valueOf, and each getter
		 * parses again with StrConvertTool on every call.
		 */
		private String price;
		private String quantity;

		private String date;

		public double getPrice() {
			return StrConvertTool.strToDouble(price);
		}

		public double getQuantity() {
			return StrConvertTool.strToDouble(quantity);
		}

		public String getDate() {
			return date;
		}

		public void setPrice(double price) {
			this.price = String.valueOf(price);
		}

		public void setQuantity(double quantity) {
			this.quantity = String.valueOf(quantity);
		}

		public void setDate(String date) {
			this.date = date;
		}

		@Override
		public int compareTo(@NonNull Quotation o) {
			// Dates are ordered as plain strings, so the order is chronological only if every date
			// uses the same fixed-width format.
			return date.compareTo(o.date);
		}
	}

	/**
	 * 单元格内容绘图的所有数据，每次初始化数据，就包含了一次界面表格的绘制。
	 */
	public class PaintData {
		/**
		 * The list is stored as given, without a copy, so changes made to it later show up in the
		 * next draw.
		 */
		final List<Quotation> quotationList;

		final double startPrice;
		final double priceInterval;
		final int startQuantity;
		final int quantityInterval;

		/** 当前要显示的一组数据中，在quotationList里的起始位置 */
		int startIndex;
		/** 当前要显示的数据个数 */
		int showCount;

		/**
		 * Column positions within the shown range that get a date label; -1 means none, and
		 * drawContent compares them with its loop index.
		 */
		int startColumn;
		int centerColumn;
		int endColumn;

		/** 当前光标位置，大于等于0表示有光标 */
		int cursorIndex = -1;

		/**
		 * 创建一个无任何数据的对象。
		 */
		PaintData() {
			// The default intervals give the empty chart its labels, 0.00 to 0.08 and 0 to 8 with
			// 4 rows.
			this.startPrice = 0.0;
			this.priceInterval = 0.02;
			this.startQuantity = 0;
			this.quantityInterval = 2;
			this.quotationList = null;
			this.showCount = 0;

			this.startColumn = -1;
			this.centerColumn = -1;
			this.endColumn = -1;
		}

		/**
		 * 根据数据集合创建绘图数据
		 *
		 * @param startPrice Y轴表格最小价格
		 * @param priceInterval Y轴每格价格单位
		 * @param startQuantity Y轴表格最小数量
		 * @param quantityInterval Y轴每格数量单位
		 * @param quotationList 数据集合
		 */
		PaintData(double startPrice, double priceInterval, int startQuantity, int quantityInterval, List<Quotation> quotationList) {
			this.startPrice = startPrice;
			this.priceInterval = priceInterval;
			this.startQuantity = startQuantity;
			this.quantityInterval = quantityInterval;

			this.quotationList = quotationList;

			this.startColumn = -1;
			this.centerColumn = -1;
			this.endColumn = -1;

			if (quotationList != null && quotationList.size() > 0) {
				// 要显示的数据个数
				this.showCount = mColumnCount < quotationList.size() ? mColumnCount : quotationList.size();
				// 显示的数据组的开始位置，默认为0(开始)
				this.startIndex = 0;
				if (this.startIndex < 0) this.startIndex = 0;

				// This must run after showCount is set, since every date column is derived from
				// it.
				measureDateColumn();
			} else {
				this.showCount = 0;
			}
		}

		/** 测定日期列的位置 */
		private void measureDateColumn() {
			// Examples: showCount 10 labels columns 0, 4 and 9; showCount 7 labels 0, 3 and 6;
			// showCount 2 labels only the two ends; showCount 1 labels column 0.
			startColumn = 0;
			endColumn = showCount - 1;
			if (showCount > 2)
				centerColumn = showCount % 2 == 0 ? showCount / 2 - 1 : showCount / 2;
			else
				centerColumn = -1;
		}

		public int size() {
			// An empty PaintData has a null list and reports size 0.
			return quotationList == null ? 0 : quotationList.size();
		}

		public Quotation get(int index) {
			// get does no bounds check; onTouchEvent clamps the index and drawContent reads only
			// the shown range.
			return quotationList.get(index);
		}
		
	}
	// endregion

}
