/*
 * Drives the app's start end to end under Robolectric through an AppDriver, which launches the
 * app, runs it until a given activity or dialog is on top, and records each request the local
 * server gets in app.server.log. Each test first sets up the framework servlets (app.framework
 * settings, users, sessions) or saved preferences, then clicks real views. It then checks which
 * activity is reached, the order of requests in the log, and what SharedPreferenceUtils and
 * MemoryData hold. The private helpers at the end prepare a returning user or a saved pins code,
 * or fully exit and relaunch with an empty log, so later checks see only the second start.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.tencent.mm.sdk.openapi.LocalWXAPI;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.AppDriver;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.thread.CheckLogonThread;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import stubserver.FrameworkServlets;

/**
 * The app's start, launched from the manifest's launcher activity against the framework stand-in:
 * terms, permission, guide, initialisation, login screen, update and maintenance.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Log entries are a servlet path, a space and an operation name, so ZYH + "logon" matches a
     * logon request on the ZYH path.
     */
    private static final String ZYH = FrameworkServlets.ZYH_PATH + " ";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver for every test; the @After method closes it even when the test fails.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Terms dialog, agree, permission, guide, then initialisation to the login screen. */
    @Test
    public void firstStartReachesLoginScreen() throws Exception {
        // The terms dialog is already showing when launch returns, so the latest dialog is that
        // one.
        Activity welcome = app.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();

        // Agreeing leads to a permission request on the welcome activity, and the guide only comes
        // on top once it is granted.
        app.grantRequestedPermissions(welcome);
        GuideActivity guide = app.runUntilOnTop(GuideActivity.class);
        tapLastGuidePage(guide);

        // The log must equal this list exactly and in this order: both bootstrap requests come
        // before anything on the ZYH path, and no logon appears.
        app.runUntilOnTop(LoginActivity.class);
        // 没有保存的认证码，初始化取完会员和市场后不校验认证码，直接登录
        assertEquals(Arrays.asList(FrameworkServlets.ZYH_BOOTSTRAP, FrameworkServlets.ZHYH_BOOTSTRAP,
                ZYH + "getsa", ZYH + "startdeviceinfo", ZYH + "getversion", FrameworkServlets.ZHYH_PATH + " cxsyhyxx",
                ZYH + "zallmarket", ZYH + "custommarket"), app.server.log);
        // Read back from preferences: the agreement was saved and the first-load flag cleared.
        SharedPreferenceUtils sp = new SharedPreferenceUtils(welcome);
        assertTrue(sp.getAgreeTerms());
        assertFalse(sp.isFirstLoad());
    }

    @Test
    public void decliningTermsExits() throws Exception {
        Activity welcome = app.launch();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        app.settle();

        // Declining leaves no activity, asks no permission, sends no request and saves no
        // agreement.
        assertNull(app.current());
        assertNull(shadowOf(welcome).getLastRequestedPermission());
        assertTrue(app.server.log.isEmpty());
        assertFalse(new SharedPreferenceUtils(welcome).getAgreeTerms());
    }

    /** An empty field is refused on the device; a wrong password shows the stand-in's message. */
    @Test
    public void loginRefusesEmptyFieldAndWrongPassword() throws Exception {
        // A returning user reaches LoginActivity without any terms or guide clicks here.
        LoginActivity login = startAsReturningUser();
        EditText username = (EditText) login.findViewById(R.id.et_username);
        // All fields are empty, so the refusal is set as the username field's error and no logon
        // request goes out.
        login.findViewById(R.id.btn_login).performClick();
        app.settle();
        assertEquals(login.getString(R.string.login_hint_username), String.valueOf(username.getError()));
        assertFalse(app.server.log.contains(ZYH + "logon"));

        // 1100 ms is just past that one-second window, so the second click is handled.
        Thread.sleep(1100); // 一秒内的重复点击不处理
        username.setText("demo");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong-password");
        ((EditText) login.findViewById(R.id.et_verifycode)).setText((String) ReflectionHelpers.getField(login, "validateCode"));
        // The verify code field was filled from the activity's private validateCode, so only the
        // password is wrong.
        login.findViewById(R.id.btn_login).performClick();
        // The message shown is the text the server returned for the failed logon.
        Dialog error = app.runUntilDialog();
        assertEquals("密码错误", shadowOf((AlertDialog) error).getMessage().toString());
        assertTrue(app.current() instanceof LoginActivity);
    }

    /** A newer version is offered and can be put off; a forced one leaves only exit. */
    @Test
    public void newerVersionOffersUpdateAndForcedOneBlocks() throws Exception {
        // The server reports version number 2 named 2.0, which must be higher than the installed
        // one for the offer below to show.
        app.framework.set("version.no", "2");
        app.framework.set("version.name", "2.0");
        app.returningUser();
        app.launch();
        AlertDialog offer = (AlertDialog) app.runUntilDialog();
        assertEquals("发现新版本 2.0，是否更新？", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 以后再说
        // Putting the update off lets the start carry on to the login screen.
        app.runUntilOnTop(LoginActivity.class);

        // Same version, now forced; clearing the log means the cxsyhyxx check below sees only this
        // second start.
        app.framework.set("version.forced", "Y");
        app.server.log.clear();
        app.launch();
        AlertDialog forced = (AlertDialog) app.runUntilDialog();
        assertTrue(shadowOf(forced).getMessage().toString().startsWith("发现新版本 2.0，必须更新后才能使用"));
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 以后再说 = 退出
        app.settle();
        // Exiting from the forced dialog closes every activity and stops MainService before
        // cxsyhyxx is ever requested.
        assertNull(app.current());
        assertFalse(app.running(MainService.class));
        assertFalse(app.server.log.contains(FrameworkServlets.ZHYH_PATH + " cxsyhyxx"));
    }

    @Test
    public void maintenanceShowsSystemUpdatePage() throws Exception {
        // Bootstrap status 1 sends the start to SystemUpdateActivity, which loads the server's
        // update page, and getsa is not requested.
        app.framework.set("bootstrap.status", "1");
        app.returningUser();
        app.launch();
        SystemUpdateActivity page = app.runUntilOnTop(SystemUpdateActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webViewSystemUpdate);
        assertEquals(app.server.url(FrameworkServlets.UPDATE_PAGE), shadowOf(web).getLastLoadedUrl());
        assertFalse(app.server.log.contains(ZYH + "getsa"));
    }

    /** The user name and password reach the main page with its tabs; the kept pins code logs in on the next start. */
    @Test
    public void loginReachesMainPageAndPinsCodeLogsInOnNextStart() throws Exception {
        LoginActivity login = startAsReturningUser();
        fillLogin(login, "demo", "demo1234");
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = app.runUntilOnTop(MainActivity.class);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_bottom);
        // Six bottom tabs, with the trade tab checked first.
        assertEquals(6, tabs.getChildCount());
        assertEquals(R.id.rdbtn_trade, tabs.getCheckedRadioButtonId());
        // The pins code saved after logon is the one the server holds for demo.
        assertEquals("P-DEMO-0001", new SharedPreferenceUtils(main).getPinsCode());
        assertTrue(app.server.log.contains(ZYH + "logon"));

        // restart clears the log, so the checks below concern only the second start: checkpins
        // with the saved code, no logon, and demo restored into MemoryData.
        restart();
        app.runUntilOnTop(MainActivity.class);
        assertTrue(app.server.log.contains(ZYH + "checkpins"));
        assertFalse(app.server.log.contains(ZYH + "logon"));
        assertEquals("demo", MemoryData.getInstance().getLogonUserInfo().getUserID());
    }

    /** WeChat's stand-in answers its code; the stand-in's pins code then starts the app again to the main page. */
    @Test
    public void weChatLoginReachesMainPage() throws Exception {
        LoginActivity login = startAsReturningUser();
        login.findViewById(R.id.tv_weixin_login).performClick();
        MainActivity main = app.runUntilOnTop(MainActivity.class);
        // Picks the server user whose wxCode equals the code LocalWXAPI hands out; if none
        // matches, user stays null and the next assertion fails with a NullPointerException.
        FrameworkServlets.User user = null;
        for (FrameworkServlets.User u : app.framework.users) {
            if (LocalWXAPI.TEST_AUTH_CODE.equals(u.wxCode)) {
                user = u;
            }
        }
        assertEquals(user.pinsCode, new SharedPreferenceUtils(main).getPinsCode());
        assertEquals(user.userID, MemoryData.getInstance().getLogonUserInfo().getUserID());
        // lastIndexOf allows checkpins to appear more than once; only the last one has to follow
        // weixinlogon.
        assertTrue(app.server.log.indexOf(ZYH + "weixinlogon") < app.server.log.lastIndexOf(ZYH + "checkpins"));
    }

    /** QQ's stand-in signs in with its test account; qqlogon's pins code reaches the main page. */
    @Test
    public void qqLoginReachesMainPage() throws Exception {
        LoginActivity login = startAsReturningUser();
        login.findViewById(R.id.tv_qq_login).performClick();
        MainActivity main = app.runUntilOnTop(MainActivity.class);
        String pins = new SharedPreferenceUtils(main).getPinsCode();
        // userByPins returns null when no server user has this code, which fails here with a
        // NullPointerException.
        assertEquals(Tencent.TEST_OPENID, userByPins(pins).qqOpenID);
        assertEquals(pins, MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        assertTrue(app.server.log.indexOf(ZYH + "qqlogon") < app.server.log.indexOf(ZYH + "checkpins"));
    }

    /**
     * The welcome advert (type 1) is fetched after the pins login and shown from the next start, when
     * its image is on the device: skipping goes to the main page, a tap opens its detail page there.
     */
    @Test
    public void welcomeAdvertShowsCanBeSkippedAndATapOpensItsDetail() throws Exception {
        // With a saved pins code the first start logs in by pins, without the login screen.
        startWithPins("P-DEMO-0001");
        app.runUntilOnTop(MainActivity.class);

        restart();
        SingleInitActivity init = runUntilAdvert();
        init.findViewById(R.id.btn_skipping).performClick();
        app.runUntilOnTop(MainActivity.class);
        // The extra settle checks that MainActivity stays on top once pending work has run after
        // skipping.
        app.settle();
        assertTrue(app.current() instanceof MainActivity);

        restart();
        init = runUntilAdvert();
        init.findViewById(R.id.iv_load).performClick();
        ADDetailActivity detail = app.runUntilOnTop(ADDetailActivity.class);
        WebView web = ((PullToRefreshWebView) detail.findViewById(R.id.webview_news)).getRefreshableView();
        // The detail page loads the advert's page from the local server's base address.
        assertEquals(app.server.base() + "/ad/welcome.html", shadowOf(web).getLastLoadedUrl());
        detail.findViewById(R.id.imgBtn_back).performClick();
        app.runUntilOnTop(MainActivity.class);
        // The server records the click under key "11"; it may arrive after the detail page closes,
        // so this polls for up to 5000 ms until the count is exactly 1.
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return Integer.valueOf(1).equals(app.framework.adClicks.get("11"));
            }
        }, 5000);
    }

    /**
     * The start carries on when the first config file cannot be had (the second one's reply keeps
     * the ZYH address) and when the quotation-server reply lists no server.
     */
    @Test
    public void startCarriesOnWithoutFirstConfigOrQuotationServers() throws Exception {
        // Points the first config URL at a file the server does not have.
        Constants.ZYHCOMMUNICATEYUN_URL = app.server.url("/missing.json");
        startWithPins("P-DEMO-0001");
        app.runUntilOnTop(MainActivity.class);
        // The ZYH address still ends up on the server's ZYH path, taken from the second config
        // file's reply.
        assertEquals(app.server.url(FrameworkServlets.ZYH_PATH), Constants.ZYHCOMMUNICATE_URL);

        // Empties the server's private quotationServers list, so the next start gets a reply with
        // no server; reaching MainActivity again is the check.
        ReflectionHelpers.<List<?>>getField(app.framework, "quotationServers").clear();
        restart();
        app.runUntilOnTop(MainActivity.class);
    }

    /**
     * The session poll asks islogon with the user's session once logged in; back on the main page asks
     * before exit: 取消 keeps the app, 确定 closes it and stops the service and the poll.
     */
    @Test
    public void sessionPollAndExitAskedOnBack() throws Exception {
        startWithPins("P-DEMO-0001");
        MainActivity main = app.runUntilOnTop(MainActivity.class);
        // The server-side session for the ID the app keeps in MemoryData; checkedAt turns positive
        // once islogon arrives with it.
        final FrameworkServlets.Session session = app.framework.sessions.get(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        Thread poll = null;
        // Searches every live JVM thread for the CheckLogonThread; if none is found, poll stays
        // null and interrupt throws.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof CheckLogonThread && t.isAlive()) {
                poll = t;
            }
        }
        poll.interrupt(); // 不等 30 分钟，马上查询一次
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return session.checkedAt > 0;
            }
        }, 10000);

        // Called directly, the same as pressing back on the main page.
        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(main.getString(R.string.exitMessage), shadowOf(ask).getMessage().toString());
        // The negative button is 取消, which must leave MainActivity on top and MainService running.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.settle();
        assertTrue(app.current() instanceof MainActivity);
        assertTrue(app.running(MainService.class));

        // Second back; the positive button 确定 must close every activity and stop the service.
        main.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertNull(app.current());
        assertFalse(app.running(MainService.class));
        // Waits up to five seconds for the poll thread to end after the exit.
        poll.join(5000);
        assertFalse(poll.isAlive());
    }

    private LoginActivity startAsReturningUser() throws Exception {
        app.returningUser();
        app.launch();
        return app.runUntilOnTop(LoginActivity.class);
    }

    /**
     * The pins code is written to the app's preferences before launch, so the start logs in with
     * it.
     */
    private void startWithPins(String pins) throws Exception {
        app.returningUser();
        new SharedPreferenceUtils(RuntimeEnvironment.getApplication()).setPinsCode(pins);
        app.launch();
    }

    /** The user leaves the app (its own exit) and starts it again from the launcher. */
    private void restart() throws Exception {
        // Closes the app's activities through ActivitysManager; the check that none is left makes
        // sure the relaunch really starts fresh before the log is cleared.
        ActivitysManager.getInstance().exit(false);
        app.settle();
        assertNull(app.current());
        app.server.log.clear();
        app.launch();
    }

    private SingleInitActivity runUntilAdvert() throws Exception {
        // A one-element array lets the anonymous Condition hand back the activity it found, since
        // captured locals must be effectively final.
        final SingleInitActivity[] init = new SingleInitActivity[1];
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                Activity a = app.current();
                // A visible skip button is the sign that the advert is showing.
                if (a instanceof SingleInitActivity && a.findViewById(R.id.btn_skipping).getVisibility() == View.VISIBLE) {
                    init[0] = (SingleInitActivity) a;
                }
                return init[0] != null;
            }
        }, 10000);
        return init[0];
    }

    /**
     * Fills a login that passes the device checks, copying the expected verify code from the
     * activity's private validateCode field.
     */
    private void fillLogin(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((EditText) login.findViewById(R.id.et_verifycode)).setText((String) ReflectionHelpers.getField(login, "validateCode"));
    }

    /**
     * Linear search of the server's users; returns null when no one has this pins code.
     */
    private FrameworkServlets.User userByPins(String pins) {
        for (FrameworkServlets.User u : app.framework.users) {
            if (pins.equals(u.pinsCode)) {
                return u;
            }
        }
        return null;
    }

    /**
     * Jumps straight to the last guide page without animation, then settles so its views are laid
     * out.
     */
    private void tapLastGuidePage(GuideActivity guide) throws Exception {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        app.settle();
        // ViewPager's children are only the pages it currently keeps, and their order need not
        // follow adapter positions, so this clicks the first child that has a click listener.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) {
                page.performClick();
                return;
            }
        }
        throw new AssertionError("no clickable last page");
    }
}
