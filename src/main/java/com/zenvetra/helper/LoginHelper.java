package com.zenvetra.helper;

import android.text.TextUtils;

import com.zenvetra.model.TokenModel;

/**
 * Whether a user is logged in, and logging out.
 */
public class LoginHelper {
    private static final LoginHelper instance = new LoginHelper();

    public static LoginHelper getInstance() {
        return instance;
    }

    /**
     * Logged in while an access token is stored.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(TokenModel.getAccessToken());
    }

    /**
     * Logs out: the tokens and cached profile are cleared and the push alias removed.
     */
    public void exitApp() {
        TokenModel.cleanToken();
    }
}
