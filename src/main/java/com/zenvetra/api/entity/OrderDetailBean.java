/*
 * Order-detail aggregate that, unlike Indent, holds lists for details, payments, the payment log
 * and tracking records, alongside single customer, pricing, service and worker beans. All fields
 * are private, each with one getter and one setter that pass references straight through. It is
 * not Serializable and has no toString, so printing it yields Object's default class name and hash
 * code.
 */
package com.zenvetra.api.entity;

import com.zenvetra.api.entity.order.OrderDetails;
import com.zenvetra.api.entity.order.OrderPricingBean;
import com.zenvetra.api.entity.order.OrderRecords;
import com.zenvetra.api.entity.order.PaymentLog;

import java.util.ArrayList;

public class OrderDetailBean {
    private String buyer_id;
    /**
     * orderStatus and order_status are two independent fields; writing one never changes the
     * other, so callers must read whichever one was actually filled.
     */
    private String orderStatus;
    private String order_amount;
    private String order_create_time;
    private CustomerBean order_customer;
    private String order_desc;
    /**
     * Lists start null, so code iterating over getOrder_details or the other list getters needs a
     * null check when nothing was set.
     */
    private ArrayList<OrderDetails> order_details;
    private String order_id;
    /**
     * Here order_payment is a list of PaymentBean, whereas Indent keeps a single PaymentBean under
     * the same name, so code moving data between the two has to pick an element.
     */
    private ArrayList<PaymentBean> order_payment;
    private ArrayList<PaymentLog> order_payment_log;
    private String order_points;
    /**
     * Sits beside the list of PaymentBean objects, each of which carries its own order_pricing;
     * this class does not keep them in step.
     */
    private OrderPricingBean order_pricing;
    private String order_remark;
    private ServiceBean order_service;
    private String order_sn;
    private String order_status;
    private ArrayList<OrderRecords> order_track_records;
    private String order_update_time;
    private WorkerBean order_worker;
    private String service_id;
    private String store_id;

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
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

    public String getOrder_desc() {
        return order_desc;
    }

    public void setOrder_desc(String order_desc) {
        this.order_desc = order_desc;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries through the result changes
     * this bean.
     */
    public ArrayList<OrderDetails> getOrder_details() {
        return order_details;
    }

    /**
     * Stores the caller's list itself; later changes the caller makes to that list are visible
     * here too.
     */
    public void setOrder_details(ArrayList<OrderDetails> order_details) {
        this.order_details = order_details;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public ArrayList<PaymentBean> getOrder_payment() {
        return order_payment;
    }

    public void setOrder_payment(ArrayList<PaymentBean> order_payment) {
        this.order_payment = order_payment;
    }

    public String getOrder_points() {
        return order_points;
    }

    public void setOrder_points(String order_points) {
        this.order_points = order_points;
    }

    /**
     * Returns the payment log list itself, or null if setOrder_payment_log was never called.
     */
    public ArrayList<PaymentLog> getOrder_payment_log() {
        return order_payment_log;
    }

    public void setOrder_payment_log(ArrayList<PaymentLog> order_payment_log) {
        this.order_payment_log = order_payment_log;
    }

    public OrderPricingBean getOrder_pricing() {
        return order_pricing;
    }

    public void setOrder_pricing(OrderPricingBean order_pricing) {
        this.order_pricing = order_pricing;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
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

    public ArrayList<OrderRecords> getOrder_track_records() {
        return order_track_records;
    }

    public void setOrder_track_records(ArrayList<OrderRecords> order_track_records) {
        this.order_track_records = order_track_records;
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
}
