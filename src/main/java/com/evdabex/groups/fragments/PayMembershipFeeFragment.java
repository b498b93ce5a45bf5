/*
 * Lets a member pay a group's membership fee from a personal wallet or by mobile money, then, for
 * mobile money, checks the transaction until it is confirmed or given up. The submit button opens
 * a choice dialog, then a confirmation dialog, then one of three POST requests. A wallet payment
 * reports its result at once. A mobile-money request only stores a transaction code and sets
 * isfromPayment. onResume then schedules checkingTransactionStatus, which retries on a main-thread
 * Handler. pDialog, the retry flags, currentTransactionCode and pollGeneration are shared between
 * these steps. onPause cancels pending checks.
 */
package com.evdabex.groups.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.models.Group;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.HttpResponseAccounts;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMembershipFeeFragment
        extends Fragment
{
    private TextView amountToBePaidTV;
    public static Group selectedGroup;
    static Group incomingGroup;
    View rootView;
    Context ctx;
    SessionManager session;
    ProgressDialog pDialog;
    Button submitBtn;
    Spinner spinnerInterestRate;
    public PayMembershipFeeFragment() {

    }

    /**
     * incomingGroup is static, so the last call decides which group every instance opens after a
     * successful payment.
     */
    public static PayMembershipFeeFragment getInstance(Group incomingGroup) {
        PayMembershipFeeFragment.incomingGroup = incomingGroup;
        return new PayMembershipFeeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // pDialog is created once per view and reused by the mobile-money requests, onResume and
        // every status check.
        ctx = getActivity();
        pDialog = new ProgressDialog(getActivity());
        session = AppConfig.session();
        rootView = inflater.inflate(R.layout.fragment_membership_fee_payment, container, false);
        setupViews();
        return rootView;
    }

    private void setupViews() {
        submitBtn = rootView.findViewById(R.id.submitBtn);
        amountToBePaidTV = rootView.findViewById(R.id.amountTv);
        // The text shown and the amount sent both come from the same session value, so the
        // displayed fee matches what is charged.
        amountToBePaidTV.setText("Membership Fee: " + Utils.getAmountWithCurrencyAdded(session.getCurrentGroupMembershipfee()));
        spinnerInterestRate = rootView.findViewById(R.id.spinner_min_amount);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboard(getActivity(), rootView);
                handleFeePayment(session.getCurrentGroupMembershipfee());
            }
        });
        submitBtn.setVisibility(View.VISIBLE);
    }


    private void handleFeePayment(String amount) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setTitle("Select where you'd like to pay your membership fee:");
        // The country is compared ignoring case. "Kenya" gives the label "MPESA", and any other
        // country gives "MTN". The label is lowercased to "mpesa" or "mtn" when passed on, which
        // matches the cases in confirmationFirst.
        String selectedMobileMoney = session.getCurrentUserCountry().equalsIgnoreCase("kenya") ? "MPESA" : "MTN";
        CharSequence options[] = new CharSequence[] { "My Personal Wallet", selectedMobileMoney };
        // With two items, which is only 0 (wallet) or 1 (mobile money). Each case dismisses the
        // chooser before opening the confirmation dialog.
        builder1.setItems(options, (dialog, which) -> {
            switch (which) {
                case 0:
                    dialog.dismiss();
                    confirmationFirst("wallet",amount);
                    break;
                case 1:
                    dialog.dismiss();
                    confirmationFirst(selectedMobileMoney.toLowerCase(),amount);
                    break;
            }
        });
        AlertDialog alert11 = builder1.create();
        // Any exception from show is swallowed, so the chooser simply does not appear and nothing
        // is reported.
        try {
            alert11.show();
        } catch (Exception e) {

        }
    }

    private void confirmationFirst(String from,String amount) {
        Utils.hideKeyboard(getActivity(), rootView);
        SweetAlertDialog progressDialog110 = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE);
        // The route name is lowercased again. A value matching no case leaves the dialog with no
        // title, text or confirm listener, but it still gets the buttons set below.
        switch (from.toLowerCase()) {
            case "wallet":
                progressDialog110.setTitleText("Pay From Wallet");
                progressDialog110.setContentText("Are you sure you'd like to pay the membership fee from your wallet?");
                progressDialog110.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        getFromPersonalWallet(amount);
                    }
                });
                break;
            case "mpesa":
                progressDialog110.setTitleText("Pay Through M-PESA");
                progressDialog110.setContentText("Are you sure you'd like to pay the membership fee through M-PESA?");
                progressDialog110.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        getFromMPESA(amount);
                    }
                });
                break;
            case "mtn":

                progressDialog110.setTitleText("Pay Through MTN");
                progressDialog110.setContentText("Are you sure you'd like to pay the membership fee through MTN Mobile Money?");
                progressDialog110.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        getFromMTN(amount);
                    }
                });
                break;
        }
        // These buttons and the cancel listener apply to every route. Cancel only closes the
        // dialog, and no request is sent.
        progressDialog110.setConfirmText("Proceed");
        progressDialog110.setCancelText("Cancel");
        progressDialog110.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        try {
            progressDialog110.show();
        } catch (Exception e) {

        }
    }

    /**
     * Uses its own ProgressDialog, not pDialog, so the wallet route never touches the polling
     * state.
     */
    private void getFromPersonalWallet(String amount) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Processing payment...");
        progressDialog.show();
        new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                // amount is the session fee string passed from handleFeePayment. group_id is read
                // from the session when the request is prepared.
                params.put("amount", amount);
                params.put("group_id", session.getGroupCurrentlyBeingViewed_ID());
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                progressDialog.hide();
                HttpResponse response = new GsonBuilder().create().fromJson(result, HttpResponse.class);
                if (response.isSuccessful()) {
                    // This local dialog hides the outer progressDialog name within this block. The
                    // outer one was already hidden just above.
                    SweetAlertDialog progressDialog = new SweetAlertDialog(ctx, SweetAlertDialog.SUCCESS_TYPE);
                    progressDialog.setTitleText("Payment Successful!");
                    progressDialog.setConfirmText("Proceed To Group");
                    progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // Opens the group kept by getInstance and closes the current activity,
                            // so the user cannot go back to the payment screen.
                            GroupHomeActivity.open(getActivity(),incomingGroup);
                            getActivity().finish();
                        }
                    });
                    progressDialog.setContentText(response.getMessage()).show();
                } else {
                    // A reply that is not successful is handed to the shared information dialog,
                    // and the progress dialog stays hidden.
                    Utils.showInformationDialog(getActivity(), response.isSuccessful(), response);
                }
            }

            @Override
            public void error(String result) {
                // A transport or server error always shows the same fixed "Internal Server Error."
                // text, whatever the reply body was.
                progressDialog.hide();
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Failed!")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .setContentText("Internal Server Error.")
                        .show();
            }
        }).execute(AppConfig.SERVER + "groupmembership/personal-to-group");
    }

    /**
     * Set from the mobile-money response and read by onResume and the polling retries. If it is
     * still null, onResume reports the payment as not confirmed, without checking.
     */
    private String currentTransactionCode;

    /**
     * pDialog stays shown after a successful request. onResume hides it and either shows it again
     * for checking or shows the not-confirmed warning.
     */
    private void getFromMPESA(String amount) {
        pDialog.setMessage("Processing payment through MPESA...");
        pDialog.show();
        new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("amount", amount);
                params.put("group_id", session.getGroupCurrentlyBeingViewed_ID());
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                HttpResponse response = new GsonBuilder().create().fromJson(result, HttpResponse.class);
                if (response.isSuccessful()) {
                    // This is set before the code is parsed. If "data" or the code is missing,
                    // currentTransactionCode stays null and onResume says the payment is not
                    // confirmed.
                    isfromPayment = true;
                    JSONObject json = null;
                    try {
                        // The MPESA reply keeps the code under "transaction_code". Any parse
                        // failure is swallowed, so the code stays at its last value, which is null
                        // before the first payment.
                        json = new JSONObject(result).getJSONObject("data");
                        currentTransactionCode = json.getString("transaction_code");
                    } catch (Exception e) {
                    }
                } else {
                    // A rejected request never sets isfromPayment, so onResume does no checking
                    // for it.
                    Utils.showInformationDialog(getActivity(), response.isSuccessful(), response);
                }
            }

            @Override
            public void error(String result) {
                pDialog.hide();
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Failed!")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .setContentText("Internal Server Error.")
                        .show();
            }
        }).execute(AppConfig.SERVER + "groupmembership/mpesa");
    }

    private void getFromMTN(String amount) {
        pDialog.setMessage("Processing payment through MTN...");
        pDialog.show();
        new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("amount", amount);
                params.put("group_id", session.getGroupCurrentlyBeingViewed_ID());
                // Only the MTN route sends the user's phone number, converted to a string from the
                // stored profile.
                params.put("phoneNumber", String.valueOf(session.getProfile().getPhoneNumber()));
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                HttpResponse response = new GsonBuilder().create().fromJson(result, HttpResponse.class);
                if (response.isSuccessful()) {
                    isfromPayment = true;
                    try {
                        // The MTN reply names the key "transactionCode", a different spelling from
                        // the MPESA key, so each route must read its own key.
                        JSONObject json = new JSONObject(result).getJSONObject("data");
                        currentTransactionCode = json.getString("transactionCode");
                    } catch (Exception e) {
                    }
                } else {
                    Utils.showInformationDialog(getActivity(), response.isSuccessful(), response);
                }
            }

            @Override
            public void error(String result) {
                pDialog.hide();
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Failed!")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .setContentText("Internal Server Error.")
                        .show();
            }
        }).execute(AppConfig.SERVER + "mtnmomo/group-membership");
    }

    /**
     * isfromPayment is set by either mobile-money success and is not cleared anywhere shown, so
     * every later onResume starts the checks again.
     */
    Boolean isfromPayment = false;
    /**
     * The two flags count failed checks. Both false means no failure yet, the first alone means
     * one failure, and both true means the next failure is final.
     */
    Boolean isRechecheckedTransactionAfterFail = false;
    Boolean isRechecheckedTransactionAfterFail2 = false;
    /**
     * Bound to the main looper, so the delayed checks and the dialog updates they make run on the
     * UI thread.
     */
    private final Handler pollHandler = new Handler(Looper.getMainLooper());
    /**
     * Bumped by onPause. A check records it when sent and ignores its reply if the number has
     * changed since.
     */
    private int pollGeneration = 0;

    /**
     * Each call first hides pDialog, and every retry re-shows it. Leaving the screen cancels the
     * pending checks and drops a late answer; onResume starts the checks again.
     */
    private void checkingTransactionStatus(String transactionCode) {

        // For example, a check sent with generation 3 is dropped if onPause has raised the field
        // to 4 before the reply arrives.
        final int generation = pollGeneration;
        new ConnectionTask(getContext(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                // Without this, a reply arriving after leaving the screen would show dialogs or
                // schedule new checks for a fragment that is no longer in front.
                if (generation != pollGeneration) {
                    return;
                }
                pDialog.hide();
                HttpResponseAccounts response = new GsonBuilder().create().fromJson(result, HttpResponseAccounts.class);
                // A successful transaction lookup ends the checking. No further retry is
                // scheduled, and the user is sent to the group.
                if (response.isSuccessful()) {
                    SweetAlertDialog pDialog11 = new SweetAlertDialog(ctx, SweetAlertDialog.SUCCESS_TYPE);
                    pDialog11.setTitleText("Payment Successful!");
                    pDialog11.setConfirmText("Proceed To Group");
                    pDialog11.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            GroupHomeActivity.open(getActivity(),incomingGroup);
                            getActivity().finish();
                        }
                    });
                    pDialog11.setContentText("Membership fee payment successful.").show();
                } else if (isRechecheckedTransactionAfterFail) {
                    if (isRechecheckedTransactionAfterFail2) {
                        String message = session.getCurrentUserCountry().equalsIgnoreCase("kenya") ? "Membership fee payment failed.\n\nIf you have received an M-PESA message indicating you have paid, kindly go to list of groups and try opening the group again." : "Membership fee payment failed.\n\nIf you have received an MTN message indicating you have paid, kindly go to list of groups and try opening the group again.";
                        new SweetAlertDialog(ctx, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Payment Failed!")
                                .setConfirmText("Go Back")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        getActivity().finish();
                                    }
                                })
                                .setContentText(message)
                                .show();
                    } else {
                        // Marks the second failure so that the next unsuccessful reply reaches the
                        // final dialog above instead of retrying again.
                        isRechecheckedTransactionAfterFail2 = true;
                        //change dialog to say taking longer
                        if (session.getCurrentUserCountry().equalsIgnoreCase("kenya")) {
                            pDialog.setMessage("Delay From M-PESA\nTaking longer, please be patient...");
                        } else {
                            pDialog.setMessage("Delay From MTN\nTaking longer, please be patient...");
                        }
                        // Not cancelable, so the user cannot dismiss the wait while the 40000 ms
                        // (40 s) retry is pending.
                        pDialog.setCancelable(false);
                        pDialog.show();
                        isRechecheckedTransactionAfterFail = true;
                        pollHandler.postDelayed(new Runnable() {
                            public void run() {
                                pDialog.show();
                                // Retries read the field, not the parameter, so they use whatever
                                // code the latest mobile-money reply stored.
                                checkingTransactionStatus(currentTransactionCode);
                            }
                        }, 40000);
                    }
                } else {
                    //change dialog to say taking longer
                    pDialog.setMessage("Taking longer, please be patient...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                    // First failure: setting this flag sends the next unsuccessful reply into the
                    // branch above.
                    isRechecheckedTransactionAfterFail = true;
                    pollHandler.postDelayed(new Runnable() {
                        public void run() {
                            pDialog.show();
                            checkingTransactionStatus(currentTransactionCode);
                        }
                    }, 15000);
                }
            }

            @Override
            public void error(String result) {
                // Stale replies are dropped here too, so an old request cannot show a failure
                // dialog.
                if (generation != pollGeneration) {
                    return;
                }
                pDialog.hide();
                // A request error ends the checking at once. The "Try Again" button only closes
                // the dialog and schedules nothing.
                new SweetAlertDialog(ctx, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Payment Failed!")
                        .setConfirmText("Try Again")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .setContentText("Membership fee payment failed.")
                        .show();
            }
        }).execute(AppConfig.TRANSACTIONS+"?code="+transactionCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.hideKeyboard(getActivity(), rootView);
        // Resetting both flags on each resume gives every return to the screen a fresh run of up
        // to three checks.
        if (isfromPayment) {
            isRechecheckedTransactionAfterFail = false;
            isRechecheckedTransactionAfterFail2 = false;
            // Hidden first so the code below starts from a known state. It is shown again only
            // when there is a code to check.
            pDialog.hide();
            // A null code means the request succeeded but gave no readable code. In that case
            // there is nothing to check, so the payment is shown as not yet confirmed.
            if (currentTransactionCode != null) {
                pDialog.show();
                pDialog.setMessage("Be Patient. Completing transaction...");
                pDialog.setCancelable(false);
                // The first check waits 5000 ms (5 s) after resuming. onPause removes it if the
                // user leaves before then.
                pollHandler.postDelayed(new Runnable() {
                    public void run() {
                        pDialog.show();
                        checkingTransactionStatus(currentTransactionCode);
                    }
                }, 5000);
            } else {
                SweetAlertDialog pDialog1 = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE);
                pDialog1.setTitleText("Payment Not Confirmed");
                pDialog1.setConfirmText("Proceed To Group");
                pDialog1.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        GroupHomeActivity.open(getActivity(),incomingGroup);
                        getActivity().finish();
                    }
                });
                pDialog1.setContentText("Membership fee payment could not be confirmed yet.").show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both steps are needed. Removing callbacks stops checks not yet sent, and the generation
        // bump drops replies to requests already in flight.
        pollGeneration++;
        // A null token removes every pending callback and message on this handler, which here
        // means every scheduled check.
        pollHandler.removeCallbacksAndMessages(null);
    }
}
