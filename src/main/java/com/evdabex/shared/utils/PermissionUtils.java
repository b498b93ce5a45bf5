/*
 * Runs a runtime permission request in two calls. check_permission finds the missing permissions,
 * explains them in a dialog when needed, and asks the system. The activity must then pass its
 * onRequestPermissionsResult arguments here so the answer is sorted into one callback.
 */
package com.evdabex.shared.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for runtime permissions on behalf of an activity that implements PermissionResultCallback,
 * and reports the outcome to it.
 */
public class PermissionUtils {
    private final Activity activity;
    private final PermissionResultCallback callback;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
        // The activity itself must implement PermissionResultCallback, or this cast throws
        // ClassCastException.
        this.callback = (PermissionResultCallback) activity;
    }

    public void check_permission(ArrayList<String> permissions, String rationale, int requestCode) {
        ArrayList<String> missing = new ArrayList<>();
        boolean explain = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // A single permission that needs a rationale is enough to show the dialog before
                // all missing permissions are requested.
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            // When everything is already granted, the grant is reported at once with no system
            // request.
            callback.PermissionGranted(requestCode);
        } else if (explain) {
            // OK requests only the missing permissions; Cancel reports a denial without making any
            // system request.
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton("OK", (dialog, which) -> request(missing, requestCode))
                    .setNegativeButton("Cancel", (dialog, which) -> callback.PermissionDenied(requestCode))
                    .show();
        } else {
            request(missing, requestCode);
        }
    }

    private void request(ArrayList<String> permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> granted = new ArrayList<>();
        boolean neverAskAgain = false;
        // The loop walks only as far as both arrays reach. A denied permission for which no
        // rationale should be shown is taken as never-ask-again.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                neverAskAgain = true;
            }
        }
        // Outcomes are checked in priority order: all granted, then some granted, then
        // never-ask-again, then plain denial. Empty result arrays fall through to
        // PermissionDenied.
        if (permissions.length > 0 && granted.size() == permissions.length) {
            callback.PermissionGranted(requestCode);
        } else if (!granted.isEmpty()) {
            callback.PartialPermissionGranted(requestCode, granted);
        } else if (neverAskAgain) {
            callback.NeverAskAgain(requestCode);
        } else {
            callback.PermissionDenied(requestCode);
        }
    }
}
