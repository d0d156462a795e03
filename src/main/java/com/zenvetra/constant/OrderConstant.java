package com.zenvetra.constant;

/**
 * Order statuses: str is the order_status code the backend sends, desc the label an order row
 * shows.
 */
public enum OrderConstant {
    FOR_PAY("1", "待支付"),
    PAYED("2", "已支付"),
    FOR_ASSIGN("3", "待指派"),
    FOR_PRICE("4", "待核算"),
    PRICED("5", "已核算"),
    PAY_PRICED("6", "待评价"),
    COMMENTED("7", "已评价"),
    CANCELED("8", "已取消"),
    FOR_RETURN("9", "待退款"),
    RUTURNING("10", "退款中"),
    APPLY_REFUND_AGREE("11", "同意退款"),
    MEASURE_COMPLETE("20", "测量完成"),
    TO_BE_TAKE("21", "待提货"),
    TO_BE_INSTALLED("22", "待安装"),
    /** A code none of the above has, so that getStatus never answers null. */
    UNKNOWN("", "");

    public final String str;
    public final String desc;

    OrderConstant(String str, String desc) {
        this.str = str;
        this.desc = desc;
    }

    /**
     * The status whose str is code; UNKNOWN for null or any other code.
     */
    public static OrderConstant getStatus(String code) {
        for (OrderConstant status : values()) {
            if (status.str.equals(code)) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
