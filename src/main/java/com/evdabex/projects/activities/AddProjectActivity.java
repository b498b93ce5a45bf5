/*
 * Shows a form for a group project's name, description and start and end dates, and sends it to
 * the server to create or update the project. The static open methods set groupId, projectIncoming
 * and isEditingProject before starting the screen, and onCreate reads them to pick the title, the
 * button text and any prefilled values. The date fields only open a picker, which writes both the
 * shown text and the yyyy-MM-dd value kept for the server. On submit the fields are checked in
 * order, then submitProject sends them with the session's bearer token and shows the reply in a
 * dialog.
 */
package com.evdabex.projects.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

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

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Form for a group project: open(Context, String) creates a project in that group (POST to the
 * projects endpoint), open(Context, ProjectModel) edits an existing one (PATCH to the projects
 * endpoint plus its id).
 */
public class AddProjectActivity extends BaseActivity {

    /**
     * Taken from AppConfig in setupViews; submitProject reads its access token for the request
     * header.
     */
    SessionManager session;
    private ActionBar actionBar;

    EditText nameET, descriptionET, startDateET, endDateET;
    TextInputLayout nameTIL, descriptionTIL, startDateTIL, endDateTIL;
    Button submitButton;

    /**
     * The dates as the server takes them (yyyy-MM-dd); the fields show the formatted form.
     */
    String startDateToServer = "", endDateToServer = "";

    /**
     * Static, written by the open methods before the screen starts.
     */
    static String groupId;
    /**
     * Null when creating; when editing, the project whose values prefill the form and whose id
     * ends the update URL.
     */
    public static ProjectModel projectIncoming;
    /**
     * Read in setupViews for the title and button text, and in submitProject, together with a
     * non-null projectIncoming, to choose PATCH or POST.
     */
    public static Boolean isEditingProject = false;

    /**
     * Clears the editing state, so a screen opened earlier for editing does not leave its project
     * behind.
     */
    public static void open(Context context, String hostGroupId) {
        groupId = hostGroupId;
        isEditingProject = false;
        projectIncoming = null;
        context.startActivity(new Intent(context, AddProjectActivity.class));
    }

    /**
     * Leaves groupId as it was, because the update request never sends a group id.
     */
    public static void open(Context context, ProjectModel project) {
        projectIncoming = project;
        isEditingProject = true;
        context.startActivity(new Intent(context, AddProjectActivity.class));
    }

