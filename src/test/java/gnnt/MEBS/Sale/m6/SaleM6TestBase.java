/*
 * Shared setup and UI helpers for the sale module's Robolectric tests. setUpSale starts a
 * StubServer with SaleServlets installed, opens a session for TRADER, builds a FragmentActivity
 * and initialises SaleM6Manager with a TraderVO and an IssueURLVO whose URLs all point at that
 * server; tearDownSale takes this down again. Subclasses push a page with open, reach its parts
 * with find, tab, list and row, and answer dialogs with waitForMessage, pressOk and layoutDialog.
 * Every wait goes through waitUntil, which drives the main looper because server answers arrive on
 * other threads, and fails after 30 seconds with the request log.
 */
package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.gnntUtil.tools.Path;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.SaleServlets;
import stubserver.StubServer;

/**
 * Opens the sale module as the trade tab does after a trading login: SaleM6Manager.init with the
 * trader and the URLs SaleHarmonize builds from the mode's host, then a function key's fragment
 * pushed into the activity; the sale stand-in answers.
 */
public abstract class SaleM6TestBase {
    /**
     * TRADER and SESSION go both to the server's openSession and to the TraderVO, so the module's
     * requests carry the session the server opened.
     */
    protected static final String TRADER = "T001";
    protected static final long SESSION = 5550123L;
    /**
     * Returned by the framework proxy for getQRAddress.
     */
    protected static final String QR_ADDRESS = "http://127.0.0.1/qr?f=";
    /**
     * A Robolectric system property, set in setUpSale and cleared in tearDownSale.
     */
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

    /**
     * Static so the static waitUntil can put the server's request log into its timeout message;
     * each setUpSale points it at the new server's log.
     */
    protected static List<String> LOG;
    protected StubServer server;
    protected SaleServlets sale;
    protected SaleM6Manager manager;
    protected FragmentActivity activity;
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUpSale() throws Exception {
        // the forms keep their code and name spinners in step by selecting each other: a spinner
        // reports a selection at layout and only when it changed, as on a device
        System.setProperty(REAL_SPINNER, "true");
        server = new StubServer();
        sale = SaleServlets.install(server);
        LOG = server.log;
        sale.openSession(TRADER, SESSION);
        Config.QUOTATIONQUERY_TIMESPACE = 60000;
        // setup() takes the activity through create, start and resume, so fragments can be added
        // to it at once.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        // the app's start (WelcomeActivity) sets the path base the log uses
        Path.init(activity);

        TraderVO traderVO = new TraderVO();
        traderVO.setMarketId("10");
        traderVO.setMarketName("订货市场");
        traderVO.setTraderId(TRADER);
        traderVO.setSessionID(SESSION);
        // All five URLs share this base and differ only by the SaleServlets path constants, so
        // every service of the module reaches the same stub server.
        String host = server.base();
        IssueURLVO urlVO = new IssueURLVO();
        urlVO.setDeliveryURL(host + SaleServlets.DELIVERY);
        urlVO.setSubscribeURL(host + SaleServlets.SUBSCRIBE);
        urlVO.setTradeURL(host + SaleServlets.TRADE);
        urlVO.setReportURL(host + SaleServlets.REPORT);
        urlVO.setBillURL(host + SaleServlets.BILL);
        manager = new SaleM6Manager();
        // A false return from init fails setup before any page is opened.
        assertTrue(manager.init(traderVO, urlVO, framework()));
    }

    @After
    public void tearDownSale() {
        // the module's pages stop their polling threads
        controller.destroy();
        manager.destroy();
        server.stop();
        // Cleared so the property does not leak into later tests in the same JVM.
        System.clearProperty(REAL_SPINNER);
    }

