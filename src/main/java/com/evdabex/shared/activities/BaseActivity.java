/*
 * Base screen that each app activity extends. In onCreate it sets the session, creates a fresh
 * shared dialog and forces a fixed font scale before subclasses inflate their layouts. Its key
 * handler consumes the back, menu and search keys. It also counts volume presses inside a time
 * window, and opens the environment screen once both volume keys reach the required count. A
 * static helper reuses the shared dialog to prompt the user to update the app.
 */
package com.evdabex.shared.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evdabex.R;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.GmoneyButton;
import com.evdabex.shared.utils.GmoneyTextView;
import com.evdabex.shared.utils.GraphicsUtil;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.userslocations.activities.EnvironmentActivity;

import java.util.Date;

public class BaseActivity extends AppCompatActivity {

    /**
     * Length in milliseconds of the window, counted from its first volume press, in which all
     * presses must fall.
     */
    private static final long CONFIG_POWER_CLICK_MAX_DELAY = 20000;
    /**
     * Presses needed on each volume key, so the gesture takes 5 up and 5 down presses.
     */
    private static final int REQUIRED_PUSH_COUNT = 5;
    /**
     * Start time of the current press window; it stays null until the first volume press.
     */
    private Long volumePushedTime = null;
    private int downPushedCount = 0;
    private int upPushedCount = 0;
    /**
     * Static and created again in every onCreate and whenever the update dialog is shown from an
     * activity, so it belongs to the activity that last created it.
     */
    public static Dialog dialog;
    public SessionManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = AppConfig.session();
        GraphicsUtil.enableVectorFromResource();
        // Replaced on each create, so the static field points to a dialog owned by this newest
        // activity.
        dialog  = new Dialog(this);

        // Runs before any subclass calls setContentView after super.onCreate, so their layouts
        // inflate with the changed metrics.
        forceDiplayGraphicsToNonZoomedIn();

    }

    //disable the display font scaling for when users set phone to larger scale
    private void forceDiplayGraphicsToNonZoomedIn(){
        // Text is drawn at 0.86 of normal size whatever the user's setting; with density 2.0,
        // scaledDensity becomes 1.72.
        float desiredFontScale = 0.86f;
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = desiredFontScale;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // Uses the screen's horizontal dpi, truncated by the cast, so 403.4 becomes 403.
        configuration.densityDpi = (int) getResources().getDisplayMetrics().xdpi;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Kept in a separate method so subclasses that override onKeyDown can still call the
        // shared handling.
        return genericOnKeyDown(keyCode,event);
    }

    protected boolean genericOnKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the key, so only onBackPressed decides what back does.
                onBackPressed();
                return true;
            case KeyEvent.KEYCODE_MENU:
                //click menu button
                return true;
            case KeyEvent.KEYCODE_SEARCH:
                //click search button
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                Date now = new Date();
                long now_time = now.getTime();
                // The window starts at the first press and does not slide: with a first press at
                // 0, a press at 19999 ms still counts, while one at 20001 ms resets both counts
                // and starts a new window.
                if (volumePushedTime == null || now_time > volumePushedTime + CONFIG_POWER_CLICK_MAX_DELAY) {
                    volumePushedTime = now_time;
                    downPushedCount = 0;
                    upPushedCount = 0;
                }
                switch(keyCode){
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        event.startTracking();
                        upPushedCount++;
                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:

                        downPushedCount++;
                        break;
                }

                Log.i("LOGGING ENV CLICK","Down push count = "+downPushedCount+", Up push count = "+upPushedCount);

                // Both counts must reach the limit; 5 up and 4 down presses are not enough.
                if ((downPushedCount >= REQUIRED_PUSH_COUNT) && (upPushedCount  >= REQUIRED_PUSH_COUNT)) {
                    startActivity(new Intent(BaseActivity.this, EnvironmentActivity.class));
                    // The current screen is closed, so back from the environment screen does not
                    // return to it.
                    finish();
                }

                // Volume keys are consumed here, so they are not passed on to the default
                // handling.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the static dialog, rebuilt on mContext when it is an activity; otherwise onCreate must
     * have run in some activity before this is called. A null context does nothing. cancelLabel is
     * unboxed, so passing null throws.
     */
    public static void displayDialogueToForceUserToUpdateApp(String header, String explanation,
                                                             Context mContext, Boolean cancelLabel){
        if(mContext!=null) {
            if (mContext instanceof Activity) {
                // With a non-activity context the dialog built by the last activity's onCreate is
                // reused instead.
                dialog = new Dialog(mContext);
            }
            dialog.getWindow();
            dialog.setContentView(R.layout.custom_dialog_send_log_one);
            // The same flag also decides whether the Later button is shown, so a non-cancelable
            // dialog leaves only the update button.
            dialog.setCancelable(cancelLabel);
            GmoneyTextView headerTV = dialog.findViewById(R.id.explanation_ibuildname);
            GmoneyTextView explanationTV = dialog.findViewById(R.id.explanation);
            headerTV.setText(header);
            explanationTV.setText(explanation);
            GmoneyButton later = dialog.findViewById(R.id.btn_record_audio);
            GmoneyButton updatee = dialog.findViewById(R.id.btn_draw_screen);

            GmoneyButton remindMeOn = dialog.findViewById(R.id.cancel_user_input_recording);
            GmoneyButton okBtnBig = dialog.findViewById(R.id.record_and_draw);
            GmoneyButton dismissBtnBig = dialog.findViewById(R.id.write_message);

            // Of the five buttons in the layout, only the update button shows by default.
            later.setVisibility(View.GONE);
            updatee.setVisibility(View.VISIBLE);
            remindMeOn.setVisibility(View.GONE);
            okBtnBig.setVisibility(View.GONE);
            dismissBtnBig.setVisibility(View.GONE);
            updatee.setText("Update My App");
            later.setText("Later");

            if (cancelLabel) {
                later.setVisibility(View.VISIBLE);
            }

            // The listeners read the static field when clicked, so they dismiss whichever dialog
            // it holds at that moment.
            updatee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/apps/testing/com.evdabex"));
                    // Opens the store page in a viewer through the caller's context after closing
                    // the dialog.
                    mContext.startActivity(intent);
                }
            });


            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }


}
