/*
 * Shows a person's details in editable fields and sends the edits to the server. The data comes
 * either from a Member serialized into the fragment's arguments or, when that is null, from the
 * session profile, and each loaded value is also kept in a matching String as a baseline. Text
 * watchers and spinner listeners compare new input with those baselines and keep a map from server
 * field names to changed values, showing the save button while a field differs. Saving sends that
 * map as a PATCH body, and a successful response starts a fresh login whose token and profile are
 * stored before the main activity is reopened. onCreateView must set the context, session and
 * member before setupViews runs, and the income labels must be built before initializeSpinners
 * uses them.
 */
package com.evdabex.userslocations.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.groups.models.Member;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.AppController;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views, the loaded baselines and the pending changes for one displayed person; all of
 * this state is filled in onCreateView and setupViews and then updated by listeners.
 */
public class DetailsFragment extends Fragment {

    /**
     * View references are bound in setupViews. Despite the Tv suffix, the gender, dob, national
     * ID, passport, occupation, employer and income range fields are EditTexts, so each can carry
     * a TextWatcher.
     */
    EditText firstnameET;
    EditText surnameET;
    EditText othernameET;
    EditText genderTv;
    EditText dobTv;
    EditText nationalIdTv;
    EditText passportTv;
    EditText mobileNumber;
    EditText occupationTv;
    EditText employerTv;
    EditText incomeRangeTv;
    TextView totalTv;
    TextView availableTv;
    TextView heldTv;
    TextView contactTv;
    Toolbar toolbar;
    ImageView imageView;
    Button saveButton;

    TextView usernameTv;

    Spinner monthlyIncomeSpinner;
    Spinner occupationSpinner;
    Spinner genderSpinner;

    /**
     * Maps server field names such as given_name or phone_number to the new value. The watchers
     * and spinner listeners add and remove keys, the save button checks whether it is empty, and
     * saveChanges wraps it into a JSONObject as the PATCH body.
     */
    HashMap<String, Object> changes = new HashMap<>();
    ProgressDialog pDialog;
    /**
     * Captured once in onCreateView and reused by the network callbacks and the spinner adapter.
     */
    Context ctx;
    View rootView;
    SessionManager session;
    String phoneNumber;
    /**
     * Baseline values as loaded, one per field. Watchers treat text equal to these, ignoring case,
     * as unchanged, and the spinner listeners overwrite occupation, gender and incomeRange when a
     * new entry is picked.
     */
    String firstName;
    String surname;
    String other;
    String occupation;
    String employer;
    String gender;
    String dob;
    String incomeRange;
    String nationalId;
    String passport;
    /**
     * Read from the arguments getInstance sets, so a recreated fragment shows the same member. A null
     * value means the signed-in user's own profile is shown.
     */
    Member member;
    /**
     * Spinner labels with the currency prefix; index i here matches index i of the raw
     * income_range array.
     */
    String[] incomeRanges;
    /**
     * False until the income spinner has delivered its first selection callback, which only
     * mirrors the loaded value.
     */
    boolean incomeSpinnerLaidOut;

    /**
     * Stores the member in the fragment's arguments. Passing null switches setupViews to the session
     * profile branch, which also turns on editing.
     */
    public static DetailsFragment getInstance(Member member1) {
        DetailsFragment fragment = new DetailsFragment();
        Bundle args = new Bundle();
        // Gson writes a null member as the JSON literal null, which fromJson in onCreateView turns
        // back into a null Member.
        args.putString("member", new GsonBuilder().create().toJson(member1));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // These assignments must come before setupViews, which reads session, member and ctx.
        ctx = getContext();
        session = AppConfig.session();
        // Requires the arguments that getInstance sets; getArguments would be null for an instance
        // made any other way.
        member = new GsonBuilder().create().fromJson(getArguments().getString("member"), Member.class);
        rootView = inflater.inflate(
                R.layout.fragment_details, container, false);
        setupViews();
        return rootView;
    }

    /**
     * Prefixes every raw range with a currency code and a space, keeping the order. The code comes
     * from the session value tempCurrency, falling back to the current user's currency; for
     * example, with code ABC the raw entry 1000-5000 becomes ABC 1000-5000. An empty input array
     * gives an empty result.
     */
    private String[] getIncomeRange(String[] ranges) {
        List<String> list = new ArrayList();
        for (String range : ranges)
            list.add(session.getValue("tempCurrency", session.getCurrentUserCurrency()) + " " + range);

        return list.toArray(new String[0]);
    }

