/*
 * Computes the ASI line and its 6-bar average ASIT from consecutive pairs of bars. Each bar from
 * the second on yields one swing value, which is then accumulated into a running total and
 * smoothed by the base class helpers.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * ASI(6)：Wilder 振动升降指标。LC = REF(C,1)，AA = |H-LC|，BB = |L-LC|，CC = |H-REF(L,1)|，DD = |LC-REF(O,1)|；
 * R = AA 最大时 AA+BB/2+DD/4，BB 最大时 BB+AA/2+DD/4，否则 CC+DD/4；
 * X = (C-LC) + (C-O)/2 + (LC-REF(O,1))，SI = 16 × X / R × MAX(AA,BB)；ASI = SI 的累计，ASIT = MA(ASI,6)
 */
public class ASI extends IndicatorBase {
    private static final int M = 6;

    public ASI(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "ASI";
        mTitle = "ASI(" + M + ")";
        mLineNames = new String[]{"ASI", "ASIT"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] si = nan(data.length);
        // Starts at 1 because every term needs the previous bar, so si[0] stays NaN.
        for (int i = 1; i < data.length; i++) {
            KLineData k = data[i];
            KLineData pre = data[i - 1];
            double lc = pre.closePrice;
            double aa = Math.abs(k.highPrice - lc);
            double bb = Math.abs(k.lowPrice - lc);
            double cc = Math.abs(k.highPrice - pre.lowPrice);
            double dd = Math.abs(lc - pre.openPrice);
            double r;
            // Both branch tests compare all three of aa, bb and cc. On ties, for example aa equal
            // to bb with both above cc, neither strict test holds and r falls to cc + dd / 4.
            if (aa > bb && aa > cc) {
                r = aa + bb / 2 + dd / 4;
            } else if (bb > cc && bb > aa) {
                r = bb + aa / 2 + dd / 4;
            } else {
                r = cc + dd / 4;
            }
            double x = (k.closePrice - lc) + (k.closePrice - k.openPrice) / 2 + (lc - pre.openPrice);
            // R 为 0（没有波动）时这一天记 0
            si[i] = r == 0 ? 0 : 16 * x / r * Math.max(aa, bb);
        }
        // Period 0 makes sum keep a running total from the first non-NaN entry, so ASI begins at
        // index 1. ASIT's 6-bar window must not touch index 0, so it first has a value at index 6.
        double[] asi = sum(si, 0);
        mValues = new double[][]{asi, ma(asi, M)};
    }
}
