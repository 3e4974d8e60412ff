/*
 * Provides the shared lifecycle and series math for every indicator area. makePaintData stores the
 * bars and the area, has the subclass fill mValues through calculate, and sets the vertical range.
 * getDescriptionData then builds the legend for one bar, and paint draws graph and legend clipped
 * to the area, so for each new data set the calls must come in that order. mParams supplies the
 * visible range begin..end and the bar spacing used by every coordinate helper. The static series
 * functions return new arrays of the input length, with NaN where a formula has no value yet.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.TextPaintUnit;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

import java.util.ArrayList;

/**
 * K线页一个区域（主图、成交量或底部指标）的指标：按公式算出每根K线上各条线的值，
 * 按可见K线的最大最小值缩放到区域内，画线并在区域顶部一行画图例。
 * 区域顶部 mFontHeight 高的一行留给图例，图形画在下面。
 */
public abstract class IndicatorBase {
    /**
     * 可选的底部指标，KLineView 把选中的下标存入设置（默认 22，即 ORDER），所以顺序不能改
     */
    public static final String[] INDICATOR_NAME = {"ASI", "BIAS", "BOLL", "BRAR", "CCI", "CR", "DMA", "DMI", "EMV",
            "EXPMA", "KDJ", "MACD", "MIKE", "OBV", "PSY", "ROC", "RSI", "SAR", "TRIX", "VR", "W%R", "WVAD", "ORDER"};
    /**
     * 与 INDICATOR_NAME 一一对应的中文名
     */
    public static final int[] INDICATOR_CHN_NAME = {R.string.hq_indicator_asi, R.string.hq_indicator_bias,
            R.string.hq_indicator_boll, R.string.hq_indicator_brar, R.string.hq_indicator_cci, R.string.hq_indicator_cr,
            R.string.hq_indicator_dma, R.string.hq_indicator_dmi, R.string.hq_indicator_emv, R.string.hq_indicator_expma,
            R.string.hq_indicator_kdj, R.string.hq_indicator_macd, R.string.hq_indicator_mike, R.string.hq_indicator_obv,
            R.string.hq_indicator_psy, R.string.hq_indicator_roc, R.string.hq_indicator_rsi, R.string.hq_indicator_sar,
            R.string.hq_indicator_trix, R.string.hq_indicator_vr, R.string.hq_indicator_wr, R.string.hq_indicator_wvad,
            R.string.hq_indicator_order};

    /** 指标名，与 INDICATOR_NAME 中的一项相同（主图、成交量为 MA、VOL） */
    public String mIndicatorName;

    protected Context mContext;
    protected IndicatorParams mParams;
    /** 图例数值的小数位数 */
    protected int mPrecision;
    protected RHColor mColor;
    protected Paint mPaint;
    protected Paint.FontMetrics mFontMetrics;
    /**
     * Height of one text line, bottom minus top of the font metrics. getY skips this many pixels
     * for the legend row.
     */
    protected int mFontHeight;

    protected KLineData[] mKLineData;
    protected Rect mRect;
    /** 图例中标题（指标名和参数），null 表示不画 */
    protected String mTitle;
    /** 各条线的名称 */
    protected String[] mLineNames;
    /** 各条线在每根K线上的值（下标与K线相同），NaN 表示这根K线上没有值 */
    protected double[][] mValues;
    protected float mMaxValue;
    protected float mMinValue;
    /** 图例文字 */
    protected ArrayList<TextPaintUnit> mDescTexts = new ArrayList<>();

    /**
     * Subclasses call this first and then set mIndicatorName, mTitle and mLineNames.
     * getDescriptionData reads one mValues row per line name, so there must be no more names than
     * rows written by calculate.
     */
    public IndicatorBase(Context context, IndicatorParams params, int precision, RHColor color) {
        mContext = context;
        mParams = params;
        mPrecision = precision;
        mColor = color;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(DisplayUtil.dip2px(context, 0.8f));
        mPaint.setTextSize(DisplayUtil.sp2px(context, 10));
        // Measured once, after the text size is set above.
        mFontMetrics = mPaint.getFontMetrics();
        mFontHeight = (int) (mFontMetrics.bottom - mFontMetrics.top);
    }

    /**
     * 计算 data 上的指标值（从第一根K线算起，这样均线等在可见区第一根上也有值），
     * 再取可见区间 mParams.begin..end 上的最大最小值作为纵坐标范围
     */
    public void makePaintData(KLineData[] data, Rect rect) {
        mKLineData = data;
        mRect = rect;
        // State is cleared before the input checks, so null or empty input leaves mValues null.
        // getDescriptionData and paint then skip the graph.
        mValues = null;
        mMaxValue = 0;
        mMinValue = 0;
        if (data == null || data.length == 0 || rect == null) {
            return;
        }
        calculate(data);
        // Must follow calculate, since it reads mValues.
        calculateMaxMin();
    }

