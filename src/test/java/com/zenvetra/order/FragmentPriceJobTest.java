/*
 * Robolectric tests that price an order and check the totals, the minimum price and what the
 * server stores. The pricing screen opens from the order's row on the orders tab or straight from
 * an order sn. Parts are added by ticking rows on the add-parts screen and handing its result back
 * to the pricing screen. Quantities are then changed with the plus and minus buttons, and each
 * price is submitted and checked by its toast and the server's order. The shared `price` field is
 * set by `openPrice` or the row launch, and `part` and `addParts` read it, so one of those must
 * run first.
 */
package com.zenvetra.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job 17: price an order from its row, with parts added on the add-parts screen. */
public class FragmentPriceJobTest extends OrdersTabTest {
    /**
     * The pricing screen under test; it is null until `openPrice` or `openFromRow` assigns it.
     */
    private CommonActivity price;

    /**
     * Binds a new view (no convert view) for the part at that adapter position, so it shows the
     * adapter's current quantity and buttons.
     */
    private View part(int position) {
        ListView parts = price.findViewById(R.id.goods_list);
        return parts.getAdapter().getView(position, null, parts);
    }

    /** Logs in and opens the pricing screen (55) of the order as its worker. */
    private void openPrice(String orderSn) {
        logIn();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_sn", orderSn);
        price = launchCommon(CommonActivity.TYPE_ORDER_PRICE, bundle);
        // Waits until the customer line is filled, so the order detail has loaded before any parts
        // are added.
        waitFor("detail", () -> text(price, R.id.order_phone_number).length() > 0);
    }

    /** Picks the parts at the given rows of the add-parts screen (56) and hands them back. */
    private void addParts(int... rows) {
        click(price, R.id.add_goods);
        // Peeks without consuming, so `launchNext` still starts this intent, and the request is
        // kept to answer it later.
        Intent request = shadowOf(app).peekNextStartedActivity();
        // The add-parts screen gets the order's service id in its fragment arguments.
        assertEquals("s1", request.getBundleExtra(CommonActivity.FG_ARGUMENTS).getString("service_id"));
        CommonActivity goods = launchNext();
        ListView list = goods.findViewById(R.id.shop_goods);
        // Waits for the service's three parts to load.
        waitFor("parts", () -> list.getAdapter().getCount() == 3);
        View ticked = null;
        int unticked = 0;
        for (int row : rows) {
            ticked = list.getAdapter().getView(row, null, list);
            ((CheckBox) ticked.findViewById(R.id.choose_checkbox)).setChecked(true);
            // With rows ascending from 0 this ends at the first unticked index: (0, 1) gives 2,
            // (0) gives 1, and (2) stays 0 because row 2 is not 0.
            unticked += row == unticked ? 1 : 0;
        }
        // Scrolling hands a ticked row's view to an unticked part, which keeps the ticks.
        assertFalse(((CheckBox) list.getAdapter().getView(unticked, ticked, list).findViewById(R.id.choose_checkbox)).isChecked());
        // Confirms the ticked parts, which sets the add-parts screen's result.
        click(goods, R.id.view_action_right_tv);
        ShadowActivity done = shadowOf(goods);
        // Passes the add-parts screen's result code and intent to the pricing screen against the
        // original request.
        shadowOf(price).receiveResult(request, done.getResultCode(), done.getResultIntent());
    }

