/*
 * Stores the application context statically in onCreate so code without a Context can fetch it; it
 * is null before onCreate runs.
 */
package com.renvovan.cmviet;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
