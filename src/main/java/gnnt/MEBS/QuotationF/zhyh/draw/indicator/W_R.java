/*
 * Computes the W%R line over 10 bars and over 6 bars with one helper. Each line measures how far
 * the close sits below the period high, as a percentage of the period's high-low range.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * W%R(10,6)：WR = (HHV(H,N) - C) / (HHV(H,N) - LLV(L,N)) × 100，N 取 10 和 6
 */
public class W_R extends IndicatorBase {
    private static final int N1 = 10;
    private static final int N2 = 6;

    public W_R(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "W%R";
        mTitle = "W%R(" + N1 + "," + N2 + ")";
        mLineNames = new String[]{"WR1", "WR2"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        mValues = new double[][]{wr(data, N1), wr(data, N2)};
    }

    private static double[] wr(KLineData[] data, int n) {
        double[] close = close(data);
        double[] hh = hhv(high(data), n);
        double[] ll = llv(low(data), n);
        double[] r = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            // Example: period high 20, low 10 and close 12 give (20 − 12) / 10 × 100 = 80; a close
            // at the high gives 0 and a close at the low gives 100.
            r[i] = div(hh[i] - close[i], hh[i] - ll[i]) * 100;
        }
        return r;
    }
}
