package gnnt.MEBS.FrameWork.zhyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.AppDriver;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import stubserver.FrameworkServlets;

/**
 * The app's start, launched from the manifest's launcher activity against the framework stand-in:
 * terms, permission, guide, initialisation, login screen, update and maintenance.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private static final String ZYH = FrameworkServlets.ZYH_PATH + " ";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Terms dialog, agree, permission, guide, then initialisation to the login screen. */
    @Test
    public void firstStartReachesLoginScreen() throws Exception {
        Activity welcome = app.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();

        app.grantRequestedPermissions(welcome);
        GuideActivity guide = app.runUntilOnTop(GuideActivity.class);
        tapLastGuidePage(guide);

        app.runUntilOnTop(LoginActivity.class);
        // 没有保存的认证码，初始化取完会员和市场后不校验认证码，直接登录
        assertEquals(Arrays.asList(FrameworkServlets.ZYH_BOOTSTRAP, FrameworkServlets.ZHYH_BOOTSTRAP,
                ZYH + "getsa", ZYH + "startdeviceinfo", ZYH + "getversion", FrameworkServlets.ZHYH_PATH + " cxsyhyxx",
                ZYH + "zallmarket", ZYH + "custommarket"), app.server.log);
        SharedPreferenceUtils sp = new SharedPreferenceUtils(welcome);
        assertTrue(sp.getAgreeTerms());
        assertFalse(sp.isFirstLoad());
    }

    @Test
    public void decliningTermsExits() throws Exception {
        Activity welcome = app.launch();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        app.settle();

        assertNull(app.current());
        assertNull(shadowOf(welcome).getLastRequestedPermission());
        assertTrue(app.server.log.isEmpty());
        assertFalse(new SharedPreferenceUtils(welcome).getAgreeTerms());
    }

    /** An empty field is refused on the device; a wrong password shows the stand-in's message. */
    @Test
    public void loginRefusesEmptyFieldAndWrongPassword() throws Exception {
        LoginActivity login = startAsReturningUser();
        EditText username = (EditText) login.findViewById(R.id.et_username);
        login.findViewById(R.id.btn_login).performClick();
        app.settle();
        assertEquals(login.getString(R.string.login_hint_username), String.valueOf(username.getError()));
        assertFalse(app.server.log.contains(ZYH + "logon"));

        Thread.sleep(1100); // 一秒内的重复点击不处理
        username.setText("demo");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong-password");
        ((EditText) login.findViewById(R.id.et_verifycode)).setText((String) ReflectionHelpers.getField(login, "validateCode"));
        login.findViewById(R.id.btn_login).performClick();
        Dialog error = app.runUntilDialog();
        assertEquals("密码错误", shadowOf((AlertDialog) error).getMessage().toString());
        assertTrue(app.current() instanceof LoginActivity);
    }

    /** A newer version is offered and can be put off; a forced one leaves only exit. */
    @Test
    public void newerVersionOffersUpdateAndForcedOneBlocks() throws Exception {
        app.framework.set("version.no", "2");
        app.framework.set("version.name", "2.0");
        returningUser();
        app.launch();
        AlertDialog offer = (AlertDialog) app.runUntilDialog();
        assertEquals("发现新版本 2.0，是否更新？", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 以后再说
        app.runUntilOnTop(LoginActivity.class);

        app.framework.set("version.forced", "Y");
        app.server.log.clear();
        app.launch();
        AlertDialog forced = (AlertDialog) app.runUntilDialog();
        assertTrue(shadowOf(forced).getMessage().toString().startsWith("发现新版本 2.0，必须更新后才能使用"));
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 以后再说 = 退出
        app.settle();
        assertNull(app.current());
        assertFalse(app.running(MainService.class));
        assertFalse(app.server.log.contains(FrameworkServlets.ZHYH_PATH + " cxsyhyxx"));
    }

    @Test
    public void maintenanceShowsSystemUpdatePage() throws Exception {
        app.framework.set("bootstrap.status", "1");
        returningUser();
        app.launch();
        SystemUpdateActivity page = app.runUntilOnTop(SystemUpdateActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webViewSystemUpdate);
        assertEquals(app.server.url(FrameworkServlets.UPDATE_PAGE), shadowOf(web).getLastLoadedUrl());
        assertFalse(app.server.log.contains(ZYH + "getsa"));
    }

    /** A user who has agreed to the terms, seen the guide and granted storage. */
    private void returningUser() {
        SharedPreferenceUtils sp = new SharedPreferenceUtils(RuntimeEnvironment.getApplication());
        sp.setAgreeTerms();
        sp.setFistLoad(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private LoginActivity startAsReturningUser() throws Exception {
        returningUser();
        app.launch();
        return app.runUntilOnTop(LoginActivity.class);
    }

    private void tapLastGuidePage(GuideActivity guide) throws Exception {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        app.settle();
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
