/*
 * For each of three periods, smooths the upward moves and the absolute moves of the close and
 * takes their ratio as a percentage. The result is one line per period in mValues.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * RSI(6,12,24)：LC = REF(C,1)，RSI = SMA(MAX(C-LC,0),N,1) / SMA(ABS(C-LC),N,1) × 100
 */
public class RSI extends IndicatorBase {
    private static final int[] PERIODS = {6, 12, 24};

    public RSI(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "RSI";
        mTitle = "RSI(" + PERIODS[0] + "," + PERIODS[1] + "," + PERIODS[2] + ")";
        mLineNames = new String[]{"RSI1", "RSI2", "RSI3"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] close = close(data);
        double[] lc = ref(close, 1);
        double[] up = new double[data.length];
        double[] abs = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            up[i] = Math.max(close[i] - lc[i], 0);
            abs[i] = Math.abs(close[i] - lc[i]);
            if (Double.isNaN(lc[i])) {
                // With no previous close for the first bar, its upward move is set to NaN.
                up[i] = Double.NaN;
            }
        }
        mValues = new double[PERIODS.length][];
        // Every period reads the same up and abs arrays, so the three lines are computed
        // independently of each other.
        for (int p = 0; p < PERIODS.length; p++) {
            double[] a = sma(up, PERIODS[p], 1);
            double[] b = sma(abs, PERIODS[p], 1);
            double[] rsi = nan(data.length);
            for (int i = 0; i < data.length; i++) {
                // Example: a smoothed upward move of 3 against a smoothed absolute move of 4 gives
                // 75; a series that only rose gives 100.
                rsi[i] = div(a[i], b[i]) * 100;
            }
            mValues[p] = rsi;
        }
    }
}
