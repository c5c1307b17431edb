package com.renvovan.cmviet.database;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.renvovan.cmviet.Host;
import com.renvovan.cmviet.MyApplication;
import com.renvovan.cmviet.cache.VCCache;
import com.renvovan.cmviet.network.data.ComicCategory;
import com.renvovan.cmviet.network.data.ComicDetail;
import com.renvovan.cmviet.network.data.ComicPreview;
import com.renvovan.cmviet.network.data.DRGetListCategory;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableComicStoreTest {
    private ComicStoreDataBase db;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        db = ComicStoreDataBase.getInstance(MyApplication.getAppContext());
    }

    @Test
    public void historyKeepsTheThirtyNewestFirstAndDeletesTheRest() {
        SQLiteDatabase sql = db.getWritableDatabase();
        for (int cid = 1; cid <= 35; cid++) {
            sql.execSQL("INSERT INTO comicstore (cid, title, timeread) VALUES (?, ?, ?)",
                    new Object[] {cid, "Truyện " + cid, 1700000000 + cid});
        }

        List<ComicPreview> history = db.getTableComicStore().getAllComicPreview();

        assertEquals(30, history.size());
        assertEquals(35, history.get(0).getCid());
        assertEquals(6, history.get(29).getCid());
        assertEquals(30, db.getTableComicStore().all().getCount());
    }

    @Test
    public void lastChapterReadIsTheOneStoredLastForThatComic() {
        ComicDetail comic = new ComicDetail();
        comic.setComicId(7);
        db.getTableComicStore().replaceComicData(comic, "", 3);
        db.getTableComicStore().replaceComicData(comic, "", 9);

        assertEquals(9, db.getTableComicStore().getComicReadChapLastest(7));
        assertEquals(0, db.getTableComicStore().getComicReadChapLastest(8));
        assertEquals(1, db.getTableComicStore().all().getCount());
    }

    @Test
    public void countryCodeFallsBackToTheStoredValueThenNotVietnam() {
        assertEquals("notvn", VCCache.getIntaince().getCountryCode());

        db.getTableStatic().replaceValue("countryCode", "US");
        db.getTableStatic().replaceValue("countryCode", "VN");
        VCCache.getIntaince().setCountryCode("");
        assertEquals("VN", VCCache.getIntaince().getCountryCode());
        assertEquals("", db.getTableStatic().getValue("missing"));
    }

    @Test
    public void categoriesAreDroppedOutsideVietnam() {
        DRGetListCategory categories = new DRGetListCategory();
        categories.cates.add(new ComicCategory("hai-huoc", "Hài Hước"));
        VCCache.getIntaince().setCountryCode("VN");
        VCCache.getIntaince().setDrGetListCategory(categories);
        assertEquals(1, VCCache.getIntaince().getListComicCategory().size());

        VCCache.getIntaince().setCountryCode("US");
        VCCache.getIntaince().setDrGetListCategory(categories);
        assertEquals(0, VCCache.getIntaince().getListComicCategory().size());
    }
}