    /** The framework side of the module: only the QR address is asked for. */
    private static I_FrameworkInterface framework() {
        // The dynamic proxy answers every interface method: getQRAddress with QR_ADDRESS and
        // everything else with null, which throws NullPointerException for a method with a
        // primitive return type.
        return (I_FrameworkInterface) Proxy.newProxyInstance(I_FrameworkInterface.class.getClassLoader(),
                new Class[]{I_FrameworkInterface.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "getQRAddress".equals(method.getName()) ? QR_ADDRESS : null;
                    }
                });
    }

    /** Shows the module page as the trade tab pushes it, and waits for the module's start-up. */
    protected Fragment open(Fragment fragment) {
        // The commit is asynchronous; the looper turns inside waitUntil and idle are what run the
        // transaction.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
        // Waits for MemoryData's init flag, which the module's start-up sets.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return MemoryData.getInstance().initIsFinish();
            }
        });
        // A final idle runs whatever start-up posted after the flag was set.
        idle();
        return fragment;
    }

    protected Fragment open(E_M6SaleFunctionKey key) {
        return open(manager.gotoMainTradeViewByFunctionKey(key));
    }

    protected static void idle() {
        // Runs the main-looper tasks that are due now, without advancing the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    protected static void waitUntil(Callable<Boolean> condition) {
        // The deadline is 30 s of wall time; each turn idles the looper, tests the condition and
        // then sleeps 10 ms so server threads can post their answers.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out; requests: " + LOG);
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            // AssertionErrors, whether from the timeout or from an assert inside a condition, pass
            // through unchanged; other exceptions from call or sleep are wrapped.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The fragment of the given class shown in the module, searched through the child managers. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T find(final Class<T> type) {
        // A one-element array lets the anonymous Callable hand the fragment back out.
        final Object[] found = new Object[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                found[0] = find(activity.getSupportFragmentManager().getFragments(), type);
                // A fragment counts as found only once its view exists, so callers can use getView
                // at once.
                return found[0] != null && ((Fragment) found[0]).getView() != null;
            }
        });
        return (T) found[0];
    }

    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            // Depth first: a matching fragment wins over its children, and fragments that are not
            // added are neither matched nor searched.
            if (type.isInstance(f) && f.isAdded()) {
                return f;
            }
            Fragment child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Waits until the fragment's pull-to-refresh list (by id) holds at least n rows. */
    protected ListView list(Fragment fragment, int id, final int n) {
        // The id must name a PullToRefreshListView; the returned view is the wrapped ListView,
        // whose adapter also counts the wrapper's header.
        final ListView lv = ((PullToRefreshListView) fragment.getView().findViewById(id)).getRefreshableView();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for at least n rows, not exactly n, so callers assert the exact count
                // themselves.
                return lv.getAdapter() != null && rows(lv) >= n;
            }
        });
        return lv;
    }

    /** rows of the list's own adapter (the header view of the wrapper left out) */
    protected static int rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        // For example, with one header, no footer and five adapter items: 5 − 1 − 0 = 4 data rows.
        return a.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The row view at position (0 = first data row), as the list would show it. */
    protected static View row(ListView lv, int position) {
        // Shifts by the header count so that position 0 is the first data row; with one header,
        // row 0 is adapter position 1.
        int p = position + lv.getHeaderViewsCount();
        // The view is built with a null convertView, so it reflects the adapter's data at the
        // moment of the call.
        return lv.getAdapter().getView(p, null, lv);
    }

    /** Text of a TextView inside a row or page. */
    protected static String text(View parent, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for a message dialog (not a progress dialog) and returns its message. */
    protected static String waitForMessage() {
        final String[] message = new String[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    // ProgressDialog extends AlertDialog, so it is excluded explicitly to skip
                    // loading indicators.
                    if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                        message[0] = String.valueOf(shadowOf((AlertDialog) d).getMessage());
                        // Dismissing here keeps a later call from returning the same dialog.
                        d.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
        return message[0];
    }

    /** Pulls the list from the end (load more) or the start, as the user's drag would. */
    protected static void pull(Fragment fragment, int id, boolean fromEnd) throws Exception {
        PullToRefreshListView ptr = (PullToRefreshListView) fragment.getView().findViewById(id);
        // The listener sits in a private field of PullToRefreshBase and is read by reflection; the
        // cast assumes the page set an OnRefreshListener2.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr);
        // Calls the listener directly; no drag or header animation takes place.
        if (fromEnd) {
            l.onPullUpToRefresh(ptr);
        } else {
            l.onPullDownToRefresh(ptr);
        }
    }

    /** Waits for a message dialog, presses its first button (as the user's OK) and returns the message. */
    protected static String pressOk() {
        final AlertDialog[] dialog = new AlertDialog[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
                            && shadowOf((AlertDialog) d).getMessage() != null) {
                        dialog[0] = (AlertDialog) d;
                        return true;
                    }
                }
                return false;
            }
        });
        String message = String.valueOf(shadowOf(dialog[0]).getMessage());
        // Clicks the positive button; idle then runs what the click posted.
        dialog[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return message;
    }

    /** The showing dialog built on a layout of the module (no message), e.g. a confirmation with fees. */
    protected static Dialog layoutDialog() {
        final Dialog[] dialog = new Dialog[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Looks only at the latest dialog, which counts once it is showing, is not a
                // progress dialog and holds a view with id btn_confirm.
                Dialog d = ShadowDialog.getLatestDialog();
                dialog[0] = d;
                return d != null && d.isShowing() && !(d instanceof ProgressDialog) && d.findViewById(R.id.btn_confirm) != null;
            }
        });
        return dialog[0];
    }

    /** Shows tab index of the module page (the radio buttons are numbered from 1) and returns its fragment. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T tab(final int index, Class<T> type) {
        ((RadioGroup) activity.findViewById(R.id.rg_tab)).check(index + 1);
        // The radio id checked is index + 1, and the fragment is then sought by tag "tab" + index
        // in MainFragment's child manager; for example, index 4 checks 5 and finds tab4.
        final Fragment main = find(gnnt.MEBS.Sale.m6.fragment.MainFragment.class);
        final Fragment[] found = new Fragment[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                found[0] = main.getChildFragmentManager().findFragmentByTag("tab" + index);
                return found[0] != null && found[0].getView() != null;
            }
        });
        // type.cast throws ClassCastException if the tab holds a fragment of another class.
        return type.cast(found[0]);
    }

    /** Picks a spinner item as the user would; the selection is reported at the next layout. */
    protected static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Five 20 ms steps move the looper clock 100 ms in all, so layout and posts delayed within
        // that span can run.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets the module's delayed work (posted with a delay, e.g. a reload a second later) run. */
    protected static void later(long millis) {
        // Advances the main looper's clock by millis and runs the tasks that fall due, so
        // later(1000) runs work posted with a one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
