package com.zenvetra.api.entity.order;

/**
 * The WeChat payment parameters the backend signs (order_pay_to's payment_params). "package" is a
 * Java keyword, so that value is set through setPackageValue.
 */
public class WeChatPayParamsBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String packageValue;

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }
}
