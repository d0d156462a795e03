/*
 * Holds one service entry of an order as a mutable data holder. Each private field has a matching
 * get/set pair that reads or overwrites it directly, with no validation, conversion or cross-field
 * checks. Fields that are never set keep Java defaults: ints read 0, doubles 0.0 and strings null,
 * so callers cannot tell an unset number from a real zero. The class is Serializable, and every
 * field is a primitive or a String, so the whole instance serializes without needing any other
 * type.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

public class ServiceBean implements Serializable {
    /**
     * Both ids here are ints while service_id is a String, so the order and order-service ids
     * cannot hold non-numeric values and read 0 when never set.
     */
    private int order_service_id;
    private int order_id;
    private String service_id;
    private String service_images;
    private String service_img_url;
    private String service_name;
    /**
     * The advance amount is a double, unlike the int point counts that follow. Binary floating
     * point cannot hold most decimal fractions exactly, so 0.1 is stored as an approximation and
     * sums may differ in the last digits.
     */
    private double service_advance_amount;
    private int service_advance_points;
    /**
     * The min, max and step values for advance points are stored independently. Nothing here
     * requires min <= max, a positive step, or that service_advance_points lies in that range, so
     * any such rule must be checked by the code that reads them.
     */
    private int service_advance_points_min;
    private int service_advance_points_max;
    private int service_advance_points_step;
    private String service_remark;
    /**
     * The balance points group mirrors the advance points group with its own min, max and step,
     * but carries a double discount amount instead of a points count. The same lack of range
     * checks applies.
     */
    private double service_balance_points_discount_amount;
    private int service_balance_points_min;
    private int service_balance_points_max;
    private int service_balance_points_step;
    /**
     * The description, rule and tags are free-form strings, and this class imposes no format or
     * separator on them.
     */
    private String service_points_desc;
    private String service_balance_points_rule;
    private String service_tags;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getOrder_service_id() {
        return order_service_id;
    }

    public void setOrder_service_id(int order_service_id) {
        this.order_service_id = order_service_id;
    }

    public double getService_advance_amount() {
        return service_advance_amount;
    }

    public void setService_advance_amount(double service_advance_amount) {
        this.service_advance_amount = service_advance_amount;
    }

    public int getService_advance_points() {
        return service_advance_points;
    }

    public void setService_advance_points(int service_advance_points) {
        this.service_advance_points = service_advance_points;
    }

    public int getService_advance_points_max() {
        return service_advance_points_max;
    }

    public void setService_advance_points_max(int service_advance_points_max) {
        this.service_advance_points_max = service_advance_points_max;
    }

    public int getService_advance_points_min() {
        return service_advance_points_min;
    }

    public void setService_advance_points_min(int service_advance_points_min) {
        this.service_advance_points_min = service_advance_points_min;
    }

    public int getService_advance_points_step() {
        return service_advance_points_step;
    }

    public void setService_advance_points_step(int service_advance_points_step) {
        this.service_advance_points_step = service_advance_points_step;
    }

    public double getService_balance_points_discount_amount() {
        return service_balance_points_discount_amount;
    }

    public void setService_balance_points_discount_amount(double service_balance_points_discount_amount) {
        this.service_balance_points_discount_amount = service_balance_points_discount_amount;
    }

    public int getService_balance_points_max() {
        return service_balance_points_max;
    }

    public void setService_balance_points_max(int service_balance_points_max) {
        this.service_balance_points_max = service_balance_points_max;
    }

    public int getService_balance_points_min() {
        return service_balance_points_min;
    }

    public void setService_balance_points_min(int service_balance_points_min) {
        this.service_balance_points_min = service_balance_points_min;
    }

    public String getService_balance_points_rule() {
        return service_balance_points_rule;
    }

    public void setService_balance_points_rule(String service_balance_points_rule) {
        this.service_balance_points_rule = service_balance_points_rule;
    }

    public int getService_balance_points_step() {
        return service_balance_points_step;
    }

    public void setService_balance_points_step(int service_balance_points_step) {
        this.service_balance_points_step = service_balance_points_step;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }


    public String getService_images() {
        return service_images;
    }

    public void setService_images(String service_images) {
        this.service_images = service_images;
    }

    public String getService_img_url() {
        return service_img_url;
    }

    public void setService_img_url(String service_img_url) {
        this.service_img_url = service_img_url;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_points_desc() {
        return service_points_desc;
    }

    public void setService_points_desc(String service_points_desc) {
        this.service_points_desc = service_points_desc;
    }

    public String getService_remark() {
        return service_remark;
    }

    public void setService_remark(String service_remark) {
        this.service_remark = service_remark;
    }

    public String getService_tags() {
        return service_tags;
    }

    public void setService_tags(String service_tags) {
        this.service_tags = service_tags;
    }

}
