/*
 * Collects the grace period, penalty interest and extension fee for a new loan product as one
 * stepstone stepper step. Penalty and fee limits come as static strings from
 * AddLoanProductActivityNEW. processViews applies those limits to the edit texts and fills a
 * spinner for each field: an item containing "other" reveals manual entry, and any other item is
 * copied into the field. Watchers attached in onResume report whether fields are empty to a static
 * StepperListener. verifyStep runs isValid, which checks all three fields and writes them to the
 * session only when every check passes.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class CreateLoanProductFragment3 extends Fragment implements Step {

    /**
     * Inflated layout searched by setupViews; it must be set by onCreateView before onSelected
     * calls setupViews.
     */
    View root;
    Context ctx;
    /**
     * Static and shared by every instance, and replaced by each getInstance(String,
     * StepperListener) call; the three text watchers report to it.
     */
    private static StepperListener stepperListener;
    static String filterName;
    GmoneyEditText gracePeriodET, penaltyET, extensionET;
    TextInputLayout penaltyTIL, extensionFeeTIL;
    Spinner spinnerExtensionFee, spinnerPenaltyInterest;
    /**
     * Replaced by isValid with the reason for the first failed check and shown by verifyStep.
     */
    String errorMessage = "Kindly enter all details to proceed";
    /**
     * The instance made in onCreateView is the one used later; processViews reads the extension
     * fee and penalty keys that isValid writes.
     */
    SessionManager session;


    public CreateLoanProductFragment3() {
    }

    /**
     * Creates an instance without setting the static listener or filter name, leaving any earlier
     * values in place.
     */
    public static CreateLoanProductFragment3 getInstance(Toolbar toolbar) {
        return new CreateLoanProductFragment3();
    }

    /**
     * Both arguments go into static fields, so they also apply to instances created earlier.
     */
    public static CreateLoanProductFragment3 getInstance(String filterName, StepperListener stepperListener) {
        CreateLoanProductFragment3.stepperListener = stepperListener;
        CreateLoanProductFragment3.filterName = filterName;
        return new CreateLoanProductFragment3();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        session = AppConfig.session();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        root = inflater.inflate(R.layout.create_loan_product_fragment_3, container, false);
        session = new SessionManager(getActivity());
        setupViews();
        processViews();
        return root;
    }

    /**
     * Only looks up views; limits and spinner contents are set in processViews, so calling this
     * again from onSelected does not reapply them.
     */
    private void setupViews() {

        gracePeriodET = (GmoneyEditText) root.findViewById(R.id.gracePeriodET);
        penaltyET = (GmoneyEditText) root.findViewById(R.id.penaltyInterestET);
        extensionET = (GmoneyEditText) root.findViewById(R.id.extensionFeeET);
        penaltyTIL = (TextInputLayout) root.findViewById(R.id.penaltyET_textinput);
        extensionFeeTIL = (TextInputLayout) root.findViewById(R.id.extensionET_textinput);

        //get the spinner from the xml.
        spinnerExtensionFee = (Spinner) root.findViewById(R.id.spinner_extension_fee);

    }

    private void processViews() {

        // The grace period gets a fixed ceiling of 360, and isValid applies no range check to it.
        gracePeriodET.setMaxValue(360);
        try{
            // Integer.valueOf throws on null or decimal text, and a throw skips the remaining
            // setters in this block; the failure is only logged.
            penaltyET.setMaxValue(Integer.valueOf(AddLoanProductActivityNEW.max_penalty_interest));
            penaltyET.setMinValue(Integer.valueOf(AddLoanProductActivityNEW.min_penalty_interest));
            extensionET.setMaxValue(Integer.valueOf(AddLoanProductActivityNEW.max_extension_fee));
            extensionET.setMinValue(Integer.valueOf(AddLoanProductActivityNEW.min_extension_fee));
        }catch (Exception e){
            Utils.showLogMessage(e.getMessage(), getActivity());
        }

        // The manual fee field starts visible only when an extension fee is already saved in the
        // session.
        if (session.getValue("loanproduct_extension_fee","").length() == 0) {
            extensionFeeTIL.setVisibility(View.GONE);
        }else{
            extensionFeeTIL.setVisibility(View.VISIBLE);
        }
        //create a list of items for the extensionFee spinner.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, Utils.getSuggestedValues(AddLoanProductActivityNEW.min_extension_fee, AddLoanProductActivityNEW.max_extension_fee,
                session.getCurrentUserCurrency().replace(" ",""), true));
        //set the spinners adapter to the previously created one.
        spinnerExtensionFee.setAdapter(dataAdapter);

        //attach a listener to check for changes in selection
        spinnerExtensionFee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Copies the item text unchanged, unit included; isValid later strips the currency
                // text and commas before parsing.
                String selectedSpinnerItem = spinnerExtensionFee.getSelectedItem().toString();
                if (selectedSpinnerItem !=null){
                    if (selectedSpinnerItem.toLowerCase().contains("other")){
                        extensionFeeTIL.setVisibility(View.VISIBLE);
                    }else {
                        extensionFeeTIL.setVisibility(View.GONE);
                        extensionET.setText(selectedSpinnerItem);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //get the spinner from the xml.
        spinnerPenaltyInterest = (Spinner) root.findViewById(R.id.spinner_penalty_interest);
        // The manual penalty field starts visible only when a penalty interest is already saved in
        // the session.
        if (session.getValue("loanproduct_penalty_interest","").length() == 0) {
            penaltyTIL.setVisibility(View.GONE);
        }else{
            penaltyTIL.setVisibility(View.VISIBLE);
        }

        //create a list of items for the penaltyInterest spinner.
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, Utils.getSuggestedValues(AddLoanProductActivityNEW.min_penalty_interest, AddLoanProductActivityNEW.max_penalty_interest,
                "%", false));
        //set the spinners adapter to the previously created one.
        spinnerPenaltyInterest.setAdapter(dataAdapter2);

        //attach a listener to check for changes in selection
        spinnerPenaltyInterest.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the percent sign is removed from the item text before it is written to
                // penaltyET.
                String selectedSpinnerItem = spinnerPenaltyInterest.getSelectedItem().toString();
                if (selectedSpinnerItem !=null){
                    if (selectedSpinnerItem.toLowerCase().contains("other")){
                        penaltyTIL.setVisibility(View.VISIBLE);
                    }else {
                        penaltyTIL.setVisibility(View.GONE);
                        penaltyET.setText(selectedSpinnerItem.replace("%", ""));

                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Each of the three watchers passes only the emptiness of its field to the static listener.
     * beforeTextChanged reports the old text, and only when it is non-empty; afterTextChanged
     * reports the new state. Each call adds new watchers.
     */
    private void setupObservers() {
        gracePeriodET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 0){
                    stepperListener.validate(simpleValidate(gracePeriodET.getText().toString()));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                stepperListener.validate(simpleValidate(gracePeriodET.getText().toString()));
            }
        });

        penaltyET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 0){
                    stepperListener.validate(simpleValidate(penaltyET.getText().toString()));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                stepperListener.validate(simpleValidate(penaltyET.getText().toString()));
            }
        });

        extensionET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 0){
                    stepperListener.validate(simpleValidate(extensionET.getText().toString()));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                stepperListener.validate(simpleValidate(extensionET.getText().toString()));
            }
        });
    }

    /**
     * Tests emptiness only, so any non-empty text, even "abc", gives true.
     */
    private boolean simpleValidate(String amount) {
        if (amount.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * All three emptiness checks run before any parsing, then penalty max and min, then fee max
     * and min; the first failure sets errorMessage. The bounds are parsed without null checks, so
     * they must hold numeric text when this runs.
     */
    private Boolean isValid(){
        String gracePeriod = gracePeriodET.getText().toString();
        // Removes the user's currency text and every comma, so "1,500" becomes "1500".
        String extensionFee = extensionET.getText().toString().replace(session.getCurrentUserCurrency(),"").replace(",","");

        String penaltyInterest = penaltyET.getText().toString().replace("%","");


        if (penaltyInterest.length() == 0){
            errorMessage = "Kindly enter penalty interest.";
            return false;
        }

        if (extensionFee.length() == 0){
            errorMessage = "Kindly enter extension fee amount.";
            return false;
        }

        if (gracePeriod.length() == 0){
            errorMessage = "Kindly enter grace period.";
            return false;
        }



        // Values compare as doubles, so a penalty of "12" against a maximum of "10" fails with
        // "Set penalty interest below 10.0%".
        if (Double.valueOf(penaltyInterest)>Double.valueOf(AddLoanProductActivityNEW.max_penalty_interest)){
            errorMessage = "Set penalty interest below "+Double.valueOf(AddLoanProductActivityNEW.max_penalty_interest)+"%";
            return false;
        }

        if (Double.valueOf(penaltyInterest)<Double.valueOf(AddLoanProductActivityNEW.min_penalty_interest)){
            errorMessage = "Set penalty interest above "+Double.valueOf(AddLoanProductActivityNEW.min_penalty_interest)+"%";
            return false;
        }

        if (Double.valueOf(extensionFee)>Double.valueOf(AddLoanProductActivityNEW.max_extension_fee)){
            // The fee bound is shown through Utils.getAmountWithCurrencyAdded rather than as a
            // bare number.
            errorMessage = "Set extension fee below "+Utils.getAmountWithCurrencyAdded(AddLoanProductActivityNEW.max_extension_fee);
            return false;
        }

        if (Double.valueOf(extensionFee)<Double.valueOf(AddLoanProductActivityNEW.min_extension_fee)){
            errorMessage = "Set extension fee above "+Utils.getAmountWithCurrencyAdded(AddLoanProductActivityNEW.min_extension_fee);
            return false;
        }

        // Saved only after every check passed, so a failed verification keeps the earlier session
        // values.
        session.saveValue("loanproduct_grace_period_days",gracePeriod);
        session.saveValue("loanproduct_penalty_interest",penaltyInterest);
        session.saveValue("loanproduct_extension_fee",extensionFee);

        return true;
    }

    @Override
    public void onResume() { super.onResume();
        // Watchers are attached after the views exist.
        setupObservers(); }

    @Override
       public VerificationError verifyStep() {
        // isValid also saves the values, so passing verification is what commits this step to the
        // session.
        if (!isValid()){
            Utils.showWarningDialog("Notice!",errorMessage, getActivity());
            //return null if the user can go to the next step, create a new VerificationError instance otherwise
            return new VerificationError("");
        }else {
            return null;
        }


    }

    /**
     * Only finds the views again; limits and spinners from processViews are not rebuilt.
     */
    @Override
    public void onSelected() {
        //update UI when selected
        setupViews();
    }

    /**
     * Receives the error returned by verifyStep, whose message is empty because the detailed text
     * already went to the warning dialog.
     */
    @Override
    public void onError(@NonNull VerificationError error) {
        //show the error message
        Toast.makeText(ctx, ""+error.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
