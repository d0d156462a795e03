package com.zenvetra.constant;

public class Constant {
    /**
     * result_codes that mean the session token is no longer valid; any of them logs the user out.
     */
    public static final String[] TOKEN_ERROR = {"0101001", "0101002", "0101003"};
}
