/*
 * Describes one service type as a Serializable data holder whose fields are all Strings, including
 * the amount, point counts and timestamps. Each field has a plain get/set pair with no parsing or
 * checks. Every unset field is null rather than zero, so callers must handle null before
 * converting any value.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

public class ServiceTypeBean implements Serializable {
    private String service_id;
    private String service_name;
    private String service_img_url;
    private String service_url;
    private String service_title;
    /**
     * The advance amount and the points min, max and step are Strings here, while ServiceBean
     * holds the same-named values as double and int. Moving data between the two requires parsing:
     * Integer.parseInt("10") gives 10, but text such as "10.0" or a null value makes it throw
     * NumberFormatException.
     */
    private String service_advance_amount;
    private String service_advance_points;
    private String service_advance_points_min;
    private String service_advance_points_max;
    private String service_advance_points_step;
    /**
     * create_time and modify_time are kept as raw strings, and no date format is enforced or
     * parsed. Sorting them by string comparison gives time order only if the source always uses
     * one fixed, zero-padded layout.
     */
    private String create_time;
    private String modify_time;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public String getService_advance_amount() {
        return service_advance_amount;
    }

    public void setService_advance_amount(String service_advance_amount) {
        this.service_advance_amount = service_advance_amount;
    }

    public String getService_advance_points() {
        return service_advance_points;
    }

    public void setService_advance_points(String service_advance_points) {
        this.service_advance_points = service_advance_points;
    }

    public String getService_advance_points_max() {
        return service_advance_points_max;
    }

    public void setService_advance_points_max(String service_advance_points_max) {
        this.service_advance_points_max = service_advance_points_max;
    }

    public String getService_advance_points_min() {
        return service_advance_points_min;
    }

    public void setService_advance_points_min(String service_advance_points_min) {
        this.service_advance_points_min = service_advance_points_min;
    }

    public String getService_advance_points_step() {
        return service_advance_points_step;
    }

    public void setService_advance_points_step(String service_advance_points_step) {
        this.service_advance_points_step = service_advance_points_step;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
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

    public String getService_title() {
        return service_title;
    }

    public void setService_title(String service_title) {
        this.service_title = service_title;
    }

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

}
