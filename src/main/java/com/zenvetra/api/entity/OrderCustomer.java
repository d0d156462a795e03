package com.zenvetra.api.entity;

/**
 * The customer and service time of an order, as the order detail dialog shows them.
 */
public class OrderCustomer {
    private long serviceDate;
    private String serviceTimeScope;
    private String customerName;
    private String customerMobile;
    private String customerArea;
    private String customerAddress;
    private String customerAddressDetail;

    /** Milliseconds since the epoch. */
    public long getServiceDate() {
        return serviceDate;
    }

    public String getServiceTimeScope() {
        return serviceTimeScope;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getCustomerArea() {
        return customerArea;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public String getCustomerAddressDetail() {
        return customerAddressDetail;
    }
}
