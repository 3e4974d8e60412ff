/*
 * Computes a stop-and-reverse value for each bar and records whether the trend was up at that bar.
 * It draws the values as dots over open-high-low-close bars. calculate seeds the trend from the
 * first 10 bars, then walks forward, updating the stop, the extreme point and the acceleration
 * factor together. calculateMaxMin widens the range to the visible highs and lows so both bars and
 * dots fit. paintGraph reads mUp, so calculate must have run on the same data.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * SAR(10,2,20)：抛物线转向。从第 10 根K线起算，前 10 根收盘上涨则为上升趋势，
 * SAR 取前 10 根最低价、极值 EP 取最高价（下降趋势相反）；此后 SAR' = SAR + AF × (EP - SAR)，
 * 上升时不高于前两根的最低价（下降时不低于前两根的最高价）；价格穿过 SAR 时转向，新 SAR 为原趋势的 EP；
 * 创新极值时 AF 加 0.02，最大 0.2，转向时回到 0.02。画成点，并画出美国线作对照。
 */
public class SAR extends IndicatorBase {
    private static final int N = 10;
    private static final int STEP = 2;
    private static final int MAX = 20;

    /** 每根K线上是否为上升趋势 */
    protected boolean[] mUp;

    public SAR(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "SAR";
        mTitle = "SAR(" + N + "," + STEP + "," + MAX + ")";
        mLineNames = new String[]{"SAR"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        int n = data.length;
        // Bars before the tenth stay NaN. With fewer than 10 bars, the whole line stays NaN and
        // mUp stays all false, and paintGraph then draws no dots.
        double[] sar = nan(n);
        mUp = new boolean[n];
        mValues = new double[][]{sar};
        if (n < N) {
            return;
        }
        double[] high = high(data);
        double[] low = low(data);
        int first = N - 1;
        // The trend starts up when the tenth close is at least the first close, ties included.
        boolean up = data[first].closePrice >= data[0].closePrice;
        double hh = hhv(high, N)[first];
        double ll = llv(low, N)[first];
        double value = up ? ll : hh;
        double ep = up ? hh : ll;
        // STEP and MAX are in hundredths: 2 gives a starting factor of 0.02, and 20 caps it at
        // 0.2.
        double af = STEP / 100.0;
        sar[first] = value;
        mUp[first] = up;
        for (int i = first + 1; i < n; i++) {
            // Example: stop 100, extreme 110 and factor 0.02 give 100 + 0.02 × 10 = 100.2 before
            // the clamp below.
            double next = value + af * (ep - value);
            if (up) {
                // In an up trend the stop may not rise above either of the two previous lows. The
                // loop starts at index 10, so i − 2 is always a valid index.
                next = Math.min(next, Math.min(low[i - 1], low[i - 2]));
                if (low[i] < next) {
                    up = false;
                    // On a reversal, the new stop is the old trend's extreme, the extreme restarts
                    // at this bar's low and the factor returns to 0.02.
                    next = ep;
                    ep = low[i];
                    af = STEP / 100.0;
                } else if (high[i] > ep) {
                    ep = high[i];
                    // Example: a factor of 0.18 with a new high becomes 0.2 and stays there on
                    // later new highs.
                    af = Math.min(af + STEP / 100.0, MAX / 100.0);
                }
            } else {
                next = Math.max(next, Math.max(high[i - 1], high[i - 2]));
                if (high[i] > next) {
                    up = true;
                    next = ep;
                    ep = high[i];
                    af = STEP / 100.0;
                } else if (low[i] < ep) {
                    ep = low[i];
                    af = Math.min(af + STEP / 100.0, MAX / 100.0);
                }
            }
            value = next;
            sar[i] = value;
            mUp[i] = up;
        }
    }

    /**
     * 纵坐标包含可见K线的最高最低价
     */
    @Override
    protected void calculateMaxMin() {
        super.calculateMaxMin();
        // Starts from the indicator's own range so dots lying outside the price bars are still
        // kept in view.
        float max = mMaxValue;
        float min = mMinValue;
        for (int i = getBegin(); i <= getEnd(); i++) {
            max = Math.max(max, mKLineData[i].highPrice);
            min = Math.min(min, mKLineData[i].lowPrice);
        }
        setMaxMin(max, min);
    }

    @Override
    protected void paintGraph(Canvas canvas) {
        // Each bar is a vertical high-low line, with the open tick on the left and the close tick
        // on the right, each half a bar wide.
        float half = getBarWidth() / 2;
        // The dot radius is a quarter of the pixel width per bar, but never less than 1.5 pixels.
        float radius = Math.max(1.5f, mParams.getRatio() / 4);
        for (int i = getBegin(); i <= getEnd(); i++) {
            KLineData k = mKLineData[i];
            float x = getX(i);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(k.closePrice >= k.openPrice ? mColor.clIncrease : mColor.clDecrease);
            canvas.drawLine(x, getY(k.highPrice), x, getY(k.lowPrice), mPaint);
            canvas.drawLine(x - half, getY(k.openPrice), x, getY(k.openPrice), mPaint);
            canvas.drawLine(x, getY(k.closePrice), x + half, getY(k.closePrice), mPaint);
            if (!Double.isNaN(mValues[0][i])) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mUp[i] ? mColor.clIncrease : mColor.clDecrease);
                canvas.drawCircle(x, getY(mValues[0][i]), radius, mPaint);
            }
        }
        // Leaves the shared paint in fill style for whatever is drawn next.
        mPaint.setStyle(Paint.Style.FILL);
    }
}