    @Test
    public void pricesWithPartsAndShowsAsPriced() {
        openOrdersTab();
        // Taps the row's action button, which must ask for the pricing screen type.
        price = openFromRow("SN1001", CommonActivity.TYPE_ORDER_PRICE);
        waitFor("customer", () -> text(price, R.id.order_phone_number).equals("李四\t\t13900000001"));
        addParts(0, 1);
        // At one each, parts 0 and 1 total 95.0; one more of part 1 gives 110.0, so part 1 costs
        // 15.0 and part 0 costs 80.0.
        assertEquals("95.0", text(price, R.id.edit_total_price));
        part(1).findViewById(R.id.good_add_amount).performClick();
        assertEquals("2", ((TextView) part(1).findViewById(R.id.edit_amount)).getText().toString());
        assertEquals("110.0", text(price, R.id.edit_total_price));

        // A price of 100 is under the 110.0 total, so it is refused with a toast naming the total
        // as the minimum.
        type(price, R.id.edit_total_price, "100");
        click(price, R.id.view_foot_btn);
        waitForToast("核价金额不能低于110.0元");
        type(price, R.id.edit_total_price, "150");
        type(price, R.id.price_remark, "加装门锁");
        click(price, R.id.view_foot_btn);
        waitForToast("核价成功");
        // Once priced, the order's status is "5", and both the pricing amount and the order amount
        // are stored with two decimals.
        assertEquals("5", server.order("SN1001").getString("order_status"));
        assertEquals("150.00", server.order("SN1001").getJSONObject("order_pricing").getString("pricing_amount"));
        assertEquals("150.00", server.order("SN1001").getString("order_amount"));
        assertEquals(2, server.order("SN1001").getJSONArray("goods").size());

        // On the tab that lists the orders to serve, SN1001 now shows the priced status.
        main.findViewById(R.id.indent_unserve).performClick();
        waitFor("已核算", () -> list().getCount() == 2);
        assertEquals("已核算", ((TextView) row("SN1001").findViewById(R.id.indent_status)).getText().toString());
    }

    /** The total follows the quantities, never below zero; the price may equal it, not be under it. */
    @Test
    public void totalFollowsQuantitiesAndBoundsThePrice() {
        openPrice("SN1006");
        addParts(0);
        // A ticked part starts at 1; the first minus gives 0 and the second stays at 0, so the
        // total is 0.0.
        part(0).findViewById(R.id.good_sub_amount).performClick();
        part(0).findViewById(R.id.good_sub_amount).performClick();
        assertEquals("0", ((TextView) part(0).findViewById(R.id.edit_amount)).getText().toString());
        assertEquals("0.0", text(price, R.id.edit_total_price));
        // Two plus taps make 2 × 80.0 = 160.0.
        part(0).findViewById(R.id.good_add_amount).performClick();
        part(0).findViewById(R.id.good_add_amount).performClick();
        assertEquals("160.0", text(price, R.id.edit_total_price));
        type(price, R.id.edit_total_price, "");
        click(price, R.id.view_foot_btn);
        waitForToast("核价金额不能低于160.0元");
        // A price with no number in it counts as empty too.
        ShadowToast.reset();
        type(price, R.id.edit_total_price, ".");
        click(price, R.id.view_foot_btn);
        // The toast was reset, so this wait passes only on a toast raised by this second submit.
        waitForToast("核价金额不能低于160.0元");
        // A price equal to the total is accepted.
        type(price, R.id.edit_total_price, "160");
        click(price, R.id.view_foot_btn);
        waitForToast("核价成功");
        assertEquals("160.00", server.order("SN1006").getJSONObject("order_pricing").getString("pricing_amount"));
    }

    /** Parts at a tenth total exactly, so that total is a price. */
    @Test
    public void decimalPartsTotalExactly() throws Exception {
        // The server's live service map, so an edit here changes what the screens load.
        Map<String, JSONObject> services = backend("services");
        // Makes the third part cost 0.1 before the pricing screen opens.
        services.get("s1").getJSONArray("parts").getJSONObject(2).put("goods_price", "0.1");
        openPrice("SN1006");
        addParts(2);
        // Row 2 of the add-parts list is the only part on the pricing screen, so it sits at
        // position 0; three at 0.1 must show 0.3 and not the binary-double sum
        // 0.30000000000000004.
        part(0).findViewById(R.id.good_add_amount).performClick();
        part(0).findViewById(R.id.good_add_amount).performClick();
        assertEquals("0.3", text(price, R.id.edit_total_price));
        // Nothing is typed, so the total already in the price field is submitted.
        click(price, R.id.view_foot_btn);
        waitForToast("核价成功");
        assertEquals("0.30", server.order("SN1006").getJSONObject("order_pricing").getString("pricing_amount"));
    }
}
