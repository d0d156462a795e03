package com.zenvetra.constant;

import android.content.Context;
import android.text.TextUtils;

import com.alreza.lib.utils.SharedPreferencesHelper;
import com.zenvetra.model.TokenModel;

public class UserDataUtil {
    /**
     * Logged in while an access token is stored, the same rule as LoginHelper.isLogin.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(SharedPreferencesHelper.getInstance(context).getString(TokenModel.SP_ACCESS_TOKEN));
    }
}
