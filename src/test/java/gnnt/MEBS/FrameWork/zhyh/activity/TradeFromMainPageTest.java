/*
 * Drives the whole app in Robolectric through AppDriver. setUp logs in on the framework login
 * screen and waits for MainActivity. Each test then logs in to trading on the trade tab and moves
 * between fragments by tapping views and polling. All helpers share the `main` activity and the
 * `app` driver. click moves the shadow clock a second forward before each tap and settles
 * afterwards; message waits for an alert dialog, answers it and returns its text; awaitShown and
 * find search the fragment tree for a visible fragment; every wait goes through waitFor with a 30
 * second limit.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.AppDriver;
import gnnt.MEBS.Sale.m6.fragment.PendingOrderFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.outInFund.FrameOutInFundFragment;

/**
 * Trading as the program joins it: the framework login, the 交易 tab with the trade addresses that
 * custommarket named, the trading login, a sale order and a funds deposit.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeFromMainPageTest {
    /**
     * Owns the launched application for one test; tearDown closes it.
     */
    private AppDriver app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Must run before launch; the next lines wait until LoginActivity is on top and fill its
        // form.
        app.returningUser();
        app.launch();
        // Blocks until LoginActivity is the top activity, so the fields below exist when they are
        // filled.
        LoginActivity login = app.runUntilOnTop(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("demo");
        ((EditText) login.findViewById(R.id.et_password)).setText("demo1234");
        ((EditText) login.findViewById(R.id.et_verifycode)).setText((String) ReflectionHelpers.getField(login, "validateCode"));
        // The verify code typed above is read from the activity's validateCode field by
        // reflection, so it always equals the code the activity checks against.
        login.findViewById(R.id.btn_login).performClick();
        // Every helper works on this activity, so setUp only returns once MainActivity is on top
        // after the framework login.
        main = app.runUntilOnTop(MainActivity.class);
    }

    @After
    public void tearDown() {
        // Closes the driver even when a test fails, so the next test starts from a fresh launch.
        app.close();
    }

    @Test
    public void tradingLoginThenASaleOrderAndAFundsDeposit() throws Exception {
        // A wrong password comes first; message() reads the rejection and also answers the dialog,
        // which the second login needs.
        tradingLogin("999999");
        assertEquals("交易员代码或密码错误", message());
        tradingLogin("111111");
        // Final so the anonymous Condition below can read it.
        final View page = awaitShown(TradeMainFragment.class).getView();
        // The equity figure arrives after the login reply, so the test polls for it instead of
        // reading it once.
        waitFor(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return "12500.50".equals(text(page, R.id.t_dqqy_text));
            }
        });
        // Both panels must be visible before their buttons are tapped further down.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tm_tv_sale_fragment).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tm_tv_bankinterface_fragment).getVisibility());

        // 卖出: the sell listings; the cheapest is bought
        click(page.findViewById(R.id.tm_tv_sale_mc));
        // The listing fragment replaces the trade page, so it is awaited by type rather than
        // looked up at once.
        PendingOrderFragment listings = awaitShown(PendingOrderFragment.class);
        // row() waits until the listings have loaded, then taps the pick button of the first data
        // row.
        row(listings).findViewById(gnnt.MEBS.Sale.m6.R.id.btn_pick).performClick();
        // The quantity popup is only reachable through the fragment's private mPopupWindow field.
        View popup = ((PopupWindow) ReflectionHelpers.getField(listings, "mPopupWindow")).getContentView();
        ((EditText) popup.findViewById(gnnt.MEBS.Sale.m6.R.id.edt_sum)).setText("100");
        popup.findViewById(gnnt.MEBS.Sale.m6.R.id.btn_submit).performClick();
        // Settling lets the submit reach the confirm step, so mConfirmView is filled before the
        // next line reads it.
        app.settle();
        ((View) ReflectionHelpers.getField(listings, "mConfirmView")).findViewById(gnnt.MEBS.Sale.m6.R.id.btn_confirm).performClick();
        // Answering this dialog also dismisses it, so later message() calls cannot find it again.
        assertEquals("摘牌成功", message());

        // 入金 from the funds panel, back on the trade main page (after the listing page's delayed work)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        app.settle();
        // Back returns to the trade main page. After the settle, find() is enough and no polling
        // is needed.
        main.onBackPressed();
        app.settle();
        click(find(TradeMainFragment.class).getView().findViewById(R.id.tm_tv_bank_in_money));
        FrameOutInFundFragment fundsPage = awaitShown(FrameOutInFundFragment.class);
        final Spinner banks = (Spinner) fundsPage.getView().findViewById(gnnt.MEBS.bankinterfacem6.zhyh.R.id.m6b_spn_infund_select_bank);
        // The bank list loads asynchronously; waiting for more than one entry makes position 1
        // exist before it is selected.
        waitFor(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                return banks.getCount() > 1;
            }
        });
        banks.setSelection(1);
        app.settle();
        View form = fundsPage.getView();
        ((EditText) form.findViewById(gnnt.MEBS.bankinterfacem6.zhyh.R.id.m6b_edt_infund_money)).setText("500");
        ((EditText) form.findViewById(gnnt.MEBS.bankinterfacem6.zhyh.R.id.m6b_edt_infund_fund_pwd)).setText("111111");
        ((EditText) form.findViewById(gnnt.MEBS.bankinterfacem6.zhyh.R.id.m6b_edt_infund_bank_pwd)).setText("123456");
        // The deposit needs the amount and both passwords filled in before the confirm tap.
        click(form.findViewById(gnnt.MEBS.bankinterfacem6.zhyh.R.id.m6b_infund_confirm));
        // The first dialog is a confirmation answered with OK; the result message follows it.
        message(); // the confirmation
        assertEquals("入金成功", message());
    }

    /** The quotation's commodities are traded in the sale mode: 交易 on a commodity's page opens its buy listings. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCommodityPagesTradeButtonOpensTheSaleListingsOfThatCommodity() throws Exception {
        // The correct password, so the trade main page appears instead of an error dialog.
        tradingLogin("111111");
        awaitShown(TradeMainFragment.class);
        // AppDriver opens a commodity detail page from main; its trade button leads to the sale
        // listings.
        app.openCommodityDetail(main).findViewById(R.id.ll_trade).performClick();
        PendingOrderFragment listings = awaitShown(PendingOrderFragment.class);
        // The listings are opened for one commodity, which the fragment receives in its arguments.
        assertEquals("AG01", listings.getArguments().getString("commodityID"));
        assertEquals("7007", text(row(listings), gnnt.MEBS.Sale.m6.R.id.tv_pending_no));
    }

    /** The trading login on the 交易 tab. */
    private void tradingLogin(String password) throws Exception {
        // Switching to the trade tab and settling inflates the login form before its fields are
        // looked up.
        main.findViewById(R.id.rdbtn_trade).performClick();
        app.settle();
        ((EditText) main.findViewById(R.id.t_acct_edit)).setText("T001");
        EditText pwd = (EditText) main.findViewById(R.id.tm_edt_trade_pwd);
        pwd.setText(password);
        // Gives the password field focus, as a user who has just typed into it would leave it,
        // before the login tap.
        shadowOf(main).setCurrentFocus(pwd);
        click(main.findViewById(R.id.tm_btn_login));
    }

    /** The first listing row, once the listings have come. */
    private View row(PendingOrderFragment listings) throws Exception {
        // The pull-to-refresh wrapper holds the real ListView; only that ListView's adapter and
        // header count matter here.
        final ListView lv = ((PullToRefreshListView) listings.getView().findViewById(gnnt.MEBS.Sale.m6.R.id.lv_pending_info))
                .getRefreshableView();
        waitFor(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                // The adapter counts header views too, so a count above the header count means at
                // least one data row has arrived.
                return lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount();
            }
        });
        // Builds the first data row straight from the adapter with no recycled view, so it does
        // not depend on the list having laid out children; clicks on it reach whatever listeners
        // the adapter set.
        return lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
    }

    private void click(View v) throws Exception {
        // Moves the shadow clock one second forward before every tap, so no two taps fall within
        // the same second.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.performClick();
        app.settle();
    }

    /** Waits for a message dialog, answers OK and returns the message. */
    private String message() throws Exception {
        // An array so the anonymous Condition can hand the found dialog back out.
        final AlertDialog[] shown = new AlertDialog[1];
        waitFor(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    // ProgressDialog is a subclass of AlertDialog, so loading indicators are
                    // excluded; isShowing skips dialogs already dismissed but still in the shown
                    // list.
                    if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                        shown[0] = (AlertDialog) d;
                        return true;
                    }
                }
                return false;
            }
        });
        // String.valueOf turns a missing message into the text null instead of throwing.
        String text = String.valueOf(shadowOf(shown[0]).getMessage());
        // Pressing OK dismisses the dialog, and the settle lets the screen react before the caller
        // goes on.
        shown[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        return text;
    }

    private <T extends Fragment> T awaitShown(final Class<T> type) throws Exception {
        waitFor(new AppDriver.Condition() {
            @Override
            public boolean holds() {
                T f = find(type);
                // The fragment must be found, have its view created and be visible before the
                // caller may use getView().
                return f != null && f.getView() != null && f.isVisible();
            }
        });
        // Looks the fragment up again because the Condition cannot return it.
        return find(type);
    }

    private <T extends Fragment> T find(Class<T> type) {
        return find(main.getSupportFragmentManager(), type);
    }

    /**
     * Searches newest fragments first by walking the list backwards, depth first into child
     * managers. The first visible instance of the type wins; an invisible match is skipped, but
     * its children are still searched. Returns null when nothing matches.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
            // Only added fragments have their child managers searched.
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void waitFor(AppDriver.Condition condition) throws Exception {
        // Every wait in this class gives AppDriver.runUntil the same 30000 ms limit.
        app.runUntil(condition, 30000);
    }
}
