/*
 * Runs a group savings deposit from one screen. The first onResume posts the deposit request and
 * keeps the reply's transaction code. A later resume polls the transactions endpoint with that
 * code until it reports success or three checks have failed. Three panels share the layout
 * (processing, result and code), and each display step makes exactly one of them visible.
 * isPaymentRequested and currentTransactionCode survive recreation through onSaveInstanceState,
 * while isStatusCheckStarted and the two retry flags start over in each new instance.
 */
package com.evdabex.payments.fragments;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdabex.R;
import com.evdabex.cycles.models.CycleRoundModel;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseTransactions;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Build it through getInstance: onCreateView reads all three arguments from getArguments(), which
 * is null on a fragment created without them.
 */
public class ProcessingPaymentFragmentMTN_Group extends Fragment {


    private View mView;
    private SessionManager session;

    private ProgressDialog pDialog;

    private TextView processingRequestText;
    private ProgressBar processingRequestProgressBar;

    private TextView success;
    private ImageView successImage;
    private TextView successMessageText;
    private Button btnTryAgain;

    private TextView codeMessageTV;
    private TextView codeValueTV;
    private Button btnCancelTransaction;

    private TextView amountTV;


    private LinearLayout codeViewLayout;
    private LinearLayout successMessageLayout;
    private LinearLayout processingRequestLayout;

    /**
     * Defaults to true, but onCreateView overwrites it from the arguments. False switches
     * processPayment to the deposit-for-someone endpoint and adds receiver_user_id to the request.
     */
    public Boolean isSavingForMyself = true;
    public String idOfMemberToSaveFor;
    /**
     * When getInstance got a null model, Gson writes it as null and reads it back as null, so the
     * request then carries no round_id.
     */
    private CycleRoundModel cycleRoundModelIncoming;

    String responseFromServerOnCallingMPESA;
    /**
     * Filled from data.transactionCode in the initiate reply and sent as the code query parameter
     * of each status check. While it is null, onResume schedules no poll.
     */
    private String currentTransactionCode;

    /**
     * Arguments go into the fragment's Bundle, so each instance, also when recreated by the system,
     * keeps its own values.
     */
    public static ProcessingPaymentFragmentMTN_Group getInstance(Boolean isSavingForMyselfIncoming, String idOfMemberToSaveForIncoming, CycleRoundModel cycleRoundModel_) {

        ProcessingPaymentFragmentMTN_Group fragment = new ProcessingPaymentFragmentMTN_Group();
        Bundle args = new Bundle();
        args.putBoolean("isSavingForMyself", isSavingForMyselfIncoming);
        args.putString("idOfMemberToSaveFor", idOfMemberToSaveForIncoming);
        args.putString("cycle_round", new GsonBuilder().create().toJson(cycleRoundModel_));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * isPaymentRequested is set when the payment starts; onResume uses it to choose between polling
     * the status and starting a fresh payment.
     */
    Boolean isPaymentRequested = false;
    /**
     * Stops repeated resumes from starting parallel poll chains. Each new initiation resets it,
     * and it is not saved, so a recreated fragment that still holds a code schedules one check
     * again.
     */
    private boolean isStatusCheckStarted = false;
    /**
     * Retry stages for checkingTransactionStatus: the first unsuccessful reply sets this flag and
     * the second sets the next one, so a third unsuccessful reply shows the failure. Neither flag
     * is reset within an instance.
     */
    Boolean isRechecheckedTransactionAfterFail = false;
    Boolean isRechecheckedTransactionAfterFail2 = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_processing_payments_one, container, false);
        session = AppConfig.session();
        isSavingForMyself = getArguments().getBoolean("isSavingForMyself");
        idOfMemberToSaveFor = getArguments().getString("idOfMemberToSaveFor");
        // The Gson round trip lets a CycleRoundModel travel in the Bundle as a plain string.
        cycleRoundModelIncoming = new GsonBuilder().create().fromJson(getArguments().getString("cycle_round"), CycleRoundModel.class);
        // Restoring these two values keeps onResume from posting a second deposit after recreation
        // and lets it poll with the saved code.
        if (savedInstanceState != null) {
            isPaymentRequested = savedInstanceState.getBoolean("isPaymentRequested");
            currentTransactionCode = savedInstanceState.getString("currentTransactionCode");
        }

