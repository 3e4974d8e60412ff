/*
 * Starts a socket quotation feed and an HTTP file server on the local host, and points
 * QuotationManager at both through a start-info record with two markets. It then drives the
 * quotation screens with Robolectric. The feed answers on its own threads, so every check runs
 * through waitFor or await, which keep running the main looper until data has arrived. A listener
 * registered in setUp collects the raw responses for the checks that look at requests by protocol.
 * tearDown destroys the manager and then stops both servers.
 */
package gnnt.MEBS.QuotationF.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.CommoditySearchActivity;
import gnnt.MEBS.QuotationF.zhyh.activity.MyCommodityEditActivity;
import gnnt.MEBS.QuotationF.zhyh.adapter.BreedQuoteAdapter;
import gnnt.MEBS.QuotationF.zhyh.adapter.CommoditySearchAdapter;
import gnnt.MEBS.QuotationF.zhyh.adapter.MyCommodityAdapter;
import gnnt.MEBS.QuotationF.zhyh.fragment.BillDetailFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MinLineFragment;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.test.TestLoginActivity;
import gnnt.MEBS.QuotationF.zhyh.test.TestMainActivity;
import gnnt.MEBS.QuotationF.zhyh.test.fragment.HomeFragment;
import gnnt.MEBS.QuotationF.zhyh.utils.SearchHistoryUtils;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MultiQuoteView;
import gnnt.MEBS.QuotationF.zhyh.view.MyCommodityView;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.vo.SearchHistory;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.CommodityPropertyRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.BillDataResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.SortNewResponseVO;
import gnnt.MEBS.TableListView.TableListView;
import gnnt.MEBS.Widget.StringPicker;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.gnntUtil.tools.Path;
import stubserver.FrameworkServlets;
import stubserver.QuotationFeed;
import stubserver.QuotationFiles;
import stubserver.StubServer;

