/*
 * Opens each member-related screen from the launched app and checks it against data served by the
 * test server, polling app.runUntil until lists or views fill in. Screens are started by intent
 * from the current activity, the way their tiles start them, and tests wait for each to reach the
 * top before touching it. The assertions also read what the server recorded: its request log,
 * ratings, issued SMS codes and submitted applications. Helpers find pull-to-refresh lists by
 * walking the view tree and unwrap header adapters, so counts and positions refer to items only.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

import java.io.File;

import gnnt.MEBS.DragGridView.DragGridView;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.AppDriver;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.db.MemberNewsDBManager;
import gnnt.MEBS.FrameWork.zhyh.fragment.WillPurchaseFragment;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.gnntUtil.tools.Path;
import stubserver.FrameworkServlets;

/**
 * Members, economic observation, online account opening, new issues, financing and spot markets,
 * each opened from the started app (logged in with a saved pins code) the way its tile opens it,
 * against the framework stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {
    /**
     * A fresh driver for every test, closed in tearDown.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.returningUser();
        new SharedPreferenceUtils(RuntimeEnvironment.getApplication()).setPinsCode("P-DEMO-0001");
        app.launch();
        // 启动时先显示欢迎广告；第一次运行较慢，多等一会
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // Checks the current activity directly rather than calling runUntilOnTop, because
                // runUntil takes the longer 30000 limit.
                return app.current() instanceof MainActivity;
            }
        }, 30000);
    }

    @After
    public void tearDown() {
        app.close();
    }

    /**
     * Member list: search by name, pinyin initials and market, sort by score; the member's page: QR, share,
     * rating; under the start command's graphics mode, which decodes the QR image natively.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memberListSearchSortAndMemberPage() throws Exception {
        ListSelectMemberActivity list = open(ListSelectMemberActivity.class);
        final ListView lv = (ListView) list.findViewById(R.id.lv_member);
        // Waits until the server log holds this request, then settles so the response reaches the
        // adapter.
        untilServed(FrameworkServlets.ZHYH_PATH + " cxhyzhpf");
        // names joins the member names in adapter order, separated by commas.
        assertEquals("一号会员,二号会员", names(lv.getAdapter()));

        EditText search = (EditText) list.findViewById(R.id.et_search_member);
        // Each assertion follows setText directly, so the list must filter synchronously; matches
        // by name, by initials and by market name are each checked.
        search.setText("二号");
        assertEquals("二号会员", names(lv.getAdapter()));
        search.setText("yhhy");
        assertEquals("一号会员", names(lv.getAdapter()));
        search.setText("现货商城");
        assertEquals("二号会员", names(lv.getAdapter()));
        // The filter is emptied first, so the score sort below covers both members.
        search.setText("");
        ((RadioButton) list.findViewById(R.id.rdbtn_together)).setChecked(true);
        assertEquals("二号会员,一号会员", names(lv.getAdapter())); // 4.5 分在 3.5 分前

        // After the sort, row 1 is 一号会员, whose page shows 3.5.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_open).performClick();
        final MemberMainActivity member = app.runUntilOnTop(MemberMainActivity.class);
        assertEquals("3.5分", text(member, R.id.tv_ratingbar));
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // The QR view becomes visible once the image is ready; only then is the saved file
                // read.
                return member.findViewById(R.id.iv_qc_code).getVisibility() == View.VISIBLE;
            }
        }, 10000);
        String qrUrl = app.server.url("/qrcode") + "?memberID=101";
        File qr = new File(Path.getExternalStorageDirectory() + "qrcode", "qr_101.jpg");
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(qr);
        // The image is read as ARGB ints for zxing's luminance source; this is why the test runs
        // in native graphics mode.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        assertEquals(qrUrl, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText());

        member.findViewById(R.id.iv_qc_code).performClick();
        GridView platforms = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_platform);
        platforms.performItemClick(null, 3, 3); // QQ 好友
        // The QQ share carries the same URL that the QR code encodes.
        assertEquals(qrUrl, Tencent.getLastQQShare().getString(ShareParams.TARGET_URL));

        member.findViewById(R.id.btn_score).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.room_ratingbar)).setRating(2);
        // The star count was set to 2 before submitting.
        rating.findViewById(R.id.btn_submit).performClick();
        untilToast("评分成功!");
        // The server keys ratings by user and member joined with "|", so user demo rating member
        // 101 is "demo|101".
        assertEquals(Integer.valueOf(2), app.framework.ratings.get("demo|101"));
    }

    /** Member tabs: account-opening range, member news (kept in the local database), about us. */
    @Test
    public void memberTabs() throws Exception {
        // Row 0 of the unsorted list is member 101.
        final MemberMainActivity member = openMember(0);
        // Page 0 of the member pager holds the account-opening list.
        final ListView open = listOf(member.findViewById(R.id.vp_member), 0);
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return items(open).getCount() == 1;
            }
        }, 10000);
        View row = items(open).getView(0, null, open);
        assertEquals("演示交易市场", text(row, R.id.tv_market_name));
        // The text includes its label, so the full string is compared.
        assertEquals("会员编号：0101", text(row, R.id.tv_huiyuan_bianhao));
        row.findViewById(R.id.btn_member_onlines).performClick();
        Activity page = app.runUntilOnTop(AddUserActivity.class);
        assertEquals(app.server.url("/member/101/open.html"), page.getIntent().getStringExtra("ADDURL"));
        // Finishing the page and waiting for the member screen to return to the top lets the
        // following tab steps act on it.
        page.finish();
        app.runUntilOnTop(MemberMainActivity.class);

        ((RadioButton) member.findViewById(R.id.rdbtn_member_jingji)).setChecked(true);
        // The news list is on pager page 1.
        final ListView news = listOf(member.findViewById(R.id.vp_member), 1);
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return items(news).getCount() == 10;
            }
        }, 10000);
        // Ten rows are shown with the newest, number 12, first; the local database records 12 as
        // the highest id for member 101.
        assertEquals("一号会员要闻12", text(items(news).getView(0, null, news), R.id.tv_title));
        assertEquals(12, MemberNewsDBManager.getInstance(member).queryMaxMemberNewsID(101));

        ((RadioButton) member.findViewById(R.id.rdbtn_member_about)).setChecked(true);
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // The about page's views may not exist yet, so a null view is treated as not
                // ready.
                TextView phone = (TextView) member.findViewById(R.id.tv_member_phone_content);
                return phone != null && "400-101-0101".equals(phone.getText().toString());
            }
        }, 10000);
        assertEquals("www.member101.example", text(member, R.id.tv_member_office_web_content));
        assertEquals("5000万元", text(member, R.id.tv_member_asset_content));
    }

    /** Online account opening: the member's markets, an SMS code, a wrong code refused, the application accepted. */
    @Test
    public void onlineAccountOpening() throws Exception {
        MemberMainActivity member = openMember(0);
        member.findViewById(R.id.btn_apply_account).performClick();
        OpenAccountActivity open = app.runUntilOnTop(OpenAccountActivity.class);
        final GridView markets = (GridView) open.findViewById(R.id.gridView);
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return markets.getAdapter().getCount() == 1;
            }
        }, 10000);
        // Selects the only market before asking for a code.
        markets.performItemClick(null, 0, 0);
        ((EditText) open.findViewById(R.id.et_phones)).setText("13800000001");
        open.findViewById(R.id.btn_get_verifyCode).performClick();
        untilServed(FrameworkServlets.ZHYH_PATH + " zxkhsqhqyzm");
        // The server keeps the code it issued for each phone number.
        String code = app.framework.openCodes.get("13800000001");

        EditText codeField = (EditText) open.findViewById(R.id.et_verifyCode);
        // Picks a code that surely differs from the issued one: "111111" if the issued code is
        // "000000", otherwise "000000".
        codeField.setText("000000".equals(code) ? "111111" : "000000");
        open.findViewById(R.id.btn_ok).performClick();
        untilToast("验证码错误");
        // A refused code must not create an application on the server.
        assertTrue(app.framework.applications.isEmpty());

        codeField.setText(code);
        open.findViewById(R.id.btn_ok).performClick();
        untilToast("开户申请已提交，请等待经纪会员审核。");
        FrameworkServlets.Application a = app.framework.applications.get(0);
        // Joins three fields so a single assertion checks user, member and market.
        assertEquals("demo 101 3073", a.userID + " " + a.memberID + " " + a.marketID);
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // The market's state text changes only after the submission, so it is polled.
                return "待审核".equals(text(markets.getAdapter().getView(0, null, markets), R.id.tv_state));
            }
        }, 10000);
    }

    /** Economic observation: choose and reorder the followed members (drag), their news, a news page. */
    @Test
    public void economicObservation() throws Exception {
        Activity main = app.current();
        main.startActivity(new Intent(main, EconomicObservationActivity.class));
        // 还没有关注的会员：先进入选择页
        EconomicObservationSetActivity set = app.runUntilOnTop(EconomicObservationSetActivity.class);
        EconomicObservationActivity observation = null;
        // Finds the observation screen under the set screen to hand it the result later; if
        // several match, the last one wins.
        for (Activity a : ActivitysManager.getActivityStack()) {
            if (a instanceof EconomicObservationActivity) {
                observation = (EconomicObservationActivity) a;
            }
        }
        app.settle();
        DragGridView grid = (DragGridView) set.findViewById(R.id.dragGrid_setmarket);
        // Selects the first two members; the drag then moves the second onto the first, which
        // reverses their order, as asserted below.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        View from = grid.getChildAt(1);
        View to = grid.getChildAt(0);
        grid.getOnItemLongClickListener().onItemLongClick(grid, from, 1, 1);
        // An ACTION_UP at the centre of the target cell ends the drag started by the long click.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                to.getLeft() + to.getWidth() / 2, to.getTop() + to.getHeight() / 2, 0));
        set.findViewById(R.id.iv_back).performClick();
        // The set screen's result is delivered to the observation screen by hand through its
        // shadow, with the set screen's intent as the request intent.
        shadowOf(observation).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), null);
        app.runUntilOnTop(EconomicObservationActivity.class);

        android.widget.RadioGroup nav = (android.widget.RadioGroup) observation.findViewById(R.id.rg_economic_nav);
        assertEquals("二号会员", ((RadioButton) nav.getChildAt(0)).getText().toString());
        assertEquals("一号会员", ((RadioButton) nav.getChildAt(1)).getText().toString());
        final ListView news = listOf(observation.findViewById(R.id.vp_economic_page), 0);
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return items(news).getCount() == 3;
            }
        }, 10000);
        // Position 1 because the list header sits at position 0.
        news.performItemClick(null, 1, 0); // 第一行在列表头之后
        EconomicObservationDetialActivity detail = app.runUntilOnTop(EconomicObservationDetialActivity.class);
        assertEquals(app.server.url("/economics/news/102/3.html"),
                shadowOf((WebView) detail.findViewById(R.id.np_webview)).getLastLoadedUrl());
    }

    /** Add an account by market: markets with an account page, searched by name, the page opened. */
    @Test
    public void addAccountByMarket() throws Exception {
        ListSelectMemberActivity list = open(ListSelectMemberActivity.class);
        ((RadioButton) list.findViewById(R.id.rdbtn_market)).setChecked(true);
        app.settle();
        GridView markets = (GridView) list.findViewById(R.id.gv_market);
        // Six markets are shown at once; the search "商城" leaves one.
        assertEquals(6, markets.getAdapter().getCount());
        ((EditText) list.findViewById(R.id.et_search)).setText("商城");
        assertEquals(1, markets.getAdapter().getCount());
        markets.performItemClick(null, 0, 0);
        Activity page = app.runUntilOnTop(AddUserActivity.class);
        // The market's page URL and title are passed to AddUserActivity as intent extras.
        assertEquals(app.server.url("/market/3080/add.html"), page.getIntent().getStringExtra("ADDURL"));
        assertEquals("演示现货商城", page.getIntent().getStringExtra("title"));
    }

    /** New issues: upcoming by date and market, purchasable (subscribing hands over to the trade module), performance. */
    @Test
    public void newPurchase() throws Exception {
        final NewPurchaseActivity purchase = open(NewPurchaseActivity.class);
        // fragmentMap is keyed by the radio button id of each tab.
        final WillPurchaseFragment will = (WillPurchaseFragment) purchase.fragmentMap.get(R.id.rdbtn_will_purchase);
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // The list mixes entry kinds: index 0 holds a date three days from today, 1 and 3
                // hold markets, 2 holds a product.
                return will.marketInfoList.size() == 5;
            }
        }, 10000);
        assertEquals(java.time.LocalDate.now().plusDays(3).toString(), will.marketInfoList.get(0).date);
        assertEquals("演示交易市场", will.marketInfoList.get(1).name);
        assertEquals("演示新品一", will.marketInfoList.get(2).info.getShopName());
        assertEquals("演示现货商城", will.marketInfoList.get(3).name);
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.rl_newPurchase).getVisibility());

        ((RadioButton) purchase.findViewById(R.id.rdbtn_list_performance)).setChecked(true);
        final View pages = purchase.findViewById(R.id.fragment_new_purchase);
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // countIn returns -1 until the second pull-to-refresh list under the container
                // exists and has an adapter.
                return countIn(pages, 1) == 2;
            }
        }, 10000);
        // Only the start of the item's string is compared.
        assertTrue(String.valueOf(items(listOf(pages, 1)).getItem(1)).startsWith("3073,600100,演示已上市,10.0,16.11,3,61.10,"));

        ((RadioButton) purchase.findViewById(R.id.rdbtn_purchase_for)).setChecked(true);
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // The purchasable list is the third pull-to-refresh list under the container.
                return countIn(pages, 2) == 2;
            }
        }, 10000);
        ListView purchasable = listOf(pages, 2);
        View item = items(purchasable).getView(1, null, purchasable);
        assertEquals("演示新品三", text(item, R.id.tv_purchase_for_name));
        item.findViewById(R.id.tv_purchase_for).performClick();
        // 认购交给交易模块（未登录交易账号时由交易页登录），新品页关闭
        app.runUntilOnTop(MainActivity.class);
        // This MemoryData is the trade module's, named in full to tell it from the framework's
        // MemoryData imported above; it holds the market and trade mode handed over.
        assertEquals("3073", gnnt.MEBS.TransactionManagement.zhyh.MemoryData.getInstance().getQfMarketID());
        assertEquals("SALESG", gnnt.MEBS.TransactionManagement.zhyh.MemoryData.getInstance().getQFTradeMode());
    }

    /** Financing markets open their page; spot markets open the mall page with the session appended. */
    @Test
    public void financingAndSpotMarkets() throws Exception {
        FinancingMarketActivity financing = open(FinancingMarketActivity.class);
        final GridView grid = (GridView) financing.findViewById(R.id.gv_market);
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
            }
        }, 10000);
        grid.performItemClick(null, 0, 0);
        Activity page = app.runUntilOnTop(AddUserActivity.class);
        assertEquals(app.server.url("/financing/3073.html"), page.getIntent().getStringExtra("ADDURL"));
        assertEquals("演示理财", page.getIntent().getStringExtra("title"));
        // Both screens are finished and the main screen must return to the top, so the next open
        // starts from MainActivity.
        page.finish();
        financing.finish();
        app.runUntilOnTop(MainActivity.class);

        EPostMarketActivity spot = open(EPostMarketActivity.class);
        GridView markets = (GridView) spot.findViewById(R.id.gv_market);
        assertEquals(6, markets.getAdapter().getCount());
        // Position 1 is market 3080.
        markets.performItemClick(null, 1, 1);
        SpotMallWebActivity mall = app.runUntilOnTop(SpotMallWebActivity.class);
        // The expected URL adds the pins code saved in setUp and the session id held by the
        // framework's MemoryData when the assertion runs.
        assertEquals(app.server.url("/market/3080/mall.html") + "?pinscode=P-DEMO-0001&sessionid="
                        + MemoryData.getInstance().getLogonUserInfo().getSessionID() + "&from=1",
                shadowOf((WebView) mall.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The financing screen that nothing opens, started by intent: the current market's from the stand-in; its back closes it. */
    @Test
    public void spotContractShowsFinancingMarkets() throws Exception {
        SpotContractActivity spot = open(SpotContractActivity.class);
        final GridView grid = (GridView) spot.findViewById(R.id.gv_market);
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
            }
        }, 10000);
        assertEquals("演示理财", text(grid.getAdapter().getView(0, null, grid), R.id.tv_title));
        spot.findViewById(R.id.imgBtn_back).performClick();
        app.runUntilOnTop(MainActivity.class);
        // Back must destroy the screen, not just cover it.
        assertTrue(spot.isDestroyed());
    }

    /** Starts the screen from the main page, as its tile does. */
    private <T extends Activity> T open(Class<T> cls) throws Exception {
        // Started from whichever activity is current, which in these tests is the main screen.
        Activity top = app.current();
        top.startActivity(new Intent(top, cls));
        return app.runUntilOnTop(cls);
    }

    /** The member list's "open" button of the row. */
    private MemberMainActivity openMember(int row) throws Exception {
        ListSelectMemberActivity list = open(ListSelectMemberActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.lv_member);
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.btn_open).performClick();
        return app.runUntilOnTop(MemberMainActivity.class);
    }

    /** The items of a pull-to-refresh list, without its header. */
    private static android.widget.ListAdapter items(ListView lv) {
        // Only a header-wrapping adapter is unwrapped; any other adapter is returned as is.
        android.widget.ListAdapter a = lv.getAdapter();
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The item count of the index-th pull-to-refresh list under the view, -1 while it is not there. */
    private static int countIn(View root, int index) {
        java.util.List<PullToRefreshListView> found = new java.util.ArrayList<PullToRefreshListView>();
        collect(root, found);
        // -1 while fewer lists exist or the adapter is null; e.g. with one list found, index 1
        // gives -1.
        return found.size() <= index || items(found.get(index).getRefreshableView()) == null ? -1
                : items(found.get(index).getRefreshableView()).getCount();
    }

    /** The list of the index-th pull-to-refresh list under the view. */
    private static ListView listOf(View root, int index) {
        java.util.List<PullToRefreshListView> found = new java.util.ArrayList<PullToRefreshListView>();
        collect(root, found);
        // Throws when fewer lists exist, so callers wait for them first, for example with countIn.
        return found.get(index).getRefreshableView();
    }

    private static void collect(View v, java.util.List<PullToRefreshListView> found) {
        // Depth-first, stopping at each pull-to-refresh list, so lists nested inside one are not
        // collected, and tree order defines the index.
        if (v instanceof PullToRefreshListView) {
            found.add((PullToRefreshListView) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    private static String names(Adapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every item must be a MemberInfo, or the cast fails.
            sb.append(i == 0 ? "" : ",").append(((MemberResponseVO.MemberInfo) adapter.getItem(i)).getName());
        }
        return sb.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void untilServed(final String request) throws Exception {
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return app.server.log.contains(request);
            }
        }, 10000);
        // Settling after the request is logged lets its response be handled before the caller
        // asserts.
        app.settle();
    }

    private void untilToast(final String message) throws Exception {
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // Only the latest toast is compared, so the condition fails once a newer toast
                // replaces the expected one.
                return message.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
    }
}
