/*
 * Presents a form for defining a group's loan product and posts it as JSON to the loan products
 * endpoint, authenticated with the session's bearer token. `open` stores the group id in a static
 * field before starting the screen, and `setupViews` wires the views. Each preset spinner copies
 * its choice into a paired text field, or reveals that field when an "other" item is picked. The
 * submit button normalizes and validates the fields, then fills the static `loanProduct` through
 * `updateLoan` and `updateWithLoanOptions` before `submitLoan` sends it. The network result is
 * shown in a dialog, and confirming that dialog closes the screen.
 */
package com.evdabex.groups.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.shared.activities.BaseActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.KeyboardUtils;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every value submitted is read from the EditTexts, so the spinners matter only through the text
 * they copy into them.
 */
public class AddLoanProductActivity extends BaseActivity {

    private ActionBar actionBar;
    Spinner currencySpinner;
    SessionManager session;
    ProgressDialog pDialog;
    EditText repaymentPeriodET, monthlyInterestET, maximumET, minimumEt, nameET, descriptionET,
            gracePeriodET, penaltyET, extensionET, mandatoryET;
    Spinner collectionModeSpinner;
    Button nextBtn;
    /**
     * `currency` starts empty and is not read on submit. `collectionMode` is set to "collectable"
     * in `setupViews` before any spinner event, and that is the value put in the request.
     */
    String currency = "", collectionMode;
    /**
     * Each spinner here pairs with one EditText and one TextInputLayout in the next line. Picking
     * a preset fills the EditText; picking an "other" item empties it and shows its wrapper.
     */
    Spinner spinnerMaximumAmount, spinnerInterestRate, spinnerRepaymentPeriod, spinnerPenaltyInterest, spinnerExtensionFee, spinnerMinimumAmount;
    TextInputLayout repaymentPeriodTIL, interestRateTIL, maximumTIL, penaltyTIL, extensionFeeTIL, minimumTIL;
    /**
     * Static so `open` can set it before any instance exists. It is shared by every instance, so
     * the last call to `open` decides the `group_id` sent.
     */
    static String groupId;

    /**
     * The Intent carries no extras, so the group id reaches the new screen only through the static
     * field set first.
     */
    public static void open(Context context, String g) {
        groupId = g;
        Intent cv = new Intent(context, AddLoanProductActivity.class);
        context.startActivity(cv);
    }

