/*
 * Serializable holder for the customer side of an evaluation, with the same thirteen field names
 * and types as CustomerBean, each private behind a getter and setter. toString prints every field,
 * quoting the strings but not the two ints or the boolean. It keeps the declaration order except
 * that changed moves to the end.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

/**
 * 说明：客户数据
 */

public class EvaluateCustomData implements Serializable{

    private String customer_area;
    /**
     * Defaults to false when never set.
     */
    private boolean changed;
    /**
     * Longitude and lat are strings, so coordinate math needs parsing first.
     */
    private String lon;
    private String customer_address;
    private String service_time_scope;
    private String customer_name;
    private String customer_address_detail;
    private String user_id;
    private String customer_mobile;
    private String service_date;
    /**
     * Stored as an int that defaults to 0 when never set, so a missing id reads as 0.
     */
    private int order_id;
    private String lat;
    /**
     * Stored as an int, while user_id is a String.
     */
    private int customer_id;

    public void setCustomer_area(String customer_area) {
        this.customer_area = customer_area;
    }

    public String getCustomer_area() {
        return customer_area;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLon() {
        return lon;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public void setService_time_scope(String service_time_scope) {
        this.service_time_scope = service_time_scope;
    }

    public String getService_time_scope() {
        return service_time_scope;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_address_detail(String customer_address_detail) {
        this.customer_address_detail = customer_address_detail;
    }

    public String getCustomer_address_detail() {
        return customer_address_detail;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setService_date(String service_date) {
        this.service_date = service_date;
    }

    public String getService_date() {
        return service_date;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLat() {
        return lat;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Uses the get prefix for a boolean, so tools expecting isChanged will not find it.
     */
    public boolean getChanged() {
        return changed;
    }

    /**
     * Output includes the customer name and mobile, so any log of this object carries them; a null
     * string prints as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "EvaluateCustomData{" +
                "customer_area='" + customer_area + '\'' +
                ", lon='" + lon + '\'' +
                ", customer_address='" + customer_address + '\'' +
                ", service_time_scope='" + service_time_scope + '\'' +
                ", customer_name='" + customer_name + '\'' +
                ", customer_address_detail='" + customer_address_detail + '\'' +
                ", user_id='" + user_id + '\'' +
                ", customer_mobile='" + customer_mobile + '\'' +
                ", service_date='" + service_date + '\'' +
                ", order_id=" + order_id +
                ", lat='" + lat + '\'' +
                ", customer_id=" + customer_id +
                ", changed=" + changed +
                '}';
    }
}
