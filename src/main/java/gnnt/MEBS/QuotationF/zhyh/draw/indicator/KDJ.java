/*
 * Computes K, D and J for every bar in one forward pass, carrying each bar's K and D into the
 * next, and stores them in mValues in that order.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * KDJ(9,3,3)：RSV = (C - LLV(L,9)) / (HHV(H,9) - LLV(L,9)) × 100，K = SMA(RSV,3,1)，D = SMA(K,3,1)，J = 3K - 2D；
 * K、D 的前一日值在第一根K线之前取 50
 */
public class KDJ extends IndicatorBase {
    private static final int N = 9;
    private static final int M1 = 3;
    private static final int M2 = 3;

    public KDJ(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "KDJ";
        mTitle = "KDJ(" + N + "," + M1 + "," + M2 + ")";
        mLineNames = new String[]{"K", "D", "J"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] close = close(data);
        double[] hh = hhv(high(data), N);
        double[] ll = llv(low(data), N);
        double[] k = new double[data.length];
        double[] d = new double[data.length];
        double[] j = new double[data.length];
        double preK = 50;
        double preD = 50;
        for (int i = 0; i < data.length; i++) {
            // 最高最低相同时 RSV 取 0
            double rsv = hh[i] == ll[i] ? 0 : (close[i] - ll[i]) / (hh[i] - ll[i]) * 100;
            // Smoothing gives the new RSV weight 1 of M1. Example: with preK 50 and RSV 80, K =
            // (80 + 2 × 50) / 3 = 60, then D = (60 + 100) / 3 ≈ 53.33 and J = 180 − 106.67 ≈
            // 73.33.
            k[i] = (rsv + (M1 - 1) * preK) / M1;
            d[i] = (k[i] + (M2 - 1) * preD) / M2;
            j[i] = 3 * k[i] - 2 * d[i];
            // These carried values are why the loop must run from the oldest bar to the newest.
            preK = k[i];
            preD = d[i];
        }
        mValues = new double[][]{k, d, j};
    }
}
