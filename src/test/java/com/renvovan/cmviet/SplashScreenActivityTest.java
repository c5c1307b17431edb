/*
 * Checks what the splash leaves behind. It does not use the InVietnam rule, so the country code is
 * not preset and must come from the server or the database. setUp starts a "VN" server, which also
 * clears the singletons, then opens the database helper that the app shares. Tests cover a normal
 * start, falling back to stored values when the server is down, and keeping categories based on a
 * stored country code.
 */
package com.renvovan.cmviet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.renvovan.cmviet.cache.VCCache;
import com.renvovan.cmviet.database.ComicStoreDataBase;
import com.renvovan.cmviet.network.data.ComicCategory;
import com.renvovan.cmviet.network.data.DRGetListCategory;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ComicServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private ComicServer server;
    private ComicStoreDataBase db;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer("VN");
        db = ComicStoreDataBase.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, even if a test stopped it already.
        server.stop();
    }

    @Test
    public void startStoresCountryAndCategoriesThenOpensMainScreen() throws Exception {
        Intent next = Host.launchApp();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The country code is kept both in the cache and in the database's static table.
        assertEquals("VN", VCCache.getIntaince().getCountryCode());
        assertEquals("VN", db.getTableStatic().getValue("countryCode"));
        // The server's six categories reach both the cache and the database, with "Hành Động"
        // stored first.
        assertEquals(6, VCCache.getIntaince().getListComicCategory().size());
        assertEquals(6, db.getTableCategory().getAllComicCategory().size());
        assertEquals("Hành Động", db.getTableCategory().getAllComicCategory().get(0).getTitle());
    }

    @Test
    public void failedServerFallsBackToWhatTheDatabaseHolds() throws Exception {
        // The database is seeded before the server stops, so the launch has only these rows to
        // fall back on.
        db.getTableStatic().replaceValue("countryCode", "VN");
        db.getTableCategory().replaceComicCategory(new ComicCategory("vo-thuat", "Võ Thuật"));
        server.stop();

        Intent next = Host.launchApp();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("VN", VCCache.getIntaince().getCountryCode());
        assertEquals("Võ Thuật", VCCache.getIntaince().getListComicCategory().get(0).getTitle());
    }

    @Test
    public void categoriesAreKeptForTheStoredVietnamCountryCodeBeforeItIsRead() {
        db.getTableStatic().replaceValue("countryCode", "VN");
        DRGetListCategory reply = new DRGetListCategory();
        reply.cates = new ArrayList<>(Arrays.asList(new ComicCategory("vo-thuat", "Võ Thuật")));

        // No launch happens here, so the cache's country code was never set. Keeping the one
        // category relies on the "VN" row stored in the database.
        VCCache.getIntaince().setDrGetListCategory(reply);

        assertEquals(1, VCCache.getIntaince().getListComicCategory().size());
    }
}
