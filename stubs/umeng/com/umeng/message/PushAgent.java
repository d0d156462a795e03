/*
 * Stand-in for the Umeng push SDK (not served by any registry here; a push service is not
 * rebuilt). It hands out a device token for this process, keeps the aliases set for it, and
 * delivers a notification tap to the registered click handler through clickNotification.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> aliases = new HashMap<>();
    private UmengNotificationClickHandler clickHandler;
    private String deviceToken;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.clickHandler = handler;
    }

    /** Makes this device's token on first use and answers it on the main thread. */
    public void register(final IUmengRegisterCallback callback) {
        synchronized (this) {
            if (deviceToken == null) {
                deviceToken = UUID.randomUUID().toString().replace("-", "");
            }
        }
        final String token = deviceToken;
        mainHandler.post(() -> callback.onSuccess(token));
    }

    /** Start statistics of the push service; nothing here reads them. */
    public void onAppStart() {
    }

    /** Binds the alias of the given type to this device, replacing the previous one of that type. */
    public synchronized void addAlias(String alias, String aliasType) {
        aliases.put(aliasType, alias);
    }

    /** Unbinds the alias when it is the one bound for that type. */
    public synchronized void deleteAlias(String alias, String aliasType) {
        if (alias != null && alias.equals(aliases.get(aliasType))) {
            aliases.remove(aliasType);
        }
    }

    /** The user tapped a delivered notification: the click handler gets it with the app's context. */
    public void clickNotification(Context context, UMessage message) {
        if (clickHandler != null) {
            clickHandler.dealWithCustomAction(context != null ? context : this.context, message);
        }
    }
}
