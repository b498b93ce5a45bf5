/*
 * Collects the monthly interest rate and repayment period for a new loan product as one step of a
 * stepstone stepper. It checks them against bounds held as static strings on
 * AddLoanProductActivityNEW and stores them in the session. onCreateView finds the views, applies
 * numeric limits and fills two spinners with suggested values: picking a suggested item copies its
 * number into the matching edit text, while an item containing "other" shows the text field for
 * manual entry. onResume attaches watchers that report whether fields are empty to a static
 * StepperListener. verifyStep runs isValid, which writes the session keys only when every check
 * passes.
 */
package com.evdabex.groups.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evdabex.R;
import com.evdabex.groups.activities.AddLoanProductActivityNEW;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.interfaces.StepperListener;
import com.evdabex.shared.utils.GmoneyEditText;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class CreateLoanProductFragment2 extends Fragment implements Step {

    /**
     * Inflated layout that setupViews searches; onSelected also calls setupViews, so this must
     * already be set by onCreateView.
     */
    View root;
    Context ctx;
    /**
     * Static, so the listener from the latest getInstance(String, StepperListener) call is shared
     * by every instance, and all text watchers report to it.
     */
    private static StepperListener stepperListener;
    static String filterName;
    GmoneyEditText repaymentPeriodET, mandatoryET, monthlyInterestET;
    TextInputLayout interestRateTIL, repaymentPeriodTIL;
    Spinner spinnerInterestRate, spinnerRepaymentPeriod;
    /**
     * Default text; isValid replaces it with the reason for the first failed check, and verifyStep
     * shows it in a warning dialog.
     */
    String errorMessage = "Kindly enter all details to proceed";
    List<HashMap<String, String>> loanOptions = new ArrayList<>();
    /**
     * Carries values between visits: processViews reads the interest and period keys that isValid
     * writes.
     */
    SessionManager session;


    public CreateLoanProductFragment2() {
    }

    /**
     * Returns a fresh instance without touching the static listener or filter name, so they keep
     * whatever an earlier getInstance(String, StepperListener) call set.
     */
    public static CreateLoanProductFragment2 getInstance(Toolbar toolbar) {
        return new CreateLoanProductFragment2();
    }

    /**
     * Stores both arguments in static fields before creating the fragment, so a later call with
     * another listener also replaces it for instances already created.
     */
    public static CreateLoanProductFragment2 getInstance(String filterName, StepperListener stepperListener) {
        CreateLoanProductFragment2.stepperListener = stepperListener;
        CreateLoanProductFragment2.filterName = filterName;
        return new CreateLoanProductFragment2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // onCreateView replaces this with a SessionManager built on the activity, and that one is
        // what the later methods use.
        session = AppConfig.session();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        root = inflater.inflate(R.layout.create_loan_product_fragment_2, container, false);
        session = new SessionManager(getActivity());
        setupViews();
        processViews();
        return root;
    }

    private void setupViews() {

        repaymentPeriodET = (GmoneyEditText) root.findViewById(R.id.repaymentPeriodET);
        monthlyInterestET = (GmoneyEditText) root.findViewById(R.id.monthlyInterestET);
        mandatoryET = (GmoneyEditText) root.findViewById(R.id.mandatorySavingsET);
        interestRateTIL = (TextInputLayout) root.findViewById(R.id.interest_rate_textinput);
        repaymentPeriodTIL = (TextInputLayout)root.findViewById(R.id.repayment_period_textinput);

        //Setting value limits for the input fields
        try {
            // The bounds arrive as strings, and Integer.valueOf throws on null or on decimal text
            // such as "2.5". A throw skips every setter after it in this block, so the later
            // limits stay unset.
            repaymentPeriodET.setMaxValue(Integer.valueOf(AddLoanProductActivityNEW.max_repayment_period));
            repaymentPeriodET.setMinValue(Integer.valueOf(AddLoanProductActivityNEW.min_repayment_period));
            mandatoryET.setMaxValue(1000000);
            monthlyInterestET.setMaxValue(Integer.valueOf(AddLoanProductActivityNEW.max_interest_rate));
            monthlyInterestET.setMinValue(Integer.valueOf(AddLoanProductActivityNEW.min_interest_rate));
        } catch (Exception e) {
            // Failures are only logged, and the step still builds.
            Utils.showLogMessage(e.getMessage(), getActivity());
        }

        //get the spinner from the xml.
        spinnerInterestRate = (Spinner) root.findViewById(R.id.spinner_monthly_interest);

    }


    private void processViews() {

        // The manual interest field starts visible only when the session already holds a
        // monthly_interest_rate value, such as one saved by isValid on an earlier pass.
        if (session.getValue("monthly_interest_rate","").length() == 0) {
            interestRateTIL.setVisibility(View.GONE);
        }else{
            interestRateTIL.setVisibility(View.VISIBLE);
        }
        // The adapter is built only when a minimum rate exists; the maximum is passed to
        // getSuggestedValues as it stands.
        if (AddLoanProductActivityNEW.min_interest_rate != null) {

            //create a list of items for the interestRate spinner.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, Utils.getSuggestedValues(AddLoanProductActivityNEW.min_interest_rate, AddLoanProductActivityNEW.max_interest_rate,
                    "%", false));
            //set the spinners adapter to the previously created one.
            spinnerInterestRate.setAdapter(dataAdapter);

        }

        //attach a listener to check for changes in selection
        spinnerInterestRate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // An item containing "other" reveals the text field for typing a rate. Any other
                // item hides it and writes its number into monthlyInterestET: an item such as "5.0
                // %" loses the percent sign, the space and ".0" and becomes "5".
                String selectedSpinnerItem = spinnerInterestRate.getSelectedItem().toString();
                if (selectedSpinnerItem !=null){
                    if (selectedSpinnerItem.toLowerCase().contains("other")){
                        interestRateTIL.setVisibility(View.VISIBLE);
                    }else {
                        interestRateTIL.setVisibility(View.GONE);
                        monthlyInterestET.setText(selectedSpinnerItem.replace("%", "").replace(" ","").replace(".0",""));
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //get the spinner from the xml.
        spinnerRepaymentPeriod = (Spinner) root.findViewById(R.id.spinner_repayment_period);
        // Same rule as for interest: the period field starts visible only if a repayment duration
        // is already saved in the session.
        if (session.getValue("loanproduct_repayment_duration_in_days","").length() == 0) {
            repaymentPeriodTIL.setVisibility(View.GONE);
        }else{
            repaymentPeriodTIL.setVisibility(View.VISIBLE);
        }

        // Suggested periods are built with "Days" as their unit, and the list is created only when
        // a minimum period exists.
        if (AddLoanProductActivityNEW.min_repayment_period != null) {

            //create a list of items for the repaymentPeriod spinner.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, Utils.getSuggestedValues(AddLoanProductActivityNEW.min_repayment_period, AddLoanProductActivityNEW.max_repayment_period,
                    "Days", false));
            //set the spinners adapter to the previously created one.
            spinnerRepaymentPeriod.setAdapter(dataAdapter);

        }

        //attach a listener to check for changes in selection
        spinnerRepaymentPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // For a suggested item, " Days" and all spaces are removed, so "30 Days" becomes
                // "30" in repaymentPeriodET.
                String selectedSpinnerItem = spinnerRepaymentPeriod.getSelectedItem().toString();
                if (selectedSpinnerItem != null) {
                    if (selectedSpinnerItem.toLowerCase().contains("other")) {
                        repaymentPeriodTIL.setVisibility(View.VISIBLE);
                    } else {
                        repaymentPeriodTIL.setVisibility(View.GONE);

                        repaymentPeriodET.setText(selectedSpinnerItem.replace(" Days", "").replace(" ", ""));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Each watcher passes only the emptiness of its field to the static listener.
     * beforeTextChanged reports the text as it was before the edit, and only when that text is
     * non-empty; afterTextChanged reports the new state. Each call adds another pair of watchers.
     */
    private void setupObservers() {
        repaymentPeriodET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 0){
                    stepperListener.validate(simpleValidate(repaymentPeriodET.getText().toString()));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                stepperListener.validate(simpleValidate(repaymentPeriodET.getText().toString()));
            }
        });

        monthlyInterestET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 0){
                    stepperListener.validate(simpleValidate(monthlyInterestET.getText().toString()));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                stepperListener.validate(simpleValidate(monthlyInterestET.getText().toString()));
            }
        });
    }

    /**
     * Tests emptiness only, so "0" and "abc" both give true; number and range checks happen in
     * isValid.
     */
    private boolean simpleValidate(String amount) {
        if (amount.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks stop at the first failure, in this order: interest empty, above max, below min, then
     * period empty, above max, below min. A null bound skips its check, and values compare as
     * doubles, so "7" against a maximum of "10" passes.
     */
    private Boolean isValid(){
        String repaymentAmount = mandatoryET.getText().toString();
        // Strips percent signs, spaces and a single trailing ".0", so "5.0 %" becomes "5". The
        // pattern is anchored to the end, so "5.05" keeps all its digits.
        String monthlyInterestAmount = monthlyInterestET.getText().toString().replace("%","").replace(" ","").replaceAll("\\.0$","");
        // Spaces are removed before parsing, so "3 0" reads as "30".
        String repaymentPeriodAmount = repaymentPeriodET.getText().toString().toLowerCase().replace(" Days","").replace(" ","");

        if (monthlyInterestAmount.length() == 0){
            errorMessage = "Kindly enter interest for this loan.";
              return false;
        }

        // Double.valueOf throws NumberFormatException on text that is not numeric; both fields are
        // checked for emptiness before they are parsed.
        if (AddLoanProductActivityNEW.max_interest_rate != null && (Double.valueOf(monthlyInterestAmount)>Double.valueOf(AddLoanProductActivityNEW.max_interest_rate))){
            // Double.valueOf renders the bound with a decimal part, so a maximum of "10" gives
            // "Set rate below 10.0%".
            errorMessage = "Set rate below "+Double.valueOf(AddLoanProductActivityNEW.max_interest_rate)+"%";
              return false;
        }

        if (AddLoanProductActivityNEW.min_interest_rate != null &&(Double.valueOf(monthlyInterestAmount)<Double.valueOf(AddLoanProductActivityNEW.min_interest_rate))){
            errorMessage = "Set rate above "+Double.valueOf(AddLoanProductActivityNEW.min_interest_rate)+"%";
             return false;
        }

        if (repaymentPeriodAmount.length() == 0){
            errorMessage = "Kindly enter repayment period for this loan.";
             return false;
        }

        if (AddLoanProductActivityNEW.max_repayment_period != null &&(Double.valueOf(repaymentPeriodAmount)>Double.valueOf(AddLoanProductActivityNEW.max_repayment_period))){
            // The period bounds appear in the message as their raw strings, without conversion.
            errorMessage = "Set period below "+AddLoanProductActivityNEW.max_repayment_period;
             return false;
        }

        if (AddLoanProductActivityNEW.min_repayment_period != null &&(Double.valueOf(repaymentPeriodAmount)<Double.valueOf(AddLoanProductActivityNEW.min_repayment_period))){
            errorMessage = "Set period above "+AddLoanProductActivityNEW.min_repayment_period;
             return false;
        }

        // Reached only when every check passed, so a failed step leaves earlier session values
        // untouched. The mandatory savings key is written as the constant "0".
        session.saveValue("loanproduct_mandatory_savings_requirements","0");
        session.saveValue("loanproduct_repayment_duration_in_days",repaymentPeriodAmount);
        session.saveValue("monthly_interest_rate",monthlyInterestAmount);

        return true;
    }

    @Override
    public void onResume() { super.onResume();
        // Watchers are attached here rather than in onCreateView, so they exist only once the
        // views are built.
        setupObservers(); }

    @Override
    public VerificationError verifyStep() {
        // isValid also saves the values, so a successful verification is what commits this step to
        // the session.
        if (!isValid()){
            Utils.showWarningDialog("Notice!",errorMessage, getActivity());
            //return null if the user can go to the next step, create a new VerificationError instance otherwise
            return new VerificationError("");
        }else {
            return null;
        }

    }

    /**
     * Finds the views again and reapplies the numeric limits from the activity's current bounds;
     * the spinner adapters and listeners set in processViews stay in place.
     */
    @Override
    public void onSelected() {
        //update UI when selected
        setupViews();
    }

    /**
     * The stepper passes the error returned by verifyStep, whose message is empty because the
     * detailed text already went to the warning dialog.
     */
    @Override
    public void onError(@NonNull VerificationError error) {
        //show the error message
        Toast.makeText(ctx, ""+error.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
