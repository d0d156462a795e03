/*
 * Tests the orders tab of main, reached through OrdersTabTest's openOrdersTab, against its seeded
 * backend orders. The tests page and refresh the list, switch status tabs, search, and open an
 * order and its tracking record from a row. They also check the call dialog and the install
 * confirm that changes an order's status, and each status's row labels, amounts, icons and
 * buttons. rows, row and icon read the list at the moment they are called.
 */
package com.zenvetra.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;

import org.junit.Test;

import java.util.List;

/** Jobs 14, 15, 16 and 20: the orders tab's worker lists, the row tap, the call and the install confirm. */
public class FragmentOrderJobTest extends OrdersTabTest {
    private int rows() {
        // Subtracts only the header views from the list's count.
        return list().getCount() - list().getHeaderViewsCount();
    }

    private List<String> rowTexts(String orderSn) {
        return texts(row(orderSn));
    }

    /** Job 14. */
    @Test
    public void tabsPageSearchAndEmptyList() throws Exception {
        // Ten more orders to price, so that 待处理 holds more than one page.
        addCopies("SN20", 10);
        openOrdersTab();
        assertEquals(10, rows());
        // Scrolls to the tenth row and idles before the upward drag, which loads the next page and
        // brings the list to 15 rows.
        list().setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pullList(), 300, 20);
        waitFor("next page", () -> rows() == 15);
        list().setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A downward drag from the top reloads only the first page of ten.
        drag(pullList(), 20, 300);
        waitFor("reload", () -> rows() == 10);

        main.findViewById(R.id.indent_unserve).performClick();
        waitFor("已核算", () -> rows() == 1);
        main.findViewById(R.id.indent_unadjust).performClick();
        waitFor("已完成", () -> rows() == 4);

