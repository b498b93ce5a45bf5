/*
 * Shows one group loan product's terms and lets the user either apply for it or, in approval mode,
 * approve or decline it. The static open method stores the product, group, loan limit and mode in
 * static fields and starts the activity; onCreate reads them back, finds the views in setupViews
 * and fills them in bind. In normal mode bind wires the apply button, which opens
 * RequestLoanActivity or shows a dialog explaining why the user cannot apply. In approval mode
 * handleAsLoanProductApprovalNow shows the vote counts and, for eligible officials, approve and
 * decline buttons that send a PATCH request through submitAction.
 */
package com.evdabex.groups.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.adapter.LoanOptionsAdapterView;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.LoanOption;
import com.evdabex.groups.models.LoanProduct;
import com.evdabex.groups.models.Reschedule_Approvals;
import com.evdabex.groups.models.Reschedule_Declinations;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.GmoneyButton;
import com.evdabex.shared.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Loan Product Activity
 */
public class LoanProductActivity extends BaseActivity {
    /**
     * Shared through static fields because open starts the activity with a bare Intent that
     * carries no extras; bind and the click handlers read these values.
     */
    static Group group;
    public Button editBtn, deleteBtn, applyBtn, rejectButton, approveButton;
    public TextView numberOfApprovers, numberOfDecliners, declinersListTV, approversListTV;
    public LinearLayout approvalButtonsLayout;
    private TextView nameTv;
    private TextView amountTv;
    private TextView optionsTitle, descriptionTv;
    private TextView gracePeriodTv;
    private TextView extensionFeeTv;
    private TextView penaltyInterestTv;
    private TextView mandatorySavingsRequirementTv;
    private TextView collectionModeTv;
    static LoanProduct loanProduct;
    /**
     * Chooses the mode in bind: false wires the apply flow, true switches to the approval view.
     */
    private static Boolean isApprovalIncoming = false;
    /**
     * Member's loan limit as a numeric string; bind parses it with Double.valueOf in normal mode,
     * so it must be set to a number whenever isApprovalIncoming is false.
     */
    private static String loanLimitIncoming;
    RecyclerView recyclerView;
    ProgressDialog pDialog;
    Context mContext;
    /**
     * These two values are compared in submitAction to pick the URL suffix and the progress
     * message.
     */
    String DECLINE_REQUEST = "decline";
    String APPROVE_REQUEST = "approve";

    /**
     * Filled only by bind, which appends one entry per product option, and then handed to the
     * RecyclerView adapter.
     */
    List<LoanOption> loanOptions = new ArrayList<>();