    /**
     * Binds the views and fills them from either the member or the session profile. It then
     * hides empty ID fields, locks fields that already have values, and attaches watchers. The
     * watchers are attached only after the fields are filled so that the initial setText calls do
     * not record changes or show the save button.
     */
    private void setupViews() {
        // Must run before initializeSpinners, whose adapter is built from incomeRanges.
        incomeRanges = getIncomeRange(getResources().getStringArray(R.array.income_range));
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        saveButton = rootView.findViewById(R.id.saveBtn);

        firstnameET = rootView.findViewById(R.id.firstnameET);
        surnameET = rootView.findViewById(R.id.surnameET);
        othernameET = rootView.findViewById(R.id.othernameET);
        genderTv = rootView.findViewById(R.id.genderET);
        dobTv = rootView.findViewById(R.id.dobET);
        // The date of birth field never takes focus, so a tap fires its click listener and shows a
        // message instead of opening the keyboard.
        dobTv.setFocusable(false);
        nationalIdTv = rootView.findViewById(R.id.nationalIDET);
        passportTv = rootView.findViewById(R.id.passportET);
        occupationTv = rootView.findViewById(R.id.occupationET);
        employerTv = rootView.findViewById(R.id.employerET);
        incomeRangeTv = rootView.findViewById(R.id.incomeRangeET);
        mobileNumber = rootView.findViewById(R.id.phonenumberET);
        saveButton = rootView.findViewById(R.id.saveBtn);

        // Tints each field's background with the accent colour. In the own-profile branch
        // enableEditing later replaces these backgrounds with a transparent colour, so the tint
        // remains only for a shown member.
        firstnameET.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        surnameET.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        othernameET.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        dobTv.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        nationalIdTv.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        passportTv.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        occupationTv.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        employerTv.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);

        monthlyIncomeSpinner = rootView.findViewById(R.id.incomeSpinner);
        occupationSpinner = rootView.findViewById(R.id.occupationSpinner);
        genderSpinner = rootView.findViewById(R.id.genderSpinner);

        // Gender is neither shown as text nor offered as a spinner, although its watcher and
        // listener are still attached below.
        genderTv.setVisibility(View.GONE);
        genderSpinner.setVisibility(View.GONE);


        // Each tap shows a message taken from a string resource. Fields that get text are made
        // non-focusable further down, so on those fields a tap shows the message rather than
        // letting the user type.
        dobTv.setOnClickListener(v -> Utils.showToastMessage(getString(R.string.date_of_birth), getActivity()));
        firstnameET.setOnClickListener(v -> Utils.showToastMessage(getString(R.string.first_name), getActivity()));
        surnameET.setOnClickListener(v -> Utils.showToastMessage(getString(R.string.surname_change), getActivity()));
        othernameET.setOnClickListener(v -> Utils.showToastMessage(getString(R.string.othernames_change), getActivity()));
        passportTv.setOnClickListener(v -> Utils.showToastMessage(getString(R.string.passport_number_change), getActivity()));
        nationalIdTv.setOnClickListener(v -> Utils.showToastMessage(getString(R.string.national_id_change), getActivity()));

        initializeSpinners();
        // Hidden by default; it is shown again only when no occupation entry matches the stored
        // value or when an entry reading other is picked.
        occupationTv.setVisibility(View.GONE);

