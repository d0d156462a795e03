package com.zenvetra.api.entity;

/**
 * One row of the worker's experience records: when, how many points, and why.
 */
public class ExperienceRecord {
    private String trade_time;
    private String amount;
    private String trade_desc;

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
