/*
 * The four outcomes of one permission request, each carrying its request code. Only a partial
 * grant also lists which permissions were granted.
 */
package com.evdabex.shared.utils;

import java.util.ArrayList;

/**
 * Receives the outcome of a runtime permission request made through PermissionUtils.
 */
public interface PermissionResultCallback {

    void PermissionGranted(int requestCode);

    void PartialPermissionGranted(int requestCode, ArrayList<String> grantedPermissions);

    void PermissionDenied(int requestCode);

    void NeverAskAgain(int requestCode);
}
