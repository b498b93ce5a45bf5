/*
 * Drives the first page of a group-creation stepper: it binds the form fields and keeps several
 * pieces of state up to date from spinner and radio callbacks, namely the dialling code, wallet
 * type, purpose text and fee flag. After each edit or purpose change it reports a quick validity
 * check to a shared StepperListener. When the stepper asks to move on, verifyStep runs isValid,
 * which marks missing fields with errors and, only if all pass, writes the form into the session
 * under group_* keys plus membership_fee. setupViews runs on view creation and again each time the
 * step is selected, so every binding and listener is set up there.
 */
package com.evdabex.groups.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class GroupPage1 extends Fragment implements Step {
    View rootView;
    EditText nameET;
    EditText descriptionET;
    EditText emailET;
    EditText phoneNumberET;
    EditText targetAmountET;
    EditText membershipfeeET;

    TextView targetAmountTV;
    Context ctx;
    /**
     * Static, so it is shared by every instance; getInstance overwrites it, and the last listener
     * passed in is the one all callbacks report to.
     */
    static StepperListener stepperListener;

    Spinner spinnerCountry;
    Spinner spinnerWalletType;
    SessionManager session;
    /**
     * Dialling code joined to the phone number when it is saved; the country spinner replaces it,
     * and it stays at +254 until a listed country is picked.
     */
    String preCode = "+254";
    String walletType = "merry_go_round";
    /**
     * Saved as membership_fee; isValid sets it to "0" when no fee is charged and to the typed fee
     * otherwise.
     */
    String membershipFee = "0";
    Spinner spinnerGroupPurpose;
    /**
     * Empty means an "other" purpose is chosen and the typed description is used instead;
     * otherwise it holds the picked purpose label.
     */
    String descriptionOfGroup = "";
    Boolean isMembershipCharged = false;
    private RadioGroup radioGroup;
    private RadioButton radioButtonYes, radioButtonNo;


    /**
     * Stores the listener in the static field before creating the fragment, so it is in place
     * before any field callback can fire.
     */
    public static GroupPage1 getInstance(StepperListener stepperListener) {
        GroupPage1.stepperListener = stepperListener;
        return new GroupPage1();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = this.getContext();
        session = AppConfig.session();
        rootView = inflater.inflate(R.layout.group_step_1, container, false);

        setupViews();
        return rootView;
    }

    public void setupViews() {
        //Bind view member(s)
        nameET = rootView.findViewById(R.id.nameET);
        descriptionET = rootView.findViewById(R.id.descriptionET);
        emailET = rootView.findViewById(R.id.emailET);
        phoneNumberET = rootView.findViewById(R.id.phoneET);
        targetAmountET = rootView.findViewById(R.id.targetamount_ET);
        targetAmountTV = rootView.findViewById(R.id.targetamountTV);
        membershipfeeET = rootView.findViewById(R.id.membershipfee_ET);

        // Prefills the phone only when empty, so a number already typed survives setupViews
        // running again from onSelected. substring(4) drops the first four characters of the
        // stored tempPhone value, e.g. "+254712345678" becomes "712345678", and isValid later
        // prepends preCode separately.
        if (TextUtils.isEmpty(phoneNumberET.getText())) {
            phoneNumberET.setText(new SessionManager(ctx).getValue("tempPhone").substring(4));
        }

        spinnerCountry = rootView.findViewById(R.id.spinner1);
        spinnerWalletType = rootView.findViewById(R.id.spinnerWallet);
        spinnerGroupPurpose = rootView.findViewById(R.id.spinner_group_purpose);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup);
        radioButtonNo = rootView.findViewById(R.id.no_radio);
        radioButtonYes = rootView.findViewById(R.id.yes_radio);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing yes shows the fee field and makes the fee required in isValid; choosing
                // no hides it and lets isValid save "0".
                switch (checkedId) {
                    case R.id.no_radio:
                        membershipfeeET.setVisibility(View.GONE);
                        isMembershipCharged = false;
                        break;
                    case R.id.yes_radio:
                        membershipfeeET.setVisibility(View.VISIBLE);
                        isMembershipCharged = true;
                        break;
                }
            }
        });

        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Child 0 is the spinner's displayed row, so its text is the selected country.
                TextView adapter = (TextView) parent.getChildAt(0);
                if (adapter != null) {
                    String country = adapter.getText().toString().toLowerCase();
                    // Matching is on the lowercased row text, e.g. "Uganda" gives +256; a name not
                    // in the switch leaves preCode unchanged.
                    switch (country) {
                        case "uganda":
                            preCode = "+256";
                            break;
                        case "kenya":
                            preCode = "+254";
                            break;
                        case "rwanda":
                            preCode = "+250";
                            break;
                    }
                    // Overwrites the shown row with the code in brackets, so selecting Rwanda
                    // displays "(+250)" rather than the country name.
                    adapter.setText(String.format("(%s)", preCode));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Default until the wallet spinner reports a selection, with the target fields shown; the
        // spinner callback then sets the type and the field visibility to match the chosen item.
        walletType = "gmoney_group";
        targetAmountET.setVisibility(View.VISIBLE);
        targetAmountTV.setVisibility(View.VISIBLE);
        spinnerWalletType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String walletType = spinnerWalletType.getSelectedItem().toString();
                if (walletType != null) {
                    // "fund" is tested before "merry", so a label containing both maps to
                    // fund_raiser; only fund_raiser shows the target amount, which isValid then
                    // requires.
                    if (walletType.toLowerCase().contains("fund")) {
                        GroupPage1.this.walletType = "fund_raiser";
                        targetAmountET.setVisibility(View.VISIBLE);
                        targetAmountTV.setVisibility(View.VISIBLE);

                    } else if (walletType.toLowerCase().contains("merry")) {
                        GroupPage1.this.walletType = "merry_go_round";
                        targetAmountET.setVisibility(View.GONE);
                        targetAmountTV.setVisibility(View.GONE);
                    } else {
                        GroupPage1.this.walletType = "gmoney_group";
                        targetAmountET.setVisibility(View.GONE);
                        targetAmountTV.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Hidden until the purpose spinner picks an entry containing "other".
        descriptionET.setVisibility(View.GONE);
        spinnerGroupPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String groupPurpose = spinnerGroupPurpose.getSelectedItem().toString();
                if (groupPurpose != null) {
                    // For "other" the purpose label is dropped and the description field shown, so
                    // simpleValidate fails until text is typed; any other label becomes the group
                    // description directly and isValid ignores the typed text.
                    if (groupPurpose.toLowerCase().contains("other")) {
                        descriptionOfGroup = "";
                        descriptionET.setVisibility(View.VISIBLE);
                        // Rechecks at once because a purpose change alone can flip the result
                        // without any text edit.
                        stepperListener.validate(simpleValidate());
                    } else {
                        descriptionOfGroup = groupPurpose;
                        descriptionET.setVisibility(View.GONE);
                        stepperListener.validate(simpleValidate());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        setupObservers();

    }

    private void setupObservers() {
        nameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit pushes the quick check to the listener, which can allow or block
                // moving on without showing field errors.
                stepperListener.validate(simpleValidate());


            }
        });
        phoneNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                stepperListener.validate(simpleValidate());
            }
        });
        emailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                stepperListener.validate(simpleValidate());
            }
        });
        descriptionET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                stepperListener.validate(simpleValidate());
            }
        });
        membershipfeeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fee edits trigger a recheck only while a fee is charged; simpleValidate does not
                // read the fee, so the result depends on the other fields.
                if (isMembershipCharged) {
                    stepperListener.validate(simpleValidate());
                }
            }
        });


    }

    /**
     * Full check run when leaving the step: unlike simpleValidate it sets field errors and does
     * not require an email, and it saves to the session only when every check passes.
     */
    public boolean isValid() {

        nameET.setError(null);
        descriptionET.setError(null);
        emailET.setError(null);
        phoneNumberET.setError(null);
        // Store values at the time of the validation.
        String nname = nameET.getText().toString();
        // An empty descriptionOfGroup means "other" was picked, so the typed description is used;
        // e.g. a picked purpose "Savings" is saved as "Savings" whatever was typed.
        String about = descriptionOfGroup.equals("") ? descriptionET.getText().toString() : descriptionOfGroup;
        String email = emailET.getText().toString();
        String phone = phoneNumberET.getText().toString();
        String targetAmount;
        boolean cancel = false;
        View focusView = null;

        // Checks run in the order phone, name, fee, target, and each failure overwrites focusView,
        // so focus lands on the last failing field in that order; e.g. an empty phone and an empty
        // name focus the name field.
        if (TextUtils.isEmpty(phone)) {
            phoneNumberET.setError(getString(R.string.error_invalid_field));
            focusView = phoneNumberET;
            cancel = true;
        }

        if (TextUtils.isEmpty(nname)) {
            nameET.setError("Group name is required");
            focusView = nameET;
            cancel = true;
        }
        // The fee is required only while the yes option is selected.
        if (TextUtils.isEmpty(membershipfeeET.getText().toString()) && isMembershipCharged) {
            membershipfeeET.setError(getString(R.string.kindly_enter_amount));
            focusView = membershipfeeET;
            cancel = true;
        }
        // With no fee charged the fee is "0"; otherwise the field's text is kept when present.
        if (!isMembershipCharged) {
            membershipFee = "0";
        } else if (!TextUtils.isEmpty(membershipfeeET.getText().toString())) {
            membershipFee = membershipfeeET.getText().toString();
        }
        targetAmount = targetAmountET.getText().toString();
        // A target is required only for fund_raiser; for the other wallet types the hidden field's
        // text, possibly empty, is still saved.
        if (walletType.equals("fund_raiser") && TextUtils.isEmpty(targetAmount)) {
            targetAmountET.setError(getString(R.string.target_amount_warning));
            focusView = targetAmountET;
            cancel = true;
        }
        // cancel is only set together with focusView, so focusView is non-null here.
        if (cancel) {
            // There was an error; focus the last form field with an error.
            focusView.requestFocus();
        } else {
            session.saveValue("group_name", nname);
            session.saveValue("group_description", about);
            session.saveValue("group_email", email);
            // The code is stored joined to the number, e.g. "+256" and "712345678" are saved as
            // "+256712345678".
            session.saveValue("group_phone", preCode + phone);
            session.saveValue("group_wallet_type", walletType);
            session.saveValue("group_target", targetAmount);
            session.saveValue("membership_fee", membershipFee);
            return true;
        }
        return false;
    }

    /**
     * Check without side effects used for live gating: true only when email, phone and name are
     * non-empty and a purpose is present, either picked or typed for "other"; e.g. an "other"
     * purpose with an empty description gives false.
     */
    public boolean simpleValidate() {

        String nname = nameET.getText().toString();
        String about = descriptionET.getText().toString();
        String email = emailET.getText().toString();
        String phone = phoneNumberET.getText().toString();

        // Email is required here but not in isValid.
        boolean cancel = TextUtils.isEmpty(email);

        if (TextUtils.isEmpty(phone)) {
            cancel = true;
        }

        if (TextUtils.isEmpty(nname)) {
            cancel = true;
        }
        // A purpose is needed: the one picked, or the typed description for "other".
        if (TextUtils.isEmpty(about) && TextUtils.isEmpty(descriptionOfGroup)) {
            cancel = true;
        }

        return !cancel;
    }

    @Override
    public VerificationError verifyStep() {
        //return null if the user can go to the next step, create a new VerificationError instance otherwise
        if (isValid()) {
            return null;
        } else {
            return new VerificationError(getString(R.string.step_error));
        }
    }

    @Override
    public void onSelected() {
        //update UI when selected
        setupViews();
    }

    @Override
    public void onError(@NonNull VerificationError error) {
        //show the error as a toast
        Toast.makeText(ctx, error.getErrorMessage() + "", Toast.LENGTH_SHORT).show();
    }
}
