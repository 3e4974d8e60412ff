/*
 * Checks the technical indicators under Robolectric with native graphics. Two builders make bar
 * series whose indicator values have closed forms or can be worked by hand. params() picks the
 * visible window, and values() runs makePaintData on a fixed pane and reads back mValues, indexed
 * by line and then by bar. The first two tests check values at chosen bars, and the third draws
 * every indicator into a bitmap to check that pixels land only inside its pane and that the legend
 * text is right.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;

/**
 * The indicators' values on hand-made bar series against their formulas (closed forms on a steadily
 * rising series, hand-worked values on a zig-zag), and their drawing in the pane.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndicatorTest {
    /**
     * Absolute tolerance, so it is as strict on values near 1000 as on values near 1.
     */
    private static final double EPS = 1e-3;

    /**
     * Every indicator constructor takes this Robolectric application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final RHColor color = new RHColor(0);
    /**
     * Only the width feeds IndicatorParams; values() calculates against the whole rectangle.
     */
    private final Rect pane = new Rect(0, 0, 600, 300);

    /** C = 100 + i, O = C - 0.5, H = C + 1, L = C - 1, volume 1000, order quantity 5000 + i. */
    private static KLineData[] rising(int n) {
        KLineData[] data = new KLineData[n];
        for (int i = 0; i < n; i++) {
            KLineData k = new KLineData();
            // A window of N closes ending at bar i averages C - (N-1)/2, so at bar 299 (close 399)
            // MA5 = 397 and MA20 = 389.5.
            k.closePrice = 100 + i;
            k.openPrice = k.closePrice - 0.5f;
            k.highPrice = k.closePrice + 1;
            k.lowPrice = k.closePrice - 1;
            k.totalAmount = 1000;
            // The order quantity rises by one per bar, so its averages lag it like the closes do,
            // giving 5294.5 for a 20-bar average at bar 299.
            k.reserveCount = 5000 + i;
            data[i] = k;
        }
        return data;
    }

    /**
     * C0 = 10, then +2 on odd bars (volume 200) and -1 on even bars (volume 100); O = previous close,
     * H and L the larger and smaller of O and C.
     */
    private static KLineData[] zigZag(int n) {
        KLineData[] data = new KLineData[n];
        float close = 10;
        for (int i = 0; i < n; i++) {
            KLineData k = new KLineData();
            k.openPrice = close;
            // Bar 0 keeps 10, so bar 2k closes 10 + k and bar 2k+1 closes 12 + k; for example, bar
            // 20 closes 20.
            close += i == 0 ? 0 : (i % 2 == 1 ? 2 : -1);
            k.closePrice = close;
            // Bars have no shadows: a rising bar's range is 2 and a falling bar's range is 1.
            k.highPrice = Math.max(k.openPrice, k.closePrice);
            k.lowPrice = Math.min(k.openPrice, k.closePrice);
            // Bar 0 counts as an even bar and gets volume 100.
            k.totalAmount = i % 2 == 1 ? 200 : 100;
            data[i] = k;
        }
        return data;
    }

    private IndicatorParams params(int length, int screen) {
        IndicatorParams p = new IndicatorParams(pane.width());
        // The window holds the last screen bars, so params(300, 60) shows bars 240 to 299.
        p.end = length - 1;
        p.begin = length - screen;
        return p;
    }

    /**
     * Recalculates before every read, which lets one indicator be read again after its data
     * changes, as the SAR check does.
     */
    private double[][] values(IndicatorBase indicator, KLineData[] data) {
        indicator.makePaintData(data, pane);
        return indicator.mValues;
    }

    @Test
    public void trendIndicatorsOnARisingSeries() {
        KLineData[] data = rising(300);
        IndicatorParams p = params(300, 60);
        int last = 299;
        double c = 399;

        FIRST_MA ma = new FIRST_MA(context, p, 2, color);
        double[][] v = values(ma, data);
        assertEquals(c - 2, v[0][last], EPS);
        assertEquals(c - 4.5, v[1][last], EPS);
        assertEquals(c - 9.5, v[2][last], EPS);
        // Bar 18 has only 19 closes, one short of a 20-bar average.
        assertTrue(Double.isNaN(v[2][18]));
        // the pane spans the visible highs and the MA20 at the first visible bar (340 - 9.5)
        assertEquals(c + 1, ma.getPaintMaxValue(), EPS);
        // The first visible bar, 240, closes 340, so its MA20 is 330.5.
        assertEquals(330.5, ma.getPaintMinValue(), EPS);

        v = values(new VOL_MA(context, p, 2, color), data);
        assertEquals(1000, v[1][last], EPS);
        v = values(new ORDER_MA(context, p, 2, color), data);
        assertEquals(5000 + last - 4.5, v[2][last], EPS);

        v = values(new BOLL(context, p, 2, color), data);
        assertEquals(c - 9.5, v[0][last], EPS);
        // The sample variance of 20 consecutive integers is 20 x 21 / 12 = 35, so the upper band
        // is the middle plus 2 x sqrt(35).
        assertEquals(c - 9.5 + 2 * Math.sqrt(35), v[1][last], EPS);
        v = values(new BIAS(context, p, 2, color), data);
        // A lag of 2.5 is that of a 6-bar average: (C - MA6) / MA6 x 100.
        assertEquals(2.5 / (c - 2.5) * 100, v[0][last], EPS);
        v = values(new DMA(context, p, 2, color), data);
        // MA10 minus MA50 is (c - 4.5) - (c - 24.5) = 20 on every bar, and its 10-bar average is
        // also 20.
        assertEquals(20, v[0][last], EPS);
        assertEquals(20, v[1][last], EPS);
        // The difference is first defined at bar 49, so its 10-bar average starts at bar 58.
        assertTrue(Double.isNaN(v[1][57]));
        v = values(new ROC(context, p, 2, color), data);
        // The close 12 bars back is c - 12.
        assertEquals(12 / (c - 12) * 100, v[0][last], EPS);
        // TYP = C; MA(TYP,14) = C - 6.5; AVEDEV of 14 consecutive numbers = 3.5
        v = values(new CCI(context, p, 2, color), data);
        // H and L sit symmetrically around C, so the typical price equals the close.
        assertEquals(6.5 / (0.015 * 3.5), v[0][last], EPS);
        v = values(new MIKE(context, p, 2, color), data);
        // Over the last 12 bars the highest high is 400 and the lowest low is 387, so 399 + (399 -
        // 387) = 411 and 2 x 387 - 400 = 374.
        assertEquals(c + 12, v[0][last], EPS);
        assertEquals(c - 25, v[5][last], EPS);

        // an EMA of a rising line lags it by (N-1)/2
        v = values(new EXPMA(context, p, 2, color), data);
        // EMA12 lags by 5.5 and EMA50 by 24.5.
        assertEquals(c - 5.5, v[0][last], EPS);
        assertEquals(c - 24.5, v[1][last], EPS);
        // The EMA is seeded with the first close.
        assertEquals(100, v[0][0], EPS);
        v = values(new MACD(context, p, 2, color), data);
        // DIF = (c - 5.5) - (c - 12.5) = 7; its 9-bar EMA is also 7, so the histogram is 0.
        assertEquals(7, v[0][last], EPS);
        assertEquals(7, v[1][last], EPS);
        assertEquals(0, v[2][last], EPS);
        v = values(new TRIX(context, p, 2, color), data);
        // A triple EMA12 lags by 3 x 5.5 = 16.5 and rises by 1 per bar, so each change is 1 over
        // the previous value.
        assertEquals(1 / (c - 1 - 16.5) * 100, v[0][last], EPS);

        // KDJ: RSV of bar 1 = (101 - 99) / (102 - 99) x 100, K and D start from 50
        v = values(new KDJ(context, p, 2, color), data);
        // K = (RSV + 2 x previous K) / 3 and D = (K + 2 x previous D) / 3; J = 3K - 2D.
        double k1 = (200.0 / 3 + 2 * 50) / 3;
        double d1 = (k1 + 2 * 50) / 3;
        assertEquals(k1, v[0][1], EPS);
        assertEquals(d1, v[1][1], EPS);
        assertEquals(3 * k1 - 2 * d1, v[2][1], EPS);

        // SAR starts at bar 9 from the lowest low (99), EP the highest high (110)
        SAR sar = new SAR(context, p, 2, color);
        v = values(sar, data);
        assertEquals(99, v[0][9], EPS);
        // AF 0.02 times (EP 110 - SAR 99) adds 0.22.
        assertEquals(99 + 0.02 * 11, v[0][10], EPS);
        // Bar 10 made a new high of 111, raising the EP to 111 and the AF to 0.04.
        assertEquals(99.22 + 0.04 * (111 - 99.22), v[0][11], EPS);
        assertTrue(sar.mUp[11]);
        // a bar falling through the SAR turns it down, at the rising trend's highest high
        data[11].lowPrice = 90;
        v = values(sar, data);
        assertEquals(111, v[0][11], EPS);
        assertFalse(sar.mUp[11]);
    }

    @Test
    public void oscillatorsOnAZigZagSeries() {
        KLineData[] data = zigZag(40);
        // The visible bars are 10 to 39.
        IndicatorParams p = params(40, 30);

        // RSI6: bar 1 rises 2 (100); bar 2 falls 1: up SMA 10/6, total SMA 11/6
        double[][] v = values(new RSI(context, p, 2, color), data);
        assertTrue(Double.isNaN(v[0][0]));
        assertEquals(100, v[0][1], EPS);
        assertEquals(100.0 * 10 / 11, v[0][2], EPS);
        // bar 20 closes 20; bars 11..20 reach 21 and 15, bars 15..20 reach 21 and 17
        v = values(new W_R(context, p, 2, color), data);
        // Over 10 bars, (21 - 20) / (21 - 15) x 100; over 6 bars, (21 - 20) / (21 - 17) x 100 =
        // 25.
        assertEquals(100.0 / 6, v[0][20], EPS);
        assertEquals(25, v[1][20], EPS);
        v = values(new PSY(context, p, 2, color), data);
        // Rises and falls alternate, so half the bars rise.
        assertEquals(50, v[0][20], EPS);
        // ten rises of 200 and ten falls of 100
        v = values(new OBV(context, p, 2, color), data);
        // Bars 1 to 20 add 10 x 200 and subtract 10 x 100; bar 0 adds nothing.
        assertEquals(1000, v[0][20], EPS);
        // 13 rising days of 200 against 13 falling days of 100
        v = values(new VR(context, p, 2, color), data);
        // Bars 1 to 26 give 2600 of up volume against 1300 of down volume.
        assertEquals(200, v[0][26], EPS);
        v = values(new WVAD(context, p, 2, color), data);
        // (C - O) / (H - L) x V is +200 on a rising bar and -100 on a falling bar; bars 1 to 24
        // hold 12 of each, scaled by 1/10000.
        assertEquals((12 * 200 - 12 * 100) / 10000.0, v[0][24], EPS);
        // rising bars: H - MID 1.5, MID - L 0.5; falling bars: 1 and 0
        v = values(new CR(context, p, 2, color), data);
        // Over 26 bars, (13 x 1.5 + 13 x 1) / (13 x 0.5) = 5, giving 500.
        assertEquals(500, v[0][28], EPS);
        v = values(new BRAR(context, p, 2, color), data);
        // AR: a rising bar has H - O = 2 and a falling bar has O - L = 1, so over 26 bars 26 / 13
        // gives 200; BR works out the same because each open equals the previous close.
        assertEquals(200, v[0][26], EPS);
        assertEquals(200, v[1][26], EPS);
        // only rising bars have a directional move (1); true ranges 2 and 1
        v = values(new DMI(context, p, 2, color), data);
        // Over 14 bars, 7 rising bars give +DM 7 against true ranges of 7 x 2 + 7 x 1 = 21.
        assertEquals(700.0 / 21, v[0][30], EPS);
        assertEquals(0, v[1][30], EPS);
        assertEquals(100, v[2][30], EPS);
        assertEquals(100, v[3][30], EPS);
        // SI of a rising bar: R = CC + DD/4 = 2.25, X = 2; of a falling bar: R = 2.5, X = 0.5
        v = values(new ASI(context, p, 2, color), data);
        // Consecutive ASI values differ by one SI: 16 x X / R x K, where K is 2 on a rising bar
        // and 1 on a falling bar.
        assertEquals(16 * 2 / 2.25 * 2, v[0][21] - v[0][20], EPS);
        assertEquals(16 * 0.5 / 2.5 * 1, v[0][20] - v[0][19], EPS);

        v = values(new EMV(context, p, 2, color), data);
        double expected = 0;
        // Rebuilds EMV at bar 30 by hand: for each of bars 17 to 30, it takes 14-bar mean volume
        // and range and MID as the percent change of H + L, then averages MID x mean volume / V x
        // (H - L) / mean range over 14 bars.
        for (int i = 30 - 13; i <= 30; i++) {
            double volume = 0;
            double range = 0;
            for (int j = i - 13; j <= i; j++) {
                volume += data[j].totalAmount / 14.0;
                range += (data[j].highPrice - data[j].lowPrice) / 14.0;
            }
            double hl = data[i].highPrice + data[i].lowPrice;
            double mid = 100 * (hl - data[i - 1].highPrice - data[i - 1].lowPrice) / hl;
            expected += mid * volume / data[i].totalAmount * (data[i].highPrice - data[i].lowPrice) / range / 14;
        }
        assertEquals(expected, v[0][30], EPS);
    }

    @Test
    public void eachIndicatorDrawsItsLinesAndLegendInsideItsPane() {
        // the saved default index 22 is the order quantity
        assertEquals(23, IndicatorBase.INDICATOR_NAME.length);
        // The saved default index 22 must stay on the order quantity.
        assertEquals("ORDER", IndicatorBase.INDICATOR_NAME[22]);

        KLineData[] data = zigZag(120);
        IndicatorParams p = params(120, 60);
        IndicatorBase[] all = {new FIRST_MA(context, p, 2, color), new VOL_MA(context, p, 2, color),
                new ASI(context, p, 2, color), new BIAS(context, p, 2, color), new BOLL(context, p, 2, color),
                new BRAR(context, p, 2, color), new CCI(context, p, 2, color), new CR(context, p, 2, color),
                new DMA(context, p, 2, color), new DMI(context, p, 2, color), new EMV(context, p, 2, color),
                new EXPMA(context, p, 2, color), new KDJ(context, p, 2, color), new MACD(context, p, 2, color),
                new MIKE(context, p, 2, color), new OBV(context, p, 2, color), new PSY(context, p, 2, color),
                new ROC(context, p, 2, color), new RSI(context, p, 2, color), new SAR(context, p, 2, color),
                new TRIX(context, p, 2, color), new VR(context, p, 2, color), new W_R(context, p, 2, color),
                new WVAD(context, p, 2, color), new ORDER_MA(context, p, 2, color)};
        // The inset leaves a margin on every side, so stray drawing outside the pane shows up.
        Rect inner = new Rect(100, 100, 500, 300);
        for (IndicatorBase indicator : all) {
            // A fresh transparent bitmap for each indicator means any non-zero pixel was drawn by
            // that indicator.
            Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
            indicator.makePaintData(data, inner);
            indicator.getDescriptionData(-1);
            indicator.paint(new Canvas(bitmap));
            String name = indicator.mIndicatorName;
            // The legend row is one font height tall at the top of the pane; the lines must appear
            // below it.
            assertTrue(name, drawn(bitmap, inner.left, inner.top, inner.right, inner.top + indicator.mFontHeight));
            assertTrue(name, drawn(bitmap, inner.left, inner.top + indicator.mFontHeight, inner.right, inner.bottom));
            assertFalse(name, drawn(bitmap, 0, 0, 600, inner.top) || drawn(bitmap, 0, inner.bottom, 600, 400)
                    || drawn(bitmap, 0, 0, inner.left, 400) || drawn(bitmap, inner.right, 0, 600, 400));
        }

        // the legend names the indicator and shows the lines' values at the cursor's bar, or at the
        // last visible bar without a cursor
        MACD macd = new MACD(context, p, 3, color);
        macd.makePaintData(data, inner);
        macd.getDescriptionData(-1);
        assertEquals("MACD(12,26,9)", macd.mDescTexts.get(0).text);
        // With no cursor the value comes from the last bar, 119, shown to three decimals in the US
        // locale.
        assertEquals("DIF:" + String.format(java.util.Locale.US, "%.3f", macd.mValues[0][119]), macd.mDescTexts.get(1).text);
        macd.getDescriptionData(70);
        assertEquals("DEA:" + String.format(java.util.Locale.US, "%.3f", macd.mValues[1][70]), macd.mDescTexts.get(2).text);
    }

    /**
     * Scans the half-open rectangle for any non-zero ARGB pixel; an empty rectangle returns false.
     */
    private static boolean drawn(Bitmap bitmap, int left, int top, int right, int bottom) {
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
