/*
 * Fills one list row with a withdrawal request, taking its data from RFAs_Withdrawals and the
 * current user from AppConfig.session(). The constructor looks up every view once, and bind then
 * writes the fields as coloured HTML. bind hides the approve and reject buttons if the current
 * user has already approved or declined the request, if the user owns it, or if it is already
 * approved. A private helper turns the raw creation timestamp into a month-day-year string.
 */
package com.evdabex.payments.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.payments.models.RFAs_Withdrawals;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.DateTimeUtils;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Row holder for a withdrawal request; its approve, reject and view-user buttons are public so the
 * adapter can attach click listeners and hide them.
 */
public class GroupWithdrawalApprovalViewHolder extends RecyclerView.ViewHolder {

  TextView titleTv, descriptionTv, timeTv, initiatedByTV, initiatedOnTV, userNameTV, reasonTV,
          approvalsNumberTV,
          statusTV, delinationsNumberTV;
  public Button rejectBtn, approveBtn, viewUserDetails;
  SessionManager session;


  public GroupWithdrawalApprovalViewHolder(@NonNull View itemView) {
    super(itemView);

    // bind only ever sets the buttons to GONE and never back to VISIBLE, so a reused holder would
    // keep buttons hidden for another request; turning recycling off gives each row fresh views.
    setIsRecyclable(false);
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
    viewUserDetails = itemView.findViewById(R.id.view_user);

  }

  public void bind(RFAs_Withdrawals approval, Context ctx) {

    // The profile's user id is turned into text with String.valueOf so it can be compared with the
    // string ids on the request. Each of the four checks below hides both buttons on its own, so
    // any one match is enough.
    session = AppConfig.session();
    //REMOVE APPROVE AND REJECT IF PERSON APPROVED ALREADY

    for (int i = 0; i < approval.getApprovals().size(); i++) {
      // The list must hold only Approval objects, or this throws ClassCastException.
      if (approval.getApprovals().get(i).getUser_id()
              .equals(String.valueOf(session.getProfile().getUserId()))) {
        rejectBtn.setVisibility(View.GONE);
        approveBtn.setVisibility(View.GONE);
      }
    }
    // remove if user has already declined
    for (int x = 0; x < approval.getDeclinations().size(); x++) {


      // The list must hold only Declination objects.
      if (approval.getDeclinations().get(x).getUser_id()
              .equals(String.valueOf(session.getProfile().getUserId()))) {
        rejectBtn.setVisibility(View.GONE);
        approveBtn.setVisibility(View.GONE);
      }
    }
    // hide if user owns the request
    if (approval.getUser_id().equals(String.valueOf(session.getProfile().getUserId()))) {
      rejectBtn.setVisibility(View.GONE);
      approveBtn.setVisibility(View.GONE);
    }
    // hide if request is approved
    if (approval.getIs_approved()) {
      rejectBtn.setVisibility(View.GONE);
      approveBtn.setVisibility(View.GONE);
    }

    //CREATE VARIABLES TO INSERT TITLE AND DESCRIPTIONS
    String title, description, initiatedOn, member_name, approvalCount, declineCount, status,
            amount;

    //GENERATE THE HMTL FR INITIATED BY, ON, AMOUNT, ETC
    //TILE
    title = "WITHDRAWAL REQUEST";
    titleTv.setText(title);

    // Every font tag built here is rendered only because the text is passed through Html.fromHtml
    // when it is set below.
    initiatedOn = "<font color='#0a427b'>" + getMostReadableDateFormattedString(
            approval.getCreatedAt()) + "</font>";

    amount = "<font color='#4E9453'>" + Utils.getAmountWithCurrencyAdded(approval.getAmount()) + "</font>";

    approvalCount = "<font color='#0a427b'>" + approval.getNumber_of_approvals() + "</font>";

    declineCount = "<font color='#d4002a'>" + approval.getNumber_of_declinations() + "</font>";

    // A request shows as Approved only when the flag is set and the approvals list is not empty,
    // so a set flag with zero approval entries still reads Pending Approval.
    status = approval.getIs_approved() && approval.getApprovals().size() > 0? "<font color='#4E9453'>Approved</font>" : "<font color='#d4002a'>Pending Approval</font>";

    member_name = "<font color='#1071c3'>" + Utils.getCapitalisedString(
            approval.getUser_name()) + "</font>";

    // The description repeats the member name and amount that also appear in their own rows.
    description = "<font color='#1071c3'>" + Utils.getCapitalisedString(
            "Withdrawal request by "
        + approval.getUser_name() + " of " + Utils.getAmountWithCurrencyAdded
                    (approval.getAmount())) + "</font>";



    //SETTING THE TEXTVIEWS WITH THE DETAILS
    initiatedOnTV.setText(Html.fromHtml("Initiated On: " + initiatedOn));
    // The member name is shown in userNameTV, so the initiated-by row stays hidden.
    initiatedByTV.setVisibility(View.GONE);
    userNameTV.setText(Html.fromHtml("Member Name: " + member_name));
    // reasonTV is used here to display the amount.
    reasonTV.setText(Html.fromHtml("Amount: " + amount));
    approvalsNumberTV.setText(Html.fromHtml("Number Of Approvals: " + approvalCount));
    delinationsNumberTV.setText(Html.fromHtml("Number of Declines: " + declineCount));
    descriptionTv.setText(Html.fromHtml("Descriptions: " + description));
    statusTV.setText(Html.fromHtml("Status: " + status));
    timeTv.setText(DateTimeUtils.ago(approval.getCreatedAt()));
  }

  /**
   * Formats a raw server date string as a readable date such as "January 25, 2017".
   *
   * @param oldDates - the raw date string
   * @return - the readable date, or a fixed fallback string if parsing fails
   */
  private String getMostReadableDateFormattedString(String oldDates) {

    //HERE WE FORMAT THE DATE & TIME
    SimpleDateFormat sdf;

    // The raw value, after DateTimeUtils.getAdjustedDate, must match this pattern or parse throws
    // and the catch branch runs.
    final String OLD_FORMAT = "yyyy-MM-dd HH:mm:ss";
    // MMMM prints the full month name in the default locale, and dd pads the day, so day 5 prints
    // as 05.
    final String NEW_FORMAT = "MMMM dd, yyyy";

    try {
      // A new formatter is made for each call, so no SimpleDateFormat is kept between calls.
      sdf = new SimpleDateFormat(OLD_FORMAT);
      Date date1 = sdf.parse(DateTimeUtils.getAdjustedDate(oldDates));
      sdf = new SimpleDateFormat(NEW_FORMAT);
      oldDates = sdf.format(date1);
    }
    catch (ParseException e) {

      e.printStackTrace();
      // On failure the method returns this fixed text rather than a formatted date.
      oldDates = "2017-01-25 18:01:40";
    }
    return oldDates;
  }

}
