/*
 * Takes each bar's volume and its 5- and 10-bar averages. Volume is drawn as bars rising from zero
 * and the two averages as lines. The raw volume line is kept for its values and for the range.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 成交量柱（收盘不低于开盘用涨色，否则用跌色）和成交量的 5、10 日均线
 */
public class VOL_MA extends IndicatorBase {

    public VOL_MA(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "VOL";
        mLineNames = new String[]{"VOL", "MA5", "MA10"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] vol = volume(data);
        mValues = new double[][]{vol, ma(vol, 5), ma(vol, 10)};
    }

    /**
     * 柱从 0 画起
     */
    @Override
    protected void calculateMaxMin() {
        super.calculateMaxMin();
        // Example: visible volumes from 300 to 900 give a range of 0 to 900.
        setMaxMin(mMaxValue, 0);
    }

    @Override
    protected String formatValue(int line, double value) {
        return Double.isNaN(value) ? "--" : StrConvertTool.formatBigNumber(value);
    }

    @Override
    protected void paintGraph(Canvas canvas) {
        float half = getBarWidth() / 2;
        for (int i = getBegin(); i <= getEnd(); i++) {
            KLineData k = mKLineData[i];
            boolean up = k.closePrice >= k.openPrice;
            mPaint.setColor(up ? mColor.clIncrease : mColor.clDecrease);
            // Rising bars are drawn as hollow outlines and falling bars are filled.
            mPaint.setStyle(up ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
            // Each bar spans from the y of its volume to the y of zero, and half a bar width on
            // each side of the bar's x.
            canvas.drawRect(getX(i) - half, getY(k.totalAmount), getX(i) + half, getY(0), mPaint);
        }
        // The style is reset to fill so the average lines and later drawing are not left in
        // outline style.
        mPaint.setStyle(Paint.Style.FILL);
        // mValues[0] gets no line because the bars already show it.
        paintLine(canvas, mValues[1], getLineColor(1));
        paintLine(canvas, mValues[2], getLineColor(2));
    }
}
