/*
 * Serializable record with camelCase fields describing one payment: ids are long, points an int,
 * and amounts, codes, numbers and times are Strings. Each field has a plain getter and setter with
 * no validation. The class has no toString, equals or hashCode, so two records with identical
 * values still compare unequal.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, changing the field list alters the computed version and
 * breaks reading earlier serialized instances.
 */
public class OrderRefundRecord implements Serializable {
    private String externalPaymentNumber;
    /**
     * long ids default to 0 when unset, which cannot be told apart from a stored 0.
     */
    private long orderId;
    private long payRecordId;
    private String payeeAccount; //收款方账号
    /**
     * Held as text, so summing amounts requires parsing each one first.
     */
    private String paymentAmount;
    private String paymentCode;
    private int paymentPoints;
    private String paymentSn;
    private String paymentTime;
    private String paymentType; //付款方式
    /**
     * recordTime and paymentTime are separate Strings; nothing here relates one to the other.
     */
    private String recordTime;

    public String getExternalPaymentNumber() {
        return externalPaymentNumber;
    }

    public void setExternalPaymentNumber(String externalPaymentNumber) {
        this.externalPaymentNumber = externalPaymentNumber;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getPayRecordId() {
        return payRecordId;
    }

    public void setPayRecordId(long payRecordId) {
        this.payRecordId = payRecordId;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public int getPaymentPoints() {
        return paymentPoints;
    }

    public void setPaymentPoints(int paymentPoints) {
        this.paymentPoints = paymentPoints;
    }

    public String getPaymentSn() {
        return paymentSn;
    }

    public void setPaymentSn(String paymentSn) {
        this.paymentSn = paymentSn;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
}
