/*
 * Runs the bank-details page of the group-creation stepper. Spinner callbacks record the displayed
 * bank and branch names, and text watchers report to a shared StepperListener on each edit.
 * verifyStep saves the bank, branch, account name and account number into the session under
 * group_* keys. Both checks return true whatever the fields hold, so the step lets the user move
 * on and every edit reports it as valid. setupViews runs on view creation and again each time the
 * step is selected.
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evdabex.R;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.interfaces.StepperListener;
import com.evdabex.shared.utils.SessionManager;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

public class GroupPage3 extends Fragment implements Step {
    View rootView;
    EditText accountNameET,accountNumberET,tinET;
    Context ctx;
    Spinner spinnerBanks,spinnerBranches;
    /**
     * Static and shared by all instances; each getInstance call replaces it, so callbacks from any
     * instance report to the latest listener.
     */
    static StepperListener listener;
    SessionManager session;
    /**
     * Hold the shown text of each spinner's selected row; both stay null until that spinner
     * reports a selection, and isValid saves them as they are.
     */
    String bankBranch,bank;


    public static GroupPage3 getInstance(StepperListener stepperListener) {
        listener = stepperListener;
        return new GroupPage3();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx =this.getContext();
        session= AppConfig.session();
        rootView = inflater.inflate(R.layout.group_step_3, container, false);

        setupViews();
        return rootView;
    }

    public void setupViews () {
        accountNameET =  rootView.findViewById(R.id.accountNameET);
        accountNumberET = rootView.findViewById(R.id.accountNumberET);
        tinET = rootView.findViewById(R.id.tinET);

        spinnerBanks = rootView.findViewById(R.id.spinnerBankName);
        spinnerBranches =  rootView.findViewById(R.id.spinnerBranch);

        spinnerBranches.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Child 0 is the spinner's displayed row, so its text is the selected branch name;
                // the cast expects that row view to be a TextView.
                TextView adapter= (TextView) parent.getChildAt(0);
                bankBranch = adapter.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerBanks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same approach as the branch spinner: the bank name is read from the displayed
                // row, not from the adapter data.
                TextView adapter= (TextView) parent.getChildAt(0);
                bank = adapter.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        setupObservers();

    }

    private void setupObservers() {
        // Repeats the lookups done in setupViews; the watchers below attach to these views.
        accountNameET = rootView.findViewById(R.id.accountNameET);
        accountNumberET = rootView.findViewById(R.id.accountNumberET);
        tinET = rootView.findViewById(R.id.tinET);
        accountNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pushes simpleValidate's result to the listener after each edit; since it returns
                // true, this always reports the step as valid.
                listener.validate(simpleValidate());


            }
        });
        accountNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.validate(simpleValidate());
            }
        });
        tinET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.validate(simpleValidate());
            }
        });


    }

    @Override
    public VerificationError verifyStep() {
        //return null if the user can go to the next step, create a new VerificationError instance otherwise
        if (isValid()){
            return null;
        }else {
            return new VerificationError(getString(R.string.step_error));
        }
    }
    /**
     * Clears any error marks, then saves the session values without checking them, so empty
     * account fields are saved as empty strings.
     */
    public boolean isValid() {
        // Store values at the time of the validation.
        accountNameET.setError(null);
        String accountName =accountNameET.getText().toString();
        accountNumberET.setError(null);
        String accountNumber = accountNumberET.getText().toString();
        tinET.setError(null);
        String tin = tinET.getText().toString();
        session.saveValue("group_bank",bank);
        session.saveValue("group_bank_branch",bankBranch);
        session.saveValue("group_account_name",accountName);
        session.saveValue("group_account_number",accountNumber);
        return true;

    }
    /**
     * Reads the three fields but decides nothing from them and always returns true.
     */
    public boolean simpleValidate() {

        String accountName = accountNameET.getText().toString();
        String accountNumber = accountNumberET.getText().toString();
        String tin = tinET.getText().toString();
        return true;

    }
    @Override
    public void onSelected() {
        //update UI when selected
        setupViews();
    }

    @Override
    public void onError(@NonNull VerificationError error) {
        //show the error as a toast
        Toast.makeText(ctx, error.getErrorMessage()+"", Toast.LENGTH_SHORT).show();
    }
}
