/*
 * Three-field holder whose constructor overwrites every empty-string default, so a null argument
 * leaves that field null.
 */
package com.zenvetra.api.entity;

public class NearAdBean {

    public String name = "";
    public String activity = "";
    public String imageUrl = "";

    public NearAdBean(String name, String activity, String imageUrl){
        this.name =name;
        this.activity = activity;
        this.imageUrl = imageUrl;
    }
}
