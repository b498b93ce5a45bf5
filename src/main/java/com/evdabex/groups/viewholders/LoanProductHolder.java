/*
 * Binds one loan product row in a list, in one of two modes chosen by the caller: an apply mode
 * that checks the user's amount against the product minimum, or an approval mode that shows vote
 * counts and approve/reject buttons. In approval mode, a button press asks for confirmation and
 * then sends a PATCH request through ConnectionTask. The server's reply hides the buttons when it
 * reports success and shows an information dialog either way. The bind call must come before any
 * click, because it sets the Context and the progress dialog that the click handlers and the
 * request callbacks use.
 */
package com.evdabex.groups.viewholders;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.LoanProduct;
import com.evdabex.groups.models.Reschedule_Approvals;
import com.evdabex.groups.models.Reschedule_Declinations;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.GmoneyButton;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

/**
 * The view lookups happen once in the constructor, while bind runs again each time the holder
 * shows a different product, so every visibility that bind sets must be set on every path.
 */
public class LoanProductHolder extends RecyclerView.ViewHolder {

    private TextView nameTv;
    private TextView descriptionTv;
    private TextView amountTv;
    private TextView gracePeriodTv;
    private TextView extensionFeeTv;
    private TextView penaltyInterestTv;
    private TextView mandatorySavingsRequirementTv;
    private TextView collectionModeTv;
    public LinearLayout approvalButtonsLayout;
    public Button applyBtn;
    private TextView statusTV;
    public Button viewDetails;
    public TextView numberOfApprovers;
    public TextView numberOfDecliners;
    public TextView declinersListTV;
    public TextView approversListTV;
    public Button rejectButton;
    public Button approveButton;
    /**
     * This session comes from AppConfig and is read for the current user's role and id when
     * deciding whether this user may vote on the product.
     */
    SessionManager session;

    /**
     * This field is replaced on every bind, so the confirmation and result dialogs always use the
     * Context passed in the latest bind.
     */
    Context mContext;
    /**
     * A new progress dialog is made on each bind and is shown while an approve or decline request
     * is in flight.
     */
    ProgressDialog pDialog;
    /**
     * These two strings serve as action markers; submitAction compares against DECLINE_REQUEST to
     * choose the declinations endpoint and otherwise uses approvals.
     */
    String DECLINE_REQUEST = "decline";
    String APPROVE_REQUEST = "approve";

    public LoanProductHolder(@NonNull View itemView) {
        super(itemView);

        nameTv = itemView.findViewById(R.id.nameTv);
        descriptionTv = itemView.findViewById(R.id.descriptionTv);
        amountTv = itemView.findViewById(R.id.amountTv);
        gracePeriodTv = itemView.findViewById(R.id.gracePeriodTv);
        extensionFeeTv = itemView.findViewById(R.id.extensionTv);
        penaltyInterestTv = itemView.findViewById(R.id.penaltyTv);
        mandatorySavingsRequirementTv = itemView.findViewById(R.id.mandatorySavingsTv);
        collectionModeTv = itemView.findViewById(R.id.collectionModeTv);
        approvalButtonsLayout=itemView.findViewById(R.id.approvalbuttonslayout);
        applyBtn=itemView.findViewById(R.id.applyBtn);
        statusTV=itemView.findViewById(R.id.statusTV);
        viewDetails=itemView.findViewById(R.id.detailsBtn);
        numberOfApprovers=itemView.findViewById(R.id.approversNumberTV);
        numberOfDecliners=itemView.findViewById(R.id.declinersNumberTV);
        declinersListTV=itemView.findViewById(R.id.declinationsListTV);
        approversListTV=itemView.findViewById(R.id.approversListTV);
        // The approval buttons layout starts hidden and is shown only when bind takes the approval
        // path.
        approvalButtonsLayout.setVisibility(View.GONE); rejectButton=(GmoneyButton) itemView.findViewById(R.id.rejectBtn); approveButton=(GmoneyButton) itemView.findViewById(R.id.approveBtn);
        session = AppConfig.session();
    }

