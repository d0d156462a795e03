/*
 * Stand-in for the payment SDK that PayHelper hands an order to (a billing service, not
 * rebuilt). It never takes money: every order is answered unpaid, on the main thread. Only a
 * test placed in this package among the tests may replace the package-private gateway.
 */
package com.payment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class PaymentClient {
    public interface Callback {
        void onResult(boolean paid, String message);
    }

    /** Charges an order on a channel and tells whether it was paid. */
    interface Gateway {
        boolean charge(String channel, String orderParams);
    }

    static Gateway gateway = (channel, orderParams) -> false;

    private PaymentClient() {
    }

    /** channel is "alipay" or "wechat"; orderParams is the order as the backend signed it. */
    public static void pay(String channel, String orderParams, final Callback callback) {
        final boolean paid;
        final String message;
        if (!"alipay".equals(channel) && !"wechat".equals(channel)) {
            paid = false;
            message = "不支持的支付方式：" + channel;
        } else if (TextUtils.isEmpty(orderParams)) {
            paid = false;
            message = "订单信息为空";
        } else {
            paid = gateway.charge(channel, orderParams);
            message = paid ? "支付成功" : "支付未完成";
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(paid, message));
    }
}
