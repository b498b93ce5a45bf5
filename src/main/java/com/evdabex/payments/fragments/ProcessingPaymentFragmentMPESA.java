/*
 * Runs an M-PESA payment screen for either a wallet deposit or a loan repayment. When it resumes
 * before any payment has been sent, it shows the processing layout and POSTs the session's amount;
 * a successful reply keeps the returned transaction code and shows "Initiated". When it resumes
 * again with a code, it checks the transactions endpoint after 4.5 seconds; an unsuccessful check
 * is retried after 6 and then 30 seconds, and then failure is shown. onPause bumps a generation
 * counter and clears the handler, so queued checks never run and late replies are dropped. The
 * sent flag and the code are saved with the instance state, so a recreated screen checks the
 * status instead of paying again.
 */
package com.evdabex.payments.fragments;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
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
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseAccounts;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessingPaymentFragmentMPESA extends Fragment {

    String responseFromServerOnCallingMPESA;
    private View mView;
    private LinearLayout successMessageLayout;
    private LinearLayout processingRequestLayout;
    private LinearLayout codeViewLayout;
    private TextView processingRequestText;
    private TextView success;
    private TextView amountTV;
    private ImageView successImage;
    private TextView successMessageText;
    private Button btnTryAgain, btnCancelTransaction;
    private TextView codeMessageTV, codeValueTV;
    private SessionManager session;
    private ProgressDialog pDialog;
    private ProgressBar processingRequestProgressBar;
    /**
     * Read from the arguments getInstance sets, so a recreated page keeps them; a null payment type
     * means a wallet deposit.
     */
    private String incomingLoanRepaymentID;
    private String incomingMpesaPaymentType;
    /**
     * isCalledMpesaAPI makes onResume choose between sending the payment and checking it. The two
     * recheck flags mark the retry stage: the first unsuccessful check sets the first flag and the
     * second sets the other, and the next unsuccessful check shows failure.
     */
    Boolean isCalledMpesaAPI = false, isRechecheckedTransactionAfterFail = false,
            isRechecheckedTransactionAfterFail2 = false;
    /**
     * Stays null until a successful POST reply carries data.transaction_code, and is then sent as
     * the code query parameter of each status check.
     */
    private String currentTransactionCode = null;
    /**
     * Bound to the main looper, so delayed checks run on the UI thread and can touch views.
     */
    private final Handler pollHandler = new Handler(Looper.getMainLooper());
    /**
     * Each status request captures this value. Example: a check starts at 0, a pause raises it to
     * 1, and when the reply arrives 0 != 1, so the callback returns without touching the screen.
     */
    private int pollGeneration = 0;

    public ProcessingPaymentFragmentMPESA() {
    }

    /**
     * Both values go into the argument bundle that onCreateView reads back; the loan id is only
     * used when the payment type contains "repaying-loan".
     */
    public static ProcessingPaymentFragmentMPESA getInstance(String mpesaPaymentType, String loanRepaymentID) {
        ProcessingPaymentFragmentMPESA fragment = new ProcessingPaymentFragmentMPESA();
        Bundle args = new Bundle();
        args.putString("loanRepaymentID", loanRepaymentID);
        args.putString("paymentType", mpesaPaymentType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_processing_payments_one, container, false);
        session = AppConfig.session();
        // Needs the fragment to have been built through getInstance; without arguments
        // getArguments() returns null and this line throws.
        incomingLoanRepaymentID = getArguments().getString("loanRepaymentID");
        incomingMpesaPaymentType = getArguments().getString("paymentType");
        // Restoring these values makes onResume poll for the saved code instead of starting a
        // second POST after the fragment is recreated.
        if (savedInstanceState != null) {
            isCalledMpesaAPI = savedInstanceState.getBoolean("isCalledMpesaAPI");
            currentTransactionCode = savedInstanceState.getString("currentTransactionCode");
        }
        codeViewLayout = mView.findViewById(R.id.code_layout);

        successMessageLayout = mView.findViewById(R.id.successfulrequest_layout);
        processingRequestLayout = mView.findViewById(R.id.processingrequest_layout);

        codeViewLayout.setVisibility(View.GONE);
        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.VISIBLE);

        processingRequestText = mView.findViewById(R.id.processingrequest_text);

        success = mView.findViewById(R.id.successful);
        success.setText("Success");

        successMessageText = mView.findViewById(R.id.successfulrequest_message);
        successImage = mView.findViewById(R.id.statusimage);

        btnTryAgain = mView.findViewById(R.id.button_tryagain);

        codeMessageTV = mView.findViewById(R.id.code_message);
        codeValueTV = mView.findViewById(R.id.code_text);

        btnCancelTransaction = mView.findViewById(R.id.button_code);

        amountTV = mView.findViewById(R.id.amount_text);

        // Acts on the button's current label, which showSuccessLayout sets. Example: "Go Back To
        // Loans" lowercases to contain "loan", so the activity finishes; a label matching none of
        // the words starts the payment again.
        btnCancelTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (btnCancelTransaction.getText().toString().toLowerCase().contains("cancel")) {
                    openActivity();
                } else if (btnCancelTransaction.getText().toString().toLowerCase().contains("cancel")) {
                    openActivity();
                } else if (btnCancelTransaction.getText().toString().toLowerCase().contains("loan")) {
                    getActivity().finish();
                } else {
                    showProcessingLayout();
                }

            }
        });

        // "Go Back To Wallet" matches the second test and reopens the wallet. The loan test reads
        // the other button's label, which showSuccessLayout always sets to the same text as this
        // one.
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (btnTryAgain.getText().toString().toLowerCase().contains("cancel")) {
                    openActivity();
                } else if (btnTryAgain.getText().toString().toLowerCase().contains("go back to wallet")) {
                    openActivity();
                } else if (btnCancelTransaction.getText().toString().toLowerCase().contains("loan")) {
                    getActivity().finish();
                } else {
                    showProcessingLayout();
                }
            }
        });

        return mView;
    }

    /**
     * Throws on an empty string, because substring(0, 1) needs at least one character. Example:
     * "it&#039;s" becomes "It's".
     */
    private String getCapitalisedString(String original) {
        String capital = original.substring(0, 1).toUpperCase() + original.substring(1);
        capital = capital.replace("&#039;", "'");
        return capital;
    }

    private void showProcessingLayout() {
        codeViewLayout.setVisibility(View.GONE);

        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.VISIBLE);

        // The label uses the transaction type stored in the session, and each call to this method
        // sends a new payment request.
        String processingText = "Processing " + session.getCurrentUserTransactionType() + " through MPESA";

        processingRequestText.setText(processingText);
        processPayment();
    }

    private void showSuccessLayout(int image, String status, String message) {

        codeViewLayout.setVisibility(View.GONE);

        successMessageLayout.setVisibility(View.VISIBLE);
        processingRequestLayout.setVisibility(View.GONE);

        successImage.setImageResource(image);
        success.setText(status);
        successMessageText.setText(message);
        successMessageText.setVisibility(View.VISIBLE);

        // The return labels follow the payment type, so the click handlers later route to either
        // the wallet or the loans.
        if (incomingMpesaPaymentType == null) {
            btnCancelTransaction.setText("Go Back To Wallet");
            btnTryAgain.setText("Go Back To Wallet");
        } else {
            btnCancelTransaction.setText("Go Back To Loans");
            btnTryAgain.setText("Go Back To Loans");
        }

        Drawable mydrawable = successImage.getDrawable();

        // Only the "Initiated" status gets the accent tint. The activity check skips it when the
        // fragment is no longer attached.
        if (status.toLowerCase().equals("initiated")) {
            if (getActivity() != null) {
                mydrawable.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    private void showCodeLayout(String response, String type, String messageTwo) {

        successMessageLayout.setVisibility(View.GONE);
        processingRequestLayout.setVisibility(View.GONE);
        codeViewLayout.setVisibility(View.VISIBLE);

        codeValueTV.setText(response);
        codeMessageTV.setText(messageTwo);
        amountTV.setText("Amount: " + Utils.getAmountWithCurrencyAdded(session.getAmountBeingTransactedCurrently()));
    }

    private void processPayment() {

        // Any payment type other than null or one containing "repaying-loan" also keeps this
        // deposit link. Example: type "repaying-loan" with id "42" gives AppConfig.groupsloans +
        // "42/mpesa-repayment".
        String link = AppConfig.SERVER + "savings/mpesa/user/deposit/";

        if (incomingMpesaPaymentType == null) {
            link = AppConfig.SERVER + "savings/mpesa/user/deposit/";
        } else if (incomingMpesaPaymentType.contains("repaying-loan")) {
            link = AppConfig.groupsloans + incomingLoanRepaymentID + "/mpesa-repayment";
        }

        // Both values are read from the session when the request is built, so they must already be
        // stored there before the screen opens.
        final String AMOUNT = session.getAmountBeingTransactedCurrently();
        final String TRANSACTION_TYPE = session.getCurrentUserTransactionType();

        initiatingPayment(link, TRANSACTION_TYPE, AMOUNT);
    }

    private void initiatingPayment(String link, final String TRANSACTION_TYPE, final String AMOUNT) {

        // Set before the request goes out, so a resume or saved state taken while the POST is
        // still pending does not send the payment a second time.
        isCalledMpesaAPI = true;
        ConnectionTask request = new ConnectionTask(getContext(), "POST", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();
                data.put("amount", AMOUNT);

                Log.d("processing payments=> ", data.toString());

                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());

                return headers;
            }


            @Override
            public void success(String result) throws JSONException {
                Gson gson = new GsonBuilder().create();
                // Gson maps the body to HttpResponse, and its success flag alone decides between
                // the "Initiated" and "Failure" layouts.
                HttpResponse response = gson.fromJson(result, HttpResponse.class);
                if (response.isSuccessful()) {

                    // If "data.transaction_code" is missing, the code stays null, and onResume
                    // then reports the payment as not yet confirmed.
                    try {
                        JSONObject jsonResponse = new JSONObject(result);
                        JSONObject json = jsonResponse.getJSONObject("data");
                        currentTransactionCode = json.getString("transaction_code");
                    } catch (Exception e) {

                    }

                    // onResume later compares the status label with "Initiated" to decide whether
                    // to show the not-yet-confirmed message.
                    showSuccessLayout(R.drawable.info_icon, "Initiated", response.getMessage());

                } else {
                    showSuccessLayout(R.drawable.failure_icon, "Failure", "Error encountered:\n\n" + response.getMessage());
                }

            }

            @Override
            public void error(String message) {
                // A transport error ends the flow at once, with no retry.
                showSuccessLayout(R.drawable.failure_icon, "Failure", "Error encountered:\n\n" + message.toString());
            }
        });
        request.execute(link);
    }

    private void checkingTransactionStatus(String transactionID) {

        // Captured before the request is sent, so the callbacks can tell whether a pause happened
        // while it was in flight.
        final int generation = pollGeneration;
        ConnectionTask request = new ConnectionTask(getContext(), "GET", new OnConnectionListener() {

            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();
                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());

                return headers;
            }


            @Override
            public void success(String result) throws JSONException {

                if (generation != pollGeneration) {
                    return;
                }
                Gson gson = new GsonBuilder().create();
                // A successful HttpResponseAccounts reply counts as confirmation of the payment.
                HttpResponseAccounts response = gson.fromJson(result, HttpResponseAccounts.class);
                if (response.isSuccessful()) {

                    if (incomingMpesaPaymentType == null) {
                        showSuccessLayout(R.drawable.success_icon, "Success", "You have successfully deposited money to your wallet");
                    } else {
                        showSuccessLayout(R.drawable.success_icon, "Success", "You have successfully paid " + Utils.getAmountWithCurrencyAdded(session.getAmountBeingTransactedCurrently()) + " for the loan.");
                    }
                    // Writes to a static title view held by SharedActivity, so that activity must
                    // have set it before this runs.
                    SharedActivity.toolBarCustomTitle.setText("Successful");

                } else {
                    // Retry ladder after a resume: the first check comes at 4.5 s. A first
                    // unsuccessful reply waits 6 s, a second waits 30 s, and a third shows
                    // failure, so failure appears about 40.5 s after the resume plus network time.
                    if (isRechecheckedTransactionAfterFail) {
                        if (isRechecheckedTransactionAfterFail2) {
                            if (incomingMpesaPaymentType == null) {
                                showSuccessLayout(R.drawable.failure_icon, "Failure", "Loading wallet failed.");
                            } else {
                                showSuccessLayout(R.drawable.failure_icon, "Failure", "Loan Repayment failed.");
                            }
                            SharedActivity.toolBarCustomTitle.setText("Failed");
                        } else {
                            codeViewLayout.setVisibility(View.GONE);
                            successMessageLayout.setVisibility(View.GONE);
                            processingRequestLayout.setVisibility(View.VISIBLE);
                            processingRequestText.setText("Delay From M-PESA\nTaking longer, please be patient...");

                            isRechecheckedTransactionAfterFail2 = true;
                            // The delayed check is cancelled when the screen pauses.
                            pollHandler.postDelayed(new Runnable() {
                                public void run() {
                                    // Reads the field rather than the method argument; each caller
                                    // passes that same field.
                                    checkingTransactionStatus(currentTransactionCode);
                                }
                            }, 30000);
                        }
                    } else {
                        codeViewLayout.setVisibility(View.GONE);
                        successMessageLayout.setVisibility(View.GONE);
                        processingRequestLayout.setVisibility(View.VISIBLE);
                        processingRequestText.setText("Taking longer, please be patient...");

                        isRechecheckedTransactionAfterFail = true;
                        pollHandler.postDelayed(new Runnable() {
                            public void run() {
                                checkingTransactionStatus(currentTransactionCode);
                            }
                        }, 6000);

                    }
                }

            }

            @Override
            public void error(String message) {

                // Unlike an unsuccessful reply, a network error shows failure at once without
                // going through the retry ladder.
                if (generation != pollGeneration) {
                    return;
                }
                if (incomingMpesaPaymentType == null) {
                    showSuccessLayout(R.drawable.failure_icon, "Failure", "Loading wallet failed.");
                } else {
                    showSuccessLayout(R.drawable.failure_icon, "Failure", "Loan Repayment failed.");
                }
            }
        });
        // Example: code "ABC" requests AppConfig.TRANSACTIONS + "?code=ABC".
        request.execute(AppConfig.TRANSACTIONS + "?code=" + transactionID);
    }


    @Override
    public void onResume() {
        super.onResume();

        if (isCalledMpesaAPI) {

            if (currentTransactionCode != null) {

                // Clearing both flags gives each resume the full retry ladder.
                isRechecheckedTransactionAfterFail = false;
                isRechecheckedTransactionAfterFail2 = false;

                codeViewLayout.setVisibility(View.GONE);

                successMessageLayout.setVisibility(View.GONE);
                processingRequestLayout.setVisibility(View.VISIBLE);
                processingRequestText.setText("Completing transaction...");

                pollHandler.postDelayed(new Runnable() {
                    public void run() {
                        checkingTransactionStatus(currentTransactionCode);
                    }
                }, 4500);
            } else if (success.getText().toString().equals("Initiated")) {
                if (incomingMpesaPaymentType == null) {
                    showSuccessLayout(R.drawable.info_icon, "Initiated", "Your deposit request was sent to M-PESA but could not be confirmed yet.");
                } else {
                    showSuccessLayout(R.drawable.info_icon, "Initiated", "Your payment of " + Utils.getAmountWithCurrencyAdded(session.getAmountBeingTransactedCurrently()) + " for the loan was sent to M-PESA but could not be confirmed yet.");
                }
            }
        } else {
            // Nothing has been sent yet, so this starts the payment.
            showProcessingLayout();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isCalledMpesaAPI", isCalledMpesaAPI);
        outState.putString("currentTransactionCode", currentTransactionCode);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Raising the generation drops replies that are still in flight, and clearing the handler
        // drops checks that are queued; the next onResume starts polling again.
        pollGeneration++;
        pollHandler.removeCallbacksAndMessages(null);
    }

    private void openActivity() {
        // finish() only schedules the close, so getActivity() on the next line still returns the
        // activity used to open the wallet page.
        getActivity().finish();
        SharedActivity.open(getActivity(), Constants.Page.WALLET);
    }
}
