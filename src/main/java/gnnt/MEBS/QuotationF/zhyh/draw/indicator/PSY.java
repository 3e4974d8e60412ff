/*
 * Marks each bar as rising or not against the previous close and counts the rises over 12 bars as
 * a percentage. A 6-bar average of that percentage is added as the second line.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * PSY(12,6)：PSY = COUNT(C > REF(C,1), 12) / 12 × 100，PSYMA = MA(PSY,6)
 */
public class PSY extends IndicatorBase {
    private static final int N = 12;
    private static final int M = 6;

    public PSY(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "PSY";
        mTitle = "PSY(" + N + "," + M + ")";
        mLineNames = new String[]{"PSY", "PSYMA"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] close = close(data);
        double[] lc = ref(close, 1);
        double[] rise = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            // The first bar has no previous close, so it is marked NaN instead of 0 or 1.
            rise[i] = Double.isNaN(lc[i]) ? Double.NaN : (close[i] > lc[i] ? 1 : 0);
        }
        double[] psy = sum(rise, N);
        for (int i = 0; i < data.length; i++) {
            // Example: 7 rising bars among the last 12 give 7 / 12 × 100 ≈ 58.33.
            psy[i] = psy[i] / N * 100;
        }
        mValues = new double[][]{psy, ma(psy, M)};
    }
}
