/*
 * Weights each bar's volume by the close-minus-open move relative to the high-low range and sums
 * that over 24 bars. The sum is scaled to units of ten thousand, and a 6-bar average is added.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * WVAD(24,6)：WVAD = SUM((C-O)/(H-L) × V, 24) / 10000（以万为单位），MAWVAD = MA(WVAD,6)；最高等于最低的那天记 0
 */
public class WVAD extends IndicatorBase {
    private static final int N = 24;
    private static final int M = 6;

    public WVAD(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "WVAD";
        mTitle = "WVAD(" + N + "," + M + ")";
        mLineNames = new String[]{"WVAD", "MAWVAD"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] x = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            KLineData k = data[i];
            double range = k.highPrice - k.lowPrice;
            // Example: open 10, close 12, high 13, low 9 and volume 5000 give 2 / 4 × 5000 = 2500.
            x[i] = range == 0 ? 0 : (k.closePrice - k.openPrice) / range * k.totalAmount;
        }
        double[] wvad = sum(x, N);
        for (int i = 0; i < data.length; i++) {
            // Example: a 24-bar sum of 25000 becomes 2.5.
            wvad[i] = wvad[i] / 10000;
        }
        mValues = new double[][]{wvad, ma(wvad, M)};
    }
}
