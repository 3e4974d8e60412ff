/*
 * Smooths the close three times with a 12-bar EMA and takes the percentage change of that
 * triple-smoothed series from one bar to the next. A 9-bar average of the change is added as the
 * second line.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * TRIX(12,9)：TR = EMA(EMA(EMA(C,12),12),12)，TRIX = (TR - REF(TR,1)) / REF(TR,1) × 100，MATRIX = MA(TRIX,9)
 */
public class TRIX extends IndicatorBase {
    private static final int N = 12;
    private static final int M = 9;

    public TRIX(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "TRIX";
        mTitle = "TRIX(" + N + "," + M + ")";
        mLineNames = new String[]{"TRIX", "MATRIX"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        // The EMAs are nested, so each later pass smooths the whole output of the earlier one.
        double[] tr = ema(ema(ema(close(data), N), N), N);
        double[] pre = ref(tr, 1);
        double[] trix = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            // Example: a smoothed value of 101 after 100 gives (101 − 100) / 100 × 100 = 1.
            trix[i] = div(tr[i] - pre[i], pre[i]) * 100;
        }
        mValues = new double[][]{trix, ma(trix, M)};
    }
}
