/*
 * Computes EMV from the change of (high + low) against the previous bar. That change is weighted
 * by relative volume and by the bar's range against its 14-bar average, then averaged over 14
 * bars. MAEMV is a 9-bar average of EMV.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * EMV(14,9)：VOLUME = MA(V,14)/V；MID = 100 × ((H+L) - REF(H+L,1)) / (H+L)；
 * EMV = MA(MID × VOLUME × (H-L) / MA(H-L,14), 14)，MAEMV = MA(EMV,9)
 */
public class EMV extends IndicatorBase {
    private static final int N = 14;
    private static final int M = 9;

    public EMV(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "EMV";
        mTitle = "EMV(" + N + "," + M + ")";
        mLineNames = new String[]{"EMV", "MAEMV"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] high = high(data);
        double[] low = low(data);
        double[] vol = volume(data);
        int n = data.length;
        double[] hl = new double[n];
        double[] range = new double[n];
        for (int i = 0; i < n; i++) {
            hl[i] = high[i] + low[i];
            range[i] = high[i] - low[i];
        }
        double[] maVol = ma(vol, N);
        double[] preHl = ref(hl, 1);
        double[] maRange = ma(range, N);
        double[] x = new double[n];
        for (int i = 0; i < n; i++) {
            // Zero volume, a zero high + low or a zero average range each make div return NaN.
            // That bar then leaves a gap in x and in every EMV window covering it.
            double volume = div(maVol[i], vol[i]);
            double mid = div(100 * (hl[i] - preHl[i]), hl[i]);
            x[i] = div(mid * volume * range[i], maRange[i]);
        }
        // x first has a value at index 13, since maVol and maRange need 14 bars. EMV therefore
        // starts at 26 and MAEMV at 34.
        double[] emv = ma(x, N);
        mValues = new double[][]{emv, ma(emv, M)};
    }
}
