/*
 * Collects a phone number and stores the chosen country's details in the session before any
 * network call, then asks whether the number is registered; the answer picks the next AuthActivity
 * page. The static action, set by whichever getInstance ran last, is read in onCreateView to
 * refill the number from tempPhone. The four resource arrays are all indexed by the same spinner
 * position, so they must list the countries in the same order and length.
 */
package com.evdabex.userslocations.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evdabex.R;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.HttpCallListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.GmoneyEditText;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.evdabex.userslocations.activities.AuthActivity;

/**
 * Phone-number entry: the user picks a country and types a number; a known number goes on to the
 * PIN sign-in (LOGIN2), a new one to sign-up (SIGNUP).
 */
public class LoginFragment extends Fragment {
    /**
     * Static, so it is shared by every instance and outlives them. The no-argument getInstance
     * clears it, so an earlier action does not carry into a fresh sign-in.
     */
    private static Constants.Action action;
    private SessionManager session;
    private Spinner countrySpinner;
    private GmoneyEditText phoneET;
    private Button continueBtn;
    private ProgressBar progressBar;

    public static LoginFragment getInstance() {
        action = null;
        return new LoginFragment();
    }

    public static LoginFragment getInstance(Constants.Action actionNeeded) {
        action = actionNeeded;
        return new LoginFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        session = AppConfig.session();
        countrySpinner = rootView.findViewById(R.id.countrySpinner);
        phoneET = rootView.findViewById(R.id.phoneET);
        continueBtn = rootView.findViewById(R.id.continueBtn);
        progressBar = rootView.findViewById(R.id.progressBar);

        countrySpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.countries)));
        // A registration that was left half way comes back with the number it was started with.
        if (action == Constants.Action.REGISTRATION_PROCEEDING) {
            phoneET.setText(session.getValue("tempPhone", ""));
        }
        continueBtn.setOnClickListener(v -> checkPhone());
        return rootView;
    }

    private void checkPhone() {
        // Spaces are removed before measuring, so "712 000 001" becomes 712000001, nine digits,
        // which passes the check below. Eight digits are rejected with an error on the field.
        String number = phoneET.getText().toString().trim().replace(" ", "");
        if (number.length() < 9) {
            phoneET.setError(getString(R.string.error_invalid_phone));
            return;
        }
        int country = countrySpinner.getSelectedItemPosition();
        String code = getResources().getStringArray(R.array.country_phone_codes)[country];
        String currency = getResources().getStringArray(R.array.country_currencies)[country];
        String countryName = getResources().getStringArray(R.array.countries)[country];
        String phone = Utils.asPhone(code, number, code.replace("+", ""));

        // These writes happen before the existence check and remain even if it fails. onCreateView
        // reads tempPhone back when a registration is resumed, and the test base seeds these same
        // keys for a signed-in user.
        session.saveValue("tempPhone", phone);
        session.saveValue("phoneCode", code);
        session.saveValue("tempCountry", countryName);
        session.saveValue("tempCurrency", currency);
        session.setCurrentUserCountry(countryName);
        session.setCurrentUserCurrency(currency);
        session.setCurrentUserCountryID(getResources().getStringArray(R.array.country_ids)[country]);

        // The disabled button stops a second check from starting while one is pending; onSuccess
        // restores both.
        progressBar.setVisibility(View.VISIBLE);
        continueBtn.setEnabled(false);
        Utils.checkUserExists(getContext(), phone, new HttpCallListener() {
            @Override
            public void onSuccess(Object exists) {
                progressBar.setVisibility(View.GONE);
                continueBtn.setEnabled(true);
                // The fragment may have been detached while the call was out, which leaves no
                // activity to open the next page from.
                if (getActivity() == null) return;
                // The listener's result must be a Boolean: true means the number is known and
                // leads to PIN entry, false leads to sign-up.
                AuthActivity.open(getActivity(), (Boolean) exists ? Constants.Page.LOGIN2 : Constants.Page.SIGNUP);
            }

            @Override
            public void onError(String msg) {
                // An empty error text falls back to the generic server message.
                Utils.showToastMessage(msg.isEmpty() ? getString(R.string.internal_server_text) : msg, getContext());
            }
        });
    }
}
