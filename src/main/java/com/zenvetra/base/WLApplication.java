/*
 * Starts Umeng push when the application is created and routes a tapped notification's custom
 * payload to CommonActivity.jumpBusinessUrl. app_wl gives typed access to the application
 * singleton, whose subclass supplies the IService.
 */
package com.zenvetra.base;

import android.content.Context;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zenvetra.service.IService;
import com.zenvetra.utils.LogUtil;
import com.alreza.lib.base.AndApplication;

public abstract class WLApplication extends AndApplication {

    UmengNotificationClickHandler handler = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(Context context, UMessage uMessage) {
            super.dealWithCustomAction(context, uMessage);
            CommonActivity.jumpBusinessUrl(getApplicationContext(), uMessage.custom);
        }
    };

    /**
     * Casts the base app() instance, so it throws ClassCastException if the running application is
     * not a WLApplication.
     */
    public static WLApplication app_wl() {
        return (WLApplication) app();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPush();
    }

    public abstract IService getWLService();


    public void initPush() {
        PushAgent.getInstance(this);

        PushAgent.getInstance(this).setNotificationClickHandler(handler);
        // On success the device token is only written to the log; the failure callback does
        // nothing.
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.e("dDDDDDDDDDDDDDDDDDD==>  " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {

            }
        });
        PushAgent.getInstance(this).onAppStart();
    }
}
