/*
 * Copies each bar's reserveCount into a line and adds its 5- and 10-bar averages. Values print in
 * compact large-number form, with NaN shown as "--".
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 订货量（持仓量）线和它的 5、10 日均线
 */
public class ORDER_MA extends IndicatorBase {

    public ORDER_MA(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "ORDER";
        mLineNames = new String[]{"ORDER", "MA5", "MA10"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] order = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            order[i] = data[i].reserveCount;
        }
        // Both averages read the finished order array, so it must be filled for every bar before
        // this line.
        mValues = new double[][]{order, ma(order, 5), ma(order, 10)};
    }

    @Override
    protected String formatValue(int line, double value) {
        return Double.isNaN(value) ? "--" : StrConvertTool.formatBigNumber(value);
    }
}
