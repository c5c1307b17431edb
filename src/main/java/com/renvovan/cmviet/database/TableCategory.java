/*
 * Stores comic categories as key/title rows in category_data, where key is UNIQUE. Reads rebuild
 * ComicCategory objects from column positions in create order, key first and title second. Writes
 * use a plain insert, a replace, or an update matched on key, and the count scans the whole table.
 */
package com.renvovan.cmviet.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvovan.cmviet.network.data.ComicCategory;

import java.util.ArrayList;
import java.util.List;

public class TableCategory extends TableBase
{
	public static final String FIELD_KEY = "key";
	public static final String FIELD_TITLE = "title";

	//	CATEGORY TABLE
	public static final String TABLE_CATEGORY = "category_data";
	public static final String[] COLUMNS = new String[]
	{FIELD_KEY, FIELD_TITLE };

	public TableCategory(SQLiteDatabase database)
	{
		super(database);
	}

	@Override
	protected String getLogTag()
	{
		return null;
	}

	@Override
	protected String getTableName()
	{
		return TABLE_CATEGORY;
	}

	@Override
	protected boolean isStringColumn(String column)
	{
		return false;
	}

	@Override
	protected boolean isIntegerColumn(String column)
	{
		return false;
	}

	@Override
	protected String[] getColumns()
	{
		return COLUMNS;
	}

	@Override
	protected String getCommandCreateTable()
	{
		// Because key is UNIQUE, replaceComicCategory can overwrite an existing row and
		// addComicCategory fails for a key that is already present.
		return "CREATE TABLE category_data" + "(key TEXT UNIQUE," + "title TEXT" + ")";
	}

	//GETTING ALL ITEM
	public List<ComicCategory> getAllComicCategory()
	{
		List<ComicCategory> itemList = new ArrayList<ComicCategory>();
		// Select All Query
		String selectQuery = "SELECT  * FROM category_data";
		// Positions 0 and 1 follow the key, title order of the create statement.
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst())
		{
			do
			{
				ComicCategory item = new ComicCategory();
				item.setKey(cursor.getString(0));
				item.setTitle(cursor.getString(1));
				itemList.add(item);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return itemList;
	}

	//Adding new
	public synchronized long addComicCategory(ComicCategory item)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(FIELD_KEY, item.getKey());
		contentValues.put(FIELD_TITLE, item.getTitle());
		// Returns the new row id, or -1 when the insert fails, for example on a duplicate key.
		return mDatabase.insert(TABLE_CATEGORY, null, contentValues);
	}

	public synchronized long replaceComicCategory(ComicCategory item)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(FIELD_KEY, item.getKey());
		contentValues.put(FIELD_TITLE, item.getTitle());
		// REPLACE deletes any row with the same key before inserting, so this call both adds and
		// overwrites.
		return mDatabase.replace(TABLE_CATEGORY, null, contentValues);
	}

	//Updating single
	public synchronized int updateComicCategory(ComicCategory item)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(FIELD_KEY, item.getKey());
		contentValues.put(FIELD_TITLE, item.getTitle());
		// Rewrites key and title of the row whose key matches. Returns the number of rows changed,
		// which is 0 when the key is absent.
		return mDatabase.update(TABLE_CATEGORY, contentValues, FIELD_KEY + " = ?", new String[]
				{ String.valueOf(item.getKey()) });
	}

	//Getting category count
	public int getComicCategoryCount()
	{
		String countQuery = "SELECT * FROM category_data";
		Cursor cursor = mDatabase.rawQuery(countQuery, null);
		// Counts on the client side after a whole-table query rather than using COUNT.
		int result = cursor.getCount();
		cursor.close();
		return result;
	}
}
