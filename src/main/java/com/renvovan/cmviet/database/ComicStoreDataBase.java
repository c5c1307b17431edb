/*
 * Lazily created process-wide SQLite helper built on the application context. On create or upgrade
 * it hands the database to each of its three table classes in turn, and each getter wraps the
 * writable database in a new table object on every call.
 */
package com.renvovan.cmviet.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one database of the process, holding the static, category and comicstore tables.
 */
public class ComicStoreDataBase extends SQLiteOpenHelper
{
	private static ComicStoreDataBase instance;

	public static synchronized ComicStoreDataBase getInstance(Context context)
	{
		if (instance == null)
		{
			// The application context avoids holding on to whichever activity asked first.
			instance = new ComicStoreDataBase(context.getApplicationContext());
		}
		return instance;
	}

	private ComicStoreDataBase(Context context)
	{
		super(context, ConstantDataBase.DATABASE_NAME_COMIC, null, ConstantDataBase.DATABASE_VERSION);
	}

	private TableBase[] getTables(SQLiteDatabase database)
	{
		return new TableBase[]
		{ new TableStatic(database), new TableCategory(database), new TableComicStore(database) };
	}

	@Override
	public void onCreate(SQLiteDatabase database)
	{
		for (TableBase table : getTables(database))
		{
			table.create(database);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		// Each table decides its own upgrade; the old and new version numbers are not passed on.
		for (TableBase table : getTables(database))
		{
			table.upgrade(database);
		}
	}

	public TableStatic getTableStatic()
	{
		return new TableStatic(getWritableDatabase());
	}

	public TableCategory getTableCategory()
	{
		return new TableCategory(getWritableDatabase());
	}

	public TableComicStore getTableComicStore()
	{
		return new TableComicStore(getWritableDatabase());
	}
}
