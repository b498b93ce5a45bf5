/*
 * Sets up process-wide state when the application starts. It stores the application context and
 * itself in static fields for code that has no context. It also creates a main-looper Handler and
 * a SessionManager that records a session name stamped with the start time. Network calls go
 * through one Volley RequestQueue, created on first use and reached through getInstance(). Static
 * lifecycle hooks keep a flag for whether the main home screen is showing.
 */
package com.evdabex.shared.connection;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evdabex.shared.utils.SessionManager;

public class AppController extends Application {
    private static Context context;
    public static final String
            TAG = "AppController";
    public static volatile Handler applicationHandler = null;
    private SessionManager session;

    private static boolean mainHomeActivityVisible;

    private String currentSessionName;

    @Override
    public void onCreate() {
        super.onCreate ( );

        context = getApplicationContext ( );
        // This must come before the next line, which reaches the main looper through
        // getInstance().
        mInstance = this;
        applicationHandler = new Handler ( AppController.getInstance ( ).getMainLooper ( ) );
        session = new SessionManager ( context );

        // The name is the prefix followed by the current epoch milliseconds, for example
        // SessionStartingAt-1000 when the clock reads 1000.
        currentSessionName =
                "SessionStartingAt-" + String.valueOf
                        ( System.currentTimeMillis ( ) );

        session.setCurrentSessionNameString ( currentSessionName );
    }


    /***********************************************************************
     * ----------------------------------------------------------------
     * FUNCTION TO DETERMINE WHEN MAIN HOME IS VISIBLE
     * ---------------------------------------------------------------------
     *//////////////////////////////////////////////////////////////////////
    public static boolean isMainActivityVisible() {
        return mainHomeActivityVisible;
    }

    /**************************************************************************
     * --------------------FUNCTION TO CHANGES VALUES FOR visibility of home page
     * ----------------------------------------------------------
     ////////////////////////////////////////////////////////////////////////// */
    public static void mainActivityResumed() {
        // Resume and start both mark the screen visible, and pause and stop both clear it, so the
        // flag follows whichever hook ran last.
        mainHomeActivityVisible = true;
    }

    public static void mainActivityStarted() {
        mainHomeActivityVisible = true;
    }

    public static void mainActivityPaused() {
        mainHomeActivityVisible = false;
    }

    public static void mainActivityStopped() {
        mainHomeActivityVisible = false;
    }


    // Clears the current session name
    @Override
    public void onTerminate() {
        super.onTerminate ( );

        // Android only calls onTerminate in emulated processes, so on a device the session name is
        // not reliably cleared here.
        session.setCurrentSessionNameString ( "" );
    }


    // Installs MultiDex support for this application
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext ( base );
        // Installed in attachBaseContext so that classes from secondary dex files can load before
        // onCreate runs.
        MultiDex.install ( this );
    }

    public static Context getAppContext() {
        // Null until onCreate has run.
        return AppController.context;
    }

    private RequestQueue mRequestQueue;


    private static AppController mInstance;

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built lazily on first request with the application context, so it is not tied to any
            // Activity's lifetime.
            mRequestQueue = Volley.newRequestQueue ( getApplicationContext ( ) );
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Requests added here get the default tag, so cancelPendingRequests(TAG) cancels them.
        // This overload keeps Volley's default retry policy.
        req.setTag ( TAG );
        getRequestQueue ( ).add ( req );
    }

    public void cancelPendingRequests(Object tag) {
        // If no request was ever queued, the queue does not exist and there is nothing to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll ( tag );
        }
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag ( TextUtils.isEmpty ( tag ) ? TAG : tag );
        // A 20000 ms timeout with 0 retries means a request fails after one timeout with no second
        // attempt.
        req.setRetryPolicy ( new DefaultRetryPolicy
                (20000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue ( ).add ( req );
    }

}
