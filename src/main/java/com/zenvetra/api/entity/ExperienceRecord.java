package com.zenvetra.api.entity;

/**
 * One row of the worker's experience records: when, how many points, and why.
 */
public class ExperienceRecord {
    private String trade_time;
    private String amount;
    private String trade_desc;

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTrade_desc(String trade_desc) {
        this.trade_desc = trade_desc;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public String getAmount() {
        return amount;
    }

    public String getTrade_desc() {
        return trade_desc;
    }
}
