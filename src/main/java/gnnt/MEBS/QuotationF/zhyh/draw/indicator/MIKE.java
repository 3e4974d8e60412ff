/*
 * Computes three resistance and three support lines per bar from the typical price and the 12-bar
 * highest high and lowest low. They are stored in mValues in the order of mLineNames.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import android.content.Context;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * MIKE(12)：TYP = (H+L+C)/3，HV = HHV(H,12)，LV = LLV(L,12)；
 * 压力 WR = TYP + (TYP-LV)，MR = TYP + (HV-LV)，SR = 2HV - LV；
 * 支撑 WS = TYP - (HV-TYP)，MS = TYP - (HV-LV)，SS = 2LV - HV
 */
public class MIKE extends IndicatorBase {
    private static final int N = 12;

    public MIKE(Context context, IndicatorParams params, int precision, RHColor color) {
        super(context, params, precision, color);
        mIndicatorName = "MIKE";
        mTitle = "MIKE(" + N + ")";
        mLineNames = new String[]{"WR", "MR", "SR", "WS", "MS", "SS"};
    }

    @Override
    protected void calculate(KLineData[] data) {
        double[] close = close(data);
        double[] hv = hhv(high(data), N);
        double[] lv = llv(low(data), N);
        int n = data.length;
        mValues = new double[6][n];
        for (int i = 0; i < n; i++) {
            // Example: high 12, low 8, close 10 and a 12-bar range of 8 to 12 give TYP 10. That
            // makes WR 12, MR 14, SR 16, WS 8, MS 6 and SS 4.
            double typ = (data[i].highPrice + data[i].lowPrice + close[i]) / 3;
            mValues[0][i] = typ + (typ - lv[i]);
            mValues[1][i] = typ + (hv[i] - lv[i]);
            mValues[2][i] = 2 * hv[i] - lv[i];
            mValues[3][i] = typ - (hv[i] - typ);
            mValues[4][i] = typ - (hv[i] - lv[i]);
            mValues[5][i] = 2 * lv[i] - hv[i];
        }
    }
}
