/*
 * Payment record with two separate status fields, String amounts, points and params, and a nested
 * OrderPricingBean, whose getters and setters pass values straight through. toString prints all
 * ten fields, delegating the nested pricing to its own toString. It appears as a single value in
 * Indent and as a list element in OrderDetailBean.
 */
package com.zenvetra.api.entity;

import com.zenvetra.api.entity.order.OrderPricingBean;

public class PaymentBean {
    private String order_id;
    /**
     * paymentStatus and payment_status are stored separately; setting either leaves the other
     * untouched, so readers must know which one their data filled.
     */
    private String paymentStatus;
    /**
     * payment_amount and retainage_amount are independent Strings; this class neither parses them
     * nor checks one against the other.
     */
    private String payment_amount;
    private String retainage_amount;
    private String payment_id;
    /**
     * Kept as an opaque String; no parsing or structure is applied here.
     */
    private String payment_params;
    private String payment_points;
    private String payment_status;
    private String payment_time;
    private OrderPricingBean order_pricing;

    @Override
    public String toString() {
        // Prints fields in declaration order, single-quoting Strings and showing order_pricing
        // unquoted through its toString, or null when absent.
        return "PaymentBean{" +
                "order_id='" + order_id + '\'' +
                ", paymentStatus='" + paymentStatus + '\'' +
                ", payment_amount='" + payment_amount + '\'' +
                ", retainage_amount='" + retainage_amount + '\'' +
                ", payment_id='" + payment_id + '\'' +
                ", payment_params='" + payment_params + '\'' +
                ", payment_points='" + payment_points + '\'' +
                ", payment_status='" + payment_status + '\'' +
                ", payment_time='" + payment_time + '\'' +
                ", order_pricing=" + order_pricing +
                '}';
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPayment_amount() {
        return payment_amount;
    }

    public void setPayment_amount(String payment_amount) {
        this.payment_amount = payment_amount;
    }

    public String getRetainage_amount() {
        return retainage_amount;
    }

    public void setRetainage_amount(String retainage_amount) {
        this.retainage_amount = retainage_amount;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getPayment_params() {
        return payment_params;
    }

    public void setPayment_params(String payment_params) {
        this.payment_params = payment_params;
    }

    public String getPayment_points() {
        return payment_points;
    }

    public void setPayment_points(String payment_points) {
        this.payment_points = payment_points;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public OrderPricingBean getOrder_pricing() {
        return order_pricing;
    }

    /**
     * Stores the reference as given, so if the same OrderPricingBean is also set on an Indent or
     * OrderDetailBean, both hold one object rather than a copy.
     */
    public void setOrder_pricing(OrderPricingBean order_pricing) {
        this.order_pricing = order_pricing;
    }
}
