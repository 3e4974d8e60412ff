package gnnt.MEBS.QuotationF.zhyh.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.vo.BillDetailCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.MinLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.DateTimeRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.MyCommodityRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.SortNewRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.TradeSectionRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.SortNewResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;
import gnnt.MEBS.gnntUtil.tools.Path;
import stubserver.QuotationFeed;

/**
 * The quotation feed as the app joins it: QuotationManager.init with a start info naming the
 * stand-in feed, then QuotationConnectionService (its threads, caches and listeners) against it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotationConnectionServiceTest {

    private QuotationFeed feed;
    private QuotationConnectionService service;
    /**
     * Filled by the listener and drained by await, so responses a test never awaits stay here
     * until cleared.
     */
    private final List<ResponseVO> received = new ArrayList<>();
    // held here: the service keeps listeners weakly
    private final QuotationConnectionService.OnQuotationReceiveListener listener =
            new QuotationConnectionService.OnQuotationReceiveListener() {
                @Override
                public void onReceive(ResponseVO responseVO) {
                    received.add(responseVO);
                }
            };

    @Before
    public void setUp() throws Exception {
        Path.init(RuntimeEnvironment.getApplication());
        // A static field, shortened so the heartbeat test sees at least five protocol-0 responses
        // within three seconds; tearDown puts back 20 * 1000.
        HeartThread.sHeartSpace = 200;
        feed = new QuotationFeed().start();

        QuotationStartInfoVO startInfo = new QuotationStartInfoVO();
        startInfo.setUserID("u1");
        startInfo.setIp("127.0.0.1");
        startInfo.setSocketPort(feed.getPort());
        startInfo.setTradeTypes(new int[]{1, 3, 4});
        QuotationStartInfoVO.FrameMarketInfo market = new QuotationStartInfoVO.FrameMarketInfo();
        // The market-type check in the first test relies on this field being left unset here.
        market.hqMarketID = "99992"; // tradeType left 0: the feed's market type fills it
        startInfo.setMarketList(new ArrayList<>(Arrays.asList(market)));
        QuotationManager.getInstance().init(null, startInfo);

        service = QuotationConnectionService.getInstance();
        service.registerQuotationReceiveListener(listener);
        // Blocks until the first protocol-1 response, so each test starts on an open connection.
        await(1);
    }

    @After
    public void tearDown() {
        QuotationManager.getInstance().destory();
        feed.stop();
        HeartThread.sHeartSpace = 20 * 1000;
    }

    @Test
    public void startUpFillsMarketInfoCommodityPropertiesAndTradeSections() throws Exception {
        MarketDataVO market = service.getMarketDataTable().get("99992");
        assertEquals("示范现货市场", market.marketName);
        assertEquals(8, market.commodityNum);
        assertEquals(1, QuotationManager.getInstance().getQuotationStartInfo().getMarketList().get(0).tradeType);

        // what the quote board asks for a market
        CommodityPropertyRequestVO properties = new CommodityPropertyRequestVO();
        properties.marketID = "99992";
        service.askForData(properties);
        TradeSectionRequestVO sections = new TradeSectionRequestVO();
        sections.marketID = "99992";
        service.askForData(sections);
        // await scans the whole list, so these two responses may arrive in either order.
        await(3);
        await(8);

        CommodityPropertyResponseVO.CommodityProperty ag =
                service.getCommodityPropertyTable().get(new CommodityInfo("99992", "AG01"));
        assertEquals("白银一号", ag.commodityName);
        assertEquals(2, ag.getPrecision());
        assertEquals(Arrays.asList(1, 2), ag.tradeSecNoList);
        assertEquals(8, service.getCommodityPropertyTable().size());
        // Set from the feed when the property response is handled.
        assertEquals(20240105, market.preGetCommodityPropertyDate);
        List<TradeSectionResponseVO.TradeSection> list = market.tradeSectionList;
        assertEquals(2, list.size());
        assertEquals(900, list.get(0).beginTime);
        assertEquals(1130, list.get(0).endTime);
        assertEquals(1330, list.get(1).beginTime);
    }

    @Test
    public void sortRequestReturnsCommoditiesByAskedColumnAndDirectionOnePageAtATime() throws Exception {
        // Arguments are breed, first and last position, sort column and direction; pages 1-3 and
        // 4-6 cover positions inclusively, so the second page starts at 4.
        SortNewResponseVO first = sort(0, 1, 3, 1, 1); // price, descending
        SortNewResponseVO second = sort(0, 4, 6, 1, 1);
        assertEquals(8, first.totalCount);
        assertEquals(2, first.requestTypeFlag);
        assertEquals(4, second.startNumber);
        assertEquals(Arrays.asList("JADE01", "WINE01", "TEA02"), ids(first));
        assertEquals(Arrays.asList("TEA01", "CU02", "CU01"), ids(second));

        // code column within one breed, both directions
        assertEquals(Arrays.asList("AG01", "AG02"), ids(sort(1, 1, 15, 0, 0)));
        assertEquals(Arrays.asList("AG02", "AG01"), ids(sort(1, 1, 15, 0, 1)));
    }

    @Test
    public void quotesForWatchedCommoditiesComeBackWithTheirFields() throws Exception {
        MyCommodityRequestVO request = new MyCommodityRequestVO();
        request.myCommodityList.add(new CommodityInfo("99992", "AG01"));
        request.myCommodityList.add(new CommodityInfo("10005", "IDX01"));
        // An unknown commodity produces no entry, so three asked give two quotes.
        request.myCommodityList.add(new CommodityInfo("99992", "NONE"));
        service.askForData(request);
        List<MyCommodityResponseVO.MyCommodityQuote> quotes = ((MyCommodityResponseVO) await(19)).myCommodityList;

        assertEquals(2, quotes.size());
        MyCommodityResponseVO.MyCommodityQuote ag = quotes.get(0);
        assertEquals("AG01", ag.commodityID);
        assertEquals(57.91f, ag.curPrice, 0.001f);          // the day's last minute
        assertEquals(56.53f, ag.yesterBalancePrice, 0.001f); // the last daily bar's settlement
        assertEquals(58.54f, ag.highPrice, 0.001f);
        assertEquals(56.87f, ag.lowPrice, 0.001f);
        assertTrue(ag.totalAmount > 0);
        // The average price equals money over amount within 0.01.
        assertEquals(ag.totalMoney / ag.totalAmount, ag.balancePrice, 0.01);
        assertEquals(ag.curPrice - 0.01f, ag.buyPrice, 0.001f);
        assertEquals("IDX01", quotes.get(1).commodityID);
    }

    @Test
    public void heartbeatsKeepTheConnectionAndItReconnectsAfterTheFeedDrops() throws Exception {
        Socket socket = service.getSocket();
        // The 1000 ms read timeout is five heartbeat intervals, so the socket only stays the same
        // if heartbeats keep arriving.
        socket.setSoTimeout(1000); // without heartbeats the read would time out and reconnect
        received.clear();
        idle(3000);
        assertSame(socket, service.getSocket());
        assertEquals(1, feed.getAcceptedCount());
        assertTrue(count(0) >= 5);

        // Closing the feed's side makes the service reconnect, which the second accepted
        // connection and a fresh protocol-1 response show.
        feed.dropConnections();
        await(1); // the market list again, on a new connection
        assertEquals(2, feed.getAcceptedCount());
        DateTimeRequestVO dateTime = new DateTimeRequestVO();
        dateTime.marketID = "99992";
        service.askForData(dateTime);
        await(9);
        assertEquals(20240105, service.getMarketDataTable().get("99992").date);
    }

    @Test
    public void daySwitchFromTheFeedClearsTheCaches() throws Exception {
        // Sections are loaded for both markets first, so the later nulls show the day switch
        // cleared them.
        for (String marketID : new String[]{"99992", "10005"}) {
            TradeSectionRequestVO sections = new TradeSectionRequestVO();
            sections.marketID = marketID;
            service.askForData(sections);
            await(8);
        }
        CommodityInfo ag = new CommodityInfo("99992", "AG01");
        service.putMinLineCommodityData(ag, new MinLineCommodityData());
        service.putKLineCommodityData(ag, new KLineCommodityData());
        service.putBillDetailCommodityData(ag, new BillDetailCommodityData());

        // await(14) waits until the listeners have seen the response to the day switch before the
        // caches are checked.
        feed.switchDay();
        await(14);

        assertNull(service.getMinLineCommodityData(ag));
        assertNull(service.getKLineCommodityData(ag));
        assertNull(service.getBillDetailCommodityData(ag));
        assertNull(service.getMarketDataTable().get("99992").tradeSectionList);
        assertNull(service.getMarketDataTable().get("10005").tradeSectionList);
    }

    private SortNewResponseVO sort(int breedID, int start, int end, int sortType, int sequenceType) throws Exception {
        SortNewRequestVO request = new SortNewRequestVO();
        request.marketID = "99992";
        request.breedID = breedID;
        request.startNum = start;
        request.endNum = end;
        request.sortType = (byte) sortType;
        request.sequenceType = (byte) sequenceType;
        service.askForData(request);
        return (SortNewResponseVO) await(26);
    }

    private static List<String> ids(SortNewResponseVO response) {
        List<String> ids = new ArrayList<>();
        for (SortNewResponseVO.Sort sort : response.sortList) {
            ids.add(sort.commodityID);
        }
        return ids;
    }

    /** Waits for the listeners to get a response of this protocol; removes and returns it. */
    private ResponseVO await(int protocol) throws Exception {
        // Gives up after 30 seconds and fails with the missing protocol number.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Idling first delivers anything posted to the main looper before the list is scanned.
            shadowOf(Looper.getMainLooper()).idle();
            for (ResponseVO vo : received) {
                if (vo.getProtocolName() == protocol) {
                    // Returning right after removal means the iteration never continues over the
                    // changed list.
                    received.remove(vo);
                    return vo;
                }
            }
            Thread.sleep(20);
        }
        fail("no response " + protocol);
        return null;
    }

    /**
     * Counts without removing, unlike await.
     */
    private int count(int protocol) {
        int n = 0;
        for (ResponseVO vo : received) {
            if (vo.getProtocolName() == protocol) n++;
        }
        return n;
    }

    /**
     * Keeps the main looper running for the whole wait, so callbacks keep reaching the listener.
     */
    private void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
