package com.renvovan.cmviet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.renvovan.cmviet.cache.VCCache;
import com.renvovan.cmviet.database.ComicStoreDataBase;
import com.renvovan.cmviet.view.VBrowserView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ComicServer;

/**
 * What the device and the outside world give the app: the server stand-in on 127.0.0.1, the
 * settings pointing at it, a fresh process state, and a main looper that runs while we wait.
 */
public final class Host {

    private Host() {
    }

    /** Starts the stand-in and points the app's settings at it; every test begins like a new process. */
    public static ComicServer startServer(String countryCode) throws Exception {
        ComicServer server = ComicServer.start(0, countryCode);
        pointAt(server.getBaseUrl());
        resetStatic(VCCache.class, "intaince");
        resetStatic(ComicStoreDataBase.class, "instance");
        return server;
    }

    public static void pointAt(String baseUrl) {
        System.setProperty("cmviet.api.url", baseUrl + "/mapi/fapp/");
        System.setProperty("cmviet.location.url", baseUrl + "/json/");
    }

    private static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The web page laid over a list outside Vietnam, or null. */
    public static VBrowserView browserIn(View listView) {
        ViewGroup frame = listView.findViewById(R.id.framelayout_cnew);
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            if (child instanceof SwipeRefreshLayout && ((ViewGroup) child).getChildAt(1) instanceof VBrowserView) {
                return (VBrowserView) ((ViewGroup) child).getChildAt(1);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds; fails after 15 seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
