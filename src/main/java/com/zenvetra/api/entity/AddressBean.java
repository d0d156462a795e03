/*
 * Holds one saved address as public fields. It is Serializable so the address screens can pass it
 * in an Intent. The getters and toString only read those fields.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

/**
 * A saved address of the user (get_address rows). Carried between the address screens in Intents.
 */
public class AddressBean implements Serializable {
    public String name;
    public String mobile;
    public String city;
    public String area;
    public String address;
    public String address_detail;
    public String address_id;
    public String lat;
    public String lon;

    /**
     * city is not a parameter, so it stays null unless assigned directly; toString then prints
     * city='null'. lat and lon are kept as text.
     */
    public AddressBean(String name, String mobile, String area, String address, String address_detail,
                       String address_id, String lat, String lon) {
        this.name = name;
        this.mobile = mobile;
        this.area = area;
        this.address = address;
        this.address_detail = address_detail;
        this.address_id = address_id;
        this.lat = lat;
        this.lon = lon;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getArea() {
        return area;
    }

    @Override
    public String toString() {
        return "AddressBean{name='" + name + "', mobile='" + mobile + "', city='" + city + "', area='" + area
                + "', address='" + address + "', address_detail='" + address_detail + "', address_id='"
                + address_id + "', lat='" + lat + "', lon='" + lon + "'}";
    }
}
