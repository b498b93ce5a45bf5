/*
 * Shows one settings-change approval request as a list row and lets group officials approve or
 * decline it. bind fills the header text, builds comma-joined approver and decliner names, and
 * wires the row and both buttons. In the main list (isMainList true), every tap opens the detail
 * page for the request. Otherwise, the buttons ask for confirmation and then call submitAction.
 * submitAction posts to the approve or decline endpoint and hides the buttons once the server
 * reports success. The buttons are visible only to non-"member" roles who did not start the
 * request and have not voted on it yet.
 */
package com.evdabex.groups.viewholders;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.adapter.SettingsChangesConfirmationAdapter;
import com.evdabex.groups.models.GroupSetting;
import com.evdabex.groups.models.Reschedule_Approvals;
import com.evdabex.groups.models.Reschedule_Declinations;
import com.evdabex.groups.models.SettingChangeApprovalItem;
import com.evdabex.groups.models.SettingsChangesApprovalRequest;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.GmoneyButton;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class SettingsChangesApprovalsListHolder extends RecyclerView.ViewHolder {
    public Context mContext;
    public SessionManager session;
    public TextView settingsChangedNumber, initiatedBy, initiationDate, statusTV, numberOfApprovers, numberOfDecliners, declinersListTV, approversListTV, settingsListTitle;
    public GmoneyButton approveButton, rejectButton;
    /**
     * These two values are sent as the "status" field, and submitAction also compares against them
     * to pick the endpoint path.
     */
    String DECLINE_REQUEST = "decline", APPROVE_REQUEST = "approve";
    View lineView;
    /**
     * A new dialog is created on each bind, so submitAction uses the dialog that belongs to the
     * most recent bind's context.
     */
    ProgressDialog pDialog;
    RelativeLayout statement_general_layout;
    RecyclerView recyclerView;

    /**
     * Looks up every child view once. bind reuses these references each time the holder is
     * recycled.
     */
    public SettingsChangesApprovalsListHolder(@NonNull View itemView) {
        super(itemView);
        settingsChangedNumber = itemView.findViewById(R.id.settingsChangedNumber);
        initiatedBy = itemView.findViewById(R.id.initiationByTv);
        initiationDate = itemView.findViewById(R.id.initiationDate);
        statusTV = itemView.findViewById(R.id.statusTV);
        lineView = itemView.findViewById(R.id.lineview);
        numberOfApprovers = itemView.findViewById(R.id.approversNumberTV);
        numberOfDecliners = itemView.findViewById(R.id.declinersNumberTV);
        declinersListTV = itemView.findViewById(R.id.declinationsListTV);
        approversListTV = itemView.findViewById(R.id.approversListTV);
        settingsListTitle = itemView.findViewById(R.id.settingsListTitle);
        recyclerView = itemView.findViewById(R.id.recyclerView);
        statement_general_layout = itemView.findViewById(R.id.statement_general_layout);
        approveButton = itemView.findViewById(R.id.approveBtn);
        rejectButton = itemView.findViewById(R.id.rejectBtn);
    }

    @SuppressLint("NewApi")
    public void bind(SettingsChangesApprovalRequest currentlySelectedItem, Context mContext, int position, Boolean isMainList) {
        // Stored in the field because submitAction and its network callbacks use it later to show
        // dialogs and run the request.
        this.mContext = mContext;
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearlayoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        session = AppConfig.session();
        pDialog = new ProgressDialog(mContext);

        settingsChangedNumber.setText("Settings Changes: " + currentlySelectedItem.getNumberOfSettings());
        initiatedBy.setText("Changes By: " + currentlySelectedItem.getUserName());
        if (currentlySelectedItem.getIsApproved()) {
            statusTV.setText("APPROVED");
        } else {
            statusTV.setText("NOT APPROVED");
        }
        initiationDate.setText("Changes Made On: " + Utils.getFormattedDateGmoneyLONGtoSHORT(currentlySelectedItem.getCreatedAt()));
        numberOfApprovers.setText("Number of Approvals: " + currentlySelectedItem.getNumberOfApprovals());
        numberOfDecliners.setText("Number of Declinations: " + currentlySelectedItem.getNumberOfDeclinations());

        if (currentlySelectedItem.getDeclinations().size() > 0) {
            StringBuilder commaList = new StringBuilder();
            for (Reschedule_Declinations decliners : currentlySelectedItem.getDeclinations()) {
                commaList.append(decliners.getUserName() + ", ");
            }
            // Each name is appended with a trailing ", ", so the last two characters are cut off.
            // For example, names X and Y build "X, Y, " (length 6), and substring(0, 4) gives "X,
            // Y". The size check above guarantees the builder is never empty here.
            declinersListTV.setText("Declined By: " + commaList.substring(0, commaList.length() - 2));
            declinersListTV.setVisibility(View.VISIBLE);
        } else {
            declinersListTV.setVisibility(View.GONE);
        }

        if (currentlySelectedItem.getApprovals().size() > 0) {
            StringBuilder commaList = new StringBuilder();
            for (Reschedule_Approvals approvers : currentlySelectedItem.getApprovals()) {
                commaList.append(approvers.getUserName() + ", ");
            }
            approversListTV.setText("Approved By: " + commaList.substring(0, commaList.length() - 2));
            approversListTV.setVisibility(View.VISIBLE);
        } else {
            approversListTV.setVisibility(View.GONE);
        }

        // Tapping the row only navigates from the main list. In the detail view the tap does
        // nothing, because that page is already open.
        statement_general_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMainList) {
                    SharedActivity.open(mContext, Constants.Page.SETTINGS_CHANGES_PAGE_FOR_APPROVAL, currentlySelectedItem.getId(), currentlySelectedItem);
                }
            }
        });

        // In the main list this button works like the row tap and opens the detail page. On the
        // detail page it asks for confirmation before sending an approval.
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMainList) {
                    SharedActivity.open(mContext, Constants.Page.SETTINGS_CHANGES_PAGE_FOR_APPROVAL, currentlySelectedItem.getId(), currentlySelectedItem);
                } else {
                    new AlertDialog.Builder(mContext)
                            .setTitle("Confirm Approval")
                            .setMessage("Are you sure you want to approve this settings change?")
                            .setPositiveButton("Yes, Approve", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The request is sent only from the positive button. The
                                    // negative button just closes the dialog.
                                    submitAction(APPROVE_REQUEST, currentlySelectedItem);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();
                }
            }
        });

        // This mirrors the approve button, but the confirmed action sends DECLINE_REQUEST.
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMainList) {
                    SharedActivity.open(mContext, Constants.Page.SETTINGS_CHANGES_PAGE_FOR_APPROVAL, currentlySelectedItem.getId(), currentlySelectedItem);
                } else {
                    new AlertDialog.Builder(mContext)
                            .setTitle("Confirm Rejection")
                            .setMessage("Are you sure you want to decline this settings change?")
                            .setPositiveButton("Yes, Decline", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    submitAction(DECLINE_REQUEST, currentlySelectedItem);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();
                }
            }
        });

        // Both buttons start hidden on every bind, so a recycled row never keeps buttons from an
        // earlier item. The role check at the end turns them back on only where it applies.
        approveButton.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);

        if (isMainList) {
            //only show header details
            recyclerView.setVisibility(View.GONE);
            settingsListTitle.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            // The detail view keeps the settings list and its title hidden until
            // processAndShowTheIncomingChanges fills the adapter. With an empty settings list,
            // both stay hidden.
            lineView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            settingsListTitle.setVisibility(View.GONE);
            if (currentlySelectedItem.getDeclinations().size() > 0) {
                declinersListTV.setVisibility(View.VISIBLE);
            }
            if (currentlySelectedItem.getApprovals().size() > 0) {
                approversListTV.setVisibility(View.VISIBLE);
            }
            if (currentlySelectedItem.getSettingsItemList().size() > 0) {
                processAndShowTheIncomingChanges(currentlySelectedItem.getSettingsItemList());
            }
        }

        // Any role string containing "member" never sees the buttons. Other roles see them only
        // when they have not voted and are not the initiator, whose user id is compared as a
        // string.
        if (!session.getCurrentGroupMember_Role().contains("member")) {
            //if user has not acted on request then show buttons
            if (!isOfficialActedOnRequest(currentlySelectedItem)) {
                if (!currentlySelectedItem.getUserId().equals(String.valueOf(session.getProfile().getUserId()))) {
                    approveButton.setVisibility(View.VISIBLE);
                    rejectButton.setVisibility(View.VISIBLE);
                }
            } else {
                approveButton.setVisibility(View.GONE);
                rejectButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true as soon as the current profile's user id, turned into a string, matches an
     * approver's or decliner's user id. Approvals are checked first, then declinations. It returns
     * false when both lists lack the id, or when both are empty.
     */
    private Boolean isOfficialActedOnRequest(SettingsChangesApprovalRequest currentlySelectedItem) {
        for (Reschedule_Approvals approvals : currentlySelectedItem.getApprovals()) {
            if (approvals.getUserId().equals(String.valueOf(session.getProfile().getUserId()))) {
                return true;
            }
        }
        for (Reschedule_Declinations approvals : currentlySelectedItem.getDeclinations()) {
            if (approvals.getUserId().equals(String.valueOf(session.getProfile().getUserId()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns each approval item into a GroupSetting with an empty category, a name, a description,
     * the previous value and the new value. The list then goes to a new adapter, and the settings
     * list and its title become visible. SettingsChangesHolder.bind hides its category line when
     * the category is empty.
     */
    private void processAndShowTheIncomingChanges(List<SettingChangeApprovalItem> list) {
        List<GroupSetting> groupSettings = new ArrayList<>();
        for (SettingChangeApprovalItem item : list) {
            GroupSetting setting = new GroupSetting();
            setting.setCategory("");
            setting.setName(item.getOptionName());
            setting.setDescription(item.getOptionDescription());
            setting.setPreviousValue(item.getPreviousValue());
            setting.setGroupValue(item.getValue());
            groupSettings.add(setting);
        }
        SettingsChangesConfirmationAdapter settingsChangesConfirmationAdapter = new SettingsChangesConfirmationAdapter(groupSettings);
        recyclerView.setAdapter(settingsChangesConfirmationAdapter);
        recyclerView.setVisibility(View.VISIBLE);
        settingsListTitle.setVisibility(View.VISIBLE);
    }

    private void submitAction(String status, SettingsChangesApprovalRequest currentlySelectedItem) {
        // The message defaults to approving. The decline branch below replaces both the message
        // and the URL, so only the "approve" and "decline" suffixes are ever posted to.
        pDialog.show();
        pDialog.setMessage("Approving Changes...");
        // The path is built from the group currently being viewed in the session and the request
        // id, ending in "/settingsrfas/{id}/approve".
        String url = AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/settingsrfas/" + currentlySelectedItem.getId() + "/approve";
        if (status.equals(DECLINE_REQUEST)) {
            pDialog.setMessage("Declining Changes...");
            url = AppConfig.GROUPS + session.getGroupCurrentlyBeingViewed_ID() + "/settingsrfas/" + currentlySelectedItem.getId() + "/decline";
        }
        new ConnectionTask(mContext, "POST", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> param = new HashMap<>();
                param.put("status", status);
                // The same string fills both "status" and "reason".
                param.put("reason", status);
                return param;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The access token is read from the session when the request is sent, not when
                // bind ran.
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                pDialog.dismiss();
                HttpResponse theResponse = new GsonBuilder().create().fromJson(result, HttpResponse.class);
                if (theResponse.isSuccessful()) {
                    approveButton.setVisibility(View.GONE);
                    rejectButton.setVisibility(View.GONE);
                }
                Utils.showInformationDialog(mContext, theResponse.isSuccessful(), theResponse);
            }

            @Override
            public void error(String error) {
                // On a transport error, the progress dialog closes and a fixed retry message is
                // shown. The buttons keep their current visibility, so the user can try again.
                pDialog.dismiss();
                Utils.showInformationDialog(mContext, false, "Error submitting action. Please try again.");
            }
        }).execute(url);
    }
}
