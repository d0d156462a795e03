/*
 * Holds one pricing record of an order through accessor pairs with no checks. pricing_amount and
 * pricing_time are Strings, while the two ids are ints that read 0 until set.
 */
package com.zenvetra.api.entity.order;

import java.io.Serializable;

public class OrderPricingBean implements Serializable {
    private String content;
    /**
     * The amount is stored as text, so any arithmetic needs parsing first, and a null or
     * non-numeric value will fail to parse.
     */
    private String pricing_amount;
    private int pricing_id;
    private String pricing_time;
    private int order_id;
    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return content;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }
    public int getOrder_id() {
        return order_id;
    }

    public String getPricing_amount() {
        return pricing_amount;
    }

    public void setPricing_amount(String pricing_amount) {
        this.pricing_amount = pricing_amount;
    }

    public void setPricing_id(int pricing_id) {
        this.pricing_id = pricing_id;
    }
    public int getPricing_id() {
        return pricing_id;
    }

    public void setPricing_time(String pricing_time) {
        this.pricing_time = pricing_time;
    }
    public String getPricing_time() {
        return pricing_time;
    }
}
