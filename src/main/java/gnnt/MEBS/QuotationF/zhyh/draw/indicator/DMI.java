/*
 * Computes the directional movement lines. Each bar's true range and its up and down moves against
 * the previous bar are summed over 14 bars into PDI and MDI. Their spread becomes DX, and ADX and
 * ADXR smooth DX over 6 bars.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * DMI(14,6)：TR = SUM(MAX(MAX(H-L,|H-LC|),|L-LC|),14)；HD = H-REF(H,1)，LD = REF(L,1)-L；
 * DMP = SUM(HD>0 且 HD>LD 时为 HD，否则 0, 14)，DMM 同理；PDI = DMP×100/TR，MDI = DMM×100/TR；
 * ADX = MA(|MDI-PDI|/(MDI+PDI)×100, 6)，ADXR = (ADX + REF(ADX,6)) / 2
 */
public class DMI extends IndicatorBase {
    private static final int N = 14;
    private static final int M = 6;

    public DMI(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "DMI";
        mTitle = "DMI(" + N + "," + M + ")";
        mLineNames = new String[]{"PDI", "MDI", "ADX", "ADXR"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] high = high(data);
        double[] low = low(data);
        double[] lc = ref(close(data), 1);
        double[] lh = ref(high, 1);
        double[] ll = ref(low, 1);
        int n = data.length;
        double[] tr = new double[n];
        double[] dmp = new double[n];
        double[] dmm = new double[n];
        for (int i = 0; i < n; i++) {
            // At index 0, hd and ld are NaN and every comparison with them is false, so dmp and
            // dmm would come out 0. The NaN assignment below is what keeps the first bar out of
            // the sums.
            tr[i] = Math.max(Math.max(high[i] - low[i], Math.abs(high[i] - lc[i])), Math.abs(low[i] - lc[i]));
            double hd = high[i] - lh[i];
            double ld = ll[i] - low[i];
            // A bar counts only in the direction of its larger move. For example, hd = 3 and ld =
            // 1 give dmp 3 and dmm 0; equal moves give 0 to both.
            dmp[i] = hd > 0 && hd > ld ? hd : 0;
            dmm[i] = ld > 0 && ld > hd ? ld : 0;
            if (Double.isNaN(lc[i])) {
                tr[i] = dmp[i] = dmm[i] = Double.NaN;
            }
        }
        // Because index 0 is NaN, the 14-bar sums, and thus PDI and MDI, first have a value at
        // index 14.
        double[] sumTr = sum(tr, N);
        double[] sumDmp = sum(dmp, N);
        double[] sumDmm = sum(dmm, N);
        double[] pdi = new double[n];
        double[] mdi = new double[n];
        double[] dx = new double[n];
        for (int i = 0; i < n; i++) {
            pdi[i] = div(sumDmp[i] * 100, sumTr[i]);
            mdi[i] = div(sumDmm[i] * 100, sumTr[i]);
            // div yields NaN when PDI + MDI is 0, meaning no directional move in the whole window.
            dx[i] = div(Math.abs(mdi[i] - pdi[i]), mdi[i] + pdi[i]) * 100;
        }
        // ADX first has a value at 14 + 5 = 19. preAdx shifts it by 6, so ADXR starts at 25.
        double[] adx = ma(dx, M);
        double[] preAdx = ref(adx, M);
        double[] adxr = new double[n];
        for (int i = 0; i < n; i++) {
            adxr[i] = (adx[i] + preAdx[i]) / 2;
        }
        mValues = new double[][]{pdi, mdi, adx, adxr};
    }
}
