package com.alreza.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * The app's one preferences file. Objects are kept as their JSON text.
 */
public class SharedPreferencesHelper {
    private static final String SP_NAME = "and_lib_sp";
    private static SharedPreferencesHelper _instance;

    private final Context mContext;
    private final SharedPreferences mSp;

    private SharedPreferencesHelper(Context context) {
        mContext = context;
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One helper per application; a new application (as in each test) gets a new one.
     */
    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (_instance == null || _instance.mContext != app) {
            _instance = new SharedPreferencesHelper(app);
        }
        return _instance;
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return mSp.getString(key, null);
    }

    public String getString(String key, String def) {
        return mSp.getString(key, def);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public int getInteger(String key, int def) {
        return mSp.getInt(key, def);
    }

    public void putInteger(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return mSp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public void removeByKey(String key) {
        mSp.edit().remove(key).apply();
    }

    /**
     * Stores the object as JSON; a null object removes the key.
     */
    public void putObject(String key, Object object) {
        putString(key, object == null ? null : JSON.toJSONString(object));
    }

    /**
     * The object stored under key, read back as clazz; null when absent.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = getString(key);
        return json == null ? null : JSON.parseObject(json, clazz);
    }
}
