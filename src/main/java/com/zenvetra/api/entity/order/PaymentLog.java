package com.zenvetra.api.entity.order;

/**
 * A payment of an order (OrderDetailBean.order_payment_log). No screen reads its fields.
 */
public class PaymentLog {
}
