/*
 * Binds a request row, decides whether the current user may act on it, and posts the decision to
 * the server. bind fills the texts, shows approver and decliner names only on the request's page,
 * and installs click listeners that capture the bound item. confirm asks for a yes, and
 * submitAction sends the POST and updates the buttons from the response. The context, session and
 * progress dialog fields are reset on every bind and later read by the dialog and network
 * callbacks, so those callbacks use whatever the latest bind stored.
 */
package com.evdabex.groups.viewholders;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.Reschedule_Approvals;
import com.evdabex.groups.models.Reschedule_Declinations;
import com.evdabex.groups.models.RevenueDistributionRequest;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Binds one revenue distribution request or reschedule request in one of two modes, like the
 * settings-change approvals: the summary row of the main list (isMainList true; a tap opens the
 * request's own page) or the request's page, where an official approves or declines it.
 * Subclasses supply only what differs between the kinds: the title, the detail line, the page
 * opened, the approve/decline URL base and the wording of the confirmation.
 */
public abstract class RevenueDistributionRequestHolder<T extends RevenueDistributionRequest> extends RecyclerView.ViewHolder {
    /**
     * Set on each bind; confirm and submitAction use it for their dialogs and for the connection.
     */
    public Context mContext;
    /**
     * Read again on each bind, so the role and user id checks reflect the current session.
     */
    public SessionManager session;
    public TextView titleTv, amountTv, reasonTv, initiatedBy, initiationDate, statusTV, numberOfApprovers,
            numberOfDecliners, declinersListTV, approversListTV;
    public Button approveButton, rejectButton;
    View statement_general_layout;
    ProgressDialog pDialog;
    /**
     * These words are both the last URL segment and the decision sent in the body; confirm
     * compares against them to pick its wording.
     */
    String DECLINE_REQUEST = "decline", APPROVE_REQUEST = "approve";

    public RevenueDistributionRequestHolder(@NonNull View itemView) {
        super(itemView);
        statement_general_layout = itemView.findViewById(R.id.statement_general_layout);
        titleTv = itemView.findViewById(R.id.titleTv);
        amountTv = itemView.findViewById(R.id.amountTv);
        reasonTv = itemView.findViewById(R.id.reasonTV);
        initiatedBy = itemView.findViewById(R.id.initiationByTv);
        initiationDate = itemView.findViewById(R.id.initiationDate);
        statusTV = itemView.findViewById(R.id.statusTV);
        numberOfApprovers = itemView.findViewById(R.id.approversNumberTV);
        numberOfDecliners = itemView.findViewById(R.id.declinersNumberTV);
        declinersListTV = itemView.findViewById(R.id.declinationsListTV);
        approversListTV = itemView.findViewById(R.id.approversListTV);
        approveButton = itemView.findViewById(R.id.approveBtn);
        rejectButton = itemView.findViewById(R.id.rejectBtn);
    }

    /** The title shown on the row, e.g. "Revenue Distribution". */
    protected abstract String title();

    /** The one detail line that differs between the kinds (amount to share or suggested date). */
    protected abstract String detailLine(T item);

    /** The page a tap on the main list opens. */
    protected abstract Constants.Page itemPage();

    /** The URL the request's id and "/approve" or "/decline" are added to. */
    protected abstract String actionUrlBase();

    /** What the confirmation calls the request, e.g. "revenue distribution". */
    protected abstract String subject();

    /**
     * Rewrites every text, both name lists, all three listeners and both buttons' visibility, so
     * nothing from a previously bound request survives recycling.
     */
    @SuppressLint("NewApi")
    public void bind(final T item, Context mContext, int position, final Boolean isMainList) {
        this.mContext = mContext;
        session = AppConfig.session();
        // A new non-cancelable dialog per bind ties it to this bind's context and keeps the user
        // from dismissing it while the POST runs.
        pDialog = new ProgressDialog(mContext);
        pDialog.setCancelable(false);
        // Null counts as false, so a caller that passes no flag gets the request's page mode, with
        // its name lists and action dialogs.
        final boolean mainList = isMainList != null && isMainList;

        titleTv.setText(title());
        amountTv.setText(detailLine(item));
        // A missing reason shows an empty value rather than the word null.
        reasonTv.setText("Reason: " + (item.getReason() == null ? "" : item.getReason()));
        initiatedBy.setText("Requested By: " + item.getUserName());
        initiationDate.setText("Requested On: " + Utils.getFormattedDateGmoneyLONGtoSHORT(item.getCreatedAt()));
        statusTV.setText(item.getIsApproved() ? "APPROVED" : "NOT APPROVED");
        numberOfApprovers.setText("Number of Approvals: " + item.getNumberOfApprovals());
        numberOfDecliners.setText("Number of Declinations: " + item.getNumberOfDeclinations());

        // Both lists start hidden, and only a non-empty list on the request's page is shown again.
        declinersListTV.setVisibility(View.GONE);
        approversListTV.setVisibility(View.GONE);
        // The lists of names are shown on the request's own page only.
        if (!mainList) {
            // The model getters return an empty list for null, and this check keeps the substring
            // below from running on an empty builder, where the end index would be -2.
            if (item.getDeclinations().size() > 0) {
                StringBuilder commaList = new StringBuilder();
                for (Reschedule_Declinations decliner : item.getDeclinations()) {
                    commaList.append(decliner.getUserName()).append(", ");
                }
                // Every name is followed by ", " and the last two characters are cut, e.g. two
                // decliners give "A, B, " and then "A, B".
                declinersListTV.setText("Declined By: " + commaList.substring(0, commaList.length() - 2));
                declinersListTV.setVisibility(View.VISIBLE);
            }
            if (item.getApprovals().size() > 0) {
                StringBuilder commaList = new StringBuilder();
                for (Reschedule_Approvals approver : item.getApprovals()) {
                    commaList.append(approver.getUserName()).append(", ");
                }
                approversListTV.setText("Approved By: " + commaList.substring(0, commaList.length() - 2));
                approversListTV.setVisibility(View.VISIBLE);
            }
        }

        // In page mode a row tap does nothing; on the main list it opens the item page with the
        // request's id and the request itself.
        statement_general_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainList) {
                    SharedActivity.open(RevenueDistributionRequestHolder.this.mContext, itemPage(), item.getId(), item);
                }
            }
        });

        // On the main list both buttons open the request's page like a row tap, so approving and
        // declining only happen from that page, through confirm.
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainList) {
                    SharedActivity.open(RevenueDistributionRequestHolder.this.mContext, itemPage(), item.getId(), item);
                } else {
                    confirm(APPROVE_REQUEST, item);
                }
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainList) {
                    SharedActivity.open(RevenueDistributionRequestHolder.this.mContext, itemPage(), item.getId(), item);
                } else {
                    confirm(DECLINE_REQUEST, item);
                }
            }
        });

        // Only officials (roles without "member") who have not acted and did not make the request
        // see the buttons, and only while the request is not yet approved.
        approveButton.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);
        // contains is a case-sensitive substring test, so any role text that includes "member"
        // counts as a plain member; the session user id is turned into a string to match the
        // request's user id.
        if (!session.getCurrentGroupMember_Role().contains("member")
                && !item.getIsApproved()
                && !isOfficialActedOnRequest(item)
                && !String.valueOf(session.getProfile().getUserId()).equals(item.getUserId())) {
            approveButton.setVisibility(View.VISIBLE);
            rejectButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true as soon as the current user's id appears among the approvers or the decliners,
     * checking approvers first; with both lists empty it returns false.
     */
    private Boolean isOfficialActedOnRequest(T item) {
        String me = String.valueOf(session.getProfile().getUserId());
        for (Reschedule_Approvals approval : item.getApprovals()) {
            if (me.equals(approval.getUserId())) {
                return true;
            }
        }
        for (Reschedule_Declinations declination : item.getDeclinations()) {
            if (me.equals(declination.getUserId())) {
                return true;
            }
        }
        return false;
    }

    private void confirm(final String status, final T item) {
        // Any status other than the approve word gets the decline wording.
        boolean approving = status.equals(APPROVE_REQUEST);
        new AlertDialog.Builder(mContext)
                .setTitle(approving ? "Confirm Approval" : "Confirm Rejection")
                .setMessage(approving ? "Are you sure you want to approve this " + subject() + "?" : "Are you sure you want to decline this " + subject() + "?")
                .setPositiveButton(approving ? "Yes, Approve" : "Yes, Decline", new DialogInterface.OnClickListener() {
                    // Only this button reaches the server; the "No" handler is empty, and the
                    // dialog closes on either button.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        submitAction(status, item);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    /**
     * Posts the decision to the request's approve or decline path; the buttons hide only when
     * the server reports success, and the result is shown either way.
     */
    private void submitAction(final String status, T item) {
        // The message follows the decision, and the dialog stays up until success or error
        // dismisses it.
        pDialog.setMessage(status.equals(DECLINE_REQUEST) ? "Declining..." : "Approving...");
        pDialog.show();
        // The id is appended to the base with no separator, then "/" and the decision, e.g. id 15
        // and approve give the base followed by "15/approve".
        String url = actionUrlBase() + item.getId() + "/" + status;
        new ConnectionTask(mContext, "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> param = new HashMap<>();
                param.put("status", status);
                param.put("reason", status);
                return param;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The token is read from the session when ConnectionTask asks for headers, not
                // cached at bind time.
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                // The progress dialog is dismissed before parsing, so it closes even when the
                // response reports failure.
                pDialog.dismiss();
                HttpResponse theResponse = new GsonBuilder().create().fromJson(result, HttpResponse.class);
                // The buttons hide only on a successful response, so the official cannot act again
                // from this row; on failure they stay for another try.
                if (theResponse.isSuccessful()) {
                    approveButton.setVisibility(View.GONE);
                    rejectButton.setVisibility(View.GONE);
                }
                // The same parsed response drives the dialog, which gets the success flag and the
                // response itself.
                Utils.showInformationDialog(mContext, theResponse.isSuccessful(), theResponse);
            }

            @Override
            public void error(String error) {
                // On error the buttons stay visible, and a fixed message is shown instead of the
                // error text.
                pDialog.dismiss();
                Utils.showInformationDialog(mContext, false, "Error submitting action. Please try again.");
            }
        }).execute(url);
    }
}
