/*
 * Opens the M6 sale module's query, promotion and points screens through the module manager and
 * checks the rows the seeded sale servlets give them. The query screens are reached from
 * QueryMainFragment's menu with fromQueryMenu and left again with back, so queryMenuScreens walks
 * several screens in one session, returning to the menu in between. The QR test decodes the drawn
 * bitmap with ZXing. The last test closes the trader's session before the module starts and checks
 * that the start-up stops.
 */
package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import gnnt.MEBS.Sale.m6.fragment.CommodityQueryFragment;
import gnnt.MEBS.Sale.m6.fragment.CommoditySearchFragment;
import gnnt.MEBS.Sale.m6.fragment.HisHoldDetailFragment;
import gnnt.MEBS.Sale.m6.fragment.IssueSuccessFragment;
import gnnt.MEBS.Sale.m6.fragment.MyGeneralizeCode;
import gnnt.MEBS.Sale.m6.fragment.MyQRCodeFragment;
import gnnt.MEBS.Sale.m6.fragment.PointQueryFragment;
import gnnt.MEBS.Sale.m6.fragment.QueryMainFragment;
import gnnt.MEBS.Sale.m6.fragment.RecordQueryFragment;
import gnnt.MEBS.Sale.m6.fragment.SaleReturnQueryFragment;
import gnnt.MEBS.Sale.m6.fragment.SpecialPriceOrderFragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The query menu's screens, the promotion pages and the points pages, as the module opens them,
 * answered by the sale stand-in; and the module's start when the session has expired.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleQueryTest extends SaleM6TestBase {

    /**
     * Pending transactions run first so the menu fragment is attached before its button is looked
     * up. The screen that the button opens is then found by its type.
     */
    private <T extends Fragment> T fromQueryMenu(int buttonId, Class<T> type) {
        activity.getSupportFragmentManager().executePendingTransactions();
        find(QueryMainFragment.class).getView().findViewById(buttonId).performClick();
        return find(type);
    }

    /**
     * Pops the back stack that holds the menu's parent fragment, leaving the opened screen.
     * fromQueryMenu needs the menu on top again before it presses the next button.
     */
    private void back() {
        find(QueryMainFragment.class).getParentFragment().getFragmentManager().popBackStackImmediate();
    }

    @Test
    public void queryMenuScreens() throws Exception {
        open(E_M6SaleFunctionKey.Trade_Query);

        // commodity information: the first listed commodity, then the one picked in the search
        final CommodityQueryFragment commodity = fromQueryMenu(R.id.btn_comm_info, CommodityQueryFragment.class);
        // The first commodity loads asynchronously, so its id is polled before its other fields
        // are read.
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "100001".equals(text(commodity.getView(), R.id.tv_commodity_id));
            }
        });
        // A limit of 1000 is shown as that number. Commodity 100002 shows the no-limit string
        // instead, as the check further down expects.
        assertEquals("1000", text(commodity.getView(), R.id.tv_max_order_qty));
        commodity.getView().findViewById(R.id.btn_search).performClick();
        CommoditySearchFragment search = find(CommoditySearchFragment.class);
        ((EditText) search.getView().findViewById(R.id.edt_search)).setText("枸杞");
        // The search term filters the commodity list down to exactly one match, 100002.
        ListView found = (ListView) search.getView().findViewById(R.id.lv_commodity);
        assertEquals(1, found.getAdapter().getCount());
        // performItemClick with a null view runs the list's item click listener for position 0.
        // The information screen then reloads for the picked commodity.
        found.performItemClick(null, 0, 0);
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "100002".equals(text(commodity.getView(), R.id.tv_commodity_id));
            }
        });
        assertEquals(activity.getString(R.string.sm6_no_limit), text(commodity.getView(), R.id.tv_max_order_qty));
        assertEquals("否", text(commodity.getView(), R.id.tv_is_open));
        back();

        // historical holdings of the last month (the 90-day-old one is outside)
        ListView his = list(fromQueryMenu(R.id.btn_hold_detail_his, HisHoldDetailFragment.class), R.id.lv_data, 2);
        assertEquals(2, rows(his));
        // Of the two holdings within the last month, 5002 is listed first.
        assertEquals("5002", text(row(his, 0), R.id.tv_hold_no));
        back();

        // Two special-price orders, the first showing the placement reward type.
        ListView special = list(fromQueryMenu(R.id.btn_special_price_order, SpecialPriceOrderFragment.class), R.id.lv_commodity, 2);
        assertEquals(2, rows(special));
        assertEquals("交易配售", text(row(special, 0), R.id.tv_reward_type));
        back();

        // The refund rows keep the server's order: first one still being applied for, then one
        // already refunded.
        ListView refunds = list(fromQueryMenu(R.id.btn_refund, SaleReturnQueryFragment.class), R.id.lv_commodity, 2);
        assertEquals("申请中", text(row(refunds, 0), R.id.tv_status));
        assertEquals("已退款", text(row(refunds, 1), R.id.tv_status));
    }

    @Test
    public void subscriptionDeals() {
        // Subscription deals are opened from the business view, not the query menu. The second
        // row's issue money is shown with two decimals.
        open(manager.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_IssueOrder));
        ListView deals = list(find(IssueSuccessFragment.class), R.id.lv_commodity, 2);
        assertEquals(2, rows(deals));
        assertEquals("9002", text(row(deals, 0), R.id.tv_no));
        assertEquals("25000.00", text(row(deals, 1), R.id.tv_issue_money));
    }

    @Test
    public void myQRCodeAndPromotionList() throws Exception {
        open(E_M6SaleFunctionKey.Generalize_MyQRCode);
        ImageView qr = (ImageView) find(MyQRCodeFragment.class).getView().findViewById(R.id.iv_qr_code);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // A stride equal to the width makes getPixels fill the array row by row, the ARGB layout
        // RGBLuminanceSource takes. decode throws if it finds no code, so a blank image fails the
        // test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String content = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text must be QR_ADDRESS followed directly by the trader's id.
        assertEquals(QR_ADDRESS + TRADER, content);

        activity.getSupportFragmentManager().popBackStackImmediate();
        // The promotion list shows the traders this trader brought in, two rows here.
        open(E_M6SaleFunctionKey.Generalize_MyGeneralize);
        ListView promoted = list(find(MyGeneralizeCode.class), R.id.lv_data, 2);
        assertEquals("T002", text(row(promoted, 0), R.id.tv_trader_id));
        assertEquals("测试交易商三", text(row(promoted, 1), R.id.tv_trader_name));
    }

    @Test
    public void pointsLedgerAndDetail() {
        // The points screens are tabs of the pick-up apply view. Tab 2 is the ledger with a total
        // of 460, and tab 3 is the per-commodity detail.
        open(manager.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_PickUpApply));
        PointQueryFragment ledger = tab(2, PointQueryFragment.class);
        ListView lv = list(ledger, R.id.lv_data, 2);
        assertEquals(2, rows(lv));
        assertEquals("460", text(ledger.getView(), R.id.tv_total));
        assertEquals("扣除成功", text(row(lv, 0), R.id.tv_status));

        ListView detail = list(tab(3, RecordQueryFragment.class), R.id.lv_data, 2);
        assertEquals(2, rows(detail));
        assertEquals("100002", text(row(detail, 0), R.id.tv_commodity_id));
    }

    @Test
    public void expiredSessionStopsTheModuleWithTheServersMessage() {
        // The session is closed before the module is added, so its first request is refused.
        // commit is asynchronous, and the fragment only starts when the main looper runs.
        sale.closeSession(TRADER);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Query)).commit();
        assertEquals("会话已失效，请重新登录", waitForMessage());
        // After the refusal, the module's init is never marked finished.
        assertFalse(MemoryData.getInstance().initIsFinish());
    }
}
