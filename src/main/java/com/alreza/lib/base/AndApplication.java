/*
 * Base application that stores itself in a static field during onCreate, so app() can reach it
 * anywhere. It also sets up Umeng analytics and creates the AndHttpUtil singleton early. It keeps
 * a static stack of activities that AndActivity adds to on create and removes from on destroy.
 */
package com.alreza.lib.base;

import android.app.Activity;
import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.alreza.lib.network.AndHttpUtil;

import java.util.Stack;

public abstract class AndApplication extends Application {

    protected static AndApplication _app;
    private static Stack<Activity> _activities;

    @Override
    public void onCreate() {
        super.onCreate();
        _app = this;

        initUmeng();
        AndHttpUtil.getInstance();
    }

    private void initUmeng() {
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static AndApplication app() {
        return _app;
    }

    public void addActivity(Activity activity) {
        if (_activities == null)
            _activities = new Stack<Activity>();
        _activities.add(activity);
    }

    /**
     * A null activity is ignored; otherwise the activity is removed from the stack and finished
     * unless it is already finishing.
     */
    public void finishActivity(Activity a) {
        if (a != null) {
            if (_activities != null) {
                _activities.remove(a);
            }
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }
}
