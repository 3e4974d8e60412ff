/*
 * Computes CR from how far each bar's high and low reach past the previous bar's midpoint, summed
 * over 26 bars. It also draws four averages of CR shifted back in time.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * CR(26,10,20,40,62)：MID = REF((H+L)/2,1)，CR = SUM(MAX(0,H-MID),26) / SUM(MAX(0,MID-L),26) × 100，
 * MAn = REF(MA(CR,n), n/2.5+1)
 */
public class CR extends IndicatorBase {
    private static final int N = 26;
    private static final int[] MA_PERIODS = {10, 20, 40, 62};

    public CR(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "CR";
        mTitle = "CR(" + N + ")";
        mLineNames = new String[]{"CR", "MA1", "MA2", "MA3", "MA4"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] high = high(data);
        double[] low = low(data);
        int n = data.length;
        double[] hl = new double[n];
        for (int i = 0; i < n; i++) {
            hl[i] = (high[i] + low[i]) / 2;
        }
        // mid[0] is NaN, so up and down are NaN there too. The 26-bar sums, and hence CR, first
        // have a value at index 26.
        double[] mid = ref(hl, 1);
        double[] up = new double[n];
        double[] down = new double[n];
        for (int i = 0; i < n; i++) {
            up[i] = Double.isNaN(mid[i]) ? Double.NaN : Math.max(0, high[i] - mid[i]);
            down[i] = Double.isNaN(mid[i]) ? Double.NaN : Math.max(0, mid[i] - low[i]);
        }
        double[] sumUp = sum(up, N);
        double[] sumDown = sum(down, N);
        double[] cr = new double[n];
        for (int i = 0; i < n; i++) {
            cr[i] = div(sumUp[i], sumDown[i]) * 100;
        }
        mValues = new double[MA_PERIODS.length + 1][];
        mValues[0] = cr;
        for (int m = 0; m < MA_PERIODS.length; m++) {
            // The shift is MA_PERIODS[m] / 2.5 + 1 truncated to int: 10 gives 5, 20 gives 9, 40
            // gives 17, and 62 gives 25.8, cut to 25. Since CR starts at 26, MA1 first has a value
            // at 26 + 9 + 5 = 40.
            mValues[m + 1] = ref(ma(cr, MA_PERIODS[m]), (int) (MA_PERIODS[m] / 2.5 + 1));
        }
    }
}
