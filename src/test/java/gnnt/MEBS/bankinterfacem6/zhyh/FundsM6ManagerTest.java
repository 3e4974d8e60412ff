/*
 * Drives the funds module end to end against a StubServer that BankServlets sets up for each test.
 * Each test opens one screen through FundsM6Manager in a FragmentActivity, types into fields,
 * clicks, answers the dialogs that come back, and then checks field errors, dialog messages and
 * list rows. setUp has to finish first, because init loads the bank list and the fund pool into
 * MemoryData in the background. Replies arrive off the main thread, so the helpers switch between
 * idling the Robolectric main looper and short sleeps, and they poll until a condition holds.
 */
package gnnt.MEBS.bankinterfacem6.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_FundsFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.bankinterfacem6.zhyh.activity.ChangeRegestActivity;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.gnntUtil.tools.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.BankServlets;
import stubserver.StubServer;

/**
 * The funds module opened through its manager, as the bank panel of a logged-in trade tab does,
 * against the bank stand-in (trader 8001001, fund password 111111).
 */
@RunWith(RobolectricTestRunner.class)
public class FundsM6ManagerTest {
    /**
     * The server is created and stopped once per test, and its log records the requests it
     * received.
     */
    private StubServer server;
    /**
     * setMainBankAndChangeRegistration replaces this with the ChangeRegestActivity built from a
     * started intent, and from then on every find-by-id helper searches that activity.
     */
    private Activity activity;
    /** the last dialog answered, so that the next wait is for a new one */
    private AlertDialog answered;
    /**
     * init in setUp gives the manager its trader and server URL before any screen is requested.
     */
    private final FundsM6Manager manager = new FundsM6Manager();

