package gnnt.MEBS.TransactionManagement.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.MarketVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.NoticeShowReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.NoticeShowRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MarketSearchActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MoreAcctBindActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NormalWebActivity;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.DialogControl;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.AppointTradeLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.NoticeDialogFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.SelectTradesLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeLoginFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ClickSpace;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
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

import stubserver.StubServer;
import stubserver.TradeServlets;

/**
 * The trade tab as the app reaches it through TradeManagementInterface (initNoPhone, gotoTradeManagementView),
 * against the trade stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeManagementInterfaceTest {
    private StubServer server;
    private final FakeFramework framework = new FakeFramework();
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    /** Hosts the trade tab like the framework's main activity: back goes to the I_Fragment first. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(android.R.id.custom);
            setContentView(content);
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom,
                    TradeManagementInterface.getInstance().gotoTradeManagementView(), "trade_tag").commitNow();
        }

        @Override
        public void onBackPressed() {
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
        GnntImageLoader.getInstance().init(RuntimeEnvironment.getApplication());
        server = new StubServer();
        TradeServlets.install(server);
        Field last = ClickSpace.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -100000L);
    }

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
        String[][] seed = { { "10", "21", "产品销售" }, { "6", "25", "交收管理" } };
        for (String[] m : seed) {
            NoPhoneTradeManagerVO.NoPhoneTradeModeVO mode = new NoPhoneTradeManagerVO().new NoPhoneTradeModeVO();
            mode.setTradeModeId(m[0]);
            mode.setModuleId(m[1]);
            mode.setName(m[2]);
            modes.add(mode);
            NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO url = new NoPhoneTradeManagerVO().new NoPhoneTradeModeUrlVO();
            url.setTradeModeId(m[0]);
            url.setTradeName(m[2]);
            url.setTradeUrl(TradeServlets.modeUrl(server, m[0]));
            url.setTradeType("1");
            urls.add(url);
        }
        vo.setNoPhoneTradeModeVOs(modes);
        vo.setNoPhoneTradeModeUrlVOs(urls);
        TradeManagementInterface.getInstance().initNoPhone(framework, vo);
    }

    private Host openTradeTab() {
        ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on worker threads). */
    private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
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
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.performClick();
        idle();
    }

    private static Fragment top() {
        return FragmentsManager.getInstance().getFragment();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private Callable<Boolean> mainShown() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return top() instanceof TradeMainFragment && top().getView() != null;
            }
        };
    }

    private void loginThroughForm(String trader, String pwd) {
        View v = top().getView();
        type(v, R.id.t_acct_edit, trader);
        type(v, R.id.tm_edt_trade_pwd, pwd);
        // the user typed the password last (Robolectric keeps the activity's focus apart from the views')
        shadowOf(top().getActivity()).setCurrentFocus(v.findViewById(R.id.tm_edt_trade_pwd));
        click(v.findViewById(R.id.tm_btn_login));
    }

    /** A record as an earlier login of this app saved it. */
    private void savedAccount(Host context, String trader, String pwd) {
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
        TradeMangerVO vo = TradeUtils.tradesQuerySharedPreferences(context, "9001_9001_" + trader, "trade_login_local_encode");
        vo.setTradePwd(DES.encode(trader + "," + pwd, protectPwd));
        TradeUtils.tradesInsertSharedPreferences(context, vo, "trade_bind_local");
    }

    private static ListView list(int id) {
        return (ListView) top().getView().findViewById(id);
    }

    private static String alertMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T shownDialog(Class<T> type) {
        for (Fragment f : MemoryData.getInstance().getTradeFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (T) f;
            }
        }
        return null;
    }

    @Test
    public void logsInToTheMarketsTradingAccountAndAWrongPasswordGetsTheServersMessage() throws Exception {
        initNoPhone();
        openTradeTab();
        assertTrue(top() instanceof TradeLoginFragment);

        loginThroughForm("T001", "999999");
        waitUntil("the failure dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null
                        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog);
            }
        });
        assertEquals("交易员代码或密码错误", alertMessage());
        assertTrue(MemoryData.getInstance().getLoginTradesMap().isEmpty());
        assertNull(TradeServlets.sessions.get("T001"));

        loginThroughForm("T001", "111111");
        waitUntil("the trade main page", mainShown());
        TradeMangerExtVO ext = MemoryData.getInstance().getLoginTradesMap().get("9001_9001_T001");
        assertEquals(TradeServlets.sessions.get("T001").toString(), ext.getSessonId());
        assertEquals("张三", ext.getLoginProtocolReturnTraderNm());
        assertEquals("T001", ((TextView) top().getView().findViewById(R.id.tm_tv_bind_trade)).getText().toString());
        List<TradeMangerVO> saved = TradeUtils.tradesQuerySharedPreferences2(top().getActivity(), "trade_login_local_encode");
        assertEquals(1, saved.size());
        assertEquals(0, saved.get(0).getLoginPX());
    }

    @Test
    public void savedAccountsListOpensAQuickLoginAndReloggingAKnownAccountKeepsItsRecord() throws Exception {
        initNoPhone();
        Host host = openTradeTab();
        savedAccount(host, "T001", "111111");
        savedAccount(host, "T002", "222222");
        controllers.remove(0).pause().stop().destroy();
        openTradeTab();

        assertTrue(top() instanceof SelectTradesLoginFragment);
        ListView saved = list(R.id.t_select_trades_nobind);
        assertEquals(2, saved.getAdapter().getCount());
        assertEquals("T002", ((TradeMangerVO) saved.getAdapter().getItem(1)).getTrade());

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
        assertEquals(1, records.get(1).getLoginPX());
    }

    @Test
    public void bindsAccountsUnderAProtectPasswordAndLogsInABoundAccountWithIt() throws Exception {
        initNoPhone();
        Host host = openTradeTab();
        savedAccount(host, "T001", "111111");
        savedAccount(host, "T002", "222222");

        ActivityController<MoreAcctBindActivity> bind = Robolectric.buildActivity(MoreAcctBindActivity.class).setup();
        controllers.add(bind);
        click(bind.get().findViewById(R.id.tm_btn_more_acct_start_open));
        type(bind.get().getWindow().getDecorView(), R.id.tm_edt_protect_pwd, "1357");
        type(bind.get().getWindow().getDecorView(), R.id.tm_edt_protect_pwd_confirm, "1357");
        click(bind.get().findViewById(R.id.tm_btn_protect_pwd_confirm));
        assertEquals(MoreAcctBindActivity.RESULT_BIND_SUCCESS, shadowOf(bind.get()).getResultCode());
        TradeMangerVO stored = TradeUtils.tradesQuerySharedPreferences(host, "9001_9001_T001", "trade_bind_local");
        assertEquals("T001,111111", DES.decode(stored.getTradePwd(), "1357"));
        waitUntil("the bindings on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "9001,T001;9001,T002;".equals(TradeServlets.boundLists.get(""));
            }
        });

        // the app starts again: the protect password is asked for before a bound account logs in
        controllers.remove(0).pause().stop().destroy();
        TradeManagementInterface.getInstance().onDestroy();
        initNoPhone();
        openTradeTab();
        ListView bound = list(R.id.t_select_trades_bind);
        assertEquals(2, bound.getAdapter().getCount());
        click(bound.getAdapter().getView(0, null, bound));
        DialogFragment pin = shownDialog(
                gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.BindTradeLoginInputPwdFragment.class);
        type(pin.getView(), R.id.tm_edt_protect_pwd, "1357");
        click(pin.getView().findViewById(R.id.tm_btn_protect_pwd_confirm));
        waitUntil("the trade main page", mainShown());
        assertEquals("1357", MemoryData.getInstance().getProtectPwd());
        assertEquals(TradeServlets.sessions.get("T001").toString(),
                MemoryData.getInstance().getLoginTradesMap().get("9001_9001_T001").getSessonId());
    }

    @Test
    public void wrongProtectPasswordsAreCountedAndTheTenthUnbindsAll() throws Exception {
        initNoPhone();
        Host host = openTradeTab();
        savedAccount(host, "T001", "111111");
        savedAccount(host, "T002", "222222");
        boundAccount(host, "T001", "111111", "1357");
        boundAccount(host, "T002", "222222", "1357");
        controllers.remove(0).pause().stop().destroy();
        openTradeTab();

        ListView bound = list(R.id.t_select_trades_bind);
        click(bound.getAdapter().getView(0, null, bound));
        for (int i = 1; i <= 10; i++) {
            DialogFragment pin = shownDialog(
                    gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.BindTradeLoginInputPwdFragment.class);
            assertNotNull("dialog for try " + i, pin);
            type(pin.getView(), R.id.tm_edt_protect_pwd, "2468");
            click(pin.getView().findViewById(R.id.tm_btn_protect_pwd_confirm));
            if (i < 10) {
                assertEquals("保护密码有误，还可以输入" + (10 - i) + "次", ShadowToast.getTextOfLatestToast());
            }
        }
        assertEquals("保护密码错误次数过多，已解除所有绑定", ShadowToast.getTextOfLatestToast());
        assertTrue(TradeUtils.tradesQuerySharedPreferences2(host, "trade_bind_local").isEmpty());
        assertEquals(0, list(R.id.t_select_trades_bind).getAdapter().getCount());
        assertEquals(2, list(R.id.t_select_trades_nobind).getAdapter().getCount());
        assertTrue(MemoryData.getInstance().getLoginTradesMap().isEmpty());
    }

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
        click(bound.getAdapter().getView(0, null, bound).findViewById(R.id.tm_tv_bind_unwrap));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(TradeUtils.tradesQuerySharedPreferences(host, "9001_9001_T001", "trade_bind_local"));
        assertEquals(2, bound.getAdapter().getCount());
        waitUntil("the new bindings on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "9001,T002;9001,T003;".equals(TradeServlets.boundLists.get(""));
            }
        });

        ListView saved = list(R.id.t_select_trades_nobind);
        assertEquals("T001", ((TradeMangerVO) saved.getAdapter().getItem(0)).getTrade());
        click(saved.getAdapter().getView(0, null, saved).findViewById(R.id.tm_tv_nobind_delete));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, saved.getAdapter().getCount());
        assertNull(TradeUtils.tradesQuerySharedPreferences(host, "9001_9001_T001", "trade_login_local_encode"));
    }

    @Test
    public void marketSearchOnTheLoginScreen() throws Exception {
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
        idle();
        PopupWindow popup = shadowOf(host.getApplication()).getLatestPopupWindow();
        ListView found = (ListView) popup.getContentView().findViewById(R.id.t_market_search_list);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        idle();
        assertEquals("长江交易中心", ((EditText) login.getView().findViewById(R.id.tm_market_search_input)).getText().toString());
        assertEquals(View.VISIBLE, login.getView().findViewById(R.id.tm_iv_market_logo).getVisibility());

        click(login.getView().findViewById(R.id.tm_iv_market_search_logo));
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<MarketSearchActivity> search = Robolectric.buildActivity(MarketSearchActivity.class, started).setup();
        ((EditText) search.get().findViewById(R.id.t_market_search_edit)).setText("dfsp");
        ListView result = (ListView) search.get().findViewById(R.id.t_market_search_list);
        assertEquals(1, result.getAdapter().getCount());
        result.performItemClick(null, 0, 0);
        assertEquals(Constants.selectedMarketresultCode, shadowOf(search.get()).getResultCode());
        assertEquals("9003", ((MarketVO) shadowOf(search.get()).getResultIntent()
                .getSerializableExtra(Constants.selectedMarket)).getMarketId());
    }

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
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, server.url(TradeServlets.PWD_FORGET_PATH),
                "{\"action\":\"close\",\"sid\":\"1\"}", "", result);
        idle();
        assertTrue(web.get().isFinishing());
    }

    @Test
    public void showsTheTradersNoticeAndItsDetailMarksItRead() throws Exception {
        initNoPhone();
        Host host = openTradeTab();
        loginThroughForm("T001", "111111");
        waitUntil("the trade main page", mainShown());
        final TradeMainFragment main = (TradeMainFragment) top();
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
        assertEquals(server.url("/notice/detail/723.html"), detail.getStringExtra("url"));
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

    @Test
    public void desWithAWrongKeyGivesNull() {
        String cipher = DES.encode("T001,密码111111", "1357");
        assertEquals("T001,密码111111", DES.decode(cipher, "1357"));
        for (String key : new String[] { "2468", "13570", "", "1" }) {
            assertNull(key, DES.decode(cipher, key));
        }
        assertNull(DES.decode(cipher, null));
        assertNull(DES.decode("not-a-cipher", "1357"));
    }
}
