/*
 * Measures each close's percentage change against the close 12 bars earlier and adds a 6-bar
 * average of that change.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * ROC(12,6)：ROC = (C - REF(C,12)) / REF(C,12) × 100，MAROC = MA(ROC,6)
 */
public class ROC extends IndicatorBase {
    private static final int N = 12;
    private static final int M = 6;

    public ROC(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "ROC";
        mTitle = "ROC(" + N + "," + M + ")";
        mLineNames = new String[]{"ROC", "MAROC"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] close = close(data);
        double[] pre = ref(close, N);
        double[] roc = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            // Example: a close of 110 against 100 twelve bars earlier gives (110 − 100) / 100 ×
            // 100 = 10.
            roc[i] = div(close[i] - pre[i], pre[i]) * 100;
        }
        mValues = new double[][]{roc, ma(roc, M)};
    }
}
