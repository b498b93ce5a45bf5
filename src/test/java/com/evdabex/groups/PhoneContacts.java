/*
 * Stands in for the phone's address book as a content provider. It answers any query on a
 * "/contacts" path, or a path ending in "/phones", with one row per person, and answers all other
 * paths with an empty cursor. Each row holds only the requested columns that it knows; every other
 * column is left null. Inserts, updates and deletes change nothing.
 */
package com.evdabex.groups;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The phone's address book for the tests: two people with a mobile number each, answered for the
 * contacts and phone-number tables (other tables are empty).
 */
public class PhoneContacts extends ContentProvider {
    /**
     * Each entry holds an id, a display name and a number. The two numbers are written
     * differently, one with spaces and a dash and one without a plus sign.
     */
    static final Object[][] PEOPLE = {{1L, "Akinyi Odhiambo", "+254 733 000-111"}, {2L, "Baraka Mwangi", "254733000222"}};

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // The cursor carries the caller's projection even when it is empty, so column lookups
        // still resolve.
        if (!uri.getPath().endsWith("/phones") && !uri.getPath().equals("/contacts")) return cursor;
        for (Object[] person : PEOPLE) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    // Both id columns carry the same value, so a phone row links back to its
                    // contact.
                    case "_id": case "contact_id": row[i] = person[0]; break;
                    case "display_name": row[i] = person[1]; break;
                    // In the phones table the number sits in the generic data column.
                    case "data1": row[i] = person[2]; break;
                    default: break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
