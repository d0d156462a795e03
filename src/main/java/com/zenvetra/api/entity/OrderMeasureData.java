package com.zenvetra.api.entity;

import java.io.Serializable;

/**
 * The measures stored with an order (Indent.order_measure_data). No screen reads its fields.
 */
public class OrderMeasureData implements Serializable {
}
