/*
 * Serializable holder for one service evaluation: the text, the time, an image list, and nested
 * customer, worker and service objects. Content, customer, service and time are public fields that
 * also have accessors. Worker and images are private, so callers reach those two only through the
 * getters and setters.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：服务评价返回参数
 */

public class CommentBean implements Serializable{

    public String evaluate_content;//评价内容	                    odd-不错，比我预期的好好多
    /**
     * Serializing a CommentBean also serializes this nested object, so its type must implement
     * Serializable.
     */
    public EvaluateCustomData evaluate_customer;//客户数据 	    有些服务实体，有未知key，例如[HousekeepingServerDTO]
    private EvaluateWorker evaluate_worker;//阿姨信息
    public EvaluateServiceData evaluate_service;//服务数据 	    有些服务实体，有未知key，例如[HousekeepingServerDTO]
	/**
	 * Held as a String, so it must be parsed before any time arithmetic.
	 */
	public String evaluate_time;//评价时间	                        1483361864381
    private List<String> evaluate_images;//评价图片资源

    public EvaluateWorker getEvaluate_worker() {
        return evaluate_worker;
    }

    public void setEvaluate_worker(EvaluateWorker evaluate_worker) {
        this.evaluate_worker = evaluate_worker;
    }

    public String getEvaluate_content() {
        return evaluate_content;
    }

    public void setEvaluate_content(String evaluate_content) {
        this.evaluate_content = evaluate_content;
    }

    public EvaluateCustomData getEvaluate_customer() {
        return evaluate_customer;
    }

    public void setEvaluate_customer(EvaluateCustomData evaluate_customer) {
        this.evaluate_customer = evaluate_customer;
    }

    public EvaluateServiceData getEvaluate_service() {
        return evaluate_service;
    }

    public void setEvaluate_service(EvaluateServiceData evaluate_service) {
        this.evaluate_service = evaluate_service;
    }

    public String getEvaluate_time() {
        return evaluate_time;
    }

    public void setEvaluate_time(String evaluate_time) {
        this.evaluate_time = evaluate_time;
    }

    public List<String> getEvaluate_images() {
        // Returns the stored list itself, so changes made through it alter this bean; it is null
        // until set.
        return evaluate_images;
    }

    public void setEvaluate_images(List<String> evaluate_images) {
        this.evaluate_images = evaluate_images;
    }
}
