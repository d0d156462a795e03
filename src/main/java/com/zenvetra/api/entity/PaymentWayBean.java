/*
 * Serializable public-field description of one payment method, with enable and is_online flags
 * defaulting to false.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

public class PaymentWayBean implements Serializable {
    public boolean enable;
    public boolean is_online;
    public String payment_code;
    public String payment_id;
    public String payment_image;
    public String payment_name;
}
