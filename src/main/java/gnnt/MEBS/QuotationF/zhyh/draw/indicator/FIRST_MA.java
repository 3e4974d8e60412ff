/*
 * Draws the main price area: the visible bars as candles, as open-high-low-close bars, or as a
 * close-price line, chosen by mLineType. The 5, 10 and 20-bar close averages are drawn on top by
 * the base class. The vertical range covers both prices and averages, so bars and lines share one
 * scale. No mTitle is set, so the legend shows only the average values.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * 主图：K线（蜡烛图、美国线或收盘价线）和收盘价的 5、10、20 日均线
 */
public class FIRST_MA extends IndicatorBase {
    /** 蜡烛图 */
    public static final int LINE_TYPE_K = 1;
    /** 美国线 */
    public static final int LINE_TYPE_USA = 2;
    /** 收盘价线 */
    public static final int LINE_TYPE_CLOSE = 3;

    private static final int[] PERIODS = {5, 10, 20};

    /**
     * Any value other than LINE_TYPE_USA or LINE_TYPE_CLOSE is drawn as candles in paintGraph.
     */
    private int mLineType = LINE_TYPE_K;

    public FIRST_MA(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "MA";
        mLineNames = new String[PERIODS.length];
        for (int i = 0; i < PERIODS.length; i++) {
            mLineNames[i] = "MA" + PERIODS[i];
        }
    }

    /**
     * @param type 1 蜡烛图，2 美国线，3 收盘价线
     */
    public void setCurrentLineType(int type) {
        // The drawing style changes at the next paint, but the vertical range is only recomputed
        // in the next makePaintData.
        mLineType = type;
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] close = close(data);
        mValues = new double[PERIODS.length][];
        for (int i = 0; i < PERIODS.length; i++) {
            mValues[i] = ma(close, PERIODS[i]);
        }
    }

    /**
     * 纵坐标包含可见K线的最高最低价（收盘价线只含收盘价）和均线
     */
    @Override
    protected void calculateMaxMin() {
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (int i = getBegin(); i <= getEnd(); i++) {
            KLineData k = mKLineData[i];
            // In close-line mode highs and lows are left out of the range, so only closes and
            // averages bound it.
            max = Math.max(max, mLineType == LINE_TYPE_CLOSE ? k.closePrice : k.highPrice);
            min = Math.min(min, mLineType == LINE_TYPE_CLOSE ? k.closePrice : k.lowPrice);
            for (int line = 0; line < mValues.length; line++) {
                // The averages are NaN for the first 4, 9 and 19 bars and are skipped, so only
                // prices bound the range there.
                if (!Double.isNaN(mValues[line][i])) {
                    max = Math.max(max, (float) mValues[line][i]);
                    min = Math.min(min, (float) mValues[line][i]);
                }
            }
        }
        setMaxMin(max, min);
    }

    @Override
    protected void paintGraph(Canvas canvas) {
        if (mLineType == LINE_TYPE_CLOSE) {
            // Extracts closes for the whole loaded data; paintLine itself limits drawing to the
            // visible bars.
            double[] close = close(mKLineData);
            paintLine(canvas, close, mColor.clMinLine);
        } else {
            float half = getBarWidth() / 2;
            for (int i = getBegin(); i <= getEnd(); i++) {
                KLineData k = mKLineData[i];
                float x = getX(i);
                float yOpen = getY(k.openPrice);
                float yClose = getY(k.closePrice);
                // Reset to STROKE on every bar because a previous falling candle left the paint on
                // FILL_AND_STROKE.
                mPaint.setStyle(Paint.Style.STROKE);
                if (k.closePrice > k.openPrice) {
                    mPaint.setColor(mColor.clIncrease);
                } else if (k.closePrice < k.openPrice) {
                    mPaint.setColor(mColor.clDecrease);
                } else {
                    mPaint.setColor(mColor.clEqual);
                }
                if (mLineType == LINE_TYPE_USA) {
                    // 美国线：最高到最低的竖线，左边短横为开盘价，右边为收盘价
                    canvas.drawLine(x, getY(k.highPrice), x, getY(k.lowPrice), mPaint);
                    canvas.drawLine(x - half, yOpen, x, yOpen, mPaint);
                    canvas.drawLine(x, yClose, x + half, yClose, mPaint);
                    continue;
                }
                // 蜡烛图：影线在实体外，涨为空心，跌为实心，平为一横
                float top = Math.min(yOpen, yClose);
                float bottom = Math.max(yOpen, yClose);
                canvas.drawLine(x, getY(k.highPrice), x, top, mPaint);
                canvas.drawLine(x, bottom, x, getY(k.lowPrice), mPaint);
                if (k.closePrice == k.openPrice) {
                    canvas.drawLine(x - half, top, x + half, top, mPaint);
                } else {
                    if (k.closePrice < k.openPrice) {
                        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    }
                    // top is the smaller y, meaning the higher of open and close, since getY grows
                    // downward.
                    canvas.drawRect(x - half, top, x + half, bottom, mPaint);
                }
            }
            // Leaves the paint on FILL, as paintLine and paintStick do.
            mPaint.setStyle(Paint.Style.FILL);
        }
        // The averages are drawn after the bars so they stay visible over the candle bodies.
        super.paintGraph(canvas);
    }
}
