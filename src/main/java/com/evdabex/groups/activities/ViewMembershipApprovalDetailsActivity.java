/*
 * Shows one membership request (an RFAs object) and lets the signed-in member approve or decline
 * it. open() hands the request over through a static field and a JSON Intent extra. onCreate
 * resolves it and binds it to the views via setupViews and bind. bind fills HTML-coloured labels
 * and hides the approve and reject buttons whenever the current member may not vote. A confirmed
 * vote POSTs to the group's request endpoint and closes the screen once the server reports
 * success.
 */
package com.evdabex.groups.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.groups.models.Approval;
import com.evdabex.groups.models.Declination;
import com.evdabex.groups.models.RFAs;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.DateTimeUtils;
import com.evdabex.shared.connection.HttpResponseMembers;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

public class ViewMembershipApprovalDetailsActivity extends BaseActivity {

    /**
     * Label views filled by bind; they stay null until setupViews runs findViewById, so bind must
     * not be called earlier.
     */
    TextView titleTv, descriptionTv, timeTv, approvalsNumberTV, delinationsNumberTV, initiatedByTV, initiatedOnTV, reasonTV, statusTV;
    public TextView userNameTV;
    public Button viewUserButton, approveBtn, rejectBtn;


    /**
     * Shared request being displayed; open() sets it before launch, and onCreate rebuilds it from
     * the Intent JSON only when this is still null.
     */
    public static RFAs approval;
    SessionManager session;
    Context ctx;
    /**
     * Static progress dialog, recreated on this activity in every onCreate and shown or hidden by
     * approve and reject around their network calls.
     */
    static ProgressDialog pDialog;

