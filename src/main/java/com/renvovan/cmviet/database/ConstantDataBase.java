/*
 * Fixed schema version and file name for the comic SQLite database.
 */
package com.renvovan.cmviet.database;

public class ConstantDataBase {
    public static final int DATABASE_VERSION = 6;
    public static final String DATABASE_NAME_COMIC = "comicdatabase.db";
}
