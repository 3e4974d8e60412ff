/*
 * Drives the launched app's main activity through its bottom tabs and the home page's nested
 * fragments under Robolectric, checking what each screen shows once the test server's data
 * arrives. setUp marks a returning user and saves a pins code before launch, so every test starts
 * on MainActivity. Each test clicks a tab's radio button and calls app.settle so the tab switch
 * finishes before views are looked up. Loads arrive asynchronously, so results are polled with
 * waitFor, which also moves the main looper's clock forward. The home helpers dig through
 * ManagerHomeFragment's child fragment managers by tag, so they only work after the home tab has
 * been shown once.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.LocalWXAPI;
import com.tencent.tauth.ShareParams;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.AppDriver;
import gnnt.MEBS.FrameWork.zhyh.adapter.FunctionAreaAdapter;
import gnnt.MEBS.FrameWork.zhyh.adapter.IssueRankingListAdapter;
import gnnt.MEBS.FrameWork.zhyh.adapter.MainADAdapter;
import gnnt.MEBS.FrameWork.zhyh.adapter.RanklistAdapter;
import gnnt.MEBS.FrameWork.zhyh.fragment.FunctionAreaFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.MainRanklistFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.ManagerHomeFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.RankListFragment;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.view.NoScrollGridView;
import gnnt.MEBS.FrameWork.zhyh.view.PollViewPager;
import gnnt.MEBS.FrameWork.zhyh.view.ViewPagerIndicator;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.adapter.BreedQuoteAdapter;
import gnnt.MEBS.QuotationF.zhyh.adapter.MyCommodityAdapter;
import gnnt.MEBS.QuotationF.zhyh.view.MultiQuoteView;
import gnnt.MEBS.QuotationF.zhyh.view.MyCommodityView;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.SortNewResponseVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MyAssetActivity;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import stubserver.FrameworkServlets;

/**
 * The main page's tabs after a start with the kept pins code, against the framework stand-in and
 * the other modules' stand-ins: home (banner, rankings, function tiles, new issue), quotation,
 * watch list, trade, notices and the user centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Owns the test server and the looper stepping; a fresh driver is built for every test and
     * closed in tearDown.
     */
    private AppDriver app;
    /**
     * The activity found on top after setUp; every tab click and view lookup in the tests goes
     * through it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.returningUser();
        // Saved before launch, so the value is already in the preferences when the app starts.
        new SharedPreferenceUtils(RuntimeEnvironment.getApplication()).setPinsCode("P-DEMO-0001");
        app.launch();
        // Blocks until MainActivity is the top activity; every test relies on this.
        main = app.runUntilOnTop(MainActivity.class);
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void homeBannerRotatesTheStandInAdvertsAndATapRecordsTheClick() throws Exception {
        main.findViewById(R.id.rdbtn_main).performClick();
        app.settle();
        final PollViewPager pager = (PollViewPager) main.findViewById(R.id.vp_home_ad);
        final MainADAdapter ads = (MainADAdapter) pager.getAdapter();
        // The adverts come from the server, so the test waits until the adapter reports exactly
        // two real adverts rather than reading it at once.
        waitFor(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return ads.getRealCount() == 2;
            }
        });
        ViewPagerIndicator indicator = (ViewPagerIndicator) main.findViewById(R.id.vpi_home_ad);
        // The indicator has one child per advert.
        assertEquals(2, indicator.getChildCount());
        final int first = pager.getCurrentItem();
        // The pager must advance without any touch; each waitFor poll moves the clock 50 ms, which
        // lets the rotation timer fire.
        waitFor(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return pager.getCurrentItem() > first;
            }
        });
        // The indicator follows the real advert index from getRealPosition, not the raw pager
        // position.
        assertEquals(ads.getRealPosition(pager.getCurrentItem()), indicator.getCurrentPosition());

        // shownPage is needed because the pager's children are not in item order.
        shownPage(pager).findViewById(R.id.iv_ad).performClick();
        // Real position 0 maps to advert id "31" and any other to "32"; id.charAt(1) then gives
        // the page suffix, so "31" expects base + "/ad/home1.html".
        String id = ads.getRealPosition(pager.getCurrentItem()) == 0 ? "31" : "32";
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(app.server.base() + "/ad/home" + id.charAt(1) + ".html", open.getDataString());
        // The tap must also reach the server, which counts clicks per advert id.
        waitForClick(id);
    }

    @Test
    public void topFiveRankingsAndMoreOpensTheFullList() throws Exception {
        main.findViewById(R.id.rdbtn_main).performClick();
        app.settle();
        RanklistAdapter pages = (RanklistAdapter) MainRanklistFragment.getRankPager().getAdapter();
        // The grid sits on the first page of the ranking pager and can only be read once that
        // fragment's view exists.
        final NoScrollGridView grid = (NoScrollGridView) pages.getFragmentList().get(0).getView().findViewById(R.id.gv_home);
        waitFor(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // Six cells: the five top markets plus the cell at index 5 that opens the full
                // list.
                return grid.getAdapter().getCount() == 6;
            }
        });
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            // getView with a null convertView inflates a fresh row, so the text comes from a newly
            // bound view.
            names.add(text(grid.getAdapter().getView(i, null, grid), R.id.iv_main_rankitem_marketname));
        }
        assertEquals(Arrays.asList("演示交易市场", "演示现货商城", "茶叶交易市场", "白酒交易市场", "艺术品交易市场"), names);
        assertEquals("3.25%", text(grid.getAdapter().getView(0, null, grid), R.id.tv_main_rankitem_updown));

        grid.getAdapter().getView(5, null, grid).performClick();
        app.settle();
        RankListFragment full = null;
        // Scans the home manager's child fragments; if several match, the last RankListFragment
        // wins, and if none matches, full stays null and the next line throws.
        for (Fragment f : homeManager().getChildFragmentManager().getFragments()) {
            if (f instanceof RankListFragment) {
                full = (RankListFragment) f;
            }
        }
        ListView list = ((PullToRefreshListView) full.getView().findViewById(R.id.refreshSV)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter with header rows, so the wrapped adapter is
        // unwrapped to count and index items only.
        final Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return rows.getCount() == 6;
            }
        });
        // The full list holds six rows, so its sixth shows a market that the top five leave out.
        IssueRankingListAdapter.RankingLVItem last = (IssueRankingListAdapter.RankingLVItem) rows.getItem(5);
        assertEquals("农产品交易市场", last.getMarketName());
    }

    @Test
    public void functionTilesComeFromTheStandInAndOpenTheirScreens() throws Exception {
        main.findViewById(R.id.rdbtn_main).performClick();
        app.settle();
        // functionArea only resolves after the home tab has been shown.
        final NoScrollGridView grid = (NoScrollGridView) functionArea().getView().findViewById(R.id.gv_home);
        waitFor(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return grid.getAdapter().getCount() == 9;
            }
        });
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 9; i++) {
            // getItem order is the grid's display order, so this list checks the tile sorting.
            names.add(((FunctionAreaAdapter.HomeGridViewVO) grid.getAdapter().getItem(i)).getName());
        }
        // sorted by the app's order; the stand-in's hidden tile (STATUS N) is left out
        assertEquals(Arrays.asList("开户", "交易", "我的资金", "涨跌排行", "资讯", "现货商城", "理财", "经纪观察", "公告"), names);

        // The checks run in grid order and each one leaves the home grid in place:
        // assertTileChecksTab switches back to the home tab, and assertTilePushesHomePage pops its
        // page with back.
        assertTileStarts(grid, 0, ListSelectMemberActivity.class);
        assertTileChecksTab(grid, 1, R.id.rdbtn_trade);
        assertTileStarts(grid, 2, MyAssetActivity.class);
        assertTilePushesHomePage(grid, 3, "MARKET");
        assertTilePushesHomePage(grid, 4, "NEWS");
        assertTileStarts(grid, 5, EPostMarketActivity.class);
        assertTileStarts(grid, 6, FinancingMarketActivity.class);
        assertTileStarts(grid, 7, EconomicObservationActivity.class);
        assertTileChecksTab(grid, 8, R.id.rdbtn_notice);
        // the tiles are kept: the next start asks with the stand-in's update time and gets no list again
        assertEquals("2000", new SharedPreferenceUtils(main).getModelPhotoUptime());
    }

    @Test
    public void newIssueTileOpensNewPurchase() throws Exception {
        main.findViewById(R.id.rdbtn_main).performClick();
        app.settle();
        // Must follow the home tab click, since rl_issue lives on the home page.
        main.findViewById(R.id.rl_issue).performClick();
        assertEquals(NewPurchaseActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void quoteWatchListAndRankingShowTheFeedData() throws Exception {
        main.findViewById(R.id.rdbtn_hq).performClick();
        app.settle();
        MultiQuoteView quote = (MultiQuoteView) main.findViewById(R.id.multiQuoteView);
        final BreedQuoteAdapter board = (BreedQuoteAdapter) quote.getQuotationListView().getAdapter();
        waitFor(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // Waits for a first row object, not only a positive count.
                return board.getCount() > 0 && board.getItem(0) != null;
            }
        });
        assertEquals("AG01", ((SortNewResponseVO.Sort) board.getItem(0)).commodityID);

        // This is the quotation module's own SharedPreferenceUtils, not the framework class
        // imported above. It adds AG02 of market 99992 before the watch-list tab opens, so the
        // watch list asks for it on open.
        new gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils(main).addMyCommodity(1, "99992", "AG02");
        main.findViewById(R.id.rdbtn_zxuan).performClick();
        app.settle();
        final MyCommodityAdapter watched = (MyCommodityAdapter) ((MyCommodityView) main.findViewById(R.id.myCommodityView))
                .getQuotationListView().getAdapter();
        waitFor(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // one market: no market line above the quotes
                return watched.getCount() == 1 && ((MyCommodityResponseVO.MyCommodityQuote) watched.getItem(0)).curPrice > 0;
            }
        });
        assertEquals("AG02", ((MyCommodityResponseVO.MyCommodityQuote) watched.getItem(0)).commodityID);

        main.findViewById(R.id.rdbtn_main).performClick();
        app.settle();
        NoScrollGridView tiles = (NoScrollGridView) functionArea().getView().findViewById(R.id.gv_home);
        // The click listener only needs the position, so a null view is enough.
        tiles.performItemClick(null, 3, 3); // 涨跌排行
        app.settle();
        // The rankings page is pushed into the home manager's child fragment manager under the tag
        // "MARKET".
        final ListView up = (ListView) homeManager().getChildFragmentManager().findFragmentByTag("MARKET").getView()
                .findViewById(R.id.lv_rank_up);
        waitFor(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // The adapter is null until the first response, so that is checked before
                // counting.
                return up.getAdapter() != null && up.getAdapter().getCount() == 8;
            }
        });
        SortNewResponseVO.Sort top = (SortNewResponseVO.Sort) up.getAdapter().getItem(0);
        SortNewResponseVO.Sort next = (SortNewResponseVO.Sort) up.getAdapter().getItem(1);
        // rate is 0 for a row without a price, so a priced top row is checked first; the ordering
        // check then requires a descending rise rate.
        assertTrue(top.curPrice > 0);
        assertTrue(rate(top) >= rate(next));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the charts' text metrics
    public void quoteDetailKLineLoadsTheDayHistoryFromTheFileServerTheFrameworkNames() throws Exception {
        // An empty data object is registered in the service's cache; the test then watches its
        // dayKLine array fill in.
        final KLineCommodityData kLine = new KLineCommodityData(); // the K-line page fills the cached data
        QuotationConnectionService.getInstance().putKLineCommodityData(new CommodityInfo("99992", "AG01"), kLine);
        // Pager page 1 of the detail screen is the one that fills the cached K-line data.
        app.openCommodityDetail(main).mViewPager.setCurrentItem(1);
        waitFor(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return kLine.dayKLine != null && kLine.dayKLine.length > 40;
            }
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the charts' text metrics
    public void quoteDetailSharesTheCommodityPageToWeChatAndQQ() throws Exception {
        Activity detail = app.openCommodityDetail(main);
        // Compared with endsWith because the host comes from the test server.
        String page = "/zhyh_hq.html?marketID=99992&commodityID=AG01";

        // The argument is the platform's position in the share panel: 1 for WeChat friends, 2 for
        // QQ.
        share(detail, 1); // 微信好友
        SendMessageToWX.Req wx = LocalWXAPI.getLastShare();
        assertEquals(SendMessageToWX.Req.WXSceneSession, wx.scene);
        assertTrue(((WXWebpageObject) wx.message.mediaObject).webpageUrl.endsWith(page));
        share(detail, 2); // QQ
        assertTrue(Tencent.getLastQQShare().getString(ShareParams.TARGET_URL).endsWith(page));
    }

    @Test
    public void tradeTabShowsTheTradingLogin() throws Exception {
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_bottom);
        // After setUp the trade tab is the checked tab.
        assertEquals(R.id.rdbtn_trade, tabs.getCheckedRadioButtonId());
        View account = main.findViewById(R.id.t_acct_edit);
        assertTrue(account.isShown());

        main.findViewById(R.id.rdbtn_main).performClick();
        app.settle();
        // The account field is hidden by the tab switch; it is looked up again after switching
        // back rather than reusing the old reference.
        assertFalse(account.isShown());
        main.findViewById(R.id.rdbtn_trade).performClick();
        app.settle();
        assertTrue(main.findViewById(R.id.t_acct_edit).isShown());
    }

    @Test
    public void noticeTabShowsTheNoticePage() throws Exception {
        main.findViewById(R.id.rdbtn_notice).performClick();
        app.settle();
        WebView web = (WebView) main.findViewById(R.id.webView);
        assertTrue(web.isShown());
        // The WebView shadow records the last URL passed to it.
        assertEquals(app.server.url(FrameworkServlets.NOTICE_PAGE), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void userCentreSetsTheRefreshPeriodClearsTheCacheAndLinksItsScreens() throws Exception {
        main.findViewById(R.id.rdbtn_my).performClick();
        app.settle();
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(main.findViewById(R.id.ll_changepwd).isShown()); // a user of this client

        main.findViewById(R.id.tv_refresh_time).performClick();
        // The latest popup is the refresh-period chooser that the click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View period = popup.getContentView();
        assertTrue(((RadioButton) period.findViewById(R.id.rdbtn_3s)).isChecked()); // the quotation module's default
        period.findViewById(R.id.rdbtn_5s).performClick();
        period.findViewById(R.id.btn_ok).performClick();
        assertFalse(popup.isShowing());
        // Choosing 5s and confirming stores a 5000 ms period in QuotationManager.
        assertEquals(5000, QuotationManager.getInstance().getAskDataForTimeSpace(context));

        // A file is planted in the image loader's cache dir; mkdirs covers a missing directory,
        // and createNewFile must return true, so the file did not exist before.
        File cached = new File(ImageLoaderOptions.getDefaultOptions(context).getCacheDir(), "logo.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        main.findViewById(R.id.tv_clearcache).performClick();
        waitFor(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // The clear completes asynchronously; the success toast marks its end, so the file
                // is only checked after it appears.
                return "操作成功!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(cached.exists());

        // getNextStartedActivity pops a queue, so each link must start exactly one activity; any
        // leftover intent would shift every later check.
        assertLinkStarts(R.id.tv_changepwd, SecuritySettingActivtiy.class);
        assertLinkStarts(R.id.tv_style_set, StyleSettingActivity.class);
        assertLinkStarts(R.id.tv_version, UpdateActivity.class);
        assertLinkStarts(R.id.tv_problem, FeedBackActivity.class);
        assertLinkStarts(R.id.tv_about, AboutActivity.class);

        // the user centre page of the home tab's user icon
        main.findViewById(R.id.rdbtn_main).performClick();
        app.settle();
        main.findViewById(R.id.iv_user).performClick();
        // Unlike the links, this waits for the activity to be on top, because its views are read
        // next.
        UserCenterActivity page = app.runUntilOnTop(UserCenterActivity.class);
        assertEquals("演示用户", ((TextView) page.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("demo@example.com", ((TextView) page.findViewById(R.id.tv_email)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Runs the app while the main looper's clock goes on, until the condition holds. */
    private void waitFor(final AppDriver.Condition condition) throws Exception {
        // Each poll advances the main looper's clock by 50 ms before testing the condition, so
        // delayed posts and timers run; runUntil gives up at its 15000 limit.
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return condition.holds();
            }
        }, 15000);
    }

    private void waitForClick(final String adID) throws Exception {
        waitFor(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // Integer.valueOf(1).equals copes with a null map value before any click is
                // recorded and demands exactly one click.
                return Integer.valueOf(1).equals(app.framework.adClicks.get(adID));
            }
        });
    }

    private static View shownPage(PollViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager keeps each page's item position in a non-public LayoutParams field, read
            // here by reflection because child order differs from item order.
            Object position = ReflectionHelpers.getField(pager.getChildAt(i).getLayoutParams(), "position");
            if (Integer.valueOf(pager.getCurrentItem()).equals(position)) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no child holds the current item, for example before the pager has laid out
        // its pages.
        throw new AssertionError("no page on screen");
    }

    private ManagerHomeFragment homeManager() {
        // Returns null until the home tab has been created, so callers show that tab first.
        return (ManagerHomeFragment) main.getSupportFragmentManager().findFragmentByTag("home_tag");
    }

    private FunctionAreaFragment functionArea() {
        // The function area is nested: activity, then ManagerHomeFragment, then the child tagged
        // "HomeFragment", then the fragment with id fragment_function_area.
        FragmentManager home = homeManager().getChildFragmentManager().findFragmentByTag("HomeFragment").getChildFragmentManager();
        return (FunctionAreaFragment) home.findFragmentById(R.id.fragment_function_area);
    }

    /** The title's more button, 分享 in its popup, then a platform of the share panel. */
    private static void share(Activity detail, int platform) {
        detail.findViewById(gnnt.MEBS.QuotationF.zhyh.R.id.imgBtn_refresh).performClick();
        // The popup opened by the previous click; it must be showing before its share entry is
        // clicked.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        more.getContentView().findViewById(gnnt.MEBS.QuotationF.zhyh.R.id.txtShare).performClick();
        // The share panel is the latest dialog, and its ids come from the share module's R.
        GridView panel = (GridView) ShadowDialog.getLatestDialog().findViewById(gnnt.MEBS.shareSDK.R.id.grid_platform);
        // A freshly built view for the position is passed, so listeners that read the clicked view
        // still get one.
        panel.performItemClick(panel.getAdapter().getView(platform, null, panel), platform, platform);
    }

    private Intent nextStarted() {
        // Pops the next started intent; assertNotNull turns a missing start into a clear failure
        // rather than a null pointer.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private void assertTileStarts(NoScrollGridView grid, int position, Class<? extends Activity> screen) {
        grid.performItemClick(null, position, position);
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    private void assertTileChecksTab(NoScrollGridView grid, int position, int tab) throws Exception {
        grid.performItemClick(null, position, position);
        // settle lets the tab switch finish before the checked id is read; the home tab is then
        // restored so the next tile click still finds the grid.
        app.settle();
        assertEquals(tab, ((RadioGroup) main.findViewById(R.id.rg_bottom)).getCheckedRadioButtonId());
        main.findViewById(R.id.rdbtn_main).performClick();
        app.settle();
    }

    private void assertTilePushesHomePage(NoScrollGridView grid, int position, String tag) throws Exception {
        grid.performItemClick(null, position, position);
        app.settle();
        Fragment page = homeManager().getChildFragmentManager().findFragmentByTag(tag);
        assertTrue(page.isVisible());
        // true means the home manager consumed back by popping its page; after settling,
        // HomeFragment is back and the pushed page is gone.
        assertTrue(homeManager().onBackPressed());
        app.settle();
        assertNotNull(homeManager().getChildFragmentManager().findFragmentByTag("HomeFragment"));
        assertNull(homeManager().getChildFragmentManager().findFragmentByTag(tag));
    }

    private void assertLinkStarts(int link, Class<? extends Activity> screen) {
        main.findViewById(link).performClick();
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static double rate(SortNewResponseVO.Sort s) {
        // Rise rate against yesterday's balance price, e.g. 10.5 against 10 gives 0.05; a row
        // without a current price counts as 0.
        return s.curPrice > 0 ? (s.curPrice - s.yesterBalancePrice) / s.yesterBalancePrice : 0;
    }
}
