/*
 * Extends BaseBean with four public token fields that are assigned directly, with no accessors.
 */
package com.zenvetra.api.entity;

public class ShopCartBean extends BaseBean{
    public String access_token;
    public long expires_in;
    public String refresh_token;
    public String token_type;
}