    /**
     * Call this instead of starting the activity directly. It stores the request in a static
     * field and in the Intent, which onCreate reads; onCreate builds the progress dialog on this
     * activity.
     */
    public static void open(Context context, RFAs approval) {
        ViewMembershipApprovalDetailsActivity.approval = approval;
        Intent intent = new Intent(context, ViewMembershipApprovalDetailsActivity.class);
        intent.putExtra("approval", new Gson().toJson(approval));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_approvals);
        ctx = this;
        pDialog = new ProgressDialog(this);
        // Parses the "approval" extra written by open() only when the static field holds nothing,
        // so an already set request takes precedence over the Intent copy.
        if (approval == null) {
            approval = new Gson().fromJson(getIntent().getStringExtra("approval"), RFAs.class);
        }
        setupViews();

    }

    private void setupViews() {
        titleTv = (TextView) findViewById(R.id.titleTv);
        descriptionTv = (TextView) findViewById(R.id.descriptionTv);
        timeTv = (TextView) findViewById(R.id.timeTv);
        initiatedByTV = (TextView) findViewById(R.id.initiatedByTV);
        initiatedOnTV = (TextView) findViewById(R.id.initiatedOnTv);
        userNameTV = (TextView) findViewById(R.id.usernameTV);
        reasonTV = (TextView) findViewById(R.id.reasonTV);
        approvalsNumberTV = (TextView) findViewById(R.id.totalApprovalsTV);
        statusTV = (TextView) findViewById(R.id.statusTV);
        delinationsNumberTV = (TextView) findViewById(R.id.declinationsTV);
        viewUserButton = (Button) findViewById(R.id.view_user);
        rejectBtn = (Button) findViewById(R.id.rejectBtn);
        approveBtn = (Button) findViewById(R.id.approveBtn);

        bind(approval, ctx);
    }


    /**
     * Runs the visibility rules before filling any text, using the current member's numeric id as
     * a string (for example 42 becomes "42") to match the request's string user ids.
     */
    public void bind(final RFAs approval, final Context context) {
        session = AppConfig.session();


        // A member who already has an entry in the approvals list has voted, so both vote buttons
        // are hidden; the declinations loop below applies the same rule.
        for (int i = 0; i < approval.getApprovals().size(); i++) {
            if (approval.getApprovals().get(i).getUser_id().equals(String.valueOf(session.getProfile().getUserId()))) {
                rejectBtn.setVisibility(View.GONE);
                approveBtn.setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < approval.getDeclinations().size(); i++) {
            if (approval.getDeclinations().get(i).getUser_id().equals(String.valueOf(session.getProfile().getUserId()))) {
                rejectBtn.setVisibility(View.GONE);
                approveBtn.setVisibility(View.GONE);
            }
        }

        // Members cannot vote on a request about themselves, nor on one already approved;
        // otherwise the loops repeat the voted-already check for approvals and declinations.
        if (approval.getUser_id().equals(String.valueOf(session.getProfile().getUserId()))) {
            rejectBtn.setVisibility(View.GONE);
            approveBtn.setVisibility(View.GONE);

        } else if (approval.getIs_approved()) {

            rejectBtn.setVisibility(View.GONE);
            approveBtn.setVisibility(View.GONE);

        } else {

            for (Approval a : approval.getApprovals()) {
                if (a.getUser_id().equals(String.valueOf(session.getProfile().getUserId()))) {
                    rejectBtn.setVisibility(View.GONE);
                    approveBtn.setVisibility(View.GONE);
                }

            }
            for (Declination d : approval.getDeclinations()) {
                if (d.getUser_id().equals(String.valueOf(session.getProfile().getUserId()))) {
                    rejectBtn.setVisibility(View.GONE);
                    approveBtn.setVisibility(View.GONE);
                }

            }

        }

        // Each value below is wrapped in a font tag carrying its own colour and rendered with
        // Html.fromHtml, so only the value is coloured while its label prefix keeps the default
        // text colour.
        titleTv.setText(Utils.getCapitalisedString(Utils.getCapitalisedString(approval.getAction())));

        String by = "<font color='#1071c3'>" + Utils.getCapitalisedString(approval.getInitiated_by_name()) + "</font>";
        String on = "<font color='#0a427b'>" + Utils.getFormattedDateGmoneySimplerIncoming(approval.getCreatedAt()) + "</font>";
        String reason = "<font color='#4E9453'>" + Utils.getCapitalisedString(approval.getReason()) + "</font>";
        String approvalsNo = "<font color='#0a427b'>" + approval.getNumber_of_approvals() + "</font>";
        String declinations = "<font color='#d4002a'>" + approval.getNumber_of_declinations() + "</font>";
        // The status comes only from the is_approved flag: true reads "Approved" and anything else
        // reads "Pending Approval", with no separate wording for a declined request.
        String status = approval.getIs_approved() ? "<font color='#4E9453'>Approved</font>" : "<font color='#d4002a'>Pending Approval</font>";
        String user = "<font color='#1071c3'>" + Utils.getCapitalisedString(approval.getUser_name()) + "</font>";
        String descriptiom = "<font color='#1071c3'>" + Utils.getCapitalisedString(approval.getAction() + " request for " + approval.getUser_name() + " by " + approval.getInitiated_by_name()) + "</font>";

        initiatedOnTV.setText(Html.fromHtml("Initiated On: " + on));
        initiatedByTV.setText(Html.fromHtml("Initiated By: " + by));
        userNameTV.setText(Html.fromHtml("Member Name: " + user));
        reasonTV.setText(Html.fromHtml("Reason: " + reason));
        approvalsNumberTV.setText(Html.fromHtml("Number Of Approvals: " + approvalsNo));
        delinationsNumberTV.setText(Html.fromHtml("Number of Declines: " + declinations));
        descriptionTv.setText(Html.fromHtml("Descriptions: " + descriptiom));

        statusTV.setText(Html.fromHtml("Status: " + status));


        // Shows the creation time as relative text, while initiatedOnTV shows the formatted
        // creation date.
        timeTv.setText(DateTimeUtils.ago(approval.getCreatedAt()));

        // The description text is still built and set, but the view is hidden, so it never shows
        // on screen.
        descriptionTv.setVisibility(View.GONE);

        // Each vote button asks for confirmation first; only the positive choice calls approve or
        // reject, and "No" just closes the dialog.
        approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(ctx)
                        .setTitle("Confirm Approval")
                        .setMessage("Are you sure you want to approve this request")

                        .setPositiveButton("Yes, Approve", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                approve(approval);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });

        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(ctx)
                        .setTitle("Confirm Declination")
                        .setMessage("Are you sure you want to decline this request")

                        .setPositiveButton("Yes, Decline", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                reject(approval);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });

        viewUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewUser(approval);
            }
        });


        // A request created by the current member also hides the vote buttons; a null creator
        // skips this check instead of failing on equals.
        if (approval.getCreatedBy() != null && approval.getCreatedBy().equals(String.valueOf(session.getProfile().getUserId()))) {
            rejectBtn.setVisibility(View.GONE);
            approveBtn.setVisibility(View.GONE);
        }

        // In status-only mode the profile button is hidden as well, which overrides every earlier
        // visibility decision, since this check runs last.
        if (session.isViewingApprovalStatusOnly()) {
            rejectBtn.setVisibility(View.GONE);
            approveBtn.setVisibility(View.GONE);
            viewUserButton.setVisibility(View.GONE);
        }

    }

    /**
     * Saves the requested member's id and name in the session before opening the shared profile
     * page, which is also given the same id and name directly.
     */
    private void viewUser(RFAs request) {
        session.setUserBeingViewed_ID(request.getUser_id());
        session.setUserBeingViewed_NAME(request.getUser_name());
        SharedActivity.open(ctx, Constants.Page.GROUP_MEMBER_PROFILE, Constants.Action.VIEW_PROFILE, String.valueOf(request.getUser_id()), request.getUser_name());

    }

    /**
     * Sends an empty-body POST with the session's bearer token to the declinations path of this
     * request within the group currently held in the session.
     */
    private void reject(final RFAs as) {
        pDialog.setMessage("Wait, rejecting...");
        pDialog.setCancelable(false);
        pDialog.show();

        // For group id "7" and request id 15 this builds AppConfig.GROUPS +
        // "7/rfas/15/declinations".
        String url = AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/rfas/" + as.getId() + "/declinations";
        new ConnectionTask(ctx, "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> map = new HashMap<>();
                return map;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return map;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);

                // The progress dialog is hidden before parsing, so it closes even when the server
                // reports failure; in that case no message is shown at all.
                pDialog.hide();

                Gson gson = new GsonBuilder().create();
                HttpResponseMembers postResponse = gson.fromJson(result, HttpResponseMembers.class);

                // On success both vote buttons are hidden so a second vote cannot be sent while
                // the success dialog is open, and confirming that dialog finishes the activity.
                if (postResponse.isSuccessful()) {
                    approveBtn.setVisibility(View.GONE);
                    rejectBtn.setVisibility(View.GONE);
                    new SweetAlertDialog(ViewMembershipApprovalDetailsActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Successful!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    finish();
                                }
                            })
                            .setContentText(postResponse.getMessage())
                            .show();

                }

            }

            // Connection failures close the progress dialog and show the listener's message as a
            // short toast, leaving the buttons in place so the member can try again.
            @Override
            public void error(String message) {
                pDialog.hide();
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        }).execute(url);
    }

    /**
     * Same flow as reject, but it POSTs to the approvals path; with group "7" and request 15 that
     * is AppConfig.GROUPS + "7/rfas/15/approvals".
     */
    private void approve(final RFAs as) {
        pDialog.setMessage("Wait, approving...");
        pDialog.setCancelable(false);
        pDialog.show();

        String url = AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/rfas/" + as.getId() + "/approvals";
        new ConnectionTask(ctx, "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> map = new HashMap<>();
                return map;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return map;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);

                pDialog.hide();

                Gson gson = new GsonBuilder().create();
                HttpResponseMembers postResponse = gson.fromJson(result, HttpResponseMembers.class);

                // Only a successful response hides the buttons and offers to close the screen;
                // otherwise the activity stays open with the vote buttons still showing.
                if (postResponse.isSuccessful()) {
                    approveBtn.setVisibility(View.GONE);
                    rejectBtn.setVisibility(View.GONE);
                    new SweetAlertDialog(ViewMembershipApprovalDetailsActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Successful!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    finish();
                                }
                            })
                            .setContentText(postResponse.getMessage())
                            .show();

                }

            }

            @Override
            public void error(String message) {
                pDialog.hide();
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        }).execute(url);
    }

    /**
     * Callback type with a single finish() method, nested in this activity.
     */
    public interface AddOptionListener {
        void finish();
    }

    /**
     * Converts a server timestamp, after DateTimeUtils.getAdjustedDate, from the "yyyy-MM-dd
     * HH:mm:ss" pattern into the "MMMM dd, yyyy" pattern, such as a full month name followed by
     * the day and year.
     */
    private String getMostReadableDateFormattedString(String dateString) {
        String formattedDateTimeString = "2017-01-25 18:01:40";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat format2 = new SimpleDateFormat("MMMM dd, yyyy");
            Date newDate2 = sdf.parse(DateTimeUtils.getAdjustedDate(dateString));
            formattedDateTimeString = format2.format(newDate2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDateTimeString;
    }


}
