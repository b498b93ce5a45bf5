/*
 * Binds one Transaction to a statement row in a RecyclerView list and lets the user toggle the row
 * between a collapsed and an expanded view. The constructor looks up the row's views once. bind()
 * then sets fonts, picks a plus or minus icon from the item and the static SharedActivity.page,
 * and builds coloured HTML for the type, amount and charges from the status. It ends by collapsing
 * the row. Clicks call showMinorDetails or showAllDetails, which share the isExpanded flag and the
 * realPaymentStatus text that bind() sets, so bind() must run before any toggle. bind() also
 * writes back into the Transaction: its status, its rounded amount and, when there is no
 * commission, its account balance.
 */
package com.evdabex.payments.viewholders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.payments.models.Transaction;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.DateTimeUtils;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TransactionsHolder extends RecyclerView.ViewHolder {

    public TextView statementCost, paymentStatus, statementDate, statementDescription, transactionCharges, transactionChargesText, statementTransactionType, transactionID;
    public RelativeLayout statement_whole_layout;
    public LinearLayout mLinearBlurLayout;
    public ImageView statementImageIcon;
    public SessionManager session;
    /**
     * Capitalised status saved by bind so that showAllDetails can put it back after
     * showMinorDetails has replaced the status text with "Expand".
     */
    String realPaymentStatus = "";
    /**
     * Expanded state of this holder. Holders are recycled across rows, so bind resets it to false
     * through showMinorDetails rather than relying on the initial value.
     */
    Boolean isExpanded = false;
    public Context mContext;

    /**
     * Looks each view up once. Every id must exist in the item layout, because bind and the toggle
     * methods use each field without a null check.
     */
    public TransactionsHolder(@NonNull View itemView) {
        super(itemView);
        statement_whole_layout = (RelativeLayout) itemView.findViewById(R.id.statement_general_layout);
        mLinearBlurLayout = (LinearLayout) itemView.findViewById(R.id.blur_top_layout);

        statementImageIcon = (ImageView) itemView.findViewById(R.id.healthView);

        statementCost = (TextView) itemView.findViewById(R.id.valueTv);
        transactionID = (TextView) itemView.findViewById(R.id.transactionidtv);

        statementDescription = (TextView) itemView.findViewById(R.id.statement_description);
        statementTransactionType = (TextView) itemView.findViewById(R.id.descriptionTv);
        statementDate = (TextView) itemView.findViewById(R.id.dateTv);

        paymentStatus = (TextView) itemView.findViewById(R.id.payment_status);
        transactionCharges = (TextView) itemView.findViewById(R.id.statement_charges);
        transactionChargesText = (TextView) itemView.findViewById(R.id.statement_charges_value);
    }

    @SuppressLint("NewApi")
    public void bind(final Transaction currentlySelectedItem, Context context) {
        // The context is kept only for loading the app font here. The session supplies the wallet
        // balance used further down.
        mContext = context;
        session = AppConfig.session();
        Typeface custom_font = Utils.getAppFont(mContext);
        statementCost.setTypeface(custom_font);
        statementDescription.setTypeface(custom_font);
        statementTransactionType.setTypeface(custom_font);
        statementDate.setTypeface(custom_font);
        paymentStatus.setTypeface(custom_font);
        transactionCharges.setTypeface(custom_font);
        transactionChargesText.setTypeface(custom_font);

        statementImageIcon.getDrawable();
        // Direction is matched case-insensitively on the substring "cr", so "CREDIT" gets the add
        // icon and "debit" gets the minus icon. The page checks below run afterwards and can
        // override this.
        if (currentlySelectedItem.getdirection().toLowerCase().contains("cr")) {
            statementImageIcon.setImageResource(R.drawable.ic_icon_add);
        } else {
            statementImageIcon.setImageResource(R.drawable.ic_icon_minus);
        }

        // On group pages a disbursement shows minus and a repayment shows plus, overriding the
        // direction icon. If a type contains both words, the repayment check runs last and wins.
        if (SharedActivity.page == Constants.Page.GROUP_SAVINGS
                || SharedActivity.page == Constants.Page.VIEW_WHOLE_STATEMENT_PAGE_GROUPS
                || SharedActivity.page == Constants.Page.GROUP_LOANS_FULL_STATEMENT
                || SharedActivity.page == Constants.Page.GROUP_LOANS_ANALYSIS) {

            if (currentlySelectedItem.getTransaction_type().toLowerCase().contains("disbursement")) {
                statementImageIcon.setImageResource(R.drawable.ic_icon_minus);
            }
            if (currentlySelectedItem.getTransaction_type().toLowerCase().contains("repayment")) {
                statementImageIcon.setImageResource(R.drawable.ic_icon_add);
            }
        }

        // Personal pages use the opposite mapping to the group pages: a disbursement is shown as
        // money in and a repayment as money out.
        if (SharedActivity.page == Constants.Page.PERSONAL_WALLET
                || SharedActivity.page == Constants.Page.MY_LOANS_FULL_STATEMENT
                || SharedActivity.page == Constants.Page.MY_LOANS_ANALYSIS
                || SharedActivity.page == Constants.Page.VIEW_WHOLE_STATEMENT_PAGE) {

            if (currentlySelectedItem.getTransaction_type().toLowerCase().contains("disbursement")) {
                statementImageIcon.setImageResource(R.drawable.ic_icon_add);
            }
            if (currentlySelectedItem.getTransaction_type().toLowerCase().contains("repayment")) {
                statementImageIcon.setImageResource(R.drawable.ic_icon_minus);
            }
        }


        // A status of "spr" in any case is displayed as "Success". The item's own status is
        // overwritten, so the switch below and any later bind of the same object see "Success".
        if (!currentlySelectedItem.getStatus().toLowerCase().equals("spr")) {
            paymentStatus.setText(getCapitalisedString(currentlySelectedItem.getStatus()));
            realPaymentStatus = getCapitalisedString(currentlySelectedItem.getStatus());
        } else {
            paymentStatus.setText(getCapitalisedString("Success"));
            currentlySelectedItem.setStatus("Success");
            realPaymentStatus = "Success";
        }
        // The amount must parse as a double. The rounded string is stored back in the item, so a
        // second bind rounds an already rounded value.
        currentlySelectedItem.setAmount(Utils.roundTwoDecimalsString(Double.valueOf(currentlySelectedItem.getAmount())));

        // The default label is set on every bind because a recycled holder would otherwise keep
        // the previous row's balance tag.
        transactionCharges.setText("Account Balance: ");
        if (currentlySelectedItem.getAccountBalanceTag() != null && !currentlySelectedItem.getAccountBalanceTag().isEmpty()) {
            transactionCharges.setText(currentlySelectedItem.getAccountBalanceTag());
        }

        paymentStatus.setVisibility(View.VISIBLE);

        String html_text_type = "";
        String html_text_amount = "";
        String html_text_charges = "";

        // Only items without a commission get the session's current wallet balance written into
        // them as their account balance.
        if (currentlySelectedItem.getCommission() == null) {
            currentlySelectedItem.setaccount_balance(session.getCurrentWalletBalance());
        }

        // The colour follows the status: green for success, red for failed and amber for pending,
        // while charges always use the same amber. Only pending shows the blur overlay. Any other
        // status leaves all three HTML strings empty and the overlay's visibility unchanged.
        switch (currentlySelectedItem.getStatus().toLowerCase()) {
            case "success":
                html_text_type = "<font color='#4a9656'>" + getCapitalisedString(currentlySelectedItem.getTransaction_type()) + "</font>";
                html_text_amount = "<font color='#4a9656'> " + Utils.getAmountWithCurrencyAdded(getCapitalisedString(currentlySelectedItem.getAmount())) + "</font>";
                html_text_charges = "<font color='#ECB021'> " + Utils.getAmountWithCurrencyAdded(getCapitalisedString(currentlySelectedItem.getCommission())) + "</font>";
                paymentStatus.setBackgroundResource(R.drawable.custom_linear_layout_button_green);
                mLinearBlurLayout.setVisibility(View.GONE);
                break;

            case "failed":
                html_text_type = "<font color='#cc002b'>" + getCapitalisedString(currentlySelectedItem.getTransaction_type()) + "</font>";
                html_text_amount = "<font color='#cc002b'> " + Utils.getAmountWithCurrencyAdded(getCapitalisedString(currentlySelectedItem.getAmount())) + "</font>";
                html_text_charges = "<font color='#ECB021'> " + Utils.getAmountWithCurrencyAdded(getCapitalisedString(currentlySelectedItem.getCommission())) + "</font>";
                paymentStatus.setBackgroundResource(R.drawable.custom_linear_layout_button_purple);
                mLinearBlurLayout.setVisibility(View.GONE);
                break;

            case "spr":
                html_text_type = "<font color='#4a9656'>" + getCapitalisedString(currentlySelectedItem.getTransaction_type()) + "</font>";
                html_text_amount = "<font color='#4a9656'> " + Utils.getAmountWithCurrencyAdded(getCapitalisedString(currentlySelectedItem.getAmount())) + "</font>";
                html_text_charges = "<font color='#ECB021'> " + Utils.getAmountWithCurrencyAdded(getCapitalisedString(currentlySelectedItem.getCommission())) + "</font>";
                paymentStatus.setBackgroundResource(R.drawable.custom_linear_layout_button_green);
                mLinearBlurLayout.setVisibility(View.GONE);
                break;

            case "pending":
                html_text_type = "<font color='#ffb300'>" + getCapitalisedString(currentlySelectedItem.getTransaction_type()) + "</font>";
                html_text_amount = "<font color='#ffb300'>" + Utils.getAmountWithCurrencyAdded(getCapitalisedString(currentlySelectedItem.getAmount())) + "</font>";
                html_text_charges = "<font color='#ECB021'> " + Utils.getAmountWithCurrencyAdded(getCapitalisedString(currentlySelectedItem.getCommission())) + "</font>";
                paymentStatus.setBackgroundResource(R.drawable.custom_linear_layout_button_yellow);
                mLinearBlurLayout.setVisibility(View.VISIBLE);
                break;
        }

        // Html.fromHtml turns the font tags into coloured spans, so the text keeps the colour
        // chosen above.
        statementCost.setText(Html.fromHtml(html_text_amount));
        transactionChargesText.setText(Html.fromHtml(html_text_charges));

        statementCost.setVisibility(View.VISIBLE);
        transactionChargesText.setVisibility(View.VISIBLE);
        transactionCharges.setVisibility(View.VISIBLE);
        transactionChargesText.setVisibility(View.VISIBLE);

        // The transaction ID is filled in now but stays hidden until the row is expanded.
        transactionID.setText(Html.fromHtml("Transaction ID: <font color='#ECB021'> " + currentlySelectedItem.getTransaction_code() + "</font>"));
        // Underscores become spaces after capitalisation in the switch. For example,
        // "loan_repayment" becomes "Loan_repayment" and then displays as "Loan repayment".
        statementTransactionType.setText(Html.fromHtml(getCapitalisedString(html_text_type.replace("_", " "))));
        statementTransactionType.setVisibility(View.VISIBLE);

        // A null or empty creation time hides the date row rather than showing an empty line.
        if (!TextUtils.isEmpty(currentlySelectedItem.getCreated_at())) {
            statementDate.setText(getMostReadableDateFormattedString(currentlySelectedItem.getCreated_at()));
            statementDate.setVisibility(View.VISIBLE);
        } else {
            statementDate.setVisibility(View.GONE);
        }

        statementDescription.setVisibility(View.VISIBLE);
        // This text is replaced right away by showMinorDetails, which prefers the person's name.
        statementDescription.setText(currentlySelectedItem.getTransaction_description());

        // Runs on every bind, so each bound row starts collapsed and the status view reads
        // "Expand" instead of the status set above.
        showMinorDetails(currentlySelectedItem);

        statementDescription.setClickable(true);

        // Both listeners toggle on the same flag and use the item captured at bind time, so a
        // click on the description and a click on the whole row behave the same way.
        statementDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isExpanded) {
                    showAllDetails(currentlySelectedItem);
                } else {
                    showMinorDetails(currentlySelectedItem);
                }
            }
        });

        statement_whole_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isExpanded) {
                    showAllDetails(currentlySelectedItem);
                } else {
                    showMinorDetails(currentlySelectedItem);
                }
            }
        });
    }

    /**
     * Collapsed state: hides the charges and the transaction ID, shows the name, and turns the
     * status view into an "Expand" label.
     */
    private void showMinorDetails(Transaction currentlySelectedItem) {

        // beginDelayedTransition has to come before the visibility changes so it can record the
        // starting layout. Weaker devices skip the animation and change at once.
        if(Utils.isDeviceStrongEnough()) {
            TransitionManager.beginDelayedTransition(statement_whole_layout);
        }
        transactionCharges.setVisibility(View.GONE);
        transactionChargesText.setVisibility(View.GONE);
        statementTransactionType.setVisibility(View.VISIBLE);

        statementDescription.setVisibility(View.VISIBLE);
        // The three name parts are joined with single spaces, and one pass of replace collapses a
        // double space. For example, "Ann", "" and "Lee" gives "Ann  Lee", which becomes "Ann
        // Lee".
        statementDescription.setText((currentlySelectedItem.getgiven_name() + " " + currentlySelectedItem.getsurname() + " " + currentlySelectedItem.getother_names()).replace("  ", " "));

        // When all the name parts are blank, the description is shown instead of an empty line.
        if (statementDescription.getText().toString().trim().isEmpty()) {
            statementDescription.setText(currentlySelectedItem.getTransaction_description());
        }

        statementDate.setVisibility(View.VISIBLE);
        paymentStatus.setVisibility(View.VISIBLE);
        statementCost.setVisibility(View.VISIBLE);

        transactionID.setVisibility(View.GONE);
        // The status view doubles as the toggle label while the row is collapsed.
        paymentStatus.setText("Expand");
        isExpanded = false;
    }

    /**
     * Expanded state: shows every field, restores the real status text, and puts the name above
     * the description.
     */
    private void showAllDetails(Transaction currentlySelectedItem) {

        if(Utils.isDeviceStrongEnough()) {
            TransitionManager.beginDelayedTransition(statement_whole_layout);
        }
        transactionCharges.setVisibility(View.VISIBLE);

        transactionChargesText.setVisibility(View.VISIBLE);
        statementTransactionType.setVisibility(View.VISIBLE);

        statementDescription.setVisibility(View.VISIBLE);
        statementDate.setVisibility(View.VISIBLE);
        paymentStatus.setVisibility(View.VISIBLE);
        statementCost.setVisibility(View.VISIBLE);
        transactionID.setVisibility(View.VISIBLE);

        paymentStatus.setText(realPaymentStatus);
        // The name goes on the first line and the description on the second.
        statementDescription.setText((currentlySelectedItem.getgiven_name() + " " + currentlySelectedItem.getsurname() + " " + currentlySelectedItem.getother_names()).replace("  ", " ") + "\n" + currentlySelectedItem.getTransaction_description());

        // The check uses the parts concatenated without spaces. If they are blank, only the
        // description is shown, with no empty name line.
        if ((currentlySelectedItem.getgiven_name() + currentlySelectedItem.getsurname() + currentlySelectedItem.getother_names()).toString().trim().isEmpty()) {
            statementDescription.setText(currentlySelectedItem.getTransaction_description());
        }

        isExpanded = true;
    }

    /**
     * Upper-cases only the first character and leaves the rest as it is, so "pending" becomes
     * "Pending". Null and empty input both return an empty string.
     */
    private String getCapitalisedString(final String pre_formatted_string) {
        if (pre_formatted_string == null) return "";

        return (!pre_formatted_string.equals(""))
                ? pre_formatted_string.substring(0, 1).toUpperCase() + pre_formatted_string.substring(1)
                : "";
    }

    /**
     * The raw time is first adjusted by DateTimeUtils, then converted from GMT to local time, and
     * must then match "yyyy-MM-dd HH:mm:ss". It is re-formatted as weekday, month name, day, year
     * and a 12-hour time with AM/PM in the default locale.
     */
    private String getMostReadableDateFormattedString(String posted_date) {
        SimpleDateFormat sdf = null;
        String formatted_string = "";

        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfooo = new SimpleDateFormat("EEEE - MMMM dd, yyyy- hh:mm a");

            formatted_string = sdfooo.format(sdf.parse(Utils.convertGMTToLocalTimezoneSpecific(DateTimeUtils.getAdjustedDate(posted_date))));

        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the original string is shown in place of the formatted date.
            formatted_string = posted_date;
        }

        return formatted_string;
    }
}
