/*
 * Tests the payment screen's points rules against two orders. For SN1006's retainage, the points
 * are capped at the worker's balance of 120 and each point takes 1.00 off. For a door order booked
 * straight through the server API, the advance points are capped at the service's 100 and each
 * point takes 5.00 off. It also covers points that cover the whole advance, the loss warning when
 * points exceed it and a service whose points are fixed.
 */
package com.zenvetra.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.model.TokenModel;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The points rules of the payment screen (51): limits, balance, value per point and the points-only payment. */
public class PaymentPointsRulesTest extends OrdersTabTest {
    @Test
    public void balancePointsAreCappedByTheWorkersPoints() {
        logIn();
        Bundle args = new Bundle();
        args.putSerializable("order_sn", "SN1006");
        args.putSerializable("payment_type", "retainage");
        // The worker's balance shows 120 points, with a step of 10.
        CommonActivity pay = launchCommon(CommonActivity.TYPE_INDENT_PAYMENT, args);
        waitFor("points", () -> "120".equals(text(pay, R.id.payment_point)));
        assertEquals("加装门锁一把", text(pay, R.id.payment_service_remark));
        assertEquals("x10积分", text(pay, R.id.jifen_step_tv));

        // Typing 150, above the balance of 120, raises a toast and clamps the field to 120, giving
        // 280.0 − 120.00 = 160.00 in cash.
        type(pay, R.id.edit_use_pointedit_use_point, "150");
        waitForToast("积分不足");
        assertEquals("120", text(pay, R.id.edit_use_pointedit_use_point));
        assertEquals("280.0-120.00\n 实付现金:160.00", text(pay, R.id.tv_total_payment));
        // An empty field counts as 0 points, so the full 280.00 is paid in cash.
        type(pay, R.id.edit_use_pointedit_use_point, "");
        assertEquals("280.0-0.00\n 实付现金:280.00", text(pay, R.id.tv_total_payment));
    }

    @Test
    public void advancePointsAreCappedByTheServiceAndCanPayItAll() throws Exception {
        logIn();
        String orderSn = newDoorOrder();
        Bundle args = new Bundle();
        args.putSerializable("order_status", "1");
        args.putSerializable("order_sn", orderSn);
        args.putSerializable("order_type", 1);
        args.putSerializable("payment_type", "advance");
        CommonActivity pay = launchCommon(CommonActivity.TYPE_INDENT_PAYMENT, args);
        waitFor("points", () -> "120".equals(text(pay, R.id.payment_point)));

        // The service allows at most 100 points, below the worker's 120, so 150 is clamped to 100.
        type(pay, R.id.edit_use_pointedit_use_point, "150");
        waitForToast("当前积分使用不可超过100分");
        assertEquals("100", text(pay, R.id.edit_use_pointedit_use_point));
        // In this advance each point takes 5.00 off: 4 points give 50.0 − 20.00 = 30.00 in cash.
        type(pay, R.id.edit_use_pointedit_use_point, "4");
        assertEquals("50.0-20.00\n 实付现金:30.00", text(pay, R.id.tv_total_payment));
        // 12345678901 is beyond the int range (2147483647), yet the field is still clamped to the
        // cap of 100.
        type(pay, R.id.edit_use_pointedit_use_point, "12345678901");
        assertEquals("100", text(pay, R.id.edit_use_pointedit_use_point));

        // Points worth more than the advance ask before they are lost.
        type(pay, R.id.edit_use_pointedit_use_point, "11");
        // 11 × 5.00 = 55.00 is more than the 50.0 advance, so cash is 0.00 and paying asks first.
        assertEquals("50.0-55.00\n 实付现金:0.00", text(pay, R.id.tv_total_payment));
        click(pay, R.id.view_pay_btn);
        assertEquals("当前使用积分已超出应付款金额，继续支付会对您造成直接的积分损失!是否确认支付？", shadowOf(dialog()).getMessage().toString());
        // The negative button cancels, and the screen stays open.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(pay.isFinishing());

        // 10 points cover 50.00 exactly, so paying goes through without the dialog.
        type(pay, R.id.edit_use_pointedit_use_point, "10");
        assertEquals("50.0-50.00\n 实付现金:0.00", text(pay, R.id.tv_total_payment));
        click(pay, R.id.view_pay_btn);
        assertTrue(pay.isFinishing());
        // Paying with points alone finishes the screen with a jumpStatus of 2.
        assertEquals(2, shadowOf(pay).getResultIntent().getIntExtra("jumpStatus", 0));
        // The server moves the order to status "2" and logs 10 points.
        waitFor("paid with points", () -> "2".equals(server.order(orderSn).getString("order_status")));
        assertEquals("10", server.order(orderSn).getJSONArray("order_payment_log").getJSONObject(0).getString("payment_points"));
    }

    /** A service whose points are fixed (minimum = maximum = its points) opens before the points arrive. */
    @Test
    public void fixedAdvancePointsOpen() throws Exception {
        Map<String, JSONObject> services = backend("services");
        // Sets the minimum to 100, equal to the service's maximum, so the points are fixed.
        services.get("s1").put("service_advance_points_min", 100);
        logIn();
        Bundle args = new Bundle();
        args.putSerializable("order_status", "1");
        args.putSerializable("order_sn", newDoorOrder());
        args.putSerializable("order_type", 1);
        args.putSerializable("payment_type", "advance");
        CommonActivity pay = launchCommon(CommonActivity.TYPE_INDENT_PAYMENT, args);
        waitFor("points", () -> "120".equals(text(pay, R.id.payment_point)));
        // With fixed points, the advance points layout stays hidden.
        assertFalse(pay.findViewById(R.id.pay_in_advance__layout_ll).isShown());
        click(pay, R.id.view_pay_btn);
        // Paying right away raises the invalid-points toast.
        waitForToast("您的积分使用不合法！");
    }

    /** Books a door installation (advance 50, up to 100 points, x10 each) straight at the stand-in; answers its sn. */
    private String newDoorOrder() throws Exception {
        // The request carries the method and session in its head and the booking fields in its
        // body.
        JSONObject request = new JSONObject()
                .fluentPut("head", new JSONObject().fluentPut("method", "order_add").fluentPut("session", TokenModel.getAccessToken()))
                .fluentPut("body", new JSONObject().fluentPut("service_id", "s1").fluentPut("customer_name", "张三")
                        .fluentPut("customer_mobile", MOBILE).fluentPut("customer_address", "星湖街 328 号"));
        // The API base URL comes from the "melvilio.api.url" system property.
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("melvilio.api.url") + "/gw_server/router/rest").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(request.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // The new order's sn is read from "result_data" in the reply.
        return JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("result_data").getString("order_sn");
    }
}
