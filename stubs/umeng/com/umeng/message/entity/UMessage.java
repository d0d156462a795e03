/*
 * Stand-in for the Umeng push SDK (not served by any registry here): a delivered notification.
 * The app reads only its custom payload.
 */
package com.umeng.message.entity;

public class UMessage {
    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