        SearchView search = main.findViewById(R.id.order_search);
        // A phone search leaves one row, SN1012, with the empty view hidden; SN1001 matches
        // nothing in this tab.
        search.setQuery("13900000012", true);
        waitFor("search by phone", () -> rows() == 1);
        assertEquals("SN1012", row(0).<android.widget.TextView>findViewById(R.id.indent_unpaid_num).getText().toString());
        View empty = main.findViewById(R.id.LinearLayout_no_indent);
        assertEquals(View.GONE, empty.getVisibility());
        search.setQuery("SN1001", true);
        waitFor("empty list view", () -> rows() == 0 && empty.getVisibility() == View.VISIBLE);
    }

    /** Job 15. */
    @Test
    public void rowTapOpensTheOrderAndItsTrackingRecord() {
        openOrdersTab();
        // The item position has to include the header views; the id passed is not used by the
        // check.
        list().performItemClick(row(3), 3 + list().getHeaderViewsCount(), 0);
        CommonActivity detail = launchNext();
        waitFor("detail", () -> text(detail, R.id.indent_detail_sn).equals("订单号：SN1003"));
        assertEquals("待提货", text(detail, R.id.indent_detail_status));
        assertEquals("客户：赵六  13900000003", text(detail, R.id.indent_detail_customer));
        click(detail, R.id.indent_detail_track_btn);
        Intent track = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonActivity.TYPE_ORDER_TRACK, track.getIntExtra(CommonActivity.FG_TYPE, -1));
        // The tracking screen gets the order id 1003 in its argument bundle, not the sn.
        assertEquals("1003", track.getBundleExtra(CommonActivity.FG_ARGUMENTS).getString("orderId"));
    }

    /** Job 16. */
    @Test
    public void callCustomerAfterConfirming() {
        openOrdersTab();
        row("SN1005").findViewById(R.id.indent_unpaid_call_cus).performClick();
        assertEquals("是否拨打电话\n13900000005", shadowOf(dialog()).getMessage().toString());
        // The negative button closes the dialog without starting the dialer.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // Tapping the phone number opens the same dialog as the call button.
        row("SN1005").findViewById(R.id.indent_custumer_phone).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper before the started activity is read, so the dial intent has been
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000005", dial.getDataString());
    }

    /** Job 20. */
    @Test
    public void confirmInstallationTakesTheOrderOffTheList() {
        openOrdersTab();
        row("SN1004").findViewById(R.id.indent_price).performClick();
        assertEquals("是否确认安装完成", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sets SN1004 to status 6 on the backend.
        waitFor("installed", () -> "6".equals(server.order("SN1004").getString("order_status")));
        main.findViewById(R.id.indent_unpaid).performClick();
        // After a reload of 待处理, four rows remain.
        waitFor("reload", () -> rows() == 4);
    }

    /** The worker rows' status labels, amounts, client icons and action buttons, per status. */
    @Test
    public void rowLabelsAndButtonsPerStatus() {
        openOrdersTab();
        // The first six texts of a row come in layout order: label, sn, status, service, name and
        // phone.
        assertEquals(List.of("订单号：", "SN1001", "待核算", "木门安装", "李四", "13900000001"),
                rowTexts("SN1001").subList(0, 6));
        // The deposit label's spelling differs by status (订金 here, 定金 on SN1002), and each row is
        // matched against the text it shows.
        assertTrue(rowTexts("SN1001").containsAll(List.of("已付订金：", "¥50.0", "核算价格")));
        assertTrue(rowTexts("SN1002").containsAll(List.of("待指派", "已付定金：", "测量尺寸")));
        assertTrue(rowTexts("SN1005").containsAll(List.of("待指派", "¥100.0", "核算价格")));
        assertTrue(rowTexts("SN1003").containsAll(List.of("待提货", "提货验证")));
        assertTrue(rowTexts("SN1004").containsAll(List.of("待安装", "安装完成")));
        // Each icon is identified by the resource it was made from.
        assertEquals(R.drawable.icon_wl_order, icon("SN1002"));
        assertEquals(R.drawable.icon_b2b_order, icon("SN1001"));
        main.findViewById(R.id.indent_unserve).performClick();
        waitFor("已核算", () -> rows() == 1);
        // A priced order shows its balance due with two decimals and a repricing button.
        assertTrue(rowTexts("SN1006").containsAll(List.of("已核算", "待付尾款：", "¥280.00", "再次核价")));
        openFromRowCheck("SN1006");
        main.findViewById(R.id.indent_unadjust).performClick();
        waitFor("已完成", () -> rows() == 4);
        View done = row("SN1007");
        assertTrue(texts(done).contains("已付尾款："));
        // A completed order shows the paid balance and hides the action button.
        assertEquals(View.GONE, done.findViewById(R.id.indent_price).getVisibility());
    }

    /** An order with no client id or service date is another client's: its price button opens pricing, the date blank. */
    @Test
    public void orderWithoutClientOrDatePricesFromItsRow() throws Exception {
        addOrderWithoutClientOrDate("SN3001");
        openOrdersTab();
        // The price button on a row with no client id or service date opens the pricing screen.
        // The service time there keeps only its leading tab and time range.
        CommonActivity price = openFromRow("SN3001", CommonActivity.TYPE_ORDER_PRICE);
        assertEquals("SN3001", text(price, R.id.order_num));
        assertEquals("\t09:00-12:00", text(price, R.id.order_sevice_time));
    }

    private int icon(String orderSn) {
        // Asserts the type icon is visible before reading its source resource id.
        ImageView icon = row(orderSn).findViewById(R.id.order_type1);
        assertEquals(View.VISIBLE, icon.getVisibility());
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private void openFromRowCheck(String orderSn) {
        // Opens pricing from the row and checks that the screen shows that order's sn.
        CommonActivity price = openFromRow(orderSn, CommonActivity.TYPE_ORDER_PRICE);
        assertEquals(orderSn, text(price, R.id.order_num));
    }
}