        codeViewLayout = (LinearLayout) mView.findViewById(R.id.code_layout);
        successMessageLayout = (LinearLayout) mView.findViewById(R.id.successfulrequest_layout);
        processingRequestLayout = (LinearLayout) mView.findViewById(R.id.processingrequest_layout);

        // Starts on the processing panel; onResume then sets its text and sends the first request.
        codeViewLayout.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.VISIBLE);

        processingRequestText = (TextView)  mView.findViewById(R.id.processingrequest_text);

        success = (TextView)  mView.findViewById(R.id.successful);
        success.setText("Success");

        successMessageText = (TextView)  mView.findViewById(R.id.successfulrequest_message);
        successImage = (ImageView)  mView.findViewById(R.id.statusimage);
        btnTryAgain = (Button)  mView.findViewById(R.id.button_tryagain);

        codeMessageTV = (TextView)  mView.findViewById(R.id.code_message);
        codeValueTV = (TextView)  mView.findViewById(R.id.code_text);

        btnCancelTransaction = (Button)  mView.findViewById(R.id.button_code);

        amountTV  = (TextView)  mView.findViewById(R.id.amount_text);



        btnCancelTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A label containing cancel finishes the activity, and any other label sends a new
                // deposit through showProcessingLayout. Once showSuccessLayout has set the label
                // to PROCEED, a tap falls to the last branch and starts another request.
                if (btnCancelTransaction.getText().toString().toLowerCase().contains("cancel")){
                    openActivity();
                }else if (btnCancelTransaction.getText().toString().toLowerCase().contains("cancel")){
                    openActivity();
                }else {
                    showProcessingLayout();
                }
            }
        });

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels containing cancel or proceed finish the activity. Since showSuccessLayout
                // sets this label to PROCEED, the button closes the screen from every result
                // panel; any other label sends a new deposit request.
                if (btnTryAgain.getText().toString().toLowerCase().contains("cancel")){
                    openActivity();
                }else if (btnTryAgain.getText().toString().toLowerCase().contains("proceed")){
                    openActivity();
                }else {
                    showProcessingLayout();
                }
            }
        });

        return mView;
    }

    /**
     * Throws on an empty string because substring(0, 1) needs at least one character. It also
     * turns the HTML entity &#039; into an apostrophe, so "it&#039;s" becomes "It's".
     */
    private String getCapitalisedString(String message) {
        String firstLetter = message.substring(0, 1).toUpperCase();
        String remainingLetter = message.substring(1);
        String capitalisedMessage = (firstLetter + remainingLetter).replace("&#039;", "\'");

        return capitalisedMessage;
    }

    private void showProcessingLayout() {
        codeViewLayout.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.VISIBLE);

        // The wording follows the session's transaction type: a stored type of deposit, for
        // example, reads "Processing deposit through MTN".
        String processing__ = session.getCurrentUserTransactionType();

        String processingRequest_ = "Processing " + processing__ + " through " + "MTN";


        processingRequestText.setText(processingRequest_);


        // Each call posts a new deposit request, so reaching this panel from a button tap starts
        // another payment, not a status check.
        processPayment();
    }

    private void showSuccessLayout(int resourceDrawableId, String status, String message ) {
        codeViewLayout.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.VISIBLE);
        processingRequestLayout.setVisibility(View.GONE);

        successImage.setImageResource(resourceDrawableId);

        success.setText(status);
        successMessageText.setText(message);

        successMessageText.setVisibility(View.VISIBLE);

        // The click handlers read these labels to choose between finishing and retrying, so
        // changing the text changes what a tap does.
        btnCancelTransaction.setText("PROCEED");
        btnTryAgain.setText("PROCEED");

        Drawable drawable = successImage.getDrawable();
        // Only the Initiated state, shown after a successful initiate reply, tints its icon with
        // colorAccent. The Success and Failure icons are left untinted.
        if (status.toLowerCase().equals("initiated")) {
            drawable.setColorFilter(successImage.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        }

    }


    /**
     * Hides the other two panels and fills the code panel with the given code and message. It also
     * shows the session's current amount, formatted by Utils.getAmountWithCurrencyAdded.
     */
    private void showCodeLayout(String transactionCode_ , String transactionStatus, String message ) {

        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.GONE);
        codeViewLayout.setVisibility(View.VISIBLE);


        codeValueTV.setText(transactionCode_);
        codeMessageTV.setText(message);
        amountTV.setText("Amount: " + Utils.getAmountWithCurrencyAdded(session.getAmountBeingTransactedCurrently()));


    }

    private void processPayment() {
        String URL_ = AppConfig.SERVER + "mtnmomo/group/deposit/";
        // Both paths are relative to AppConfig.SERVER. The second one goes with the
        // receiver_user_id that prepareData adds when saving for another member.
        if (!isSavingForMyself)URL_ =  AppConfig.SERVER + "mtnmomo/group/deposit-for-someone";
        initiatingPayment(URL_, session.getCurrentUserTransactionType(), session.getAmountBeingTransactedCurrently());


    }


    private void initiatingPayment(String URL_, final String transactionType, final String amount) {
        // Cleared so that the resume after this new request can schedule a fresh status check.
        isStatusCheckStarted = false;
        new ConnectionTask(getContext(), "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("amount",amount);
                params.put("group_id",session.getGroupCurrentlyBeingViewed_ID());
                params.put("phone_number",session.getProfile().getPhoneNumber());
                // receiver_user_id is sent only when depositing for another member;
                // idOfMemberToSaveFor comes from the arguments set in getInstance.
                if (!isSavingForMyself)params.put("receiver_user_id",idOfMemberToSaveFor);
                // A contribution to a cycle round names its round.
                if (cycleRoundModelIncoming != null)params.put("round_id",cycleRoundModelIncoming.getId());
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // Both the initiate and status requests send the session's access token as a
                // bearer token.
                headers.put("Authorization","Bearer "+session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String response) throws JSONException {
                // Set on any reply, successful or not, so the next onResume polls or keeps the
                // result instead of sending the deposit again.
                isPaymentRequested = true;
                // The reply is read twice: Gson supplies the success flag and message, and
                // org.json reaches into the nested data object for transactionCode.
                final HttpResponse http = new GsonBuilder().create().fromJson(response, HttpResponse.class);
                if (http.isSuccessful()){
                    // a missing transaction code leaves currentTransactionCode unset
                    try {
                        final JSONObject jso = new JSONObject(response);
                        JSONObject object = jso.getJSONObject("data");
                        currentTransactionCode = object.getString("transactionCode");
                    }catch (Exception e){}


                    showSuccessLayout(R.drawable.info_icon, "Initiated", http.getMessage());
                }else{
                    // currentTransactionCode is left untouched here, so it keeps any code stored
                    // by an earlier request of this instance.
                    showSuccessLayout(R.drawable.failure_icon, "Failure", "Error encountered:\n\n"+http.getMessage());
                }
            }


            @Override
            public void error(String errorMessage) {
                // A transport error also shows Failure. isPaymentRequested is already true from
                // onResume, so later resumes do not retry on their own.
                showSuccessLayout(R.drawable.failure_icon, "Failure", "Error encountered:\n\n"+errorMessage.toString());
            }


        }).execute(URL_);
    }


    /**
     * Polls up to three times. An unsuccessful reply schedules another check after 15 s, a second
     * one after 40 s, and a third shows Failure. Added to the 4.5 s delay from onResume, a payment
     * that never succeeds ends about 59.5 s after polling is scheduled, plus request time.
     */
    private void checkingTransactionStatus(String transactionID){
        new ConnectionTask(getContext(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();

                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization","Bearer "+session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String response) throws JSONException {
                final HttpResponseTransactions http = new GsonBuilder().create().fromJson(response, HttpResponseTransactions.class);
                if (http.isSuccessful()){
                    // The title is set through a static field on SharedActivity, not through this
                    // fragment's own activity.
                    SharedActivity.toolBarCustomTitle.setText("Successful");
                    showSuccessLayout(R.drawable.success_icon, "Success", "You have successfully deposited money into "+session.getGroupCurrentlyBeingViewed_NAME());
                }else{
                    if (isRechecheckedTransactionAfterFail){
                        if (isRechecheckedTransactionAfterFail2){
                            // Third unsuccessful reply: both stage flags are already set, so
                            // polling stops and the failure panel is final.
                            showSuccessLayout(R.drawable.failure_icon, "Failure", "Savings deposit to this group failed.");
                            SharedActivity.toolBarCustomTitle.setText("Failed");
                        }else{
                            codeViewLayout.setVisibility(View.GONE);
                            successMessageLayout.setVisibility(View.GONE);
                            processingRequestLayout.setVisibility(View.VISIBLE);
                            processingRequestText.setText("Delay From M-PESA\nTaking longer, please be patient...");
                            isRechecheckedTransactionAfterFail2 = true;

                            // Retries read the field, not transactionID, so they query whatever
                            // code is stored when the delay ends.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkingTransactionStatus(currentTransactionCode);
                                }
                            }, 40000);

                        }

                    }else{
                        codeViewLayout.setVisibility(View.GONE);
                        successMessageLayout.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);
                        processingRequestText.setText("Taking longer, please be patient...");
                        isRechecheckedTransactionAfterFail = true;

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkingTransactionStatus(currentTransactionCode);
                            }
                        }, 15000);
                    }
                }
            }

            @Override
            public void error(String errorMessage) {
                // A transport error at any stage ends polling at once, without the delayed retries
                // that an unsuccessful reply gets.
                showSuccessLayout(R.drawable.failure_icon, "Failure", "Savings deposit to this group failed.");
            }


        }).execute(AppConfig.TRANSACTIONS +"?code="+transactionID);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these two values are saved; the poll guard and retry flags come back as false in a
        // recreated fragment.
        outState.putBoolean("isPaymentRequested", isPaymentRequested);
        outState.putString("currentTransactionCode", currentTransactionCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume no request has been made, so the payment starts here. After a reply,
        // resuming begins polling after a 4.5 s delay when a code was stored, or keeps the shown
        // result when none was.
        if (isPaymentRequested){
            if (currentTransactionCode != null){
                // A resume that arrives while the first check is still pending returns here
                // instead of starting a second poll chain.
                if (isStatusCheckStarted) {
                    return;
                }
                isStatusCheckStarted = true;
                codeViewLayout.setVisibility(View.GONE);
                successMessageLayout.setVisibility(View.GONE);
                processingRequestLayout.setVisibility(View.VISIBLE);
                processingRequestText.setText("Completing transaction...");

                // Only the first resume after the payment schedules the check.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkingTransactionStatus(currentTransactionCode);
                    }
                }, 4500);


            }else{
                // With no stored code, which includes a failed initiation or a missing
                // transactionCode field, the result shown when the initiate reply came stays.
            }
        }else{
            // Set before the request goes out, so a resume during the request takes the branch
            // with no stored code instead of starting another deposit.
            isPaymentRequested = true;
            showProcessingLayout();
        }
    }



    private void openActivity() {
        // getActivity() is null once the fragment is detached, so this relies on being called from
        // the click handlers while the view is shown.
        getActivity().finish();
    }






}
