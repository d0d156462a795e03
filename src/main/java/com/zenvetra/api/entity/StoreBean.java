/*
 * Holds an order's store name and phone as fields read through two getters. It is Serializable
 * with no custom form.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

/**
 * The store an order belongs to.
 */
public class StoreBean implements Serializable {
    private String store_name;
    private String store_tel;

    public String getStore_name() {
        return store_name;
    }

    public String getStore_tel() {
        return store_tel;
    }
}
