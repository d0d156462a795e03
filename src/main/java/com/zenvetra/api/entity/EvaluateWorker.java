/*
 * Holds one serializable record pairing a worker's identity and contact fields with an int
 * order_id and a String assigned_time. Values go in through plain setters and come back through
 * matching getters, and toString renders every field.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java derives the version from the class shape, so adding,
 * removing or retyping a field makes earlier serialized copies unreadable.
 */
public class EvaluateWorker implements Serializable {

    /**
     * Primitive, so an unset id reads as 0 rather than null.
     */
    private int id;
    private String worker_id;
    private int order_id;  //订单编号
    private String assigned_time; //服务时间
    private String worker_name;  //师傅姓名
    private String worker_sn;  //师傅工号
    private String mobile;    //服务人员电话号码

    public void setWorker_name(String worker_name) {
        this.worker_name = worker_name;
    }

    public String getWorker_name() {
        return worker_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setWorker_id(String worker_id) {
        this.worker_id = worker_id;
    }

    public String getWorker_id() {
        return worker_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setAssigned_time(String assigned_time) {
        this.assigned_time = assigned_time;
    }

    public String getAssigned_time() {
        return assigned_time;
    }

    public void setWorker_sn(String worker_sn) {
        this.worker_sn = worker_sn;
    }

    public String getWorker_sn() {
        return worker_sn;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }
    @Override
    public String toString() {
        // Labels repeat the field names, String values are wrapped in single quotes and null
        // Strings print as 'null'; worker_name comes first although it is declared after
        // mobile-independent fields like id.
        return "EvaluateWorker{" +
                "worker_name='" + worker_name + '\'' +
                ", id=" + id +
                ", worker_id='" + worker_id + '\'' +
                ", order_id=" + order_id +
                ", assigned_time='" + assigned_time + '\'' +
                ", worker_sn='" + worker_sn + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
