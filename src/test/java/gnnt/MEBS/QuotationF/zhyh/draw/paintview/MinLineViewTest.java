/*
 * Builds one trading day of 240 one-minute points over two sections, a five-level quote and three
 * trades, draws it in a MinLineView through a RecordingCanvas, and checks line counts per RHColor
 * color and drawn texts. The crosshair test reads the touched minute back from the label box's
 * time text with minuteIndex and recomputes every expected value from the formulas day() used, so
 * it does not depend on which minute a tap lands on. The second test changes the commodity status
 * and market type to switch the detail table layout.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.paintview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MinDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MinLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;

/**
 * The minute-line view over a whole day (09:00-11:30, 13:30-15:00): price, average, volume and order
 * quantity traces, the detail table, and the crosshair's label box for the touched minute.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MinLineViewTest {
    private static final int TODAY = 20240105;

    /** Minute i (ending 09:01 + i) trades at 1000 + i, average 1000 + i/2, no volume every 10th minute. */
    private static MinLineCommodityData day() {
        MinLineCommodityData d = new MinLineCommodityData();
        d.commodityInfo = new CommodityInfo("99992", "AG01");
        d.commodityProperty = new CommodityPropertyResponseVO.CommodityProperty();
        d.commodityProperty.commodityID = "AG01";
        d.commodityProperty.commodityName = "白银一号";
        d.commodityProperty.tradeSecNoList = Arrays.asList(1, 2);
        d.commodityMarketData = new MarketDataVO();
        d.commodityMarketData.marketType = 2;
        d.commodityMarketData.tradeSectionList = new ArrayList<>();
        d.commodityMarketData.tradeSectionList.add(section(1, 900, 1130));
        d.commodityMarketData.tradeSectionList.add(section(2, 1330, 1500));

        d.minLineList = new Vector<>();
        long total = 0;
        // 240 minutes: 150 in the morning section and 90 in the afternoon one.
        for (int i = 0; i < 240; i++) {
            MinDataVO m = new MinDataVO();
            m.curPrice = 1000 + i;
            m.averPrice = 1000 + i / 2;
            // totalAmount is cumulative, so a minute's volume is its total minus the previous one;
            // the 24 minutes with i % 10 == 0 add nothing, leaving 216 volume bars.
            total += i % 10 == 0 ? 0 : 10 + i % 5;
            m.totalAmount = total;
            m.reserveCount = 5000 + i;
            d.minLineList.add(m);
        }

        QuoteResponseVO.Quote q = new QuoteResponseVO.Quote();
        Calendar cal = Calendar.getInstance();
        cal.set(2024, Calendar.JANUARY, 5, 15, 0, 0);
        q.time = cal.getTime();
        q.tradeDate = TODAY;
        // With 999 here, minute i changes by 1 + i, e.g. minute 0 at 1000 shows a change of 1 and
        // 0.10%.
        q.yesterBalancePrice = 999;
        q.openPrice = 1000;
        // High and low span the minute prices, 1000 for minute 0 up to 1239 for minute 239.
        q.highPrice = 1239;
        q.lowPrice = 1000;
        q.curPrice = 1239;
        q.balancePrice = 1120;
        q.totalAmount = total;
        q.curAmount = 14;
        for (int i = 0; i < 5; i++) {
            QuoteResponseVO.BuySell bs = new QuoteResponseVO.BuySell();
            // Sell levels run 1240 to 1244 and buy levels 1238 down to 1234, one step per level.
            bs.buyPrice = 1238 - i;
            bs.sellPrice = 1240 + i;
            bs.buyAmount = 20 + i;
            bs.sellAmount = 30 + i;
            q.bsList.add(bs);
        }
        d.quote = q;

        d.billDataList = new Vector<>();
        for (int i = 0; i < 3; i++) {
            BillDataResponseVO.BillData b = new BillDataResponseVO.BillData();
            // Trade times are hhmmss integers, drawn as time strings up to 14:59:59.
            b.tradeTime = 145957 + i;
            b.curPrice = 1237 + i;
            b.totalAmount = total - 2 + i;
            b.buyPrice = 1236 + i;
            b.sellPrice = 1238 + i;
            d.billDataList.add(b);
        }
        return d;
    }

    private static TradeSectionResponseVO.TradeSection section(int no, int begin, int end) {
        TradeSectionResponseVO.TradeSection s = new TradeSectionResponseVO.TradeSection();
        s.tradeSecNo = no;
        s.tradeDate = TODAY;
        s.beginDate = TODAY;
        s.endDate = TODAY;
        s.beginTime = begin;
        s.endTime = end;
        return s;
    }

    /** The label box's texts after its "时间" title: time, then each title and value. */
    private static List<String> label(RecordingCanvas canvas) {
        // lastIndexOf finds the box drawn last; an empty list means no box was drawn, which the
        // tests treat as a hidden crosshair.
        int i = canvas.texts.lastIndexOf("时间");
        return i < 0 ? new ArrayList<String>() : canvas.texts.subList(i, canvas.texts.size());
    }

    /** Minute index of an "HH:mm" label: minutes into the day's sections, the first minute ending 09:01. */
    private static int minuteIndex(String time) {
        int minute = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
        // Morning minutes count from 09:01 and afternoon ones add 150; e.g. "09:01" gives 541 -
        // 540 - 1 = 0 and "13:31" gives 150 + 811 - 810 - 1 = 150.
        return minute <= 11 * 60 + 30 ? minute - 9 * 60 - 1 : 150 + minute - (13 * 60 + 30) - 1;
    }

    @Test
    public void drawsTheDayWithItsTracesTableAndCrosshair() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The cast picks the Fragment constructor overload for the null argument.
        MinLineView view = new MinLineView(activity, (android.support.v4.app.Fragment) null);
        view.layout(0, 0, 1080, 1500);
        RecordingCanvas canvas = new RecordingCanvas(view.mCacheBitmap);
        view.mCacheCanvas = canvas;
        RHColor color = new RHColor(0);
        MinLineCommodityData data = day();

        view.invalidateView(data, 100);
        // a price segment per minute (the first from yesterday's settlement), the average line,
        // a volume bar per minute that traded, the order quantity line
        assertEquals(240, canvas.countLines(color.clMinLine));
        assertEquals(239, canvas.countLines(color.clAverage));
        // 240 minutes less the 24 without volume.
        assertEquals(216, canvas.countLines(color.clVolume));
        assertEquals(238, canvas.countLines(color.clReserve));
        assertTrue(canvas.texts.containsAll(Arrays.asList("白银一号", "AG01", "09:00", "11:30/13:30", "15:00")));
        // the detail table: quote, five levels each side, the last three trades
        assertTrue(canvas.texts.containsAll(Arrays.asList("现价", "1239", "卖①", "1240", "卖⑤", "1244", "买①", "1238",
                "14:59:57", "14:59:59")));
        assertTrue(label(canvas).isEmpty());

        canvas.clear();
        view.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 900, 0));
        List<String> label = label(canvas);
        int minute = minuteIndex(label.get(1));
        MinDataVO m = data.minLineList.get(minute);
        // Volume comes from the difference of cumulative totals, which needs minute of at least 1.
        long volume = m.totalAmount - data.minLineList.get(minute - 1).totalAmount;
        // Every value is recomputed from day()'s formulas; the percentage is change * 100 / 999
        // formatted with Locale.US to two decimals.
        assertEquals(Arrays.asList("时间", label.get(1), "价格", String.valueOf(1000 + minute), "涨跌", String.valueOf(1 + minute),
                "涨幅", String.format(java.util.Locale.US, "%.2f%%", (1 + minute) * 100 / 999.0), "均价",
                String.valueOf(1000 + minute / 2), "现手", String.valueOf(volume), "持仓量", String.valueOf(5000 + minute)), label);

        // a second tap hides the crosshair; a tap further right shows a later minute
        canvas.clear();
        // A second tap at the same point toggles the crosshair off.
        view.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 900, 0));
        assertTrue(label(canvas).isEmpty());
        // No clear is needed here: label() takes the last box, and the canvas holds none since the
        // clear above.
        view.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 900, 900, 0));
        assertTrue(minuteIndex(label(canvas).get(1)) > minute);
    }

    @Test
    public void indexesAndQuoteOnlyMarketsGetTheirOwnTables() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RHColor color = new RHColor(0);

        // an index: no average line, no order book
        MinLineCommodityData index = day();
        // Status 2 makes the view draw it without the average line and order book, and the table
        // shows yesterday's settlement instead.
        index.commodityProperty.status = 2;
        MinLineView view = new MinLineView(activity, (android.support.v4.app.Fragment) null);
        view.layout(0, 0, 1080, 1500);
        RecordingCanvas canvas = new RecordingCanvas(view.mCacheBitmap);
        view.mCacheCanvas = canvas;
        view.invalidateView(index, 100);
        assertEquals(240, canvas.countLines(color.clMinLine));
        assertEquals(0, canvas.countLines(color.clAverage));
        assertTrue(canvas.texts.containsAll(Arrays.asList("现价", "1239", "昨结", "999", "14:59:59")));
        assertTrue(!canvas.texts.contains("卖①") && !canvas.texts.contains("买①"));

        // a quote-only market (type 3): one level each side
        MinLineCommodityData quoteOnly = day();
        // Type 3 limits the order book to one level each side, so neither the second sell level
        // nor its price 1241 is drawn.
        quoteOnly.commodityMarketData.marketType = 3;
        // A fresh view and canvas keep the index case's state and recording out of this check.
        view = new MinLineView(activity, (android.support.v4.app.Fragment) null);
        view.layout(0, 0, 1080, 1500);
        canvas = new RecordingCanvas(view.mCacheBitmap);
        view.mCacheCanvas = canvas;
        view.invalidateView(quoteOnly, 100);
        assertTrue(canvas.texts.containsAll(Arrays.asList("现价", "1239", "卖①", "1240", "买①", "1238")));
        assertTrue(!canvas.texts.contains("卖②") && !canvas.texts.contains("1241"));
    }
}
