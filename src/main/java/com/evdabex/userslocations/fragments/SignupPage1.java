/*
 * Collects the first sign-up step's names and four-character PIN inside a stepstone stepper. It
 * re-checks whether the step is complete on every edit, and runs a full check when the stepper
 * asks to advance. onCreateView only inflates the layout, while view lookups and listeners are
 * wired in setupViews from onSelected, so the widget fields stay null until the step is first
 * selected. Each text watcher passes simpleValidate's silent result to the static StepperListener.
 * verifyStep calls isValid, which marks failing fields and focuses one, and writes the names,
 * phone and PIN into the SessionManager only when every check passes.
 */
package com.evdabex.userslocations.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evdabex.R;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.interfaces.StepperListener;
import com.evdabex.shared.utils.GmoneyEditText;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

public class SignupPage1 extends Fragment implements Step {

    Context ctx;
    /**
     * Static, so one listener is shared by every instance of this class; whichever of
     * setStepperListener or getInstance ran last decides where the text watchers report.
     */
    static StepperListener stepperListener;

    //elements

    String preCode = "+256";
    /**
     * Updated from the marital status spinner's displayed text; it keeps "Single" until a
     * selection event arrives.
     */
    String maritalStatus = "Single";
    SessionManager session;
    View rootView;
    Spinner countrySpinner1;
    Spinner maritalStatusSpinner;
    GmoneyEditText nextOfkinET, givenET, surnameET, othersET, pinET, confirmPinET;


    public void setStepperListener(StepperListener StepperListener) {
        stepperListener = StepperListener;
    }

    /**
     * Stores the listener before constructing the fragment, because the watchers set up later read
     * the static field rather than anything held by the instance.
     */
    public static SignupPage1 getInstance(StepperListener StepperListener) {
        stepperListener = StepperListener;
        return new SignupPage1();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        session = AppConfig.session();
        rootView = inflater.inflate(R.layout.signup_step_1, container, false);
        return rootView;

    }

