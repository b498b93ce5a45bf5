/*
 * Shows membership requests (RFAs) as rows with approve, reject and view-user buttons, and sends
 * the chosen decision to the server. onCreateViewHolder captures the parent's context and builds
 * the progress dialog and session that later binds and requests use, so binding depends on a
 * holder having been created first. onBindViewHolder wires each button: approve and reject first
 * ask for confirmation, then POST an empty body with a bearer token to the group's rfas endpoint
 * for that request. On a successful response the row's two action buttons are hidden and a result
 * dialog is shown. After wiring, four checks hide the action buttons whenever the signed-in user
 * may not act on the row.
 */
package com.evdabex.groups.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.activities.ViewMembershipApprovalDetailsActivity;
import com.evdabex.groups.models.RFAs;
import com.evdabex.groups.viewholders.MembershipApprovalViewHolder;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseMembers;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MembershipApprovalsAdapter extends RecyclerView.Adapter<MembershipApprovalViewHolder> {

    /**
     * Held by reference, not copied: binding and getItemCount read the caller's list directly, so
     * the caller's changes appear once the adapter is notified.
     */
    List<RFAs> membershipApprovals;
    /**
     * Taken from the RecyclerView's parent in onCreateViewHolder and used for the confirmation
     * dialogs, the session, the result dialogs and opening the details screen.
     */
    Context ctx;

    //alert dialog
    ProgressDialog pDialog;

    //current session
    SessionManager session;

    /**
     * Callback type that callers register through setListener.
     */
    public interface OnReloadListener {
        void onReload();
    }

    OnReloadListener listener;

    public MembershipApprovalsAdapter(List<RFAs> membershipApprovals) {
        this.membershipApprovals = membershipApprovals;
    }

    @NonNull
    @Override
    public MembershipApprovalViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Reassigned on every holder creation; all holders come from the same parent, so the value
        // stays the same context.
        ctx = viewGroup.getContext();

        //prepare the alert  dialog
        pDialog = new ProgressDialog(ctx);

        //prepare the current session
        session = new SessionManager(ctx);

        //get the layout from xml layout file
        View v = LayoutInflater.from(ctx).inflate(R.layout.item_layout_approval_membership_two, viewGroup, false);

        //return the view holder for the new layout
        return new MembershipApprovalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MembershipApprovalViewHolder membershipApprovalViewHolder, int i) {

        //take one member
        RFAs approval = membershipApprovals.get(i);

        // bind fills the row first; the visibility checks further down run after it and can only
        // hide the approve and reject buttons.
        membershipApprovalViewHolder.bind(approval, ctx);

        //check if user click approve button
        membershipApprovalViewHolder.approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Approval runs only from the positive button; "No" just closes the dialog, so
                // nothing is sent.
                new AlertDialog.Builder(ctx)
                        .setTitle("Confirm Approval")
                        .setMessage("Are you sure you want to approve this request")

                        //if, they say ok
                        .setPositiveButton("Yes, Approve", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                //do the approval
                                approve(approval, membershipApprovalViewHolder);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        });

        //check if user click reject button
        membershipApprovalViewHolder.rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same confirmation pattern as approve: reject is called only when the user picks
                // "Yes, Decline".
                new AlertDialog.Builder(ctx)
                        .setTitle("Confirm Declination")
                        .setMessage("Are you sure you want to decline this request")

                        //if, they say ok
                        .setPositiveButton("Yes, Decline", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                //do the declination
                                reject(approval, membershipApprovalViewHolder);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        });

        membershipApprovalViewHolder.viewUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the whole request object to the details screen rather than just its id.
                ViewMembershipApprovalDetailsActivity.open(
                        ctx,
                        approval
                );
            }
        });


        //if current member selected is same as current user, hide button, cause he can't do that himself
        hideButtonsIfCurrentUserIsTheOneTheRequestActionIsOn(membershipApprovalViewHolder, approval);

        //hide buttons if current user is the creator of the approval,
        // or if the request is already approved
        hideButtonsIfCurrentUserIsCreatorOrRequestIsApproved(membershipApprovalViewHolder, approval);

        //hide n buttons if this is just viewing only
        hideButtonsIfThisIsaViewingOnly(membershipApprovalViewHolder);

        // The four checks are independent and each only sets GONE, so their order does not matter:
        // the buttons end up hidden if any one condition holds.
        hideButtonsIfCurrentUserHasActed(membershipApprovalViewHolder, approval);
    }

    private void hideButtonsIfCurrentUserIsTheOneTheRequestActionIsOn(MembershipApprovalViewHolder membershipApprovalViewHolder, RFAs approval) {
        // Compares the request's user_id string with the session user's id turned into a String,
        // so id 42 matches "42" but not "042"; user_id must be non-null here or equals throws.
        if (approval.getUser_id().equals(String.valueOf(session.getProfile().getUserId()))) {

            //hide buttons
            membershipApprovalViewHolder.rejectBtn.setVisibility(View.GONE);
            membershipApprovalViewHolder.approveBtn.setVisibility(View.GONE);
        }
    }

    private void hideButtonsIfCurrentUserIsCreatorOrRequestIsApproved(@NonNull MembershipApprovalViewHolder membershipApprovalViewHolder, RFAs approval) {

        //hide buttons if current user is creator
        if (approval.getCreatedBy() != null && approval.getCreatedBy().equals(String.valueOf(session.getProfile().getUserId()))) {
            membershipApprovalViewHolder.rejectBtn.setVisibility(View.GONE);
            membershipApprovalViewHolder.approveBtn.setVisibility(View.GONE);
        }

        //hide buttons if the request is already approved
        if (approval.getIs_approved()) {
            membershipApprovalViewHolder.rejectBtn.setVisibility(View.GONE);
            membershipApprovalViewHolder.approveBtn.setVisibility(View.GONE);
        }
    }

    private void hideButtonsIfThisIsaViewingOnly(@NonNull MembershipApprovalViewHolder membershipApprovalViewHolder) {
        // Session flag for a read-only view of approval status; when set, every row loses both
        // action buttons.
        if (session.isViewingApprovalStatusOnly()) {
            membershipApprovalViewHolder.rejectBtn.setVisibility(View.GONE);
            membershipApprovalViewHolder.approveBtn.setVisibility(View.GONE);
        }
    }

    private void hideButtonsIfCurrentUserHasActed(@NonNull MembershipApprovalViewHolder membershipApprovalViewHolder, RFAs approval) {
        // Scans everyone who has already approved; any entry whose user_id equals the current
        // user's id hides the buttons, so a user cannot approve twice. An empty list skips the
        // loop, and further matches just hide again.
        for (int d = 0; d < approval.getApprovals().size(); d++) {
            if (approval.getApprovals().get(d).getUser_id().equals(String.valueOf(session.getProfile().getUserId())))
            {
                //hide buttons
                membershipApprovalViewHolder.rejectBtn.setVisibility(View.GONE);
                membershipApprovalViewHolder.approveBtn.setVisibility(View.GONE);
            }
        }
        //also hide buttons if the user has already declined
        for (int d = 0; d < approval.getDeclinations().size(); d++) {
            // Same rule for declinations: a user who has already declined cannot act again on this
            // request.
            if (approval.getDeclinations().get(d).getUser_id().equals(String.valueOf(session.getProfile().getUserId())))
            {
                //hide buttons
                membershipApprovalViewHolder.rejectBtn.setVisibility(View.GONE);
                membershipApprovalViewHolder.approveBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a blocking progress dialog, then POSTs to AppConfig.GROUPS + current group id +
     * "/rfas/" + request id + "/declinations"; for group 7 and request 15 the path ends
     * "7/rfas/15/declinations". The holder passed in is the one bound at click time, so the result
     * updates that row.
     */
    private void reject(RFAs approval, MembershipApprovalViewHolder membershipApprovalViewHolder) {

        //prepare alert dialog
        pDialog.setMessage("Wait, rejecting...");
        // Not cancelable, so back or an outside tap cannot dismiss the spinner while the request
        // is still running.
        pDialog.setCancelable(false);
        pDialog.show();

        //create the asynctask to run in background

        ConnectionTask approveMemberTask = new ConnectionTask(ctx, "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {

                //this holds ur data
                HashMap<String, Object> postDataParams = new HashMap<>();

                // Empty body: the action and the target request are carried entirely by the URL.
                return postDataParams;
            }

            // The token is read from AppConfig.session() when the task builds the request, so it
            // is the token current at send time, not at bind time.
            @Override
            public HashMap<String, String> setHeaders() {

                //prepare request headers
                HashMap<String, String> headers = new HashMap<>();

                //for server authentication
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());

                return headers;
            }

            @Override
            public void success(String output) throws JSONException {

                Log.d("result", "result" + output);

                // Hidden before parsing, so the spinner is already gone even if parsing the body
                // throws.
                pDialog.hide();

                //delive it as json to the httpresponse in android
                HttpResponseMembers httpResponse = new GsonBuilder().create().fromJson(output, HttpResponseMembers.class);

                // The parsed isSuccessful flag decides both whether the buttons are hidden and the
                // result dialog's success state; on failure the buttons stay so the user can try
                // again.
                if (httpResponse.isSuccessful()) {

                    //hide the buttons
                    membershipApprovalViewHolder.approveBtn.setVisibility(View.GONE);
                    membershipApprovalViewHolder.rejectBtn.setVisibility(View.GONE);
                }

                //show result dialog
                Utils.showInformationDialog(
                        ctx,
                        httpResponse.isSuccessful(),
                        httpResponse.getMessage()
                );

            }

            @Override
            public void error(String error) {
                // Transport-level failure: the spinner is removed and the error text is shown as a
                // failure, leaving the buttons visible.
                pDialog.hide();

                //show error dialog
                Utils.showInformationDialog(
                        ctx,
                        false,
                        error
                );
            }
        });

        //finally, execute the background task
        approveMemberTask.execute(AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/rfas/" + approval.getId() + "/declinations");
    }

    /**
     * Same flow as reject with a different message and the "/approvals" path, so a change to the
     * request handling usually has to be made in both methods.
     */
    private void approve(RFAs approval, MembershipApprovalViewHolder membershipApprovalViewHolder) {

        //prepare alert dialog
        pDialog.setMessage("Wait, approving...");
        // Not cancelable for the same reason as in reject.
        pDialog.setCancelable(false);
        pDialog.show();

        //create the asynctask to run in background

        ConnectionTask approveMemberTask = new ConnectionTask(ctx, "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {

                //this holds ur data
                HashMap<String, Object> postDataParams = new HashMap<>();

                return postDataParams;
            }

            @Override
            public HashMap<String, String> setHeaders() {

                //prepare request headers
                HashMap<String, String> headers = new HashMap<>();

                //for server authentication
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());

                return headers;
            }

            @Override
            public void success(String output) throws JSONException {

                Log.d("result", "result" + output);

                pDialog.hide();

                //delive it as json to the httpresponse in android
                HttpResponseMembers httpResponse = new GsonBuilder().create().fromJson(output, HttpResponseMembers.class);

                // Same rule as reject: buttons are hidden only when the server reports success.
                if (httpResponse.isSuccessful()) {

                    //hide the buttons
                    membershipApprovalViewHolder.approveBtn.setVisibility(View.GONE);
                    membershipApprovalViewHolder.rejectBtn.setVisibility(View.GONE);
                }

                //show result dialog
                Utils.showInformationDialog(
                        ctx,
                        httpResponse.isSuccessful(),
                        httpResponse.getMessage()
                );

            }

            @Override
            public void error(String error) {
                pDialog.hide();

                //show error dialog
                Utils.showInformationDialog(
                        ctx,
                        false,
                        error
                );
            }
        });

        //finally, execute the background task
        approveMemberTask.execute(AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/rfas/" + approval.getId() + "/approvals");
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return membershipApprovals.size();
    }

    /**
     * Replaces any previously set listener.
     */
    public void setListener(OnReloadListener listener) {
        this.listener = listener;
    }
}
