/*
 * Keeps a reading history in the comicstore table, keyed by comic id. replaceComicData writes or
 * overwrites a comic's row with its title, cover, newest chapter name, category, chapter being
 * read and a read time in seconds. getAllComicPreview returns rows newest-read first and deletes
 * every row past the thirtieth. getComicReadChapLastest reads back the stored chapter for one id.
 */
package com.renvovan.cmviet.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvovan.cmviet.network.data.ComicDetail;
import com.renvovan.cmviet.network.data.ComicPreview;
import com.renvovan.cmviet.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TableComicStore extends TableBase {
    private static final String TABEL_COMICSTORE = "comicstore";
    private static final String FIELD_CID = "cid";
    private static final String FIELD_TITLE = "title";
    private static final String FIELD_URLT = "urlt";
    private static final String FIELD_NEWS = "news";
    private static final String FIELD_LTUPDATE = "ltupdate";
    private static final String FIELD_LOCAL_CATEGORY = "localcategory";
    private static final String FIELD_LOCAL_CHAP_READING = "localchapreading";
    private static final String FIELD_LOCAL_TIME_READ = "timeread";

    public static final String[] COLUMNS = new String[]
            {FIELD_CID, FIELD_TITLE, FIELD_URLT, FIELD_NEWS, FIELD_LTUPDATE, FIELD_LOCAL_CATEGORY, FIELD_LOCAL_CHAP_READING, FIELD_LOCAL_TIME_READ};

    @Override
    public boolean isClosed() {
        // Same test as the base class.
        return mDatabase == null || !mDatabase.isOpen();
    }

    public TableComicStore(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getCommandCreateTable() {
        // This column order fixes the cursor indexes the readers use: 0 cid, 1 title, 2 urlt, 3
        // news, 4 ltupdate, 6 localchapreading.
        return "CREATE TABLE comicstore"
                + "("
                + "cid INTEGER PRIMARY KEY,"
                + "title TEXT,"
                + "urlt TEXT,"
                + "news TEXT,"
                + "ltupdate INTEGER,"
                + "localcategory TEXT,"
                + "localchapreading INTEGER, "
                + "timeread INTEGER "
                + ")";
    }

    @Override
    protected String getTableName() {
        return TABEL_COMICSTORE;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    protected boolean isStringColumn(String column) {
        return false;
    }

    @Override
    protected boolean isIntegerColumn(String column) {
        return false;
    }

    @Override
    protected String[] getColumns() {
        return COLUMNS;
    }

    public synchronized long replaceComicData(ComicDetail item, String categoryName, int chapReading) {
        DebugLog.d(getClass().getSimpleName(), "ComicStore replaceComicData");
        ContentValues contentValues = new ContentValues();
        contentValues.put(FIELD_CID, item.getComicId());
        contentValues.put(FIELD_LTUPDATE, item.getLtupdate());

        // An empty category name, or a chapter of 0 or less, leaves that column out. REPLACE
        // removes the old row with this cid before inserting, so any column left out ends up NULL
        // instead of keeping its earlier value. categoryName must not be null.
        if (!categoryName.isEmpty()) contentValues.put(FIELD_LOCAL_CATEGORY, categoryName);
        if (chapReading > 0) contentValues.put(FIELD_LOCAL_CHAP_READING, chapReading);

        // The first chapter in the list supplies the news text; with no chapters the column is
        // left out.
        if (!item.getListChaps().isEmpty()) {
            String news = item.getListChaps().get(0).getChname();
            contentValues.put(FIELD_NEWS, news);
        }
        contentValues.put(FIELD_TITLE, item.getTitle());
        contentValues.put(FIELD_URLT, item.getUrlcover());
        // Read time in whole seconds since the epoch; getAllComicPreview sorts on it.
        contentValues.put(FIELD_LOCAL_TIME_READ, System.currentTimeMillis() / 1000L);
        return mDatabase.replace(TABEL_COMICSTORE, null, contentValues);
    }

    //GETTING ALL ITEM
    public List<ComicPreview> getAllComicPreview() {
        List<ComicPreview> itemList = new ArrayList<ComicPreview>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABEL_COMICSTORE + " ORDER BY timeread DESC";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        // keep the 30 most recently read rows, delete the older ones
        int dem = 0;
        if (cursor.moveToFirst()) {
            // With 35 stored rows, rows 1 to 30 become previews and rows 31 to 35 are deleted by
            // cid while the cursor is still open. A failed delete is ignored and that row stays.
            // Category, chapter and read time are not copied into the preview.
            do {
                dem++;
                if (dem > 30) {
                    try {
                        HashMap<String, Object> mapparam = new HashMap<>();
                        mapparam.put(FIELD_CID, cursor.getInt(0));
                        deleteItem(mapparam);
                    } catch (Exception e) {
                    }

                } else {
                    ComicPreview item = new ComicPreview();
                    item.setCid(cursor.getInt(0));
                    item.setTitle(cursor.getString(1));
                    item.setUrlt(cursor.getString(2));
                    item.setNews(cursor.getString(3));
                    item.setLtupdate(cursor.getInt(4));
                    itemList.add(item);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return itemList;
    }

    public int getComicReadChapLastest(int comicId) {
        // The int id is joined straight into the SQL text.
        String selectQuery = "SELECT  * FROM " + TABEL_COMICSTORE + " WHERE " + FIELD_CID + " = " + comicId;
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        int chapLastest = 0;
        // Index 6 is localchapreading; when the comic has no row the result is 0.
        if (cursor.moveToFirst()) {
            chapLastest = cursor.getInt(6);
        }
        cursor.close();
        return chapLastest;
    }

}
