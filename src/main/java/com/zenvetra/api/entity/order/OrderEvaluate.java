/*
 * Holds one order evaluation. The constructor sets only the overall score and four part scores, so
 * content, images, time, type and order_sn stay null until their setters run. Every score is a
 * String, so no range or numeric check happens here. toString prints every field and wraps strings
 * in quotes, so a null field prints as 'null'.
 */
package com.zenvetra.api.entity.order;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderEvaluate implements Serializable{
    private String evaluate_content;
    private ArrayList<String> evaluate_images;
    private String evaluate_score;
    private String evaluate_score_attitude;
    private String evaluate_score_quality;
    private String evaluate_score_technical;
    private String evaluate_score_speed;
    private String evaluate_time;
    private String evaluate_type;
    private String order_sn;

    /**
     * Argument order matters because all five parameters are Strings: overall, attitude, quality,
     * technical, then speed. Swapping two arguments still compiles but stores each score in the
     * wrong field. Declaring this constructor removes the implicit no-argument one, so every new
     * OrderEvaluate must pass all five scores.
     */
    public OrderEvaluate(String evaluate_score,String evaluate_score_attitude,String evaluate_score_quality,String evaluate_score_technical,String evaluate_score_speed) {
        this.evaluate_score=evaluate_score;
        this.evaluate_score_attitude=evaluate_score_attitude;
        this.evaluate_score_quality=evaluate_score_quality;
        this.evaluate_score_technical=evaluate_score_technical;
        this.evaluate_score_speed=evaluate_score_speed;

    }

    public String getEvaluate_content() {
        return evaluate_content;
    }

    public void setEvaluate_content(String evaluate_content) {
        this.evaluate_content = evaluate_content;
    }

    public ArrayList<String> getEvaluate_images() {
        return evaluate_images;
    }

    /**
     * The setter keeps the list reference passed in, and the getter returns that same list, so
     * changes made through either side affect this evaluation.
     */
    public void setEvaluate_images(ArrayList<String> evaluate_images) {
        this.evaluate_images = evaluate_images;
    }

    public String getEvaluate_score() {
        return evaluate_score;
    }

    public void setEvaluate_score(String evaluate_score) {
        this.evaluate_score = evaluate_score;
    }

    public String getEvaluate_score_attitude() {
        return evaluate_score_attitude;
    }

    public void setEvaluate_score_attitude(String evaluate_score_attitude) {
        this.evaluate_score_attitude = evaluate_score_attitude;
    }

    public String getEvaluate_score_quality() {
        return evaluate_score_quality;
    }

    public void setEvaluate_score_quality(String evaluate_score_quality) {
        this.evaluate_score_quality = evaluate_score_quality;
    }

    public String getEvaluate_score_speed() {
        return evaluate_score_speed;
    }

    public void setEvaluate_score_speed(String evaluate_score_speed) {
        this.evaluate_score_speed = evaluate_score_speed;
    }

    public String getEvaluate_score_technical() {
        return evaluate_score_technical;
    }

    public void setEvaluate_score_technical(String evaluate_score_technical) {
        this.evaluate_score_technical = evaluate_score_technical;
    }

    public String getEvaluate_time() {
        return evaluate_time;
    }

    public void setEvaluate_time(String evaluate_time) {
        this.evaluate_time = evaluate_time;
    }

    public String getEvaluate_type() {
        return evaluate_type;
    }

    public void setEvaluate_type(String evaluate_type) {
        this.evaluate_type = evaluate_type;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    @Override
    public String toString() {
        // The output lists speed before technical, unlike the constructor's order. It renders
        // evaluate_images with ArrayList's own toString, e.g. [a.jpg, b.jpg], or as null when the
        // list was never set.
        return "OrderEvaluate{" +
                "evaluate_content='" + evaluate_content + '\'' +
                ", evaluate_images=" + evaluate_images +
                ", evaluate_score='" + evaluate_score + '\'' +
                ", evaluate_score_attitude='" + evaluate_score_attitude + '\'' +
                ", evaluate_score_quality='" + evaluate_score_quality + '\'' +
                ", evaluate_score_speed='" + evaluate_score_speed + '\'' +
                ", evaluate_score_technical='" + evaluate_score_technical + '\'' +
                ", evaluate_time='" + evaluate_time + '\'' +
                ", evaluate_type='" + evaluate_type + '\'' +
                ", order_sn='" + order_sn + '\'' +
                '}';
    }
}
