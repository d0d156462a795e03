/*
 * Serializable aggregate for a single order whose ids, amounts, points, status and times are all
 * kept as Strings, with payment, customer, pricing, service, store, worker and measure data
 * attached as nested beans. Every field is private and reached only through its own getter and
 * setter, which store and return the reference unchanged with no validation or conversion.
 * toString flattens the object, delegating each nested bean to that bean's own toString.
 */
package com.zenvetra.api.entity;

import com.zenvetra.api.entity.order.OrderPricingBean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the serialized version is computed from the class structure,
 * so any field change breaks reading previously stored instances.
 */
public class Indent implements Serializable {
    /**
     * Single payment record; PaymentBean's own toString supplies its part of this object's string
     * form.
     */
    private PaymentBean order_payment;
    private String buyer_id;
    /**
     * Amounts and points are Strings, so any arithmetic or comparison needs parsing first, and an
     * unset value is null rather than zero.
     */
    private String order_advance_amount;
    private String order_advance_points;
    private String order_advance_points_deduction_amount;
    /**
     * The balance trio mirrors the advance trio above (amount, points and a points deduction
     * amount), each held independently with no check that the values add up.
     */
    private String order_balance_amount;
    private String order_balance_points;
    private String order_balance_points_deduction_amount;
    private String order_finished_time;
    /**
     * order_id is a String here, while EvaluateWorker keeps its order_id as an int, so matching
     * the two needs a conversion.
     */
    private String order_id;
    private String order_remark;
    /**
     * Stored as given; nothing here derives it from order_amount, the advance and balance amounts
     * or the points fields.
     */
    private String order_total_amount;
    private String service_id;
    private String store_id;
    /**
     * Timestamps are raw Strings with no format enforced, so sorting them chronologically depends
     * on the format the caller supplies.
     */
    private String order_create_time;
    private CustomerBean order_customer;
    private OrderPricingBean order_pricing;
    private ServiceBean order_service;
    private String order_sn;
    /**
     * Free-form String; this class enforces no set of allowed status values.
     */
    private String order_status;
    private StoreBean order_store;
    private String order_update_time;
    private WorkerBean order_worker;
    private String order_amount;
    private String order_points;
    private String service_advance_amount;
    /**
     * Declared after the other order fields and, like client_id, left out of toString.
     */
    private OrderMeasureData order_measure_data;

    /**
     * Not part of toString's output, so it cannot be seen in the printed form of an Indent.
     */
    private String client_id;

    /**
     * Returns the stored reference, not a copy; the same holds for every nested-bean getter in
     * this class.
     */
    public OrderMeasureData getOrder_measure_data() {
        return order_measure_data;
    }

