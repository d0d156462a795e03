package com.zenvetra.api.entity.order;

/**
 * A tracking record of an order (OrderDetailBean.order_track_records). No screen reads its fields.
 */
public class OrderRecords {
}
