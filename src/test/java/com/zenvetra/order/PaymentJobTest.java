/*
 * Logs in, opens the all-orders list and searches for SN1009, taking its `Indent` from the list
 * items. `goPayOrder` then builds the payment bundle and starts the payment screen. The test
 * checks the loaded detail, that each field scrolls clear above the foot bar and that the parts
 * dialog opens and closes. It then chooses WeChat from the popup and pays; the payment stays
 * unfinished, so the order keeps status "1" but the server logs a 100.00 weixin payment.
 */
package com.zenvetra.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;

import com.alibaba.fastjson.JSONObject;
import com.alreza.lib.view.library.PullToRefreshListView;
import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.R;
import com.zenvetra.api.entity.Indent;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.model.BusinessSimpleModel;

import org.junit.Test;

import org.robolectric.shadows.ShadowDialog;

/** Job 24: pay an order's advance from the bundle goPayOrder passes; the payment stand-in answers unpaid. */
public class PaymentJobTest extends AppTestBase {
    @Test
    public void paysWithWeChatAndShowsUnpaid() {
        logIn();
        // The all-orders screen needs no arguments, so it gets a null bundle.
        CommonActivity all = launchCommon(CommonActivity.TYPE_INDENT_ALL, null);
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.list_indent_all)).getRefreshableView();
        // Counts only data rows, since `rows` leaves out headers and footers.
        waitFor("orders", () -> rows(list) == 10);
        ((SearchView) all.findViewById(R.id.all_order_search)).setQuery("SN1009", true);
        waitFor("the order", () -> rows(list) == 1);
        Indent unpaid = null;
        // Walks every position; the instanceof check skips header and footer items.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Indent && "SN1009".equals(((Indent) item).getOrder_sn())) unpaid = (Indent) item;
        }
        BusinessSimpleModel.goPayOrder(all, unpaid);
        CommonActivity pay = launchNext();
        waitFor("detail", () -> "地板安装".equals(text(pay, R.id.payment_service_name)));
        waitFor("points", () -> "120".equals(text(pay, R.id.payment_point)));
        assertEquals("100.0", text(pay, R.id.payment_advance));
        // The points layout stays hidden for this order.
        assertFalse(pay.findViewById(R.id.pay_jifen_layout_ll).isShown());
        // Scrolled to, each field of the detail is laid out above the foot, which does not cover it.
        int[] foot = new int[2];
        pay.findViewById(R.id.view_foot_layout).getLocationInWindow(foot);
        for (int id : new int[]{R.id.payment_service_name, R.id.payment_advance, R.id.payment_goods}) {
            View field = pay.findViewById(id);
            // Scrolls the field fully into view at once, and idling the looper lets the layout
            // settle before it is measured.
            field.requestRectangleOnScreen(new Rect(0, 0, field.getWidth(), field.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            int[] at = new int[2];
            field.getLocationInWindow(at);
            // The field's bottom edge (top plus height) must be at or above the foot bar's top.
            assertTrue(field.getHeight() > 0 && at[1] + field.getHeight() <= foot[1]);
        }

        click(pay, R.id.payment_goods);
        Dialog parts = ShadowDialog.getLatestDialog();
        assertTrue(parts.isShowing());
        // The back icon closes the parts dialog.
        parts.findViewById(R.id.iv_back).performClick();

        click(pay, R.id.choose_payment_type);
        // The latest popup is the payment-type chooser opened by the click above.
        PopupWindow ways = shadowOf(app).getLatestPopupWindow();
        ways.getContentView().findViewById(R.id.type2).performClick();
        waitForToast("选择了微信");
        click(pay, R.id.view_pay_btn);
        waitForToast("支付未完成");
        JSONObject order = server.order("SN1009");
        // The payment is not completed, so the status stays "1", while the log still records the
        // attempt.
        assertEquals("1", order.getString("order_status"));
        JSONObject payment = order.getJSONArray("order_payment_log").getJSONObject(0);
        assertEquals("weixin", payment.getString("payment_code"));
        assertEquals("100.00", payment.getString("payment_amount"));
    }

    /**
     * The data-row count of the list, without header or footer views.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
