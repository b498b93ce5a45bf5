/*
 * Collects a loan application for one loan product inside a group and posts it to the server. The
 * caller stores the product and group in static fields through open() before the activity starts,
 * and onCreate finishes at once if either is missing. On start the screen fetches the user's loan
 * limit and turns it into a spinner of suggested amounts that fill the amount field. Each change
 * to the amount is checked against the product's minimum and maximum and redraws the summary from
 * the first loan option. A radio group picks mobile money or the personal wallet as the payout
 * target and, with the session country, sets the dialling prefix the phone field keeps. Apply runs
 * isValid, then requestLoan posts the form and shows a dialog that closes the screen.
 */
package com.evdabex.groups.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.LoanOption;
import com.evdabex.groups.models.LoanProduct;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.GmoneyEditText;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.GsonBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLoanActivity extends BaseActivity {

    /**
     * These static fields carry the arguments from open() to onCreate. Every instance shares them,
     * and they stay set after the activity closes.
     */
    static Group group;
    static LoanProduct loanProduct;
    ProgressDialog pDialog;
    Spinner loanOptionSpinner, paymentScheduleSpinner, paymentScheduleSpinner2, spinnerInterestRate;
    SessionManager session;
    /**
     * Only ever set to the product's first option, because loanOptionSpinner is hidden and nothing
     * changes this value later.
     */
    LoanOption selectedLoanOption;
    TextView amountTv, interestTv, durationTv, afterInterestTv, dueDateTv, loanLimitTxt, mpesaNumberTV;
    Button applyBtn;
    EditText amountET;
    GmoneyEditText mobileMoneyNumberET;
    TextInputLayout interestRateTIL;
    /**
     * This prefix is kept at the start of the phone field by checkTextAndAdjust: "+254" for Kenya
     * and "+256" for any other country.
     */
    String preCode = "+254";
    private RadioGroup radioGroup;
    private RadioButton radioButtonMPESA, radioButtonWALLET;
    /**
     * Sent as "disburse_to" and holds "M-PESA", "MTN-UG" or "PERSONAL-WALLET". requestLoan and
     * isValid test it by substring to decide which number to send and whether a number is needed.
     */
    String  disburseToDestination = "M-PESA";

    /**
     * Data passes through static fields rather than intent extras, so the activity must be started
     * through this method.
     */
    public static void open(Context context, LoanProduct loanProduct, Group group) {
        RequestLoanActivity.loanProduct = loanProduct;
        RequestLoanActivity.group = group;
        context.startActivity(new Intent(context, RequestLoanActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both statics are null if the process was recreated without open() being called, and then
        // the screen closes before any view is touched.
        if (loanProduct == null || group == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_request_loan);
        setTitle("Request Loan");
        session = AppConfig.session();
        setupViews();
    }

    private void setupViews() {
        // Assumes the product has at least one option, since get(0) throws on an empty list.
        selectedLoanOption = loanProduct.getLoanOptions().get(0);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Wait, processing");
        pDialog.setCancelable(false);
        loanLimitTxt = findViewById(R.id.loan_limit);
        amountET = findViewById(R.id.amountET);
        interestRateTIL = findViewById(R.id.minimumAmountET_textinput);
        mobileMoneyNumberET = findViewById(R.id.mobile_number_ET);
        mpesaNumberTV = findViewById(R.id.mobile_number_ET_confirm);
        mobileMoneyNumberET.setVisibility(View.GONE);
        mpesaNumberTV.setVisibility(View.GONE);
        // This spinner holds the suggested loan amounts built from the loan limit, plus an "Other"
        // entry.
        spinnerInterestRate = findViewById(R.id.spinner_min_amount);
        interestRateTIL.setVisibility(View.GONE);
        // Attached before the spinner has an adapter; getLoanLimit attaches it again once the
        // adapter is set.
        initializeOnSelectForSpinner();
        // Runs asynchronously, so the spinner and limit text are filled later in the success
        // callback.
        getLoanLimit();

        loanOptionSpinner = findViewById(R.id.loanOptionSpinner);
        paymentScheduleSpinner = findViewById(R.id.paymentFrequencySpinner);
        paymentScheduleSpinner2 = findViewById(R.id.paymentFrequencySpinnershort);
        ArrayAdapter durations = new ArrayAdapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.durations));
        ArrayAdapter durations_short = new ArrayAdapter(this, R.layout.spinner_item, getResources().getStringArray(R.array.durations_less));
        paymentScheduleSpinner.setAdapter(durations);
        paymentScheduleSpinner2.setAdapter(durations_short);
        paymentScheduleSpinner2.setVisibility(View.GONE);
        paymentScheduleSpinner.setVisibility(View.VISIBLE);
        // Picks the frequency list by the first option's duration. For example, 14 days shows
        // durations_less, while 30 or more keeps the full durations list.
        if (Integer.valueOf(loanProduct.getLoanOptions().get(0).getRePaymentDurationInDays()) < 30) {
            paymentScheduleSpinner2.setVisibility(View.VISIBLE);
            paymentScheduleSpinner.setVisibility(View.GONE);
        }
        amountTv = findViewById(R.id.amountTv);
        interestTv = findViewById(R.id.interestTv);
        durationTv = findViewById(R.id.durationTv);
        afterInterestTv = findViewById(R.id.afterInterestTv);
        dueDateTv = findViewById(R.id.dueDateTv);
        applyBtn = findViewById(R.id.applyBtn);
        Double max = Double.valueOf(loanProduct.getMaximumAmount());
        Double min = Double.valueOf(loanProduct.getMinimumAmount());
        // intValue truncates the bounds, so a minimum of "500.75" is shown as 500.
        amountTv.setText("Select amount between " + min.intValue() + " - " + max.intValue() + " " + session.getCurrentUserCurrency());
        amountET.setText("");
        interestTv.setText("");
        durationTv.setText("");
        afterInterestTv.setText("");
        dueDateTv.setText("");
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, optionsToArray());
        loanOptionSpinner.setAdapter(adapter);

        radioGroup = findViewById(R.id.radiogroup);
        radioButtonMPESA = findViewById(R.id.mpesa_radio);
        radioButtonWALLET = findViewById(R.id.wallet_radio);

        // Fills the field with the profile number and installs the prefix watcher. The prefix in
        // force at that moment is the field default; the country value set below applies from the
        // next edit.
        dynamicallyHandlePhoneCode();

        // Thirteen characters fits "+254" or "+256" plus nine digits, which is the exact length
        // isValid requires.
        mobileMoneyNumberET.setMaxLength(13);


        // The listener is registered after this call, so the defaults for the checked button are
        // applied by hand just below.
        radioButtonMPESA.setChecked(true);
        if (session.getCurrentUserCountry().equalsIgnoreCase("kenya")) {
            disburseToDestination = "M-PESA";
            radioButtonMPESA.setText(disburseToDestination);
            preCode = "+254";
        } else {
            disburseToDestination = "MTN-UG";
            radioButtonMPESA.setText("MTN");
            preCode = "+256";
        }

        mobileMoneyNumberET.setVisibility(View.VISIBLE);
        mpesaNumberTV.setVisibility(View.VISIBLE);
        // Switching back to mobile money recomputes destination and prefix from the session
        // country and shows the number fields again.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // find which radio button is selected
                if (i == R.id.mpesa_radio) {
                    if (session.getCurrentUserCountry().equalsIgnoreCase("kenya")) {
                        disburseToDestination = "M-PESA";
                        preCode = "+254";
                    } else {
                        disburseToDestination = "MTN-UG";
                        preCode = "+256";
                    }

                    mobileMoneyNumberET.setVisibility(View.VISIBLE);
                    mpesaNumberTV.setVisibility(View.VISIBLE);
                } else if (i == R.id.wallet_radio) {
                    // For the wallet the number is hidden, and isValid then ignores its length as
                    // long as the amount is valid.
                    disburseToDestination = "PERSONAL-WALLET";
                    mobileMoneyNumberET.setVisibility(View.GONE);
                    mpesaNumberTV.setVisibility(View.GONE);
                }
            }
        });

        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips commas, the session currency code and spaces so that formatted text
                // reduces to bare digits before parsing.
                String amountStr = amountET.getText().toString().replace(",", "").replace(session.getCurrentUserCurrency(), "")
                        .replace(" ", "");
                if (!amountStr.isEmpty()) {
                    float min = Float.parseFloat(loanProduct.getMinimumAmount());
                    float max = Float.parseFloat(loanProduct.getMaximumAmount());
                    float current = Float.parseFloat(amountStr);
                    boolean isWithinRange = isWithin(current, min, max);

                    Log.d("iswithino", "iswithin" + isWithinRange);
                    if (!isWithinRange) {
                        // Only marks the field; nothing is blocked until isValid runs on apply.
                        amountET.setError("Enter amount between " + min + " - " + max + " " + session.getCurrentUserCurrency());
                    }
                }
                // Runs even when the field is empty, because refreshSummary treats empty text as
                // zero.
                refreshSummary();
            }
        });

        loanOptionSpinner.setVisibility(View.GONE);

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isValid has already set errors and focus. This branch only re-shows the range
                // message with whole-number bounds.
                if (!isValid()) {
                    // An empty amount already got its message from isValid.
                    if (amountET.getText().toString().isEmpty()) {
                        return;
                    }
                    float min = Float.parseFloat(loanProduct.getMinimumAmount());
                    float max = Float.parseFloat(loanProduct.getMaximumAmount());
                    Double max2 = Double.valueOf(loanProduct.getMaximumAmount());
                    Double min2 = Double.valueOf(loanProduct.getMinimumAmount());
                    // Parses the raw text without the separator stripping the text watcher does.
                    float current = Float.parseFloat(amountET.getText().toString());
                    boolean isWithinRange = isWithin(current, min, max);

                    Log.d("iswithino", "iswithin" + isWithinRange);
                    if (!isWithinRange) {
                        amountET.setError("Enter amount between " + min2.intValue() + " - " + max2.intValue() + " " + session.getCurrentUserCurrency());
                    }

                } else {
                    // Disabled to stop a second submission. It is not re-enabled, because every
                    // dialog in requestLoan finishes the activity.
                    applyBtn.setEnabled(false);
                    requestLoan();
                    // The timer hides the progress dialog after 2000 ms on the UI thread whether
                    // or not a reply has arrived; the success and error callbacks also dismiss it.
                    pDialog.show();
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    pDialog.hide();
                                }
                            });
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Both ends are inclusive: with min 500 and max 5000, 500 and 5000 pass and 499.99 fails.
     */
    private boolean isWithin(float current, float min, float max) {
        if (current <= max && current >= min) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called twice, and the second call replaces the earlier listener.
     */
    private void initializeOnSelectForSpinner() {
        spinnerInterestRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selected = spinnerInterestRate.getSelectedItem().toString();
                if (selected != null) {
                    // The "Other" entry, matched case-insensitively, clears the amount and shows
                    // the input layout for manual entry.
                    if (selected.toLowerCase().contains("other")) {
                        amountET.setText("");
                        interestRateTIL.setVisibility(View.VISIBLE);

                    } else {
                        interestRateTIL.setVisibility(View.GONE);

                        // Removes commas, the currency code and spaces so that a formatted
                        // suggestion becomes plain digits.
                        String amount = selected.replace(",", "").replace(session.getCurrentUserCurrency(), "")
                                .replace(" ", "");

                        // setText fires the amount watcher, which validates the value and
                        // refreshes the summary.
                        amountET.setText(amount);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private ArrayList<String> generateSuggestedAmounts(String sum, int pieces) {
        int s = Integer.valueOf(sum);
        final ArrayList<String> amounts = new ArrayList<>();
        int step = s / pieces;
        int nextNum = 0;
        int currentIndex = 0;
        while (pieces > 0) {
            amounts.add(String.valueOf(roundUp(nextNum + step)));
            nextNum = currentIndex == 0 ? Integer.valueOf(amounts.get(currentIndex)) : roundUp((Integer.valueOf(amounts.get(currentIndex - 1))));

            currentIndex++;
        }

        ArrayList<String> formattedAmounts = new ArrayList<>();
        for (String current : amounts) {
            formattedAmounts.add(Utils.getAmountWithCurrencyAdded((current)));
        }

        return formattedAmounts;
    }

    /**
     * Builds the suggested amounts from the loan limit s. For example, with s=9000 and max 5000,
     * step is 3000 and the list is 3000, 5000, Other. With s=1000 and max 5000 it is 335, 670,
     * 1000, Other.
     */
    private ArrayList<String> generateSuggestedAmountsMain(int s) {
        final ArrayList<String> amounts = new ArrayList<>();
        Double maximumAmount = Double.valueOf(loanProduct.getMaximumAmount());
        if (maximumAmount < Double.valueOf(s)) {

            // s/3 is integer division, so the remainder is dropped before Math.round sees it.
            int step = (Integer.valueOf(Math.round(s / 3)));
            if (step < Double.valueOf(loanProduct.getMaximumAmount())) {
                amounts.add((Utils.getAmountWithCurrencyAdded(String.valueOf(Integer.valueOf(roundUp(step))))));
            }

            // When the limit exceeds the product maximum, the maximum itself is the top
            // suggestion, truncated to an int.
            amounts.add((Utils.getAmountWithCurrencyAdded(String.valueOf(Double.valueOf(loanProduct.getMaximumAmount()).intValue()))));
        } else {
            int step = (Integer.valueOf(Math.round(s / 3)));
            amounts.add(((Utils.getAmountWithCurrencyAdded(String.valueOf(Integer.valueOf(Math.round(roundUp(step))))))));
            amounts.add(((Utils.getAmountWithCurrencyAdded(String.valueOf(Integer.valueOf(Math.round(roundUp(step * 2))))))));
            // In this branch the full limit is the last numeric suggestion; the first two are a
            // third and two thirds, rounded up to multiples of 5.
            amounts.add(((Utils.getAmountWithCurrencyAdded(String.valueOf(Math.round(s))))));

        }
        // The spinner listener matches this entry to switch to manual entry.
        amounts.add("Other");
        return amounts;
    }

    // Rounds up to the next multiple of 5.
    private int roundUp(int s) {
        // Integer arithmetic: 333 gives (337/5)*5 = 335, 335 stays 335, and 1 gives 5.
        return ((s + 4) / 5) * 5;
    }

    /**
     * Fetches the user's loan limit, shows it, and rebuilds the suggested-amount spinner from it.
     */
    private void getLoanLimit() {
        ConnectionTask connectionTask = new ConnectionTask(RequestLoanActivity.this, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                SessionManager session = new SessionManager(RequestLoanActivity.this);
                // Each request carries the session access token as a bearer Authorization header.
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }


            @Override
            public void success(String response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response);
                // Expects {"data":{"loan_limit":...}}. A missing key throws JSONException out of
                // success before the spinner is built.
                String loan_limit = jsonObject.getJSONObject("data").getString("loan_limit");
                loanLimitTxt.setText("My Loan Limit: " + Utils.getAmountWithCurrencyAdded(loan_limit));
                Double maxLoanLimit = Double.valueOf(loan_limit);
                // The fractional part is dropped, so "2500.9" becomes 2500.
                int newLoanLimit = Integer.valueOf(maxLoanLimit.intValue());
                ArrayAdapter a = new ArrayAdapter(RequestLoanActivity.this, R.layout.spinner_item, generateSuggestedAmountsMain(newLoanLimit));
                spinnerInterestRate.setAdapter(a);
                // The listener is attached again now that the spinner has its adapter.
                initializeOnSelectForSpinner();
            }

            // On failure the limit text and suggestion spinner stay empty.
            @Override
            public void error(String response) {
            }
        });
        // The query uses the profile user id and the group id stored in the session, not the group
        // field.
        connectionTask.execute(AppConfig.LOAN_LIMIT + "?user_id=" + session.getProfile().getUserId() + "&group_id=" + session.getGroupCurrentlyBeingViewed_ID());

    }

    /**
     * Builds one label per loan option for loanOptionSpinner, in the product's option order.
     */
    private String[] optionsToArray() {
        List<String> options = new ArrayList<>();
        for (LoanOption loanOption : loanProduct.getLoanOptions()) {
            options.add("Duration: " + loanOption.getRePaymentDurationInDays() + " days, Interest: " + loanOption.getMonthlyInterestRate());
        }

        String[] optionsArr = new String[options.size()];
        optionsArr = options.toArray(optionsArr);

        return optionsArr;
    }

    /**
     * Returns true only when the amount is present and inside the inclusive range, and the phone
     * field has exactly 13 characters or the destination is the wallet. For example, a wallet
     * payout of 1000 within range and an empty phone returns true, though the hidden phone field
     * still gets an error.
     */
    public boolean isValid() {
        boolean cancel = false;
        View focusView = null;
        boolean valid = true;

        // Reset errors.
        amountET.setError(null);

        String firstname = amountET.getText().toString();


        float min = Float.parseFloat(loanProduct.getMinimumAmount());
        float max = Float.parseFloat(loanProduct.getMaximumAmount());

        if (TextUtils.isEmpty(firstname)) {
            // The empty-amount message runs both bounds through the currency formatter.
            amountET.setError("Enter amount between " + Utils.getAmountWithCurrencyAdded(String.valueOf(min)) + " - " + Utils.getAmountWithCurrencyAdded(String.valueOf(max)));
            focusView = amountET;
            cancel = true;
            valid = false;
        } else {
            float current = Float.parseFloat(firstname);
            boolean isWithinRange = isWithin(current, min, max);
            Log.d("iswithin", "iswithin" + isWithinRange);
            // Out of range sets no error here; the apply click handler adds the message.
            if (!isWithinRange) {
                Log.d("Error me", "Error: " + "Current" + current + "Minimum: " + min + " Maximum: " + max);
                cancel = true;
                focusView = amountET;
                valid = false;

            } else {
                valid = true;

            }
        }


        // The length check runs for every destination, and the wallet exception is decided just
        // below.
        if (mobileMoneyNumberET.getText().toString().length() != 13) {
            mobileMoneyNumberET.setError("Enter valid mobile number.");
            cancel = true;
            focusView = mobileMoneyNumberET;
            // The mobile number is not needed when paying out to the wallet.
            if (valid && disburseToDestination.contains("WALLET")) {
                // The wallet clears the failure only if the amount was valid; an invalid amount
                // keeps cancel true.
                cancel = false;
                valid = true;
            } else {
                cancel = true;
                valid = false;
            }
        }


        // focusView is assigned wherever cancel becomes true, so it is non-null here.
        if (cancel) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows interest, duration, gross amount and due date for the current amount and the selected
     * option. For example, 1000 at 10% gives a gross of 1100.0.
     */
    private void refreshSummary() {
        if (selectedLoanOption != null) {

            // Reads the raw text, so separators are not removed here as they are in the amount
            // watcher.
            String amountStr = amountET.getText().toString();
            if (amountStr.isEmpty()) {
                amountStr = "0";
            }
            float amount = Float.parseFloat(amountStr);
            float interestRateMonthly = Float.parseFloat(selectedLoanOption.getMonthlyInterestRate());
            int durationDays = Integer.parseInt(selectedLoanOption.getRePaymentDurationInDays());
            // The monthly rate is applied once to the principal, whatever the duration in days,
            // and the result goes through Utils.to2Decimal.
            float totalAfterInterest = Utils.to2Decimal(amount + (amount * (interestRateMonthly / 100)));

            Log.d("refresha", "Amount: " + amount + "Interest: " + interestRateMonthly + " Duration: " + durationDays + " Gross: " + totalAfterInterest);
            interestTv.setText(MessageFormat.format("Interest: {0}%", interestRateMonthly));
            durationTv.setText(MessageFormat.format("Duration: {0} days", durationDays));
            afterInterestTv.setText("Gross Amount: " + Utils.getAmountWithCurrencyAdded(String.valueOf(totalAfterInterest)));
            // The due date is built by Utils helpers from the option's duration in days.
            dueDateTv.setText(MessageFormat.format("Due date: {0}", com.evdabex.shared.utils.Utils.getFormattedDateGmoneySimplerIncoming(com.evdabex.shared.utils.Utils.afte2r(durationDays))));
        } else {
            Utils.showToastMessage("Error found.", getBaseContext());
        }
    }

    /**
     * Posts the application for the selected option and shows the outcome in a dialog whose
     * confirm button closes the screen.
     */
    private void requestLoan() {
        pDialog.show();
        ConnectionTask task = new ConnectionTask(this, "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();

                data.put("amount", amountET.getText().toString());
                data.put("disburse_to", disburseToDestination);
                // "M-PESA" sends mpesa_number and "MTN-UG" sends mtn_number. The wallet sends
                // neither, only the amount and destination.
                if (disburseToDestination.contains("M-PESA")) {
                    data.put("mpesa_number", mobileMoneyNumberET.getText().toString());
                }

                if (disburseToDestination.contains("MTN")) {
                    data.put("mtn_number", mobileMoneyNumberET.getText().toString());
                }

                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                SessionManager session = new SessionManager(RequestLoanActivity.this);
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String response) throws JSONException {
                pDialog.dismiss();
                Log.d("result", "result" + response);
                // Gson maps the body to HttpResponse, whose isSuccessful and getMessage pick the
                // dialog and its text.
                HttpResponse httpResponse = new GsonBuilder().create().fromJson(response, HttpResponse.class);

                // These locals shadow the progress-dialog field, which was already dismissed
                // above.
                final SweetAlertDialog pDialog = new SweetAlertDialog(RequestLoanActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                pDialog.setCancelable(false);
                final SweetAlertDialog pDialog2 = new SweetAlertDialog(RequestLoanActivity.this, SweetAlertDialog.ERROR_TYPE);
                pDialog2.setCancelable(false);
                // Both outcomes finish the activity when the user confirms.
                if (httpResponse.isSuccessful()) {
                    pDialog
                            .setTitleText("Application Successful!").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            finish();
                        }
                    })
                            .setContentText(httpResponse.getMessage()).show();
                } else {
                    pDialog2
                            .setTitleText("Application Failed!").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            finish();
                        }
                    })
                            .setContentText(httpResponse.getMessage()).show();
                }

            }

            @Override
            public void error(String response) {
                // A transport or server error dismisses the progress dialog and shows a fixed
                // failure message, not the response text.
                pDialog.dismiss();
                final SweetAlertDialog pDialog = new SweetAlertDialog(RequestLoanActivity.this, SweetAlertDialog.ERROR_TYPE);
                pDialog.setCancelable(false);
                pDialog
                        .setTitleText("Application Failed!").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                })
                        .setContentText("Error submitting loan application.\n Please try again.").show();
            }
        });

        // The endpoint is built from the group id and the selected option id under
        // AppConfig.GROUPS.
        String url = AppConfig.GROUPS + group.getId() + "/loanproductoption/" + selectedLoanOption.getId() + "/apply";
        task.execute(url);
    }

    /**
     * Loads the profile phone number into the field, puts the cursor at its end, and installs the
     * watcher that keeps the prefix.
     */
    private void dynamicallyHandlePhoneCode() {
        mobileMoneyNumberET.setText(session.getProfile().getPhoneNumber());
        mobileMoneyNumberET.requestFocus();
        mobileMoneyNumberET.setSelection(mobileMoneyNumberET.getText().toString().length());
        mobileMoneyNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = charSequence.toString();
                // The check runs in both onTextChanged and afterTextChanged. The setText it may
                // call fires the watcher again, but the new text starts with the prefix, so the
                // recursion stops.
                checkTextAndAdjust(text);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                checkTextAndAdjust(text);

                // The error stays while the text is not exactly 13 characters, matching the check
                // in isValid.
                if (editable.length() != 13) {
                    mobileMoneyNumberET.setError("Enter a valid number");
                }
            }
        });
    }

    // Keeps the country dialling code at the start of the number.
    private void checkTextAndAdjust(String text) {
        // Any text not starting with the prefix is replaced by the prefix alone. For example, a
        // profile number "0712345678" or deleting the "+" leaves just "+254" or "+256".
        if (!text.startsWith(preCode)) {
            mobileMoneyNumberET.setText(preCode);
            mobileMoneyNumberET.setSelection(mobileMoneyNumberET.getText().toString().length());

        }
    }
}
