/*
 * Runs a three-step form that creates a loan product for a group and posts it to the loan products
 * endpoint. On create and on each resume it parses the stored global loan product settings into
 * public static min/max limits, turning interest values into percentages. It closes itself when
 * those settings are empty or the stored response is not successful. The stepper's next button is
 * disabled each time a step is selected and is enabled only through that page's validate callback.
 * Pressing complete builds the request from values kept in the session and shows a result dialog
 * whose confirm button closes the activity.
 */
package com.evdabex.groups.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.groups.adapter.CreateLoanProductStepperAdapter;
import com.evdabex.groups.fragments.CreateLoanProductFragment1;
import com.evdabex.groups.fragments.CreateLoanProductFragment2;
import com.evdabex.groups.fragments.CreateLoanProductFragment3;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.LoanProductSettings;
import com.evdabex.libraries.crush_tracker.AppCrashTracker;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseLoanProductSettings;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.interfaces.StepperListener;
import com.evdabex.userslocations.activities.SplashActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddLoanProductActivityNEW extends BaseActivity implements StepperLayout.StepperListener {
    /**
     * Static, so it is shared by every instance and keeps the last value passed to open();
     * submitLoan sends the group id stored in the session under group_id.
     */
    static String groupId;
    public static TextView toolBarCustomTitle;
    ProgressDialog pDialog;
    StepperLayout mStepperLayout;
    TextView toolBarCustomSubtitle;
    private ActionBar actionBar;
    Group selectedGroup = new Group();
    static final int REQUEST_LOCATION = 199;
    private GoogleApiClient googleApiClient;
    /**
     * Stores the group id in the static field, not in the Intent, and then starts the activity, so
     * the value lasts only as long as the process does.
     */
    public static void open(Context context, String _groupId) {
        groupId = _groupId;
        Intent intent = new Intent(context, AddLoanProductActivityNEW.class);
        context.startActivity(intent);

    }
    /**
     * Written only by prepareData, which clears it and adds one entry, so after a request is
     * prepared it holds exactly one option map.
     */
    List<HashMap<String,String>> loanOptions = new ArrayList<>();
    /**
     * Only updateWithLoanOptions writes to it, under the loan_options key.
     */
    JSONObject loanProduct = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        AppCrashTracker.init(this, SplashActivity.class);
        // readGlobalSettings may call finish(), but finish() does not end this method, so
        // setupViews still runs and builds the stepper.
        readGlobalSettings();
        setupViews();

        }


    @SuppressLint({"RestrictedApi", "ResourceAsColor"})
    public void setupViews() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Wait, creating loan product...");
        // Cancelable, so the user can dismiss the dialog while the request is still running; the
        // request itself keeps going.
        pDialog.setCancelable(true);
        mStepperLayout = (StepperLayout) findViewById(R.id.stepperLayout);
        // The adapter receives the three pages from getPages; each page's validate callback
        // switches this layout's next button on or off.
        mStepperLayout.setAdapter(new CreateLoanProductStepperAdapter(getSupportFragmentManager(), this,getPages()));
        mStepperLayout.setBackButtonColor(R.color.color_genre_darker);
        // Registers this activity for step selection and completion; onError and onReturn are left
        // empty.
        mStepperLayout.setListener(this);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppCrashTracker.init(this, SplashActivity.class);
        actionBar = getSupportActionBar();
        // The custom title and subtitle views are set up only when an action bar exists; without
        // one the toolbar keeps its defaults.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            toolBarCustomTitle = (TextView) toolbar.findViewById(R.id.toolbar_custom_title);
            toolBarCustomSubtitle = (TextView) toolbar.findViewById(R.id.toolbar_custom_subtitle);

            toolBarCustomTitle.setText("Create Loan Product");
            toolBarCustomTitle.setMaxLines(2);
            toolBarCustomSubtitle.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStepSelected(int newStepPosition) {
        // Each time a step becomes current, the next button is switched off, so the user can
        // advance only after that step's page reports valid through its StepperListener.
        mStepperLayout.setNextButtonEnabled(false);
    }

    @Override
    public void onCompleted(View completeButton) {
        // submitLoan shows the same dialog again and sets its title, so the dialog is already
        // visible before the request is built.
        pDialog.show();

           submitLoan();

    }

    @Override
    public void onError(VerificationError verificationError) {

    }

    @Override
    public void onReturn() {

    }
    private void submitLoan() {
        pDialog.show();

        pDialog.setTitle("Creating loan product...");
        // POSTs to AppConfig.LOAN_PRODUCTS; prepareData supplies the body and setHeaders the
        // bearer token, and success or error handles the outcome.
        ConnectionTask connectionTask = new ConnectionTask(this, "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                // Every field is read from the session with an empty-string default, so a key that
                // is missing is sent as "" rather than left out.
                params.put("group_id", session.getValue("group_id",""));
                params.put("name", session.getValue("loanproduct_name",""));
                params.put("description", session.getValue("loanproduct_description",""));
                params.put("minimum_amount", session.getValue("loanproduct_minimum_amount",""));
                params.put("maximum_amount", session.getValue("loanproduct_maximum_amount",""));
                params.put("grace_period_days", session.getValue("loanproduct_grace_period_days",""));
                params.put("penalty_interest", session.getValue("loanproduct_penalty_interest",""));
                params.put("extension_fee", session.getValue( "loanproduct_extension_fee",""));
                // Spaces are removed from the user's currency, so for example "US D" is sent as
                // "USD".
                params.put("currency_code", session.getCurrentUserCurrency().replace(" ",""));
                params.put("mandatory_savings_requirements", session.getValue("loanproduct_mandatory_savings_requirements",""));
                params.put("collection_mode", session.getValue("loanproduct_collection_mode",""));
                HashMap<String,String> _loanOptions = new HashMap<>();
                _loanOptions.put("repayment_duration_in_days", session.getValue("loanproduct_repayment_duration_in_days",""));
                // Unlike the other fields, the interest rate key has no loanproduct_ prefix.
                _loanOptions.put("monthly_interest_rate", session.getValue("monthly_interest_rate",""));
                // Clearing first means repeated submits do not pile up entries, so loan_options is
                // an array with exactly one object, e.g.
                // [{"repayment_duration_in_days":"30","monthly_interest_rate":"5.0"}], with the
                // key order following the HashMap.
                loanOptions.clear();
                loanOptions.add(_loanOptions);
                List<JSONObject> loanOptionsJSON = new ArrayList<>();
                for (HashMap<String,String> loanOption : loanOptions){
                    loanOptionsJSON.add(new JSONObject(loanOption));
                }
                JSONArray jsonArray = new JSONArray(loanOptionsJSON);

                params.put("loan_options",jsonArray);
                // Logs the whole request body, token excluded, at debug level.
                Log.d("Loan", params.toString());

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
                // hide() keeps the dialog object, so a later submit can show it again.
                pDialog.hide();

                final HttpResponse responseData = new GsonBuilder().create().fromJson(response, HttpResponse.class);
                String message = responseData.getMessage();

                // When the server reports failure, its message is shown, and confirming closes the
                // activity just as on success, so the entered values are not kept for a retry.
                if (!responseData.isSuccessful()) {
                    new SweetAlertDialog(AddLoanProductActivityNEW.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Creation Failed!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    AddLoanProductActivityNEW.this.finish();
                                }
                            })
                            .setContentText(responseData.getMessage())
                            .show();

                } else {

                    new SweetAlertDialog(AddLoanProductActivityNEW.this, SweetAlertDialog.SUCCESS_TYPE)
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
                }


            }

            @Override
            public void error(String message) {
                // Transport errors only show a toast and hide the dialog; the activity stays open,
                // so the complete button can send the request again.
                Toast.makeText(AddLoanProductActivityNEW.this, message, Toast.LENGTH_SHORT).show();
                pDialog.hide();
            }
        });
        connectionTask.execute(AppConfig.LOAN_PRODUCTS);
    }

    /**
     * Limits filled by readGlobalSettings, public static so they can be read without a reference
     * to this activity; they outlive instances, and a setting missing from the stored response
     * leaves the earlier value, or null if it was never set.
     */
    public static String max_interest_rate;

    public static String min_principal_amount;
    public static String max_principal_amount;
    public static String min_grace_period_days;
    public static String max_grace_period_days;
    public static String min_extension_fee;
    public static String max_extension_fee;
    public static String min_penalty_interest;
    public static String max_penalty_interest;
    public static String min_mandatory_savings_requirements;
    public static String max_mandatory_savings_requirements;
    public static String min_interest_rate;
    public static String min_repayment_period;
    public static String max_repayment_period;

    /**
     * Turns each option map into a JSONObject and stores them as one JSONArray under loan_options
     * in loanProduct, replacing any earlier array; an empty list stores [].
     */
    public void updateWithLoanOptions(List<HashMap<String,String>> loanOptions) {
        List<JSONObject> loanOptionsJSON = new ArrayList<>();
        for (HashMap<String,String> loanOption : loanOptions){
            loanOptionsJSON.add(new JSONObject(loanOption));
        }
        JSONArray jsonArray = new JSONArray(loanOptionsJSON);

        try {
            loanProduct.put("loan_options", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so on a fresh start the settings are parsed twice; later
        // resumes pick up any settings saved to the session in the meantime.
        readGlobalSettings();
    }

    /** Also runs from onCreate, since the steps read the limits when their views are made. */
    private void readGlobalSettings() {
        String saveVal = this.session.getGlobalLoanProductSettings();
        // An empty stored string means no settings were saved, so the activity closes without
        // parsing anything.
        if (saveVal.isEmpty()) {
            this.finish();
            return;
        }

        final GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        HttpResponseLoanProductSettings responseData = gson.fromJson(saveVal, HttpResponseLoanProductSettings.class);


        if (responseData.isSuccessful()) {

            List<LoanProductSettings> settings = responseData.getSettings();
            for (LoanProductSettings setting : settings) {
                String globalValue = setting.getGlobalValue();
                String settingName = setting.getName();
                // interest settings arrive as fractions and are shown as percentages
                if (settingName.toLowerCase().contains("interest")){
                    globalValue = String.valueOf(Double.valueOf(globalValue) * 100.0);
                }
                // Names that are not listed match no case and are ignored, leaving every static
                // limit as it was.
                switch (settingName){

                    case "min_principal_amount":
                        min_principal_amount = globalValue;
                        break;
                    case "max_principal_amount":
                        max_principal_amount = globalValue;
                        break;
                    case "min_grace_period_days":
                        min_grace_period_days = globalValue;
                        break;
                    case "max_grace_period_days":
                        max_grace_period_days = globalValue;
                        break;
                    case "min_extension_fee":
                        min_extension_fee = globalValue;
                        break;
                    case "max_extension_fee":
                        max_extension_fee = globalValue;
                        break;
                    case "min_penalty_interest":
                        min_penalty_interest = globalValue;
                        break;
                    case "max_penalty_interest":
                        max_penalty_interest = globalValue;
                        break;
                    case "min_mandatory_savings_requirements":
                        min_mandatory_savings_requirements = globalValue;
                        break;
                    case "max_mandatory_savings_requirements":
                        max_mandatory_savings_requirements = globalValue;
                        break;
                    case "min_interest_rate":
                        min_interest_rate = globalValue;
                        break;
                    case "max_interest_rate":
                        max_interest_rate = globalValue;
                        break;
                    case "min_repayment_period":
                        min_repayment_period = globalValue;
                        break;
                    case "max_repayment_period":
                        max_repayment_period = globalValue;
                        break;

                }
            }
        } else {
            // An unsuccessful stored response also closes the activity, and none of the limits are
            // changed.
            this.finish();

        }
    }
    /**
     * Pages appear in this order under the keys basic_details, repayment_details and
     * penalty_details; each page decides the valid flag, and its callback only passes it on to the
     * next button.
     */
    private List<Step> getPages() {
        List<Step> pages = new ArrayList<>();
        pages.add(CreateLoanProductFragment1.getInstance("basic_details", new StepperListener() {
            @Override
            public void validate(boolean valid) {
                mStepperLayout.setNextButtonEnabled(valid);
            }
        }));

        pages.add(CreateLoanProductFragment2.getInstance("repayment_details", new StepperListener() {
            @Override
            public void validate(boolean valid) {
                mStepperLayout.setNextButtonEnabled(valid);
            }
        }));
        pages.add(CreateLoanProductFragment3.getInstance("penalty_details", new StepperListener() {
            @Override
            public void validate(boolean valid) {
                mStepperLayout.setNextButtonEnabled(valid);
            }
        }));
        return pages;

    }
}
