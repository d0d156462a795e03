/*
 * Holds a user's profile and token strings in public fields with no accessors or checks. Every
 * field is null until assigned, and the class is not Serializable.
 */
package com.zenvetra.api.entity;

public class UserInfoBean {

    public String app_key;
    public String email;
    public String extra;
    public String gender;
    public String icon_url;
    public String mobile;
    public String name;
    public String nick;
    public String partner_id;
    public String qq;
    public String remark;
    public String sign;
    public String status;
    public String wechat;
    public String weobo;
    public String token;
    public String refresh_token;


}