    /**
     * Must be called instead of starting the activity directly, since the four static fields have
     * to be set before onCreate runs.
     */
    public static void open(Context context, LoanProduct loanProduct, Group group, String loanLimit, Boolean isApprovalItem){
        LoanProductActivity.loanProduct = loanProduct;
        isApprovalIncoming = isApprovalItem;
        LoanProductActivity.group = group;
        LoanProductActivity.loanLimitIncoming = loanLimit;
        context.startActivity(new Intent(context, LoanProductActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the screen is created without open having set a product, for example after the
        // process was restarted, the activity closes at once instead of binding null.
        if (loanProduct == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_loan_product);
        setTitle("Loan Product");
        pDialog = new ProgressDialog(this);
        mContext = this;
        setupViews();
    }

    private void setupViews(){
        nameTv = findViewById(R.id.nameTv);
        optionsTitle = findViewById(R.id.optionsTv);
        descriptionTv = findViewById(R.id.descriptionTv);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        amountTv = findViewById(R.id.amountTv);
        gracePeriodTv = findViewById(R.id.gracePeriodTv);
        extensionFeeTv = findViewById(R.id.extensionTv);
        penaltyInterestTv = findViewById(R.id.penaltyTv);
        mandatorySavingsRequirementTv = findViewById(R.id.mandatorySavingsTv);
        collectionModeTv = findViewById(R.id.collectionModeTv);
        numberOfApprovers = findViewById(R.id.approversNumberTV);
        numberOfDecliners = findViewById(R.id.declinersNumberTV);
        declinersListTV = findViewById(R.id.declinationsListTV);
        approversListTV = findViewById(R.id.approversListTV);
        // The approval buttons container starts hidden; only handleAsLoanProductApprovalNow makes
        // it visible.
        approvalButtonsLayout = findViewById(R.id.approvalbuttonslayout);

        approvalButtonsLayout.setVisibility(View.GONE);
        rejectButton = (GmoneyButton) findViewById(R.id.rejectBtn);
        approveButton = (GmoneyButton) findViewById(R.id.approveBtn);

        applyBtn = findViewById(R.id.applyBtn);
        deleteBtn = findViewById(R.id.deleteBtn);
        editBtn = findViewById(R.id.editBtn);

        deleteBtn.setVisibility(View.GONE);
        editBtn.setVisibility(View.GONE);
        // Binding runs after every view reference is assigned, because bind and the approval
        // handler use them all.
        bind(loanProduct);
    }

    /**
     * Builds a one-button dialog from the group brief layout, reusing its description view for the
     * explanation text.
     */
    private void showMessage(LoanProduct loanProduct) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_group_brief);

        TextView title = dialog.findViewById(R.id.dialog_title);
        TextView groupCreationDate = dialog.findViewById(R.id.group_creation_date);
        TextView groupMembers = dialog.findViewById(R.id.group_members);
        TextView groupDescription = dialog.findViewById(R.id.group_description);

        title.setText("You do not qualify");
        groupMembers.setVisibility(View.GONE);
        groupCreationDate.setVisibility(View.GONE);
        // The default message compares the member's limit with the product minimum and matches the
        // "You don't qualify" text set in bind.
        groupDescription.setText("Your loan limit of " + Utils.getAmountWithCurrencyAdded(loanLimitIncoming)
                + " is below the minimum applicable of " + Utils.getAmountWithCurrencyAdded(loanProduct.getMinimumAmount())
                +" for this loan product\n\nYou need to make some savings to raise your limit." );

        // A pending status overrides the limit message set just above, so an unapproved product
        // always reports that reason first.
        if(loanProduct.getStatus() != null && loanProduct.getStatus().contains("pending")) {
            title.setText("Product Not Approved");
            groupDescription.setText("This loan product is yet to be approved by the Group Officials.\n" +
                    "Kindly wait for the approval to try again." );
        }
        Button done = dialog.findViewById(R.id.submit_dialog);
        Button cancel = dialog.findViewById(R.id.cancel_dialog);
        done.setVisibility(View.GONE);
        cancel.setText("OK");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Any exception thrown by show is caught and ignored, so the click handler does not crash
        // the screen.
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Fills every view from the product, then branches on isApprovalIncoming to set up either the
     * apply button or the approval controls.
     */
    public void bind(final LoanProduct loanProduct){
        nameTv.setText(loanProduct.getName());
        descriptionTv.setText("Loan terms: " + loanProduct.getDescription());
        // Each amount is parsed and rounded before formatting, e.g. a minimum of "1500.75" becomes
        // "1501"; the getters must return numeric strings or Double.valueOf throws.
        amountTv.setText(Utils.getAmountWithCurrencyAdded(String.valueOf(Math.round(Double.valueOf(loanProduct.getMinimumAmount()))))+" - "
                +Utils.getAmountWithCurrencyAdded(String.valueOf(Math.round(Double.valueOf(loanProduct.getMaximumAmount())))));
        gracePeriodTv.setText(MessageFormat.format("Grace Period: {0} Days",loanProduct.getGracePeriod()));
        extensionFeeTv.setText("Extension Fee: " + Utils.getAmountWithCurrencyAdded(String.valueOf(Math.round(Double.valueOf(loanProduct.getExtensionFee())))));
        penaltyInterestTv.setText("Penalty Interest: "+String.valueOf(Math.round(Double.valueOf(loanProduct.getPenaltyInterest())))+"%");

        // Defaults a missing savings requirement to "0" on the shared product object so the parses
        // below and at the zero check never receive null.
        if(loanProduct.getMandatorySavingsRequirement() == null) loanProduct.setMandatorySavingsRequirement("0");

        mandatorySavingsRequirementTv.setText("Mandatory Savings: " + Utils.getAmountWithCurrencyAdded(String.valueOf(Math.round(Double.valueOf(loanProduct.getMandatorySavingsRequirement())))));
        // Any collection mode that contains "collectab", ignoring case, is described as manual
        // payment; every other mode is described as automatic wallet deduction. The mode must not
        // be null here.
        if(loanProduct.getCollectionMode().toLowerCase().contains("collectab")) {
            collectionModeTv.setText(MessageFormat.format("Collection Mode: {0}", Utils.getCapitalisedString(loanProduct.getCollectionMode()) + " - You pay manually for the loan"));
        }else {
            collectionModeTv.setText(MessageFormat.format("Collection Mode: {0}",Utils.getCapitalisedString(loanProduct.getCollectionMode()) + " - The loan amount is automatically deducted from your wallet"));
        }
        // The collection mode view is filled but then hidden, so its text is not displayed.
        collectionModeTv.setVisibility(View.GONE);
        // With no options the list and its title are hidden; otherwise each option is copied with
        // its monthly rate rounded, e.g. "2.6" shown as "3".
        if(loanProduct.getLoanOptions() == null || loanProduct.getLoanOptions().size() <= 0){
            recyclerView.setVisibility(View.GONE);
            optionsTitle.setVisibility(View.GONE);
        }else {
            for(int i = 0; i < loanProduct.getLoanOptions().size(); i++){
                String repaymentDuration = loanProduct.getLoanOptions().get(i).getRePaymentDurationInDays();
                String monthlyInterestRate = String.valueOf(Math.round(Double.valueOf(loanProduct.getLoanOptions().get(i).getMonthlyInterestRate())));
                LoanOption loanOption = new LoanOption();
                loanOption.setMonthlyInterestRate(monthlyInterestRate);
                loanOption.setRePaymentDurationInDays(repaymentDuration);
                loanOptions.add(loanOption);
            }

            LoanOptionsAdapterView loanOptionsAdapterView = new LoanOptionsAdapterView(loanOptions);
            recyclerView.setAdapter(loanOptionsAdapterView);
            recyclerView.setVisibility(View.VISIBLE);
            optionsTitle.setVisibility(View.GONE);
        }

        // The "Not Defined" text replaces the formatted zero amount, but the view is hidden on the
        // next line either way.
        if(Double.valueOf(loanProduct.getMandatorySavingsRequirement()) == 0) mandatorySavingsRequirementTv.setText("Mandatory Savings: Not Defined");
        mandatorySavingsRequirementTv.setVisibility(View.GONE);

        if (!isApprovalIncoming) {

            // A minimum above the limit, e.g. 5000 against a limit of 3000, relabels the button;
            // that label later makes the click show the explanation dialog instead of the request
            // form.
            if (Double.valueOf(loanProduct.getMinimumAmount()) > Double.valueOf(loanLimitIncoming)) {
                applyBtn.setText("You don't qualify");
            }
            // A pending status sets its own label even when the limit check above already changed
            // it, so pending wins.
            if (loanProduct.getStatus() != null && loanProduct.getStatus().contains("pending")) {
                applyBtn.setVisibility(View.VISIBLE);
                applyBtn.setText("Product Not Approved Yet");
            }

            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the unchanged label "apply loan", compared ignoring case, leads to the
                    // request form; any text set by the checks above routes the click to
                    // showMessage.
                    if (applyBtn.getText().toString().toLowerCase().equals("apply loan")) {
                        RequestLoanActivity.open(LoanProductActivity.this, loanProduct, group);
                    } else {
                        showMessage(loanProduct);
                    }
                }
            });

            editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            handleAsLoanProductApprovalNow(loanProduct);
        }

    }

    /**
     * Turns the screen into a voting view: it hides the apply, edit and delete buttons and shows
     * the counts, then decides whether this user may vote.
     */
    private void handleAsLoanProductApprovalNow(final LoanProduct currentlySelectedItem) {
        applyBtn.setVisibility(View.GONE);
        editBtn.setVisibility(View.GONE);
        deleteBtn.setVisibility(View.GONE);
        approvalButtonsLayout.setVisibility(View.VISIBLE);

        numberOfApprovers.setVisibility(View.VISIBLE);
        approversListTV.setVisibility(View.VISIBLE);

        numberOfDecliners.setVisibility(View.VISIBLE);
        declinersListTV.setVisibility(View.VISIBLE);

        numberOfApprovers.setText("Number of Approvals: " + currentlySelectedItem.getNumberOfApprovals());

        numberOfDecliners.setText("Number of Declinations: " + currentlySelectedItem.getNumberOfDeclinations());

        // Joins voter names with ", " and drops the last character, so for voters A and B the
        // builder holds "A, B, " and the text ends after "A, B,".
        if (currentlySelectedItem.getDeclinations().size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Reschedule_Declinations declinations: currentlySelectedItem.getDeclinations()) {
                builder.append(declinations.getUserName()+", ");
            }
            String declinationsString = builder.toString();

            declinersListTV.setText("Declined By: "+declinationsString.substring(0, declinationsString.length() - 1));
        } else {
            declinersListTV.setVisibility(View.GONE);
        }

        if (currentlySelectedItem.getApprovals().size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Reschedule_Approvals approvals: currentlySelectedItem.getApprovals()) {
                builder.append(approvals.getUserName()+", ");
            }
            String approvalsString = builder.toString();

            approversListTV.setText("Approved By: "+approvalsString.substring(0, approvalsString.length() - 1));
        } else {
            approversListTV.setVisibility(View.GONE);
        }

        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //approve loan product
                submitAction(APPROVE_REQUEST, currentlySelectedItem);
            }
        });

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAction(DECLINE_REQUEST, currentlySelectedItem);
            }
        });

        // All voting controls and name lists start hidden; only the check below can show the two
        // buttons, and the name lists stay hidden.
        approveButton.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);
        declinersListTV.setVisibility(View.GONE);
        approversListTV.setVisibility(View.GONE);

        // The buttons appear only when the user's role does not contain "member", the user has
        // neither approved nor declined, and the user did not create the product; the user id is
        // compared as a string.
        if ((session.getCurrentGroupMember_Role().contains("member")
                || isOfficialActedOnRequest(currentlySelectedItem)) || String.valueOf(session.getProfile().getUserId()).equals(currentlySelectedItem.getCreatedBy())) {

        } else {
            approveButton.setVisibility(View.VISIBLE);
            rejectButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true at the first approval or declination whose user id, as a string, equals the
     * logged-in user's id, and false if neither list matches.
     */
    private Boolean isOfficialActedOnRequest(LoanProduct reschedule_request) {
        for (Reschedule_Approvals approved: reschedule_request.getApprovals()) {
            if (approved.getUserId().equals(String.valueOf(session.getProfile().getUserId())))
                return true;
        }

        for (Reschedule_Declinations declinations: reschedule_request.getDeclinations()) {
            if (declinations.getUserId().equals(String.valueOf(session.getProfile().getUserId())))
                return true;
        }

        return false;
    }

    /**
     * Sends an empty-body PATCH to the product's approvals or declinations endpoint, chosen by
     * comparing action with DECLINE_REQUEST; the progress dialog stays open until success or error
     * dismisses it.
     */
    private void submitAction(String action, final LoanProduct loanProduct) {
        pDialog.show();
        pDialog.setMessage("Approving Loan Product...");
        String url = AppConfig.GROUPLOANS+loanProduct.getId()+"/approvals";
        if (action.equals(DECLINE_REQUEST)) {
            pDialog.setMessage("Declining Loan Product...");
            url = AppConfig.GROUPLOANS+loanProduct.getId()+"/declinations";
        }
        ConnectionTask connectionTask = new ConnectionTask(mContext, "PATCH", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The bearer token is read from the session when the headers are built, so each
                // request uses the token current at that moment.
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");

                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                pDialog.dismiss();
                Gson gson = new GsonBuilder().create();
                // The result body is parsed into HttpResponse, and its success flag decides both
                // the button state and the dialog style.
                HttpResponse httpResponse = gson.fromJson(result, HttpResponse.class);
                // Hiding both buttons after a successful vote keeps the user from sending a second
                // vote from this screen.
                if (httpResponse.isSuccessful()) {
                    approveButton.setVisibility(View.GONE);
                    rejectButton.setVisibility(View.GONE);
                }

                Utils.showInformationDialog(mContext, httpResponse.isSuccessful(), httpResponse);
            }

            @Override
            public void error(String s) {
                // On failure the buttons stay visible, so the user can retry after the generic
                // message.
                pDialog.dismiss();
                Utils.showInformationDialog(mContext, false, "Error submitting action. Please try again.");
            }
        });
        connectionTask.execute(url);
    }
}