    /**
     * Only builds the views; all of the form's behaviour is wired in setupViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project);
        setupViews();
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(isEditingProject ? "Edit Project" : "Create Project");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        session = AppConfig.session();

        nameET = findViewById(R.id.nameET);
        descriptionET = findViewById(R.id.descriptionET);
        startDateET = findViewById(R.id.startDateET);
        endDateET = findViewById(R.id.endDateET);
        nameTIL = findViewById(R.id.nameTIL);
        descriptionTIL = findViewById(R.id.descriptionTIL);
        startDateTIL = findViewById(R.id.startDateTIL);
        endDateTIL = findViewById(R.id.endDateTIL);
        submitButton = findViewById(R.id.nextBtn);
        submitButton.setText(isEditingProject ? "Update" : "Submit");

        // Not focusable, so a tap opens the date picker instead of the keyboard.
        startDateET.setFocusable(false);
        endDateET.setFocusable(false);
        // Each field passes its own flag, so the picker knows which server value to write.
        startDateET.setOnClickListener(v -> pickDate(startDateET, true));
        endDateET.setOnClickListener(v -> pickDate(endDateET, false));

        // Prefilling also sets the server values, so an unchanged edit passes the date checks
        // without picking again; a null date leaves its value empty, and that field must then be
        // picked.
        if (isEditingProject && projectIncoming != null) {
            nameET.setText(projectIncoming.getName());
            descriptionET.setText(projectIncoming.getDescription());
            if (projectIncoming.getExpected_start_date() != null) {
                startDateToServer = projectIncoming.getExpected_start_date();
                startDateET.setText(Utils.getFormattedDateGmoneySimplerIncoming(startDateToServer));
            }
            if (projectIncoming.getExpected_end_date() != null) {
                endDateToServer = projectIncoming.getExpected_end_date();
                endDateET.setText(Utils.getFormattedDateGmoneySimplerIncoming(endDateToServer));
            }
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every error first means only the field that fails this time shows a
                // message.
                nameTIL.setError(null);
                descriptionTIL.setError(null);
                startDateTIL.setError(null);
                endDateTIL.setError(null);
                // Checks run in order and stop at the first empty field.
                if (nameET.getText().toString().trim().length() == 0) {
                    nameTIL.setError("Project name required");
                    return;
                }
                if (descriptionET.getText().toString().trim().length() == 0) {
                    descriptionTIL.setError("Description required");
                    return;
                }
                // The dates are checked through their server values, which only the picker or the
                // prefill sets, not through the text shown.
                if (startDateToServer.length() == 0) {
                    startDateTIL.setError("Start date required");
                    return;
                }
                if (endDateToServer.length() == 0) {
                    endDateTIL.setError("End date required");
                    return;
                }
                // Only reached when all four fields hold a value.
                submitProject();
            }
        });
    }

    /**
     * Shows a date picker limited to today or later, and keeps the picked day as yyyy-MM-dd.
     */
    private void pickDate(final EditText field, final boolean isStartDate) {
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based.
                String dateString = String.format("%04d-%02d-%02d", year, month + 1, day);
                // Month index 0 with day 5 becomes -01-05 at the end of the string.
                if (isStartDate) {
                    startDateToServer = dateString;
                } else {
                    endDateToServer = dateString;
                }
                field.setText(Utils.getFormattedDateGmoneySimplerIncoming(dateString));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Days before today can't be picked, so both dates are today or later.
        dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
        dialog.show();
    }

    /**
     * Shows a blocking progress dialog, sends the form and shows the reply; both the success and
     * the error callbacks dismiss the progress dialog.
     */
    private void submitProject() {
        // Worked out once and captured by the listener, so the method, the body and the URL always
        // agree; an edit with no project falls back to a create.
        final boolean editing = isEditingProject && projectIncoming != null;
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(editing ? "Updating Project Details..." : "Creating Project...");
        // Not cancelable, so the user can't touch the form until a callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        new ConnectionTask(this, editing ? "PATCH" : "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                // A new project names its group; an update is identified by the project id in the
                // URL instead.
                if (!editing) {
                    params.put("group_id", groupId);
                }
                params.put("name", nameET.getText().toString().trim());
                params.put("description", descriptionET.getText().toString().trim());
                params.put("expected_start_date", startDateToServer);
                params.put("expected_end_date", endDateToServer);
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The session's access token, sent as a bearer token on both create and update.
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                progressDialog.dismiss();
                Log.d("result", "result" + result);
                // The body is read as a plain HttpResponse; only its success flag and message are
                // used here.
                HttpResponse httpResponse = new GsonBuilder().create().fromJson(result, HttpResponse.class);
                // On success the dialog shows the server's message, and its button closes this
                // screen, returning to the screen that opened it.
                if (httpResponse.isSuccessful()) {
                    new SweetAlertDialog(AddProjectActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Successful")
                            .setConfirmText("View Projects")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    AddProjectActivity.this.finish();
                                }
                            })
                            .setContentText(httpResponse.getMessage())
                            .show();
                } else {
                    // A failed reply is handed whole to the shared information dialog, and the
                    // form stays open with its values.
                    Utils.showInformationDialog(AddProjectActivity.this, httpResponse.isSuccessful(), httpResponse);
                }
            }

            @Override
            public void error(String errorMessage) {
                // A connection error shows a fixed text, and the form keeps its values for another
                // submit.
                progressDialog.dismiss();
                Utils.showInformationDialog(AddProjectActivity.this, false, "Error encountered");
            }
        }).execute(editing ? AppConfig.GROUPPROJECTS + projectIncoming.getId() : AppConfig.GROUPPROJECTS);
    }

    /**
     * The toolbar's up arrow closes the form without sending it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
