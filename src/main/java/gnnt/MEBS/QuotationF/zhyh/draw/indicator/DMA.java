/*
 * Computes DDD, the difference between the 10-bar and 50-bar averages of close, and AMA, a 10-bar
 * average of DDD.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * DMA(10,50,10)：DDD = MA(C,10) - MA(C,50)，AMA = MA(DDD,10)
 */
public class DMA extends IndicatorBase {
    private static final int SHORT = 10;
    private static final int LONG = 50;
    private static final int M = 10;

    public DMA(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "DMA";
        mTitle = "DMA(" + SHORT + "," + LONG + "," + M + ")";
        mLineNames = new String[]{"DDD", "AMA"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] close = close(data);
        double[] shortMa = ma(close, SHORT);
        double[] longMa = ma(close, LONG);
        double[] ddd = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            // longMa is NaN before index 49, which makes ddd NaN there. AMA then first has a value
            // at 49 + 9 = 58.
            ddd[i] = shortMa[i] - longMa[i];
        }
        mValues = new double[][]{ddd, ma(ddd, M)};
    }
}
