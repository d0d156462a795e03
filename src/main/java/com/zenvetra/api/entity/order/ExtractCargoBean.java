/*
 * Holds one pickup record in package-private String fields, each with a plain get/set pair that
 * neither validates nor converts. Because the fields have no access modifier, other classes in
 * this package can also read and write them directly, bypassing the accessors. All values,
 * including the time and status, are Strings, so unset fields are null.
 */
package com.zenvetra.api.entity.order;

public class ExtractCargoBean {
    /**
     * id
     */
    String id;
    /**
     * 取货单号
     */
    String takeNo;
    /**
     * 收货人电话
     */
    String takeMobile;
    /**
     * 基地站编号
     */
    String takeSn;
    /**
     * 商品图片
     */
    String productImgs;
    /**
     * 收货地址
     */
    String takeAddress;
    /**
     * 取货时间
     */
    String takeTime;
    /**
     * 收货人
     */
    String takeName;
    /**
     * 取货备注
     */
    String takeRemark;
    /**
     * 关联订单id
     */
    String orderId;
    /**
     * 取货状态 1-处理中,2-待取货,3-已取货,4-已过期,5-已取消
     */
    String takeStatus;

    public String getTakeRemark() {
        return takeRemark;
    }

    public void setTakeRemark(String takeRemark) {
        this.takeRemark = takeRemark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTakeNo() {
        return takeNo;
    }

    public void setTakeNo(String takeNo) {
        this.takeNo = takeNo;
    }

    public String getTakeMobile() {
        return takeMobile;
    }

    public void setTakeMobile(String takeMobile) {
        this.takeMobile = takeMobile;
    }

    public String getTakeSn() {
        return takeSn;
    }

    public void setTakeSn(String takeSn) {
        this.takeSn = takeSn;
    }

    public String getProductImgs() {
        return productImgs;
    }

    public void setProductImgs(String productImgs) {
        this.productImgs = productImgs;
    }

    public String getTakeAddress() {
        return takeAddress;
    }

    public void setTakeAddress(String takeAddress) {
        this.takeAddress = takeAddress;
    }

    /**
     * takeTime is returned as raw text with no parsing, so any format check is left to whoever
     * reads this value.
     */
    public String getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    public String getTakeName() {
        return takeName;
    }

    public void setTakeName(String takeName) {
        this.takeName = takeName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the status exactly as stored. Because it is a String, values outside 1 to 5 or
     * non-numeric text pass through unchanged, and comparisons must use equals on the string form,
     * e.g. "3".equals(getTakeStatus()), not an int comparison.
     */
    public String getTakeStatus() {
        return takeStatus;
    }

    public void setTakeStatus(String takeStatus) {
        this.takeStatus = takeStatus;
    }
}
