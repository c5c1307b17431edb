/*
 * Base for wrappers over one table of a SQLiteDatabase. Subclasses supply the table name, the
 * columns and the create statement. This class builds table creation, a drop-and-recreate upgrade,
 * equality deletes, full scans and closing on top of them.
 */
package com.renvovan.cmviet.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TableBase
{
	protected SQLiteDatabase mDatabase;

	public TableBase(SQLiteDatabase database)
	{
		mDatabase = database;
	}

	public void create(SQLiteDatabase database)
	{

		database.execSQL(getCommandCreateTable());
	}

	public void upgrade(SQLiteDatabase database)
	{
		// Upgrading discards every existing row, and the table is rebuilt empty from
		// getCommandCreateTable.
		database.execSQL("DROP TABLE IF EXISTS " + getTableName());
		create(database);
	}

	public void deleteItem(HashMap<String, Object> mapParamWhere)
	{
		String strParamWhere = "";
		int nIdx = 0;
		List<String> whereArgs = new ArrayList<String>();

		// Joins one "key = ?" term per map entry with AND and binds each value as a string; e.g.
		// {cid: 7} becomes " cid = ? " with args ["7"]. A null value throws on toString.
		for (Map.Entry<String, Object> nextItem : mapParamWhere.entrySet())
		{
			String paramKey = nextItem.getKey();
			String paramValue = nextItem.getValue().toString();
			whereArgs.add(paramValue);

			if (nIdx == 0)
			{
				strParamWhere = " " + paramKey + " = ? ";
			}
			else
			{
				strParamWhere += " AND " + paramKey + " = ?";
			}
			nIdx++;
		}

		mDatabase.delete(getTableName(), strParamWhere, whereArgs.toArray(new String[0]));
	}

	public boolean isClosed()
	{
		return ((mDatabase == null) || (!mDatabase.isOpen()));
	}

	public synchronized void close()
	{
		// Closes the database handle itself, not only this wrapper, so isClosed returns true
		// afterwards.
		if (mDatabase != null)
		{
			mDatabase.close();
		}
	}

	public Cursor all()
	{
		return mDatabase.query(getTableName(), getColumns(), null, null, null, null, null);
	}

	public boolean isEmpty()
	{
		// Counts by opening a cursor over every row.
		Cursor cursor = all();
		boolean empty = (cursor.getCount() == 0);
		cursor.close();
		return empty;
	}

	protected abstract String getTableName();

	protected abstract String getLogTag();

	protected abstract boolean isStringColumn(String column);

	protected abstract boolean isIntegerColumn(String column);

	protected abstract String[] getColumns();

	protected abstract String getCommandCreateTable();
}
