/*
 * Binds one invitation row, choosing wording and buttons by whether the signed-in user is the
 * invitee, decided by matching the invited phone number against the profile's. The invitee sees
 * accept, reject and details buttons while the invitation is pending; others see the two action
 * buttons relabelled Resend and Cancel. A status containing "sent" is rewritten on the Invitation
 * object to "Waiting for acceptance" before display, and that exact text marks the pending state.
 * No click listeners are set here; the buttons are public fields.
 */
package com.evdabex.home.viewholders;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.home.models.Invitation;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.DateTimeUtils;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;

public class InvitationHolder extends RecyclerView.ViewHolder {

    TextView nameTv, dateTv, timeTv, descriptionTv, statusTV;
    public LinearLayout wholeLayout;
    public Button acceptBtn, rejectBtn, viewDetailsBtn;
    SessionManager session;
    /**
     * Captured once from the inflated layout, before any bind can change the button text.
     */
    private CharSequence acceptLabel, rejectLabel;

    public InvitationHolder(@NonNull View itemView) {
        super(itemView);

        nameTv = itemView.findViewById(R.id.nameTv);
        dateTv = itemView.findViewById(R.id.dateTv);
        timeTv = itemView.findViewById(R.id.timeTv);
        descriptionTv = itemView.findViewById(R.id.descriptionTv);
        statusTV = itemView.findViewById(R.id.status_tv);
        wholeLayout = itemView.findViewById(R.id.wholelayout);
        acceptBtn = itemView.findViewById(R.id.acceptBtn);
        rejectBtn = itemView.findViewById(R.id.rejectBtn);
        viewDetailsBtn = itemView.findViewById(R.id.viewDetailsButton);
        acceptLabel = acceptBtn.getText();
        rejectLabel = rejectBtn.getText();
        // The details button starts hidden and is only shown in the invitee's pending state. It is
        // hidden again whenever a row is bound in any other state.
        viewDetailsBtn.setVisibility(View.GONE);
    }

    public void bind(Invitation invitation, Context ctx){
        session = AppConfig.session();

        // Compared as exact strings, so numbers formatted differently, e.g. with a leading + or
        // country code on one side only, send the row to the other branch.
        if(invitation.getInvited_user_phone_number().equals(String.valueOf(session.getProfile().getPhoneNumber()))){
            nameTv.setText(invitation.getGroupName());
            String descrip = invitation.getInviterName() + " invited you to join this group.";

            // The message is built first and replaced when the inviter name is null, which would
            // otherwise print as the text null.
            if(invitation.getInviterName() == null){
                descrip = "You have been invited to join this group.";
            }
            descriptionTv.setText(descrip);

            // Rewrites the model itself, e.g. "SENT" becomes "Waiting for acceptance"; rebinding
            // the same object then skips this, since the new text has no "sent".
            if(invitation.getStatus().toLowerCase().contains("sent")){
                invitation.setStatus("Waiting for acceptance");
            }

            // Html.fromHtml renders the font tag, so only the status word is coloured.
            String invitationStatus = "<font color='#1071c3'>" + Utils.getCapitalisedString(invitation.getStatus()) + "</font>";
            statusTV.setText(Html.fromHtml("Status: " + invitationStatus));

            // Exact, case-sensitive match: any other status, e.g. accepted, hides all three
            // buttons.
            if(!(invitation.getStatus().equals("Waiting for acceptance"))){
                acceptBtn.setVisibility(View.GONE);
                rejectBtn.setVisibility(View.GONE);
                viewDetailsBtn.setVisibility(View.GONE);
            }else {
                rejectBtn.setVisibility(View.VISIBLE);
                acceptBtn.setVisibility(View.VISIBLE);
                acceptBtn.setText(acceptLabel);
                rejectBtn.setText(rejectLabel);
                viewDetailsBtn.setVisibility(View.VISIBLE);
                viewDetailsBtn.setText("View Details");
            }
            // A null creation time ends bind early and leaves timeTv untouched.
            if(invitation.getCreatedAt() == null){
                return;
            }
            timeTv.setText(DateTimeUtils.ago(invitation.getCreatedAt()));

        }else {
            // For an invitation viewed by someone else, the same two buttons are relabelled Resend
            // and Cancel. The invitee branch restores the original labels.
            nameTv.setText(invitation.getInvitee());
            String descrip = invitation.getInvitee() + " invited to join this group by "+ invitation.getInviterName();
            descriptionTv.setText(descrip);
            if(invitation.getStatus().toLowerCase().contains("sent")){
                invitation.setStatus("Waiting for acceptance");
            }

            String invitationStatus = "<font color='#1071c3'>" + Utils.getCapitalisedString(invitation.getStatus()) + "</font>";
            statusTV.setText(Html.fromHtml("Status: " + invitationStatus));
            // All three are hidden first and only the two action buttons return for a pending
            // invitation, so the details button never shows in this branch.
            acceptBtn.setVisibility(View.GONE);
            rejectBtn.setVisibility(View.GONE);
            viewDetailsBtn.setVisibility(View.GONE);

            if(invitation.getStatus().equals("Waiting for acceptance")){
                acceptBtn.setVisibility(View.VISIBLE);
                rejectBtn.setVisibility(View.VISIBLE);

                acceptBtn.setText("Resend");

                rejectBtn.setText("Cancel");


            }
            if(invitation.getCreatedAt() == null){
                return;
            }
            timeTv.setText(DateTimeUtils.ago(invitation.getCreatedAt()));
        }

    }
}