    /**
     * Must run after onCreateView, since every lookup goes through rootView; onSelected is its
     * only caller here.
     */
    public void setupViews() {
        //layout elements

        countrySpinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
        maritalStatusSpinner = (Spinner) rootView.findViewById(R.id.maritalStatusSpinner);
        nextOfkinET = rootView.findViewById(R.id.nextOfKinET);
        givenET = rootView.findViewById(R.id.givenNameET);
        surnameET = rootView.findViewById(R.id.surnameET);
        othersET = rootView.findViewById(R.id.othersET);
        pinET = rootView.findViewById(R.id.pinET);
        // Caps both PIN fields at four characters, so longer input never reaches isValid or
        // simpleValidate.
        pinET.setMaxLength(4);
        confirmPinET = rootView.findViewById(R.id.confirmPinET);
        confirmPinET.setMaxLength(4);

        maritalStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the text of the spinner's first child view, the one showing the current
                // selection, rather than the adapter item at position i; a failure here is printed
                // and leaves maritalStatus unchanged.
                TextView textView = (TextView) adapterView.getChildAt(0);
                try {
                    maritalStatus = textView.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        setupObservers();
    }

    /**
     * Attaches identical watchers to the name and PIN fields; next of kin gets none, so editing it
     * does not re-run the check. These lookups repeat the ones in setupViews and return the same
     * views.
     */
    private void setupObservers() {
        nextOfkinET = rootView.findViewById(R.id.nextOfKinET);
        givenET = rootView.findViewById(R.id.givenNameET);
        surnameET = rootView.findViewById(R.id.surnameET);
        othersET = rootView.findViewById(R.id.othersET);
        pinET = rootView.findViewById(R.id.pinET);
        confirmPinET = rootView.findViewById(R.id.confirmPinET);

        givenET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Runs the silent check after every change and reports its result, so the stepper
                // learns about completeness while the user types rather than only on advance.
                stepperListener.validate(simpleValidate());

            }
        });
        surnameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                stepperListener.validate(simpleValidate());

            }
        });
        othersET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                stepperListener.validate(simpleValidate());

            }
        });
        pinET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                stepperListener.validate(simpleValidate());

            }
        });
        confirmPinET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                stepperListener.validate(simpleValidate());

            }
        });

    }


    /**
     * Returns null to let the stepper move on, or an error carrying the step_error text, which the
     * stepper then hands to onError.
     */
    @Override
    public VerificationError verifyStep() {
        if (!isValid()) {
            return new VerificationError(getString(R.string.step_error));
        }
        return null;
    }

    /**
     * Checks run in a fixed order and each failure overwrites focusView, so the focused field is
     * the last failing one: given name before surname, before the confirmation, before the PIN.
     * For example, PIN "1234" with confirmation "1235" passes the empty checks, fails only the
     * mismatch checks, and focuses the confirmation field.
     */
    public boolean isValid() {
        // Reset errors.
        nextOfkinET.setError(null);
        givenET.setError(null);
        surnameET.setError(null);
        othersET.setError(null);
        pinET.setError(null);
        pinET.setError(null);

        View focusView = null;
        boolean cancel = false;

        String nextOfKin = nextOfkinET.getText().toString();
        String givenName = givenET.getText().toString();
        String surname = surnameET.getText().toString();
        String otherNames = othersET.getText().toString();
        String password = pinET.getText().toString();
        String confirm_password = confirmPinET.getText().toString();

        if (TextUtils.isEmpty(password)) {
            pinET.setError("Your pin is required.");
            focusView = pinET;
            cancel = true;
        }
        // Applies when both entries agree but Utils.isPinValid rejects the PIN, and reports that
        // case with the same mismatch message.
        if (confirm_password.equals(password) && !Utils.isPinValid(password)) {
            confirmPinET.setError("Pins do not match");
            focusView = confirmPinET;
            cancel = true;
        }

        if (TextUtils.isEmpty(confirm_password) && !Utils.isPinValid(password)) {
            confirmPinET.setError(getString(R.string.error_invalid_password));
            focusView = confirmPinET;
            cancel = true;
        }
        if (!confirm_password.equals(password)) {
            confirmPinET.setError("Pins do not match");
            focusView = confirmPinET;
            cancel = true;
        }

        if (!confirm_password.equals(password)) {
            confirmPinET.setError("Pins do not match");
            focusView = confirmPinET;
            cancel = true;
        }
        if (TextUtils.isEmpty(surname)) {
            surnameET.setError(getString(R.string.error_invalid_field));
            focusView = surnameET;
            cancel = true;
        }
        if (TextUtils.isEmpty(givenName)) {
            givenET.setError(getString(R.string.error_invalid_field));
            focusView = givenET;
            cancel = true;
        }
        if (cancel) {
            // There was an error; don't attempt register and focus the first
            // form field with an error.
            focusView.requestFocus();
            return false;
        }
        // Session writes happen only after every check passes, so a rejected step leaves
        // previously saved values untouched.
        session.saveValue("givenName", givenName);
        session.saveValue("surname", surname);
        session.saveValue("otherNames", otherNames);
        // Copies the phone number kept under tempPhone into phoneNumber; an absent value is saved
        // as an empty string.
        String phone = session.getValue("tempPhone", "");
        session.saveValue("phoneNumber", phone);
        session.saveValue("password", password);
        return true;


    }


    /**
     * Repeats isValid's conditions without setting errors, moving focus or touching the session,
     * so it can run on every keystroke. It returns true only when given name, surname and PIN are
     * non-empty, the confirmation equals the PIN, and isPinValid accepts that PIN.
     */
    public boolean simpleValidate() {
        String nextOfKin = nextOfkinET.getText().toString();
        String givenName = givenET.getText().toString();
        String surname = surnameET.getText().toString();
        String otherNames = othersET.getText().toString();
        String password = pinET.getText().toString();
        String confirm_password = confirmPinET.getText().toString();

        boolean cancel = false;
        if (confirm_password.equals(password) && !Utils.isPinValid(password)) {
            cancel = true;
        }

        if (TextUtils.isEmpty(confirm_password) && !Utils.isPinValid(password)) {
            cancel = true;
        }
        if (!confirm_password.equals(password)) {
            cancel = true;
        }

        if (!confirm_password.equals(password)) {
            cancel = true;
        }
        if (TextUtils.isEmpty(password)) {
            cancel = true;
        }
        if (TextUtils.isEmpty(surname)) {
            cancel = true;
        }
        if (TextUtils.isEmpty(givenName)) {

            cancel = true;
        }
        if (cancel) {
            // There was an error; the step is not complete yet.

            return false;
        }

        return true;


    }


    /**
     * All view wiring happens here, so the widgets are looked up and listened to when the stepper
     * shows this step.
     */
    @Override
    public void onSelected() {
        setupViews();
    }

    @Override
    public void onError(@NonNull VerificationError verificationError) {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // failing.
        Toast.makeText(ctx, "" + verificationError.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

}
