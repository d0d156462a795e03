package com.zenvetra.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alreza.lib.base.AndApplication;
import com.alreza.lib.utils.SharedPreferencesHelper;
import com.umeng.message.PushAgent;
import com.zenvetra.constant.UserDataUtil;

/**
 * Binds the logged-in user (the mobile stored under "usId") as this device's push alias, so that
 * the backend can push to that user.
 */
public class PushHelper {
    private static final String ALIAS_TYPE = "mobile";
    private static final PushHelper instance = new PushHelper();

    public static PushHelper getInstance() {
        return instance;
    }

    public void registerUser() {
        Context context = AndApplication.app();
        String user = SharedPreferencesHelper.getInstance(context).getString("usId");
        if (UserDataUtil.isLogin(context) && !TextUtils.isEmpty(user)) {
            PushAgent.getInstance(context).addAlias(user, ALIAS_TYPE);
        }
    }

    public void unRegisterUser() {
        Context context = AndApplication.app();
        String user = SharedPreferencesHelper.getInstance(context).getString("usId");
        if (!TextUtils.isEmpty(user)) {
            PushAgent.getInstance(context).deleteAlias(user, ALIAS_TYPE);
        }
    }
}
