/*
 * Shows one loan application awaiting approval and lets the current user approve or decline it.
 * The application arrives through the static approval field that open sets. bind fills the labels
 * as coloured HTML and decides whether the approve and decline buttons show. Each button leads to
 * askForReason, which collects a required reason and then a confirmation before submit posts it. A
 * successful post hides the buttons and closes the screen once its alert is confirmed; a refusal
 * or error leaves the screen open.
 */
package com.evdabex.groups.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.groups.models.Approval;
import com.evdabex.groups.models.LoanApproval;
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
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Details of one member's loan application awaiting the group's approval, opened from a row of
 * LoansApprovalsAdapter. An official can approve or decline it with a reason, as from the list.
 */
public class ViewLoanApprovalDetailsActivity extends BaseActivity {

    /**
     * initiatedByTV and delinationsNumberTV are always hidden by bind.
     */
    TextView titleTv, descriptionTv, timeTv, approvalsNumberTV, delinationsNumberTV, initiatedByTV, initiatedOnTV, reasonTV, statusTV;
    public TextView userNameTV;
    public Button viewUserButton, approveBtn, rejectBtn;

    public static LoanApproval approval;
    SessionManager session;
    Context ctx;
    ProgressDialog pDialog;

    /**
     * Call this instead of starting the activity directly: the application is handed over in a
     * static field that onCreate reads.
     */
    public static void open(Context context, LoanApproval approval) {
        ViewLoanApprovalDetailsActivity.approval = approval;
        context.startActivity(new Intent(context, ViewLoanApprovalDetailsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_approvals);
        ctx = this;
        session = AppConfig.session();
        // The progress dialog is not cancelable, so it covers the screen until the POST answers.
        // It is created before setupViews so it exists by the time a button can be clicked.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        setTitle("Loan Application");
        setupViews();
    }

    private void setupViews() {
        titleTv = findViewById(R.id.titleTv);
        descriptionTv = findViewById(R.id.descriptionTv);
        timeTv = findViewById(R.id.timeTv);
        initiatedByTV = findViewById(R.id.initiatedByTV);
        initiatedOnTV = findViewById(R.id.initiatedOnTv);
        userNameTV = findViewById(R.id.usernameTV);
        reasonTV = findViewById(R.id.reasonTV);
        approvalsNumberTV = findViewById(R.id.totalApprovalsTV);
        statusTV = findViewById(R.id.statusTV);
        delinationsNumberTV = findViewById(R.id.declinationsTV);
        viewUserButton = findViewById(R.id.view_user);
        rejectBtn = findViewById(R.id.rejectBtn);
        approveBtn = findViewById(R.id.approveBtn);

        // The views are looked up first, but with no application handed over there is nothing to
        // bind, so the screen closes.
        if (approval == null) {
            finish();
            return;
        }
        bind(approval);
    }

    private void bind(final LoanApproval approval) {
        // The user id as text, matched against the applicant and against each entry in the votes
        // list below.
        String me = String.valueOf(session.getProfile().getUserId());
        // A missing votes list counts as 0 approvals.
        int approvals = approval.getLoanApprovals() == null ? 0 : approval.getLoanApprovals().size();

        titleTv.setText("LOAN APPLICATION");
        // Each value is wrapped in its own font tag and rendered by Html.fromHtml, so only the
        // value is coloured, not its label.
        String product = "<font color='#1071c3'>" + Utils.getCapitalisedString(approval.getLoanProductName()) + "</font>";
        String amount = "<font color='#4E9453'>" + approval.getAmountCanonical() + "</font>";
        String on = "<font color='#0a427b'>" + Utils.getFormattedDateGmoneySimplerIncoming(approval.getCreatedAt()) + "</font>";
        String user = "<font color='#1071c3'>" + Utils.getCapitalisedString(approval.getGroupMemberName()) + "</font>";
        String approvalsNo = "<font color='#0a427b'>" + approvals + "</font>";
        String status = "<font color='#d4002a'>" + Utils.getCapitalisedString(approval.getApprovalStatus()) + "</font>";

        descriptionTv.setText(Html.fromHtml("Loan Product: " + product));
        reasonTV.setText(Html.fromHtml("Amount: " + amount));
        initiatedOnTV.setText(Html.fromHtml("Applied On: " + on));
        userNameTV.setText(Html.fromHtml("Member Name: " + user));
        approvalsNumberTV.setText(Html.fromHtml("Number Of Approvals: " + approvalsNo));
        statusTV.setText(Html.fromHtml("Status: " + status));
        // Relative time of the application, shown beside the absolute date in initiatedOnTV.
        timeTv.setText(DateTimeUtils.ago(approval.getCreatedAt()));
        // The applicant is the member named above, and a loan application lists no declinations.
        initiatedByTV.setVisibility(View.GONE);
        delinationsNumberTV.setVisibility(View.GONE);

        approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askForReason("approve");
            }
        });
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askForReason("decline");
            }
        });
        viewUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session's viewed-user fields are set before the profile page opens, in
                // addition to the id and name passed to it.
                session.setUserBeingViewed_ID(approval.getCreatedBy());
                session.setUserBeingViewed_NAME(approval.getGroupMemberName());
                SharedActivity.open(ctx, Constants.Page.GROUP_MEMBER_PROFILE, Constants.Action.VIEW_PROFILE,
                        String.valueOf(approval.getCreatedBy()), approval.getGroupMemberName());
            }
        });

        // The same rules as the list: no vote on one's own application, on an approved one, or a
        // second time; view-only mode hides all three buttons.
        boolean canAct = !me.equals(approval.getCreatedBy())
                && (approval.getApprovalStatus() == null || !approval.getApprovalStatus().toLowerCase().contains("approved"));
        // Any entry in the list whose user_id equals the current user's id turns the buttons off.
        if (approval.getLoanApprovals() != null) {
            for (Approval a : approval.getLoanApprovals()) {
                if (me.equals(a.getUser_id())) {
                    canAct = false;
                }
            }
        }
        // These checks only ever hide buttons, so when the user may act, the layout's own
        // visibility applies.
        if (!canAct) {
            approveBtn.setVisibility(View.GONE);
            rejectBtn.setVisibility(View.GONE);
        }
        if (session.isViewingApprovalStatusOnly()) {
            approveBtn.setVisibility(View.GONE);
            rejectBtn.setVisibility(View.GONE);
            viewUserButton.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the reason that goes with the decision, then for a confirmation.
     */
    private void askForReason(final String action) {
        // A plain Dialog with a custom layout that holds the reason field and its two buttons.
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(ctx, R.layout.dialog_layout_edittext, null);
        dialog.setContentView(view);

        TextView title = view.findViewById(R.id.titleTv);
        title.setText("Enter Reason:");
        final EditText editText = view.findViewById(R.id.reasonET);
        Button positiveBtn = view.findViewById(R.id.positiveBtn);
        Button negativeBtn = view.findViewById(R.id.negativeBtn);
        // Anything other than "approve" is labelled as a decline.
        positiveBtn.setText(action.equals("approve") ? "Approve" : "Decline");
        negativeBtn.setText("Cancel");

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String reason = editText.getText().toString();
                // An empty reason keeps the dialog open with an error on the field. A reason made
                // only of spaces is not empty and passes.
                if (reason.isEmpty()) {
                    editText.setError("Please enter reason");
                    return;
                }
                // The reason dialog closes before the confirmation opens. Choosing No there drops
                // the reason, and nothing is sent.
                dialog.dismiss();
                boolean approving = action.equals("approve");
                new AlertDialog.Builder(ctx)
                        .setTitle(approving ? "Confirm Approval" : "Confirm Rejection")
                        .setMessage(approving ? "Are you sure you want to approve this loan request?" : "Are you sure you want to reject this loan request")
                        .setPositiveButton(approving ? "Yes, Approve" : "Yes, Reject", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int which) {
                                // submit uses the action both for the progress text and as the
                                // last segment of the URL.
                                submit(action, reason);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int which) {
                            }
                        }).show();
            }
        });
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts {reason} to GROUPLOANAPPLICATIONS + id + "/approve" or "/decline"; on success the
     * screen closes after the confirmation alert.
     */
    private void submit(String action, final String reason) {
        pDialog.setMessage(action.equals("approve") ? "Wait, approving..." : "Wait, rejecting...");
        pDialog.show();
        new ConnectionTask(ctx, "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> map = new HashMap<>();
                // The reason is the only field in the body.
                map.put("reason", reason);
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
                HttpResponseMembers response = new GsonBuilder().create().fromJson(result, HttpResponseMembers.class);
                // The buttons are hidden at once on success, so no second vote can be sent while
                // the alert is up.
                if (response.isSuccessful()) {
                    approveBtn.setVisibility(View.GONE);
                    rejectBtn.setVisibility(View.GONE);
                    new SweetAlertDialog(ViewLoanApprovalDetailsActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Successful!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // The screen closes only from the alert's confirm button, not
                                    // as soon as the request succeeds.
                                    finish();
                                }
                            })
                            .setContentText(response.getMessage())
                            .show();
                } else {
                    // On a refusal the buttons stay visible, so the user can try again.
                    Utils.showInformationDialog(ctx, false, response.getMessage());
                }
            }

            @Override
            public void error(String message) {
                // A connection error only shows a toast; the screen and its buttons stay as they
                // were.
                pDialog.hide();
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        }).execute(AppConfig.GROUPLOANAPPLICATIONS + approval.getId() + "/" + action);
    }
}
