/*
 * Fills one request row from an RFAs item by wrapping each value in an HTML font tag and parsing
 * it with Html.fromHtml, so the label stays plain and only the value is coloured. Names and the
 * action pass through Utils.getCapitalisedString. The creation time appears twice, as a formatted
 * date and as a relative age, and the status comes from the approved flag alone.
 */
package com.evdabex.groups.viewholders;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.RFAs;
import com.evdabex.shared.connection.DateTimeUtils;
import com.evdabex.shared.utils.Utils;

/**
 * Row holder for one membership or role-change request (RFA) of the group. It only fills the
 * texts and makes the buttons visible again; MembershipApprovalsAdapter decides afterwards which
 * buttons the current user may use.
 */
public class MembershipApprovalViewHolder extends RecyclerView.ViewHolder {

    /**
     * Each view is looked up once here, so bind only sets text; an id absent from the row layout
     * leaves its field null.
     */
    TextView titleTv, descriptionTv, timeTv, initiatedByTV, initiatedOnTV, userNameTV, reasonTV,
            approvalsNumberTV, statusTV, delinationsNumberTV;
    /**
     * Public so the adapter can attach click listeners and hide buttons after bind.
     */
    public Button approveBtn, rejectBtn, viewUserButton;

    public MembershipApprovalViewHolder(@NonNull View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(R.id.titleTv);
        descriptionTv = itemView.findViewById(R.id.descriptionTv);
        timeTv = itemView.findViewById(R.id.timeTv);
        initiatedByTV = itemView.findViewById(R.id.initiatedByTV);
        initiatedOnTV = itemView.findViewById(R.id.initiatedOnTv);
        userNameTV = itemView.findViewById(R.id.usernameTV);
        reasonTV = itemView.findViewById(R.id.reasonTV);
        approvalsNumberTV = itemView.findViewById(R.id.totalApprovalsTV);
        statusTV = itemView.findViewById(R.id.statusTV);
        delinationsNumberTV = itemView.findViewById(R.id.declinationsTV);
        rejectBtn = itemView.findViewById(R.id.rejectBtn);
        approveBtn = itemView.findViewById(R.id.approveBtn);
        viewUserButton = itemView.findViewById(R.id.view_user);
    }

    /**
     * Shows the request; the buttons are set visible here because the adapter's checks after this
     * call only ever hide them, and a recycled row may carry a hidden state from another request.
     */
    public void bind(RFAs approval, Context ctx) {
        approveBtn.setVisibility(View.VISIBLE);
        rejectBtn.setVisibility(View.VISIBLE);
        viewUserButton.setVisibility(View.VISIBLE);

        titleTv.setText(Utils.getCapitalisedString(approval.getAction()));

        // Each value sits inside its own font tag; the label is added outside the tag below, so
        // only the value is coloured.
        String by = "<font color='#1071c3'>" + Utils.getCapitalisedString(approval.getInitiated_by_name()) + "</font>";
        String on = "<font color='#0a427b'>" + Utils.getFormattedDateGmoneySimplerIncoming(approval.getCreatedAt()) + "</font>";
        String reason = "<font color='#4E9453'>" + Utils.getCapitalisedString(approval.getReason()) + "</font>";
        String approvalsNo = "<font color='#0a427b'>" + approval.getNumber_of_approvals() + "</font>";
        String declinations = "<font color='#d4002a'>" + approval.getNumber_of_declinations() + "</font>";
        // Status depends only on the approved flag: true shows Approved, false shows Pending
        // Approval, whatever the approval and decline counts are.
        String status = approval.getIs_approved() ? "<font color='#4E9453'>Approved</font>" : "<font color='#d4002a'>Pending Approval</font>";
        String user = "<font color='#1071c3'>" + Utils.getCapitalisedString(approval.getUser_name()) + "</font>";
        // The description joins action, member and initiator in one sentence, e.g. "<action>
        // request for <member> by <initiator>", and that whole sentence is capitalised once.
        String description = "<font color='#1071c3'>" + Utils.getCapitalisedString(approval.getAction() + " request for " + approval.getUser_name() + " by " + approval.getInitiated_by_name()) + "</font>";

        // Html.fromHtml turns each font tag into a colour span in the TextView's text.
        initiatedOnTV.setText(Html.fromHtml("Initiated On: " + on));
        initiatedByTV.setText(Html.fromHtml("Initiated By: " + by));
        userNameTV.setText(Html.fromHtml("Member Name: " + user));
        reasonTV.setText(Html.fromHtml("Reason: " + reason));
        approvalsNumberTV.setText(Html.fromHtml("Number Of Approvals: " + approvalsNo));
        delinationsNumberTV.setText(Html.fromHtml("Number of Declines: " + declinations));
        descriptionTv.setText(Html.fromHtml("Descriptions: " + description));
        statusTV.setText(Html.fromHtml("Status: " + status));
        // The age uses the raw createdAt string, while Initiated On shows the same instant in the
        // formatted date style.
        timeTv.setText(DateTimeUtils.ago(approval.getCreatedAt()));
    }
}