    /**
     * One object for the whole process. Keys written by `updateLoan` replace earlier values of the
     * same name, and `loan_options` is replaced whole on each submit.
     */
    static JSONObject loanProduct = new JSONObject();
    /**
     * Held per instance. It gains one entry on each submit that passes the range check and is
     * never cleared here.
     */
    List<HashMap<String, String>> loanOptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before `setupViews`, because every `findViewById` call there
        // looks inside it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_loan_product);
        setupViews();

    }

    /**
     * Binds the views, hides the six "other" inputs and installs every listener. The submit
     * handler later reads only the EditTexts these listeners keep in step with the spinners.
     */
    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Add Loan Product");
            actionBar.setDisplayHomeAsUpEnabled(true); // show back button
            actionBar.setHomeButtonEnabled(true);
        }
        // Used on submit for the currency code. The access token is read through a separate
        // `SessionManager` in `submitLoan`.
        session = new SessionManager(this);


        // Progress dialog
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Wait, processing");
        // Not cancelable, so it stays up until one of the request callbacks hides it.
        pDialog.setCancelable(false);

        repaymentPeriodET = findViewById(R.id.repaymentPeriodET);
        monthlyInterestET = findViewById(R.id.monthlyInterestET);
        nameET = findViewById(R.id.nameET);
        descriptionET = findViewById(R.id.descriptionET);
        maximumET = findViewById(R.id.maximumAmountET);
        minimumEt = findViewById(R.id.minimumAmountET);
        gracePeriodET = findViewById(R.id.gracePeriodET);
        penaltyET = findViewById(R.id.penaltyInterestET);
        extensionET = findViewById(R.id.extensionFeeET);
        mandatoryET = findViewById(R.id.mandatorySavingsET);
        currencySpinner = findViewById(R.id.currencySpinner);
        collectionModeSpinner = findViewById(R.id.collectionModeSpinner);

        nextBtn = findViewById(R.id.nextBtn);
        // The button label is set here, not taken from the layout.
        nextBtn.setText("Submit Details");

        minimumTIL = findViewById(R.id.minimumAmountET_textinput);
        maximumTIL = findViewById(R.id.maximumAmountET_textinput);
        penaltyTIL = findViewById(R.id.penaltyET_textinput);
        extensionFeeTIL = findViewById(R.id.extensionET_textinput);
        interestRateTIL = findViewById(R.id.interest_rate_textinput);
        repaymentPeriodTIL = findViewById(R.id.repayment_period_textinput);

        // Minimum amount
        spinnerMinimumAmount = findViewById(R.id.spinner_min_amount);
        // Hidden until the spinner's "other" item is chosen.
        minimumTIL.setVisibility(View.GONE);
        spinnerMinimumAmount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item text is copied as shown. The submit handler later strips commas from
                // amounts, and percent signs and spaces from rates.
                String amount = spinnerMinimumAmount.getSelectedItem().toString();
                if (amount != null) {
                    // The match is a case-insensitive substring test, so "Other" and "other
                    // amount" both qualify. Clearing the field makes the user type a value, and an
                    // empty one fails the required-field check on submit.
                    if (amount.toLowerCase().contains("other")) {
                        minimumEt.setText("");
                        minimumTIL.setVisibility(View.VISIBLE);
                    } else {
                        minimumTIL.setVisibility(View.GONE);
                        minimumEt.setText(amount);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Maximum amount
        spinnerMaximumAmount = findViewById(R.id.spinner_max_amount);
        maximumTIL.setVisibility(View.GONE);
        spinnerMaximumAmount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern as the minimum amount. On submit its commas are removed, so a
                // preset "50,000" is sent as "50000".
                String amount = spinnerMaximumAmount.getSelectedItem().toString();
                if (amount != null) {
                    if (amount.toLowerCase().contains("other")) {
                        maximumET.setText("");
                        maximumTIL.setVisibility(View.VISIBLE);
                    } else {
                        maximumTIL.setVisibility(View.GONE);
                        maximumET.setText(amount);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Extension fee
        spinnerExtensionFee = findViewById(R.id.spinner_extension_fee);
        extensionFeeTIL.setVisibility(View.GONE);
        spinnerExtensionFee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On submit only commas are stripped from this value, not a percent sign.
                String fee = spinnerExtensionFee.getSelectedItem().toString();
                if (fee != null) {
                    if (fee.toLowerCase().contains("other")) {
                        extensionET.setText("");
                        extensionFeeTIL.setVisibility(View.VISIBLE);
                    } else {
                        extensionFeeTIL.setVisibility(View.GONE);
                        extensionET.setText(fee);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Penalty interest
        spinnerPenaltyInterest = findViewById(R.id.spinner_penalty_interest);
        penaltyTIL.setVisibility(View.GONE);
        spinnerPenaltyInterest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On submit this text loses "%", spaces and a trailing ".0", as the comment in the
                // submit handler describes.
                String interset = spinnerPenaltyInterest.getSelectedItem().toString();
                if (interset != null) {
                    if (interset.toLowerCase().contains("other")) {
                        penaltyET.setText("");
                        penaltyTIL.setVisibility(View.VISIBLE);
                    } else {
                        penaltyTIL.setVisibility(View.GONE);
                        penaltyET.setText(interset);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        // Interest rate
        spinnerInterestRate = findViewById(R.id.spinner_monthly_interest);
        interestRateTIL.setVisibility(View.GONE);
        spinnerInterestRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Normalized on submit the same way as the penalty, so "12.0%" is sent as "12".
                String interset = spinnerInterestRate.getSelectedItem().toString();
                if (interset != null) {
                    if (interset.toLowerCase().contains("other")) {
                        monthlyInterestET.setText("");
                        interestRateTIL.setVisibility(View.VISIBLE);
                    } else {
                        interestRateTIL.setVisibility(View.GONE);
                        monthlyInterestET.setText(interset);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Repayment period list
        spinnerRepaymentPeriod = findViewById(R.id.spinner_repayment_period);
        repaymentPeriodTIL.setVisibility(View.GONE);
        spinnerRepaymentPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On submit the text is lowercased and " days" and spaces are removed, so "30
                // Days" becomes "30".
                String interset = spinnerRepaymentPeriod.getSelectedItem().toString();
                if (interset != null) {
                    if (interset.toLowerCase().contains("other")) {
                        repaymentPeriodET.setText("");
                        repaymentPeriodTIL.setVisibility(View.VISIBLE);
                    } else {
                        repaymentPeriodTIL.setVisibility(View.GONE);
                        repaymentPeriodET.setText(interset);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


        // Reads every field and builds `loanMap` before validating. If any check fails it returns
        // early and the map is dropped, so nothing in `loanProduct` changes.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = nameET.getText().toString();
                String description = descriptionET.getText().toString();
                // Removing commas lets the later `Double.valueOf` accept grouped input: "10,000"
                // becomes "10000".
                String minimum = minimumEt.getText().toString().replace("", "").replace(",", "");
                String maximum = maximumET.getText().toString().replace("", "").replace(",", "");
                // Grace period and mandatory savings are sent exactly as typed, with no trimming.
                String gracePeriod = gracePeriodET.getText().toString();
                String extension = extensionET.getText().toString().replace("", "").replace(",", "");
                // Removes "%", spaces and a trailing ".0" from the text. For example, "5.0 %" becomes "5" and
                // "12.5%" becomes "12.5".
                String penalty = penaltyET.getText().toString().replace("%", "").replace(" ", "").replaceAll("\\.0$", "");
                String mandatory = mandatoryET.getText().toString();
                // The keys are the JSON field names written into `loanProduct`. All values are
                // strings, numbers included.
                HashMap<String, String> loanMap = new HashMap<>();
                loanMap.put("group_id", groupId);
                loanMap.put("name", name);
                loanMap.put("description", description);
                loanMap.put("minimum_amount", minimum);
                loanMap.put("maximum_amount", maximum);
                loanMap.put("grace_period_days", gracePeriod);
                loanMap.put("penalty_interest", penalty);
                loanMap.put("extension_fee", extension);
                // The currency comes from the session, with spaces removed, rather than from the
                // currency spinner.
                loanMap.put("currency_code", session.getCurrentUserCurrency().replace(" ", ""));
                loanMap.put("mandatory_savings_requirements", mandatory);
                loanMap.put("collection_mode", collectionMode);

                //required field for this form

                if (minimum.length() == 0) {
                    Utils.showToastMessage("kindly enter minimum amount.", getBaseContext());
                    return;
                } else if (maximum.length() == 0) {
                    Utils.showToastMessage("kindly enter maximum amount.", getBaseContext());
                    return;
                } else if (penalty.length() == 0) {
                    Utils.showToastMessage("kindly enter penalty interest.", getBaseContext());
                    return;
                } else if (extension.length() == 0) {
                    Utils.showToastMessage("kindly enter extension fee amount.", getBaseContext());
                    return;
                } else if (mandatory.length() == 0) {
                    Utils.showToastMessage("kindly enter minimum mandatory savings amount.", getBaseContext());
                    return;
                } else if (gracePeriod.length() == 0) {
                    Utils.showToastMessage("kindly enter grace period.", getBaseContext());
                    return;
                } else if (name.length() == 0) {
                    Utils.showToastMessage("kindly enter name of loan product.", getBaseContext());
                    return;
                } else if (description.length() == 0) {
                    Utils.showToastMessage("kindly enter brief description of loan product.", getBaseContext());
                    return;
                }

                // These two fields are read and checked only after the first block passes, so
                // their messages show once every earlier field is filled.
                String monthly = monthlyInterestET.getText().toString().replace("%", "").replace(" ", "").replaceAll("\\.0$", "");
                // Lowercasing first lets " days" match any capitalization: "14 DAYS" becomes "14
                // days", then "14".
                String duration = repaymentPeriodET.getText().toString().toLowerCase().replace(" days", "").replace(" ", "");

                if (monthly.length() == 0) {
                    Utils.showToastMessage("kindly enter interest for this loan.", getBaseContext());
                    return;
                } else if (duration.length() == 0) {
                    Utils.showToastMessage("kindly enter repayment period for this loan.", getBaseContext());
                    return;
                }

                // One option per accepted submit, holding the period and the monthly rate.
                HashMap<String, String> loanOptionsMap = new HashMap<>();
                loanOptionsMap.put("repayment_duration_in_days", duration);
                loanOptionsMap.put("monthly_interest_rate", monthly);


                // The option is appended only after the range check below accepts the amounts.
                // Both values must parse as numbers. Equal amounts are rejected along with a
                // maximum below the minimum, so 1000 and 1000 fail while 500 and 1000 pass.
                if (Double.valueOf(maximum) > Double.valueOf(minimum)) {
                    // This order matters. The option is appended, `loanMap` is merged into
                    // `loanProduct`, and `loan_options` is rebuilt from the list, all before
                    // `submitLoan` serializes `loanProduct`.
                    loanOptions.add(loanOptionsMap);
                    updateLoan(loanMap);
                    updateWithLoanOptions(loanOptions);
                    submitLoan();
                } else {
                    Utils.showToastMessage("Maximum value must be more than the minimum value", getBaseContext());
                }

            }
        });

        //Collection Mode spinner
        collectionMode = "collectable";
        // Runs on each selection, hiding the soft keyboard left open by the text fields.
        collectionModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                KeyboardUtils.hideKeyBoard(AddLoanProductActivity.this);
                // Child 0 of the spinner is the view showing the current selection. The cast
                // assumes the item layout's root is a TextView.
                TextView tempTV = (TextView) parent.getChildAt(0);
                if (tempTV.getText().toString().isEmpty()) {
                    if (tempTV.getText().toString().toLowerCase().contains("collectable")) {
                        collectionMode = "collectable";
                    } else {
                        collectionMode = "collectable";
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Currency spinner
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads the selected item's displayed view, with the same TextView cast as the
                // collection-mode listener.
                TextView tempTV = (TextView) parent.getChildAt(0);
                if (tempTV.getText().toString().isEmpty()) {
                    currency = tempTV.getText().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Copies each entry into the static `loanProduct` with `put`. For Android's JSONObject, a null
     * value removes the key, so if `open` was never called `group_id` is absent rather than null.
     * A JSONException is printed and the loop carries on with the next entry.
     */
    public static void updateLoan(HashMap<String, String> loanMap) {
        for (Map.Entry<String, String> entry : loanMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                loanProduct.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts each map into a JSONObject and stores them as one array under `loan_options`,
     * replacing any earlier array. After two accepted submits the array holds two objects, in
     * submission order.
     */
    public static void updateWithLoanOptions(List<HashMap<String, String>> loanOptionsList) {
        List<JSONObject> jList = new ArrayList<JSONObject>();
        for (HashMap<String, String> loanOption : loanOptionsList) {
            JSONObject obj = new JSONObject(loanOption);
            jList.add(obj);
        }
        JSONArray temp = new JSONArray(jList);
        try {
            loanProduct.put("loan_options", temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void submitLoan() {

        // The dialog is shown before the call is enqueued, so it covers the whole request.
        pDialog.show();
        pDialog.setTitle("Creating loan product...");

        OkHttpClient client = new OkHttpClient();
        Log.d("Loan", "" + loanProduct.toString());
        // The body is built from a string snapshot of `loanProduct`, so later changes to that
        // object do not affect this request.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), loanProduct.toString());

        final Request request = new Request.Builder()
                .url(AppConfig.LOAN_PRODUCTS)
                .addHeader("Authorization", "Bearer " + new SessionManager(this).getAccessToken())
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .post(body)
                .build();

        // `enqueue` returns at once, and its callbacks run on an OkHttp background thread, so
        // every UI change is posted with `runOnUiThread`.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure only the progress dialog is hidden. No message is shown and the form
                // keeps its values.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pDialog.hide();

                    }
                });
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hidden on the UI thread before the response body is read.
                        pDialog.hide();
                        // The activity closes when the result dialog is confirmed.

                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    // `isSuccessful` means a status code from 200 to 299. Any
                                    // other status gets the error dialog, whose text is the HTTP
                                    // reason phrase.
                                    if (!response.isSuccessful()) {
                                        runOnUiThread(() -> new SweetAlertDialog(AddLoanProductActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Creation Failed!")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                        finish();
                                                    }
                                                })
                                                .setContentText(response.message())
                                                .show());


                                    } else {
                                        // `string()` reads and consumes the whole body, and the
                                        // body is only logged. The dialog below shows the reason
                                        // phrase, not the body.
                                        Log.d("Textme", "" + response.body().string());


                                        runOnUiThread(() -> new SweetAlertDialog(AddLoanProductActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                                .setTitleText("Successful!")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                        finish();
                                                    }
                                                })
                                                .setContentText(response.message())
                                                .show());
                                    }
                                } catch (IOException e) {
                                    // If reading the body throws, the exception is printed and no
                                    // dialog appears. The progress dialog is already hidden, and
                                    // the screen stays open.
                                    e.printStackTrace();
                                }

                            }
                        }.start();
                    }
                });
            }
        });
    }

}
