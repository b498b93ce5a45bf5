/*
 * Runs an M-PESA deposit into the group being viewed and then polls for its outcome. The first
 * onResume sends the POST to either the own-deposit or the deposit-for-someone endpoint, and the
 * reply's transaction code is kept. A later resume with a code held waits five seconds and queries
 * the transactions endpoint. A failed check is retried once after 5 seconds and once after 30
 * before failure is shown. Three layouts share one screen, and each show method makes one visible
 * and hides the other two; isCalledMpesaAPI and the code are kept across recreation through the
 * saved state.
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status results write into SharedActivity's static toolbar title view, so that view must be set
 * when a check returns.
 */
public class ProcessingPaymentFragmentMPESA_Group extends Fragment {

    private View mView;

    /**
     * Only one of the processing, code and result layouts is visible at a time.
     */
    private LinearLayout processingRequestLayout;
    private TextView processingRequestText;
    private ProgressBar processingRequestProgressBar;

    private LinearLayout codeViewLayout;
    private TextView codeMessageTV;
    private TextView codeValueTV;
    private TextView amountTV;

    private TextView success;
    private LinearLayout successMessageLayout;
    private ImageView successImage;
    private TextView successMessageText;

    /**
     * Both buttons act on their current label, and showSuccessLayout relabels both as PROCEED
     * after any result.
     */
    private Button btnTryAgain;
    private Button btnCancelTransaction;

    private ProgressDialog pDialog;

    /**
     * Taken from AppConfig in onCreateView and read later for the amount, transaction type, group
     * id and name, and the bearer token.
     */
    private SessionManager session;
    /**
     * Read from the arguments, and by processPayment and prepareData to choose the endpoint and
     * whether receiver_user_id is sent.
     */
    public Boolean isSavingForMyself = true;
    /**
     * Sent as receiver_user_id only when isSavingForMyself is false.
     */
    public String idOfMemberToSaveFor;
    private CycleRoundModel cycleRoundModelIncoming;

    String responseFromServerOnCallingMPESA;
    /**
     * Set before the deposit request goes out, so a repeated resume polls status instead of
     * sending a second deposit.
     */
    Boolean isCalledMpesaAPI = false;
    /**
     * Stops several resumes from queuing more than one status poll for the same request;
     * initiatingPayment clears it.
     */
    private boolean isStatusCheckStarted = false;
    /**
     * Transaction code returned by the deposit call and sent as the code query of each status
     * check.
     */
    private String currentTransactionCode;
    /**
     * First retry flag: once set, the next failed check leads to the 30-second retry or to
     * failure.
     */
    Boolean isRechecheckedTransactionAfterFail = false;
    /**
     * Second retry flag: once set, the next failed check is shown as final failure.
     */
    Boolean isRechecheckedTransactionAfterFail2 = false;

    public ProcessingPaymentFragmentMPESA_Group() {
    }

    /**
     * Arguments are kept in the fragment's Bundle, so each instance, also when recreated, pays for
     * its own member and round.
     */
    public static ProcessingPaymentFragmentMPESA_Group getInstance(Boolean paramIsSavingForMyself, String idOfMember, CycleRoundModel cycleRoundModel) {
        ProcessingPaymentFragmentMPESA_Group fragment = new ProcessingPaymentFragmentMPESA_Group();
        Bundle args = new Bundle();
        args.putBoolean("isSavingForMyself", paramIsSavingForMyself);
        args.putString("idOfMemberToSaveFor", idOfMember);
        // The round travels as JSON and is parsed back in onCreateView; Gson writes a null round
        // as "null", which parses back to null, so round_id is then left out of the request.
        args.putString("cycle_round", new GsonBuilder().create().toJson(cycleRoundModel));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_processing_payments_one, container, false);

        session = AppConfig.session();
        // getArguments() is non-null only when the fragment comes from getInstance; without it
        // this line throws.
        isSavingForMyself = getArguments().getBoolean("isSavingForMyself");
        idOfMemberToSaveFor = getArguments().getString("idOfMemberToSaveFor");
        cycleRoundModelIncoming = new GsonBuilder().create().fromJson(getArguments().getString("cycle_round"), CycleRoundModel.class);

