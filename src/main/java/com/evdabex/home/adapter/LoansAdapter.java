/*
 * Turns each tap on a loan row into a dialog and, for most actions, a POST to the server.
 * Repayment posts nothing here: it records the amount and transaction type in the session and then
 * opens the payment page. Restructure, forgive and withdraw all go through submit, which sends the
 * bearer token from the session. On success, submit swaps the returned loan into the list at the
 * old loan's position. ctx is set only in onCreateViewHolder, so every dialog relies on at least
 * one row having been created first.
 */
package com.evdabex.home.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.home.models.Loan;
import com.evdabex.home.viewholders.PersonalLoanHolder;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Shows each Loan in the list as one PersonalLoanHolder row and carries out the row's actions: view
 * details, repay by mobile money, withdraw what the loan account holds, request a restructure of a
 * late loan and, for the champion, forgive a late loan. The list is held by reference, so changes
 * to it appear only after a notify call.
 */
public class LoansAdapter extends RecyclerView.Adapter<PersonalLoanHolder> {

    /**
     * Taken from the parent in onCreateViewHolder; every dialog and ConnectionTask here uses it.
     */
    Context ctx;
    /**
     * The same list object the caller passed in; submit replaces entries in it directly.
     */
    List<Loan> loans;
    /**
     * Read once when the adapter is built; it holds the access token and the payment state that
     * the repay flow writes.
     */
    SessionManager session = AppConfig.session();

    public LoansAdapter(List<Loan> loans) {
        this.loans = loans;
    }

