package com.renvovan.cmviet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renvovan.cmviet.adapter.CNewAdapter;
import com.renvovan.cmviet.cache.VCCache;
import com.renvovan.cmviet.database.ComicStoreDataBase;
import com.renvovan.cmviet.fragment.BaseFragment;
import com.renvovan.cmviet.view.VBrowserView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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
        // The base URL is read back from the server below rather than built from the port passed
        // here.
        ComicServer server = ComicServer.start(0, countryCode);
        pointAt(server.getBaseUrl());
        newProcess();
        return server;
    }

    /** Starts the stand-in before each test, with the country code the splash leaves in Vietnam, and stops it after. */
    public static class InVietnam extends ExternalResource {
        public ComicServer server;

        @Override
        protected void before() throws Exception {
            server = startServer("VN");
            // Must come after startServer, whose newProcess drops the cache instance, so a country
            // code set earlier would be lost with it.
            VCCache.getIntaince().setCountryCode("VN");
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Drops the cache and the database helper that a previous test left in the shared classes. */
    public static void newProcess() throws Exception {
        // The field names must match the declared static fields exactly; a rename there makes
        // getDeclaredField throw NoSuchFieldException.
        resetStatic(VCCache.class, "intaince");
        resetStatic(ComicStoreDataBase.class, "instance");
    }

    public static void pointAt(String baseUrl) {
        // Expects baseUrl without a trailing slash: a base X gives X/mapi/fapp/ and X/json/.
        System.setProperty("cmviet.api.url", baseUrl + "/mapi/fapp/");
        System.setProperty("cmviet.location.url", baseUrl + "/json/");
    }

    private static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The first null is the receiver, which a static field takes; the second clears it. A
        // static final field would throw IllegalAccessException here.
        field.set(null, null);
    }

    /** Launches the app as the launcher does and returns the intent of the screen it opens next. */
    public static Intent launchApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The splash is whatever launcher activity the manifest declares; without one this intent
        // is null and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // peek leaves the intent in place, so the following getNextStartedActivity still returns
        // it.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Opens the main screen with the intent the splash sent and waits until its lists stop loading. */
    public static MainActivity openMain(Intent intent) {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Done once no list is refreshing; a screen with no list fragments passes at once.
        waitUntil(() -> {
            for (Fragment fragment : lists(main)) {
                if (((SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipeRefreshLayout)).isRefreshing()) {
                    return false;
                }
            }
            return true;
        });
        return main;
    }

    /** The list fragments of a screen, in the order they were added. */
    public static List<Fragment> lists(FragmentActivity activity) {
        List<Fragment> lists = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only BaseFragment subclasses count, in the order getFragments returns them, so a
            // list's index is its tab.
            if (fragment instanceof BaseFragment) {
                lists.add(fragment);
            }
        }
        return lists;
    }

    /** The comic titles a list fragment's adapter holds. */
    public static List<String> titles(View listView) {
        CNewAdapter adapter = (CNewAdapter) ((RecyclerView) listView.findViewById(R.id.listview_new)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(adapter.getComicPreview(i).getTitle());
        }
        return titles;
    }

    /** The web page laid over a list outside Vietnam, or null. */
    public static VBrowserView browserIn(View listView) {
        ViewGroup frame = listView.findViewById(R.id.framelayout_cnew);
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            // The page is looked for at index 1 of a SwipeRefreshLayout directly in the frame; the
            // layout's first child is skipped.
            if (child instanceof SwipeRefreshLayout && ((ViewGroup) child).getChildAt(1) instanceof VBrowserView) {
                return (VBrowserView) ((ViewGroup) child).getChildAt(1);
            }
        }
        return null;
    }

    /** Pulls a list fragment's view to refresh, as the user's swipe does. */
    public static void pullToRefresh(View listView) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(
                listView.findViewById(R.id.swipeRefreshLayout), "mListener")).onRefresh();
    }

    /** Runs the main looper for a second, so that replies already on their way arrive. */
    public static void settle() {
        // One second of wall time, with the looper pumped in 10 ms steps throughout.
        final long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds; fails after 15 seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Advances the main looper by 10 ms and runs what falls due; the sleep below gives
            // background threads real time for their replies. The condition is checked only after
            // a step, so even a true one costs 10 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // The 15 second limit is wall time, not looper time.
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
