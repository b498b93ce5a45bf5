/*
 * Lets the user switch the app between three backend environments, each given as a name plus an
 * accounts base URL and a groups base URL. A button tap asks for confirmation, then writes the
 * three values to the session, refreshes the on-screen label and offers to continue to login.
 * Continuing clears the stored groups data, marks the user logged out, schedules the splash screen
 * and ends the process, so the app starts over from the splash screen.
 */
package com.evdabex.userslocations.activities;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.databinding.ActivityEnvironmentBinding;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.SessionManager;

public class EnvironmentActivity extends AppCompatActivity {
    /**
     * Static and public, so it holds the title view of the most recently created instance and can
     * be reached from other classes.
     */
    public static TextView toolBarCustomTitle;
    ActionBar actionBar;
    ActivityEnvironmentBinding binding;
    SessionManager session;


    TextView toolBarCustomSubtitle;

    /**
     * Needed because setDefaultDisplayHomeAsUpEnabled is a restricted support-library API.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_environment);

        session= AppConfig.session();

        actionBar = getSupportActionBar();

        Toolbar toolbar = findViewById(R.id.toolbar);

        // The custom title views are set up only when an action bar exists. Otherwise the static
        // title field keeps whatever value it held before.
        if (actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);

            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            toolBarCustomTitle = toolbar.findViewById(R.id.toolbar_custom_title);
            toolBarCustomSubtitle = toolbar.findViewById(R.id.toolbar_custom_subtitle);

            toolBarCustomTitle.setText("Set Environment");
            toolBarCustomTitle.setMaxLines(2);

            toolBarCustomSubtitle.setVisibility(View.GONE);
        }


        // The label starts from the stored environment, before any button is tapped.
        setTag(session.getCurrentAppEnvironment());

        binding.productionEnvironment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each button passes a name and two base URLs. The name is upper-cased wherever it
                // is shown, so "uat" appears as "UAT".
                setEnvironment("production","https://accounts.service.example/","https://circles.service.example/");
            }
        });
        binding.stagingEnvironment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setEnvironment("staging","http://accounts-staging.service.example/","http://circles-staging.service.example/");
            }
        });
        binding.uatEnvironment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setEnvironment("uat","http://accounts-development.service.example/","http://circles-development.service.example/");
            }
        });
    }

    /**
     * Nothing is stored until the user confirms, and cancelling leaves the session untouched. The
     * parameters are read inside the anonymous listener, so they must stay effectively final.
     */
    private void setEnvironment(String environment,String url_accounts,String url_groups) {

        new SweetAlertDialog(EnvironmentActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Confirmation")
                .setCancelText("No")
                .setConfirmText("Yes, Change Environment")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                        // All three values are written first, and the label is then refreshed from
                        // the session, so it shows what was actually stored.
                        session.setCurrentAppEnvironment(environment);
                        session.setCurrentAppEnvironment_BASE_URL_GROUPS(url_groups);
                        session.setCurrentAppEnvironment_BASE_URL_ACCOUNTS(url_accounts);

                        setTag(session.getCurrentAppEnvironment());

                        showDialog(environment);
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setContentText("Are you sure you want to change the app environment to "+environment.toUpperCase()+"?")
                .show();
    }

    private void setTag(String environment) {
        binding.currentenvironmenttag.setText("Current Environment:\n\n"+environment.toUpperCase());
    }

    /**
     * "Go Back" only dismisses: the new environment stays saved and the login state is not
     * changed.
     */
    private void showDialog(String environment) {

        new SweetAlertDialog(EnvironmentActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Successful")
                .setCancelText("Go Back")
                .setConfirmText("Proceed To Login")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                        openLoginActivity();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setContentText("The app environment has been successfully set to "+environment.toUpperCase())
                .show();
    }

    private void openLoginActivity() {

        // Groups data and login state are reset before the restart, so the relaunched app starts
        // logged out.
        session.setCurrentUserGroupsData("");
        session.setIsLoggedIn(false);

        // Schedule a relaunch of the splash screen, then kill the process so the new environment takes effect
        Intent mStartActivity = new Intent(EnvironmentActivity.this, SplashActivity.class);
        // A fixed request code with FLAG_CANCEL_CURRENT replaces any restart still pending from an
        // earlier tap.
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(EnvironmentActivity.this, mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) EnvironmentActivity.this.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires 100 ms after the current wall-clock time. It has to be registered before
        // exit(0), since nothing in this process runs after that call.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        // Ends the whole process, including every activity, so the only way back in is the
        // scheduled splash launch.
        System.exit(0);
    }
}