    /**
     * 按指标公式填写 mValues，每条线一行
     */
    protected abstract void calculate(KLineData[] data);

    /**
     * 可见区间上各条线的最大最小值；相等时上下各放宽一点，避免除以 0
     */
    protected void calculateMaxMin() {
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (int line = 0; line < mValues.length; line++) {
            for (int i = getBegin(); i <= getEnd(); i++) {
                // Assumes each row has one entry per bar, as all the series helpers return.
                double v = mValues[line][i];
                if (!Double.isNaN(v)) {
                    max = Math.max(max, (float) v);
                    min = Math.min(min, (float) v);
                }
            }
        }
        setMaxMin(max, min);
    }

    protected void setMaxMin(float max, float min) {
        // max < min happens only when every visible value was NaN. The range then becomes 0 and is
        // widened below to -1..1.
        if (max < min) {
            max = 0;
            min = 0;
        }
        if (max == min) {
            // Widens a flat range by 1% of its magnitude, or by 1 near zero. For example, max =
            // min = 50 gives 49.5..50.5, so getY never divides by zero.
            float delta = Math.abs(max) > 0.0001f ? Math.abs(max) * 0.01f : 1;
            max += delta;
            min -= delta;
        }
        mMaxValue = max;
        mMinValue = min;
    }

    public float getPaintMaxValue() {
        return mMaxValue;
    }

    public float getPaintMinValue() {
        return mMinValue;
    }

    /**
     * 图例：标题和各条线在游标所在K线上的值；cursorIndex 为 -1 时取可见的最后一根
     */
    public void getDescriptionData(int cursorIndex) {
        mDescTexts.clear();
        if (mKLineData == null || mKLineData.length == 0 || mRect == null || mValues == null) {
            return;
        }
        // A negative cursor means no cursor and shows the last visible bar. A cursor past the data
        // is clamped to the last bar.
        int index = cursorIndex < 0 ? getEnd() : Math.min(cursorIndex, mKLineData.length - 1);
        float x = mRect.left + DisplayUtil.dip2px(mContext, 2);
        // FontMetrics.top is negative, so this baseline puts the top of the text at the area's top
        // edge.
        float y = mRect.top - mFontMetrics.top;
        float gap = mPaint.measureText(" ");
        if (mTitle != null) {
            // Each item starts where the previous one ended, plus the width of one space.
            x = addDescText(mTitle, mColor.clItem, x, y) + gap;
        }
        for (int line = 0; line < mLineNames.length; line++) {
            // A null name skips that line's legend entry, while its row is still drawn.
            if (mLineNames[line] == null) {
                continue;
            }
            x = addDescText(mLineNames[line] + ":" + formatValue(line, mValues[line][index]), getLineColor(line), x, y) + gap;
        }
    }

    private float addDescText(String text, int color, float x, float y) {
        TextPaintUnit unit = new TextPaintUnit();
        unit.text = text;
        unit.color = color;
        unit.x = x;
        unit.y = y;
        mDescTexts.add(unit);
        // Returns the x just after this text, where the next item starts.
        return x + mPaint.measureText(text);
    }

    /**
     * 图例中的数值文字
     */
    protected String formatValue(int line, double value) {
        return CommonUtils.FloatToString(value, mPrecision);
    }

    /**
     * 第 line 条线的颜色
     */
    protected int getLineColor(int line) {
        // Colors cycle after six lines, so a seventh line reuses clNumber.
        int[] colors = {mColor.clNumber, mColor.clAverage, mColor.clReserve, mColor.clMinLine, mColor.clIncrease,
                mColor.clDecrease};
        return colors[line % colors.length];
    }

