/*
 * Defines the one-table schema of the local database and creates it on first open. Any version
 * change drops the table and builds it again, which discards every stored row.
 */
package com.evdabex.local_database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "dataStrings";
    /**
     * The _id column is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns ids itself and does
     * not reuse ids of deleted rows.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_dataString = "dataString";

    private static final String DATABASE_NAME = "dataStrings_db";
    /**
     * Raising this number makes the next open call onUpgrade, which deletes all existing data.
     */
    private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "CREATE TABLE " + TABLE_NAME
            + "( " + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "

            + COLUMN_dataString + " text not null"
            + ");";

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop comes before onCreate because CREATE TABLE would fail if the table still
        // existed.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

}
