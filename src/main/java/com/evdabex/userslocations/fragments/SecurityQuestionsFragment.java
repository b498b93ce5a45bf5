/*
 * Loads the available security questions from the server, lets the user pick one from a list, then
 * collects and posts an answer for the picked question. setupViews hides everything and starts the
 * GET; a successful, non-empty result fills the RecyclerView and calls showPage(1), while an empty
 * or unsuccessful result sends the user to the main screen. The chosen question's id and text are
 * read back from the shared SessionManager, both when showing page two and when building the
 * answer URL. The view fields are static so the static showPage can reach them, and they always
 * point at the most recently inflated layout.
 */
package com.evdabex.userslocations.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseSecurityQuestions;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.GmoneyTextView;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.evdabex.userslocations.adapter.SecurityQuestionsAdapter;
import com.evdabex.userslocations.models.SecurityQuestions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityQuestionsFragment extends Fragment {

    /**
     * Replaced wholesale by the server's list on a successful, non-empty fetch; being static, the
     * list is shared by every instance of this fragment.
     */
    public static List<SecurityQuestions> securityQuestions = new ArrayList<SecurityQuestions>();
    static RecyclerView recyclerView;
    static LinearLayout pageOneLayout, pageTwoLayout, floatingButtonLayoutTwoLeft;
    static GmoneyTextView changeQuestionText, titleText, securityQuestionText, floatingButtonTextTwoLeft;
    static SessionManager session;
    String answer;
    View rootView;
    ProgressDialog pDialog;
    /**
     * Tracks which page is showing; the "select other" click resets it to 1 before calling
     * showPage.
     */
    int page = 1;
    Context ctx;
    LinearLayoutManager linearLayoutManager;
    EditText answerET;
    ProgressBar progressBar;

    public static SecurityQuestionsFragment getInstance() {
        SecurityQuestionsFragment fragment = new SecurityQuestionsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();

        // The session is fetched before inflation because the next steps clear the selection
        // through it and showPage reads it later.
        session = AppConfig.session();
        rootView = inflater.inflate(R.layout.fragment_set_security_question, container, false);

        // Clears any question chosen on an earlier visit, so a stale id cannot end up in the
        // answer URL built by submitAnswer.
        session.setSelectedSecurityQuestion("");
        setupViews();

        return rootView;
    }

    /**
     * Binds the views and wires the listeners before anything is made visible, then starts the
     * fetch whose success callback calls showPage, which needs every static view already bound.
     */
    public void setupViews() {
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, submitting answer...");
        pDialog.setCancelable(false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        securityQuestionText = rootView.findViewById(R.id.question_item);
        titleText = rootView.findViewById(R.id.title_text);
        answerET = rootView.findViewById(R.id.answerET);
        changeQuestionText = rootView.findViewById(R.id.select_other);
        progressBar = rootView.findViewById(R.id.progressBar);
        pageOneLayout = rootView.findViewById(R.id.selectsecurityquestionslayout);
        pageTwoLayout = rootView.findViewById(R.id.setanswerlayout);

        changeQuestionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                showPage(page);
            }
        });

        //floating button layout two left
        floatingButtonLayoutTwoLeft = rootView.findViewById(R.id.proceed_layout_two);
        floatingButtonTextTwoLeft = rootView.findViewById(R.id.proceedbutton_two);

        floatingButtonLayoutTwoLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer is kept in a field because prepareData reads it later, when the
                // request is actually built.
                answer = answerET.getText().toString();
                // TextUtils.isEmpty only checks for null or zero length, so an answer made only of
                // spaces is still submitted.
                if (TextUtils.isEmpty(answer)) {
                    Utils.showWarningDialog("Note:", "Please type an answer to your security question", getActivity());
                } else {
                    submitAnswer();
                }
            }
        });

        //hide all buttons and load circular progress
        pageOneLayout.setVisibility(View.GONE);
        pageTwoLayout.setVisibility(View.GONE);
        floatingButtonLayoutTwoLeft.setVisibility(View.GONE);

        getSecurityQuestionsForSelection();
    }

    /**
     * Any value other than 1 selects the answer page; for example showPage(2) hides the list, sets
     * the button text to "Submit Answer" and fills in the selected question's text from the
     * session.
     */
    public static void showPage(int num) {
        if (num == 1) {
            pageOneLayout.setVisibility(View.VISIBLE);
            pageTwoLayout.setVisibility(View.GONE);
            floatingButtonTextTwoLeft.setText("Set Answer");
            floatingButtonLayoutTwoLeft.setVisibility(View.GONE);
        } else {
            pageOneLayout.setVisibility(View.GONE);
            pageTwoLayout.setVisibility(View.VISIBLE);
            floatingButtonTextTwoLeft.setText("Submit Answer");
            securityQuestionText.setText(session.getSelectedSecurityQuestionText());
            floatingButtonLayoutTwoLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a single check one second later: it hides the floating button when no question id is
     * stored in the session, otherwise makes it visible; it does not repeat.
     */
    private void startCheckerForQuestionSelection() {
        new android.os.Handler().postDelayed(
                () -> {
                    new SessionManager(getActivity());
                    if (session.getSelectedSecurityQuestion().isEmpty()) {
                        floatingButtonLayoutTwoLeft.setVisibility(View.GONE);
                    } else {
                        if (floatingButtonLayoutTwoLeft.getVisibility() == View.GONE) {
                            floatingButtonLayoutTwoLeft.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1000);
    }

    private void submitAnswer() {
        // The non-cancelable dialog blocks the screen until success or error hides it.
        pDialog.show();
        ConnectionTask connectionTask = new ConnectionTask(getActivity(), "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("answer", answer);
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                return headers;
            }

            @Override
            public void success(String data) throws JSONException {
                pDialog.hide();
                // The reply must carry both "message" and "success"; if either key is missing,
                // getString or getBoolean throws a JSONException.
                JSONObject jsonObject = new JSONObject(data);
                String message = jsonObject.getString("message");
                Boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // Records in the session that the user now has a security question set, before
                    // the confirmation dialog is shown.
                    session.setIssetSecurityQuestion(true);

                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ctx, SweetAlertDialog.SUCCESS_TYPE);
                    sweetAlertDialog.setCancelable(false);
                    sweetAlertDialog.setTitleText("Successful!")
                            .setConfirmText("Proceed")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    // Proceed opens the main screen and finishes the host
                                    // activity, so Back cannot return to this form.
                                    MainActivity.open(ctx);
                                    getActivity().finish();
                                }
                            })
                            .setContentText(message)
                            .show();
                } else {
                    // Only reached when success is false, so the dialog shows the server's message
                    // as a failure.
                    Utils.showInformationDialog(getActivity(), success, message);
                }
            }

            @Override
            public void error(String data) {
                pDialog.hide();
                Utils.showInformationDialog(getActivity(), false, "Error submitting your security answer\nPlease try again.");
            }
        });

        // Builds the address from the selected question id and the profile's user id; for example,
        // question "3" and user 17 give SECURITY_QUESTIONS + "3/answers/?user_id=17".
        String url = AppConfig.SECURITY_QUESTIONS + session.getSelectedSecurityQuestion() + "/answers/?user_id=" + session.getProfile().getUserId();
        connectionTask.execute(url);

    }

    /**
     * Sends a GET with no parameters and no headers.
     */
    private void getSecurityQuestionsForSelection() {
        progressBar.setVisibility(View.VISIBLE);
        ConnectionTask connectionTask = new ConnectionTask(getContext(), "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                SessionManager session = AppConfig.session();
                HashMap<String, String> headers = new HashMap<>();
                return headers;
            }

            @Override
            public void success(String data) throws JSONException {
                progressBar.setVisibility(View.GONE);
                Gson gson = new GsonBuilder().create();
                HttpResponseSecurityQuestions httpResponse = gson.fromJson(data, HttpResponseSecurityQuestions.class);
                // A successful reply with a null or empty list is handled the same way as an
                // unsuccessful one: the user goes straight to the main screen.
                if (httpResponse.isSuccessful()) {
                    if (httpResponse.getSecurityQuestions() != null && httpResponse.getSecurityQuestions().size() > 0) {
                        securityQuestions = httpResponse.getSecurityQuestions();
                        //populate recycler view with data
                        recyclerView.setAdapter(new SecurityQuestionsAdapter(securityQuestions));
                        recyclerView.setVisibility(View.VISIBLE);
                        showPage(1);
                    } else {
                        MainActivity.open(ctx);
                        getActivity().finish();
                    }
                } else {
                    MainActivity.open(ctx);
                    getActivity().finish();
                }
            }

            @Override
            public void error(String data) {
                // On a network error the session is marked as having no security question and the
                // add-security-question page is opened instead.
                session.setIssetSecurityQuestion(false);
                SharedActivity.open(getActivity(), Constants.Page.ADD_SECURITY_QUESTION);
                pDialog.hide();
            }
        });
        connectionTask.execute(AppConfig.SECURITY_QUESTIONS);
    }

}