    @NonNull
    @Override
    public PersonalLoanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        View v = LayoutInflater.from(ctx).inflate(R.layout.list_row_personal_loan, parent, false);
        return new PersonalLoanHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final PersonalLoanHolder holder, int position) {
        // The listeners capture this Loan object rather than the position, so they act on the loan
        // that was bound.
        final Loan loan = loans.get(position);
        holder.bind(loan);
        holder.viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetails(loan);
            }
        });
        holder.repayLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askRepayment(loan);
            }
        });
        // The holder labels this button by what the loan allows.
        holder.sendToWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by an exact match on the button's current label. Any label
                // other than the two below falls through to withdrawal.
                String action = holder.sendToWallet.getText().toString();
                if (action.equals("Request Restructure")) {
                    askRestructure(loan);
                } else if (action.equals("Forgive Loan")) {
                    // Forgive posts an empty body to the loan's forgive path. The loan is passed
                    // along so its row can be replaced with the server's copy.
                    confirm("Forgive Loan", "Forgive the outstanding balance of " + Utils.getAmountWithCurrencyAdded(loan.getRepayableAmountBalance())
                            + " owed by " + loan.getUsername() + "?", "Forgive", AppConfig.groupsloans + loan.getId() + "/forgive", loan, new HashMap<String, Object>());
                } else {
                    // Withdrawal quotes loan_account_balance, not the repayable balance, and posts
                    // an empty body to the withdraw path.
                    confirm("Withdraw Loan", "Move " + Utils.getAmountWithCurrencyAdded(loan.getLoan_account_balance())
                            + " of this loan to your wallet?", "Withdraw", AppConfig.groupsloans + loan.getId() + "/withdraw", loan, new HashMap<String, Object>());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list, so items the caller adds or removes are counted once the adapter is
        // notified.
        return loans.size();
    }

    private void showDetails(Loan loan) {
        // Every line comes straight from the loan: money values pass through
        // getAmountWithCurrencyAdded, and the status is capitalised.
        String details = "Group: " + loan.getGroup_name()
                + "\nBorrower: " + loan.getUsername()
                + "\nAmount: " + Utils.getAmountWithCurrencyAdded(loan.getAmountCanonical())
                + "\nTotal With Interest: " + Utils.getAmountWithCurrencyAdded(loan.getRepayableAmountCanonical())
                + "\nAmount Paid: " + Utils.getAmountWithCurrencyAdded(loan.getTotalAmountPaid())
                + "\nOutstanding Balance: " + Utils.getAmountWithCurrencyAdded(loan.getRepayableAmountBalance())
                + "\nDue Date: " + Utils.getFormattedDateGmoneySimplerIncoming(loan.getDueDate())
                + "\nGrace Period: " + loan.getGrace_period_days() + " Days"
                + "\nDays Late: " + loan.getNumber_of_days_late()
                + "\nPenalty: " + Utils.getAmountWithCurrencyAdded(loan.getPenalty_value())
                + "\nStatus: " + Utils.getCapitalisedString(loan.getRepaymentStatus());
        // The title uses the loan number, a different field from the id used in the request paths.
        new AlertDialog.Builder(ctx).setTitle("Loan " + loan.getLoanNumber()).setMessage(details)
                .setPositiveButton("OK", null).show();
    }

    /** Asks how much to repay, then opens the mobile-money payment page for this loan. */
    private void askRepayment(final Loan loan) {
        // A new field is built on each tap; it is never shared between dialogs.
        final EditText amountET = new EditText(ctx);
        // The number type with the decimal flag accepts values such as 1500.50 but no letters.
        amountET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Prefilled with the outstanding balance, so tapping Repay without editing asks for the
        // full amount.
        amountET.setText(loan.getRepayableAmountBalance());
        new AlertDialog.Builder(ctx).setTitle("Repay Loan")
                .setMessage("Outstanding balance: " + Utils.getAmountWithCurrencyAdded(loan.getRepayableAmountBalance()))
                .setView(amountET)
                .setPositiveButton("Repay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String amount = amountET.getText().toString().trim();
                        // Only an empty field is refused here; any other text is passed on as
                        // typed.
                        if (amount.isEmpty()) {
                            Utils.showToastMessage("Kindly enter the amount to repay.", ctx);
                            return;
                        }
                        // Stored in the session before the page opens, because openLoanRepayment
                        // receives only the context, a page and the loan id, not the amount.
                        session.setAmountBeingTransactedCurrently(amount);
                        session.setCurrentUserTransactionType("loan repayment");
                        // A session country of Kenya, in any letter case, gets PAYMENT_PROCESSING;
                        // every other country gets PAYMENT_PROCESSING_MTN.
                        SharedActivity.openLoanRepayment(ctx, session.getCurrentUserCountry().equalsIgnoreCase("kenya")
                                ? Constants.Page.PAYMENT_PROCESSING : Constants.Page.PAYMENT_PROCESSING_MTN, loan.getId());
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    private void askRestructure(final Loan loan) {
        // The days field takes digits only, so it cannot hold a fractional count.
        final EditText daysET = new EditText(ctx);
        daysET.setHint("Extra days");
        daysET.setInputType(InputType.TYPE_CLASS_NUMBER);
        final EditText reasonET = new EditText(ctx);
        reasonET.setHint("Reason");
        // A vertical layout stacks the two fields, because setView takes a single view.
        LinearLayout fields = new LinearLayout(ctx);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(daysET);
        fields.addView(reasonET);
        new AlertDialog.Builder(ctx).setTitle("Request Restructure")
                .setMessage("Ask the group's officials for more days to repay " + Utils.getAmountWithCurrencyAdded(loan.getRepayableAmountBalance()) + ".")
                .setView(fields)
                .setPositiveButton("Send Request", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("loan_id", loan.getId());
                        // Both values are sent as trimmed strings; an empty field is sent as an
                        // empty string.
                        data.put("duration_in_days", daysET.getText().toString().trim());
                        data.put("reason", reasonET.getText().toString().trim());
                        // Posted to the group's path rather than the loan's, with a null loan, so
                        // submit changes no row and only shows the result.
                        submit(AppConfig.GROUPS + loan.getGroupId() + "/loanrestructurerfas", data, null);
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * Shared by forgive and withdraw: nothing is sent until the user taps the action button, and
     * Cancel just closes the dialog.
     */
    private void confirm(String title, String message, String action, final String url, final Loan loan, final HashMap<String, Object> data) {
        new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
                .setPositiveButton(action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submit(url, data, loan);
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    /** Posts the action and shows its result; the loan the server sends back replaces the row's. */
    private void submit(String url, final HashMap<String, Object> data, final Loan loan) {
        // The task is run with the url as its argument and calls back into this listener for the
        // body, the headers and the outcome.
        new ConnectionTask(ctx, "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The token is read from the session when the request is sent, not when the
                // adapter is built.
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                // The reply is parsed twice: once here as HttpResponse for the status and message,
                // and again below for its data object.
                HttpResponse response = new GsonBuilder().create().fromJson(result, HttpResponse.class);
                // The loan is looked up with indexOf when the reply arrives. Restructure passes
                // null, which matches no loan row, so for it only the dialog below appears.
                int position = loans.indexOf(loan);
                if (response.isSuccessful() && position >= 0) {
                    // The row's loan is replaced by the object under "data". A successful reply
                    // without that key throws JSONException here, before the dialog is shown.
                    loans.set(position, new Gson().fromJson(new JSONObject(result).getJSONObject("data").toString(), Loan.class));
                    // Only that row is redrawn, and the redraw rebinds its listeners to the new
                    // loan.
                    notifyItemChanged(position);
                }
                // Shown for both outcomes, with the server's response either way.
                Utils.showInformationDialog(ctx, response.isSuccessful(), response);
            }

            @Override
            public void error(String message) {
                // Any connection failure shows the same fixed message, whatever came back.
                Utils.showInformationDialog(ctx, false, "Error submitting action. Please try again.");
            }
        }).execute(url);
    }
}
