/*
 * Shows one group withdrawal request and lets the signed-in member approve or decline it. The
 * caller stores the request in a static field through open(), and onCreate passes it to bind(),
 * which fills the labels, hides the vote buttons when this member may not vote, and attaches the
 * click handlers. Confirming a vote sends a POST through ConnectionTask to the request's approvals
 * or declinations endpoint, under the group held in the session. The reply is parsed with Gson,
 * and a result dialog is shown whose confirm button closes the screen.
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
import com.evdabex.payments.models.RFAs_Withdrawals;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

public class ViewWithdrawalApprovalDetailsActivity extends BaseActivity {
    
    public Button rejectBtn, approveBtn;

    public Button viewUserButton;

    /**
     * Static so that open() can hand the request to the new instance without putting it in the
     * Intent; it must be set before the activity starts, and every later method reads this same
     * object.
     */
    public static RFAs_Withdrawals approval;
    TextView titleTv, descriptionTv, timeTv;
    TextView initiatedByTV, initiatedOnTV, userNameTV, reasonTV, approvalsNumberTV,delinationsNumberTV, statusTV;
    /**
     * Static but rebuilt in each onCreate, so it always belongs to the most recently created
     * instance of this screen.
     */
    static ProgressDialog pDialog;
    Context ctx;
    SessionManager session;

    /**
     * Stores the request before starting the activity. onCreate builds the progress dialog on this
     * screen, which reject() and approve() use.
     */
    public static void open(Context ctx, RFAs_Withdrawals approval){
        // Assigned before startActivity so the value is already in place when onCreate runs.
        ViewWithdrawalApprovalDetailsActivity.approval = approval;
        Intent i = new Intent(ctx, ViewWithdrawalApprovalDetailsActivity.class);
        ctx.startActivity(i);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_approvals);
        ctx = this;
        pDialog = new ProgressDialog(this);
        // When no request was stored, the screen closes before any view is looked up, so bind()
        // never runs on a null request.
        if (approval == null) {
            finish();
            return;
        }
        setupViews();
    }

    
    
    private void setupViews(){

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
     * Each check below only ever sets the vote buttons to GONE and never back to VISIBLE, so they
     * stay shown only when every check passes. The member must not already be in the approvals or
     * declinations lists, must not match the request's user_id or createdBy, the request must not
     * be approved, and the session must not be in view-only mode. The labels and click handlers
     * are set whatever the outcome.
     */
    public void bind(RFAs_Withdrawals approval, Context context) {

        session = AppConfig.session();
        session = AppConfig.session();


        //Check if this user has approved or decliened this request

        for(int i = 0; i < approval.getApprovals().size(); i++){

            // The profile id is numeric and the request lists hold strings, so it is turned into a
            // String before the equals comparison.
            if(approval.getApprovals().get(i).getUser_id().equals(String.valueOf(session.getProfile().getUserId()))){
                rejectBtn.setVisibility(View.GONE);
                approveBtn.setVisibility(View.GONE);
            }
        }

        for(int i = 0; i < approval.getDeclinations().size(); i++){

            if(approval.getDeclinations().get(i).getUser_id().equals(String.valueOf(session.getProfile().getUserId()))){
                rejectBtn.setVisibility(View.GONE);
                approveBtn.setVisibility(View.GONE);
            }
        }

        // A member cannot vote on a request made under their own user_id. The else branch repeats
        // the list checks above, so its result matches them.
        if(approval.getUser_id().equals(String.valueOf(session.getProfile().getUserId()))){
            rejectBtn.setVisibility(View.GONE);
            approveBtn.setVisibility(View.GONE);
        }else{
            if(approval.getIs_approved() ){
                rejectBtn.setVisibility(View.GONE);
                approveBtn.setVisibility(View.GONE);
            }else{
                for (Approval ap: approval.getApprovals() ) {
                    if(ap.getUser_id().equals(String.valueOf(session.getProfile().getUserId()))){
                        rejectBtn.setVisibility(View.GONE);
                        approveBtn.setVisibility(View.GONE);
                    }
                }
                for (Declination de: approval.getDeclinations() ) {
                    if(de.getUser_id().equals(String.valueOf(session.getProfile().getUserId()))){
                        rejectBtn.setVisibility(View.GONE);
                        approveBtn.setVisibility(View.GONE);
                    }
                }

            }
        }

        // Once the request is approved it takes no more votes, whichever branch ran above.
        if(approval.getIs_approved()){
            rejectBtn.setVisibility(View.GONE);
            approveBtn.setVisibility(View.GONE);
        }

        titleTv.setText("WITHDRAWAL REQUEST");

        // Each value is wrapped in a font colour tag, and the whole line is rendered through
        // Html.fromHtml so that only the value is coloured.
        String createdOn = "<font color='#0a427b'>"+ getMostReadableDateFormattedString(approval.getCreatedAt()) +"</font>";
        String amount = "<font color='#4E9453'>"+ Utils.getAmountWithCurrencyAdded(approval.getAmount()) +"</font>";
        String NumberOfApprovals = "<font color='#0a427b'>"+ approval.getNumber_of_approvals() +"</font>";
        String NumberOfDeclines = "<font color='#d4002a'>"+ approval.getNumber_of_declinations() +"</font>";

        // "Approved" needs both the approved flag and at least one approval entry. A request
        // flagged approved whose approvals list is empty still reads "Pending Approval".
        String status = (approval.getIs_approved()  && approval.getApprovals().size() > 0 ) ? "<font color='#4E9453'>Approved</font>" : "<font color='#d4002a'>Pending Approval</font>";
        String member_name = "<font color='#1071c3'>"+ Utils.getCapitalisedString(approval.getUser_name())  +"</font>";
        String description = "<font color='#1071c3'>" + Utils.getCapitalisedString("Withdrawal request by " + approval.getUser_name() + " of " + Utils.getAmountWithCurrencyAdded(approval.getAmount()) ) +"</font>";
       
      
        initiatedOnTV.setText(Html.fromHtml("Initiated On: " + createdOn));
        // The member's name is shown in userNameTV, and the initiated-by line is hidden on this
        // screen.
        initiatedByTV.setVisibility(View.GONE);

        userNameTV.setText(Html.fromHtml("Member Name: " + member_name));
        reasonTV.setText(Html.fromHtml("Amount: " + amount));

        approvalsNumberTV.setText(Html.fromHtml("Number Of Approvals: " + NumberOfApprovals));
        delinationsNumberTV.setText(Html.fromHtml("Number of Declines: " + NumberOfDeclines));

        descriptionTv.setText(Html.fromHtml("Descriptions: " + description));
        statusTV.setText(Html.fromHtml("Status: " + status));

        // Relative age of the request, worked out by DateTimeUtils from the same createdAt value
        // used for the full date above.
        timeTv.setText(DateTimeUtils.ago(approval.getCreatedAt()));
        
        // Tapping the button only opens a confirmation dialog; nothing is sent unless "Yes,
        // Approve" is pressed, and "No" just closes the dialog.
        approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(ctx)
                        .setTitle("Confirm Approval")
                        .setMessage("Are you sure you want to approve this request")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("Yes, Approve", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                approve(approval);
                            }
                        })

                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        })
                        .show();

            }
        });

        // Same confirmation flow as approval, ending in reject() with the request bound in this
        // method.
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(ctx)
                        .setTitle("Confirm Declination")
                        .setMessage("Are you sure you want to decline this request")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("Yes, Decline", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                reject(approval);
                            }
                        })

                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        })
                        .show();

            }
        });

        viewUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer instance is named so that viewUser runs on the activity and not on the
                // anonymous listener.
                ViewWithdrawalApprovalDetailsActivity.this.viewUser(approval);
            }
        });

        // This check uses createdBy, a different field from the user_id checked above, so a member
        // who matches either one cannot vote.
        if(approval.getCreatedBy().equals(String.valueOf(session.getProfile().getUserId())))
        {
            rejectBtn.setVisibility(View.GONE);
            approveBtn.setVisibility(View.GONE);
        }

        // In view-only mode the profile link is hidden as well, leaving a read-only summary.
        if( session.isViewingApprovalStatusOnly() ){
            rejectBtn.setVisibility(View.GONE);
            approveBtn.setVisibility(View.GONE);
            viewUserButton.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the creator's id and name in the session and then opens the shared member profile
     * page with the same id and name. The session must hold a value, since this reads this.session
     * as set by bind().
     */
    private void viewUser(RFAs_Withdrawals delegation){
        this.session.setUserBeingViewed_ID(delegation.getCreatedBy());
        this.session.setUserBeingViewed_NAME(delegation.getUser_name());
        SharedActivity.open(this.ctx, Constants.Page.GROUP_MEMBER_PROFILE, Constants.Action.VIEW_PROFILE, String.valueOf(delegation.getCreatedBy()),  delegation.getUser_name());
    }

    /**
     * Declines the request with the member's vote. A transport error only hides the progress
     * dialog and shows a toast, so the screen stays open with its buttons unchanged and the member
     * can try again. A server reply, success or failure, ends in a dialog that closes the screen.
     */
    private void reject(final RFAs_Withdrawals approval) {

        pDialog.setMessage("Wait, rejecting request...");
        // Not cancelable, so the member cannot dismiss it and tap again while the POST is in
        // flight; only success() or error() hides it.
        pDialog.setCancelable(false);
        pDialog.show();
        new ConnectionTask(ctx, "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();
                // The body carries the request id and "0" for not approved, while the URL also
                // names the request and the declinations path.
                data.put("delegation_id", approval.getId());
                data.put("approved", "0");
                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> header = new HashMap<>();
                header.put("Authorization", "Bearer " + AppConfig.session().getAccessToken() );
                return header;
            }

            @Override
            public void success(String response) throws JSONException {
                Log.d("result", "result" + response);
                pDialog.hide();
                // The raw reply is mapped onto HttpResponseMembers, and its isSuccessful flag
                // picks the branch. Its message is shown in either dialog.
                HttpResponseMembers httpResponseObject = new GsonBuilder().create().fromJson(response, HttpResponseMembers.class);
                if( httpResponseObject.isSuccessful() ){
                    //Request was declined successfully
                    approveBtn.setVisibility(View.GONE);
                    // The buttons are hidden at once, so no second vote can be sent while the
                    // success dialog is open.
                    rejectBtn.setVisibility(View.GONE);
                    new SweetAlertDialog(ViewWithdrawalApprovalDetailsActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Successful!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    ViewWithdrawalApprovalDetailsActivity.this.finish();
                                }
                            })
                            .setContentText(httpResponseObject.getMessage()).show();
                }else{
                    //Declining the request failed
                    new SweetAlertDialog(ViewWithdrawalApprovalDetailsActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Failed!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // The failure dialog also closes the screen on confirm, so the
                                    // member returns to the previous screen and does not retry
                                    // here.
                                    ViewWithdrawalApprovalDetailsActivity.this.finish();
                                }
                            })
                            .setContentText(httpResponseObject.getMessage()).show();

                }
            }

            @Override
            public void error(String response) {
                // Only a connection-level failure comes here; the response text is shown as a
                // short toast.
                pDialog.hide();
                Toast.makeText(ctx, response, Toast.LENGTH_SHORT).show();

            }
        }).execute(AppConfig.SERVER + "withdrawals/" + session.getGroupCurrentlyBeingViewed_ID() +  "/rfas/" + approval.getId() +  "/declinations");
    }

    /**
     * Same flow as reject(), but it posts to the approvals endpoint and the reply's message
     * reports the approval. On a transport error the screen stays open as well.
     */
    private void approve(final RFAs_Withdrawals delegation) {

        pDialog.setMessage("Wait, approving withdrawal...");
        pDialog.setCancelable(false);
        pDialog.show();
        new ConnectionTask(ctx, "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                // No body fields are sent; the request and the kind of vote come only from the URL
                // path.
                HashMap<String, Object> data = new HashMap<>();
                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> header = new HashMap<>();
                // The bearer token is read from the session each time headers are built, not
                // cached in this screen.
                header.put("Authorization", "Bearer " + AppConfig.session().getAccessToken() );
                return header;
            }

            @Override
            public void success(String response) throws JSONException {
                Log.d("result", "result" + response);
                pDialog.hide();
                HttpResponseMembers httpResponseObject = new GsonBuilder().create().fromJson(response, HttpResponseMembers.class);
                if( httpResponseObject.isSuccessful() ){
                    //Request was approved successfully
                    approveBtn.setVisibility(View.GONE);
                    rejectBtn.setVisibility(View.GONE);
                    new SweetAlertDialog(ViewWithdrawalApprovalDetailsActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Successful!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    ViewWithdrawalApprovalDetailsActivity.this.finish();
                                }
                            })
                            .setContentText(httpResponseObject.getMessage()).show();
                }else{
                    //Approving the request failed
                    new SweetAlertDialog(ViewWithdrawalApprovalDetailsActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Failed!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    ViewWithdrawalApprovalDetailsActivity.this.finish();
                                }
                            })
                            .setContentText(httpResponseObject.getMessage()).show();

                }
            }

            @Override
            public void error(String response) {
                pDialog.hide();
                Toast.makeText(ctx, response, Toast.LENGTH_SHORT).show();

            }
        }).execute(AppConfig.SERVER + "withdrawals/" + session.getGroupCurrentlyBeingViewed_ID() + "/rfas/" + delegation.getId() + "/approvals");
    }


    public interface AddOptionListener {
        void finish();
    }

    /**
     * Turns a server timestamp into a long date: the adjusted string is parsed with pattern
     * yyyy-MM-dd HH:mm:ss and formatted as the full month name, a two-digit day and the year. If
     * parsing throws ParseException, the stack trace is printed and the fixed string set on the
     * first line is returned.
     */
    private String getMostReadableDateFormattedString(String dateString){
        String Date = "2017-01-25 18:01:40";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // DateTimeUtils.getAdjustedDate must return text in the same yyyy-MM-dd HH:mm:ss
            // shape, or parse throws and the fallback string is returned.
            Date myDate = sdf.parse(DateTimeUtils.getAdjustedDate(dateString));

            Date = new SimpleDateFormat("MMMM dd, yyyy").format(myDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Date;
    }

}
