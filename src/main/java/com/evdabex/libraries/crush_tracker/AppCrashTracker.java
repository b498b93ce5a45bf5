/*
 * Installs an ExceptionHandler, built from the given context cast to Activity plus the given
 * class, as the default uncaught-exception handler for all threads.
 */
package com.evdabex.libraries.crush_tracker;

import android.app.Activity;
import android.content.Context;

public class AppCrashTracker {

    public AppCrashTracker(){}

    public static void init(Context context, Class<?> cls){

        Thread.setDefaultUncaughtExceptionHandler(
                new ExceptionHandler((Activity) context, cls));
    }
}
