/*
 * Public-field holder for one goods line, built either all at once through the six-argument
 * constructor or empty and filled afterwards.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

public class GoodsBean implements Serializable {
    public String goods_name;
    public String goods_no;
    public String goods_price;
    public int goods_num;
    public String service_part_id;
    public String goods_id;

    public GoodsBean(String goods_name, String goods_no, String goods_price, int goods_num, String service_part_id, String goods_id) {
        this.goods_name = goods_name;
        this.goods_no = goods_no;
        this.goods_price = goods_price;
        this.goods_num = goods_num;
        this.service_part_id = service_part_id;
        this.goods_id = goods_id;
    }

    /**
     * Leaves every String null and goods_num at 0 until the public fields or setGoods_id are
     * assigned.
     */
    public GoodsBean() {
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
