/*
 * Accumulates signed volume bar by bar into the OBV line and adds a 30-bar average of it; values
 * print in a compact large-number form.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * OBV：收盘高于前收盘加当天成交量，低于减去，相等不变，从第一根起累计；MAOBV = MA(OBV,30)
 */
public class OBV extends IndicatorBase {
    private static final int M = 30;

    public OBV(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "OBV";
        mTitle = "OBV(" + M + ")";
        mLineNames = new String[]{"OBV", "MAOBV"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] obv = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            double pre = i == 0 ? 0 : obv[i - 1];
            // The first bar is compared with its own close, so it counts as unchanged and OBV
            // starts at 0.
            float lc = i == 0 ? data[i].closePrice : data[i - 1].closePrice;
            if (data[i].closePrice > lc) {
                // Example: volume 500 on a higher close after OBV 1000 gives 1500; on a lower
                // close it would give 500.
                obv[i] = pre + data[i].totalAmount;
            } else if (data[i].closePrice < lc) {
                obv[i] = pre - data[i].totalAmount;
            } else {
                obv[i] = pre;
            }
        }
        mValues = new double[][]{obv, ma(obv, M)};
    }

    @Override
    protected String formatValue(int line, double value) {
        // The same format serves both lines, and NaN prints as "--".
        return Double.isNaN(value) ? "--" : StrConvertTool.formatBigNumber(value);
    }
}
