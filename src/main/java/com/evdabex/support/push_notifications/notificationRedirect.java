/*
 * Handles a tapped push notification. onCreate reads the launch extras, builds a click report from
 * them and the session profile, then either forwards to the splash screen or closes itself. The
 * session is assigned before registerReport runs because the report reads the user's profile from
 * it.
 */
package com.evdabex.support.push_notifications;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evdabex.R;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.AppController;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.userslocations.activities.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * This is the prehandler. It checks and sends necessary info to the activity that needs it.
 */
@SuppressLint("NewApi")
public class notificationRedirect extends BaseActivity {

    // Log tag
    private static final String TAG = AppController.class.getSimpleName();

    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initializing);

        session = AppConfig.session();

        // The activity must be started with extras, because both following calls dereference the
        // bundle without a check.
        Bundle bundle = getIntent().getExtras();
        registerReport(bundle);
        openAppropriateActivity(bundle);
    }

    private void openAppropriateActivity(Bundle bundle) {
        Log.e(TAG,"NOTIFICATION BEING REDIRECTED: "+bundle.toString());
        // Only the presence of the "intent" key decides the route. Its value is not forwarded;
        // only "tabName" goes to SplashActivity, and that may be null.
        if (bundle.getString("intent") != null) {
            String tabName = bundle.getString("tabName");
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("tabName", tabName);
            startActivity(intent);
        } else {
            finish();
        }
    }

    private String getCurrentTimeAndDateStamp() {
        // Uses a 24-hour, seconds-precision pattern in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }

    /**
     * Method to register the notification report
     */
    private void registerReport(Bundle message) {

        String note = message.getString("intent");
        String from = message.getString("from");

        AddDataToReportONCLICK(from, note);

    }

    /**
     * Builds the click report entry for the notification.
     *
     * @param from      FROM where: topic
     * @param intent   Specific string about what content
     */
    private void AddDataToReportONCLICK(final String from, final String intent) {

        //convert JsonObject to String
        String notification = "";
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event", "click");
            // Any exception while reading the profile or filling the object is caught below, so
            // the method returns quietly with no report.
            jsonObject.put("userId", session.getProfile().getUserId());
            jsonObject.put("username", session.getProfile().getPhoneNumber());
            jsonObject.put("firstName", session.getProfile().getGivenName());
            jsonObject.put("time", getCurrentTimeAndDateStamp());
            jsonObject.put("sender", from);
            jsonObject.put("intent", intent);

            notification = jsonObject.toString();

        } catch (Exception e) {
            //do nothing
        }
    }

}
