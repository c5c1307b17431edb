package com.renvovan.cmviet.util;

import com.renvovan.cmviet.BuildConfig;

public class AppConfig {
    /**
     * Width in dp of one comic in the grids; the column count is the screen width in dp divided by it.
     */
    public static final int MAX_SIZE_ITEM_COMIC = 120;
    /**
     * Both values are fixed at build time from the build config.
     */
    public static final String VERSION_APP = BuildConfig.VERSION_NAME;
    public static final String APP_NAME = BuildConfig.APPLICATION_ID;

    /**
     * Base address of the comic API; the system property cmviet.api.url overrides it.
     */
    public static String getApiUrl() {
        // Read on every call, so a property set later takes effect. Paths are appended directly,
        // so the value must end with a slash.
        return System.getProperty("cmviet.api.url", "http://203.0.113.10/mapi/fapp/");
    }

    /**
     * Address of the location service; the system property cmviet.location.url overrides it.
     */
    public static String getLocationUrl() {
        return System.getProperty("cmviet.location.url", "http://ip-api.com/json/");
    }
}
