/*
 * Assigns each bar's volume to rising, falling or flat by comparing its close with the previous
 * close. Each group is summed over 26 bars and the sums are turned into a ratio as a percentage. A
 * 6-bar average of that ratio is added as the second line.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * VR(26,6)：上涨日、下跌日、平盘日的成交量在 26 日内之和 UVS、DVS、PVS，
 * VR = (UVS + PVS/2) / (DVS + PVS/2) × 100，MAVR = MA(VR,6)
 */
public class VR extends IndicatorBase {
    private static final int N = 26;
    private static final int M = 6;

    public VR(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "VR";
        mTitle = "VR(" + N + "," + M + ")";
        mLineNames = new String[]{"VR", "MAVR"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] close = close(data);
        double[] lc = ref(close, 1);
        double[] vol = volume(data);
        int n = data.length;
        double[] up = new double[n];
        double[] down = new double[n];
        double[] flat = new double[n];
        for (int i = 0; i < n; i++) {
            if (Double.isNaN(lc[i])) {
                // The first bar has no previous close, so all three parts are NaN there.
                up[i] = down[i] = flat[i] = Double.NaN;
                continue;
            }
            up[i] = close[i] > lc[i] ? vol[i] : 0;
            down[i] = close[i] < lc[i] ? vol[i] : 0;
            // Exactly one of the three arrays receives the bar's volume; the other two get 0.
            flat[i] = close[i] == lc[i] ? vol[i] : 0;
        }
        double[] uvs = sum(up, N);
        double[] dvs = sum(down, N);
        double[] pvs = sum(flat, N);
        double[] vr = new double[n];
        for (int i = 0; i < n; i++) {
            // Flat volume is split half to each side. Example: rising 600, falling 300 and flat
            // 200 give (600 + 100) / (300 + 100) × 100 = 175.
            vr[i] = div(uvs[i] + pvs[i] / 2, dvs[i] + pvs[i] / 2) * 100;
        }
        mValues = new double[][]{vr, ma(vr, M)};
    }
}
