/*
 * Drives the bill-management page that manager.gotoBillBusinessViewByBillFunctionKey(Bill_Manager)
 * returns, using the helpers inherited from SaleM6TestBase, against the bill servlet that
 * SaleServlets installs. Each test relies on setUpSale having started the stub server and
 * initialised the manager, and on openBills having pushed the page before the test body runs.
 * Tests reach rows through list, row and bill, then click buttons inside those rows. They read
 * each outcome from the message dialogs that waitForMessage and pressOk collect and close. The
 * assertions pin the servlet's canned data: bill numbers, quantities, messages and the trader's
 * funds.
 */
package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import gnnt.MEBS.Sale.m6.dialog.BillOperateConfirmDialogFragment;
import gnnt.MEBS.Sale.m6.dialog.BillOutApplyDialogFragment;
import gnnt.MEBS.Sale.m6.dialog.BillSeparateDialogFragment;
import gnnt.MEBS.Sale.m6.fragment.BillNoRegisterFragment;
import gnnt.MEBS.Sale.m6.fragment.BillOutApplyDetailFragment;
import gnnt.MEBS.Sale.m6.fragment.BillOutApplyingFragment;
import gnnt.MEBS.Sale.m6.fragment.BillOutFragment;
import gnnt.MEBS.Sale.m6.fragment.BillSeparateApplyDetailFragment;
import gnnt.MEBS.Sale.m6.fragment.BillSeparateFailDetailFragment;
import gnnt.MEBS.Sale.m6.fragment.BillSeparateFragment;
import gnnt.MEBS.Sale.m6.fragment.BillSeparatedDetailFragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * 我的仓单 (Bill_Manager) as the module opens it: unregistered bills (register, split, apply out),
 * split applications with their detail pages, out applications (withdraw, confirm the fee, detail)
 * and bills out, answered by the sale stand-in's bill servlet.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleBillTest extends SaleM6TestBase {

    @Before
    public void openBills() {
        // JUnit 4 runs superclass @Before methods before this one, so manager is already
        // initialised when the page is asked for.
        open(manager.gotoBillBusinessViewByBillFunctionKey(E_M6SaleFunctionKey.Bill_Manager));
    }

    /** Row of the list whose title holds the bill number (rows are sorted by the app). */
    private static View bill(ListView lv, String bii) {
        // Matches by title rather than by position because the row order is up to the app; each
        // row(lv, i) asks the adapter again for a view, with no view to reuse.
        for (int i = 0; i < rows(lv); i++) {
            if (text(row(lv, i), R.id.tv_title).contains(bii)) {
                return row(lv, i);
            }
        }
        // An AssertionError makes a missing bill show as a test failure, not as an error.
        throw new AssertionError("no bill " + bii);
    }

    private void confirmBill() {
        // find waits, up to the 30 s limit of waitUntil, until the confirmation dialog fragment
        // has a view; only then is its confirm button clicked.
        find(BillOperateConfirmDialogFragment.class).getView().findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Casts the view to EditText, so an id that names a view of another type throws
     * ClassCastException; the text is set directly, without typing.
     */
    private static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    @Test
    public void unregisteredBillsRegisterSplitAndApplyOut() {
        final BillNoRegisterFragment page = find(BillNoRegisterFragment.class);
        // list waits until at least four rows have loaded; the next line then pins the count to
        // exactly four.
        ListView lv = list(page, R.id.lv_bill, 4);
        assertEquals(4, rows(lv));

        bill(lv, "30001").findViewById(R.id.btn_register).performClick();
        confirmBill();
        // waitForMessage also dismisses the dialog, so the next step starts with no message dialog
        // showing.
        assertEquals("30001号仓单注册成功", waitForMessage());

        // the parts of a split must add up to the bill's quantity (50)
        for (String second : new String[]{"10", "20"}) {
            // The first pass gives 30 + 10 = 40, which must be refused with the rule message; the
            // second gives 30 + 20 = 50, which must be accepted.
            bill(lv, "30002").findViewById(R.id.btn_separate).performClick();
            BillSeparateDialogFragment split = find(BillSeparateDialogFragment.class);
            type(split, R.id.edt_separate_num1, "30");
            type(split, R.id.edt_separate_num, second);
            split.getView().findViewById(R.id.btn_confirm).performClick();
            confirmBill();
            String message = waitForMessage();
            // The expected text is chosen from second: "20" expects the submitted message, and any
            // other value expects the rule message.
            assertEquals(second.equals("20") ? "30002号仓单拆分申请已提交" : "拆分数量之和必须等于仓单可拆数量50，且至少拆为两张", message);
        }

        // name, ID number, way, address, postcode and phone; ID and phone travel encoded
        bill(lv, "30003").findViewById(R.id.btn_out_apply).performClick();
        BillOutApplyDialogFragment out = find(BillOutApplyDialogFragment.class);
        type(out, R.id.edt_name, "王五");
        type(out, R.id.edt_id_card, "11010119800101123X");
        // rb_post picks the way the goods go out; the address and postcode fields are filled after
        // it.
        out.getView().findViewById(R.id.rb_post).performClick();
        type(out, R.id.edt_address, "北京市海淀区某路9号");
        type(out, R.id.edt_postcode, "100080");
        type(out, R.id.edt_phone, "13900000009");
        out.getView().findViewById(R.id.btn_confirm).performClick();
        confirmBill();
        // Only the prefix is compared, because the test does not assert the pick-up password that
        // follows it.
        assertTrue(waitForMessage().startsWith("30003号仓单出库申请已提交，提货密码 "));

        // a second later the list reloads: 30001 registered and 30003 applied out have left it
        later(1000);
        // The anonymous Callable reads the list through this final local.
        final ListView reloaded = lv;
        // The reload answer arrives on another thread, so the test waits for two rows instead of
        // asserting at once.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(reloaded) == 2;
            }
        });
        // bill throws when a number is absent, so these two calls are the checks that 30002 and
        // 30004 stayed in the list.
        bill(lv, "30002");
        bill(lv, "30004");
    }

    @Test
    public void splitApplicationsAndTheirDetailPages() {
        // Each entry holds a tab index, a detail fragment class, the id of the field to read and
        // the expected text; the loop casts these untyped cells back.
        Object[][] tabs = {
                {1, BillSeparateApplyDetailFragment.class, R.id.tv_separate_qty, "40"},
                {2, BillSeparatedDetailFragment.class, R.id.tv_new_bill_no, "30006;30007"},
                {3, BillSeparateFailDetailFragment.class, R.id.tv_bill_original_no, "OV30008"}};
        for (Object[] t : tabs) {
            BillSeparateFragment list = tab((Integer) t[0], BillSeparateFragment.class);
            // Each of the three tabs must show at least one application; only the first is opened.
            ListView lv = list(list, R.id.lv_bill, 1);
            row(lv, 0).findViewById(R.id.btn_detail).performClick();
            @SuppressWarnings("unchecked")
            Fragment detail = find((Class<Fragment>) t[1]);
            assertEquals(t[3], text(detail.getView(), (Integer) t[2]));
            // Leaves the detail page before the next tab is chosen; idle lets the back action
            // finish first.
            detail.getView().findViewById(R.id.imgBtn_back).performClick();
            idle();
        }
    }

    @Test
    public void outApplicationsWithdrawConfirmFeeDetailAndBillsOut() {
        // tab checks radio button 5 and returns the child fragment tagged tab4, which must be the
        // out-applications list.
        BillOutApplyingFragment applying = tab(4, BillOutApplyingFragment.class);
        ListView lv = list(applying, R.id.lv_bill, 2);
        // 50002 is only applied (withdraw), 50001 has its fee set (withdraw or confirm the fee)
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.btn_confirm_fee).getVisibility());

        // Row 1 is 50001, the application whose fee is set; the first pressOk answers the fee
        // question and the second takes the result message.
        row(lv, 1).findViewById(R.id.btn_confirm_fee).performClick();
        assertEquals("是否确认配送费：50.00", pressOk());
        assertEquals("操作成功", pressOk());
        // The servlet's funds for the trader must fall by exactly the confirmed fee: 100000.00 −
        // 50.00 = 99950.00, compared within 0.001.
        assertEquals(100000.00 - 50.00, sale.funds(TRADER), 0.001);

        // Row 0 is still 50002, the application that was only applied for, and it is withdrawn
        // here.
        row(lv, 0).findViewById(R.id.btn_cancel).performClick();
        assertEquals("是否撤销出库申请", pressOk());
        assertEquals("操作成功", pressOk());
        final ListView reloaded = lv;
        // Waits until one application is left, so that row 0 then refers to 50001.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(reloaded) == 1;
            }
        });

        row(lv, 0).findViewById(R.id.btn_detail).performClick();
        View detail = find(BillOutApplyDetailFragment.class).getView();
        assertEquals("110101199001011234", text(detail, R.id.tv_id_card));
        assertEquals("13800000001", text(detail, R.id.tv_phone));
        assertEquals("配送", text(detail, R.id.tv_out_way));
        // This status comes from the confirm-fee step earlier in the same test.
        assertEquals("已确定配送费用", text(detail, R.id.tv_status));
        detail.findViewById(R.id.imgBtn_back).performClick();
        idle();

        // Tab index 5 holds the bills-out list, which must load two rows.
        ListView out = list(tab(5, BillOutFragment.class), R.id.lv_bill, 2);
        assertEquals("宁夏枸杞（30011）", text(row(out, 0), R.id.tv_title));
        assertEquals("库存仓单", text(row(out, 1), R.id.tv_bill_type));
    }
}