    @Before
    public void setUp() throws Exception {
        Path.init(RuntimeEnvironment.getApplication());
        server = new StubServer();
        BankServlets.install(server);
        TraderVO traderVO = new TraderVO();
        traderVO.setTraderId("8001001");
        traderVO.setSessionID(9001);
        traderVO.setMarketName("测试市场");
        // the trader also trades mode 10, so its withdrawals use fund account 10 only
        manager.init(traderVO, server.url(BankServlets.PATH), null, Collections.singletonList("10"));
        // init returns before the bank list and fund pool are set, so setUp polls MemoryData until
        // both are present.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return MemoryData.getInstance().getBankInfos() != null && MemoryData.getInstance().getFundsPool() != null;
            }
        });
        // A FragmentActivity is used because open adds the manager's support Fragment through
        // getSupportFragmentManager.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withdrawShowsInBalanceAndFlow() throws Exception {
        open(E_FundsFunctionKey.OutMoney);
        select(R.id.m6b_spn_outfund_select_bank, 1);   // 工商银行: fund password, no bank password
        // The available amount appears only after the bank is chosen and the server replies, so
        // the test waits for it instead of reading it straight away.
        awaitText(R.id.m6b_edt_outfund_able_money, "48990.00");
        // With no amount, the confirm click stops at a field error and shows no dialog.
        click(R.id.m6b_outfund_confirm);
        assertEquals("请输入金额", edit(R.id.m6b_edt_outfund_money).getError().toString());
        type(R.id.m6b_edt_outfund_money, "100");
        type(R.id.m6b_edt_outfund_fund_pwd, "000000");
        click(R.id.m6b_outfund_confirm);
        // The first dialog confirms the request and shows the fee, and answering it sends the
        // withdrawal.
        assertTrue(message(awaitDialog()).contains("手续费：1.00元"));
        answer(DialogInterface.BUTTON_POSITIVE);
        // The wrong fund password 000000 comes back as a message dialog.
        assertEquals("资金密码错误", message(awaitDialog()));
        answer(DialogInterface.BUTTON_POSITIVE);
        type(R.id.m6b_edt_outfund_fund_pwd, "111111");
        click(R.id.m6b_outfund_confirm);
        // The confirmation dialog for the second attempt is answered without checking its text.
        awaitDialog();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("向银行提交申请成功", message(awaitDialog()));
        answer(DialogInterface.BUTTON_POSITIVE);
        // The balance of 49990.00 loses the 100 withdrawn plus the 1.00 fee, which gives 49889.00.
        awaitRow((ListView) activity.findViewById(R.id.m6b_lv_balance), R.id.m6b_tv_balance_money, "49889.00");
        // Page 3 holds the flow list, and flowList() may still return null here, which awaitRow
        // handles by looking the list up again on each poll.
        pager().setCurrentItem(3);
        awaitRow(flowList(), R.id.m6b_tv_flow_money, "100.00");
        assertEquals("出金", rowText(flowList(), 0, R.id.m6b_tv_flow_type));
        assertEquals("1.00", rowText(flowList(), 0, R.id.m6b_tv_flow_fee));
    }

    @Test
    public void withdrawBeyondAvailableIsRefusedBeforeSending() throws Exception {
        open(E_FundsFunctionKey.OutMoney);
        select(R.id.m6b_spn_outfund_select_bank, 1);
        awaitText(R.id.m6b_edt_outfund_able_money, "48990.00");
        // This amount is one cent above the available 48990.00.
        type(R.id.m6b_edt_outfund_money, "48990.01");
        type(R.id.m6b_edt_outfund_fund_pwd, "111111");
        click(R.id.m6b_outfund_confirm);
        assertEquals("出金金额大于可出金额", edit(R.id.m6b_edt_outfund_money).getError().toString());
        // The log has no fee_query request, which shows the amount was refused before any fee was
        // asked for.
        assertFalse(server.log.contains(BankServlets.PATH + " fee_query"));
    }

    @Test
    public void deposit() throws Exception {
        open(E_FundsFunctionKey.InMoney);
        // The label on the bank password field changes to 交易密码 for this bank, and the field's
        // error text reuses it.
        select(R.id.m6b_spn_infund_select_bank, 2);    // 建设银行: fund and bank password
        assertEquals("交易密码", ((TextView) activity.findViewById(R.id.m6b_tv_infund_bankpwd_nm)).getText().toString());
        type(R.id.m6b_edt_infund_money, "500.5");
        type(R.id.m6b_edt_infund_fund_pwd, "111111");
        click(R.id.m6b_infund_confirm);
        assertEquals("请输入交易密码", edit(R.id.m6b_edt_infund_bank_pwd).getError().toString());
        type(R.id.m6b_edt_infund_bank_pwd, "654321");
        click(R.id.m6b_infund_confirm);
        // The confirmation dialog is answered without checking its text, and the next dialog
        // carries the result.
        awaitDialog();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("入金成功", message(awaitDialog()));
        answer(DialogInterface.BUTTON_POSITIVE);
        pager().setCurrentItem(2);
        // 49990.00 plus the 500.50 deposited gives 50490.50.
        awaitRow((ListView) activity.findViewById(R.id.m6b_lv_balance), R.id.m6b_tv_balance_money, "50490.50");
    }

    @Test
    public void balanceQuery() throws Exception {
        open(E_FundsFunctionKey.QueryBalance);
        ListView balances = (ListView) activity.findViewById(R.id.m6b_lv_balance);
        // Row 0 holds the first pool's total and its available amount, and row 1 holds the second
        // pool.
        awaitRow(balances, R.id.m6b_tv_balance_money, "49990.00");
        assertEquals("销售资金账户", rowText(balances, 0, R.id.m6b_tv_balance_pool));
        assertEquals("48990.00", rowText(balances, 0, R.id.m6b_tv_balance_able));
        assertEquals("2000.00", rowText(balances, 1, R.id.m6b_tv_balance_money));
    }

    @Test
    public void outInFlow() throws Exception {
        open(E_FundsFunctionKey.QueryFundFlow);
        // The flow list is ready once row 0 shows 10000.00, and the deposit entry is in row 1.
        awaitRow(flowList(), R.id.m6b_tv_flow_money, "10000.00");
        assertEquals("工商银行", rowText(flowList(), 0, R.id.m6b_tv_flow_bank));
        assertEquals("入金", rowText(flowList(), 1, R.id.m6b_tv_flow_type));
    }

    @Test
    public void cancelRegistration() throws Exception {
        open(E_FundsFunctionKey.Sign);
        Spinner banks = (Spinner) activity.findViewById(R.id.m6b_spn_noregest_select_bank);
        assertEquals(3, banks.getCount());    // placeholder, 工商银行, 建设银行
        // Position 2 picks 建设银行, and its bank password 000000 is refused by the server.
        select(R.id.m6b_spn_noregest_select_bank, 2);
        type(R.id.m6b_edt_noregest_fund_pwd, "111111");
        type(R.id.m6b_edt_noregest_bank_pwd, "000000");
        click(R.id.m6b_btn_noregest_confirm);
        // The first dialog after confirming is answered without checking it, and the one after it
        // carries the server's verdict.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("银行密码错误", message(awaitDialog()));
        answer(DialogInterface.BUTTON_POSITIVE);
        // The bank, fund password and bank password are all entered again before the second
        // attempt.
        select(R.id.m6b_spn_noregest_select_bank, 2);
        type(R.id.m6b_edt_noregest_fund_pwd, "111111");
        type(R.id.m6b_edt_noregest_bank_pwd, "654321");
        click(R.id.m6b_btn_noregest_confirm);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("解约成功", message(awaitDialog()));
        answer(DialogInterface.BUTTON_POSITIVE);
        final Spinner spinner = banks;
        // After a successful cancellation the spinner reloads without the cancelled bank, so it
        // goes from 3 entries to 2: the placeholder and 工商银行.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return spinner.getCount() == 2;
            }
        });
        assertEquals("工商银行", ((TextView) spinner.getAdapter().getView(1, null, spinner)).getText().toString());
    }

    @Test
    public void setMainBankAndChangeRegistration() throws Exception {
        open(E_FundsFunctionKey.Sign);
        // Page 1 holds the main bank list, and getRefreshableView gives the ListView inside the
        // PullToRefreshListView.
        pager().setCurrentItem(1);
        final ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                activity.findViewById(R.id.m6b_lv_main_bank)).getRefreshableView();
        // Row 0 reading 主银行 shows that the list has loaded.
        awaitRow(rows, R.id.m6b_mainbank_level, "主银行");
        assertEquals("工商银行", rowText(rows, 0, R.id.m6b_mainbank_banknm));
        assertEquals("4567", rowText(rows, 1, R.id.m6b_mainbank_bankcard_suffix));
        // The bank in row 1 is made the main bank, and after success it moves to row 0 with the
        // 主银行 level.
        row(rows, 1).findViewById(R.id.m6b_mainbank_set_level).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("主银行设置成功", message(awaitDialog()));
        assertEquals("建设银行", rowText(rows, 0, R.id.m6b_mainbank_banknm));
        assertEquals("主银行", rowText(rows, 0, R.id.m6b_mainbank_level));

        // The change button only starts an activity, so the intent is taken from the shadow and
        // the activity is built from it by hand.
        row(rows, 0).findViewById(R.id.m6b_mainbank_change).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        activity = Robolectric.buildActivity(ChangeRegestActivity.class, intent).setup().get();
        // The branch field arrives already filled with 105100000002.
        assertEquals("105100000002", edit(R.id.m6b_edt_change_branch).getText().toString());
        type(R.id.m6b_edt_change_new_card, "123");
        type(R.id.m6b_edt_change_fund_pwd, "111111");
        click(R.id.m6b_btn_change_confirm);
        // The three-digit card number is refused with a message dialog rather than a field error.
        assertEquals("银行卡号不正确", message(awaitDialog()));
        answer(DialogInterface.BUTTON_POSITIVE);
        type(R.id.m6b_edt_change_new_card, "6217000099998888");
        click(R.id.m6b_btn_change_confirm);
        assertEquals("变更签约成功", message(awaitDialog()));
        answer(DialogInterface.BUTTON_POSITIVE);
        // Answering the success dialog finishes the change activity.
        assertTrue(activity.isFinishing());
    }

    // ---- helpers ----

    private void open(E_FundsFunctionKey key) throws Exception {
        // The Fragment for the key is added over the activity's content, and idling lets it create
        // its views before anything is looked up.
        Fragment fragment = manager.gotoFundsViewByFunctionKey(key);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        idle();
        // Every screen except Sign shows the market name from setUp in its title.
        if (key != E_FundsFunctionKey.Sign) {
            assertEquals("测试市场", ((TextView) activity.findViewById(R.id.m6b_tv_title_content)).getText().toString());
        }
    }

    private ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.m6b_viewpager);
    }

    private ListView flowList() {
        View v = activity.findViewById(R.id.m6b_lv_flow);
        // This returns null until the flow page has created its list.
        return v == null ? null : ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView();
    }

    private EditText edit(int id) {
        return (EditText) activity.findViewById(id);
    }

    private void type(int id, String text) {
        edit(id).setText(text);
    }

    private void select(int id, int position) throws Exception {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        // Idling lets the selection listener run and lets any request it starts be answered.
        idle();
    }

    /** Clicks after the click guard's interval, then lets the answer arrive. */
    private void click(int id) throws Exception {
        idle();
        activity.findViewById(id).performClick();
        idle();
    }

    private void idle() throws Exception {
        // Each call moves the main looper clock forward 10 × 60 ms = 600 ms, sleeping 10 ms
        // between steps so that replies from background threads can be posted.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            Thread.sleep(10);
        }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // This polls up to 3000 times, moving the looper forward 20 ms and sleeping 10 ms each
        // time, so it gives up after at least 30 s of sleeping and then fails with "timed out".
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    private AlertDialog awaitDialog() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // A dialog counts only if it differs from the one last answered, is showing, and
                // is not a ProgressDialog, so a loading dialog is never taken for the reply.
                return d != null && d != answered && d.isShowing() && !(d instanceof ProgressDialog);
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private void answer(int which) throws Exception {
        // answer waits for its own dialog, so tests may call it straight after a click, and
        // storing it in answered makes the next awaitDialog skip it.
        AlertDialog dialog = awaitDialog();
        dialog.getButton(which).performClick();
        answered = dialog;
        idle();
    }

    private void awaitText(final int id, final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }

    /** The list's own adapter (a pull-to-refresh list wraps it with a header). */
    private static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private View row(ListView list, int position) {
        // Each call builds a new row view from the unwrapped adapter with no view to reuse,
        // instead of reading the child currently on screen.
        return adapter(list).getView(position, null, list);
    }

    private String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private void awaitRow(final ListView list, final int id, final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                ListView l = list != null ? list : flowList();
                // The list, its adapter and at least one row must all exist before row 0 is
                // compared, and if any is missing the poll simply continues.
                return l != null && l.getAdapter() != null && adapter(l).getCount() > 0 && text.equals(rowText(l, 0, id));
            }
        });
    }
}