        // Restoring these two values makes a recreated fragment go on polling instead of starting
        // a new deposit in onResume.
        if (savedInstanceState != null) {
            isCalledMpesaAPI = savedInstanceState.getBoolean("isCalledMpesaAPI");
            currentTransactionCode = savedInstanceState.getString("currentTransactionCode");
        }

        codeViewLayout = (LinearLayout) mView.findViewById(R.id.code_layout);
        successMessageLayout = (LinearLayout) mView.findViewById(R.id.successfulrequest_layout);
        processingRequestLayout = (LinearLayout) mView.findViewById(R.id.processingrequest_layout);

        codeViewLayout.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.VISIBLE);

        processingRequestText = (TextView) mView.findViewById(R.id.processingrequest_text);
        // The title text is set again by showSuccessLayout for every result.
        success = (TextView) mView.findViewById(R.id.successful); success.setText("Success");
        successMessageText = (TextView) mView.findViewById(R.id.successfulrequest_message);
        successImage = (ImageView) mView.findViewById(R.id.statusimage);

        btnTryAgain = (Button) mView.findViewById(R.id.button_tryagain);
        codeMessageTV = (TextView) mView.findViewById(R.id.code_message);
        codeValueTV = (TextView) mView.findViewById(R.id.code_text);
        btnCancelTransaction = (Button) mView.findViewById(R.id.button_code);
        amountTV = (TextView) mView.findViewById(R.id.amount_text);

        btnCancelTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "cancel" finishes the activity; any other label, such as PROCEED, restarts the
                // payment through showProcessingLayout.
                if (btnCancelTransaction.getText().toString().toLowerCase().contains("cancel")) {
                    openActivity();
                }else if (btnCancelTransaction.getText().toString().toLowerCase().contains("cancel")) {
                    openActivity();
                }else {
                    showProcessingLayout();
                }
            }
        });
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "cancel" or "proceed" finishes the activity, so after a result this button
                // closes the screen; any other label restarts the payment.
                if (btnTryAgain.getText().toString().toLowerCase().contains("cancel")) {
                    openActivity();
                }else if (btnTryAgain.getText().toString().toLowerCase().contains("proceed")) {
                    openActivity();
                }else {
                    showProcessingLayout();
                }
            }
        });

        return mView;
    }

    /**
     * Upper-cases the first character and turns each &#039; entity into an apostrophe, so
     * "it&#039;s" becomes "It's"; an empty string makes substring(0, 1) throw.
     */
    private String getCapitalisedString(String value) {
        String result = value.substring(0, 1).toUpperCase() + value.substring(1);

        result = result.replace("&#039;", "'");

        return result;
    }

    /**
     * Every call sends a new deposit request, so each press of a button that lands here charges
     * again.
     */
    private void showProcessingLayout() {
        codeViewLayout.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.VISIBLE);

        // The transaction type comes from the session, so a type of "Savings" gives "Processing
        // Savings through MPESA".
        String message = "Processing " + session.getCurrentUserTransactionType() + " through MPESA";
        processingRequestText.setText(message);

        processPayment();
    }

    /**
     * Shows a final or interim result with the given icon, title and message, and relabels both
     * buttons.
     */
    private void showSuccessLayout(int statusImgId, String title, String message) {
        codeViewLayout.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.VISIBLE);
        processingRequestLayout.setVisibility(View.GONE);

        successImage.setImageResource(statusImgId);
        success.setText(title);
        successMessageText.setText(message);
        successMessageText.setVisibility(View.VISIBLE);

        btnCancelTransaction.setText("PROCEED"); btnTryAgain.setText("PROCEED");

        Drawable drawable = successImage.getDrawable();
        // Only an "Initiated" title, in any case, tints the icon with the accent colour; other
        // titles leave the drawable's filter unchanged.
        if (title.toLowerCase().equals("initiated")) {
            drawable.setColorFilter(successImage.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Shows a code with its message and the session amount, formatted by Utils with the currency
     * added.
     */
    private void showCodeLayout(String title, String code, String message) {
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.GONE);
        codeViewLayout.setVisibility(View.VISIBLE);

        codeValueTV.setText(code);
        codeMessageTV.setText(message);
        amountTV.setText("Amount:  " + Utils.getAmountWithCurrencyAdded(session.getAmountBeingTransactedCurrently()));
    }

    /**
     * The session supplies the amount and transaction type; the isSavingForMyself flag picks between
     * depositing for oneself and for another member.
     */
    private void processPayment() {
        // Own deposits go to the group deposit path; a false isSavingForMyself switches to the
        // deposit-for-someone path.
        String url = AppConfig.SERVER+"savings/mpesa/group/deposit/";
        String transactionType = session.getCurrentUserTransactionType();
        String amount = session.getAmountBeingTransactedCurrently();
        if (!isSavingForMyself) {
            url = AppConfig.SERVER+"savings/mpesa/group/deposit-for-someone/";
        }
        initiatingPayment(url, transactionType, amount);
    }

    private void initiatingPayment(String url, String transactionType, String amount) {
        // Cleared so that the resume after this new request may start one status poll for it.
        isStatusCheckStarted = false;

        ConnectionTask connectionTask = new ConnectionTask(getContext(), "POST", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {

                HashMap<String, Object> paramsL = new HashMap<>();
                paramsL.put("amount", amount);
                // The group comes from the session, not from the fragment arguments.
                paramsL.put("group_id", session.getGroupCurrentlyBeingViewed_ID());

                if (!isSavingForMyself) {
                    paramsL.put("receiver_user_id", idOfMemberToSaveFor);
                }
                // A contribution to a cycle round names its round.
                if (cycleRoundModelIncoming != null) {
                    // round_id is the id of the round passed to getInstance.
                    paramsL.put("round_id", cycleRoundModelIncoming.getId());
                }

                return paramsL;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headersL = new HashMap<>();
                headersL.put("Authorization", "Bearer " + session.getAccessToken());

                return headersL;
            }

            @Override
            public void success(String response) throws JSONException {

                // Set again here, so a reply marks the deposit as sent even though onResume
                // already did.
                isCalledMpesaAPI = true;
                // Create Gson object
                Gson gson = new GsonBuilder().create();

                // Get data from the response string
                HttpResponse httpResponse = gson.fromJson(response, HttpResponse.class);

                // Parse response message to display to the user
                if (httpResponse.isSuccessful()) {

                    // A missing or malformed transaction_code is swallowed; currentTransactionCode
                    // then stays null and onResume leaves the shown result.
                    try {
                        // Expects a reply shaped like {"data":{"transaction_code":...}}; the code
                        // is read from the raw string because HttpResponse is only used for the
                        // status and message.
                        currentTransactionCode = new JSONObject(response).getJSONObject("data").getString("transaction_code");

                    }catch (Exception ex) {

                    }

                    // "Initiated" is an interim state; the real outcome comes from the status poll
                    // on the next resume.
                    showSuccessLayout(R.drawable.info_icon, "Initiated", httpResponse.getMessage());

                } else {

                    showSuccessLayout(R.drawable.failure_icon, "Failure", "Error encountered:\n\n" + httpResponse.getMessage());

                }

            }

            @Override
            public void error(String errorMessage) {
                // A connection error is shown as failure and the code is not changed, so no status
                // poll follows unless an earlier code is still held.
                showSuccessLayout(R.drawable.failure_icon, "Failure", "Error encountered:\n\n" + errorMessage.toString());
            }
        });

        connectionTask.execute(url);
    }

    /**
     * Queries one transaction by code. A success reply ends the flow, a failed reply schedules the
     * next retry by the two flags, and a connection error fails at once.
     */
    private void checkingTransactionStatus(String transactionCode) {

        ConnectionTask connectionTask = new ConnectionTask(getContext(), "GET", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {

                HashMap<String, Object> paramsL = new HashMap<>();

                return paramsL;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headersL = new HashMap<>();
                headersL.put("Authorization", "Bearer " + session.getAccessToken());

                return headersL;
            }

            @Override
            public void success(String response) throws JSONException {

                // Create Gson object
                Gson gson = new GsonBuilder().create();

                // Get data from the response string
                HttpResponseTransactions httpResponse = gson.fromJson(response, HttpResponseTransactions.class);

                // Parse response message to display to the user
                if (httpResponse.isSuccessful()) {

                    // Changes the shared toolbar title as well as this fragment's layout.
                    SharedActivity.toolBarCustomTitle.setText("Successful");

                    String savingSuccessMessage = "You have successfully deposited money into " + session.getGroupCurrentlyBeingViewed_NAME();
                    showSuccessLayout(R.drawable.success_icon, "Success", savingSuccessMessage);

                } else {

                    // First failed reply: show a patience message and check again in 5 seconds.
                    if (!isRechecheckedTransactionAfterFail) {

                        codeViewLayout.setVisibility(View.GONE);
                        successMessageLayout.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);

                        String message = "Taking longer, please be patient...";
                        processingRequestText.setText(message);
                        isRechecheckedTransactionAfterFail = true;


                        // To call async task after 5 seconds
                        Handler handler = new Handler();
                        // Handler() binds to the calling thread's looper, so the retry runs on the
                        // same thread that delivered this reply.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // Retries read the field, not the argument, so they always use the
                                // code kept from the deposit reply.
                                checkingTransactionStatus(currentTransactionCode);
                            }
                        }, 5000);

                    }else {

                        // After both retries have run, the third failed reply is final.
                        if (isRechecheckedTransactionAfterFail2) {
                            showSuccessLayout(R.drawable.failure_icon, "Failure", "Savings deposit to this group failed.");
                            SharedActivity.toolBarCustomTitle.setText("Failed");
                        }else {

                            codeViewLayout.setVisibility(View.GONE);
                            successMessageLayout.setVisibility(View.GONE);
                            processingRequestLayout.setVisibility(View.VISIBLE);

                            String message = "Delay From M-PESA\nTaking longer, please be patient...";
                            processingRequestText.setText(message);
                            isRechecheckedTransactionAfterFail2 = true;


                            // To call async task after 30 seconds
                            Handler handler = new Handler();
                            // Second failed reply: a longer 30-second wait before the last check.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    checkingTransactionStatus(currentTransactionCode);
                                }
                            }, 30000);
                        }

                    }

                }

            }

            @Override
            public void error(String errorMessage) {

                // Connection errors are not retried, unlike failed replies.
                showSuccessLayout(R.drawable.failure_icon, "Failure", "Savings deposit to this group failed.");

            }
        });

        // The code is appended to the query as it stands, without encoding.
        connectionTask.execute(AppConfig.TRANSACTIONS + "?code=" + transactionCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these two values are saved; the retry and poll-started flags start fresh after
        // recreation.
        outState.putBoolean("isCalledMpesaAPI", isCalledMpesaAPI);
        outState.putString("currentTransactionCode", currentTransactionCode);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A false flag means no deposit has been sent, so the fragment sends it; a true flag means
        // it should poll for the result.
        if (isCalledMpesaAPI) {

            // If the initiate response carried no transaction code, there is nothing to poll, and
            // the shown result stays.
            if (currentTransactionCode != null) {
                // A second resume while a poll is pending does not queue another.
                if (isStatusCheckStarted) {
                    return;
                }
                isStatusCheckStarted = true;

                // Resetting both retry flags gives the checks a fresh budget of one 5-second and
                // one 30-second recheck before failure is shown.
                isRechecheckedTransactionAfterFail = false;
                // With both flags cleared, a failing transaction is checked four times in all, at
                // 5, 10 and 40 seconds after the first check is queued, before failure is shown.
                isRechecheckedTransactionAfterFail2 = false;

                codeViewLayout.setVisibility(View.GONE);
                successMessageLayout.setVisibility(View.GONE);
                processingRequestLayout.setVisibility(View.VISIBLE);

                String message = "Completing transaction...";
                processingRequestText.setText(message);


                // To call async task after 5 seconds
                Handler handler = new Handler();
                // The first check waits 5 seconds after the screen is resumed.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        checkingTransactionStatus(currentTransactionCode);
                    }
                }, 5000);

            }

        }else {
            // Set before the request starts, so a resume during it moves to polling rather than
            // sending again.
            isCalledMpesaAPI = true;
            showProcessingLayout();
        }
    }

    private void openActivity() {
        // Closing the host activity is how both the cancel and proceed paths leave this screen;
        // getActivity() is null if the fragment is detached.
        getActivity().finish();
    }
}
