/*
 * Reports only whether an active network is connected, not whether any server answers. It returns
 * false for a null context, a missing connectivity service or no active network, so callers need
 * no null checks of their own.
 */
package com.evdabex.shared.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the phone currently has a network connection, so screens can show their
 * "no internet" layout instead of sending a request that cannot succeed.
 */
public class RssConnectionDetector {

    public static boolean isConnectingToInternet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