    /**
     * userAmount is parsed as a double and compared with the product minimum only when approvals
     * is false; when approvals is true, the row is handed to the approval layout instead.
     */
    public void bind(LoanProduct product, String userAmount,Boolean approvals,Context context) {
        mContext=context;
        pDialog=new ProgressDialog(context);
        nameTv.setText(product.getName());
        statusTV.setText("Status: "+product.getStatus().toUpperCase());
        descriptionTv.setText("Description: " + product.getDescription());
        // Both ends of the range are parsed, rounded to whole units and given the currency; for
        // example, a minimum of "999.5" and a maximum of "5000" show as 1000 - 5000 with currency
        // added.
        amountTv.setText(Utils.getAmountWithCurrencyAdded(String.valueOf(Math.round(Double.valueOf(product.getMinimumAmount())))) +" - " + Utils.getAmountWithCurrencyAdded(String.valueOf(Math.round(Double.valueOf(product.getMaximumAmount())))));
        gracePeriodTv.setText(MessageFormat.format("Grace Period: {0} Days", product.getGracePeriod()));
        extensionFeeTv.setText("Extension Fee: " +Utils.getAmountWithCurrencyAdded(String.valueOf(Math.round(Double.valueOf(product.getExtensionFee())))));
        // Math.round gives a whole percentage, so "2.6" shows as "Penalty Interest: 3%".
        penaltyInterestTv.setText("Penalty Interest: " + String.valueOf(Math.round(Double.valueOf(product.getPenaltyInterest()))) + "%");
        // A null savings requirement is written back to the product as "0" so that the parse below
        // has a number to read; the product object itself is changed.
        if (product.getMandatorySavingsRequirement()==null){
            product.setMandatorySavingsRequirement("0");
        }
        mandatorySavingsRequirementTv.setText("Mandatory Savings: " + Utils.getAmountWithCurrencyAdded(String.valueOf(Math.round(Double.valueOf(product.getMandatorySavingsRequirement())))));

        collectionModeTv.setText(MessageFormat.format("Collection Mode: {0}", Utils.getCapitalisedString(product.getCollectionMode())));

        // Collection mode and mandatory savings are filled in but always hidden, while the fee,
        // penalty and grace period rows are always shown.
        collectionModeTv.setVisibility(View.GONE);
        mandatorySavingsRequirementTv.setVisibility(View.GONE);

        extensionFeeTv.setVisibility(View.VISIBLE);
        penaltyInterestTv.setVisibility(View.VISIBLE);
        gracePeriodTv.setVisibility(View.VISIBLE);

        // The apply button and the details text are reset first because holders are reused
        // between rows.
        if (!approvals){
            applyBtn.setVisibility(View.VISIBLE);
            viewDetails.setText("View Details");
            // When the product minimum is above the user's amount, the apply button is replaced by
            // the details button labelled as not qualifying; for example, a minimum of 5000
            // against a user amount of 3000 hides apply.
            if (Double.valueOf(product.getMinimumAmount())>Double.valueOf(userAmount)){
                applyBtn.setVisibility(View.GONE); viewDetails.setVisibility(View.VISIBLE);
                viewDetails.setText("You don't qualify");
            }
            // Any status containing "pending" hides the apply button even when the user qualifies,
            // because contains matches the word anywhere in the status.
            if (product.getStatus()!=null && product.getStatus().contains("pending")){
                applyBtn.setVisibility(View.GONE);
            }
        }else{
            handleAsLoanProductApprovalNow(product);
        }

    }
    /**
     * Fills in the approval counts and the names of approvers and decliners, installs
     * confirm-then-submit handlers on both buttons, and then shows the buttons only to an official
     * who has not yet voted and did not create the product.
     */
    private void handleAsLoanProductApprovalNow(LoanProduct currentlySelectedItem){
        applyBtn.setVisibility(View.GONE);
        viewDetails.setVisibility(View.GONE);
        this.approvalButtonsLayout.setVisibility(View.VISIBLE);

        numberOfApprovers.setVisibility(View.VISIBLE);
        approversListTV.setVisibility(View.VISIBLE);
        numberOfDecliners.setVisibility(View.VISIBLE);
        declinersListTV.setVisibility(View.VISIBLE);
        numberOfApprovers.setText("Number of Approvals: "+currentlySelectedItem.getNumberOfApprovals() );
        numberOfDecliners.setText("Number of Declinations: "+currentlySelectedItem.getNumberOfDeclinations() );
        // Each decliner's user name is appended followed by a comma and a space; with no
        // declinations, the line is hidden instead.
        if (currentlySelectedItem.getDeclinations().size()>0){
            StringBuilder decliations= new StringBuilder();
            for (Reschedule_Declinations declinations:currentlySelectedItem.getDeclinations()){
                decliations.append(declinations.getUserName()+", ");
            }
            decliations= new StringBuilder(decliations.substring(0, decliations.length() - 1));
            declinersListTV.setText("Declined By: " +decliations );
        }else {
            declinersListTV.setVisibility(View.GONE);
        }

        if (currentlySelectedItem.getApprovals().size()>0){
            StringBuilder approvals= new StringBuilder();
            for (Reschedule_Approvals approved:currentlySelectedItem.getApprovals()){
                approvals.append(approved.getUserName()+", ");
            }
            approvals=new StringBuilder(approvals.substring(0, approvals.length() - 1));
            approversListTV.setText("Approved By: "+approvals);
        }else {
            approversListTV.setVisibility(View.GONE);
        }

        // The listeners are set again on every bind, so a reused holder submits for the product it
        // currently shows, not for an earlier one.
        approveButton.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(mContext)
                        .setTitle("Confirm Approval")
                        .setMessage("Are you sure you want to approve this loan product?")
                        .setPositiveButton("Yes, Approve", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing Yes sends the approval; choosing No only closes the
                                // dialog.
                                submitAction(APPROVE_REQUEST,currentlySelectedItem);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        });
        rejectButton.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(mContext)
                        .setTitle("Confirm Rejection")
                        .setMessage("Are you sure you want to reject this loan product?")
                        .setPositiveButton("Yes, Reject", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                submitAction(DECLINE_REQUEST,currentlySelectedItem);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        });
        // Both buttons start hidden here and become visible only through the role check at the end
        // of this method.
        approveButton.setVisibility(View.GONE); rejectButton.setVisibility(View.GONE);

        // Whatever the branches above set, both name lists end up hidden, so only the two count
        // lines stay visible.
        declinersListTV.setVisibility(View.GONE);
        approversListTV.setVisibility(View.GONE);

        // The buttons stay hidden when the role contains "member", when this user already approved
        // or declined, or when this user's id matches the product's creator; any other user sees
        // both buttons.
        if ((session.getCurrentGroupMember_Role().contains("member") || isOfficialActedOnRequest(currentlySelectedItem)) || String.valueOf(session.getProfile().getUserId()).equals(currentlySelectedItem.getCreatedBy())){

        }else{ approveButton.setVisibility(View.VISIBLE); rejectButton.setVisibility(View.VISIBLE); }
    }
    /**
     * The current user's numeric id is turned into a string and compared with each approver's and
     * then each decliner's user id, returning true at the first match.
     */
    private Boolean isOfficialActedOnRequest(LoanProduct currentlySelectedItem) {
        for (Reschedule_Approvals approved:currentlySelectedItem.getApprovals()){
            if (approved.getUserId().equals(String.valueOf(session.getProfile().getUserId()))){
                return true;
            }
        }
        for (Reschedule_Declinations declined:currentlySelectedItem.getDeclinations()){
            if (declined.getUserId().equals(String.valueOf(session.getProfile().getUserId()))){
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the progress dialog, builds the endpoint from the product id with an "/approvals" or
     * "/declinations" suffix, and sends a PATCH whose result either hides the vote buttons or
     * reports an error.
     */
    private void submitAction(String act, LoanProduct currentlySelectedItem) {
        pDialog.show(); pDialog.setMessage("Approving Loan Product...");
        String URL= AppConfig.GROUPLOANS+currentlySelectedItem.getId()+"/approvals";
        if (act.equals(DECLINE_REQUEST)) {
            pDialog.setMessage("Declining Loan Product...");
            URL = AppConfig.GROUPLOANS + currentlySelectedItem.getId() + "/declinations";
        }
        // The URL goes to the task as its only execute argument, while the method, headers and
        // body come from the listener below.
        new ConnectionTask(mContext, "PATCH", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                // The body is empty because the endpoint path alone says which action is taken.
                HashMap<String, Object> body = new HashMap<>();
                return body;
            }
            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The access token is read from the session when the request is built, so it is
                // the one current at send time.
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
            @Override
            public void success(String result) throws JSONException {
                Log.d("result","result"+result);
                pDialog.dismiss();
                Gson gson = new GsonBuilder().create();
                // The reply is parsed into HttpResponse, and its isSuccessful flag decides both
                // whether the buttons are hidden and how the dialog is shown.
                HttpResponse response = gson.fromJson(result, HttpResponse.class);
                if(response.isSuccessful()) {
                    approveButton.setVisibility(View.GONE);
                    rejectButton.setVisibility(View.GONE);
                }
                Utils.showInformationDialog(mContext, response.isSuccessful(), response);
            }
            @Override
            public void error(String result) {
                // On a failed connection the buttons stay visible, so the user can try again.
                pDialog.dismiss();
                Utils.showInformationDialog(mContext, false, "Error submitting action. Please try again.");
            }
        }).execute(new String[]{URL});
    }

}