        if (member == null) {
            firstnameET.setText(session.getProfile().getGivenName());
            firstName = session.getProfile().getGivenName();
            surnameET.setText(session.getProfile().getSurname());
            surname = session.getProfile().getSurname();
            othernameET.setText(session.getProfile().getOtherNames());
            other = session.getProfile().getOtherNames();
            genderTv.setText(session.getProfile().getGender());
            gender = session.getProfile().getGender();
            // A date containing 0000, for example 0000-00-00, is treated as unset, so both the
            // field and the baseline become empty. A null date takes the same path.
            if (session.getProfile().getDob() != null && !session.getProfile().getDob().contains("0000")) {
                dobTv.setText(session.getProfile().getDob());
                dob = session.getProfile().getDob();
            } else {
                dobTv.setText("");
                dob = "";
            }
            nationalIdTv.setText(session.getProfile().getNationalId());
            nationalId = session.getProfile().getNationalId();
            passportTv.setText(session.getProfile().getPassportNumber());
            passport = session.getProfile().getPassportNumber();
            occupationTv.setText(session.getProfile().getOccupation());
            occupation = session.getProfile().getOccupation();
            mobileNumber.setText(session.getProfile().getPhoneNumber());
            phoneNumber = session.getProfile().getPhoneNumber();
            employerTv.setText(session.getProfile().getNameOfEmployer());
            employer = session.getProfile().getNameOfEmployer();
            incomeRangeTv.setText(session.getProfile().getMonthlyIncomeRange());
            incomeRange = session.getProfile().getMonthlyIncomeRange();

            // The selection is matched against the raw resource strings, without the currency
            // prefix. The spinner shows prefixed entries, but the indices of both arrays line up.
            // If several entries are contained in the stored value, the last match wins. A null
            // income range on the profile matches no entry.
            String incomes[] = getResources().getStringArray(R.array.income_range);
            int idx = 0;
            for (String income : incomes) {
                // The stored value is lowercased but the resource entry is not, so only entries
                // without capitals can match. For example, with the entry 1000-5000 and the stored
                // value ABC 1000-5000, the lowercased stored value contains the entry, and that
                // index is selected.
                if (session.getProfile().getMonthlyIncomeRange() != null && session.getProfile().getMonthlyIncomeRange().toLowerCase().contains(income)) {
                    monthlyIncomeSpinner.setSelection(idx);
                    monthlyIncomeSpinner.setId(idx);
                }
                idx++;
            }
            // If no occupation entry matches, the spinner is hidden and the free-text field is
            // shown instead. As with income, a null occupation on the profile matches no entry.
            Boolean exists = false;
            String occs[] = getResources().getStringArray(R.array.occupations);
            int idx1 = 0;
            for (String occ : occs) {
                // Uses the same lowercase containment test as the income match above; exists
                // records whether any entry matched.
                if (session.getProfile().getOccupation() != null && session.getProfile().getOccupation().toLowerCase().contains(occ)) {
                    occupationSpinner.setSelection(idx1);
                    occupationSpinner.setId(idx1);
                    exists = true;
                }
                idx1++;
            }

            if (!exists) {
                occupationSpinner.setVisibility(View.GONE);
                occupationTv.setText(session.getProfile().getOccupation());
                occupationTv.setVisibility(View.VISIBLE);
            }
            // Only the own-profile branch calls this. The member branch leaves the fields' enabled
            // state as the layout sets it, puts nothing in the phone field, leaves phoneNumber
            // null, and sets no spinner selection.
            enableEditing();
        } else {
            // Values are copied as the member holds them. Unlike the profile branch, no check is
            // made here for a 0000 date.
            firstnameET.setText(member.getGivenName());
            firstName = member.getGivenName();
            surnameET.setText(member.getSurname());
            surname = member.getSurname();
            othernameET.setText(member.getOtherNames());
            other = member.getOtherNames();
            genderTv.setText(member.getGender());
            gender = member.getGender();
            dobTv.setText(member.getDob());
            dob = member.getDob();
            nationalIdTv.setText(member.getNationalId());
            nationalId = member.getNationalId();
            passportTv.setText(member.getPassportNumber());
            passport = member.getPassportNumber();
            occupationTv.setText(member.getOccupation());
            occupation = member.getOccupation();
            employerTv.setText(member.getNameOfEmployer());
            employer = member.getNameOfEmployer();
            incomeRangeTv.setText(member.getMonthlyIncomeRange());
            incomeRange = member.getMonthlyIncomeRange();
        }

        // An empty passport or national ID field is hidden together with its label, so these two
        // can only be viewed, never filled in from blank.
        if (passportTv.getText().toString().length() == 0) {
            rootView.findViewById(R.id.passport_no_tag).setVisibility(View.GONE);
            passportTv.setVisibility(View.GONE);
        }
        if (nationalIdTv.getText().toString().length() == 0) {
            rootView.findViewById(R.id.national_id_tag).setVisibility(View.GONE);
            nationalIdTv.setVisibility(View.GONE);
        }
        // Any field that already has text is made non-focusable and so cannot be typed into. These
        // checks run after both branches have filled the fields, so they apply to the member and
        // the own profile alike; the date field is already non-focusable either way.
        if (firstnameET.getText().toString().length() > 0)
            firstnameET.setFocusable(false);
        if (surnameET.getText().toString().length() > 0)
            surnameET.setFocusable(false);
        if (othernameET.getText().toString().length() > 0)
            othernameET.setFocusable(false);
        if (passportTv.getText().toString().length() > 0)
            passportTv.setFocusable(false);
        if (nationalIdTv.getText().toString().length() > 0)
            nationalIdTv.setFocusable(false);
        if (dobTv.getText().toString().length() > 0)
            dobTv.setFocusable(false);

