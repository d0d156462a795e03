/*
 * Holds one order record with its id, type, time, content and order id, each read and replaced by
 * a plain accessor pair.
 */
package com.zenvetra.api.entity.order;

public class OrderRecordBean {
    /**
     * The two ids are ints that default to 0, and the type and time are unparsed Strings. Any
     * ordering by recordTime therefore depends on the text format supplied.
     */
    private int recordId;
    private String recordType;
    private String recordTime;
    private String recordContent;
    private int orderId;

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
    public int getRecordId() {
        return recordId;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }
    public String getRecordType() {
        return recordType;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordContent(String recordContent) {
        this.recordContent = recordContent;
    }
    public String getRecordContent() {
        return recordContent;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
    public int getOrderId() {
        return orderId;
    }

}
