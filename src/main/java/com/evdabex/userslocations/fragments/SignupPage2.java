/*
 * Collects the second sign-up step's identity details: a national ID or passport number, a date of
 * birth at least eighteen years back, and a gender. onCreateView only inflates the layout, and
 * setupViews, run from onSelected, looks up the widgets and attaches the picker, radio and text
 * listeners. Those listeners keep gender, isNationalId, birthDate and dob current, and the two
 * text watchers report simpleValidate's result to the static StepperListener. verifyStep calls
 * isValid, which flags empty fields and, on success, stores the ID under one of two session keys
 * along with the birth date and gender.
 */
package com.evdabex.userslocations.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdabex.R;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.interfaces.StepperListener;
import com.evdabex.shared.utils.GmoneyEditText;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class SignupPage2 extends Fragment implements Step {
    Context ctx;

    //elements
    RadioGroup genderBtn, idBtn;
    /**
     * Set only when a picked date passes the age check, to the same day that birthDate records.
     */
    Date dob;
    String gender = "Male";
    GmoneyEditText nationalIdET, dateOfBirthET;
    /**
     * Chooses which session key isValid fills with the ID text; true until the passport option is
     * checked.
     */
    boolean isNationalId = true;
    /**
     * Holds the picked date as yyyy-MM-dd, the form saved to the session, while the field shows
     * the version Utils formats. It stays empty until a date is picked, which simpleValidate
     * treats as incomplete.
     */
    String birthDate = "";
    SessionManager session;
    static StepperListener stepperListener;
    View rootView;
    String country = "Kenya";

    public static SignupPage2 getInstance(StepperListener StepperListener) {
        stepperListener = StepperListener;
        return new SignupPage2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        session = AppConfig.session();
        rootView = inflater.inflate(R.layout.signup_step_2, container, false);
        return rootView;
    }

    public void setupViews() {
        genderBtn = (RadioGroup) rootView.findViewById(R.id.genderBtn);
        idBtn = (RadioGroup) rootView.findViewById(R.id.idBtn);
        nationalIdET = (GmoneyEditText) rootView.findViewById(R.id.idET);
        dateOfBirthET = (GmoneyEditText) rootView.findViewById(R.id.dateOfBirthET);
        Utils.disableEditText(dateOfBirthET);
        dateOfBirthET.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Caps the picker at today's date eighteen years back, so later days cannot be
                // chosen in the spinners.
                Calendar pickerMax = Calendar.getInstance();
                pickerMax.add(Calendar.YEAR, -18);
                new SpinnerDatePickerDialogBuilder()
                        .context(ctx)
                        .callback(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                // monthOfYear goes straight to GregorianCalendar, whose month
                                // argument counts from zero, and the resulting calendar sits at
                                // midnight of the picked day.
                                Calendar myCalendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                                birthDate = formatter.format(myCalendar.getTime());

                                // The cutoff is the current moment, eighteen years ago. Only
                                // dates strictly before it are accepted.
                                Calendar maxCalendar = Calendar.getInstance();
                                maxCalendar.add(Calendar.YEAR, -18);

                                // The picker's maxDate is today's date eighteen years ago, which
                                // matches this cutoff.
                                if (myCalendar.before(maxCalendar)) {
                                    dob = myCalendar.getTime();
                                    dateOfBirthET.setText(Utils.getFormattedDateGmoneySimplerIncoming(birthDate));
                                } else {
                                    Utils.showToastMessage("Minimum Age Allowed: 18 Years", getActivity());
                                }

                            }


                        })
                        .spinnerTheme(R.style.NumberPickerStyle)
                        .showTitle(true)
                        .showDaySpinner(true)
                        .maxDate(pickerMax.get(Calendar.YEAR), pickerMax.get(Calendar.MONTH), pickerMax.get(Calendar.DAY_OF_MONTH))
                        .build()
                        .show();
            }
        });

        // Any checked button other than male sets "female", so these lowercase values replace the
        // initial "Male" once a button is chosen.
        genderBtn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.male) {
                    gender = "male";
                } else {
                    gender = "female";
                }
            }
        });
        // Kenyan users, matched case-insensitively, get numeric input for the national ID, and
        // others get free text. The same choice is repeated when the national option is
        // re-selected, while passport numbers always use text input.
        if (session.getCurrentUserCountry().equalsIgnoreCase("kenya")) {
            nationalIdET.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            nationalIdET.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        idBtn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.national) {
                    nationalIdET.setHint("National ID");
                    nationalIdET.showAsMandatory();
                    if (session.getCurrentUserCountry().equalsIgnoreCase("kenya")) {
                        nationalIdET.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        nationalIdET.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    isNationalId = true;
                } else {
                    nationalIdET.setHint("Passport number");
                    nationalIdET.showAsMandatory();
                    nationalIdET.setInputType(InputType.TYPE_CLASS_TEXT);
                    isNationalId = false;
                }
            }
        });


        setupObservers();

    }

    /**
     * Only the ID and date fields get watchers, so a gender change alone does not trigger a
     * re-check.
     */
    private void setupObservers() {
        nationalIdET = (GmoneyEditText) rootView.findViewById(R.id.idET);
        dateOfBirthET = (GmoneyEditText) rootView.findViewById(R.id.dateOfBirthET);

        nationalIdET.addTextChangedListener(new TextWatcher() {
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

        dateOfBirthET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Fires when the picker callback writes the formatted date, so choosing an
                // accepted date updates the stepper's state.
                stepperListener.validate(simpleValidate());
            }
        });
    }


    /**
     * Checks the displayed date text rather than birthDate. Each failure overwrites focusView, so
     * with both fields empty the date field receives focus.
     */
    public boolean isValid() {
        // Reset errors.
        nationalIdET.setError(null);
        dateOfBirthET.setError(null);

        String nationalId = nationalIdET.getText().toString();
        String dobirth = dateOfBirthET.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(nationalId)) {
            nationalIdET.setError(getString(R.string.error_invalid_field));
            focusView = nationalIdET;
            cancel = true;
        }

        if (TextUtils.isEmpty(dobirth)) {

            dateOfBirthET.setError(getString(R.string.error_invalid_field));
            focusView = dateOfBirthET;
            cancel = true;
        }

        if (gender.toLowerCase().contains("select")) {
            Toast.makeText(getActivity(), "Select Your gender", Toast.LENGTH_SHORT).show();
            cancel = true;
        }
        if (cancel) {
            // There was an error; don't attempt register and focus the first
            // form field with an error.
            focusView.requestFocus();
            return false;
        }


        // Saves the yyyy-MM-dd value rather than the displayed text, and blanks whichever of
        // national_id and passport_number is not in use, so a value from an earlier choice does
        // not remain.
        session.saveValue("date_of_birth", birthDate);
        if (isNationalId) {
            session.saveValue("national_id", nationalId);
            session.saveValue("passport_number", "");
        } else {
            session.saveValue("national_id", "");
            session.saveValue("passport_number", nationalId);
        }
        session.saveValue("gender", gender);

        return true;
    }

    /**
     * Silent version of isValid used by the watchers; it additionally requires birthDate to be
     * set, which only the picker callback does.
     */
    public boolean simpleValidate() {

        String nationalId = nationalIdET.getText().toString();
        String dobirth = dateOfBirthET.getText().toString();

        boolean cancel = false;

        if (TextUtils.isEmpty(nationalId)) {

            cancel = true;
        }

        if (TextUtils.isEmpty(dobirth)) {

            cancel = true;
        }

        if (gender.toLowerCase().contains("select")) {
            cancel = true;
        }
        if (birthDate.isEmpty()) {
            cancel = true;
        }
        if (cancel) {
            // There was an error; the step is not complete yet.
            return false;
        }


        return true;
    }

    @Nullable
    @Override
    public VerificationError verifyStep() {
        // A false result from isValid becomes an error with the step_error text, which the stepper
        // delivers to onError.
        if (!isValid()) {
            return new VerificationError(getString(R.string.step_error));
        }
        //return null if the user can go to the next step, create a new VerificationError instance otherwise
        return null;
    }

    @Override
    public void onSelected() {
        setupViews();
    }

    @Override
    public void onError(@NonNull VerificationError verificationError) {
        // Concatenation with an empty string shows "null" if the error carries no message.
        Toast.makeText(ctx, "" + verificationError.getErrorMessage(), Toast.LENGTH_SHORT).show();

    }
}
