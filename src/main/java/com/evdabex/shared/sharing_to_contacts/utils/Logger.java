/*
 * Wraps Log.i with a fixed tag; String.valueOf turns a null message into the text "null".
 */
package com.evdabex.shared.sharing_to_contacts.utils;

import android.util.Log;

/**
 * Writes the contact-sharing screens' messages to the log under one tag.
 */
public class Logger {

    private static final String TAG = "ContactsSharing";

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
