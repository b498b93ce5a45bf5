/*
 * Runs the third signup step inside a stepstone stepper. It collects language, monthly income
 * range, occupation and employment status from spinners, plus employer name, office address and a
 * free-text occupation. Views are not wired in onCreateView but in onSelected, which calls
 * setupViews; setupViews in turn attaches spinner listeners and, through setupObservers, text
 * watchers. The listeners keep incomeRange, occupation and status current and toggle which fields
 * are visible. Each text edit reports simpleValidate's result to the static StepperListener.
 * verifyStep calls isValid, which writes the collected values to the session under fixed keys.
 */
package com.evdabex.userslocations.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import java.util.ArrayList;
import java.util.List;

public class SignupPage3 extends Fragment implements Step {


    View rootView;
    Spinner languageSpinner, monthlyIncomeSpinner, occupationSpinner,
            statusSpinner;
    EditText employerNameET, officeAddressET, occupationET;
    /**
     * Starting values, used until setupViews replaces incomeRange, status and occupation with the
     * first entries of their resource arrays; languageId stays "113".
     */
    String incomeRange = "10000-30000", status = "Employed",
            occupation = "Teacher", languageId = "113";
    /**
     * Income range labels already prefixed with the session currency by getIncomeRange; this array
     * also backs the income spinner.
     */
    String[] incomeRanges;
    SessionManager session;
    Context ctx;

    /**
     * Stores the listener in a static field shared by every instance, so the last call wins. It
     * must run before any text watcher fires, because the watchers call stepperListener.validate.
     */
    public static SignupPage3 getInstance(StepperListener stepperListener) {
        SignupPage3.stepperListener = stepperListener;
        return new SignupPage3();
    }

    static StepperListener stepperListener;

    public SignupPage3() {
        // Required empty public constructor
    }


    /**
     * Only inflates the layout and caches the context and session. setupViews runs later from
     * onSelected and needs rootView, ctx and session from here, so this must have run first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ctx = getContext();
        session = AppConfig.session();
        rootView = inflater.inflate(R.layout.signup_step_3, container, false);
        return rootView;
    }

    /**
     * Fills the spinners and attaches their listeners; it runs on every onSelected, not once.
     */
    private void setupViews() {

        // The Uganda income array is the default and is replaced only when the current user's
        // country equals "kenya", ignoring case; any other country keeps the Uganda list.
        incomeRanges = getIncomeRange(ctx.getResources().getStringArray(R.array.income_range_uganda));
        if (session.getCurrentUserCountry().equalsIgnoreCase("kenya"))
            incomeRanges = getIncomeRange(ctx.getResources().getStringArray(R.array.income_range));

        // Resets each value to the first entry of its array so the stored values match what the
        // spinners show before the user picks anything.
        incomeRange = incomeRanges[0];
        status = ctx.getResources().getStringArray(R.array.employment_status)[0];
        occupation = ctx.getResources().getStringArray(R.array.occupations)[0];


        languageSpinner = rootView.findViewById(R.id.languageSpinner);
        monthlyIncomeSpinner = rootView.findViewById(R.id.incomeRangeSpinner);
        occupationSpinner = rootView.findViewById(R.id.occupationSpinner);
        statusSpinner = rootView.findViewById(R.id.statusSpinner);


        employerNameET = rootView.findViewById(R.id.employerET);
        officeAddressET = rootView.findViewById(R.id.officeAddressET);
        occupationET = rootView.findViewById(R.id.occupationET);
        incomeRange = session.getValue("tempCurrency", "UGX")+" "+incomeRange;

        // The language list is chosen by tempCountry, a different session key from the
        // current-user country used for income above. It defaults to Kenya when unset, and an
        // unlisted country falls back to the general languages array.
        String country = session.getValue("tempCountry", "Kenya");

        String[] languages;

        if(country.equalsIgnoreCase("kenya")){
            languages = getResources().getStringArray(R.array.kenyan_languages);
        }else if(country.equalsIgnoreCase("uganda")){
            languages = getResources().getStringArray(R.array.uganda_languages);
        }else if (country.equalsIgnoreCase("rwanda")){
            languages = getResources().getStringArray(R.array.rwanda_languages);
        }else{
            languages = getResources().getStringArray(R.array.languages);
        }


        ArrayAdapter<String> langAdapter = new ArrayAdapter<>(ctx,
                android.R.layout.simple_spinner_dropdown_item, languages);
        languageSpinner.setAdapter(langAdapter);
        languageSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        TextView tv = (TextView) parent.getChildAt(0);
                        languageId = "113"; // language ids
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        // The adapter is backed by the currency-prefixed labels, so the text read back on
        // selection includes the currency, for example "KES 10000-30000".
        ArrayAdapter<String> incomeRangeAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_dropdown_item, incomeRanges);
        monthlyIncomeSpinner.setAdapter(incomeRangeAdapter);
        monthlyIncomeSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the label from the spinner's first child, which is the view
                        // showing the current selection, instead of looking the value up by
                        // position.
                        TextView tv = (TextView) parent.getChildAt(0);
                        incomeRange = tv.getText().toString();
                        tv.setText(incomeRange);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        occupationSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        TextView tv = (TextView) parent.getChildAt(0);
                        occupation = tv.getText().toString(); // occupation
                        // The free-text occupationET appears only when the selected text equals
                        // "other", ignoring case; any other choice sets it to GONE so it takes no
                        // space in the layout.
                        if (occupation.equalsIgnoreCase("other")) {
                            occupationET.setVisibility(View.VISIBLE);
                        } else {
                            occupationET.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
        statusSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        status = statusSpinner.getSelectedItem().toString(); // status

                        // Any status containing "self" or "not", ignoring case, hides the employer
                        // name and address fields and their labels; every other status shows them.
                        // For example, "Self Employed" and "Not employed" hide them, while
                        // "Employed" shows them.
                        if (status.toLowerCase().contains("self")) {
                            employerNameET.setVisibility(View.GONE);
                            officeAddressET.setVisibility(View.GONE);
                            rootView.findViewById(R.id.employer_name_tv).setVisibility(View.GONE);
                            rootView.findViewById(R.id.employer_address_tv).setVisibility(View.GONE);

                        } else if (status.toLowerCase().contains("not")) {
                            employerNameET.setVisibility(View.GONE);
                            officeAddressET.setVisibility(View.GONE);
                            rootView.findViewById(R.id.employer_name_tv).setVisibility(View.GONE);
                            rootView.findViewById(R.id.employer_address_tv).setVisibility(View.GONE);

                        } else {
                            employerNameET.setVisibility(View.VISIBLE);
                            officeAddressET.setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.employer_name_tv).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.employer_address_tv).setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


