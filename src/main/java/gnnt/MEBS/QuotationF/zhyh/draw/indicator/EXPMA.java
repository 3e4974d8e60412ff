/*
 * Computes two exponential averages of close, over 12 and 50 bars.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * EXPMA(12,50)：收盘价的 12 日、50 日指数平均
 */
public class EXPMA extends IndicatorBase {
    private static final int SHORT = 12;
    private static final int LONG = 50;

    public EXPMA(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "EXPMA";
        mTitle = "EXPMA(" + SHORT + "," + LONG + ")";
        mLineNames = new String[]{"EXP1", "EXP2"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] close = close(data);
        // ema seeds from the first close with no warm-up, so both lines have a value at every bar.
        // The 12-bar line weights each new close by 2/13.
        mValues = new double[][]{ema(close, SHORT), ema(close, LONG)};
    }
}
