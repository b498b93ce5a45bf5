/*
 * Drives PIN login and the forgotten-PIN reset as one fragment that switches between three panels:
 * the PIN form, the security-question form and the verification-code form. Login posts the stored
 * phone number, a device id and the PIN, saves the token and profile, then asks the server whether
 * security answers exist to choose the next screen. Reset fetches the user's security question,
 * posts the answer to obtain a reset code, checks the typed code against it, and relabels the
 * sign-in button so the next press changes the PIN and then logs in with it. All steps share the
 * session, the progress dialog and the phone number read from the "tempPhone" session value.
 */
package com.evdabex.userslocations.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.libraries.codeinput.newpininput.PinEntryViewVersion2Main;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.GmoneyTextView;
import com.evdabex.shared.utils.KeyboardUtils;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment2 extends Fragment {

    View rootView;
    Context ctx;
    EditText pinTv;
    EditText pinRepeatTv;
    TextInputLayout pinlayout,pinReentryTIL;
    private View mLoginFormView;
    Button signInButton;
    View forgotPasswordBtn;
    ProgressDialog pDialog;
    ProgressBar mProgressView;
    EditText answerET;
    ProgressBar progressBar;
    String answerForSecurityQuestion;
    GmoneyTextView securityQuestionText;
    SessionManager session;
    GmoneyTextView questionsTITLETEXT;
    /**
     * Static, so it is shared by every instance; it is set by getInstance before construction and
     * read in setupViews, where a non-null value opens the verification-code panel instead of the
     * PIN form.
     */
    public static Constants.Action action;
    Button submitAnswerButton;
    LinearLayout securityQuestionLayout;
    /**
     * Static reference to the code widget; it is reassigned each time setupViews runs, so it
     * points at the views of the most recently created fragment.
     */
    public static PinEntryViewVersion2Main codeInputLayoutNew;

    View codeSubmissionBtn;
    String preCode = "+256";
    /**
     * Despite its name, this holds the "tempPhone" session value and is sent as the username in
     * both reset requests.
     */
    private String userMobileNumberToFirebase="";
    /**
     * Holds the last full code delivered by the pin widget's listener; getVerificationCodeEntered
     * falls back to the widget text only while this is still empty.
     */
    private String codeEntered="";
    LinearLayout pinEntryLayout;
    ScrollView mainPageLayout;
    TextView resendCodeTV;
     Spinner countrySpinner;

    /**
     * Not read or written anywhere here; the reset mode is tracked through the sign-in button
     * label instead.
     */
    Boolean isUserResettingPin=false;

    /**
     * Clears the static action so the new fragment starts on the normal PIN form.
     */
    public static LoginFragment2 getInstance(){
        action = null;
        return new LoginFragment2();
    }
    /**
     * Stores the action statically before creating the fragment, because the fragment reads it in
     * setupViews rather than from arguments.
     */
    public static LoginFragment2 getInstance(Constants.Action action){
        LoginFragment2.action = action;
        return new LoginFragment2();
    }
    public LoginFragment2() {}

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The context and session are captured before setupViews, which uses both to build the
        // dialog and read the phone number.
        ctx = getContext();
        session=AppConfig.session();
        rootView = inflater.inflate(R.layout.fragment_login_2, container, false);
        setupViews();
        return rootView;
    }
    /**
     * Wires every panel and button after inflation; it must run after rootView is set, since all
     * lookups go through it.
     */
    public void setupViews(){

        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, logging in");
        pDialog.setCancelable(false);
        // Read once here; if "tempPhone" changes later, the reset requests still send this earlier
        // value, while validateAndAttempt rereads it on every attempt.
        userMobileNumberToFirebase=session.getValue("tempPhone","");

        countrySpinner = rootView.findViewById(R.id.spinner);
        mLoginFormView=rootView.findViewById(R.id.login_form);
        mProgressView=rootView.findViewById(R.id.login_progress);
        forgotPasswordBtn=rootView.findViewById(R.id.forgotPasswordTv);
        pinTv=rootView.findViewById(R.id.pinTv);
        pinRepeatTv=rootView.findViewById(R.id.pinrepeateTv);
        pinlayout=rootView.findViewById(R.id.pinlayout);
        pinReentryTIL=rootView.findViewById(R.id.pinlayout_repeat);
        signInButton=rootView.findViewById(R.id.signInBtn);
        securityQuestionText=rootView.findViewById(R.id.question_item);
        answerET=rootView.findViewById(R.id.answerET);
        questionsTITLETEXT=rootView.findViewById(R.id.titlean);
        progressBar=rootView.findViewById(R.id.progressBar);
        submitAnswerButton=rootView.findViewById(R.id.submitAnswerBtn);
        securityQuestionLayout=rootView.findViewById(R.id.setanswerlayout);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button doubles as the change-PIN button: verifyVerificationCodeEnteredCustom
                // sets its text to "Change Pin", and this lowercase check on the label is the only
                // thing that selects the reset path, so altering that label changes the behaviour.
                if(signInButton.getText().toString().toLowerCase().contains("change"))
                {
                    // Both fields must hold exactly the same text; a mismatch only marks the
                    // repeat field and sends nothing.
                    if(!pinTv.getText().toString().equals(pinRepeatTv.getText().toString())){
                        pinRepeatTv.setError("Entered pins not matching.");
                    }
                    else {
                        resetPinOnTheServerNow(pinTv.getText().toString());
                    }
                }
                else {
                    validateAndAttempt();
                }

            }
        });

        // Opens the security-question panel and starts loading the user's question; the panel's
        // contents stay hidden until that request answers.
        forgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(3);
                Utils.hideKeyboard(getActivity(),rootView);
                getUserSecurityQuestions();
            }
        });

        // An empty answer is rejected locally; otherwise the answer is stored in the field that
        // getVerificationCodeFromServer reads when it builds its request.
        submitAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerForSecurityQuestion=answerET.getText().toString();
                if(answerForSecurityQuestion.isEmpty())
                {
                    answerET.setError("Enter answer here");
                }
                else {
                    pDialog.setMessage("Submitting answer...");
                    pDialog.show();
                    getVerificationCodeFromServer();

                }

            }
        });

        // pin entry
        pinEntryLayout = rootView.findViewById(R.id.pinentrylayout);
        // Refers to the same layout id as mLoginFormView, so both fields control one view.
        mainPageLayout=rootView.findViewById(R.id.login_form);
        resendCodeTV=rootView.findViewById(R.id.resendcodetext);
        codeInputLayoutNew = rootView.findViewById(R.id.pin_entry_border);
        // Starts the code widget empty, so a code left from an earlier fragment is not shown.
        codeInputLayoutNew.clearText();
        codeSubmissionBtn = rootView.findViewById(R.id.nextBtn_pinentry);
        codeSubmissionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps only digits before verifying, so for example "12-34 " becomes "1234".
                verifyIncomingCode(getActivity(), getVerificationCodeEntered().replaceAll("[^0-9]", ""));
            }
        });
        // Resending repeats the answer request, which makes the server issue a fresh reset code
        // and overwrite the stored one.
        resendCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog.setMessage("Resending code...");
                pDialog.show();
                getVerificationCodeFromServer();
            }
        });
        //pin entry layout
        if(action!=null)
        {
            // Any non-null action jumps straight to the code panel; its value is not otherwise
            // inspected here.
            showPage(2);
        }
        else {
            pinTv.requestFocus();
        }
    }

    /**
     * Installs the widget listeners and returns the code: a complete entry from the listener
     * verifies at once, while a button press uses codeEntered, or the widget's current text if the
     * listener has not fired yet.
     */
    private String getVerificationCodeEntered() {
        codeInputLayoutNew.setOnPinEnteredListener(new PinEntryViewVersion2Main.OnPinEnteredListener() {
            @Override
            public void onPinEntered(String pin) {
                codeEntered=pin;
                verifyIncomingCode(getActivity(), codeEntered.replaceAll("[^0-9]", ""));

            }
        });

        codeInputLayoutNew.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        codeInputLayoutNew.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        // Only an empty codeEntered is replaced, so once the listener has captured a code, later
        // button presses return that same code.
        if (codeEntered.equals("")) codeEntered = codeInputLayoutNew.getText().toString();
        return codeEntered;
    }

    /**
     * The code must be non-blank before the dialog is shown and the comparison runs; blank input
     * shows a toast instead.
     */
    public void verifyIncomingCode(Context ctx, String code) {
        if (!code.equals("") && !code.equals(" ") && !TextUtils.isEmpty(code)) {
            pDialog.setMessage("Verifying code...");
            showDialog();
            String verificationCodeEntered = code;
            verifyVerificationCodeEnteredCustom(verificationCodeEntered);

        } else {
            showErrorMessage("Kindly enter the code received.", false);
        }
    }


    /**
     * Shows the message as a long toast; the second argument does not affect the output.
     */
    private void showErrorMessage(String message, boolean isLessThanTen) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }


    /**
     * Posts the username and new PIN to the reset endpoint, with the reset code from the session
     * appended to the URL, so it depends on getVerificationCodeFromServer having stored that code
     * first.
     */
    private void resetPinOnTheServerNow(String newPin) {
        // Clears the in-progress marker that getVerificationCodeFromServer set to "reset", before
        // the request is sent.
        session.setOnGoingVerificationCodeProcess("");
        pDialog.setMessage("Changing pin...");
        pDialog.show();
        new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> loginData = new HashMap<>();
                loginData.put("username",userMobileNumberToFirebase);
                loginData.put("pin",newPin);
                return loginData;
            }
            @Override
            public HashMap<String, String> setHeaders() {
                final HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
            @Override
            public void success(String result) throws JSONException {
                pDialog.hide();
                JSONObject resultObj=new JSONObject(result);
                // A missing "success" key makes getBoolean throw a JSONException out of this
                // callback before any dialog is shown.
                if(!Boolean.valueOf(resultObj.getBoolean("success")))
                {
                    SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(ctx, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("Failed!").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).setContentText(resultObj.getString("message")).show();
                }
                else {
                    SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(ctx, SweetAlertDialog.SUCCESS_TYPE);
                    sweetAlertDialog.setTitleText("Successful!").setConfirmText("Proceed").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // Proceeding logs in right away with the new PIN, which is still in
                            // pinTv.
                            validateAndAttempt();
                        }
                    }).setContentText(resultObj.getString("message")).show();
                }
            }
            @Override
            public void error(String result) {
                pDialog.hide();
                // Clears the new PIN and refocuses its field so the user can type another one.
                pinTv.setText("");
                pinTv.requestFocus();
                new SweetAlertDialog(ctx, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Failed!").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).setContentText("Your new pin cannot be the same as the current pin. Please use another one.").show();
            }
        }).execute(AppConfig.GET_PASSWPRD_RESET_CODE + session.getCurrentUserPasswordResetCode());
    }


    /**
     * Shared by the submit-answer and resend buttons and by the question lookup when it reports no
     * question; it sends the username and the current answer, which is still null if the submit
     * button has never been used.
     */
    private void getVerificationCodeFromServer() {
        Utils.hideKeyboard(getActivity(),rootView);
        new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> loginData = new HashMap<>();
                loginData.put("username",userMobileNumberToFirebase);
                loginData.put("answer",answerForSecurityQuestion);
                return loginData;
            }
            @Override
            public HashMap<String, String> setHeaders() {
                final HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }
            @Override
            public void success(String result) throws JSONException {
                pDialog.hide();
                JSONObject resultObj=new JSONObject(result);
                Boolean sucess=resultObj.getBoolean("success");
                if(sucess)
                {
                    // Marks a reset in progress and keeps the server's reset code in the session,
                    // where verifyVerificationCodeEnteredCustom compares it and
                    // resetPinOnTheServerNow appends it to its URL.
                    session.setOnGoingVerificationCodeProcess("reset");
                    String resetCode=resultObj.getJSONObject("data").getString("reset_code");
                    session.setCurrentUserPasswordResetCode(resetCode);
                    pDialog.hide();
                    showPage(2);
                }
                else {
                    // A false success is treated as a wrong answer; the server's message is shown
                    // as well.
                    answerET.setError("Wrong answer. Try again.");
                    Utils.showInformationDialog(getActivity(), sucess,resultObj.getString("message"));
                }
            }
            @Override
            public void error(String result) {
                pDialog.hide();
                Utils.showInformationDialog(getActivity(), false, "Error encountered. Kindly try again.");
            }
        }).execute(AppConfig.GET_PASSWPRD_RESET_CODE);
    }


    /**
     * Panel 1 is the PIN form without the repeat field, 2 the code entry and 3 the security
     * question; other numbers leave the views unchanged.
     */
    private void showPage(int number) {
        if(number==1)
        {
            mainPageLayout.setVisibility(View.VISIBLE);
            pinEntryLayout.setVisibility(View.GONE);
            pinRepeatTv.setVisibility(View.GONE);
            pinReentryTIL.setVisibility(View.GONE);
            securityQuestionLayout.setVisibility(View.GONE);
        }
        else if(number==2)
        {
            mainPageLayout.setVisibility(View.GONE);
            pinEntryLayout.setVisibility(View.VISIBLE);
            pinRepeatTv.setVisibility(View.VISIBLE);
            pinReentryTIL.setVisibility(View.VISIBLE);
            securityQuestionLayout.setVisibility(View.GONE);
        }
        else if(number==3)
        {
            mainPageLayout.setVisibility(View.GONE);
            pinEntryLayout.setVisibility(View.GONE);
            pinRepeatTv.setVisibility(View.GONE);
            pinReentryTIL.setVisibility(View.GONE);
            securityQuestionLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The check is local: the typed code must equal the reset code stored in the session, and no
     * request is made here.
     */
    private void verifyVerificationCodeEnteredCustom(String enteredCode) {
        pDialog.hide();
        if(enteredCode.equals(session.getCurrentUserPasswordResetCode()))
        {
            hideDialog();
            showPage(1);
            // On a match the PIN form is reused to set the new PIN: the hint changes, the forgot
            // link hides, the repeat field appears, and the relabelled button switches the click
            // handler to the reset path.
            pinlayout.setHint("Enter new pin");
            pinTv.requestFocus();
            forgotPasswordBtn.setVisibility(View.GONE);
            signInButton.setText("Change Pin");
            pinRepeatTv.setVisibility(View.VISIBLE);
            pinReentryTIL.setVisibility(View.VISIBLE);
        }
        else
        {
            pDialog.hide();
            SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(ctx, SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText("Wrong Code!").setConfirmText("Try Again").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            }).setContentText("You have entered a wrong verification code. Try again.").show();
        }
    }

    /**
     * The isShowing guards make showDialog and hideDialog harmless to call twice in a row.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.hide();
    }

    /**
     * Checks the PIN locally, then posts the phone number, a device id and the PIN to the login
     * endpoint; a successful reply saves the session and continues to the security-answer check.
     */
    public void validateAndAttempt() {
        // Reset errors.
        pinTv.setError(null);
        // Store values at the time of the login attempt.
        final String pin = pinTv.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // Check for a valid pin.
        if (TextUtils.isEmpty(pin) || !Utils.isPinValid(pin)) {
            pinTv.setError(getString(R.string.error_invalid_password));
            focusView = pinTv;
            cancel = true;
        }
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            KeyboardUtils.hideSoftKeyboard(getActivity());
            pDialog.setMessage("Logging in...");
            pDialog.show();
            // Read at each attempt, so it follows the current session value rather than the copy
            // taken in setupViews.
            String phoneNumber=session.getValue("tempPhone","");
            ConnectionTask taskConnect = new ConnectionTask(getContext(), "POST", new OnConnectionListener() {
                @Override
                public HashMap<String, Object> prepareData() {
                    HashMap<String, Object> loginData = new HashMap<>();
                    loginData.put("phone_number", phoneNumber);

                    // fixed device id for this one number
                    if(phoneNumber.contains("256700000000"))
                    {
                        loginData.put("device_id", "350000000000000");
                    }
                    else{
                        loginData.put("device_id", Utils.getDeviceID(getActivity()));
                    }

                    loginData.put("pin", pin);
                    // The PIN is saved to the session while the request is being built, before the
                    // server has accepted it.
                    session.setPassword(pin);
                    return loginData;
                }
                @Override
                public HashMap<String, String> setHeaders() {
                    HashMap<String, String> defaultHeaders = new HashMap<>();
                    SessionManager sessionAES = AppConfig.session();
                    return defaultHeaders;
                }
                @Override
                public void success(String result) throws JSONException {
                    pDialog.hide();
                    Gson gson = new GsonBuilder().create();
                    HttpResponse httpResponse = gson.fromJson(result, HttpResponse.class);
                    // Gson maps the whole reply into HttpResponse; the next step runs only when it
                    // reports success and the reply carries a user.
                    if (httpResponse.isSuccessful()) {
                        try {
                            session.saveToken(httpResponse.getData().getToken());
                            // Records that first access is over, alongside the token.
                            session.saveValue("firstTimeAccess", "0");
                            if (httpResponse.getData().getUser() != null) {
                                session.saveProfile(httpResponse.getData().getUser());
                                session.setIsLoggedIn(true);
                                // The logged-in flag is set only when a user object came back; the
                                // token is saved either way.
                                checkSecurityQuestionsIfAdded();
                            }
                        } catch (Exception e) {
                            Log.e("EXCEPTION: ", e.toString());
                        }

                    } else {
                        Utils.showInformationDialog(getActivity(), httpResponse.isSuccessful(), httpResponse);
                    }
                }
                @Override
                public void error(String result) {
                    Utils.showInformationDialog(getActivity(), false, "Error encountered. Kindly contact Acme Pay Support for assistance.");
                    pDialog.hide();
                }
            });
            taskConnect.execute(AppConfig.LOGIN);
        }
    }

    /**
     * Asks whether the logged-in user has security answers: yes opens the main screen and finishes
     * this activity, while a no or a failed request opens the add-security-question page instead.
     */
    private void checkSecurityQuestionsIfAdded() {
        pDialog.setMessage("Finalizing...");
        pDialog.show();
        new ConnectionTask(getContext(),"GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> loginData = new HashMap<>();
                return loginData;
            }
            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> defaultHeaders = new HashMap<>();
                SessionManager sessionAES = AppConfig.session();
                return defaultHeaders;
            }
            @Override
            public void success(String result) throws JSONException {
                pDialog.hide();
                Gson gson = new GsonBuilder().create();
                JSONObject resultObj=new JSONObject(result);
                Boolean sucess=resultObj.getBoolean("success");
                if (sucess) {
                    session.setIssetSecurityQuestion(true);
                    MainActivity.open(ctx);
                    getActivity().finish();
                } else {
                    session.setIssetSecurityQuestion(false);
                    SharedActivity.open(getActivity(), Constants.Page.ADD_SECURITY_QUESTION);
                }
            }
            @Override
            public void error(String result) {
                session.setIssetSecurityQuestion(false);
                SharedActivity.open(getActivity(), Constants.Page.ADD_SECURITY_QUESTION);
                pDialog.hide();
            }
        }).execute(AppConfig.SECURITY_QUESTIONS+"users/"+session.getProfile().getUserId()+"/answers");
    }

    /**
     * Shows only the spinner while the question loads; on success the question text and answer
     * controls are shown, and when the server reports no question the code is requested
     * immediately without an answer.
     */
    private void getUserSecurityQuestions() {
        progressBar.setVisibility(View.VISIBLE);
        answerET.setVisibility(View.GONE);
        securityQuestionText.setVisibility(View.GONE);
        submitAnswerButton.setVisibility(View.GONE);
        questionsTITLETEXT.setVisibility(View.GONE);
        new ConnectionTask(getContext(),"GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> loginData = new HashMap<>();
                return loginData;
            }
            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> defaultHeaders = new HashMap<>();
                SessionManager sessionAES = AppConfig.session();

                return defaultHeaders;
            }
            @Override
            public void success(String result) throws JSONException {
                pDialog.hide();
                Gson gson = new GsonBuilder().create();
                JSONObject resultObj=new JSONObject(result);
                Boolean sucess=resultObj.getBoolean("success");
                if (sucess) {
                    session.setIssetSecurityQuestion(true);
                    securityQuestionText.setText(resultObj.getJSONObject("data").getString("question"));
                    progressBar.setVisibility(View.GONE);
                    answerET.setVisibility(View.VISIBLE);
                    securityQuestionText.setVisibility(View.VISIBLE);
                    submitAnswerButton.setVisibility(View.VISIBLE);
                    questionsTITLETEXT.setVisibility(View.VISIBLE);
                } else {
                    session.setIssetSecurityQuestion(false);
                    getVerificationCodeFromServer();
                }
            }

            @Override
            public void error(String result) {
                session.setIssetSecurityQuestion(false);
                pDialog.hide();
            }
        }).execute(AppConfig.SECURITY_QUESTIONS+"users/"+session.getProfile().getUserId()+"/answers");
    }


    private void showProgress(final boolean show) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            mLoginFormView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override

                public void onAnimationEnd(Animator animation) {
                    mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
    }
}
