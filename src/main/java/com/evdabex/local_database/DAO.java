/*
 * Wraps one writable SQLite database, opened through SQLiteHelper, for inserting, deleting and
 * reading string rows. The constructor opens the handle once and every method reuses it, so
 * close() should be the last call made on an instance. Inserts build ContentValues from
 * column/value pairs and pass them to insert. Reads query the requested columns and map each row,
 * by column position, into a DataList_Model.
 */
package com.evdabex.local_database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DAO {

    // Database fields
    private SQLiteDatabase db;
    private SQLiteHelper dbHelper;

    public DAO(Context context) {
        // Opening a writable database on first use runs SQLiteHelper's onCreate, or onUpgrade when
        // the stored version differs.
        dbHelper = new SQLiteHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public void close() {
        db.close();
    }

    public void createDataString(String tableName, String column, String dataString) {
        ContentValues values = new ContentValues();
        values.put(column, dataString);
        // SQLiteDatabase.insert reports the new row id, or -1 on error, but this method returns
        // nothing, so callers cannot see the outcome.
        db.insert(tableName, null, values);
    }

    public void createDataStringMultipleData(String table, String column1, String data1, String column2, String data2,
                                             String column3, String data3, String column4, String data4, String column5,
                                             String data5, String column6, String data6, String column7, String data7,
                                             String column8, String data8) {
        // The columns are read as a chain: the first empty column name ends the list, and later
        // pairs are dropped even if they are filled. For example, column1 "a", column2 "b" and
        // column3 "" insert only a and b. An empty column1 inserts nothing. A null column name
        // throws NullPointerException from equals.
        if (!column1.equals("")) {
            if (column2.equals("")) {
                ContentValues values = new ContentValues();
                values.put(column1, data1);
                db.insert(table, null, values);
            } else {
                if (column3.equals("")) {
                    ContentValues values = new ContentValues();
                    values.put(column1, data1);
                    values.put(column2, data2);
                    db.insert(table, null, values);
                } else {
                    if (column4.equals("")) {
                        ContentValues values = new ContentValues();
                        values.put(column1, data1);
                        values.put(column2, data2);
                        values.put(column3, data3);
                        db.insert(table, null, values);
                    } else {
                        if (column5.equals("")) {
                            ContentValues values = new ContentValues();
                            values.put(column1, data1);
                            values.put(column2, data2);
                            values.put(column3, data3);
                            values.put(column4, data4);
                            db.insert(table, null, values);
                        } else {
                            if (column6.equals("")) {
                                ContentValues values = new ContentValues();
                                values.put(column1, data1);
                                values.put(column2, data2);
                                values.put(column3, data3);
                                values.put(column4, data4);
                                values.put(column5, data5);
                                db.insert(table, null, values);
                            } else {
                                if (column7.equals("")) {
                                    ContentValues values = new ContentValues();
                                    values.put(column1, data1);
                                    values.put(column2, data2);
                                    values.put(column3, data3);
                                    values.put(column4, data4);
                                    values.put(column5, data5);
                                    values.put(column6, data6);
                                    db.insert(table, null, values);
                                } else {
                                    if (column8.equals("")) {
                                        ContentValues values = new ContentValues();
                                        values.put(column1, data1);
                                        values.put(column2, data2);
                                        values.put(column3, data3);
                                        values.put(column4, data4);
                                        values.put(column5, data5);
                                        values.put(column6, data6);
                                        values.put(column7, data7);
                                        db.insert(table, null, values);
                                    } else {
                                        // This is reached only when all eight column names are
                                        // non-empty.
                                        ContentValues values = new ContentValues();
                                        values.put(column1, data1);
                                        values.put(column2, data2);
                                        values.put(column3, data3);
                                        values.put(column4, data4);
                                        values.put(column5, data5);
                                        values.put(column6, data6);
                                        values.put(column7, data7);
                                        values.put(column8, data8);
                                        db.insert(table, null, values);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    public void deleteDataString(String tableName, String dataColumn, String columnValue) {
        // The where clause is dataColumn joined directly to columnValue, so dataColumn must carry
        // the operator. For example, "_id=" and "5" give "_id=5". No where arguments are bound.
        db.delete(tableName, dataColumn + columnValue, null);
    }

    /**
     * The columns are read by position: index 0 as an int id and index 1 as a string. The
     * datapoints array must therefore start with an integer column followed by a text column, such
     * as {"_id", "dataString"}. A null array selects all columns in table order.
     */
    public ArrayList<DataList_Model> getDataStrings(String tableName, String[] datapoints) {
        ArrayList<DataList_Model> dataStrings = new ArrayList<>();

        Cursor cursor = db.query(tableName, datapoints, null, null, null, null, null);

        // On an empty result moveToFirst fails and isAfterLast is true, so the loop is skipped and
        // an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DataList_Model dataString = new DataList_Model();
            dataString.setId(cursor.getInt(0));
            dataString.setDataString(cursor.getString(1));
            dataStrings.add(dataString);
            cursor.moveToNext();
        }
        // The cursor is closed before returning so its resources are released; the returned models
        // hold only the copied values.
        cursor.close();
        return dataStrings;
    }
}
