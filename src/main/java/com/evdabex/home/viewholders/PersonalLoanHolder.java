/*
 * Fills one RecyclerView row from a Loan. The constructor looks up the row's views once and saves
 * the status label's starting text and background from the layout. bind(Loan) then rewrites every
 * text, label and visibility on each call, so a reused row shows nothing from the loan it held
 * before. Amounts and dates go through Utils helpers, are wrapped in colored font tags and are
 * shown with Html.fromHtml. The buttons shown depend on whether the loan's user id matches the
 * session profile, the late, restructured and forgiven flags, and the group member role.
 */
package com.evdabex.home.viewholders;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.home.models.Loan;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.DateTimeUtils;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class PersonalLoanHolder extends RecyclerView.ViewHolder {
    /**
     * Taken once when the holder is built; bind reads the profile and the member role from it on
     * every call.
     */
    private SessionManager session = AppConfig.session();
    public TextView dateTv, titleTv, amountTv, payableAmountTv, groupNameTCV, repaymentStatusTv, repayableBalanceTv, amountPaidTv;
    public Button repayLoan;
    public Button sendToWallet;
    public Button viewDetailsButton;
    LinearLayout status_background;
    private Drawable defaultStatusBackground;
    private CharSequence defaultStatusText;


    public PersonalLoanHolder(@NonNull View itemView) {
        super(itemView);
        dateTv = itemView.findViewById(R.id.dueDateTv);
        titleTv = itemView.findViewById(R.id.titleTv);
        amountTv = itemView.findViewById(R.id.amountBorrowedTv);
        payableAmountTv = itemView.findViewById(R.id.repayableAmountTv);
        groupNameTCV = itemView.findViewById(R.id.loanStatusTv);
        repaymentStatusTv = itemView.findViewById(R.id.repaymentStatusTv);
        repayableBalanceTv = itemView.findViewById(R.id.repayableBalanceTv);
        status_background = itemView.findViewById(R.id.status_backgrous);
        // Saved here so bind can put them back before applying a status; otherwise a reused row
        // could keep a yellow background from an earlier pending loan.
        defaultStatusBackground = status_background.getBackground();
        defaultStatusText = repaymentStatusTv.getText();
        viewDetailsButton = itemView.findViewById(R.id.view_details_btn);
        sendToWallet = itemView.findViewById(R.id.sendToWallet);
        amountPaidTv = itemView.findViewById(R.id.amountPaidTv);
        repayLoan = itemView.findViewById(R.id.repayLoan);

    }

    public void bind(Loan loan){
        String _dueDate = String.format("<font color='#012E57'>%s</font>", Utils.getFormattedDateGmoneySimplerIncoming(loan.getDueDate()));
        String _totalRepaid = String.format("<font color='#012E57'>%s</font>", Utils.getAmountWithCurrencyAdded(loan.getTotalAmountPaid()));
        // Each amount is parsed with Double.valueOf, so a non-numeric value throws during bind.
        // The rounded double is turned back into a string before the currency is added.
        String _amountAppliedFor = String.format("<font color='#012E57'>%s</font>", String.valueOf(Utils.getAmountWithCurrencyAdded(String.valueOf(Utils.roundTwoDecimals(Double.valueOf(loan.getAmountCanonical()))))));
        String _totalWithInterest = String.format("<font color='#012E57'>%s</font>",Utils.getAmountWithCurrencyAdded(String.valueOf(Utils.roundTwoDecimals(Double.valueOf(loan.getRepayableAmountCanonical())))));
        String _loanBalance = String.format("<font color='#012E57'>%s</font>",Utils.getAmountWithCurrencyAdded(String.valueOf(Utils.roundTwoDecimals(Double.valueOf(loan.getRepayableAmountBalance())))));
        String _group_loan_status = String.format("<font color='#012E57'>%s</font>", loan.getGroup_name());

        titleTv.setText(loan.getUsername());

        amountTv.setText(Html.fromHtml("Amount Applied For: " + _amountAppliedFor));
        payableAmountTv.setText(Html.fromHtml("Total Amount With Interest: " + _totalWithInterest));

        repayableBalanceTv.setText(Html.fromHtml("Outstanding Loan Balance: " + _loanBalance));
        dateTv.setText(Html.fromHtml("Due Date: " + _dueDate));

        amountPaidTv.setText(Html.fromHtml("Amount Paid: " + _totalRepaid));
        // The restructured date replaces the due date only when the flag is set and the date
        // string is not empty.
        if(loan.getIs_restructured() && loan.getRestructure_due_date().length() > 0){
            String _restructuredDueDate = String.format("<font color='#012E57'>%s</font>", Utils.getFormattedDateGmoneySimplerIncoming(loan.getRestructure_due_date()));
            dateTv.setText(Html.fromHtml("Restructured Due Date: " + _restructuredDueDate));
        }

        groupNameTCV.setText(Html.fromHtml("Group Name: " + _group_loan_status));
        // The status text and background change only when the status matches "pending" or
        // "comple", compared in lower case; otherwise the layout's original text and background apply.
        repaymentStatusTv.setText(defaultStatusText);
        status_background.setBackground(defaultStatusBackground);
        if (loan.getRepaymentStatus().toLowerCase().contains("pending")) {
            // The empty first argument leaves a leading space, giving " Pending Full Payment".
            repaymentStatusTv.setText(MessageFormat.format("{0} {1}", "", "Pending Full Payment"));
            status_background.setBackgroundResource(R.drawable.custom_linear_layout_button_yellow);
        }
        // This check runs apart from the pending one, so a status containing both words ends with
        // the "Fully Repaid" text on the yellow background.
        if (loan.getRepaymentStatus().toLowerCase().contains("comple")) {
            repaymentStatusTv.setText(MessageFormat.format("{0} {1}", "", "Fully Repaid"));
        }

        // The labels are reset because the branches below can rename sendToWallet; without this, a
        // reused row could still read "Forgive Loan".
        repayLoan.setText("Repay");
        sendToWallet.setText("Withdraw");

        repayLoan.setVisibility(View.GONE);
        sendToWallet.setVisibility(View.GONE);
        viewDetailsButton.setVisibility(View.VISIBLE);
        // Owner branch: the loan's user id string is compared with the profile id turned into a
        // string. For example, a balance of "0.00" parses to 0.0 and keeps Repay hidden, while
        // "150.5" shows it.
        if(loan.getUser_id().equals(String.valueOf(session.getProfile().getUserId()))) {
            if (Double.valueOf(loan.getRepayableAmountBalance()) != 0) repayLoan.setVisibility(View.VISIBLE);
            if(loan.getLoan_account_balance() != null && Double.valueOf(loan.getLoan_account_balance()) > 0) {
                sendToWallet.setVisibility(View.VISIBLE);
            }
            // The late flag is compared as the string "true". A late loan that has not been
            // restructured reuses the Withdraw button as "Request Restructure", even when the loan
            // account balance is zero.
            if (loan.getIs_late().equals("true") && !loan.getIs_restructured()) {
                sendToWallet.setText("Request Restructure");
                sendToWallet.setVisibility(View.VISIBLE);
            }

            // A completed status hides both action buttons, whatever the checks above set.
            if (loan.getRepaymentStatus().toLowerCase().contains("comple")) {
                repayLoan.setVisibility(View.GONE);
                sendToWallet.setVisibility(View.GONE);
            }

        } else {
            // For other members' loans, only a role containing "champion" in lower case, such as
            // "Group Champion", sees "Forgive Loan", and only on late loans.
            if(loan.getIs_late().equals("true") && session.getCurrentGroupMember_Role().toLowerCase().contains("champion")){
                sendToWallet.setText("Forgive Loan");
                sendToWallet.setVisibility(View.VISIBLE);

            }
        }

        // This runs last, so a forgiven loan ("1") overrides every earlier visibility and status
        // text. The amount paid row then shows the repaid total as the amount forgiven.
        if(loan.getIs_forgiven().equals("1")){
            repayLoan.setVisibility(View.GONE);
            sendToWallet.setVisibility(View.GONE);
            viewDetailsButton.setVisibility(View.GONE);
            repaymentStatusTv.setText("Loan Forgiven");
            amountPaidTv.setText(Html.fromHtml("Amount Forgiven: " + _totalRepaid));
        }


    }

    /**
     * Parses the adjusted date as "yyyy-MM-dd HH:mm:ss" and formats it as the month name, day and
     * year, such as "January 25, 2017" in an English locale. If parsing fails, the initial value
     * of date is returned.
     */
    private String getMostReadableDateFormattedString(String date_Time){
        String date = "2017-01-25 18:01:40";
        try {
            SimpleDateFormat inputSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputSDF = new SimpleDateFormat("MMMM dd, yyyy");
            date = outputSDF.format(inputSDF.parse(DateTimeUtils.getAdjustedDate(date_Time)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
