/*
 * Builds DIF from a short and a long EMA of the close and smooths DIF into DEA. It stores DIF, DEA
 * and twice their difference in mValues. The third line is drawn as bars, with DIF and DEA drawn
 * as lines over them.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;
import android.graphics.Canvas;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * MACD(12,26,9)：DIF = EMA(C,12) - EMA(C,26)，DEA = EMA(DIF,9)，MACD = 2 × (DIF - DEA)（柱）
 */
public class MACD extends IndicatorBase {
    private static final int SHORT = 12;
    private static final int LONG = 26;
    private static final int MID = 9;

    public MACD(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "MACD";
        mTitle = "MACD(" + SHORT + "," + LONG + "," + MID + ")";
        mLineNames = new String[]{"DIF", "DEA", "MACD"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] close = close(data);
        double[] shortEma = ema(close, SHORT);
        double[] longEma = ema(close, LONG);
        double[] dif = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            dif[i] = shortEma[i] - longEma[i];
        }
        // DEA is an EMA of the DIF series, so DIF must be filled for every bar before this call.
        double[] dea = ema(dif, MID);
        double[] macd = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            // Example: DIF 0.8 and DEA 0.5 give a bar height of 2 × 0.3 = 0.6.
            macd[i] = 2 * (dif[i] - dea[i]);
        }
        mValues = new double[][]{dif, dea, macd};
    }

    /**
     * 柱从 0 轴画起，所以纵坐标包含 0
     */
    @Override
    protected void calculateMaxMin() {
        super.calculateMaxMin();
        // Example: if the visible values run from 0.5 to 2, the range becomes 0 to 2 so the bars
        // have a baseline inside the chart.
        setMaxMin(Math.max(mMaxValue, 0), Math.min(mMinValue, 0));
    }

    @Override
    protected void paintGraph(Canvas canvas) {
        // Bars are painted first so the DIF and DEA lines are drawn on top of them.
        paintStick(canvas, mValues[2], 0);
        paintLine(canvas, mValues[0], getLineColor(0));
        paintLine(canvas, mValues[1], getLineColor(1));
    }
}
