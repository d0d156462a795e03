/*
 * Pairs a new and an old String value with plain accessors. Both start null and either can be set
 * alone, so callers must not assume both are present.
 */
package com.zenvetra.api.entity.order;

public class RecordValues {
    private String record_new_value;

    private String record_old_value;

    public String getRecord_new_value() {
        return record_new_value;
    }

    public void setRecord_new_value(String record_new_value) {
        this.record_new_value = record_new_value;
    }

    public String getRecord_old_value() {
        return record_old_value;
    }

    public void setRecord_old_value(String record_old_value) {
        this.record_old_value = record_old_value;
    }
}
