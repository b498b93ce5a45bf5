/*
 * Runs a three-step signup wizard on a StepperLayout and, when it completes, chains three network
 * calls: register, log in, then create a wallet. Each page reports whether its input is valid
 * through a StepperListener, which turns the Next button on or off; every step change first
 * disables it. Completion reads the collected profile and the other stored values from the
 * SessionManager, posts them with Volley, then logs in with a ConnectionTask, saves the token and
 * profile, and creates the wallet. The order matters because the wallet request reads the access
 * token and user id that the login step saves. The flow always ends on the add-security-question
 * page once the wallet call returns, whatever its outcome.
 */
package com.evdabex.userslocations.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evdabex.R;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.AppController;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.interfaces.StepperListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.evdabex.userslocations.adapter.StepperAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupFragment extends Fragment implements StepperLayout.StepperListener {
    View rootView;
    StepperLayout mStepperLayout;
    SessionManager session;
    Context ctx;
    ProgressDialog pDialog;

    public static SignupFragment getInstance() {
        SignupFragment fragment = new SignupFragment();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        session = AppConfig.session();
        rootView = inflater.inflate(R.layout.fragment_signup, container, false);
        setupViews();
        return rootView;
    }

    /**
     * Pages are built by getPages and held by the adapter through the child fragment manager;
     * registering this fragment as listener routes completion to onCompleted.
     */
    @SuppressLint("ResourceAsColor")
    public void setupViews() {
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, signing up");
        pDialog.setCancelable(false);
        mStepperLayout = rootView.findViewById(R.id.stepperLayout);
        mStepperLayout.setAdapter(new StepperAdapter(getChildFragmentManager(), ctx, getPages()));
        mStepperLayout.setBackButtonColor(R.color.color_genre_darker);
        mStepperLayout.setListener(this);
    }

    @Override
    public void onCompleted(View completeButton) {
        // Builds the signup body from the profile stored in the session during the wizard steps.
        pDialog.show();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("given_name", session.getProfileSignup().getGivenName());
        params.put("surname", session.getProfileSignup().getSurname());
        params.put("other_names", session.getProfileSignup().getOtherNames());
        params.put("national_id_number", session.getProfileSignup().getNationalId());
        params.put("passport_number", session.getProfileSignup().getPassportNumber());
        params.put("gender",session.getProfileSignup().getGender());
        // An empty gender is replaced with "Male"; getGender must not be null here, or equals
        // throws a NullPointerException.
        if (session.getProfileSignup().getGender().equals("")) {
            params.put("gender",  "Male");
        }
        params.put("date_of_birth", session.getProfileSignup().getDob());
        params.put("phone_number", session.getProfileSignup().getPhoneNumber());
        params.put("email", session.getProfileSignup().getEmail());
        params.put("image_url", session.getProfileSignup().getImageUrl());
        params.put("subcounty_id", "1");
        params.put("country_id",session.getCurrentUserCountryID());
        params.put("created_by", "APP API");
        // PIN and confirmation come from the same stored "password" value, so they always match.
        params.put("pin", session.getValue("password"));
        params.put("pin_confirmation", session.getValue("password"));

        // Defaults apply when a key is missing from the session, for example employment_status
        // "employed", language_id "1" and monthly_income_range "10000-30000".
        params.put("occupation", session.getValue("occupation", ""));
        params.put("name_of_employer", session.getValue("employer", ""));
        params.put("employment_status", session.getValue("employmentStatus", "employed"));
        params.put("employer_office_address", session.getValue("office_address", ""));
        // SecureRandom.nextInt spans the whole int range, so this string can be negative, for
        // example "-123456".
        params.put("employee_number", new SecureRandom().nextInt() + "");
        params.put("language_id", session.getValue("languageId", "1"));
        params.put("monthly_income_range", session.getValue("income_range", "10000-30000"));
        params.put("device_id", Utils.getDeviceID(getActivity()));

        //register user, log in, then create the wallet
        String url = AppConfig.SIGNUP;

        JSONObject data = new JSONObject(params);
        int method = com.android.volley.Request.Method.POST;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(method, url, data,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String userResponse = response.toString();
                        Gson gson = new GsonBuilder().create();
                        HttpResponse httpResponse = gson.fromJson(userResponse, HttpResponse.class);
                        // Registration succeeded, so the app logs in with the stored phone number
                        // and password to obtain a token.
                        if (httpResponse.isSuccessful()) {
                            pDialog.setTitle("Wait, logging in");
                            ConnectionTask connectionTask = new ConnectionTask(getContext(), "POST", new OnConnectionListener() {
                                @Override
                                public HashMap<String, Object> prepareData() {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("phone_number", session.getValue("phoneNumber"));
                                    params.put("pin", session.getValue("password"));
                                    params.put("device_id", Utils.getDeviceID(getActivity()));
                                    // The password is saved into the session when the login body
                                    // is built, before the login reply arrives.
                                    session.setPassword(session.getValue("password"));
                                    return params;
                                }

                                @Override
                                public HashMap<String, String> setHeaders() {
                                    HashMap<String, String> headers = new HashMap<>();
                                    SessionManager session = AppConfig.session();
                                    return headers;
                                }

                                @Override
                                public void success(String data) throws JSONException {
                                    pDialog.show();
                                    Gson gson = new GsonBuilder().create();
                                    HttpResponse httpResponse = gson.fromJson(data, HttpResponse.class);
                                    // The token and profile must be saved before createUserWallet,
                                    // whose headers and body read the access token and user id
                                    // from the session.
                                    if (httpResponse.isSuccessful()) {
                                        session.saveToken(httpResponse.getData().getToken());
                                        session.setIsFirstTimeAccessToApp(false);
                                        session.saveProfile(httpResponse.getData().getUser());
                                        createUserWallet();
                                    } else {
                                        pDialog.hide();
                                        // The dialog is given the whole response, not a message
                                        // string, so it can show the server's error.
                                        Utils.showInformationDialog(getActivity(), httpResponse.isSuccessful(), httpResponse);
                                    }
                                }

                                @Override
                                public void error(String data) {
                                    Utils.showInformationDialog(getActivity(), false, "Error encountered");
                                    pDialog.hide();
                                }
                            });
                            connectionTask.execute(AppConfig.LOGIN);
                        } else {
                            pDialog.hide();
                            Utils.showInformationDialog(getActivity(), httpResponse.isSuccessful(), httpResponse);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout after retries, hides the dialog and
                // shows a generic error.
                pDialog.hide();
                Utils.showInformationDialog(getActivity(), false, "Error encountered");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                SessionManager session = AppConfig.session();
                return headers;
            }
        };
        // Uses Volley's default timeout, retry count and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets requests queued under "re_login_social" be identified in the shared queue.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "re_login_social");
    }

    /**
     * Creates a "user" wallet for the freshly logged-in profile in the session's currency and
     * country, authorized with the bearer token saved by the login step.
     */
    private void createUserWallet() {
        pDialog.show();
        pDialog.setTitle("Wait, Creating wallet...");
        ConnectionTask connectionTask = new ConnectionTask(getContext(), "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", "user");
                params.put("user_id", session.getProfile().getUserId());
                params.put("currency_code", session.getCurrentUserCurrency());
                params.put("country_id", session.getCurrentUserCountryID());
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                SessionManager session = AppConfig.session();
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String data) throws JSONException {
                pDialog.hide();
                Gson gson = new GsonBuilder().create();
                HttpResponse httpResponse = gson.fromJson(data, HttpResponse.class);
                // Both branches and the error callback continue to the security-question page, so
                // a failed wallet creation never blocks finishing signup.
                if (httpResponse.isSuccessful()) {
                    proceedToSecurityQuestion();
                } else {
                    proceedToSecurityQuestion();
                }

            }

            @Override
            public void error(String data) {
                pDialog.hide();
                proceedToSecurityQuestion();
            }
        });
        connectionTask.execute(AppConfig.ACCOUNTS);
    }

    /**
     * Marks the user as logged in but without a security question, which the add-security-question
     * page then collects.
     */
    private void proceedToSecurityQuestion() {
        session.setIsLoggedIn(true);
        session.setIssetSecurityQuestion(false);
        pDialog.hide();
        SharedActivity.open(getActivity(), Constants.Page.ADD_SECURITY_QUESTION);
    }

    /**
     * Each newly selected step starts with Next disabled until that page reports valid input
     * through its StepperListener.
     */
    @Override
    public void onStepSelected(int newStepPosition) {
        mStepperLayout.setNextButtonEnabled(false);
    }

    @Override
    public void onError(VerificationError verificationError) {
    }

    @Override
    public void onReturn() {
    }

    /**
     * Builds the three wizard pages in order; each one forwards its validity to the Next button of
     * the StepperLayout.
     */
    private List<Step> getPages() {
        List<Step> list = new ArrayList<>();
        list.add(SignupPage1.getInstance(new StepperListener() {
            @Override
            public void validate(boolean isValid) {
                mStepperLayout.setNextButtonEnabled(isValid);
            }
        }));
        list.add(SignupPage2.getInstance(new StepperListener() {
            @Override
            public void validate(boolean isValid) {
                mStepperLayout.setNextButtonEnabled(isValid);
            }
        }));
        list.add(SignupPage3.getInstance(new StepperListener() {
            @Override
            public void validate(boolean isValid) {
                mStepperLayout.setNextButtonEnabled(isValid);
            }
        }));
        return list;
    }
}