        // Watchers are attached only now so that the setText calls above do not count as edits.
        // Each one follows the same pattern against its own baseline and map key.
        firstnameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                // Text equal to the baseline, ignoring case, or made only of whitespace drops the
                // key and hides the button, even if other keys are still pending. Fully empty text
                // also puts the baseline back; that setText fires this watcher again, and since
                // the text now equals the baseline it takes the same branch. Whitespace-only text
                // such as two spaces stays in the field but is not recorded.
                if (val.equalsIgnoreCase(firstName) || val.trim().isEmpty()) {
                    saveButton.setVisibility(View.INVISIBLE);
                    changes.remove("given_name");
                    if (val.isEmpty()) {
                        firstnameET.setText(firstName);
                    }
                } else {
                    changes.put("given_name", val);
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
        });
        mobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                // The phone_number key written here is also read by saveChanges to choose the
                // phone number for the re-login.
                if (val.equalsIgnoreCase(phoneNumber) || val.trim().isEmpty()) {
                    saveButton.setVisibility(View.INVISIBLE);
                    changes.remove("phone_number");
                    if (val.isEmpty()) {
                        mobileNumber.setText(phoneNumber);
                    }
                } else {
                    changes.put("phone_number", val);
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
        });

        surnameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                if (val.equalsIgnoreCase(surname) || val.trim().isEmpty()) {
                    saveButton.setVisibility(View.INVISIBLE);
                    changes.remove("surname");
                    if (val.isEmpty()) {
                        surnameET.setText(surname);
                    }
                } else {
                    changes.put("surname", val);
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
        });
        othernameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                if (val.equalsIgnoreCase(other) || val.trim().isEmpty()) {
                    saveButton.setVisibility(View.INVISIBLE);
                    changes.remove("other_names");
                    if (val.isEmpty()) {
                        othernameET.setText(other);
                    }
                } else {
                    changes.put("other_names", val);
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
        });
        genderTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                // Unlike most watchers, this branch does not remove gender from changes, so a
                // value recorded earlier stays in the map after the text returns to the baseline.
                if (val.equalsIgnoreCase(gender) || val.trim().isEmpty()) {
                    saveButton.setVisibility(View.INVISIBLE);
                    if (val.isEmpty()) {
                        genderTv.setText(gender);
                    }
                } else {
                    changes.put("gender", val);
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
        });
        dobTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                if (val.equalsIgnoreCase(dob) || val.trim().isEmpty()) {
                    saveButton.setVisibility(View.INVISIBLE);
                    changes.remove("date_of_birth");
                    if (val.isEmpty()) {
                        dobTv.setText(dob);
                    }
                } else {
                    changes.put("date_of_birth", val);
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
        });
        nationalIdTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                if (val.equalsIgnoreCase(nationalId) || val.trim().isEmpty()) {
                    saveButton.setVisibility(View.INVISIBLE);
                    changes.remove("national_id_number");
                    if (val.isEmpty()) {
                        nationalIdTv.setText(nationalId);
                    }
                } else {
                    changes.put("national_id_number", val);
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
        });
        passportTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                if (val.equalsIgnoreCase(passport) || val.trim().isEmpty()) {
                    saveButton.setVisibility(View.INVISIBLE);
                    changes.remove("passport_number");
                    if (val.isEmpty()) {
                        passportTv.setText(passport);
                    }
                } else {
                    changes.put("passport_number", val);
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
        });
        occupationTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                if (val.equalsIgnoreCase(occupation) || val.trim().isEmpty()) {
                    saveButton.setVisibility(View.INVISIBLE);
                    changes.remove("occupation");
                    if (val.isEmpty()) {
                        occupationTv.setText(occupation);
                    }
                } else {
                    changes.put("occupation", val);
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
        });
        employerTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                if (val.equalsIgnoreCase(employer) || val.trim().isEmpty()) {
                    saveButton.setVisibility(View.INVISIBLE);
                    changes.remove("name_of_employer");
                    if (val.isEmpty()) {
                        employerTv.setText(employer);
                    }
                } else {
                    changes.put("name_of_employer", val);
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
        });
        incomeRangeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                // As with gender, reverting here leaves any earlier monthly_income_range entry in
                // changes. This key is also written by the income spinner listener.
                if (val.equalsIgnoreCase(incomeRange) || val.trim().isEmpty()) {
                    saveButton.setVisibility(View.INVISIBLE);
                    if (val.isEmpty()) {
                        incomeRangeTv.setText(incomeRange);
                    }
                } else {
                    changes.put("monthly_income_range", val);
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save changes to user profile and show a toast notification
                if (!changes.isEmpty()) saveChanges();
                else Toast.makeText(ctx, "No changes made.", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Only the income spinner is given an adapter in this method, built from the prefixed labels.
     * The occupation and gender spinners receive listeners only.
     */
    private void initializeSpinners() {

        ArrayAdapter<String> monthlyIncomeRangeAdapter = new ArrayAdapter<String>(
                ctx, android.R.layout.simple_spinner_dropdown_item,
                incomeRanges);
        monthlyIncomeSpinner.setAdapter(monthlyIncomeRangeAdapter);
        // Reset before the listener is attached so that the first selection callback is skipped.
        incomeSpinnerLaidOut = false;
        monthlyIncomeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Child 0 is the view showing the current selection. Setting alpha to 0 stops the
                // spinner from drawing while it can still be tapped, and the chosen value is shown
                // through the matching text field.
                TextView txt = (TextView) parent.getChildAt(0);
                parent.setAlpha(0);
                // The spinner reports its initial selection when it is laid out. That first
                // report only reflects the loaded value and is not counted as a change.
                if (!incomeSpinnerLaidOut) {
                    incomeSpinnerLaidOut = true;
                    return;
                }
                // The picked label carries the currency prefix, so the stored range and the PATCH
                // value become, for example, ABC 1000-5000 rather than the raw entry.
                if (!txt.getText().toString().equalsIgnoreCase(incomeRangeTv.getText().toString())) {
                    // The baseline is updated before setText, so the watcher sees text equal to
                    // its baseline and hides the button. The put and setVisibility that follow are
                    // what record the change and show the button again.
                    incomeRange = txt.getText().toString();
                    incomeRangeTv.setText(incomeRange);
                    changes.put("monthly_income_range", incomeRange);
                    saveButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView txt = (TextView) parent.getChildAt(0);
                parent.setAlpha(0);
                // As in the income listener, the baseline is updated first, so the occupation
                // watcher removes the key during setText and the put that follows adds it back.
                if (!occupationTv.getText().toString().equalsIgnoreCase(txt.getText().toString())) {
                    occupation = txt.getText().toString();
                    occupationTv.setText(occupation);
                    changes.put("occupation", occupation);
                    saveButton.setVisibility(View.VISIBLE);
                }
                // Comparison ignores case, so an entry reading Other also reveals the free-text
                // field.
                if (txt.getText().toString().equalsIgnoreCase("other")) {
                    occupationTv.setVisibility(View.VISIBLE);
                    occupationTv.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView txt = (TextView) parent.getChildAt(0);
                parent.setAlpha(0);

                // Follows the income pattern, but without the first-call guard.
                if (!genderTv.getText().toString().equalsIgnoreCase(txt.getText().toString())) {
                    gender = txt.getText().toString();
                    genderTv.setText(gender);
                    changes.put("gender", gender);
                    saveButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Turns off the ten detail text fields. The phone field, the spinners and the save button are
     * left as they are.
     */
    public void disAbleEditing() {
        firstnameET.setEnabled(false);
        surnameET.setEnabled(false);
        othernameET.setEnabled(false);
        genderTv.setEnabled(false);
        dobTv.setEnabled(false);
        nationalIdTv.setEnabled(false);
        passportTv.setEnabled(false);
        occupationTv.setEnabled(false);
        employerTv.setEnabled(false);
        incomeRangeTv.setEnabled(false);
    }


    /**
     * Enables the same ten fields and clears their backgrounds. Enabling does not undo
     * setFocusable(false), so fields locked in setupViews still cannot take typing.
     */
    public void enableEditing() {
        firstnameET.setEnabled(true);
        firstnameET.setBackgroundColor(Color.TRANSPARENT);
        surnameET.setEnabled(true);
        surnameET.setBackgroundColor(Color.TRANSPARENT);
        othernameET.setEnabled(true);
        othernameET.setBackgroundColor(Color.TRANSPARENT);
        genderTv.setEnabled(true);
        genderTv.setBackgroundColor(Color.TRANSPARENT);
        dobTv.setEnabled(true);
        dobTv.setBackgroundColor(Color.TRANSPARENT);
        nationalIdTv.setEnabled(true);
        nationalIdTv.setBackgroundColor(Color.TRANSPARENT);
        passportTv.setEnabled(true);
        passportTv.setBackgroundColor(Color.TRANSPARENT);
        occupationTv.setEnabled(true);
        occupationTv.setBackgroundColor(Color.TRANSPARENT);
        employerTv.setEnabled(true);
        employerTv.setBackgroundColor(Color.TRANSPARENT);
        incomeRangeTv.setEnabled(true);
        incomeRangeTv.setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * Sends the recorded changes as a PATCH to the shown user's record. On success it logs in again with
     * the current phone number and stored PIN to get a new token and profile, then restarts the main
     * activity.
     */
    private void saveChanges() {
        // Not cancelable, so the dialog stays until one of the callbacks hides it.
        pDialog = new ProgressDialog(ctx);
        pDialog.setCancelable(false);
        pDialog.setTitle("Wait, updating your profile...");
        pDialog.show();
        // Read now, at save time, so the re-login callback uses the phone number that was sent in
        // this PATCH.
        final Object changedPhone = changes.get("phone_number");
        // Send a PATCH request to the user update API, then log in again to refresh the token and profile
        final String url = AppConfig.USERS + (member != null ? member.getUserId() : session.getProfile().getUserId());
        // Every value in changes becomes a property of the JSON body; only the changed fields are
        // sent.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PATCH, url, new JSONObject(changes),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.hide();
                        String res = response.toString();
                        Gson gson = new GsonBuilder().create();
                        HttpResponse httpResponse = gson.fromJson(res, HttpResponse.class);
                        // The information dialog is shown for both success and failure before the
                        // outcome is checked.
                        Utils.showInformationDialog(getActivity(), httpResponse.isSuccessful(), httpResponse);

                        // The re-login always uses the session user's credentials, whichever
                        // user's record the PATCH updated.
                        if (httpResponse.isSuccessful()) {

                            // The re-login uses the edited phone number when phone_number was
                            // changed, and otherwise the phone number from the session profile.
                            new ConnectionTask(getContext(),
                                    "POST",
                                    new OnConnectionListener() {
                                        @Override
                                        public HashMap<String, Object> prepareData() {
                                            HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                                            stringObjectHashMap.put("phone_number", changedPhone != null ? changedPhone : session.getProfile().getPhoneNumber());
                                            // The PIN comes from the session's stored password;
                                            // the server answers with a token and, optionally, the
                                            // user.
                                            stringObjectHashMap.put("pin", session.getPassword());
                                            return stringObjectHashMap;
                                        }

                                        @Override
                                        public HashMap<String, String> setHeaders() {
                                            HashMap<String, String> headers = new HashMap<>();
                                            // The returned session is not used, and the login
                                            // request is sent with no extra headers.
                                            AppConfig.session();
                                            return headers;
                                        }

                                        @Override
                                        public void success(String response) throws JSONException {
                                            Log.d("result", "result received");
                                            pDialog.hide();
                                            Gson gson = new GsonBuilder().create();
                                            HttpResponse proxy = gson.fromJson(response, HttpResponse.class);
                                            if (proxy.isSuccessful()) {
                                                Log.d("token", "token received");
                                                // The token is saved and the first-time flag cleared
                                                // even when no user comes back. Only when a user is
                                                // present are the profile saved, MainActivity
                                                // reopened and this activity finished.
                                                session.saveToken(proxy.getData().getToken());
                                                session.setIsFirstTimeAccessToApp(false);
                                                if (proxy.getData().getUser() != null) {
                                                    session.saveProfile(proxy.getData().getUser());
                                                    MainActivity.open(ctx);
                                                    getActivity().finish();
                                                }
                                            } else {

                                                // On a failed login the message comes from the
                                                // server response, and the current screen stays
                                                // open.
                                                Toast.makeText(ctx, proxy.getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void error(String error) {
                                            Toast.makeText(ctx, error, Toast.LENGTH_SHORT).show();
                                            pDialog.hide();
                                        }
                                    }).execute(AppConfig.LOGIN);

                        } else {
                            pDialog.hide();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.hide();
                        Utils.showInformationDialog(getActivity(), false, "Error encountered in updating profile details.");
                    }
                }
        ) {
            /** Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                SessionManager sessionManager = AppConfig.session();
                // The header is built when Volley sends the request, so it carries whatever access
                // token the session holds at that moment.
                headers.put("Authorization", "Bearer " + sessionManager.getAccessToken());
                return headers;
            }
        };
        // Volley's default timeout, retry count and backoff multiplier are used.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers the response and error callbacks on the main thread, which is why they
        // can touch the dialog, toasts and views directly.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest,"re_login_social");
    }


}
