/*
 * Computes CCI from the typical price (high + low + close) / 3. It measures the distance of that
 * price from its 14-bar average, scaled by 0.015 times the 14-bar mean absolute deviation.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * CCI(14)：TYP = (H+L+C)/3，CCI = (TYP - MA(TYP,14)) / (0.015 × AVEDEV(TYP,14))
 */
public class CCI extends IndicatorBase {
    private static final int N = 14;

    public CCI(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "CCI";
        mTitle = "CCI(" + N + ")";
        mLineNames = new String[]{"CCI"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] high = high(data);
        double[] low = low(data);
        double[] close = close(data);
        double[] typ = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            typ[i] = (high[i] + low[i] + close[i]) / 3;
        }
        double[] ma = ma(typ, N);
        // avedev averages absolute distances over the same 14-bar window as ma, and both leave the
        // first 13 entries NaN.
        double[] dev = avedev(typ, N);
        double[] cci = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            // When all 14 typical prices are equal the deviation is 0 and div returns NaN, leaving
            // a gap in the line instead of an infinite value.
            cci[i] = div(typ[i] - ma[i], 0.015 * dev[i]);
        }
        mValues = new double[][]{cci};
    }
}
