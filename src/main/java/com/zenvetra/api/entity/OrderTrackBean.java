/*
 * Mutable tracking entry for an order, with int ids and type, String content, images and time, and
 * a delete flag. Plain getters and setters pass values through, and toString prints them all.
 */
package com.zenvetra.api.entity;

public class OrderTrackBean {
    /**
     * Primitive boolean read through getDelFlag rather than an is-prefixed getter; an unset flag
     * reads as false.
     */
    private boolean delFlag;
    private int orderId;
    private String trackContent;
    private int trackId;
    /**
     * All images are held in one String, so any splitting into separate entries is left to the
     * caller.
     */
    private String trackImages ;
    private String trackTime ;
    private int trackType;

    public void setTrackTime(String trackTime){
        this.trackTime  = trackTime;
    }

    public String getTrackTime(){
        return trackTime;
    }

    public void setTrackImages(String trackImages){
        this.trackImages  = trackImages;
    }

    public String getTrackImages(){
        return trackImages;
    }

    public void setTrackType(int trackType){
        this.trackType  = trackType;
    }

    public int getTrackType(){
        return trackType;
    }

    public void setTrackId(int trackId){
        this.trackId  = trackId;
    }

    public int getTrackId(){
        return trackId;
    }

    public void setTrackContent(String trackContent){
        this.trackContent  = trackContent;
    }

    public String getTrackContent(){
        return trackContent;
    }

    public void setOrderId(int orderId){
        this.orderId  = orderId;
    }

    public int getOrderId(){
        return orderId;
    }

    public void setDelFlag(boolean delFlag){
        this.delFlag  = delFlag;
    }

    public boolean getDelFlag(){
        return delFlag;
    }

    @Override
    public String toString() {
        // Lists fields in an order different from declaration, starting with trackTime and ending
        // with delFlag, and quotes the Strings; a null String prints as 'null' inside the quotes.
        return "OrderTrackBean{" +
                "trackTime='" + trackTime + '\'' +
                ", trackImages='" + trackImages + '\'' +
                ", trackType=" + trackType +
                ", trackId=" + trackId +
                ", trackContent='" + trackContent + '\'' +
                ", orderId=" + orderId +
                ", delFlag=" + delFlag +
                '}';
    }
}
