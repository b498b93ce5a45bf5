/*
 * First step of a stepper that gathers a loan product's name, description and minimum and maximum
 * amounts. Both amount spinners offer suggested values built from the activity's static principal
 * bounds: picking an "other" entry reveals the matching text field, and any other entry is written
 * into it. The stepper calls verifyStep, which runs isValid to check each field in order; only a
 * passing check saves the values into the session. Text watchers added in onResume report to the
 * static listener whether the edited field is non-empty, so getInstance with a listener must be
 * called before the fragment resumes or is selected.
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

import com.appyvet.rangebar.RangeBar;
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

public class CreateLoanProductFragment1 extends Fragment implements Step {

    /**
     * Static and set only by getInstance(String, StepperListener); if that was never called, the
     * watchers and onSelected throw a NullPointerException.
     */
    private static StepperListener stepperListener;
    Context ctx;
    /**
     * isValid overwrites this on each failing check, and verifyStep shows the latest value.
     */
    String errorMessage = "Kindly fill all details to proceed";
    String collectionMode;
    SessionManager session;
    static String filterName;
    static String groupId;
    List<HashMap<String, String>> loanOptions = new ArrayList<>();
    View root;
    GmoneyEditText nameET;
    GmoneyEditText descriptionET;
    GmoneyEditText maximumET;
    GmoneyEditText minimumEt;
    Spinner spinnerMaximumAmount;
    Spinner spinnerRepaymentPeriod;
    Spinner spinnerInterestRate;
    Spinner spinnerExtensionFee;
    Spinner spinnerPenaltyInterest;
    Spinner spinnerMinimumAmount;
    RangeBar amountsRangeBar;
    TextInputLayout minimumTIL, maximumTIL;

    /**
     * Ignores the toolbar and leaves the static listener and filter as they were.
     */
    public static CreateLoanProductFragment1 getInstance(Toolbar toolbar) {
        return new CreateLoanProductFragment1();
    }

    public static CreateLoanProductFragment1 getInstance(String filterSelected, StepperListener listener) {
        stepperListener = listener;
        filterName = filterSelected;
        return new CreateLoanProductFragment1();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        session = AppConfig.session();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for onError, which builds its Toast with it.
        ctx = getContext();
        root = inflater.inflate(R.layout.create_loan_product_fragment_1, container, false);
        // Replaces the session obtained in onCreate with one for the host activity; processViews
        // and isValid use this one.
        session = new SessionManager(getActivity());
        // setupViews must run first, because processViews reads the fields it fills.
        setupViews();
        processViews();
        return root;
    }


    private void setupViews() {
        nameET = root.findViewById(R.id.nameET);
        descriptionET = root.findViewById(R.id.descriptionET);
        maximumET = root.findViewById(R.id.maximumAmountET);
        minimumEt = root.findViewById(R.id.minimumAmountET);
        minimumTIL = root.findViewById(R.id.minimumAmountET_textinput);
        maximumTIL = root.findViewById(R.id.maximumAmountET_textinput);
        spinnerMinimumAmount = (Spinner) root.findViewById(R.id.spinner_min_amount);
        spinnerMinimumAmount = (Spinner) root.findViewById(R.id.spinner_min_amount);
        amountsRangeBar = root.findViewById(R.id.rangebar);
    }

    private void processViews() {
        // Integer.valueOf throws NumberFormatException on a null or non-integer bound such as
        // "5000.0"; the catch only logs, so both fields then keep their default limits.
        try {
            maximumET.setMaxValue(Integer.valueOf(AddLoanProductActivityNEW.max_principal_amount));
            maximumET.setMinValue(Integer.valueOf(AddLoanProductActivityNEW.min_principal_amount));
            minimumEt.setMinValue(Integer.valueOf(AddLoanProductActivityNEW.min_principal_amount));
            minimumEt.setMaxValue(Integer.valueOf(AddLoanProductActivityNEW.max_principal_amount));
        } catch (Exception e) {
            Utils.showLogMessage(e.getMessage(), getActivity());
        }



        // The minimum field starts visible only if an earlier passing isValid saved a minimum to
        // the session.
        if(session.getValue("loanproduct_minimum_amount","").length() == 0){
            minimumTIL.setVisibility(View.GONE);
        }else{
            minimumTIL.setVisibility(View.VISIBLE);
        }

        amountsRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
            }
        });
        // One adapter serves both spinners; its suggestions come from the activity's min and max
        // principal and the user's currency code with spaces removed.
        ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item,
                Utils.getSuggestedValues(AddLoanProductActivityNEW.min_principal_amount,
                        AddLoanProductActivityNEW.max_principal_amount, session.getCurrentUserCurrency().replace(" ", ""),true));
        spinnerMinimumAmount.setAdapter(dataAdapter);
        // A Spinner also reports its initial selection, so this runs once the adapter is set and
        // may override the visibility chosen above.
        spinnerMinimumAmount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // An entry containing "other" in any case shows the field for manual entry; any
                // other entry hides it and fills it with ".0" removed, e.g. "1000.0" becomes
                // "1000".
                String minAmountSelected = spinnerMinimumAmount.getSelectedItem().toString();
                if(minAmountSelected != null){
                    if(minAmountSelected.toLowerCase().contains("other")){
                        minimumTIL.setVisibility(View.VISIBLE);
                    }else{
                        minimumTIL.setVisibility(View.GONE);
                        minimumEt.setText(minAmountSelected.replace(".0",""));
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerMaximumAmount =  (Spinner) root.findViewById(R.id.spinner_max_amount);
        // Same rule as the minimum: the field shows only if a maximum was saved earlier.
        if(session.getValue("loanproduct_maximum_amount","").length() == 0){
            maximumTIL.setVisibility(View.GONE);
        }else{
            maximumTIL.setVisibility(View.VISIBLE);
        }

        spinnerMaximumAmount.setAdapter(dataAdapter);
        spinnerMaximumAmount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Mirrors the minimum spinner, but writes into the maximum field.
                String minAmountSelected = spinnerMaximumAmount.getSelectedItem().toString();
                if(minAmountSelected != null){
                    if(minAmountSelected.toLowerCase().contains("other")){
                        maximumTIL.setVisibility(View.VISIBLE);
                    }else{
                        maximumTIL.setVisibility(View.GONE);
                        maximumET.setText(minAmountSelected.replace(".0",""));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Fixed value that isValid saves along with the other fields.
        collectionMode = "collectable";
    }


    private Boolean isValid() {
        Boolean isValid = true;
        String name = nameET.getText().toString();
        String description = descriptionET.getText().toString();
        // The currency code (spaces removed) and commas are stripped, so with a code "USD" the
        // text "USD1,500" becomes "1500".
        String minimum_amount = minimumEt.getText().toString().replace(session.getCurrentUserCurrency().replace(" ", ""),"").replace(",","");
        String maximum_amount = maximumET.getText().toString().replace(session.getCurrentUserCurrency().replace(" ", ""),"").replace(",","");
        // Checks run in order and the first failure sets the message; empty fields are checked
        // before the bounds, so parsing never sees empty text.
        if (minimum_amount.length() == 0) {
            isValid = false;
            errorMessage = "Kindly enter minimum amount.";
        } else if (maximum_amount.length() == 0) {
            isValid = false;
            errorMessage = "Kindly enter maximum amount.";
        } else if (name.length() == 0) {
            isValid = false;
            errorMessage = "Kindly enter name of loan product.";
        } else if (description.length() == 0) {
            isValid = false;
            errorMessage = "Kindly enter brief description of loan product.";
        } else if(AddLoanProductActivityNEW.max_principal_amount != null && Double.valueOf(maximum_amount) > Double.valueOf(AddLoanProductActivityNEW.max_principal_amount)){
            isValid = false;
            errorMessage = "Set max amount below " + AddLoanProductActivityNEW.max_principal_amount;
        }else if(AddLoanProductActivityNEW.min_principal_amount != null && Double.valueOf(minimum_amount) < Double.valueOf(AddLoanProductActivityNEW.min_principal_amount)){
            isValid = false;
            errorMessage = "Set min amount above " + AddLoanProductActivityNEW.min_principal_amount;
        } else if(Double.valueOf(maximum_amount) > Double.valueOf(minimum_amount)){
            // The group comes from the one the session marks as currently viewed.
            session.saveValue("group_id",session.getGroupCurrentlyBeingViewed_ID());
            session.saveValue("loanproduct_name", name);
            session.saveValue("loanproduct_description", description);
            session.saveValue("loanproduct_minimum_amount", minimum_amount);
            session.saveValue("loanproduct_maximum_amount", maximum_amount);
            session.saveValue("loanproduct_collection_mode", collectionMode);
            session.saveValue("loanproduct_currency_code", session.getCurrentUserCurrency().replace(" ",""));
        }else{
            isValid = false;
            errorMessage = "Maximum value must be more than the minimum value";
        }
        return isValid;
    }

    /**
     * Runs on each onResume and adds another watcher to each field without removing earlier ones,
     * so after two resumes every edit reports twice.
     */
    private void setupObservers() {
        nameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reports only this field's state, so the stepper reflects the last edited field;
                // clearing the name sends false even when the other fields are filled.
                if (s.length() > 0)
                    stepperListener.validate(simpleValidate(nameET.getText().toString()));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports again on the new text, so the listener's latest value follows the field
                // after the edit.
                stepperListener.validate(simpleValidate(nameET.getText().toString()));

            }
        });
        descriptionET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 0)
                    stepperListener.validate(simpleValidate(descriptionET.getText().toString()));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                stepperListener.validate(simpleValidate(descriptionET.getText().toString()));

            }
        });
        minimumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 0)
                    stepperListener.validate(simpleValidate(minimumEt.getText().toString()));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                stepperListener.validate(simpleValidate(minimumEt.getText().toString()));

            }
        });
        maximumET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 0)
                    stepperListener.validate(simpleValidate(maximumET.getText().toString()));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                stepperListener.validate(simpleValidate(maximumET.getText().toString()));

            }
        });
    }

    private boolean simpleValidate(String text) {
        // Any non-empty text passes, whitespace included; amount limits are checked only in
        // isValid.
        return !text.isEmpty();
    }





    @Override
    public void onResume() {
        super.onResume();
        // Watchers are attached here, after onCreateView has filled the fields.
        setupObservers();
    }

    @Override
    public VerificationError verifyStep() {
        // Returning null lets the stepper move on; a failure shows the warning dialog and returns
        // an error with an empty message.
        if (isValid()) {
            return null;
        } else {
            Utils.showWarningDialog("Notice!", errorMessage, getActivity());
        }
        return new VerificationError("");
    }

    @Override
    public void onSelected() {
        // Looks up the views again, then reports valid whatever the fields hold; the real check
        // waits for verifyStep.
        setupViews();
        stepperListener.validate(true);
    }

    @Override
    public void onError(@NonNull VerificationError error) {
        // The message from verifyStep is empty, so this Toast shows empty text.
        Toast.makeText(ctx, "" + error.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }


}
