/*
 * Turns an uncaught exception into a saved JSON report followed by a fresh start of the app. The
 * report is built first, then written through a new SessionManager created from the crashed
 * activity. The restart activity is launched, and the process is killed only after that. This
 * order matters: the report must be stored before the kill ends everything.
 */
package com.evdabex.libraries.crush_tracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.evdabex.shared.utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Keeps an uncaught crash as JSON in the session (sent to the server on the next sign-in screen)
 * and restarts the app at the given activity.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;
    private final Class<?> restartActivity;

    public ExceptionHandler(Activity activity, Class<?> restartActivity) {
        this.activity = activity;
        this.restartActivity = restartActivity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        // Prints the whole trace, including any causes, into a string for the report.
        throwable.printStackTrace(new PrintWriter(trace));
        JSONObject report = new JSONObject();
        try {
            report.put("activity", activity.getClass().getName());
            // String.valueOf turns a null message into the text "null", so the key is always
            // present.
            report.put("message", String.valueOf(throwable.getMessage()));
            report.put("stack_trace", trace.toString());
            report.put("brand", Build.BRAND);
            report.put("model", Build.MODEL);
            report.put("android_version", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new SessionManager(activity).setRecentCrashData(report.toString());

        Intent intent = new Intent(activity, restartActivity);
        // NEW_TASK with CLEAR_TASK drops the crashed task's back stack, so the restart activity
        // begins a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // The kill comes last, so the save and startActivity calls above have already been made
        // when the process ends.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
