/*
 * Computes three BIAS lines, the percentage gap between each close and its moving average over 6,
 * 12 and 24 bars. There is one row of mValues per period, in PERIODS order.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * BIAS(6,12,24)：(C - MA(C,N)) / MA(C,N) × 100
 */
public class BIAS extends IndicatorBase {
    private static final int[] PERIODS = {6, 12, 24};

    public BIAS(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "BIAS";
        mTitle = "BIAS(" + PERIODS[0] + "," + PERIODS[1] + "," + PERIODS[2] + ")";
        mLineNames = new String[]{"BIAS1", "BIAS2", "BIAS3"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] close = close(data);
        mValues = new double[PERIODS.length][];
        for (int p = 0; p < PERIODS.length; p++) {
            double[] ma = ma(close, PERIODS[p]);
            double[] bias = new double[data.length];
            for (int i = 0; i < data.length; i++) {
                // Where the average has no value yet or is exactly 0, div yields NaN. The three
                // lines therefore start at index 5, 11 and 23.
                bias[i] = div(close[i] - ma[i], ma[i]) * 100;
            }
            mValues[p] = bias;
        }
    }
}
