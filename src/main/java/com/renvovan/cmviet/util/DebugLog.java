/*
 * Writes debug log lines only when the build is a debug build.
 */
package com.renvovan.cmviet.util;

import android.util.Log;

import com.renvovan.cmviet.BuildConfig;

public class DebugLog {
    public static void d(String tag, String message) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, message);
        }
    }
}