        // Watchers are attached only after the EditTexts above have been looked up, since the
        // watchers use those same fields.
        setupObservers();

    }

    /**
     * Each of the three EditTexts reports to the stepper after every edit, so the stepper's state
     * follows the current field contents.
     */
    private void setupObservers() {
        employerNameET.addTextChangedListener(new TextWatcher() {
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
        officeAddressET.addTextChangedListener(new TextWatcher() {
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
        occupationET.addTextChangedListener(new TextWatcher() {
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
     * Builds a new array by prefixing each entry with the tempCurrency session value and a space,
     * with "UGX" as the default currency. For example, "10000-30000" with tempCurrency "KES"
     * becomes "KES 10000-30000". An empty input gives an empty array.
     */
    private String[] getIncomeRange(String[] ranges) {
        List<String> adjusted = new ArrayList<>();
        for (String item : ranges) {
            adjusted.add(session.getValue("tempCurrency", "UGX") + " " + item);
        }

        return adjusted.toArray(new String[0]);
    }

    /**
     * The stepper moves to the next step when this returns null; otherwise it passes the
     * VerificationError carrying the step_error string to onError.
     */
    @Override
    public VerificationError verifyStep() {
        //return null if the user can go to the next step, create a new VerificationError instance otherwise
        if (!isValid()) {
            String errorMessage = getString(R.string.step_error);
            return new VerificationError(errorMessage);
        }

        return null;
    }

    /**
     * Clears earlier error marks, then reads status and occupation directly from the spinners'
     * selected items, replacing the listener-tracked values. It saves these together with the
     * employer, office address, incomeRange and languageId under fixed session keys, on every call
     * and before returning.
     */
    public boolean isValid() {
        employerNameET.setError(null);
        officeAddressET.setError(null);


        String company = employerNameET.getText().toString();
        String officeAddress = officeAddressET.getText().toString();
        status = statusSpinner.getSelectedItem().toString();
        occupation = occupationSpinner.getSelectedItem().toString();
        session.saveValue("occupation", occupation);
        session.saveValue("employer", company);
        session.saveValue("employmentStatus", status);
        session.saveValue("office_address", officeAddress);
        session.saveValue("income_range", incomeRange);
        session.saveValue("languageId", languageId);

        Log.d("dataz", "Ocupation: " + session.getValue("occupation", "") + "   " + occupation);
        Log.d("dataz", "Employer: " + session.getValue("employer", "") + "    " + company);
        Log.d("dataz", "Adress: " + session.getValue("office_address", "") + "    " + officeAddress);
        Log.d("dataz", "Income Range: " + session.getValue("income_range", "") + "   " + incomeRange);
        Log.d("dataz", "Language: " + session.getValue("languageId", "") + "   " + languageId);

        return true;
    }

    public boolean simpleValidate() {
        String company = employerNameET.getText().toString();
        String officeAddress = officeAddressET.getText().toString();

        return true;
    }



    /**
     * Views are rebuilt each time the stepper selects this step.
     */
    @Override
    public void onSelected() {

        setupViews();
    }

    @Override
    public void onError(@NonNull VerificationError error) {

        // Concatenating with "" turns the message into a String for the toast even when it is
        // null.
        Toast.makeText(ctx, ""+error.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
