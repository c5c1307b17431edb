/*
 * Key-value table over the shared database: replaceValue inserts or overwrites the row for a key,
 * relying on the unique key column so the replace drops any older row, and getValue reads that
 * row's value back.
 */
package com.renvovan.cmviet.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Key and value pairs, one row per unique key, such as the last country code.
 */
public class TableStatic extends TableBase
{
	public static final String FIELD_KEY = "key";
	public static final String FIELD_VALUE = "value";

	//	STATIC TABLE
	public static final String TABLE_STATIC = "static_data";
	public static final String[] COLUMNS = new String[]
	{ FIELD_KEY, FIELD_VALUE };

	public TableStatic(SQLiteDatabase database)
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
		return TABLE_STATIC;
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
		// The UNIQUE constraint on key is what makes replace overwrite a row instead of adding a
		// second one.
		return "CREATE TABLE static_data" + "(key TEXT UNIQUE," + "value TEXT" + ")";
	}

	public synchronized long replaceValue(String key, String value)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(FIELD_KEY, key);
		contentValues.put(FIELD_VALUE, value);
		// SQLiteDatabase.replace returns the new row id, or -1 on error.
		return mDatabase.replace(TABLE_STATIC, null, contentValues);
	}

	/**
	 * Returns "" when the key has no row.
	 */
	public String getValue(String key)
	{
		String value = "";
		Cursor cursor = mDatabase.query(TABLE_STATIC, new String[]
		{ FIELD_VALUE }, FIELD_KEY + " = ?", new String[]
		{ key }, null, null, null);
		// Only the first matching row is read; the unique key allows at most one.
		if (cursor.moveToFirst())
		{
			value = cursor.getString(0);
		}
		cursor.close();
		return value;
	}
}
