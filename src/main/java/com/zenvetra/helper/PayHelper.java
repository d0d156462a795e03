package com.zenvetra.helper;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.payment.PaymentClient;
import com.zenvetra.api.entity.order.WeChatPayParamsBean;

/**
 * Hands a signed order to the payment SDK, whose answer arrives on the main thread.
 */
public class PayHelper {
    private static final PayHelper instance = new PayHelper();

    public interface MyPayListener {
        void paySuccess(String success);

        void payFail(String errMsg);
    }

    public static PayHelper getInstance() {
        return instance;
    }

    /**
     * Pays orderInfo (the order string the backend signed) with Alipay.
     */
    public void payAliOrder(Activity activity, String orderInfo, final MyPayListener listener) {
        PaymentClient.pay("alipay", orderInfo, new PaymentClient.Callback() {
            @Override
            public void onResult(boolean paid, String message) {
                if (paid) {
                    listener.paySuccess(message);
                } else {
                    listener.payFail(message);
                }
            }
        });
    }

    /**
     * Pays with WeChat; its screen has no listener, so the answer is shown as a toast.
     */
    public void PayWeChat(final Activity activity, WeChatPayParamsBean params) {
        PaymentClient.pay("wechat", new Gson().toJson(params), new PaymentClient.Callback() {
            @Override
            public void onResult(boolean paid, String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
