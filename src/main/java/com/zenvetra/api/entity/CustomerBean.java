/*
 * Serializable holder for one customer's order details: contact data, address parts, coordinates,
 * service date and time scope, plus the related ids. Each field is private behind a getter and
 * setter. It has the same thirteen field names and types as EvaluateCustomData but no toString, so
 * logging it prints only the class name and hash code.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

/**
 * 说明：客户信息，scan_code = mobile时返回的参数
 */

public class CustomerBean implements Serializable{

    /**
     * A boolean field defaults to false when never set.
     */
    private boolean changed;
    private String customer_address;
    private String customer_address_detail;
    private String customer_area;
    /**
     * Stored as an int, unlike user_id, which is a String; both default differently when missing,
     * 0 versus null.
     */
    private int customer_id;
    private String customer_mobile;
    private String customer_name;
    /**
     * Coordinates are kept as strings, so any distance math must parse lat and lon first.
     */
    private String lat;
    private String lon;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a real order id of 0.
     */
    private int order_id;
    private String service_date;
    private String service_time_scope;
    private String user_id;

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Uses the get prefix for a boolean, so tools expecting isChanged will not find it.
     */
    public boolean getChanged() {
        return changed;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public void setCustomer_address_detail(String customer_address_detail) {
        this.customer_address_detail = customer_address_detail;
    }

    public String getCustomer_address_detail() {
        return customer_address_detail;
    }

    public void setCustomer_area(String customer_area) {
        this.customer_area = customer_area;
    }

    public String getCustomer_area() {
        return customer_area;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLat() {
        return lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLon() {
        return lon;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setService_date(String service_date) {
        this.service_date = service_date;
    }

    public String getService_date() {
        return service_date;
    }

    public void setService_time_scope(String service_time_scope) {
        this.service_time_scope = service_time_scope;
    }

    public String getService_time_scope() {
        return service_time_scope;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }
}
