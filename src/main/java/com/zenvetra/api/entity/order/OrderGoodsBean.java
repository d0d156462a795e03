/*
 * Holds one goods line of an order, with each private field set and read through its own accessor
 * pair and printed by toString. Amount and price are ints, and nothing here derives goodsAmount
 * from goodsPrice times goodsNum. For example, setting price 150 and number 2 leaves the amount at
 * 0 until setGoodsAmount is called.
 */
package com.zenvetra.api.entity.order;

public class OrderGoodsBean {
    /**
     * 商品ID
     */
    private String goodsId;
    /**
     * 商品总金额
     */
    private int goodsAmount;
    /**
     * 商品单价
     */
    private int goodsPrice;
    /**
     * 定价ID
     */
    private String pricingId;
    /**
     * 商品数量
     */
    private int goodsNum;
    /**
     * 订单ID
     */
    private int orderId;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * detailId has no description and, like the other int fields, reads 0 when never set.
     */
    private int detailId;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsAmount(int goodsAmount) {
        this.goodsAmount = goodsAmount;
    }
    public int getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
    public int getGoodsPrice() {
        return goodsPrice;
    }

    public void setPricingId(String pricingId) {
        this.pricingId = pricingId;
    }
    public String getPricingId() {
        return pricingId;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }
    public int getGoodsNum() {
        return goodsNum;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
    public int getOrderId() {
        return orderId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
    public String getGoodsName() {
        return goodsName;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }
    public int getDetailId() {
        return detailId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are not. A null goodsId
        // therefore prints as goodsId='null', while an unset goodsNum prints as goodsNum=0.
        return "OrderGoodsBean{" +
                "goodsId='" + goodsId + '\'' +
                ", goodsAmount=" + goodsAmount +
                ", goodsPrice=" + goodsPrice +
                ", pricingId='" + pricingId + '\'' +
                ", goodsNum=" + goodsNum +
                ", orderId=" + orderId +
                ", goodsName='" + goodsName + '\'' +
                ", detailId=" + detailId +
                '}';
    }
}
