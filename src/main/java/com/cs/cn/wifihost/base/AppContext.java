/*
 * Application subclass that records itself as a static instance and creates the shared AppCfg in
 * onCreate. getInstance returns null until that runs. Both log overloads discard their arguments.
 */
package com.cs.cn.wifihost.base;

import android.app.Application;

public class AppContext extends Application {
    public static final String TAG = "LanHosts";

    private static AppContext instance;

    public AppCfg mCfg;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mCfg = new AppCfg(this);
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static void log(String format, Object... args) {
    }

    public static void log(String msg) {
    }
}