    public void setOrder_measure_data(OrderMeasureData order_measure_data) {
        this.order_measure_data = order_measure_data;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public PaymentBean getOrder_payment() {
        return order_payment;
    }

    /**
     * Like every setter here, accepts null and overwrites the previous value without further
     * checks.
     */
    public void setOrder_payment(PaymentBean order_payment) {
        this.order_payment = order_payment;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getOrder_advance_amount() {
        return order_advance_amount;
    }

    public void setOrder_advance_amount(String order_advance_amount) {
        this.order_advance_amount = order_advance_amount;
    }

    public String getOrder_advance_points() {
        return order_advance_points;
    }

    public void setOrder_advance_points(String order_advance_points) {
        this.order_advance_points = order_advance_points;
    }

    public String getOrder_advance_points_deduction_amount() {
        return order_advance_points_deduction_amount;
    }

    public void setOrder_advance_points_deduction_amount(String order_advance_points_deduction_amount) {
        this.order_advance_points_deduction_amount = order_advance_points_deduction_amount;
    }

    public String getOrder_balance_amount() {
        return order_balance_amount;
    }

    public void setOrder_balance_amount(String order_balance_amount) {
        this.order_balance_amount = order_balance_amount;
    }

    public String getOrder_balance_points() {
        return order_balance_points;
    }

    public void setOrder_balance_points(String order_balance_points) {
        this.order_balance_points = order_balance_points;
    }

    public String getOrder_balance_points_deduction_amount() {
        return order_balance_points_deduction_amount;
    }

    public void setOrder_balance_points_deduction_amount(String order_balance_points_deduction_amount) {
        this.order_balance_points_deduction_amount = order_balance_points_deduction_amount;
    }

    public String getOrder_finished_time() {
        return order_finished_time;
    }

    public void setOrder_finished_time(String order_finished_time) {
        this.order_finished_time = order_finished_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
    }

    public String getOrder_total_amount() {
        return order_total_amount;
    }

    public void setOrder_total_amount(String order_total_amount) {
        this.order_total_amount = order_total_amount;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getOrder_create_time() {
        return order_create_time;
    }

    public void setOrder_create_time(String order_create_time) {
        this.order_create_time = order_create_time;
    }

    public CustomerBean getOrder_customer() {
        return order_customer;
    }

    public void setOrder_customer(CustomerBean order_customer) {
        this.order_customer = order_customer;
    }

    public OrderPricingBean getOrder_pricing() {
        return order_pricing;
    }

    /**
     * Indent and PaymentBean each carry their own OrderPricingBean reference; setting one does not
     * update the other.
     */
    public void setOrder_pricing(OrderPricingBean order_pricing) {
        this.order_pricing = order_pricing;
    }

    public ServiceBean getOrder_service() {
        return order_service;
    }

    public void setOrder_service(ServiceBean order_service) {
        this.order_service = order_service;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public StoreBean getOrder_store() {
        return order_store;
    }

    public void setOrder_store(StoreBean order_store) {
        this.order_store = order_store;
    }

    public String getOrder_update_time() {
        return order_update_time;
    }

    public void setOrder_update_time(String order_update_time) {
        this.order_update_time = order_update_time;
    }

    public WorkerBean getOrder_worker() {
        return order_worker;
    }

    public void setOrder_worker(WorkerBean order_worker) {
        this.order_worker = order_worker;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_points() {
        return order_points;
    }

    public void setOrder_points(String order_points) {
        this.order_points = order_points;
    }

    public String getService_advance_amount() {
        return service_advance_amount;
    }

    /**
     * Held separately from order_advance_amount; neither value is copied into the other by this
     * class.
     */
    public void setService_advance_amount(String service_advance_amount) {
        this.service_advance_amount = service_advance_amount;
    }

    @Override
    public String toString() {
        // Builds the string by concatenation in declaration order, quoting String fields with
        // single quotes and printing nested beans unquoted through their toString; null values
        // print as null. The two fields declared last, order_measure_data and client_id, are
        // skipped.
        return "Indent{" +
                "order_payment=" + order_payment +
                ", buyer_id='" + buyer_id + '\'' +
                ", order_advance_amount='" + order_advance_amount + '\'' +
                ", order_advance_points='" + order_advance_points + '\'' +
                ", order_advance_points_deduction_amount='" + order_advance_points_deduction_amount + '\'' +
                ", order_balance_amount='" + order_balance_amount + '\'' +
                ", order_balance_points='" + order_balance_points + '\'' +
                ", order_balance_points_deduction_amount='" + order_balance_points_deduction_amount + '\'' +
                ", order_finished_time='" + order_finished_time + '\'' +
                ", order_id='" + order_id + '\'' +
                ", order_remark='" + order_remark + '\'' +
                ", order_total_amount='" + order_total_amount + '\'' +
                ", service_id='" + service_id + '\'' +
                ", store_id='" + store_id + '\'' +
                ", order_create_time='" + order_create_time + '\'' +
                ", order_customer=" + order_customer +
                ", order_pricing=" + order_pricing +
                ", order_service=" + order_service +
                ", order_sn='" + order_sn + '\'' +
                ", order_status='" + order_status + '\'' +
                ", order_store=" + order_store +
                ", order_update_time='" + order_update_time + '\'' +
                ", order_worker=" + order_worker +
                ", order_amount='" + order_amount + '\'' +
                ", order_points='" + order_points + '\'' +
                ", service_advance_amount='" + service_advance_amount + '\'' +
                '}';
    }
}