    /**
     * 画图形和图例，都限制在区域内
     */
    public void paint(Canvas canvas) {
        if (mRect == null) {
            return;
        }
        // save and restore bracket the clip, so later drawing on the same canvas is not limited to
        // this area.
        canvas.save();
        canvas.clipRect(mRect);
        if (mValues != null && mKLineData != null && mKLineData.length > 0) {
            paintGraph(canvas);
        }
        // Set explicitly because a subclass's paintGraph may leave another style on the shared
        // paint.
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mDescTexts.size(); i++) {
            TextPaintUnit unit = mDescTexts.get(i);
            mPaint.setColor(unit.color);
            canvas.drawText(unit.text, unit.x, unit.y, mPaint);
        }
        canvas.restore();
    }

    /**
     * 默认把每条线画成折线
     */
    protected void paintGraph(Canvas canvas) {
        for (int line = 0; line < mValues.length; line++) {
            paintLine(canvas, mValues[line], getLineColor(line));
        }
    }

    protected int getBegin() {
        // Clamps begin into 0..length-1; for example, begin -3 gives 0.
        return Math.max(0, Math.min(mParams.begin, mKLineData.length - 1));
    }

    protected int getEnd() {
        // End is at least begin, so loops over begin..end always visit one bar even when
        // mParams.end is below begin.
        return Math.max(getBegin(), Math.min(mParams.end, mKLineData.length - 1));
    }

    /**
     * 第 index 根K线中线的横坐标
     */
    protected float getX(int index) {
        float ratio = mParams.getRatio();
        // Uses mParams.begin itself as the bar at the left edge. With ratio 10 and begin 100, bar
        // 102 is centred at left + 25.
        return mRect.left + (index - mParams.begin) * ratio + ratio / 2;
    }

    /**
     * 数值对应的纵坐标（顶部一行留给图例）
     */
    protected float getY(double value) {
        float top = mRect.top + mFontHeight;
        // Maps mMaxValue to the bottom of the legend row and mMinValue to mRect.bottom. With top
        // 0, font height 20, bottom 220 and range 10..110, the value 60 lands at 120.
        return (float) (top + (mMaxValue - value) * (mRect.bottom - top) / (mMaxValue - mMinValue));
    }

    /**
     * 一根K线的实体宽度
     */
    protected float getBarWidth() {
        // The body is 70% of the bar spacing but never below one pixel, so a spacing of 10 gives
        // 7.
        return Math.max(1, mParams.getRatio() * 0.7f);
    }

    /**
     * 把可见区间上有值的点连成折线
     */
    protected void paintLine(Canvas canvas, double[] values, int color) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        float preX = 0;
        float preY = 0;
        boolean hasPre = false;
        for (int i = getBegin(); i <= getEnd(); i++) {
            if (Double.isNaN(values[i])) {
                // A NaN breaks the line, so the next valid point starts a new segment instead of
                // bridging the gap.
                hasPre = false;
                continue;
            }
            float x = getX(i);
            float y = getY(values[i]);
            if (hasPre) {
                canvas.drawLine(preX, preY, x, y, mPaint);
            }
            preX = x;
            preY = y;
            hasPre = true;
        }
        // Leaves the paint on FILL for whatever is drawn next.
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 从 base 画到各值的竖线（柱），正值用涨色、负值用跌色
     */
    protected void paintStick(Canvas canvas, double[] values, double base) {
        mPaint.setStyle(Paint.Style.STROKE);
        for (int i = getBegin(); i <= getEnd(); i++) {
            if (Double.isNaN(values[i])) {
                continue;
            }
            // A value equal to base counts as rising.
            mPaint.setColor(values[i] >= base ? mColor.clIncrease : mColor.clDecrease);
            canvas.drawLine(getX(i), getY(base), getX(i), getY(values[i]), mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
    }

    // ----- 数据序列 -----

    protected static double[] open(KLineData[] data) {
        double[] r = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            r[i] = data[i].openPrice;
        }
        return r;
    }

    protected static double[] high(KLineData[] data) {
        double[] r = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            r[i] = data[i].highPrice;
        }
        return r;
    }

    protected static double[] low(KLineData[] data) {
        double[] r = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            r[i] = data[i].lowPrice;
        }
        return r;
    }

    protected static double[] close(KLineData[] data) {
        double[] r = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            r[i] = data[i].closePrice;
        }
        return r;
    }

    protected static double[] volume(KLineData[] data) {
        double[] r = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            // Volume is read from totalAmount.
            r[i] = data[i].totalAmount;
        }
        return r;
    }

    // ----- 公式函数（与行情软件的同名函数一致），没有值的位置为 NaN -----

    /**
     * REF(X,N)：N 根之前的值
     */
    protected static double[] ref(double[] x, int n) {
        double[] r = nan(x.length);
        // The first n entries stay NaN, and an n larger than the length leaves the whole result
        // NaN.
        for (int i = n; i < x.length; i++) {
            r[i] = x[i - n];
        }
        return r;
    }

    /**
     * MA(X,N)：最近 N 根的简单平均，不足 N 根时没有值
     */
    protected static double[] ma(double[] x, int n) {
        double[] r = nan(x.length);
        // No running total is kept, so any NaN inside the window makes that average NaN. The cost
        // is the length times n.
        for (int i = n - 1; i < x.length; i++) {
            double sum = 0;
            for (int j = i - n + 1; j <= i; j++) {
                sum += x[j];
            }
            r[i] = sum / n;
        }
        return r;
    }

    /**
     * SUM(X,N)：最近 N 根之和，N 为 0 时从第一个值累加
     */
    protected static double[] sum(double[] x, int n) {
        double[] r = nan(x.length);
        if (n == 0) {
            double total = 0;
            boolean started = false;
            for (int i = 0; i < x.length; i++) {
                // Only leading NaNs are skipped. Once the total has started, a later NaN makes it
                // and every following total NaN.
                if (Double.isNaN(x[i]) && !started) {
                    continue;
                }
                started = true;
                total += x[i];
                r[i] = total;
            }
            return r;
        }
        // Uses a fixed window, so, as in ma, any NaN inside it gives NaN.
        for (int i = n - 1; i < x.length; i++) {
            double total = 0;
            for (int j = i - n + 1; j <= i; j++) {
                total += x[j];
            }
            r[i] = total;
        }
        return r;
    }

    /**
     * EMA(X,N)：Y = (2X + (N-1)Y') / (N+1)，从第一个值开始
     */
    protected static double[] ema(double[] x, int n) {
        // Equivalent to weighting each new value by 2/(n+1); for example, n = 12 gives 2/13.
        return sma(x, n + 1, 2);
    }

    /**
     * SMA(X,N,M)：Y = (MX + (N-M)Y') / N，从第一个值开始
     */
    protected static double[] sma(double[] x, int n, int m) {
        double[] r = nan(x.length);
        double pre = Double.NaN;
        for (int i = 0; i < x.length; i++) {
            // NaN inputs are skipped and keep the previous smoothed value for the next real input,
            // and the first real input seeds pre directly. With n 3 and m 1, inputs 10 then 13
            // give 10 and (13 + 2 × 10) / 3 = 11.
            if (Double.isNaN(x[i])) {
                continue;
            }
            pre = Double.isNaN(pre) ? x[i] : (m * x[i] + (n - m) * pre) / n;
            r[i] = pre;
        }
        return r;
    }

    /**
     * HHV(X,N)：最近 N 根（开头不足 N 根时为已有的几根）的最大值
     */
    protected static double[] hhv(double[] x, int n) {
        double[] r = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            double v = x[i];
            // The window shrinks at the start: with n 3, index 1 looks at x[0..1] only. Unlike ma,
            // no entry is NaN for lack of history.
            for (int j = Math.max(0, i - n + 1); j < i; j++) {
                v = Math.max(v, x[j]);
            }
            r[i] = v;
        }
        return r;
    }

    /**
     * LLV(X,N)：最近 N 根（开头不足 N 根时为已有的几根）的最小值
     */
    protected static double[] llv(double[] x, int n) {
        double[] r = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            double v = x[i];
            // Uses the same shrinking window as hhv, but takes the minimum.
            for (int j = Math.max(0, i - n + 1); j < i; j++) {
                v = Math.min(v, x[j]);
            }
            r[i] = v;
        }
        return r;
    }

    /**
     * STD(X,N)：最近 N 根的样本标准差
     */
    protected static double[] std(double[] x, int n) {
        double[] avg = ma(x, n);
        double[] r = nan(x.length);
        // An n of 1 or less skips the loop and returns all NaN, which keeps n - 1 from being 0.
        // For 1, 2, 3 with n 3, the mean is 2 and the squared deviations sum to 2, which divided
        // by 2 gives 1.
        for (int i = n - 1; i < x.length && n > 1; i++) {
            double s = 0;
            for (int j = i - n + 1; j <= i; j++) {
                s += (x[j] - avg[i]) * (x[j] - avg[i]);
            }
            r[i] = Math.sqrt(s / (n - 1));
        }
        return r;
    }

    /**
     * AVEDEV(X,N)：最近 N 根对其平均值的平均绝对偏差
     */
    protected static double[] avedev(double[] x, int n) {
        double[] avg = ma(x, n);
        double[] r = nan(x.length);
        for (int i = n - 1; i < x.length; i++) {
            double s = 0;
            for (int j = i - n + 1; j <= i; j++) {
                s += Math.abs(x[j] - avg[i]);
            }
            // Divides by n: for 1, 2, 3 the absolute deviations sum to 2, giving 2/3.
            r[i] = s / n;
        }
        return r;
    }

    /**
     * A / B，B 为 0 时没有值
     */
    protected static double div(double a, double b) {
        // Only an exact 0 divisor is caught; NaN operands still give NaN through normal
        // arithmetic.
        return b == 0 ? Double.NaN : a / b;
    }

    protected static double[] nan(int length) {
        double[] r = new double[length];
        java.util.Arrays.fill(r, Double.NaN);
        return r;
    }
}
