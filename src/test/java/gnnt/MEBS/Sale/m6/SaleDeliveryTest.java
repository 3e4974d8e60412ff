/*
 * Opens the delivery, exit-sale and channel-sale pages through SaleM6Manager and drives them
 * against the delivery servlet from SaleServlets, using SaleM6TestBase to find fragments, wait and
 * answer dialogs. Delivery-record and pick-up pages come from
 * gotoDeliveryBusinessViewByFunctionKey, and the exit-sale and channel pages from
 * gotoBusinessViewByFunctionKey. Forms that need a verification code get it from
 * sale.lastCode(TRADER), the code the servlet last issued, so a test can type either that code or
 * a different one. Each test ends by reading results back from a record tab or list, waiting for
 * the reload that follows the action.
 */
package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import gnnt.MEBS.Sale.m6.fragment.BindStatusFragment;
import gnnt.MEBS.Sale.m6.fragment.ChannelBindFragment;
import gnnt.MEBS.Sale.m6.fragment.ChooseNoFragment;
import gnnt.MEBS.Sale.m6.fragment.DeliveryQueryFragment;
import gnnt.MEBS.Sale.m6.fragment.ExitSaleApplyFragment;
import gnnt.MEBS.Sale.m6.fragment.ExitSaleQueryFragment;
import gnnt.MEBS.Sale.m6.fragment.PickUpApplyFragment;
import gnnt.MEBS.Sale.m6.fragment.PickUpRecordFragment;
import gnnt.MEBS.Sale.m6.view.AddressPickerDialog;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The delivery side of the module as it opens it by function key: delivery applications (choose a
 * number, confirm, withdraw, number info), points pick-up and its records, exit distribution and
 * channel binding with verification codes, answered by the sale stand-in's delivery servlet.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleDeliveryTest extends SaleM6TestBase {
    /**
     * Used for the delivery-record and pick-up pages; the exit-sale and channel tests open through
     * gotoBusinessViewByFunctionKey instead.
     */
    private void openDelivery(E_M6SaleFunctionKey key) {
        open(manager.gotoDeliveryBusinessViewByFunctionKey(key));
    }

    /**
     * Sets the field's text directly, without key events; a view that is not an EditText throws
     * ClassCastException.
     */
    private static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    /**
     * The idle after the click runs the main-thread work the click posted before the caller goes
     * on.
     */
    private static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        idle();
    }

    /** Waits until the spinner holds n items, then picks position. */
    private static void pick(Fragment f, int id, final int n, int position) {
        // The adapter is filled from a server answer, so the wait comes before the selection;
        // waiting for the exact count n also keeps a partly filled list from being picked from.
        final Spinner spinner = (Spinner) f.getView().findViewById(id);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return spinner.getAdapter() != null && spinner.getAdapter().getCount() == n;
            }
        });
        // select idles in small steps so the selection, reported at layout while the
        // real-selection property is set, reaches the form.
        select(spinner, position);
    }

    /** Province, city and area through the picker the address field opens. */
    private void pickAddress(Fragment f, int... positions) {
        // Clicking the address text opens AddressPickerDialog; each item click then goes down one
        // level, so positions run province, city, area.
        click(f, R.id.tv_delivery_address);
        ListView lv = (ListView) find(AddressPickerDialog.class).getView().findViewById(R.id.lv_address);
        for (int p : positions) {
            // The view argument is null, so this relies on the picker's item listener using only
            // the position and id.
            lv.performItemClick(null, p, p);
        }
        idle();
    }

    /** Asks the stand-in for a code and returns the one it sent. */
    private String requestCode(Fragment f, int id) {
        // The code is read after the wait, from the same lastCode the condition polled.
        click(f, id);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return sale.lastCode(TRADER) != null;
            }
        });
        return sale.lastCode(TRADER);
    }

    private static String wrong(String code) {
        // The result always differs from code: 111111, unless that is the code, in which case
        // 222222.
        return "111111".equals(code) ? "222222" : "111111";
    }

    /** Unfolds the delivery row at position and returns its operation buttons. */
    private static View operations(ListView lv, int position) {
        View row = row(lv, position);
        // Clicks only while ll_other_info is not visible, so a row that is already unfolded is not
        // clicked again.
        if (row.findViewById(R.id.ll_other_info).getVisibility() != View.VISIBLE) {
            row.performClick();
        }
        return row.findViewById(R.id.ll_btn);
    }

    @Test
    public void deliveryChooseNumberConfirmWithdrawAndNumberInfo() {
        openDelivery(E_M6SaleFunctionKey.DeliveryBusiness_DeliveryRecord);
        DeliveryQueryFragment page = find(DeliveryQueryFragment.class);
        // The test addresses rows by position, which depends on the newest-first order noted
        // below.
        final ListView lv = list(page, R.id.lv_commodity, 3);
        // newest first: 60003 done, 60002 (delivery not open: confirm or withdraw), 60001 (choose a number first)
        View ops = operations(lv, 2);
        // Before a number is chosen, the confirm action on 60001 stays hidden.
        assertEquals(View.GONE, ops.findViewById(R.id.tv_confirm).getVisibility());
        ops.findViewById(R.id.tv_choose_no).performClick();

        ChooseNoFragment choose = find(ChooseNoFragment.class);
        // The free intervals come from a server answer, hence the wait for exactly two of them.
        final ListView free = (ListView) choose.getView().findViewById(R.id.lv_interval);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return free.getAdapter().getCount() == 2;
            }
        });
        assertEquals("000004 - 000020", free.getAdapter().getItem(0));
        // ten numbers from 15 reach into another trader's 21-40
        type(choose, R.id.edt_start_no, "000015");
        // Ten numbers from 000015 reach 000024, which overlaps 21–40; after pressOk answers the
        // question, the servlet must refuse the range with this text.
        click(choose, R.id.btn_submit);
        pressOk();
        assertEquals("号码 000015-000024 不可选", waitForMessage());
        // Clicking the second free interval sets the start for the next submit, which the servlet
        // accepts as the ten numbers 000041-000050.
        free.performItemClick(null, 1, 1);
        click(choose, R.id.btn_submit);
        pressOk();
        assertEquals("选号成功：000041-000050", pressOk());

        // row builds a fresh view from the adapter, so the flag reads as chosen only once the list
        // has reloaded.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(row(lv, 2), R.id.tv_is_select_no).equals("已选号");
            }
        });
        ops = operations(lv, 2);
        assertEquals(View.VISIBLE, ops.findViewById(R.id.tv_confirm).getVisibility());
        ops.findViewById(R.id.tv_choose_no_info).performClick();
        assertEquals("已选号码：000041-000050", waitForMessage());
        ops.findViewById(R.id.tv_confirm).performClick();
        // The confirmation is a dialog built on a module layout with no message, so layoutDialog
        // finds its confirm button where pressOk would not.
        layoutDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("交收确认成功", waitForMessage());

        // Row 1 is 60002, the one whose delivery is not yet open, so it can be withdrawn.
        operations(lv, 1).findViewById(R.id.tv_withdraw).performClick();
        layoutDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("撤回成功", pressOk());
        // Both statuses are checked in one condition, since the whole list reloads after the
        // withdraw.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(row(lv, 1), R.id.tv_status).equals("已作废") && text(row(lv, 2), R.id.tv_status).equals("已完成");
            }
        });
    }

    @Test
    public void pointsPickUpApplyAndRecordsWithWithdraw() {
        openDelivery(E_M6SaleFunctionKey.DeliveryBusiness_PickUpApply);
        PickUpApplyFragment apply = find(PickUpApplyFragment.class);
        // pick waits for three items in each spinner before it selects index 1.
        pick(apply, R.id.spn_commodity_id, 3, 1);
        // the commodity's warehouses: the smaller of what is left of the allotment (90) and the stock (60) can be taken
        pick(apply, R.id.spn_warehouse, 3, 1);
        // The page shows the smaller of 90 and 60, that is 60, so the 10 units typed next are
        // within range.
        assertEquals("60", text(apply.getView(), R.id.tv_delivery_max_quantity));
        type(apply, R.id.et_delivery_number_of_units, "10");
        type(apply, R.id.et_consignee, "张三");
        // Positions 0, 0, 1 produce the province, city and area text asserted on the next line.
        pickAddress(apply, 0, 0, 1);
        assertEquals("北京市北京市西城区", text(apply.getView(), R.id.tv_delivery_address));
        type(apply, R.id.et_consignee_address, "某路1号");
        type(apply, R.id.et_consignee_phone, "13800000001");
        click(apply, R.id.btn_submit);
        // pressOk answers the confirmation, and waitForMessage then takes and dismisses the result
        // message.
        assertEquals("确定申请？", pressOk());
        assertEquals("申请成功！", waitForMessage());

        // The new application is expected as row 0 of the three records on tab 1.
        PickUpRecordFragment records = tab(1, PickUpRecordFragment.class);
        final ListView lv = list(records, R.id.lv_data, 3);
        View mine = row(lv, 0);
        assertEquals("乌鲁木齐一号库", text(mine, R.id.tv_warehouse_name));
        assertEquals("20.00", text(mine, R.id.tv_consume_integral));
        assertEquals("北京市北京市西城区某路1号", text(mine, R.id.tv_consume_address));
        mine.findViewById(R.id.tv_withdraw).performClick();
        assertEquals("确定撤销吗?", pressOk());
        assertEquals("撤销成功！", waitForMessage());
        // The withdraw result is read from the reloaded list, waiting until row 0 shows the
        // withdrawn status.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(row(lv, 0), R.id.tv_status).equals("已撤销");
            }
        });
    }

    @Test
    public void exitDistributionApplyWithCodeAndRecords() {
        open(manager.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.ExitSale)); // as the trade tab's sale panel asks
        ExitSaleApplyFragment apply = find(ExitSaleApplyFragment.class);
        pick(apply, R.id.spn_commodity_id, 3, 1);
        // The test types no seller mobile; the page fills it in.
        assertEquals("13800000001", text(apply.getView(), R.id.tv_sale_mobile));
        type(apply, R.id.et_delivery_person, "李四");
        type(apply, R.id.et_delivery_mobile, "13900000001");
        pickAddress(apply, 4, 1, 2);
        type(apply, R.id.et_delivery_address_detail, "科技园1号");
        // The code is requested once the address is complete; the two terms boxes are then set
        // with setChecked rather than by clicking.
        String code = requestCode(apply, R.id.btn_get_verify);
        ((CheckBox) apply.getView().findViewById(R.id.check_box_1)).setChecked(true);
        ((CheckBox) apply.getView().findViewById(R.id.check_box_2)).setChecked(true);

        // A different code goes in first, and the servlet must refuse it before the issued code is
        // tried on the same form.
        type(apply, R.id.et_deliver_verify, wrong(code));
        click(apply, R.id.btn_submit);
        assertEquals("验证码错误", waitForMessage());
        type(apply, R.id.et_deliver_verify, code);
        click(apply, R.id.btn_submit);
        // The confirmation dialog's contents are read through its decor view.
        View confirm = layoutDialog().getWindow().getDecorView();
        assertEquals("200", text(confirm, R.id.tv_sbq));
        assertEquals("100.00", text(confirm, R.id.tv_storage_fee));
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertEquals("退出经销申请已提交，请等待审核", waitForMessage());

        // The record tab shows the one application under review, with the picked area and the
        // typed detail joined into one address.
        ListView lv = list(tab(1, ExitSaleQueryFragment.class), R.id.lv_commodity, 1);
        assertEquals("100001", text(row(lv, 0), R.id.tv_commodity_id));
        assertEquals("审核中", text(row(lv, 0), R.id.tv_status));
        assertEquals("广东省深圳市南山区科技园1号", text(row(lv, 0), R.id.tv_receive_address));
    }

    @Test
    public void channelBindWithCodeAndBindStatus() {
        open(manager.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.ChannelSale)); // as the trade tab's sale panel asks
        final ChannelBindFragment bind = find(ChannelBindFragment.class);
        // The page is ready once the bound phone, loaded from the server, appears.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(bind.getView(), R.id.tv_phone).equals("13800000001");
            }
        });
        // Visiting the status tab before any application must bring up the not-yet-applied
        // message; the test then returns to tab 0.
        tab(1, BindStatusFragment.class);
        assertEquals("尚未申请渠道绑定", waitForMessage());
        tab(0, ChannelBindFragment.class);

        type(bind, R.id.edt_company_name, "某某商贸有限公司");
        type(bind, R.id.edt_company_account, "6222000011112222");
        // requestCode runs before type, so the typed code is the one the servlet has just issued.
        type(bind, R.id.edt_verify_code, requestCode(bind, R.id.btn_get_verify));
        ((CheckBox) bind.getView().findViewById(R.id.cb_terms)).setChecked(true);
        click(bind, R.id.btn_submit);
        assertEquals("渠道绑定申请已提交，请等待审核", waitForMessage());

        // After submit, the status tab must reload to show the application under review together
        // with the company data that was entered.
        final BindStatusFragment status = tab(1, BindStatusFragment.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(status.getView(), R.id.tv_status).equals("审核中");
            }
        });
        assertEquals("某某商贸有限公司", text(status.getView(), R.id.tv_company_name));
        assertEquals("6222000011112222", text(status.getView(), R.id.tv_company_account));
    }
}
