/*
 * Static helper that checks, at call time, whether READ_CONTACTS is granted to the app. It only
 * checks and never requests the permission.
 */
package com.evdabex.shared.sharing_to_contacts.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Helpers for the contact-sharing screens.
 */
public class Utils {

    /**
     * True when the app holds the permission to read the phone's contacts.
     */
    public static boolean isReadContactsPermissionEnabled(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }
}
