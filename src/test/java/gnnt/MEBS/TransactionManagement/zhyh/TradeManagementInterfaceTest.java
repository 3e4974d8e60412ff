/*
 * Drives the trade tab of the module through the TradeManagementInterface singleton under
 * Robolectric, with a StubServer that has the trade, bank and sale servlets installed answering
 * the module's requests. Most tests first seed the module with initNoPhone (or init), then open
 * Host, whose onCreate adds the fragment that gotoTradeManagementView returns, then type and click
 * through the screens. Network answers come back on worker threads, so waitUntil keeps pumping the
 * main looper until the expected screen or value shows up. The tests share process-wide state: the
 * MemoryData, FragmentsManager, TradeManagementInterface and DialogControl singletons, the static
 * sessions and boundLists maps of TradeServlets, and the app's SharedPreferences. setUp and
 * tearDown reset part of it, and initNoPhone must run before openTradeTab because Host builds its
 * fragment from the already-initialised interface.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.WebJumpTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.NoticeShowReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.NoticeShowRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MarketSearchActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MoreAcctBindActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MyAssetActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NormalWebActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NotifyActivity;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.DialogControl;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.AppointTradeLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.NoticeDialogFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.SelectTradesLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainAddTradeFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradePwdFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.BankInterfaceM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ClickSpace;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITraderManagerEmpty;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.outInFund.FrameOutInFundFragment;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.tools.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BankServlets;
import stubserver.SaleServlets;
import stubserver.StubServer;
import stubserver.TradeServlets;

/**
 * The trade tab as the app reaches it through TradeManagementInterface (initNoPhone, gotoTradeManagementView),
 * against the trade stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeManagementInterfaceTest {
    /**
     * Built fresh in setUp and stopped in tearDown; its base() and url() addresses are what
     * initNoPhone hands the module, so each test talks only to the servlets installed on it.
     */
    private StubServer server;
    /**
     * Passed to init and initNoPhone as the module's framework; tests read its tradeTabSelected
     * count to see how many times an action asked the app to switch to the trade tab, for example
     * 1 after the first quote buy and 3 after the web jump.
     */
    private final FakeFramework framework = new FakeFramework();
    /**
     * Every activity a test builds is added here so that tearDown can pause, stop and destroy it;
     * tests that simulate a restart remove index 0 themselves and destroy it, so tearDown does not
     * destroy it a second time.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    /** Hosts the trade tab like the framework's main activity: back goes to the I_Fragment first. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // The container id the trade fragment is added into; Quote uses the same id so that a
            // quick-trade frame can be added there.
            content.setId(android.R.id.custom);
            setContentView(content);
            // commitNow attaches the fragment synchronously, so once setup() returns top() already
            // sees the first trade screen and its view; the tag is the fragment's name in this
            // manager.
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom,
                    TradeManagementInterface.getInstance().gotoTradeManagementView(), "trade_tag").commitNow();
        }

        @Override
        public void onBackPressed() {
            // The first I_Fragment whose onBackPressed returns true consumes the press and the
            // loop stops; only when none does is the activity's default back handling run, which
            // finishes the host. The password-page test relies on this to get back to the main
            // page.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof I_Fragment && ((I_Fragment) f).onBackPressed()) {
                    return;
                }
            }
            super.onBackPressed();
        }
    }

    @Before
    public void setUp() throws Exception {
        // what the app's start does before any module runs
        Path.init(RuntimeEnvironment.getApplication());
        // Path and the image loader must be initialised before any module code runs, because the
        // screens load logos through GnntImageLoader.
        GnntImageLoader.getInstance().init(RuntimeEnvironment.getApplication());
        server = new StubServer();
        TradeServlets.install(server);
        BankServlets.install(server);
        SaleServlets.install(server);
        // lastClickTime is a static field, so a value left over from one test would carry into the
        // next; it is set by reflection to a negative time before each test so that the first
        // click of a test is not swallowed.
        Field last = ClickSpace.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -100000L);
    }

    /**
     * The order matters: activities are torn down first, then the interface singleton drops its
     * state so the next initNoPhone starts from scratch, the global dialog is cleared so a dialog
     * left by this test cannot satisfy the next test's wait, and the server stops last.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        TradeManagementInterface.getInstance().onDestroy();
        DialogControl.setGlobalDialog(null);
        server.stop();
    }

    /** What the framework's main activity hands over: the first market and its trade modes from custommarket. */
    private void initNoPhone() {
        NoPhoneTradeManagerVO vo = new NoPhoneTradeManagerVO();
        // Market 9001 is the id savedAccount and boundAccount use, and the prefix of the
        // "9001_9001_" keys the tests look records up by.
        vo.setMarketId("9001");
        vo.setMarketNm("测试市场");
        vo.setLogo("/logo/9001.png");
        vo.setSupportM6(true);
        vo.setFileServerURL(server.base());
        vo.setZyhFrontMachineURL(server.url(TradeServlets.ZYH_PATH));
        vo.setZhyhFrontMachineURL(server.url(TradeServlets.ZHYH_PATH));
        vo.setPwdForgetURl(server.url(TradeServlets.PWD_FORGET_PATH));
        List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> modes = new ArrayList<NoPhoneTradeManagerVO.NoPhoneTradeModeVO>();
        List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> urls = new ArrayList<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO>();
        // Each row holds a trade mode id, a module id and a name; mode "10" with module "21" is
        // the one quoteBuy and the web jump target, and mode "6" is the one the bank panel belongs
        // to.
        String[][] seed = { { "10", "21", "产品销售" }, { "6", "25", "交收管理" } };
        for (String[] m : seed) {
            // NoPhoneTradeModeVO and NoPhoneTradeModeUrlVO are inner classes, so each one needs an
            // outer instance; a throwaway NoPhoneTradeManagerVO is created just for that.
            NoPhoneTradeManagerVO.NoPhoneTradeModeVO mode = new NoPhoneTradeManagerVO().new NoPhoneTradeModeVO();
            mode.setTradeModeId(m[0]);
            mode.setModuleId(m[1]);
            mode.setName(m[2]);
            modes.add(mode);
            NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO url = new NoPhoneTradeManagerVO().new NoPhoneTradeModeUrlVO();
            url.setTradeModeId(m[0]);
            url.setTradeName(m[2]);
            // The address of each mode comes from the server and the mode id, so every mode's
            // requests reach this test's server.
            url.setTradeUrl(TradeServlets.modeUrl(server, m[0]));
            url.setTradeType("1");
            urls.add(url);
        }
        vo.setNoPhoneTradeModeVOs(modes);
        vo.setNoPhoneTradeModeUrlVOs(urls);
        TradeManagementInterface.getInstance().initNoPhone(framework, vo);
    }

    private Host openTradeTab() {
        // setup() runs create, start and resume; the controller is recorded so tearDown can finish
        // the activity, and idle() then runs whatever the fragments posted while starting.
        ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    private static void idle() {
        // Runs every task that is due on the paused main looper right now; it does not wait for
        // worker threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on worker threads). */
    private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // At most 1500 rounds with a 20 ms sleep, about 30 seconds plus the time spent in idle();
        // the sleep gives the worker threads time to deliver their answers, which the next idle()
        // then runs on the main thread.
        for (int i = 0; i < 1500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** A click after the double-click guard's pause. */
    private static void click(View v) {
        // Robolectric's clock does not move by itself, so it is advanced by one second before
        // every click; two clicks in a row would otherwise look like a double click to the guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.performClick();
        idle();
    }

    private static Fragment top() {
        // The fragment the module's FragmentsManager holds as current; the tests treat it as the
        // screen on show.
        return FragmentsManager.getInstance().getFragment();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private Callable<Boolean> mainShown() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view is checked too, because the fragment can already be current while its
                // view is not yet created.
                return top() instanceof TradeMainFragment && top().getView() != null;
            }
        };
    }

    private void loginThroughForm(String trader, String pwd) {
        // Works on whichever form is current; both TradeLoginFragment and
        // TradeMainAddTradeFragment are filled in through the same view ids.
        View v = top().getView();
        type(v, R.id.t_acct_edit, trader);
        type(v, R.id.tm_edt_trade_pwd, pwd);
        // the user typed the password last (Robolectric keeps the activity's focus apart from the views')
        shadowOf(top().getActivity()).setCurrentFocus(v.findViewById(R.id.tm_edt_trade_pwd));
        click(v.findViewById(R.id.tm_btn_login));
    }

    /** A record as an earlier login of this app saved it. */
    private void savedAccount(Host context, String trader, String pwd) {
        // Writes both the bind record and the login-order entry that the select screen reads, the
        // same two writes the module makes after an earlier login.
        TradeMangerVO vo = new TradeMangerVO();
        vo.setMarketId("9001");
        vo.setMarketNm("测试市场");
        vo.setTrade(trader);
        vo.setTradePwd(pwd);
        vo.setSupportM6(true);
        TradeLoginUtil.updateLocalBindRecord(context, vo);
        TradeUtils.tradesInsertPXHSharedPreferences(context, vo.getTradeUniqueTag(), "trade_login_local_encode");
    }

    /** A binding as the protect-password screen stores it. */
    private void boundAccount(Host context, String trader, String pwd, String protectPwd) {
        // The record must already exist under "9001_9001_" plus the trader code, so savedAccount
        // has to run first for the same trader; otherwise the query returns null and setTradePwd
        // throws.
        TradeMangerVO vo = TradeUtils.tradesQuerySharedPreferences(context, "9001_9001_" + trader, "trade_login_local_encode");
        // The binding keeps "trader,password" encrypted with the protect password as the DES key;
        // for T001 with 1357 that is "T001,111111", which the bind test decodes back.
        vo.setTradePwd(DES.encode(trader + "," + pwd, protectPwd));
        TradeUtils.tradesInsertSharedPreferences(context, vo, "trade_bind_local");
    }

    private static ListView list(int id) {
        return (ListView) top().getView().findViewById(id);
    }

    private static String alertMessage() {
        // String.valueOf turns a missing message into the text "null" instead of throwing, so the
        // assertion still reports what it got.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T shownDialog(Class<T> type) {
        // Looks through the module's own FragmentManager held by MemoryData and returns the first
        // fragment of the given type whose dialog is on show; null when none is, which the
        // wrong-password loop asserts against on each try.
        for (Fragment f : MemoryData.getInstance().getTradeFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (T) f;
            }
        }
        return null;
    }

    /**
     * A wrong password must log nobody in and show the server's message; the right one must open
     * the main page with the server's session, the trader's name from the server and a single
     * saved record.
     */
    @Test
    public void logsInToTheMarketsTradingAccountAndAWrongPasswordGetsTheServersMessage() throws Exception {
        initNoPhone();
        openTradeTab();
        assertTrue(top() instanceof TradeLoginFragment);

        loginThroughForm("T001", "999999");
        // A ProgressDialog is also an AlertDialog and is shown while the request runs, so the wait
        // skips it and ends only on the failure dialog.
        waitUntil("the failure dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null
                        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog);
            }
        });
        assertEquals("交易员代码或密码错误", alertMessage());
        assertTrue(MemoryData.getInstance().getLoginTradesMap().isEmpty());
        // No session on the server side for T001 either.
        assertNull(TradeServlets.sessions.get("T001"));

        // The same form stays on screen after the failure dialog, so the retry reuses it.
        loginThroughForm("T001", "111111");
        waitUntil("the trade main page", mainShown());
        TradeMangerExtVO ext = MemoryData.getInstance().getLoginTradesMap().get("9001_9001_T001");
        assertEquals(TradeServlets.sessions.get("T001").toString(), ext.getSessonId());
        assertEquals("张三", ext.getLoginProtocolReturnTraderNm());
        assertEquals("T001", ((TextView) top().getView().findViewById(R.id.tm_tv_bind_trade)).getText().toString());
        // One record with loginPX 0 after the first successful login.
        List<TradeMangerVO> saved = TradeUtils.tradesQuerySharedPreferences2(top().getActivity(), "trade_login_local_encode");
        assertEquals(1, saved.size());
        assertEquals(0, saved.get(0).getLoginPX());
    }

    /**
     * With saved accounts the tab opens on the select screen; choosing T002 opens its quick login,
     * and after logging in the record list still holds two entries rather than gaining a
     * duplicate.
     */
    @Test
    public void savedAccountsListOpensAQuickLoginAndReloggingAKnownAccountKeepsItsRecord() throws Exception {
        initNoPhone();
        Host host = openTradeTab();
        savedAccount(host, "T001", "111111");
        savedAccount(host, "T002", "222222");
        // Destroying the host and opening a new one makes the tab read the records savedAccount
        // just wrote.
        controllers.remove(0).pause().stop().destroy();
        openTradeTab();

        assertTrue(top() instanceof SelectTradesLoginFragment);
        ListView saved = list(R.id.t_select_trades_nobind);
        assertEquals(2, saved.getAdapter().getCount());
        // The list keeps the order the records were saved in: T001 at index 0, T002 at index 1.
        assertEquals("T002", ((TradeMangerVO) saved.getAdapter().getItem(1)).getTrade());

        // getView builds the row, and clicking it runs the row's click handler.
        click(saved.getAdapter().getView(1, null, saved));
        assertTrue(top() instanceof AppointTradeLoginFragment);
        View form = top().getView();
        assertEquals("T002", ((TextView) form.findViewById(R.id.tm_tv_trade_code)).getText().toString());
        type(form, R.id.tm_edt_bind_trade_pwd, "222222");
        click(form.findViewById(R.id.tm_btn_more_trade_bind_login));
        waitUntil("the trade main page", mainShown());

        assertNotNull(TradeServlets.sessions.get("T002"));
        List<TradeMangerVO> records = TradeUtils.tradesQuerySharedPreferences2(top().getActivity(), "trade_login_local_encode");
        assertEquals(2, records.size());
        assertEquals("T002", records.get(1).getTrade());
        // The relogged record keeps its place at index 1 and its loginPX goes from 0 to 1.
        assertEquals(1, records.get(1).getLoginPX());
    }

    /**
     * Saved accounts exist only for 9001, so once 9002 is the chosen market the tab must show the
     * plain login form instead of the select screen.
     */
    @Test
    public void aChosenMarketWithoutSavedAccountsOpensTheLoginFormThoughAnotherMarketHasSome() throws Exception {
        initNoPhone();
        Host host = openTradeTab();
        savedAccount(host, "T001", "111111");
        controllers.remove(0).pause().stop().destroy();
        // The chosen market is registered in MemoryData and then selected by id, the two steps the
        // tab reads when it picks its first screen.
        MarketVO chosen = new MarketVO();
        chosen.setMarketId("9002");
        MemoryData.getInstance().addMarketMap(chosen);
        MemoryData.getInstance().setQfMarketID("9002");
        openTradeTab();

        assertTrue(top() instanceof TradeLoginFragment);
    }

    /**
     * Binding sets a protect password over both saved accounts, stores each password encrypted
     * with it and sends the bound list to the server; after a restart a bound account logs in only
     * once the protect password is entered.
     */
    @Test
    public void bindsAccountsUnderAProtectPasswordAndLogsInABoundAccountWithIt() throws Exception {
        initNoPhone();
        Host host = openTradeTab();
        savedAccount(host, "T001", "111111");
        savedAccount(host, "T002", "222222");

        // The binding page is built directly, not started from the tab; it reads the records
        // savedAccount wrote.
        ActivityController<MoreAcctBindActivity> bind = Robolectric.buildActivity(MoreAcctBindActivity.class).setup();
        controllers.add(bind);
        click(bind.get().findViewById(R.id.tm_btn_more_acct_start_open));
        // The protect-password fields are looked up on the decor view because they are not under
        // the activity's content view.
        type(bind.get().getWindow().getDecorView(), R.id.tm_edt_protect_pwd, "1357");
        type(bind.get().getWindow().getDecorView(), R.id.tm_edt_protect_pwd_confirm, "1357");
        click(bind.get().findViewById(R.id.tm_btn_protect_pwd_confirm));
        assertEquals(MoreAcctBindActivity.RESULT_BIND_SUCCESS, shadowOf(bind.get()).getResultCode());
        TradeMangerVO stored = TradeUtils.tradesQuerySharedPreferences(host, "9001_9001_T001", "trade_bind_local");
        assertEquals("T001,111111", DES.decode(stored.getTradePwd(), "1357"));
        // The bound list reaches the server on a worker thread, so the wait polls until it holds
        // both accounts in save order.
        waitUntil("the bindings on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "9001,T001;9001,T002;".equals(TradeServlets.boundLists.get(""));
            }
        });

        // the app starts again: the protect password is asked for before a bound account logs in
        controllers.remove(0).pause().stop().destroy();
        // The singleton's state is dropped and initNoPhone runs again, which is what a fresh app
        // start does.
        TradeManagementInterface.getInstance().onDestroy();
        initNoPhone();
        openTradeTab();
        ListView bound = list(R.id.t_select_trades_bind);
        assertEquals(2, bound.getAdapter().getCount());
        click(bound.getAdapter().getView(0, null, bound));
        // Tapping a bound account opens the protect-password dialog in the module's
        // FragmentManager before anything is sent.
        DialogFragment pin = shownDialog(
                gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.BindTradeLoginInputPwdFragment.class);
        type(pin.getView(), R.id.tm_edt_protect_pwd, "1357");
        click(pin.getView().findViewById(R.id.tm_btn_protect_pwd_confirm));
        waitUntil("the trade main page", mainShown());
        // The entered protect password is kept in MemoryData after a successful bound login.
        assertEquals("1357", MemoryData.getInstance().getProtectPwd());
        assertEquals(TradeServlets.sessions.get("T001").toString(),
                MemoryData.getInstance().getLoginTradesMap().get("9001_9001_T001").getSessonId());
    }

    /**
     * Each wrong protect password is counted and the toast shows how many tries remain; the tenth
     * wrong one removes every binding but keeps the saved accounts.
     */
    @Test
    public void wrongProtectPasswordsAreCountedAndTheTenthUnbindsAll() throws Exception {
        initNoPhone();
        Host host = openTradeTab();
        savedAccount(host, "T001", "111111");
        savedAccount(host, "T002", "222222");
        // Both accounts are bound under 1357, and the loop below always types 2468.
        boundAccount(host, "T001", "111111", "1357");
        boundAccount(host, "T002", "222222", "1357");
        controllers.remove(0).pause().stop().destroy();
        openTradeTab();

        ListView bound = list(R.id.t_select_trades_bind);
        click(bound.getAdapter().getView(0, null, bound));
        // The dialog is expected to be shown again after each wrong try, so it is fetched anew
        // every round.
        for (int i = 1; i <= 10; i++) {
            DialogFragment pin = shownDialog(
                    gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.BindTradeLoginInputPwdFragment.class);
            assertNotNull("dialog for try " + i, pin);
            type(pin.getView(), R.id.tm_edt_protect_pwd, "2468");
            click(pin.getView().findViewById(R.id.tm_btn_protect_pwd_confirm));
            if (i < 10) {
                // The remaining count is 10 minus the tries made: try 1 leaves 9 and try 9 leaves
                // 1.
                assertEquals("保护密码有误，还可以输入" + (10 - i) + "次", ShadowToast.getTextOfLatestToast());
            }
        }
        // After the tenth try the bindings are gone from storage and from the bound list, both
        // accounts are back in the unbound list, and nobody is logged in.
        assertEquals("保护密码错误次数过多，已解除所有绑定", ShadowToast.getTextOfLatestToast());
        assertTrue(TradeUtils.tradesQuerySharedPreferences2(host, "trade_bind_local").isEmpty());
        assertEquals(0, list(R.id.t_select_trades_bind).getAdapter().getCount());
        assertEquals(2, list(R.id.t_select_trades_nobind).getAdapter().getCount());
        assertTrue(MemoryData.getInstance().getLoginTradesMap().isEmpty());
    }

    /**
     * Unbinding removes one binding locally and on the server; deleting a saved account removes
     * its record entirely.
     */
    @Test
    public void unbindsABoundAccountAndDeletesASavedOne() throws Exception {
        initNoPhone();
        Host host = openTradeTab();
        for (String[] t : new String[][] { { "T001", "111111" }, { "T002", "222222" }, { "T003", "333333" } }) {
            savedAccount(host, t[0], t[1]);
            boundAccount(host, t[0], t[1], "1357");
        }
        controllers.remove(0).pause().stop().destroy();
        openTradeTab();

        ListView bound = list(R.id.t_select_trades_bind);
        // The unbind control sits inside the row, so the click goes to that child view and not to
        // the row.
        click(bound.getAdapter().getView(0, null, bound).findViewById(R.id.tm_tv_bind_unwrap));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(TradeUtils.tradesQuerySharedPreferences(host, "9001_9001_T001", "trade_bind_local"));
        // Of three bound accounts two remain, and the server's bound list is sent again without
        // T001.
        assertEquals(2, bound.getAdapter().getCount());
        waitUntil("the new bindings on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "9001,T002;9001,T003;".equals(TradeServlets.boundLists.get(""));
            }
        });

        // The unbound list holds only T001, the one account just unbound, which is why deleting it
        // leaves the list empty.
        ListView saved = list(R.id.t_select_trades_nobind);
        assertEquals("T001", ((TradeMangerVO) saved.getAdapter().getItem(0)).getTrade());
        click(saved.getAdapter().getView(0, null, saved).findViewById(R.id.tm_tv_nobind_delete));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, saved.getAdapter().getCount());
        // Deleting also removes the saved login record, not just the row.
        assertNull(TradeUtils.tradesQuerySharedPreferences(host, "9001_9001_T001", "trade_login_local_encode"));
    }

    /**
     * Typing into the market field shows matches in a popup and picking one fills in the field and
     * shows the logo; the search icon opens MarketSearchActivity, whose pick is returned as its
     * result.
     */
    @Test
    public void marketSearchOnTheLoginScreen() throws Exception {
        // init takes the market list instead of a single market, so this test does not use
        // initNoPhone.
        TradeManagerVO vo = new TradeManagerVO();
        vo.setLogonSessionID("0");
        vo.setUserID("u1");
        ArrayList<TradeManagerVO.IMarketInfo> markets = new ArrayList<TradeManagerVO.IMarketInfo>();
        String[][] seed = { { "9001", "测试市场" }, { "9002", "长江交易中心" }, { "9003", "东方商品市场" } };
        for (String[] m : seed) {
            TradeManagerVO.IMarketInfo info = new TradeManagerVO.IMarketInfo();
            info.setMarketID(Integer.parseInt(m[0]));
            info.setMarketName(m[1]);
            info.setSupportM6("Y");
            markets.add(info);
        }
        vo.setMarketList(markets);
        TradeManagementInterface.getInstance().init(framework, vo);
        Host host = openTradeTab();
        TradeLoginFragment login = (TradeLoginFragment) top();

        ((EditText) login.getView().findViewById(R.id.tm_market_search_input)).setText("cj");
        // The popup appears on the looper after the text change, hence the idle before reading it.
        idle();
        PopupWindow popup = shadowOf(host.getApplication()).getLatestPopupWindow();
        ListView found = (ListView) popup.getContentView().findViewById(R.id.t_market_search_list);
        assertEquals(1, found.getAdapter().getCount());
        // Of the three markets only one matches the typed text, and picking it fills in its name.
        found.performItemClick(null, 0, 0);
        idle();
        assertEquals("长江交易中心", ((EditText) login.getView().findViewById(R.id.tm_market_search_input)).getText().toString());
        assertEquals(View.VISIBLE, login.getView().findViewById(R.id.tm_iv_market_logo).getVisibility());

        // The search page is started for a result; the test builds it from that intent and checks
        // the result it would return.
        click(login.getView().findViewById(R.id.tm_iv_market_search_logo));
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<MarketSearchActivity> search = Robolectric.buildActivity(MarketSearchActivity.class, started).setup();
        ((EditText) search.get().findViewById(R.id.t_market_search_edit)).setText("dfsp");
        ListView result = (ListView) search.get().findViewById(R.id.t_market_search_list);
        assertEquals(1, result.getAdapter().getCount());
        result.performItemClick(null, 0, 0);
        // The chosen market comes back as a serialized MarketVO under Constants.selectedMarket
        // together with the selected-market result code.
        assertEquals(Constants.selectedMarketresultCode, shadowOf(search.get()).getResultCode());
        assertEquals("9003", ((MarketVO) shadowOf(search.get()).getResultIntent()
                .getSerializableExtra(Constants.selectedMarket)).getMarketId());
    }

    /**
     * The forgot-password link opens NormalWebActivity on the address initNoPhone gave; a JS
     * prompt carrying a close action makes that page finish.
     */
    @Test
    public void forgotPasswordOpensThePageWhoseCloseActionClosesIt() throws Exception {
        initNoPhone();
        Host host = openTradeTab();
        click(top().getView().findViewById(R.id.tv_pwd_forget));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(NormalWebActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<NormalWebActivity> web = Robolectric.buildActivity(NormalWebActivity.class, started).setup();
        controllers.add(web);
        WebView webView = (WebView) web.get().findViewById(R.id.web_view);
        assertEquals(server.url(TradeServlets.PWD_FORGET_PATH), shadowOf(webView).getLastLoadedUrl());
        // The receiver does nothing, because only the web chrome client's handling of the prompt
        // is under test.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        });
        // Calls the page's chrome client directly with a JSON message, as the page's script would
        // through prompt().
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, server.url(TradeServlets.PWD_FORGET_PATH),
                "{\"action\":\"close\",\"sid\":\"1\"}", "", result);
        idle();
        assertTrue(web.get().isFinishing());
    }

    /**
     * After login the trader's notice is shown in a dialog; its detail button opens the notice
     * page and marks it read on the server, after which the dialog is gone.
     */
    @Test
    public void showsTheTradersNoticeAndItsDetailMarksItRead() throws Exception {
        initNoPhone();
        Host host = openTradeTab();
        loginThroughForm("T001", "111111");
        waitUntil("the trade main page", mainShown());
        final TradeMainFragment main = (TradeMainFragment) top();
        // The notice request runs after the main page appears, so the wait polls the main
        // fragment's child manager for the dialog's tag.
        waitUntil("the notice dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getChildFragmentManager().findFragmentByTag("NoticeDialogFragment") != null;
            }
        });
        NoticeDialogFragment notice = (NoticeDialogFragment) main.getChildFragmentManager().findFragmentByTag("NoticeDialogFragment");
        assertEquals("系统维护公告", ((TextView) notice.getView().findViewById(R.id.tv_title)).getText().toString());

        notice.getView().findViewById(R.id.btn_detail).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        // The detail page gets the notice's address in the "url" extra.
        assertEquals(server.url("/notice/detail/723.html"), detail.getStringExtra("url"));
        // Read state is checked by asking the server directly with T001's session: a zero return
        // code with no notice id means nothing unread is left.
        waitUntil("the notice marked read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                NoticeShowReqVO req = new NoticeShowReqVO();
                req.setUserID("T001");
                req.setSessionID(TradeServlets.sessions.get("T001").toString());
                NoticeShowRepVO rep = (NoticeShowRepVO) new HTTPCommunicate(server.url(TradeServlets.MSV_PATH)).getResponseVO(req);
                return rep.getResult().getRetCode() == 0 && rep.getResult().getNoticeID() == null;
            }
        });
        assertFalse(notice.isAdded());
    }

    /**
     * Decoding gives the text back only with the key used to encode; a longer key, an empty key, a
     * one-character key, a null key or text that is not a cipher all give null.
     */
    @Test
    public void desWithAWrongKeyGivesNull() {
        String cipher = DES.encode("T001,密码111111", "1357");
        assertEquals("T001,密码111111", DES.decode(cipher, "1357"));
        for (String key : new String[] { "2468", "13570", "", "1" }) {
            assertNull(key, DES.decode(cipher, key));
        }
        // A null key gives null rather than throwing.
        assertNull(DES.decode(cipher, null));
        assertNull(DES.decode("not-a-cipher", "1357"));
        // salted: the same password stored twice does not give the same text
        assertFalse(cipher.equals(DES.encode("T001,密码111111", "1357")));
    }

    // ---- the trade main page ----

    /** Hosts a quote page's quick-trade frame like the quote detail page. */
    public static class Quote extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // Same container id as Host, so a quick-trade frame can be added into it.
            content.setId(android.R.id.custom);
            setContentView(content);
        }
    }

    /**
     * Opens the tab with initNoPhone and logs in through the form, returning once the main page's
     * view exists.
     */
    private TradeMainFragment loginToMain(String trader, String pwd) throws Exception {
        initNoPhone();
        openTradeTab();
        loginThroughForm(trader, pwd);
        waitUntil("the trade main page", mainShown());
        return (TradeMainFragment) top();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A condition for waitUntil that holds once the TextView with the given id shows exactly the
     * given text.
     */
    private Callable<Boolean> textIs(final View root, final int id, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(text(root, id));
            }
        };
    }

    /** A buy of commodity C001 in the sale mode of the market, as a quote page asks for it. */
    private static TradeVO quoteBuy(FragmentActivity quotePage) {
        // Mode "10" and market 9001 match the sale mode seeded by initNoPhone; the activity is
        // handed over so that the module can close the quote page, which quoteClosed checks.
        TradeVO vo = new TradeVO();
        vo.setMode("10");
        vo.setMarketId("9001");
        vo.setHqMarketId("1");
        vo.setCommodityId("C001");
        vo.setBuyOrSell(1);
        vo.activity = quotePage;
        return vo;
    }

    /** The sale mode's trade view; the trade main page itself while the sale manager is an empty implementation. */
    private static Class<?> saleTradeView() {
        // A blank IssueTradeVO is enough to ask a fresh manager what kind of view it returns; null
        // means there is no sale view to expect.
        Fragment view = new TradeModeManagerM6().saleManager().gotoTradeViewByTradeVO(new IssueTradeVO());
        return view == null ? TradeMainFragment.class : view.getClass();
    }

    /**
     * Counts the exact entries in the server's log; the entries read like "path action", for
     * example a bank path followed by " logoff".
     */
    private int logged(String entry) {
        int n = 0;
        for (String e : server.log) {
            n += e.equals(entry) ? 1 : 0;
        }
        return n;
    }

    /**
     * The funds panel shows the trader's equity and profit figures from the server; the bank panel
     * is visible and signed, the sale panel follows whether its manager is an empty
     * implementation, and the issue panel stays hidden in this setup.
     */
    @Test
    public void mainPageShowsThePanelsOfTheModesWithRealManagersAndTheTradersFunds() throws Exception {
        final TradeMainFragment main = loginToMain("T001", "111111");
        View v = main.getView();
        // The funds arrive after the page is on show, so the wait is for the equity text; the two
        // figures below are read once it is there.
        waitUntil("the funds", textIs(v, R.id.t_dqqy_text, "12500.50"));
        assertEquals("-20.00", text(v, R.id.t_zyk_text));
        assertEquals("-5.00%", text(v, R.id.tm_tv_ykbl));

        assertEquals(View.VISIBLE, v.findViewById(R.id.tm_tv_bankinterface_fragment).getVisibility());
        BankInterfaceM6Fragment bank = (BankInterfaceM6Fragment) main.getChildFragmentManager()
                .findFragmentByTag("BankInterfaceM6Fragment");
        assertEquals(View.VISIBLE, bank.getView().findViewById(R.id.tm_tv_bank_sign).getVisibility());
        // The expected visibility of the sale panel is derived the same way the page decides it,
        // so the test holds whether or not a real sale manager is present.
        boolean saleJoined = !(new TradeModeManagerM6().saleManager() instanceof ITraderManagerEmpty);
        assertEquals(saleJoined ? View.VISIBLE : View.GONE, v.findViewById(R.id.tm_tv_sale_fragment).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tm_tv_issue_fragment).getVisibility());
    }

    /**
     * With nobody logged in, the assets page offers a login that switches to the trade tab and
     * closes itself; after a login it lists that trader's funds.
     */
    @Test
    public void myAssetsPageListsTheLoggedInTradersFundsOrLeadsToTheTradeLogin() throws Exception {
        initNoPhone();
        Host host = openTradeTab();
        // gotoMyFundView starts MyAssetActivity from the host, so the test builds the page from
        // the started intent.
        assertTrue(TradeManagementInterface.getInstance().gotoMyFundView(host));
        MyAssetActivity empty = Robolectric.buildActivity(MyAssetActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.t_my_asset_no_trader).getVisibility());
        // The login button selects the trade tab once and finishes the page.
        click(empty.findViewById(R.id.tm_btn_my_asset_login));
        assertEquals(1, framework.tradeTabSelected);
        assertTrue(empty.isFinishing());

        // The host's tab is still on its login form, so the login goes through it.
        loginThroughForm("T001", "111111");
        waitUntil("the trade main page", mainShown());
        TradeManagementInterface.getInstance().gotoMyFundView(host);
        MyAssetActivity assets = Robolectric.buildActivity(MyAssetActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        final ListView list = (ListView) assets.findViewById(R.id.t_my_asset_list);
        waitUntil("the funds row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "12500.50".equals(text(list.getAdapter().getView(0, null, list), R.id.t_dqqy_text));
            }
        });
        View row = list.getAdapter().getView(0, null, list);
        // One logged-in trader gives one row, with T001's code and its profit ratio.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("T001", text(row, R.id.tm_tv_bind_trade));
        assertEquals("-5.00%", text(row, R.id.tm_tv_ykbl));
    }

    /**
     * Messages queued on the server before login become one notification per title; the
     * notification shows the first message of its title and opens NotifyActivity listing every
     * message of that title.
     */
    @Test
    public void queuedMessagesBecomeOneNotificationPerTitleThatOpensTheMessages() throws Exception {
        TradeServlets.queueMessage("T001", "成交通知", "买入C001成交10件");
        TradeServlets.queueMessage("T001", "资金变动", "入金500.00元");
        // Two of the three messages share a title, so two notifications are expected.
        TradeServlets.queueMessage("T001", "成交通知", "卖出C002成交5件");
        loginToMain("T001", "111111");
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the notifications", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(nm).getAllNotifications().size() == 2;
            }
        });
        Notification deal = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("成交通知".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                deal = n;
            }
        }
        // For the shared title the first queued message is the one shown.
        assertEquals("买入C001成交10件", deal.extras.getString(Notification.EXTRA_TEXT));

        // The notification's pending intent is resolved to the intent it was built from and used
        // to open the messages page.
        Intent open = shadowOf(deal.contentIntent).getSavedIntent();
        NotifyActivity page = Robolectric.buildActivity(NotifyActivity.class, open).setup().get();
        assertEquals("成交通知", text(page.getWindow().getDecorView(), R.id.tv_title));
        ListView messages = (ListView) page.findViewById(R.id.t_notify_list);
        assertEquals(2, messages.getAdapter().getCount());
        // Both messages of the title are listed in queue order, so the sell message is at index 1.
        assertEquals("卖出C002成交5件", messages.getAdapter().getItem(1));
    }

    /**
     * When the server no longer knows the session, coming back to the tab brings up the global
     * dialog asking to log in again.
     */
    @Test
    public void anExpiredSessionBringsTheReloginDialog() throws Exception {
        final TradeMainFragment main = loginToMain("T001", "111111");
        // The notice dialog's appearance is used as the sign that the main page's startup requests
        // have been answered.
        waitUntil("the notice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getChildFragmentManager().findFragmentByTag("NoticeDialogFragment") != null;
            }
        });
        // the app comes back to the trade tab after the session has expired on the server
        controllers.remove(0).pause().stop().destroy();
        // Removing the session on the server is what makes it expire there; the app still holds
        // it.
        TradeServlets.sessions.remove("T001");
        openTradeTab();
        waitUntil("the re-login dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DialogControl.getGlobalDialog() != null;
            }
        });
        AlertDialog dialog = (AlertDialog) DialogControl.getGlobalDialog();
        // The message names the account and the positive button offers to log in again.
        assertEquals("账号T001\r\n会话已失效，请重新登录", String.valueOf(shadowOf(dialog).getMessage()));
        assertEquals("重新登录", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /**
     * Adds a second account from the main page, switches back to the first, opens password change
     * and returns, then exits, which logs both accounts off the sale and bank modes and goes back
     * to the select screen.
     */
    @Test
    public void addsAndSwitchesAccountsOpensPasswordChangeAndExitLogsOffEveryMode() throws Exception {
        final TradeMainFragment main = loginToMain("T001", "111111");
        // the switch icon is hidden for a single market; its handler is what a tap runs
        click(main.getView().findViewById(R.id.tm_iv_trade_login_logo));
        // The switch popup offers a button to add another account, which opens the add form in the
        // tab.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.tm_btn_add_new_trade));
        assertTrue(top() instanceof TradeMainAddTradeFragment);
        loginThroughForm("T002", "222222");
        waitUntil("the added account shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return top() == main && "T002".equals(text(main.getView(), R.id.tm_tv_bind_trade));
            }
        });

        click(main.getView().findViewById(R.id.tm_iv_trade_login_logo));
        ListView accounts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.t_multi_acct_list);
        // The popup lists both logged-in accounts in login order, so T001 is at index 0.
        assertEquals(2, accounts.getAdapter().getCount());
        assertEquals("T001", ((TradeMangerVO) accounts.getAdapter().getItem(0)).getTrade());
        accounts.performItemClick(null, 0, 0);
        idle();
        assertEquals("T001", text(main.getView(), R.id.tm_tv_bind_trade));

        // The password-change page loads the address initNoPhone gave as the forgot-password
        // address.
        click(main.getView().findViewById(R.id.tm_tv_change_Trade_pwd));
        assertTrue(top() instanceof TradePwdFragment);
        assertEquals(server.url(TradeServlets.PWD_FORGET_PATH),
                shadowOf((WebView) top().getView().findViewById(R.id.web_view)).getLastLoadedUrl());
        // Back goes through Host.onBackPressed, which lets the page return to the main page.
        top().getActivity().onBackPressed();
        idle();
        assertTrue(top() == main);

        // Confirming the exit dialog logs off every account; the wait ends when the logged-in map
        // is empty.
        click(main.getView().findViewById(R.id.tm_btn_trade_exit));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitUntil("every mode of both accounts logged off", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MemoryData.getInstance().getLoginTradesMap().isEmpty();
            }
        });
        // Two logoffs per mode, one for each of the two accounts.
        assertEquals(2, logged("/sale-frontend-trade/mobileHttpServlet logoff"));
        assertEquals(2, logged(BankServlets.PATH + " logoff"));
        assertTrue(TradeServlets.sessions.isEmpty());
        assertTrue(top() instanceof SelectTradesLoginFragment);
    }

    /**
     * A quote buy, a quick-trade frame and a web jump each close their page if they have one,
     * select the trade tab and show the sale mode's trade view; the web jump also switches to the
     * trader it names.
     */
    @Test
    public void aQuoteBuyAndAWebJumpOpenTheTradeViewOfTheirMode() throws Exception {
        loginToMain("T001", "111111");

        ActivityController<Quote> quote = Robolectric.buildActivity(Quote.class).setup();
        controllers.add(quote);
        // The fragment is added without a container; it only has to run its jump and close the
        // quote page.
        Fragment jump = TradeManagementInterface.getInstance().gotoTradeViewByTradeVO(quoteBuy(quote.get()));
        quote.get().getSupportFragmentManager().beginTransaction().add(jump, "trade").commitNow();
        waitUntil("the quote page closed", quoteClosed(quote.get()));
        assertEquals(1, framework.tradeTabSelected);
        // The count grows by one for each route: 1 after the quote buy, 2 after the quick-trade
        // frame and 3 after the web jump.
        assertEquals(saleTradeView(), top().getClass());

        ActivityController<Quote> quick = Robolectric.buildActivity(Quote.class).setup();
        controllers.add(quick);
        Fragment frame = TradeManagementInterface.getInstance().getQuickTradeViewByTradeVO(quoteBuy(quick.get()));
        quick.get().getSupportFragmentManager().beginTransaction().add(android.R.id.custom, frame, "flash").commitNow();
        waitUntil("the quick-trade page closed", quoteClosed(quick.get()));
        assertEquals(2, framework.tradeTabSelected);
        assertEquals(saleTradeView(), top().getClass());

        // a web page that has logged T002 in jumps to its sale trade
        TradeServlets.sessions.put("T002", 424242L);
        // The session is put into the server's map directly, so the server accepts the id the web
        // jump carries.
        WebJumpTradeVO web = new WebJumpTradeVO();
        web.setTraderId("T002");
        web.setTraderSessionId("424242");
        web.setTradeModeId("10");
        web.setModuleId("21");
        web.setCommodityId("C001");
        web.setBuyOrSell(2);
        TradeManagementInterface.getInstance().webJumpToTrade(web);
        waitUntil("the trade view of T002", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The main page stays at index 0 of FragmentsManager while the sale view is on top
                // of it.
                Fragment main = FragmentsManager.getInstance().getFragment(0);
                return main instanceof TradeMainFragment && main.getView() != null
                        && "T002".equals(text(main.getView(), R.id.tm_tv_bind_trade));
            }
        });
        assertEquals(saleTradeView(), top().getClass());
        assertEquals(3, framework.tradeTabSelected);
    }

    /**
     * A condition that holds once the module has asked the given page to finish.
     */
    private static Callable<Boolean> quoteClosed(final FragmentActivity quotePage) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return quotePage.isFinishing();
            }
        };
    }

    /**
     * The funds panel's withdraw action opens the bank module's page on its second tab, with the
     * trader's session handed to the bank module; picking a bank shows the money that can be
     * withdrawn.
     */
    @Test
    public void theFundsPanelOpensTheBankModulesWithdrawPageForTheTrader() throws Exception {
        // This trader's code is the one whose banks and balance the bank servlets answer with in
        // this test.
        TradeMainFragment main = loginToMain("8001001", "111111");
        BankInterfaceM6Fragment bank = (BankInterfaceM6Fragment) main.getChildFragmentManager()
                .findFragmentByTag("BankInterfaceM6Fragment");
        click(bank.getView().findViewById(R.id.tm_tv_bank_out_money));
        waitUntil("the withdraw page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return top() instanceof FrameOutInFundFragment && top().getView() != null;
            }
        });
        View page = top().getView();
        // Index 1 of the pager is the withdraw tab the action opens.
        assertEquals(1, ((ViewPager) page.findViewById(gnnt.MEBS.bankinterfacem6.zhyh.R.id.m6b_viewpager)).getCurrentItem());
        assertEquals(TradeServlets.sessions.get("8001001").toString(),
                gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData.getInstance().getSessionId());
        final Spinner banks = (Spinner) page.findViewById(gnnt.MEBS.bankinterfacem6.zhyh.R.id.m6b_spn_outfund_select_bank);
        // The spinner gets its banks from the server; more than one entry means they have arrived
        // after its first entry.
        waitUntil("the trader's banks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banks.getCount() > 1;
            }
        });
        // Selecting the first bank from the server makes the page fetch and show that bank's
        // available money.
        banks.setSelection(1);
        waitUntil("the available money", textIs(page, gnnt.MEBS.bankinterfacem6.zhyh.R.id.m6b_edt_outfund_able_money, "48990.00"));
    }
}
