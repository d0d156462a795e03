package com.zenvetra.api.entity.order;

/**
 * A row of an order's details (OrderDetailBean.order_details). No screen reads its fields.
 */
public class OrderDetails {
}
