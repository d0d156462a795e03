/*
 * Stand-in for the Umeng push SDK (not served by any registry here): the handler that PushAgent
 * hands a tapped notification to. The app overrides dealWithCustomAction and calls super.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /** A custom-action notification was tapped; the base handler has nothing more to do. */
    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
