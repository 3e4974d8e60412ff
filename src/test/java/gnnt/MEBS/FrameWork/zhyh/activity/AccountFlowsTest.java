/*
 * Drives the whole app through AppDriver under Robolectric and checks each account flow from both
 * sides. It checks what the screens show and what the framework stub server recorded: its users,
 * security answers, feedback, issued codes and request log. Every test gets a new AppDriver. The
 * helpers write the saved preferences before app.launch, so the stored pins code decides whether
 * launch stops at the login screen or signs straight into the main page. Waits go through
 * AppDriver's runUntil methods, with limits in milliseconds.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.AppDriver;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.gnntUtil.tools.Path;
import stubserver.FrameworkServlets;
import stubserver.StubServer;

/**
 * The account screens, from the started app against the framework stand-in: register, activate,
 * password reset and change, user name by phone, security questions, feedback, about, update,
 * support, push and exit. Screens of the user centre are opened from the main page the way its menu
 * opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {
    /**
     * Prefix of request-log entries: the framework path and a space. Each check appends a protocol
     * name such as register_q to see whether that request reached the server.
     */
    private static final String ZYH = FrameworkServlets.ZYH_PATH + " ";
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver for each test, closed again in tearDown.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** Empty user name and a password without a digit are refused on the device; then registered and signed in. */
    @Test
    public void registerWithSecurityQuestionsAndSignIn() throws Exception {
        loginScreen().findViewById(R.id.btn_register).performClick();
        RegisterSecurityActivity reg = app.runUntilOnTop(RegisterSecurityActivity.class);
        // The first tap is on an empty form and must leave an error on the user name field.
        reg.findViewById(R.id.btn_register).performClick();
        assertNotNull(edit(reg, R.id.edt_regiser_username).getError());
        type(reg, R.id.edt_regiser_username, "alice");
        type(reg, R.id.edt_register_newpwd, "abcdefgh");
        type(reg, R.id.edt_register_confirmpwd, "abcdefgh");
        reg.findViewById(R.id.btn_register).performClick();
        // abcdefgh has no digit, so the password field carries the rule hint as its error.
        assertEquals(reg.getString(R.string.pwd_rule_hint), String.valueOf(edit(reg, R.id.edt_register_newpwd).getError()));
        // settle runs pending work first. Any request sent by that tap would therefore already be
        // in the log when its absence is checked.
        app.settle();
        assertFalse(app.server.log.contains(ZYH + "register_q"));

        type(reg, R.id.edt_register_newpwd, "abcd1234");
        type(reg, R.id.edt_register_confirmpwd, "abcd1234");
        ((Spinner) reg.findViewById(R.id.edt_register_question1)).setSelection(1);
        // Spinner positions 1 and 2 pick the two questions. The final check reads the second
        // question from index 2 of the stored array, which is laid out as question 1, answer 1,
        // question 2, answer 2.
        type(reg, R.id.edt_register_answer1, "二零零零");
        ((Spinner) reg.findViewById(R.id.edt_register_question2)).setSelection(2);
        type(reg, R.id.edt_register_answer2, "上海");
        ((CheckBox) reg.findViewById(R.id.cbAgreeAgreement)).setChecked(true);
        reg.findViewById(R.id.btn_register).performClick();
        positive(app.runUntilDialog()); // 恭喜您注册成功! — 登录

        app.runUntilOnTop(MainActivity.class);
        FrameworkServlets.User alice = app.framework.user("alice");
        assertEquals("abcd1234", alice.password);
        assertEquals("alice", MemoryData.getInstance().getLogonUserInfo().getUserID());
        // The pins code that the server issued at registration is the one saved on the device.
        assertEquals(alice.pinsCode, new SharedPreferenceUtils(reg).getPinsCode());
        assertEquals("您的出生地是？", app.framework.security.get("alice")[2]);
    }

    /** A user without a pins code is sent to activation; the stand-in's code activates and signs in. */
    @Test
    public void activateWithTheCodeSent() throws Exception {
        // signInNewbie ends on the activation screen because this seed user has no pins code.
        ActivateActivity activate = signInNewbie();
        activate.findViewById(R.id.btn_get_activatecode).performClick();
        // Codes are keyed by a type prefix and the phone number. In these tests A marks
        // activation, 2 marks password reset and 3 marks user-name lookup.
        type(activate, R.id.et_activate, awaitCode("A:13800000003"));
        activate.findViewById(R.id.btn_activate).performClick();

        app.runUntilOnTop(MainActivity.class);
        String pins = app.framework.user("newbie").pinsCode;
        // Activation must issue a non-empty code, and the device must keep the same one.
        assertFalse(pins.isEmpty());
        assertEquals(pins, new SharedPreferenceUtils(activate).getPinsCode());
        assertEquals("newbie", MemoryData.getInstance().getLogonUserInfo().getUserID());
    }

    /** A security user answers the questions; a wrong answer is refused by the stand-in. */
    @Test
    public void resetPasswordBySecurityQuestions() throws Exception {
        Activity verify = forgetPassword("demo");
        // The questions arrive from the server after the user name check, so the test waits up to
        // 10000 ms for the answer fields to show.
        app.runUntil(shown(verify, R.id.edt_security_answer1), 10000);
        assertEquals("您的出生地是？", text(verify, R.id.edt_security_question1));
        type(verify, R.id.edt_security_newpwd, "newpass99");
        type(verify, R.id.edt_security_confirmpwd, "newpass99");
        type(verify, R.id.edt_security_answer1, "北京");
        type(verify, R.id.edt_security_answer2, "王芳");
        verify.findViewById(R.id.btn_ok).performClick();
        AlertDialog wrong = (AlertDialog) app.runUntilDialog();
        assertEquals("密保答案错误", shadowOf(wrong).getMessage().toString());
        positive(wrong);

        // Only the second answer is corrected; the first answer and the new password fields keep
        // their text.
        type(verify, R.id.edt_security_answer2, "李梅");
        verify.findViewById(R.id.btn_ok).performClick();
        positive(app.runUntilDialog());
        // Confirming the success dialog returns to the login screen.
        app.runUntilOnTop(LoginActivity.class);
        assertEquals("newpass99", app.framework.user("demo").password);
    }

    /** A phone user gets an SMS code; a wrong code is refused by the stand-in, the sent one resets. */
    @Test
    public void resetPasswordBySmsCode() throws Exception {
        Activity verify = forgetPassword("trader");
        // The SMS form is ready once its get-code button is shown.
        app.runUntil(shown(verify, R.id.btn_get_verifycode), 10000);
        type(verify, R.id.et_phone, "13800000002");
        type(verify, R.id.et_newpwd, "trade999x");
        type(verify, R.id.et_confirm, "trade999x");
        verify.findViewById(R.id.btn_get_verifycode).performClick();
        String code = awaitCode("2:13800000002");
        // Picks a value that cannot equal the issued code: 111111 when the code happens to be
        // 000000, otherwise 000000. The refusal path therefore runs whatever code was generated.
        type(verify, R.id.et_verifycode, code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.btn_ok).performClick();
        AlertDialog wrong = (AlertDialog) app.runUntilDialog();
        assertEquals("验证码错误", shadowOf(wrong).getMessage().toString());
        positive(wrong);
        // The refused attempt leaves the seed password in place.
        assertEquals("trade888", app.framework.user("trader").password);

        type(verify, R.id.et_verifycode, code);
        verify.findViewById(R.id.btn_ok).performClick();
        positive(app.runUntilDialog());
        app.runUntilOnTop(LoginActivity.class);
        assertEquals("trade999x", app.framework.user("trader").password);
    }

    @Test
    public void recoverUserNameByPhone() throws Exception {
        // Lookup by phone: the code keyed with 3 and the number is typed back, and the answer
        // dialog names the account bound to that phone.
        loginScreen().findViewById(R.id.txt_forgetname).performClick();
        ForgetUserNameActivity forget = app.runUntilOnTop(ForgetUserNameActivity.class);
        type(forget, R.id.et_phone, "13800000002");
        forget.findViewById(R.id.btn_get_verifycode).performClick();
        type(forget, R.id.et_verifycode, awaitCode("3:13800000002"));
        forget.findViewById(R.id.btn_ok).performClick();
        AlertDialog found = (AlertDialog) app.runUntilDialog();
        assertEquals("您的用户名是：trader", shadowOf(found).getMessage().toString());
    }

    /** Mismatched passwords are refused on the device, a wrong old one by the stand-in; success logs out to the start. */
    @Test
    public void changePasswordLogsOutToTheStart() throws Exception {
        mainPageAsDemo();
        // The security settings screen is opened from the main page as the user centre does, and
        // its password entry is tapped.
        open(SecuritySettingActivtiy.class).findViewById(R.id.tv_pwd_change).performClick();
        UserCenterChangePwdActivity change = app.runUntilOnTop(UserCenterChangePwdActivity.class);
        type(change, R.id.et_oldpwd, "demo1234");
        type(change, R.id.et_newpwd, "abcd5678");
        type(change, R.id.et_new_confirm, "abcd5679");
        change.findViewById(R.id.btn_ok).performClick();
        // The confirmation differs in its last digit, so the device refuses with an error on the
        // confirm field and sends nothing.
        assertEquals(change.getString(R.string.password_not_identical), String.valueOf(edit(change, R.id.et_new_confirm).getError()));
        app.settle();
        assertFalse(app.server.log.contains(ZYH + "modifypassword"));

        type(change, R.id.et_new_confirm, "abcd5678");
        // With matching new passwords, a wrong old password reaches the server and comes back as a
        // dialog.
        type(change, R.id.et_oldpwd, "wrong-old");
        change.findViewById(R.id.btn_ok).performClick();
        AlertDialog wrong = (AlertDialog) app.runUntilDialog();
        assertEquals("原密码错误", shadowOf(wrong).getMessage().toString());
        positive(wrong);

        type(change, R.id.et_oldpwd, "demo1234");
        change.findViewById(R.id.btn_ok).performClick();
        // A successful change signs the user out to the login screen.
        app.runUntilOnTop(LoginActivity.class);
        assertEquals("abcd5678", app.framework.user("demo").password);
        // The saved pins code is cleared to an empty string, the same state that returningUser("")
        // prepares for the login tests.
        assertEquals("", new SharedPreferenceUtils(change).getPinsCode());
    }

    /** The old answers are checked by the stand-in before the new questions can be set. */
    @Test
    public void changeSecurityQuestions() throws Exception {
        mainPageAsDemo();
        open(SecuritySettingActivtiy.class).findViewById(R.id.tv_pwd_encrypted).performClick();
        final ChangeSecurityActivity change = app.runUntilOnTop(ChangeSecurityActivity.class);
        // The old questions arrive from the server after the screen opens, so the test waits until
        // the first one is filled in.
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return "您的出生地是？".equals(text(change, R.id.edt_oldsecty_question1));
            }
        }, 10000);
        // The area for new questions stays hidden until the old answers pass.
        assertEquals(View.GONE, change.findViewById(R.id.ll_new_security_area).getVisibility());
        type(change, R.id.edt_oldsecty_answer1, "北京");
        type(change, R.id.edt_oldsecty_answer2, "王芳");
        change.findViewById(R.id.btn_verify).performClick();
        AlertDialog wrong = (AlertDialog) app.runUntilDialog();
        assertEquals("密保答案错误", shadowOf(wrong).getMessage().toString());
        positive(wrong);

        type(change, R.id.edt_oldsecty_answer2, "李梅");
        change.findViewById(R.id.btn_verify).performClick();
        // A correct pair of answers reveals the new area.
        app.runUntil(shown(change, R.id.ll_new_security_area), 10000);
        ((Spinner) change.findViewById(R.id.edt_newsecty_question1)).setSelection(3);
        // Spinner positions 3 and 4 pick the new questions. They come back from the server as
        // items 0 and 2 of the stored array.
        type(change, R.id.edt_newsecty_answer1, "三体");
        ((Spinner) change.findViewById(R.id.edt_newsecty_question2)).setSelection(4);
        type(change, R.id.edt_newsecty_answer2, "王芳");
        change.findViewById(R.id.btn_ok).performClick();
        positive(app.runUntilDialog()); // 密保修改成功
        // After the confirming dialog, the screen closes back to security settings.
        app.runUntilOnTop(SecuritySettingActivtiy.class);
        assertEquals(Arrays.asList("您最喜欢书的名字是？", "三体", "您母亲的名字是？", "王芳"),
                Arrays.asList(app.framework.security.get("demo")));
    }

    /** Empty content is refused on the device; sent feedback is stored with its type and sender. */
    @Test
    public void feedbackIsSentAndStored() throws Exception {
        mainPageAsDemo();
        FeedBackActivity feedback = open(FeedBackActivity.class);
        // An empty submit is stopped by a toast before any request is sent.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        app.settle();
        assertFalse(app.server.log.contains(ZYH + "feedback"));

        type(feedback, R.id.et_feedback_content, "希望增加夜间模式");
        type(feedback, R.id.et_feedback_contact, "13800000001");
        // The ask radio button is stored as type 1.
        feedback.findViewById(R.id.rdbtn_feedback_type_ask).performClick();
        // The counter shows what is left of 256 characters: the content has 8 characters, so 248
        // remain.
        assertEquals("还可输入248字", text(feedback, R.id.tv_content_length));
        feedback.findViewById(R.id.btn_submit).performClick();
        // Sending closes the page back to the main screen and shows a thanks toast.
        app.runUntilOnTop(MainActivity.class);
        assertEquals("感谢您的反馈!", ShadowToast.getTextOfLatestToast());
        // The first stored feedback is read by the server's field names.
        Map<String, String> stored = app.framework.feedback.get(0);
        assertEquals(Arrays.asList("希望增加夜间模式", "13800000001", "1", "demo"),
                Arrays.asList(stored.get("IDEAMESSAGE"), stored.get("CONTACT"), stored.get("IDEASTYLE"), stored.get("USERID")));
    }

    @Test
    public void aboutPageShowsAboutInfoAndOpensAgreement() throws Exception {
        mainPageAsDemo();
        AboutActivity about = open(AboutActivity.class);
        assertEquals("http://127.0.0.1/", text(about, R.id.tv_webaddress));
        assertEquals("service@example.com", text(about, R.id.tv_email));
        assertEquals("400-000-0000", text(about, R.id.tv_aboutphone));
        assertEquals("版权所有：演示", text(about, R.id.tv_copyright));
        // The agreement button opens the agreement screen, which is recognised by its title.
        about.findViewById(R.id.btn_agreement).performClick();
        AgreementActivity agreement = app.runUntilOnTop(AgreementActivity.class);
        assertEquals(agreement.getString(R.string.agreement_title), text(agreement, R.id.title));
    }

    /** The stand-in names a newer version; the update screen offers it and downloads the package. */
    @Test
    public void updateFromTheUserCentreDownloadsTheNewerVersion() throws Exception {
        // Version number 2 and name 2.0 on the server make it offer a newer version, both at
        // launch and on the update screen.
        app.framework.set("version.no", "2");
        app.framework.set("version.name", "2.0");
        returningUser("P-DEMO-0001");
        app.launch();
        positive(app.runUntilDialog()); // 以后再说
        app.runUntilOnTop(MainActivity.class);

        final UpdateActivity update = open(UpdateActivity.class);
        // The update content is visible because a newer version is on offer.
        assertEquals(View.VISIBLE, update.findViewById(R.id.ll_update_content).getVisibility());
        assertEquals("2.0", text(update, R.id.tv_newest_version));
        update.findViewById(R.id.btn_update).performClick();
        // Downloads land in the apks folder under external storage. The wait ends when exactly one
        // file is there and the progress bar is gone.
        final File apks = new File(Path.getExternalStorageDirectory() + "/apks/");
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return apks.list() != null && apks.list().length == 1
                        && update.findViewById(R.id.llProgress).getVisibility() == View.GONE;
            }
        }, 10000);
        // the package the stand-in serves at the ZHYH file server address the app composes
        assertTrue(new String(java.nio.file.Files.readAllBytes(apks.listFiles()[0].toPath()), "UTF-8").startsWith("PK stand-in package"));
        // The update button can be tapped again after the download.
        assertTrue(update.findViewById(R.id.btn_update).isClickable());
    }

    @Test
    public void supportPageLoadsTheSupportAddress() throws Exception {
        mainPageAsDemo();
        SupportActivity support = open(SupportActivity.class);
        WebView web = (WebView) support.findViewById(R.id.webView);
        // The web view's last loaded address is the support page on the stub server.
        assertEquals(app.server.url("/support/index.html"), shadowOf(web).getLastLoadedUrl());
    }

    /** The push stand-in hands a message to the app's handler; the tap opens the notification page. */
    @Test
    public void pushMessageShowsNotificationAndTapOpensIt() throws Exception {
        mainPageAsDemo();
        Context context = RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage();
        // Builder 1 and a relative page path. The notification page later loads that path under
        // the server's npinfo folder.
        msg.builder_id = 1;
        msg.title = "新公告";
        msg.custom = "notice/1.html";
        PushAgent push = PushAgent.getInstance(context);
        // deliverNotification hands the message to the app's push handler and returns the
        // notification it built. That notification must be the one posted to NotificationManager
        // and must have a custom content view.
        Notification shown = push.deliverNotification(msg);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertSame(shown, shadowOf(nm).getAllNotifications().get(0));
        assertNotNull(shown.contentView);

        // the system reports the app's service as running
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        // The app's main service is reported as running before the tap, which is the state in
        // which the tap opens the notification page.
        running.service = new ComponentName("gnnt.MEBS.FrameWork3065", MainService.class.getName());
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
        push.clickNotification(msg);
        // NotificationActivity wraps its web view in a pull-to-refresh container.
        NotificationActivity page = app.runUntilOnTop(NotificationActivity.class);
        PullToRefreshWebView container = (PullToRefreshWebView) page.findViewById(R.id.webview_prodamation);
        WebView web = container.getRefreshableView();
        assertEquals(app.server.url("/npinfo/notice/1.html"), shadowOf(web).getLastLoadedUrl());

        // a page that failed to load is loaded again by a pull, and again by the next pull once it has loaded
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A connection error followed by page finished leaves the page marked as failed, so a pull
        // must reload it once.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "unreachable", shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        pullDown(container);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Progress 100 marks the page as loaded, and the next pull must reload again, for two
        // reloads in all.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        pullDown(container);
        assertEquals(2, shadowOf(web).getReloadInvocations());
    }

    private void pullDown(View view) throws Exception {
        // Simulated pull: press at y 50, then ten moves 35 px apart down to y 400, then release
        // there 110 ms after the press, for a 350 px drag.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + 35 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 100, 400, 0));
        // settle lets the refresh work run before the reload count is read.
        app.settle();
    }

    /** Exit from the init failure of activation: every screen closes and the service stops. */
    @Test
    public void exitClosesEveryScreenAndStopsTheService() throws Exception {
        // The quotation server info request is made to fail with code -1, so the start-up after
        // activation ends in the init failure dialog.
        app.server.protocol(FrameworkServlets.ZYH_PATH, "zquotationserverinfo", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                rep.fail(-1, "行情服务器不可用");
            }
        });
        ActivateActivity activate = signInNewbie();
        activate.findViewById(R.id.btn_get_activatecode).performClick();
        type(activate, R.id.et_activate, awaitCode("A:13800000003"));
        activate.findViewById(R.id.btn_activate).performClick();
        AlertDialog fail = (AlertDialog) app.runUntilDialog();
        assertEquals(activate.getString(R.string.init_fail), shadowOf(fail).getMessage().toString());
        assertEquals(2, ActivitysManager.getActivityStack().size()); // login and activation
        // Confirming the failure dialog exits the app.
        positive(fail);
        app.settle();

        // After exit there is no current activity, MainService is not running and ActivitysManager
        // reports stop.
        assertNull(app.current());
        assertFalse(app.running(MainService.class));
        assertTrue(ActivitysManager.getInstance().getStop());
    }

    // ------------------------------------------------------------------ helpers

    /** A user who has agreed to the terms, seen the guide and granted storage; with a stored pins code or none. */
    private void returningUser(String pinsCode) {
        // These settings let launch skip the terms, the first-run guide and the storage request.
        // An empty pins code leads to the login screen; a stored one signs in directly.
        SharedPreferenceUtils sp = new SharedPreferenceUtils(RuntimeEnvironment.getApplication());
        sp.setAgreeTerms();
        sp.setFistLoad(false);
        sp.setPinsCode(pinsCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private LoginActivity loginScreen() throws Exception {
        returningUser("");
        app.launch();
        return app.runUntilOnTop(LoginActivity.class);
    }

    /** Signed in with the stored pins code of the seed user demo. */
    private MainActivity mainPageAsDemo() throws Exception {
        returningUser("P-DEMO-0001");
        app.launch();
        return app.runUntilOnTop(MainActivity.class);
    }

    /** Logs in as the seed user newbie, who has no pins code yet. */
    private ActivateActivity signInNewbie() throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.et_username, "newbie");
        type(login, R.id.et_password, "newbie123");
        // The captcha value is read by reflection from the login screen's private validateCode
        // field.
        type(login, R.id.et_verifycode, (String) ReflectionHelpers.getField(login, "validateCode"));
        login.findViewById(R.id.btn_login).performClick();
        return app.runUntilOnTop(ActivateActivity.class);
    }

    /** The login screen's "forgot password", past the user name check. */
    private ForgetPwdVerificationActivity forgetPassword(String userID) throws Exception {
        // Taps the forgot-password link, then types and verifies the user name. The caller waits
        // for whichever verification form the server leads to.
        loginScreen().findViewById(R.id.tv_forgetpwd).performClick();
        ForgetPwdVerificationActivity verify = app.runUntilOnTop(ForgetPwdVerificationActivity.class);
        type(verify, R.id.edt_verification_username, userID);
        verify.findViewById(R.id.tv_verification_verify).performClick();
        return verify;
    }

    /** Opens a screen from the one on top, as the user centre's menu does. */
    private <T extends Activity> T open(Class<T> cls) throws Exception {
        Activity top = app.current();
        // Started from the top activity, so the new screen stacks above the main page.
        top.startActivity(new Intent(top, cls));
        return app.runUntilOnTop(cls);
    }

    /** The code the stand-in generated (and printed) for the key, once sent. */
    private String awaitCode(final String key) throws Exception {
        // Polls the server's code map for up to 10000 ms; a code not sent in time fails the wait.
        app.runUntil(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return app.framework.codes.containsKey(key);
            }
        }, 10000);
        return app.framework.codes.get(key);
    }

    private static AppDriver.Condition shown(final Activity a, final int id) {
        return new AppDriver.Condition() {
            @Override
            public boolean holds() {
                View v = a.findViewById(id);
                // isShown needs the view and every ancestor to be visible and attached to a
                // window, so a view inside a hidden area does not count.
                return v != null && v.isShown();
            }
        };
    }

    /**
     * Taps the positive button, which accepts the dialog.
     */
    private static void positive(android.app.Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static EditText edit(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    private static void type(Activity a, int id, String text) {
        edit(a, id).setText(text);
    }

    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }
}
