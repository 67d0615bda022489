/*
 * Wraps one private SharedPreferences file. Each getter returns the stored value or the given
 * default. Each setter writes a single key with apply, which changes memory at once and writes to
 * disk in the background.
 */
package com.cs.cn.wifihost.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file of the given name.
 */
public class PrefsUtils {
    SharedPreferences mPrefs;

    public PrefsUtils(Context context, String prefName) {
        mPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return mPrefs.getString(key, def);
    }

    public void setString(String key, String val) {
        // Each call uses a fresh editor, so several setters are separate applies and never one
        // atomic write.
        mPrefs.edit().putString(key, val).apply();
    }

    public int getInt(String key, int def) {
        return mPrefs.getInt(key, def);
    }

    public void setInt(String key, int val) {
        mPrefs.edit().putInt(key, val).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }

    public void setBoolean(String key, boolean val) {
        mPrefs.edit().putBoolean(key, val).apply();
    }
}
