/*
 * Asserts nothing and only prints. It takes the country from the "country" system property,
 * defaulting to "VN", and follows the same launchApp and openMain path the tests use. Each list
 * fragment is paired by position with a tab name from main_tabs. A list prints its web page
 * address when a browser is laid over it, and its numbered titles and any visible error text
 * otherwise. The toolbar menu titles are printed last.
 */
package com.renvovan.cmviet;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvovan.cmviet.view.VBrowserView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ComicServer;

/**
 * The README's start: Robolectric is the device. It starts the server stand-in, launches the app
 * as the launcher does, follows it into MainActivity and prints what the main screen shows.
 * Run with: mvn -B test -Dtest=StartApp [-Dcountry=US]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ComicServer server = Host.startServer(System.getProperty("country", "VN"));
        System.out.println("server stand-in at " + server.getBaseUrl());

        Intent next = Host.launchApp();
        MainActivity main = Host.openMain(next);
        System.out.println("opened " + main.getClass().getSimpleName());

        // Tab names are indexed by fragment order, so there must be at least as many names as list
        // fragments.
        String[] tabs = main.getResources().getStringArray(R.array.main_tabs);
        int tab = 0;
        for (Fragment fragment : Host.lists(main)) {
            System.out.println("== " + tabs[tab++]);
            VBrowserView browser = Host.browserIn(fragment.getView());
            // A list showing a web page has no titles to print, so the rest of the loop is
            // skipped.
            if (browser != null) {
                System.out.println("  web page " + shadowOf((WebView) browser).getLastLoadedUrl());
                continue;
            }
            List<String> titles = Host.titles(fragment.getView());
            for (int i = 0; i < titles.size(); i++) {
                System.out.println("  " + (i + 1) + ". " + titles.get(i));
            }
            TextView error = fragment.getView().findViewById(R.id.tv_error);
            if (error.getVisibility() == View.VISIBLE) {
                System.out.println("  " + error.getText());
            }
        }

        System.out.println("== menu");
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // Printing every menu title shows the fixed entries followed by the category entries.
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  " + menu.getItem(i).getTitle());
        }
        server.stop();
    }
}
