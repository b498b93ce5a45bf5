/*
 * Lets the user set or edit a group target made of an amount and a frequency, which is daily,
 * weekly, biweekly or monthly. open() passes the edit flag, the current frequency and the amount
 * through static fields; onSaveInstanceState copies them into the bundle, and onCreate restores
 * them when the statics are null. setupViews builds the form and, in edit mode, preselects the
 * radio button and fills in the amount. Submitting posts the target for the group held in the
 * session, adding the user id when editing, and a success dialog closes the activity on confirm.
 */
package com.evdabex.groups.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTargetActivity extends BaseActivity {
    /**
     * The boxed Boolean is unboxed in setupViews. If open() has never run in this process and no
     * saved state restores it, it is null and throws there.
     */
    private static Boolean isEditingTarget;
    /**
     * To preselect a radio button in edit mode this must be one of the four strings in setupViews'
     * switch; any other value checks none, and null throws NullPointerException in that switch.
     */
    private static String incomingFrequency;
    private static String incomingTargetAmount;
    static String groupId;
    EditText amountET;
    TextInputLayout amountTIL;
    String frequency;
    ProgressDialog pDialog;
    Button submitButton;
    /**
     * Declared here and assigned from AppConfig.session() in setupViews, so it is null until
     * setupViews runs.
     */
    SessionManager session;
    private RadioGroup radioGroup;
    private RadioButton radioButtonDaily;
    private RadioButton radioButtonWeekly;
    private RadioButton radioButtonBiweekly;
    private RadioButton radioButtonMonthly;

    private ActionBar actionBar;

    static JSONObject loanProduct = new JSONObject();

    /**
     * Stores the arguments in static fields, not Intent extras, before starting the activity, so a
     * later open() overwrites them for any instance still on screen.
     */
    public static void open(Context context, Boolean aBoolean, String frequency, String targetAmount) {
        isEditingTarget = aBoolean;
        incomingFrequency = frequency;
        incomingTargetAmount = targetAmount;
        Intent intent = new Intent(context, AddTargetActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when the statics were lost, as after a new process, and a saved bundle
        // exists; getBoolean returns false when isEditingTarget was never saved.
        if (isEditingTarget == null && savedInstanceState != null) {
            isEditingTarget = savedInstanceState.getBoolean("isEditingTarget");
            incomingFrequency = savedInstanceState.getString("incomingFrequency");
            incomingTargetAmount = savedInstanceState.getString("incomingTargetAmount");
        }
        setContentView(R.layout.activity_add_group_target);
        setupViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putBoolean takes a primitive, so a null flag is skipped here rather than unboxed.
        if (isEditingTarget != null) {
            outState.putBoolean("isEditingTarget", isEditingTarget);
        }
        outState.putString("incomingFrequency", incomingFrequency);
        outState.putString("incomingTargetAmount", incomingTargetAmount);
    }

    private void setupViews() {


        final Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // In edit mode this title is replaced further down by "Update Your Target".
            if (isEditingTarget) {
                actionBar.setTitle("Edit Your Target");
            } else {
                actionBar.setTitle("Set Your Target");
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        session = AppConfig.session();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Wait, setting target...");
        pDialog.setCancelable(false);

        submitButton =  findViewById(R.id.nextBtn);
        submitButton.setText("Submit");

        amountTIL =  findViewById(R.id.nameTIL);
        amountET =  findViewById(R.id.nameET);


        radioGroup = findViewById(R.id.radiogroup);
        radioButtonDaily = findViewById(R.id.daily_radio);
        radioButtonWeekly = findViewById(R.id.weekly_radio);
        radioButtonBiweekly = findViewById(R.id.biweekly_radio);
        radioButtonMonthly = findViewById(R.id.monthly_radio);

        // Registered before the edit-mode preselection below, so setChecked there fires this
        // listener and sets frequency; an id outside the four cases leaves frequency unchanged.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.daily_radio:
                    frequency = "daily";
                    break;
                case R.id.weekly_radio:
                    frequency = "weekly";
                    break;
                case R.id.biweekly_radio:
                    frequency = "biweekly";
                    break;
                case R.id.monthly_radio:
                    frequency = "monthly";
                    break;
            }
        });

        if (isEditingTarget) {
            switch (incomingFrequency){
                case "daily":
                    radioButtonDaily.setChecked(true);
                    radioButtonDaily.setActivated(true);

                    break;
                case "weekly":
                    radioButtonWeekly.setChecked(true);
                    radioButtonWeekly.setActivated(true);

                    break;
                case "biweekly":
                    radioButtonBiweekly.setChecked(true);
                    radioButtonBiweekly.setActivated(true);

                    break;
                case "monthly":
                    radioButtonMonthly.setChecked(true);
                    radioButtonMonthly.setActivated(true);

                    break;
            }
        }


        // The flag is read at click time, so the request follows whatever value the static holds
        // then, including one changed by a later open().
        submitButton.setOnClickListener(view -> {
                if (isEditingTarget) {
                    submitTarget(true);
                } else {
                    submitTarget(false);
                }
        });
        // In edit mode the amount is filled in, and the title set here overrides the one chosen
        // above.
        if (isEditingTarget) {
            amountET.setText(incomingTargetAmount);
            submitButton.setText("Submit Changes");
            actionBar.setTitle("Update Your Target");

        } else {
            submitButton.setText("Submit Target");

        }

        // Runs in both modes; in create mode frequency keeps the incoming value, possibly null,
        // until the user picks a radio button.
        frequency = incomingFrequency;



    }

    private void submitTarget(Boolean update) {
        // Each submit creates its own dialog, and its message is replaced when updating.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Setting Target...");
        if (update){
            progressDialog.setMessage("Updating Target...");
        }
        progressDialog.setCancelable(false);
        progressDialog.show();
        ConnectionTask connectionTask = new ConnectionTask(this, "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                // The amount is read when prepareData runs, not when the button is pressed, and is
                // sent exactly as typed, even when empty.
                String amount = amountET.getText().toString();

                HashMap<String, Object> params = new HashMap<>();
                // The group comes from the session's currently viewed group, not from the static
                // groupId.
                params.put("group_id", session.getGroupCurrentlyBeingViewed_ID());
                params.put("target_set","now");
                params.put("amount", amount);
                params.put("type", frequency);
                // Only updates carry user_id; creates and updates both POST to GROUP_TARGET with
                // target_set "now".
                if (update){
                    params.put("user_id", session.getProfile().getUserId());
                }

                return params;

            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String response) throws JSONException {
                progressDialog.hide();

                final HttpResponse responseData = new GsonBuilder().create().fromJson(response, HttpResponse.class);
                String message = responseData.getMessage();

                // On success, confirming closes the activity; on failure the dialog is only
                // dismissed, so the form stays filled in for another try.
                if (responseData.isSuccessful()) {
                    new SweetAlertDialog(AddTargetActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Successful!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    finish();
                                }
                            })
                            .setContentText(responseData.getMessage())
                            .show();
                } else {

                    new SweetAlertDialog(AddTargetActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Failed!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .setContentText(responseData.getMessage())
                            .show();

                }

            }

            @Override
            public void error(String message) {
                progressDialog.hide();
                // Transport errors show a fixed message instead of the one passed in.
                Utils.showInformationDialog(AddTargetActivity.this, false, "Error setting target. Please try again.");
            }
        });
        connectionTask.execute(AppConfig.GROUP_TARGET);
    }


}