/**
 * The quotation screens as QuotationManager hands them out (in the module's own test launcher,
 * TestMainActivity), against the stand-in quotation feed and its K-line history files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h360dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuotationScreensTest {

    /**
     * Socket server that sends the quotation responses; its port goes into the start info.
     */
    private QuotationFeed feed;
    /**
     * HTTP server for the K-line history files and, in the launcher test, for the framework
     * requests as well.
     */
    private StubServer files;
    /**
     * Responses gathered by the listener; await takes matching ones out of this list.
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
        feed = new QuotationFeed().start();
        files = new StubServer();
        QuotationFiles.install(files);

        QuotationStartInfoVO startInfo = new QuotationStartInfoVO();
        startInfo.setUserID("u1");
        startInfo.setIp("127.0.0.1");
        startInfo.setSocketPort(feed.getPort());
        // The socket port is the feed's and the HTTP port is the file server's.
        startInfo.setHttpPort(files.getPort());
        startInfo.setScheme(gnnt.MEBS.FrameWork.zhyh.Config.SCHEME); // the framework's scheme code
        startInfo.setTradeTypes(new int[]{1, 3, 4});
        // Two markets: 99992 with trade type 1 and 10005 with type 3. market() also sets the
        // numeric ID parsed from the text.
        startInfo.setMarketList(new ArrayList<>(Arrays.asList(market("99992", "示范现货", 1), market("10005", "示范指数", 3))));
        // Initialised without a framework interface; the trade-interface test calls init again
        // with a proxy.
        QuotationManager.getInstance().init(null, startInfo);
        // Registered before the first wait, so the response that arrives on connect is caught.
        QuotationConnectionService.getInstance().registerQuotationReceiveListener(listener);
        await(1); // connected: the feed sends the market list first
    }

    @After
    public void tearDown() {
        // The manager is destroyed before the servers it talks to are stopped.
        QuotationManager.getInstance().destory();
        feed.stop();
        files.stop();
    }

    @Test
    public void quoteBoardShowsMarketAndBreedTabsSortsByTappedColumnAndPagesOnScroll() throws Exception {
        final TestMainActivity activity = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        final MultiQuoteView quoteView = (MultiQuoteView) activity.findViewById(R.id.multiQuoteView);
        final TableListView list = quoteView.getQuotationListView();
        final BreedQuoteAdapter adapter = (BreedQuoteAdapter) list.getAdapter();
        final RadioGroup breeds = (RadioGroup) activity.findViewById(R.id.rg_multiquote_market);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows exist before their data arrives, so the wait also needs the last item to be
                // non-null. Expected are five breed tabs (the all tab plus four breeds) and eight
                // rows.
                return breeds.getChildCount() == 5 && adapter.getCount() == 8 && adapter.getItem(7) != null;
            }
        });

        RadioGroup markets = (RadioGroup) activity.findViewById(R.id.rg_multiquote_type);
        // One tab for each market in the start info.
        assertEquals(2, markets.getChildCount());
        assertEquals("全部", text(breeds.getChildAt(0)));
        assertEquals("白银", text(breeds.getChildAt(1)));
        assertEquals("AG01", sort(adapter, 0).commodityID); // by code first

        // tap the price column twice: ascending, then descending
        View price = quoteView.getTitleView().getColumnTextView(0);
        // Column 0 carries the current-price tag, so tapping it sorts by current price.
        assertEquals(TitleTagVO.CUR_PRICE, price.getTag());
        price.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ascending after the first tap: the first row is cheaper than the eighth.
                return adapter.getCount() == 8 && adapter.getItem(7) != null && sort(adapter, 0).curPrice < sort(adapter, 7).curPrice;
            }
        });
        price.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Descending after the second tap: JADE01, the most expensive, comes first and the
                // title shows the down arrow.
                return adapter.getCount() == 8 && adapter.getItem(7) != null && "JADE01".equals(sort(adapter, 0).commodityID);
            }
        });
        assertTrue(text(price).endsWith("↓"));

        // a breed tab narrows the list
        breeds.getChildAt(1).performClick();
        // The second breed tab keeps only that breed's two rows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() == 2 && adapter.getItem(1) != null;
            }
        });

        // scrolling asks only for the rows now on screen
        breeds.getChildAt(0).performClick();
        // Back to all eight rows before the paging check.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() == 8 && adapter.getItem(7) != null;
            }
        });
        // Older responses are dropped, so await sees only the request caused by the scroll.
        received.clear();
        // setSelection moves row 4 to the top. The drag then ends a scroll, which sends the page
        // request.
        list.setSelection(4);
        idle(100);
        drag(list);
        // Waits for the response of protocol 26, which arrives as a SortNewResponseVO.
        SortNewResponseVO page = (SortNewResponseVO) await(26);
        assertTrue(page.startNumber > 1);
        // Row numbers are 1-based: with row 4 first on screen, the request starts at 5 and ends at
        // the last visible row plus one.
        assertEquals(list.getFirstVisiblePosition() + 1, page.startNumber);
        assertEquals(list.getLastVisiblePosition() + 1, page.endNumber);
    }

    @Test
    public void rankingListsTheBiggestRisersAndFallersOfEachMarket() throws Exception {
        TestMainActivity activity = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        // The ranking fragment comes from the manager and is added with commitNow, so its view
        // exists before the lists are looked up.
        Fragment rank = QuotationManager.getInstance().getMarketSortView();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, rank).commitNow();
        final ListView up = (ListView) rank.getView().findViewById(R.id.lv_rank_up);
        final ListView down = (ListView) rank.getView().findViewById(R.id.lv_rank_down);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Eight rows in each list, which is the whole first market.
                return up.getAdapter().getCount() == 8 && down.getAdapter().getCount() == 8;
            }
        });

        // Risers are sorted by falling rate and fallers by rising rate. Both lists hold all eight
        // commodities, so the top riser is also the last faller.
        for (int i = 0; i < 7; i++) {
            assertTrue(rate(up, i) >= rate(up, i + 1));
            assertTrue(rate(down, i) <= rate(down, i + 1));
        }
        assertEquals(((SortNewResponseVO.Sort) up.getAdapter().getItem(0)).commodityID,
                ((SortNewResponseVO.Sort) down.getAdapter().getItem(7)).commodityID);

        // the other market's ranking
        ((RadioGroup) rank.getView().findViewById(R.id.rg_rank_market)).getChildAt(1).performClick();
        // The second market has four commodities, all with codes starting with IDX.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return up.getAdapter().getCount() == 4
                    && ((SortNewResponseVO.Sort) up.getAdapter().getItem(0)).commodityID.startsWith("IDX");
            }
        });
    }

    @Test
    public void searchFindsByCodeOrPinyinInitialsAndKeepsAHistoryThatCanBeCleared() throws Exception {
        // Search matches against the commodity property table, so the properties of both markets
        // are loaded first.
        loadProperties();
        CommoditySearchActivity search = Robolectric.buildActivity(CommoditySearchActivity.class,
                CommoditySearchActivity.getStartIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        EditText key = (EditText) search.findViewById(R.id.edt_search_key);
        final ListView list = (ListView) search.findViewById(R.id.list_search_commodity);
        // ag matches two commodity codes.
        key.setText("ag");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() instanceof CommoditySearchAdapter && list.getAdapter().getCount() == 2;
            }
        });
        // Pinyin initials find exactly one commodity, CU01.
        key.setText("djt"); // 电解铜
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1 && "CU01".equals(property(list, 0).commodityID);
            }
        });

        // Tapping a result opens the commodity detail, passing the code as mCommodityID, and
        // closes the search page.
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("CU01", detail.getStringExtra("mCommodityID"));
        assertTrue(search.isFinishing());

        // the next search page starts with the history
        search = Robolectric.buildActivity(CommoditySearchActivity.class,
                CommoditySearchActivity.getStartIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        // A new search page with an empty key lists the saved history: the one commodity just
        // opened, with its market's name.
        ListView history = (ListView) search.findViewById(R.id.list_search_commodity);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("CU01", ((SearchHistory) history.getAdapter().getItem(0)).commodityId);
        assertEquals("示范现货市场", ((SearchHistory) history.getAdapter().getItem(0)).marketName);
        View clear = search.findViewById(R.id.tv_search_clear_history);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Clear empties both the list and the saved history.
        clear.performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertTrue(new SearchHistoryUtils(RuntimeEnvironment.getApplication()).getHistoryList().isEmpty());
    }

    @Test
    public void watchListIsFilledFromSearchEditedPerUserAndShownWithQuotes() throws Exception {
        loadProperties();
        CommoditySearchActivity search = Robolectric.buildActivity(CommoditySearchActivity.class,
                CommoditySearchActivity.getStartIntent(RuntimeEnvironment.getApplication(), 7)).setup().get();
        ((EditText) search.findViewById(R.id.edt_search_key)).setText("ag");
        final ListView results = (ListView) search.findViewById(R.id.list_search_commodity);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for laid-out child rows and not only the adapter count, because the add
                // buttons are looked up on the row views.
                return results.getAdapter() instanceof CommoditySearchAdapter && results.getChildCount() == 2;
            }
        });
        results.getChildAt(0).findViewById(R.id.iv_search_add).performClick();
        results.getChildAt(1).findViewById(R.id.iv_search_add).performClick();
        assertEquals("添加自选成功", ShadowToast.getTextOfLatestToast());
        SharedPreferenceUtils prefs = new SharedPreferenceUtils(RuntimeEnvironment.getApplication());
        final List<String> added = watched(prefs); // in the order of the results
        // Compared as sets; the order in added is used by the edit steps below.
        assertEquals(new HashSet<>(Arrays.asList("AG01", "AG02")), new HashSet<>(added));

        // the watch list tab: a market row, then the two with their quotes
        ActivityController<TestMainActivity> main = Robolectric.buildActivity(TestMainActivity.class).setup();
        // Lets the main screen finish its start-up work before the tab is switched.
        idle(100);
        main.get().findViewById(R.id.hq_rb_test_my_commodity).performClick();
        MyCommodityView view = (MyCommodityView) main.get().findViewById(R.id.myCommodityView);
        final MyCommodityAdapter adapter = (MyCommodityAdapter) view.getQuotationListView().getAdapter();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three rows: a market header row, then the two commodities once both have a
                // price.
                return adapter.getCount() == 3 && quote(adapter, 1).curPrice > 0 && quote(adapter, 2).curPrice > 0;
            }
        });
        assertTrue(quote(adapter, 0).isMarketLine);

        // edit: the second to the top, then the first deleted
        MyCommodityEditActivity edit = Robolectric.buildActivity(MyCommodityEditActivity.class,
                MyCommodityEditActivity.getStartIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        ListView editList = (ListView) edit.findViewById(R.id.lv_my_commodity_edit);
        idle(100);
        // Top on the second row moves it to the front, which reverses the saved order.
        editList.getChildAt(1).findViewById(R.id.tv_edit_top).performClick();
        assertEquals(Arrays.asList(added.get(1), added.get(0)), watched(prefs));
        idle(100);
        // After the reorder, row 1 is the first commodity added. Selecting it and deleting leaves
        // only the second.
        shadowOf(editList).performItemClick(1);
        edit.findViewById(R.id.tv_edit_delete).performClick();
        assertEquals(Arrays.asList(added.get(1)), watched(prefs));

        // back on the watch list
        main.pause().stop().start().resume();
        // The pause-to-resume cycle reloads the watch list, which now holds a header row and the
        // remaining commodity.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() == 2 && added.get(1).equals(quote(adapter, 1).commodityID);
            }
        });

        // kept per user
        QuotationManager.getInstance().getQuotationStartInfo().setUserID("u2");
        // The list is read under the start info's user ID: u2 sees none, and switching back to u1
        // shows the saved entry.
        assertTrue(watched(new SharedPreferenceUtils(RuntimeEnvironment.getApplication())).isEmpty());
        QuotationManager.getInstance().getQuotationStartInfo().setUserID("u1");
        assertEquals(Arrays.asList(added.get(1)), watched(new SharedPreferenceUtils(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void commodityDetailShowsMinuteLineKLineCyclesWithHistoryAndTradeByTradeList() throws Exception {
        CommodityInfo ag = new CommodityInfo("99992", "AG01");
        final KLineCommodityData kLine = new KLineCommodityData(); // the K-line page fills the cached data
        // Put into the service cache first, so the test holds the same object that the K-line page
        // fills in place.
        QuotationConnectionService.getInstance().putKLineCommodityData(ag, kLine);
        ActivityController<CommodityDetailActivity> controller = detail();
        CommodityDetailActivity activity = controller.get();
        // Opened on the minute line; the wait ends when the first quote has arrived.
        final MinLineFragment minLine = (MinLineFragment) activity.getSupportFragmentManager().findFragmentByTag(MinLineFragment.TAG);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return minLine.getCurQuote() != null;
            }
        });
        // Newest price and best ask from the quote the feed sends for AG01.
        assertEquals(57.91, minLine.getNewestPrice(), 0.001);
        assertEquals(57.92, minLine.getSellFirstPrice(), 0.001);

        // K-line, day cycle: the month history files come over HTTP as the chart needs them
        activity.mViewPager.setCurrentItem(1);
        // The day chart asks for its history files over HTTP; the wait needs more than 40 day bars
        // in the cached data.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return kLine.dayKLine != null && kLine.dayKLine.length > 40;
            }
        });

        // trade-by-trade, newest first
        activity.mViewPager.setCurrentItem(2);
        BillDetailFragment bills = (BillDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(BillDetailFragment.TAG);
        final ListView billList = (ListView) bills.getView().findViewById(R.id.lv_bill);
        // The trade-by-trade list must reach one record for each seed minute of this commodity.
        int minutes = feed.getSeed().commodities.get("99992_AG01").minutes.size();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return billList.getAdapter().getCount() == minutes;
            }
        });
        // Newest first, so row 0 carries the latest trade time.
        assertEquals(150000, ((BillDataResponseVO.BillData) billList.getAdapter().getItem(0)).tradeTime);

        // the pages leave their data in the service's caches
        controller.pause().stop().destroy();
        // After the page is destroyed, the service still holds 240 minute points and the day bars.
        QuotationConnectionService service = QuotationConnectionService.getInstance();
        assertEquals(240, service.getMinLineCommodityData(ag).minLineList.size());
        KLineData[] days = service.getKLineCommodityData(ag).dayKLine;
        assertEquals(20240105, days[days.length - 1].date); // today's bar from the quote

        // a minute cycle: today's five-minute bars over the socket, earlier days from files
        new SharedPreferenceUtils(RuntimeEnvironment.getApplication()).setKLineCycle(5); // 15 minutes
        // The K-line cycle is saved before the page opens, so the new page uses it.
        controller = detail();
        controller.get().mViewPager.setCurrentItem(1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first five-minute bar has an earlier trading-day flag than today's file
                // number and the last bar has today's. History files and today's bars are
                // therefore both present.
                return kLine.min5KLine != null && kLine.min5KLine[0].tradeDayFlag < kLine.todayMin5KLineFileNo
                    && kLine.min5KLine[kLine.min5KLine.length - 1].tradeDayFlag == kLine.todayMin5KLineFileNo;
            }
        });
        controller.pause().stop().destroy();
        KLineData last = kLine.min5KLine[kLine.min5KLine.length - 1];
        assertEquals(202401051500L, last.date);
    }

    @Test
    public void commodityDetailTogglesTheWatchListAndHandsTradeVOsToTheTradeInterface() throws Exception {
        final List<TradeVO> quick = new ArrayList<>();
        final List<TradeVO> trade = new ArrayList<>();
        // Proxy trade interface: each call is sorted by method name into quick or trade and
        // answered with an empty Fragment for the page to show.
        final I_TradeManagementInterface trades = (I_TradeManagementInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{I_TradeManagementInterface.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        ("getQuickTradeViewByTradeVO".equals(method.getName()) ? quick : trade).add((TradeVO) args[0]);
                        return new Fragment();
                    }
                });
        I_FrameworkInterface framework = (I_FrameworkInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{I_FrameworkInterface.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if ("getTradeManagementInterfaceDao".equals(method.getName())) return trades;
                        // Methods returning boolean get FALSE, because a null return for a
                        // primitive type makes a proxy call throw; all other methods get null.
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        // Re-initialised with the proxy framework, keeping the same start info.
        QuotationManager.getInstance().init(framework, QuotationManager.getInstance().getQuotationStartInfo());
        CommodityDetailActivity activity = detail().get();
        final MinLineFragment minLine = (MinLineFragment) activity.getSupportFragmentManager().findFragmentByTag(MinLineFragment.TAG);
        final CommodityInfo ag = new CommodityInfo("99992", "AG01");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Also waits for AG01's entry in the property table.
                return minLine.getCurQuote() != null
                    && QuotationConnectionService.getInstance().getCommodityPropertyTable().get(ag) != null;
            }
        });

        SharedPreferenceUtils prefs = new SharedPreferenceUtils(RuntimeEnvironment.getApplication());
        TextView watch = (TextView) activity.findViewById(R.id.tv_add_or_delete_commodity);
        // Each tap flips the saved watch state and the button label.
        activity.findViewById(R.id.ll_add_or_delete_commodity).performClick();
        assertTrue(prefs.isMyCommodity("99992", "AG01"));
        assertEquals("删自选", watch.getText().toString());
        activity.findViewById(R.id.ll_add_or_delete_commodity).performClick();
        assertTrue(!prefs.isMyCommodity("99992", "AG01"));
        assertEquals("加自选", watch.getText().toString());

        // buy at the best ask, sell at the best bid, in a flash-trade panel on the page
        activity.findViewById(R.id.ll_buy).performClick();
        Thread.sleep(1100); // the buttons ignore taps within a second
        activity.findViewById(R.id.ll_sell).performClick();
        Thread.sleep(1100);
        activity.findViewById(R.id.ll_trade).performClick();
        idle(100);
        // Two quick-trade calls: a buy (1) at the best ask and a sell (2) at the best bid, both
        // for 99992/AG01 in mode 1. The trade button made one full-trade call.
        assertEquals(2, quick.size());
        assertEquals(1, quick.get(0).getBuyOrSell());
        assertEquals(57.92, quick.get(0).getDefaultPrice(), 0.001);
        assertEquals(2, quick.get(1).getBuyOrSell());
        assertEquals(57.90, quick.get(1).getDefaultPrice(), 0.001);
        assertEquals("99992", quick.get(0).getHqMarketId());
        assertEquals("AG01", quick.get(0).getCommodityId());
        assertEquals("1", quick.get(0).getMode());
        assertEquals(1, trade.size());
        assertEquals(1, trade.get(0).getBuyOrSell());
        // The quick-trade panel is added under the tag flash.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("flash") != null);
    }

    @Test
    public void settingsFromTheHostChangeTheColourStyleAndRefreshIntervalOfTheBoard() throws Exception {
        TestMainActivity activity = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        final MultiQuoteView before = (MultiQuoteView) activity.findViewById(R.id.multiQuoteView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return before.getQuotationListView().getAdapter().getCount() == 8;
            }
        });
        QuotationManager manager = QuotationManager.getInstance();
        // Defaults: style 0 and a 3000 ms request interval.
        QuotationSettingVO settings = manager.getQuotationSettings(activity);
        assertEquals(0, settings.getStyle());
        assertEquals(3000, settings.getAskDataForTimeSpace());

        settings.setStyle(2);
        settings.setAskDataForTimeSpace(0); // server push
        // Saving the settings rebuilds the board, so the view is looked up again afterwards.
        manager.setQuotationSettingVO(activity, settings);
        idle(100);
        final MultiQuoteView after = (MultiQuoteView) activity.findViewById(R.id.multiQuoteView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return after.getQuotationListView().getAdapter().getCount() == 8;
            }
        });
        // The new board's background is the background colour of style 2.
        assertEquals(new RHColor(2).clBackGround, ((ColorDrawable) after.getBackground()).getColor());
        // The service still treats the board as the current page.
        assertEquals(QuotationConnectionService.PAGE_MULTI_QUOTE, QuotationConnectionService.getInstance().getCurPage());
        assertEquals(2, manager.getStyle(activity));
        assertEquals(0, manager.getAskDataForTimeSpace(activity));

        // the launcher's own settings page: the style picker names the styles and saves the one picked
        ((RadioGroup) activity.findViewById(R.id.hq_rg_test_tab)).check(R.id.hq_rb_test_home);
        // The home tab's second child opens the style picker.
        View home = activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).getView();
        ((ViewGroup) home).getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        StringPicker picker = (StringPicker) shadowOf(dialog).getView();
        assertEquals("现代", picker.getDisplayedValues()[picker.getSelectionPosition()]);
        // Picking position 1 and confirming saves style 1.
        picker.setSelectionPosition(1, false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the work already due without moving the clock.
        idle(0);
        assertEquals(1, manager.getStyle(activity));
    }

    @Test
    public void testLauncherLogsInOnTheFrameworkServerAndOpensTheQuotationScreens() throws Exception {
        // Mounted, as on a device: the login's device ID is kept in a file there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Installs the framework requests on the file server and has them report the feed and file
        // ports as the quotation server.
        FrameworkServlets.install(files).setQuotationServer(feed.getPort(), files.getPort());
        // The static address is redirected, so the launcher's login goes to that server.
        Constants.ZYHCOMMUNICATE_URL = files.url(FrameworkServlets.ZYH_PATH);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TestLoginActivity.class);
        TestLoginActivity login = Robolectric.buildActivity(TestLoginActivity.class, start).setup().get();
        ((EditText) login.findViewById(R.id.hq_edt_name)).setText("demo");
        EditText password = (EditText) login.findViewById(R.id.hq_edt_password);
        password.setText("demo123");
        login.findViewById(R.id.hq_btn_login).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        // The first password is wrong, and the refusal is shown in a dialog.
        assertEquals("密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        password.setText("demo1234");
        login.findViewById(R.id.hq_btn_login).performClick();
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The next started intent is captured inside the wait and then built as the main
                // screen.
                next[0] = shadowOf(login).getNextStartedActivity();
                return next[0] != null;
            }
        });
        TestMainActivity main = Robolectric.buildActivity(TestMainActivity.class, next[0]).setup().get();
        final ListView board = ((MultiQuoteView) main.findViewById(R.id.multiQuoteView)).getQuotationListView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return board.getAdapter().getCount() == 8 && board.getAdapter().getItem(0) != null;
            }
        });
    }

    private ActivityController<CommodityDetailActivity> detail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class);
        // Opens AG01 of market 99992 on the minute-line page.
        intent.putExtras(CommodityDetailActivity.getIntentBundle(0, "99992", "AG01", E_KLineOrMin.MINLINE, null, true));
        return Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup();
    }

    /** The commodity properties of both markets, as the board asks them. */
    private void loadProperties() throws Exception {
        for (String market : new String[]{"99992", "10005"}) {
            CommodityPropertyRequestVO request = new CommodityPropertyRequestVO();
            request.marketID = market;
            QuotationConnectionService.getInstance().askForData(request);
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Twelve properties: the eight of 99992 and the four of 10005.
                return QuotationConnectionService.getInstance().getCommodityPropertyTable().size() == 12;
            }
        });
    }

    private static List<String> watched(SharedPreferenceUtils prefs) {
        List<String> ids = new ArrayList<>();
        List<MyCommodityVO> list = prefs.getMyCommodityVOList();
        // Null when nothing is saved, which yields an empty list.
        if (list != null) {
            for (MyCommodityVO vo : list) {
                for (MyCommodityVO.MyCommodityMarket market : vo.marketList) {
                    // Flattens the IDs of every saved market, in saved order.
                    ids.addAll(market.commodityIdList);
                }
            }
        }
        return ids;
    }

    private static float rate(ListView list, int position) {
        SortNewResponseVO.Sort sort = (SortNewResponseVO.Sort) list.getAdapter().getItem(position);
        // Change against the previous settlement price: 57.91 over 56.00 gives about 0.0341. Rows
        // without a current price count as 0.
        return sort.curPrice > 0 ? (sort.curPrice - sort.yesterBalancePrice) / sort.yesterBalancePrice : 0;
    }

    private static CommodityPropertyResponseVO.CommodityProperty property(ListView list, int position) {
        return (CommodityPropertyResponseVO.CommodityProperty) list.getAdapter().getItem(position);
    }

    private static MyCommodityResponseVO.MyCommodityQuote quote(MyCommodityAdapter adapter, int position) {
        return (MyCommodityResponseVO.MyCommodityQuote) adapter.getItem(position);
    }

    private static QuotationStartInfoVO.FrameMarketInfo market(String hqMarketID, String name, int tradeType) {
        QuotationStartInfoVO.FrameMarketInfo market = new QuotationStartInfoVO.FrameMarketInfo();
        market.hqMarketID = hqMarketID;
        market.marketName = name;
        market.tradeType = tradeType;
        // Numeric market ID parsed from the same text, so 99992 for 99992.
        market.marketID = Integer.parseInt(hqMarketID);
        return market;
    }

    private static SortNewResponseVO.Sort sort(BreedQuoteAdapter adapter, int position) {
        return (SortNewResponseVO.Sort) adapter.getItem(position);
    }

    private static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    /** A short upward drag on the list, ending the scroll (state back to idle). */
    private static void drag(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        // Press at y 100, then five 4 px steps up to y 80, then release after 300 ms, followed by
        // 500 ms of looper time for the scroll to settle.
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, 100 - i * 4, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, x, 80, 0));
        idle(500);
    }

    /** Waits (running the main looper) for the listener to get a response of this protocol. */
    private ResponseVO await(int protocol) throws Exception {
        // Gives up after 20 seconds of real time.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ResponseVO vo : received) {
                if (vo.getProtocolName() == protocol) {
                    // The matched response is removed, so a second await for the same protocol
                    // needs a new response. Returning at once leaves the loop before the removal
                    // can disturb the iteration.
                    received.remove(vo);
                    return vo;
                }
            }
            Thread.sleep(20);
        }
        fail("no response " + protocol);
        return null;
    }

    /** Runs the main looper (its clock too) until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met");
            }
            // idleFor advances the looper clock so delayed posts run, and the short real sleep
            // gives the servers' threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
