/*
 * Collects a savings cycle's settings from a form and posts them to the server, and can also patch
 * a project's details. Each static open method stores its arguments in static fields and then
 * starts the activity, so those fields must be set before onCreate runs, and every instance shares
 * them. onCreate builds the toolbar and input views, then wires a date picker, a periodicity
 * spinner and a submit button whose handler checks the fields before calling submitCycle.
 * submitCycle reads the views again inside the ConnectionTask callbacks, converts the period text
 * to a day count and sends a bearer token from SessionManager. It then turns the parsed
 * HttpResponse into a success or information dialog.
 */
package com.evdabex.cycles.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.projects.models.ProjectModel;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCycleActivity extends BaseActivity {

    // Progress Dialog
    ProgressDialog pDialog;

    // Session Manager Class
    SessionManager session;


    private ActionBar actionBar;

    /**
     * Input fields found in setupViews; the period, member, amount and date fields are read again
     * when the request body is built.
     */
    EditText peridocityET, repaymentPeriodET, monthlyInterestET, numberOfMembersET, descriptionET, firstPaymentDateEt, targetAmountEt, endDateET;
    Button submitButton;
    static JSONObject loanProduct = new JSONObject();
    Spinner spinnerPeriodicity;
    /**
     * Label of the last spinner selection, sent unchanged as the periodicity field; it is empty
     * until the spinner reports a selection.
     */
    String periodicity = "";
    TextInputLayout peridocityTIL, numberOfMembers, descriptionTIL, firstPaymentDateTIL, targetAmountTIL, endDateTIL;
    /**
     * Date picked in the dialog as zero-padded year-month-day text; this value, not the displayed
     * date, is sent as start_date, and it stays empty until a date is picked.
     */
    String dateStringToServer = "";

    List<HashMap<String, String>> loanOptions = new ArrayList<>();

    /**
     * Static, so it outlives the activity and is shared; set by open(Context, String) and sent as
     * group_id by updateProject.
     */
    static String groupId;

    /**
     * Set by open(Context, ProjectModel); the other open overload resets isEditingProject to
     * false.
     */
    public static ProjectModel projectIncoming;
    public static String projectID;
    public static Boolean isEditingProject = false;

    /**
     * Stores the group id in a static field before starting the activity, because the intent
     * carries no extras.
     */
    public static void open(Context context, String hostGroupId) {
        groupId = hostGroupId;
        isEditingProject = false;
        context.startActivity(new Intent(context, AddCycleActivity.class));
    }

    /**
     * Keeps the project and its id in static fields and sets edit mode before starting the
     * activity; projectIncoming must be non-null, because getId is called on it first.
     */
    public static void open(Context context, ProjectModel projectIncoming) {
        projectID = projectIncoming.getId();
        isEditingProject = true;
        AddCycleActivity.projectIncoming = projectIncoming;
        context.startActivity(new Intent(context, AddCycleActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, which looks up every view with findViewById.
        setContentView(R.layout.activity_add_cycle);
        setupViews();
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        // getSupportActionBar can return null, so the title and the up button are set only when a
        // bar exists.
        if (null != actionBar) {
            actionBar.setTitle("Create Cycle");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Session Manager
        session = new SessionManager(this);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Wait, processing");
        pDialog.setCancelable(false);

        repaymentPeriodET = findViewById(R.id.repaymentPeriodET);
        monthlyInterestET = findViewById(R.id.monthlyInterestET);
        numberOfMembersET = findViewById(R.id.numberOfMembersET);
        descriptionET = findViewById(R.id.descriptionET);
        firstPaymentDateEt = findViewById(R.id.firstpaymentDateET);
        targetAmountEt = findViewById(R.id.targetamountET);
        peridocityET = findViewById(R.id.periodicityET);
        endDateET = findViewById(R.id.endDateET);

        submitButton = findViewById(R.id.nextBtn);
        submitButton.setText("Submit");

        numberOfMembers = findViewById(R.id.numberOfMembersTIL);
        descriptionTIL = findViewById(R.id.descriptionTIL);
        firstPaymentDateTIL = findViewById(R.id.firstpaymentDateTIL);
        targetAmountTIL = findViewById(R.id.targetamoutnTIL);
        peridocityTIL = findViewById(R.id.periodicity_textinput);
        endDateTIL = findViewById(R.id.endDateTIL);
        // The date fields cannot take focus, so tapping them does not open the keyboard and the
        // first one gets its text from the picker.
        firstPaymentDateEt.setFocusable(false);
        endDateET.setFocusable(false);

        // The end date input stays hidden, and the cycle request sends no end date.
        endDateTIL.setVisibility(View.GONE);

        firstPaymentDateEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The listener gets the year, the zero-based month and the day as i, i1 and i2, so
                // i1 + 1 is the calendar month.
                DatePickerDialog dialog = new DatePickerDialog(AddCycleActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        String monthi1 = i1 + 1 + "";
                        String dateString = i + "-" + monthi1 + "-" + i2;

                        // First pads the month; then, for a one-digit day, the string is rebuilt
                        // with both parts padded. Month index 2 and day 5 give year-03-05, while
                        // month index 10 and day 12 keep year-11-12.
                        if ((i1 + 1) <= 9)
                            dateString = i + "-" + "0" + monthi1 + "-" + i2;

                        //use 0+days to make sure 1 becomes 01 for single digit date
                        if (i2 <= 9)
                            dateString = i + "-" + ((i1 + 1) <= 9 ? "0" : "") + monthi1 + "-" + "0" + i2;

                        // Saved before the display formatting below replaces dateString.
                        dateStringToServer = dateString;

                        dateString = Utils.getFormattedDateGmoneySimplerIncoming(dateString);

                        firstPaymentDateEt.setText(dateString);
                    }
                }, year, month, day);

                // The minimum is the current moment, so days before today cannot be picked.
                dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                dialog.show();
            }
        });


        spinnerPeriodicity = findViewById(R.id.spinner_min_amount);
        // The free-text period field starts hidden and is shown only when an item containing other
        // is chosen.
        peridocityTIL.setVisibility(View.GONE);

        //set listener on the spinner
        spinnerPeriodicity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is read from the spinner rather than from position i; its text is both
                // the periodicity value and, unless it contains other, the period text.
                String selectedRepamentDuration = spinnerPeriodicity.getSelectedItem().toString();
                periodicity = selectedRepamentDuration;
                if (null != selectedRepamentDuration) {
                    // The match ignores case, so Other and OTHER both reveal the input; the field
                    // is cleared so that an earlier label is not sent as the typed period.
                    if (selectedRepamentDuration.toLowerCase().contains("other")) {
                        peridocityET.setText("");//clear text
                        peridocityTIL.setVisibility(View.VISIBLE); //show input layout
                    } else {
                        peridocityTIL.setVisibility(View.GONE); //hide input layout
                        // Copying the label here lets prepareData map words such as Weekly to a
                        // day count.
                        peridocityET.setText(selectedRepamentDuration); //set the duration in the et
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values read here feed the empty-field checks below; submitCycle reads the
                // views again when it builds the request.
                String groupIdbeingViewed = session.getGroupCurrentlyBeingViewed_ID();
                String periodicity_ = periodicity;
                String period_in_days = peridocityET.getText().toString();
                String number_of_members = numberOfMembersET.getText().toString();
                String currency_code = session.getCurrentUserCurrency();
                String target_amount = targetAmountEt.getText().toString();
                // start_date is the displayed text passed through Utils, whereas the request sends
                // dateStringToServer.
                String start_date = Utils.getFormattedDateForServer(firstPaymentDateEt.getText().toString());

                HashMap<String, String> cycleDetails = new HashMap<>();
                cycleDetails.put("group_id", groupIdbeingViewed);
                cycleDetails.put("periodicity", periodicity_);
                cycleDetails.put("period_duration_days", period_in_days);
                cycleDetails.put("number_of_members", number_of_members);
                cycleDetails.put("target_currency_code", currency_code);
                cycleDetails.put("target_amount", target_amount);
                cycleDetails.put("auto_renew", "1");
                cycleDetails.put("start_date", start_date);

                // The checks run in order and return at the first empty field, so each tap shows
                // only one error; the period field is filled from the spinner label unless an
                // other item is chosen and left blank.
                if (period_in_days.length() == 0) {
                    peridocityTIL.setError("Periodicity Required");
                    return;
                }
                if (number_of_members.length() == 0) {
                    numberOfMembersET.setError("Number of members required");
                    return;
                }
                if (target_amount.length() == 0) {
                    targetAmountTIL.setError("Target amount required");
                    return;
                }
                if (start_date.length() == 0) {
                    firstPaymentDateTIL.setError("Start date Required");
                    return;
                }

                // Reached only when all four checked fields are non-empty; the description is not
                // checked.
                submitCycle();

            }
        });
    }

    private void submitCycle() {
        // A local dialog, separate from pDialog, shown until success or error hides it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Creating Cycle...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // POST to the cycles endpoint; prepareData and setHeaders supply the body and the headers,
        // and success or error receives the outcome.
        new ConnectionTask(this, "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {

                HashMap<String, Object> params = new HashMap<>();
                String groupIdbeingViewed = session.getGroupCurrentlyBeingViewed_ID();
                String periodicity_ = periodicity;
                // Lowercased so spinner labels in any case match the switch cases below.
                String period_in_days = peridocityET.getText().toString().toLowerCase();

                // These three words, in any case, are converted; a typed period gives the number of
                // days in it, and anything else is sent as "30".
                switch (period_in_days) {
                    case "weekly":
                        period_in_days = "7";
                        break;
                    case "daily":
                        period_in_days = "1";
                        break;
                    case "monthly":
                        period_in_days = "30";
                        break;
                    default:
                        // A typed "14 days" becomes "14", and text with no digit at all, such as
                        // "fortnight", falls back to "30".
                        String typedDays = period_in_days.replaceAll("\\D", "");
                        period_in_days = typedDays.isEmpty() ? "30" : typedDays;
                        break;
                }
                String number_of_members = numberOfMembersET.getText().toString();
                String currency_code = session.getCurrentUserCurrency();
                String target_amount = targetAmountEt.getText().toString();
                String start_date = firstPaymentDateEt.getText().toString();


                params.put("group_id", groupIdbeingViewed);
                params.put("periodicity", periodicity_);
                params.put("period_duration_days", period_in_days);
                params.put("number_of_members", number_of_members);
                params.put("target_currency_code", currency_code);
                params.put("target_amount", target_amount);
                params.put("auto_renew", "1");
                // The padded date from the picker is sent here, not the displayed text read into
                // start_date above.
                params.put("start_date", dateStringToServer);

                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The access token from SessionManager goes as a bearer token on every request
                // this listener makes.
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                // The progress dialog is hidden first, whether the response reports success or
                // failure.
                progressDialog.hide();
                Log.d("result", "result" + result);

                // The raw result is parsed with Gson into HttpResponse; isSuccessful chooses
                // between the success dialog and Utils.showInformationDialog.
                HttpResponse httpResponse = new GsonBuilder().create().fromJson(result, HttpResponse.class);
                if (httpResponse.isSuccessful()) {
                    //show dialog
                    SweetAlertDialog dialog = new SweetAlertDialog(AddCycleActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Successful")
                            .setConfirmText("View Cycles")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // Confirming the dialog closes the form and returns to the
                                    // previous screen.
                                    AddCycleActivity.this.finish();
                                }
                            })
                            .setContentText(httpResponse.getMessage());
                    dialog.show();

                } else {
                    Utils.showInformationDialog(AddCycleActivity.this, httpResponse.isSuccessful(), httpResponse);
                }
            }

            @Override
            public void error(String errorMessage) {
                // Only the dialog is hidden here; the error message is not shown and the form
                // stays open for another try.
                progressDialog.hide();
            }
        }).execute(AppConfig.GROUPCYLES);
    }

    /**
     * Sends a PATCH for the given project to GROUPPROJECTS followed by its id, with the same
     * header and dialog handling as submitCycle.
     */
    private void updateProject(ProjectModel project) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Updating Cycle Details...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new ConnectionTask(this, "PATCH", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                // The name is taken from the number-of-members field, and the dates are sent as
                // their displayed text; group_id comes from the static groupId set by open.
                String projectName = numberOfMembersET.getText().toString();
                String description = descriptionET.getText().toString();
                String expectedStartDate = firstPaymentDateEt.getText().toString();
                String expectedEndDate = endDateET.getText().toString();

                HashMap<String, Object> projectDetailsMap = new HashMap<>();
                projectDetailsMap.put("group_id", groupId);
                projectDetailsMap.put("name", projectName);
                projectDetailsMap.put("description", description);
                projectDetailsMap.put("expected_start_date", expectedStartDate);
                projectDetailsMap.put("expected_end_date", expectedEndDate);

                return projectDetailsMap;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                progressDialog.hide();
                Log.d("result", "result" + result);

                HttpResponse httpResponse = new GsonBuilder().create().fromJson(result, HttpResponse.class);
                if (httpResponse.isSuccessful()) {
                    //show dialog
                    SweetAlertDialog dialog = new SweetAlertDialog(AddCycleActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Successful")
                            .setConfirmText("View Projects")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // Confirming finishes the activity, as in submitCycle.
                                    AddCycleActivity.this.finish();
                                }
                            })
                            .setContentText(httpResponse.getMessage());
                    dialog.show();

                } else {
                    Utils.showInformationDialog(AddCycleActivity.this, httpResponse.isSuccessful(), httpResponse);
                }
            }

            @Override
            public void error(String errorMessage) {
                progressDialog.hide();
            }
        }).execute(AppConfig.GROUPPROJECTS + project.getId());
    }

}
