/*
 * Builds the Bollinger band from closes: a 20-bar average as MID and bands two sample standard
 * deviations above and below it.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * BOLL(20,2)：MID = MA(C,20)，UPPER = MID + 2 × STD(C,20)，LOWER = MID - 2 × STD(C,20)
 */
public class BOLL extends IndicatorBase {
    private static final int N = 20;
    private static final int P = 2;

    public BOLL(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "BOLL";
        mTitle = "BOLL(" + N + "," + P + ")";
        mLineNames = new String[]{"MID", "UPPER", "LOWER"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] close = close(data);
        double[] mid = ma(close, N);
        // Both ma and std leave the first 19 entries NaN, so all three lines start at index 19.
        // std divides by N - 1, the sample form.
        double[] std = std(close, N);
        double[] upper = new double[data.length];
        double[] lower = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            // NaN in mid or std carries through the arithmetic, so the bands stay blank until the
            // window is full.
            upper[i] = mid[i] + P * std[i];
            lower[i] = mid[i] - P * std[i];
        }
        mValues = new double[][]{mid, upper, lower};
    }
}
