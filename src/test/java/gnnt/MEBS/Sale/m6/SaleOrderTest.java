/*
 * Drives the M6 sale module's listing screens under Robolectric against the sale servlets of
 * SaleM6TestBase's server, then checks the results in the trader's funds from sale, in the
 * holdings list and in the order query. Taking a listing is two steps: pick submits the quantity
 * popup, and confirm presses the fragment's confirmation view. The helper field reaches those
 * private popup and confirm views by reflection. The assertions depend on the order in which the
 * server seeds its listings and on the trader's funds starting at 100000, which the refusal test
 * expects to find unchanged.
 */
package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import gnnt.MEBS.Sale.m6.fragment.HoldingDetailFragment;
import gnnt.MEBS.Sale.m6.fragment.ManagerFragment;
import gnnt.MEBS.Sale.m6.fragment.OrderQueryFragment;
import gnnt.MEBS.Sale.m6.fragment.PendingOrderFragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Orders on listings (摘牌), their effect on the stand-in's holdings and funds, and withdrawing own
 * listings from the pending-order query.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleOrderTest extends SaleM6TestBase {

    /** Opens the pick popup on a listing row and submits the quantity; returns the popup's view. */
    private View pick(PendingOrderFragment f, int position, String qty) throws Exception {
        ListView lv = list(f, R.id.lv_pending_info, position + 1);
        row(lv, position).findViewById(R.id.btn_pick).performClick();
        // mPopupWindow holds the popup the click just opened. The quantity is set before submit is
        // clicked so the submit handler checks it, and idle() then runs what the click posted, so
        // a refusal message or the confirm view exists when pick returns.
        View popup = ((PopupWindow) field(f, "mPopupWindow")).getContentView();
        ((EditText) popup.findViewById(R.id.edt_sum)).setText(qty);
        popup.findViewById(R.id.btn_submit).performClick();
        idle();
        return popup;
    }

    /**
     * Presses the button in the pending confirmation view. There is no idle afterwards, so callers
     * follow it with waitForMessage to get the server's answer.
     */
    private void confirm(PendingOrderFragment f) throws Exception {
        ((View) field(f, "mConfirmView")).findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * getDeclaredField only looks at the runtime class itself, so a field declared in a superclass
     * of the fragment would throw NoSuchFieldException here instead of being found.
     */
    private static Object field(Object o, String name) throws Exception {
        Field field = o.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(o);
    }

    @Test
    public void buyAndSellOnListingsShowInOrdersAndHoldings() throws Exception {
        // sell listings of 100001 (from the quote page's buy/sell 2): picking the cheapest buys
        IssueTradeVO tradeVO = new IssueTradeVO();
        tradeVO.setCommodityId("100001");
        tradeVO.setBuyOrSell(2);
        open(manager.gotoTradeViewByTradeVO(tradeVO));
        PendingOrderFragment sellListings = find(PendingOrderFragment.class);
        ListView lv = list(sellListings, R.id.lv_pending_info, 3);
        // Listing 7001 at 25.10 is row 0, so picking position 0 takes the cheapest one.
        assertEquals("7001", text(row(lv, 0), R.id.tv_pending_no));
        assertEquals("25.10", text(row(lv, 0), R.id.tv_pending_price));
        pick(sellListings, 0, "100");
        confirm(sellListings);
        assertEquals("摘牌成功", waitForMessage());
        // Buying 100 at 25.10 costs 2510, and a further 2.51 (one thousandth of 2510) is also
        // taken off, so 100000 becomes 97487.49. The tolerance absorbs double rounding in those
        // sums.
        assertEquals(100000 - 2510 - 2.51, sale.funds(TRADER), 0.001);

        // buy listings: picking one sells from the holdings
        activity.getSupportFragmentManager().popBackStackImmediate();
        // The earlier screen was popped first, so the new function key opens on a clean back
        // stack.
        open(E_M6SaleFunctionKey.Trade_Buy);
        PendingOrderFragment buyListings = find(PendingOrderFragment.class);
        assertEquals("24.90", text(row(list(buyListings, R.id.lv_pending_info, 2), 0), R.id.tv_pending_price));
        // Selling 250 is more than the 100 just bought, so the sale also draws on the 200 the
        // trader already held.
        pick(buyListings, 0, "250");
        confirm(buyListings);
        assertEquals("摘牌成功", waitForMessage());

        // holdings: 200 + 100 bought - 250 sold of 100001 (oldest first), 500 of 100002
        activity.getSupportFragmentManager().popBackStackImmediate();
        open(E_M6SaleFunctionKey.Trade_Inventory);
        HoldingDetailFragment holdings = find(HoldingDetailFragment.class);
        ListView hl = list(holdings, R.id.lv_data, 2);
        assertEquals(2, rows(hl));
        assertEquals("100001", text(row(hl, 0), R.id.tv_commodity_id));
        // Taking the oldest first, the 250 sold use all 200 older units plus 50 of the 100 bought,
        // which leaves 50 units at 25.10, the price of the picked listing.
        assertEquals("50", text(row(hl, 0), R.id.tv_hold_qty));
        assertEquals("25.10", text(row(hl, 0), R.id.tv_price));

        // the picking orders query lists both orders, newest first
        activity.getSupportFragmentManager().popBackStackImmediate();
        open(E_M6SaleFunctionKey.Trade_Query);
        // The query hub opens on its menu, and btn_picking_info switches it to the picking order
        // query that find then returns.
        find(gnnt.MEBS.Sale.m6.fragment.QueryMainFragment.class).getView().findViewById(R.id.btn_picking_info).performClick();
        OrderQueryFragment orders = find(OrderQueryFragment.class);
        ListView ol = list(orders, R.id.lv_data, 2);
        // Row 0 is the later sell of 250 and row 1 is the earlier buy, which is reported as fully
        // filled.
        assertEquals("卖", text(row(ol, 0), R.id.tv_buy_sell));
        assertEquals("250", text(row(ol, 0), R.id.tv_quantity));
        assertEquals("买", text(row(ol, 1), R.id.tv_buy_sell));
        assertEquals("全部成交", text(row(ol, 1), R.id.tv_status));
    }

    @Test
    public void aPageClosedBeforeTheModuleStartUpReachesItIsLeftAlone() throws Exception {
        // the hub page is closed after the start-up queries answered, before their result is shown
        Fragment page = manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Buy);
        // commitNow attaches the page at once, which starts the module's start-up queries on
        // threads whose class names begin with ManagerFragment's, such as its inner and anonymous
        // classes.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Every such thread is joined for at most 30 s each, so its answer has arrived before the
        // page is taken away.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(ManagerFragment.class.getName())) {
                t.join(30000);
            }
        }
        // The page is removed before idle() lets the pending result run. The result therefore
        // meets a detached page, and initIsFinish must stay false.
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        idle();
        assertFalse(MemoryData.getInstance().initIsFinish());
    }

    @Test
    public void quantityOutsideTheCommodityLimitsIsRefused() throws Exception {
        open(E_M6SaleFunctionKey.Trade_Sell);
        PendingOrderFragment f = find(PendingOrderFragment.class);
        // not a multiple of the minimum change quantity (10): refused before sending
        pick(f, 0, "25");
        assertEquals(activity.getString(R.string.sm6_picking_qty_is_aliquant), waitForMessage());
        // mDialogConfirm is still null, which shows the refusal came before any confirm dialog was
        // built. The popup stays open, so the next quantity is typed into the same field.
        assertNull(field(f, "mDialogConfirm"));
        // more than the listing's remaining quantity
        ((EditText) ((PopupWindow) field(f, "mPopupWindow")).getContentView().findViewById(R.id.edt_sum)).setText("600");
        ((PopupWindow) field(f, "mPopupWindow")).getContentView().findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.sm6_picking_qty_is_too_big), waitForMessage());
        // within the listing (2000) but above the commodity's maximum order quantity (1000): the server refuses
        ((PopupWindow) field(f, "mPopupWindow")).dismiss();
        pick(f, 2, "1500");
        confirm(f);
        assertEquals("超过单笔最大下单量1000", waitForMessage());
        // The server refused the order, so no money moved and the funds are still the starting
        // 100000.
        assertEquals(100000, sale.funds(TRADER), 0.001);
    }

    @Test
    public void pendingOrdersLoadMoreAndWithdraw() throws Exception {
        // the sell listings of 100002 (25, all the trader's own): 20 at first, pulling up loads the rest
        IssueTradeVO tradeVO = new IssueTradeVO();
        tradeVO.setCommodityId("100002");
        tradeVO.setBuyOrSell(2);
        open(manager.gotoTradeViewByTradeVO(tradeVO));
        PendingOrderFragment listings = find(PendingOrderFragment.class);
        // The variable is final so the anonymous Callable below can read it while polling.
        final ListView pl = list(listings, R.id.lv_pending_info, 20);
        assertEquals(20, rows(pl));
        pull(listings, R.id.lv_pending_info, true);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(pl) == 25;
            }
        });
        // In this list the listings run from 8001 to 8025 in ascending order, so the 25th row is
        // 8025.
        assertEquals("8025", text(row(pl, 24), R.id.tv_pending_no));
        activity.getSupportFragmentManager().popBackStackImmediate();

        // the trader's own listings, withdrawn from the pending-order query
        open(E_M6SaleFunctionKey.Trade_WithDrawOrder);
        final OrderQueryFragment f = find(OrderQueryFragment.class);
        final ListView lv = list(f, R.id.lv_data, 20);
        assertEquals(20, rows(lv));
        // The withdraw query shows the same 25 orders in the opposite order, 8025 first and 8001
        // last.
        assertEquals("8025", text(row(lv, 0), R.id.tv_order_no));
        pull(f, R.id.lv_data, true);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(lv) == 25;
            }
        });
        assertEquals("8001", text(row(lv, 24), R.id.tv_order_no));

        // Row 0 is an open order, so btn_withdraw is visible. After the confirmation, its status
        // turns to withdrawn and the button becomes GONE.
        View first = row(lv, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_withdraw).getVisibility());
        first.findViewById(R.id.btn_withdraw).performClick();
        clickPositive();
        assertEquals("撤单成功", waitForMessage());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "已撤单".equals(text(row(lv, 0), R.id.tv_status));
            }
        });
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.btn_withdraw).getVisibility());
        // The server log must hold the order_wd request on the TRADE path, which shows the
        // withdrawal was sent and did not only change the list.
        assertTrue(server.log.contains(stubserver.SaleServlets.TRADE + " order_wd"));
    }

    /**
     * idle() first lets the dialog show. ShadowDialog returns the most recently shown dialog, the
     * cast requires it to be an android.app.AlertDialog, and the second idle() runs whatever the
     * positive click posts.
     */
    private static void clickPositive() {
        idle();
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
