/*
 * Drives a KLineView on a Robolectric activity with a fragment whose data requests and control
 * positioning do nothing, so what gets drawn depends only on the hand-built KLineCommodityData.
 * setUp routes the view's cache canvas through a RecordingCanvas. Each test calls invalidateView,
 * then counts bars by the distinct x positions of filled decrease-colored rectangles and searches
 * the recorded texts. choose taps a title button at computed coordinates, sets the dialog picker,
 * clears the recording and confirms, so only the redraw after the choice is inspected.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.paintview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.fragment.KLineFragment;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.QuoteResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;
import gnnt.MEBS.Widget.StringPicker;

/**
 * The K-line view over 100 daily bars and today's quote: bars, moving averages and the bottom
 * indicator's legend; the cycle and indicator dialogs; zoom changing the bars per screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KLineViewTest {
    /**
     * Packed as year*10000 + month*100 + day and shared by the market date, the quote and the
     * sections; the bar loop's Calendar is set to the same day separately, so both must change
     * together.
     */
    private static final int TODAY = 20240105;

    private FragmentActivity activity;
    private KLineView view;
    private RecordingCanvas canvas;
    private KLineCommodityData data;
    /**
     * Its clDecrease is compared with recorded rectangle colors, so it must match the palette the
     * view draws falling bars with.
     */
    private final RHColor color = new RHColor(0);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KLineFragment fragment = new KLineFragment() {
            @Override
            public void askKLineData() {
            }

            @Override
            public void askHistoryKLine() {
            }

            @Override
            public void setControlIbPosition(int klineWidth, int klineBottom, int labelWidth) {
            }

            // The stored zoom ratio handed to the view; with it the tests expect 60 bars a screen
            // before any zoom.
            @Override
            public int getStoredVirtualRatio() {
                return Integer.MAX_VALUE;
            }
        };
        view = new KLineView(activity, fragment);
        // choose derives its tap x from this 1080 width, so a different size needs matching
        // changes there.
        view.layout(0, 0, 1080, 1500);
        // Replacing mCacheCanvas records the view's drawing while still painting the view's own
        // bitmap.
        canvas = new RecordingCanvas(view.mCacheBitmap);
        view.mCacheCanvas = canvas;
        data = commodity();
    }

    /** 100 daily bars falling 3 a day on the weekdays before today, and a falling quote for today. */
    private static KLineCommodityData commodity() {
        KLineCommodityData d = new KLineCommodityData();
        d.commodityProperty = new CommodityPropertyResponseVO.CommodityProperty();
        d.commodityProperty.commodityID = "AG01";
        d.commodityProperty.commodityName = "白银一号";
        d.commodityProperty.unit = 1;
        d.commodityProperty.tradeSecNoList = Arrays.asList(1, 2);
        d.commodityMarketData = new MarketDataVO();
        d.commodityMarketData.marketType = 2;
        d.commodityMarketData.tradeSectionList = new ArrayList<>();
        d.commodityMarketData.tradeSectionList.add(section(1, 900, 1130));
        d.commodityMarketData.tradeSectionList.add(section(2, 1330, 1500));
        d.commodityMarketData.date = TODAY;
        d.commodityMarketData.time = 150000;

        Calendar cal = Calendar.getInstance();
        cal.set(2024, Calendar.JANUARY, 5);
        KLineData[] bars = new KLineData[100];
        // Walks backwards, each step moving the calendar to the previous weekday, so bars[99] is
        // the weekday before TODAY and bars[0] is 100 weekdays earlier, leaving the array in
        // ascending date order.
        for (int i = 99; i >= 0; i--) {
            do {
                cal.add(Calendar.DAY_OF_MONTH, -1);
            } while (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
            KLineData k = new KLineData();
            // Calendar months start at 0, hence the +1; a bar in month index 0, day 3 of year Y
            // becomes Y*10000 + 103.
            k.date = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
            // Bar 0 opens at 2300 and bar 99 at 2003, each closing 3 lower, so every daily bar is
            // falling and drawn in clDecrease, which barsDrawn depends on.
            k.openPrice = 2300 - 3 * i;
            k.closePrice = k.openPrice - 3;
            k.highPrice = k.openPrice + 2;
            k.lowPrice = k.closePrice - 2;
            k.balancePrice = k.closePrice + 1;
            k.totalAmount = 500;
            // totalMoney over totalAmount gives back balancePrice.
            k.totalMoney = 500 * k.balancePrice;
            k.reserveCount = 8000 + i;
            bars[i] = k;
        }
        d.dayKLine = bars;

        // Opens at 2000 and stands at 1997, so today's bar built from this quote is falling too
        // and is counted by barsDrawn.
        QuoteResponseVO.Quote q = new QuoteResponseVO.Quote();
        q.tradeDate = TODAY;
        q.time = new Date();
        q.yesterBalancePrice = 2001;
        q.openPrice = 2000;
        q.highPrice = 2001;
        q.lowPrice = 1995;
        q.curPrice = 1997;
        q.balancePrice = 1998;
        q.totalAmount = 500;
        q.totalMoney = 500 * 1998.0;
        q.reserveCount = 8100;
        QuoteResponseVO.BuySell bs = new QuoteResponseVO.BuySell();
        bs.buyPrice = 1999;
        bs.sellPrice = 2001;
        bs.buyAmount = 5;
        bs.sellAmount = 7;
        q.bsList.add(bs);
        d.quote = q;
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

    /** Bars drawn: every falling bar is a filled candle and a filled volume bar at the same x. */
    private int barsDrawn() {
        // A candle and its volume bar share one left x, so the set counts each falling bar once;
        // another decrease-colored filled rectangle at a new x would raise the count.
        Set<Float> xs = new HashSet<>();
        for (float[] r : canvas.filledRects) {
            if ((int) r[4] == color.clDecrease) {
                xs.add(r[0]);
            }
        }
        return xs.size();
    }

    private boolean drewTextStartingWith(String prefix) {
        for (String t : canvas.texts) {
            if (t.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the title button (indicator, cycle, type from left to right) and saves the picker's item. */
    private void choose(int buttonFromRight, int position) {
        // The button centre sits 25dp left of the right edge (width less two 2dp insets) and each
        // button further left adds 52dp; with density d, buttonFromRight 1 gives x = 1080 - 81d,
        // tapped 13dp down.
        float density = activity.getResources().getDisplayMetrics().density;
        float right = 1080 - 2 * density - 2 * density;
        float x = right - 25 * density - buttonFromRight * 52 * density;
        view.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 13 * density, 0));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((StringPicker) dialog.findViewById(R.id.strPicker)).setSelectionPosition(position, false);
        // Cleared before confirming, so the recording holds only the redraw that follows the
        // choice.
        canvas.clear();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm click posts to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawsTheDailySeriesAndSwitchesCycleAndIndicator() {
        view.invalidateView(data, 100);
        // 60 bars a screen: the newest 59 days and today's bar from the quote
        assertEquals(60, barsDrawn());
        // invalidateView appended today's quote bar to the caller's dayKLine array, growing it
        // from 100 to 101.
        assertEquals(101, data.dayKLine.length);
        assertTrue(drewTextStartingWith("MA5:"));
        assertTrue(drewTextStartingWith("MA20:"));
        assertTrue(drewTextStartingWith("VOL:"));
        assertTrue(canvas.texts.contains("日线"));
        // the saved default bottom indicator is the order quantity
        assertTrue(drewTextStartingWith("ORDER:"));

        // Picker positions are one less than the cycle constant the view reports and saves.
        choose(1, KLineView.CYCLE_WEEK - 1);
        assertEquals(KLineView.CYCLE_WEEK, view.getCurrentCycle());
        assertEquals(KLineView.CYCLE_WEEK, new SharedPreferenceUtils(activity).getKLineCycle());
        assertTrue(canvas.texts.contains("周线"));
        // 101 weekdays from 2023-08-15 to 2024-01-05 fall in 21 weeks
        assertEquals(21, barsDrawn());

        // Item 11 is saved as the indicator and its MACD legend replaces the order-quantity one.
        choose(2, 11);
        assertEquals(11, new SharedPreferenceUtils(activity).getKLineIndicator());
        assertTrue(canvas.texts.contains("MACD(12,26,9)"));
        assertTrue(drewTextStartingWith("DIF:"));
        assertFalse(drewTextStartingWith("ORDER:"));
    }

    @Test
    public void zoomChangesTheBarsPerScreen() {
        view.invalidateView(data, 100);
        assertEquals(60, barsDrawn());

        canvas.clear();
        view.kLineZoomUp();
        assertEquals(1, view.getCurVirtualRatio());
        // One zoom-in step takes 60 bars a screen to 48; one zoom-out step from the start gives
        // 75.
        assertEquals(48, barsDrawn());

        // The first zoom-out only returns to ratio 0; clearing after it leaves just the ratio -1
        // redraw to count.
        view.kLineZoomDown();
        canvas.clear();
        view.kLineZoomDown();
        assertEquals(-1, view.getCurVirtualRatio());
        assertEquals(75, barsDrawn());

        // zoomed in to the 10-bar minimum, it stays there
        for (int i = 0; i < 12; i++) {
            view.kLineZoomUp();
        }
        assertEquals("不能再放大了", ShadowToast.getTextOfLatestToast());
        canvas.clear();
        // Redraws at the minimum after clearing, so the count covers one full screen of 10 bars.
        view.invalidateView(data, -1);
        assertEquals(10, barsDrawn());
    }
}
