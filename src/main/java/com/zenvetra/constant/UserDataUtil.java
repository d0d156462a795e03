package com.zenvetra.constant;

import android.content.Context;
import android.text.TextUtils;

import com.alreza.lib.utils.SharedPreferencesHelper;

public class UserDataUtil {
    /**
     * Logged in while an access token is stored, the same rule as LoginHelper.isLogin.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(SharedPreferencesHelper.getInstance(context).getString("accessToken"));
    }
}
