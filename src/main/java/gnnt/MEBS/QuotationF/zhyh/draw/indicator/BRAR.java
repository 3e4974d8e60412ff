/*
 * Computes the BR and AR ratios over 26-bar sums. AR uses each bar's own open, high and low; BR
 * uses the high and low against the previous close.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * BRAR(26)：AR = SUM(H-O,26) / SUM(O-L,26) × 100，
 * BR = SUM(MAX(0,H-REF(C,1)),26) / SUM(MAX(0,REF(C,1)-L),26) × 100
 */
public class BRAR extends IndicatorBase {
    private static final int N = 26;

    public BRAR(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "BRAR";
        mTitle = "BRAR(" + N + ")";
        mLineNames = new String[]{"BR", "AR"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] open = open(data);
        double[] high = high(data);
        double[] low = low(data);
        // lc[0] is NaN because the first bar has no previous close.
        double[] lc = ref(close(data), 1);
        int n = data.length;
        double[] ho = new double[n];
        double[] ol = new double[n];
        double[] hc = new double[n];
        double[] cl = new double[n];
        for (int i = 0; i < n; i++) {
            ho[i] = high[i] - open[i];
            ol[i] = open[i] - low[i];
            hc[i] = Math.max(0, high[i] - lc[i]);
            cl[i] = Math.max(0, lc[i] - low[i]);
            // Marks the first bar as having no BR inputs. Any 26-bar window covering index 0 then
            // sums to NaN, so BR starts at index 26 while AR starts at index 25.
            if (Double.isNaN(lc[i])) {
                hc[i] = Double.NaN;
                cl[i] = Double.NaN;
            }
        }
        double[] sumHo = sum(ho, N);
        double[] sumOl = sum(ol, N);
        double[] sumHc = sum(hc, N);
        double[] sumCl = sum(cl, N);
        double[] br = new double[n];
        double[] ar = new double[n];
        for (int i = 0; i < n; i++) {
            // A zero denominator, for example 26 bars whose open equals the low, gives NaN through
            // div instead of an infinite ratio.
            br[i] = div(sumHc[i], sumCl[i]) * 100;
            ar[i] = div(sumHo[i], sumOl[i]) * 100;
        }
        mValues = new double[][]{br, ar};
    }
}
