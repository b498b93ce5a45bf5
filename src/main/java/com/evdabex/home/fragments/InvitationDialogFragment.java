/*
 * Collects a four-part invitation code from four single-character inputs and posts it, along with
 * the group of a statically held invitation, to the invitation-accept endpoint. Typing in each
 * input moves focus to the next one. Text in the fourth input hides the keyboard and submits at
 * once, while the confirm button submits only when all four inputs are filled. A blocking progress
 * dialog covers the request; on a successful response the host activity is closed, and any server
 * message is shown as a toast.
 */
package com.evdabex.home.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evdabex.R;
import com.evdabex.home.models.Invitation;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.KeyboardUtils;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;

public class InvitationDialogFragment extends Fragment {
    Context ctx;
    View rootView;
    EditText firstET, secondET, thirdET, fourthET;
    Button confirmBtn;
    /**
     * Static, so it is shared by every instance and outlives the fragment. The argument-free
     * getInstance keeps whatever invitation an earlier call stored, and a null here means no group
     * id is sent.
     */
    public static Invitation invitation;

    ProgressDialog pDialog;

    /**
     * Stores the invitation in the static field before creating the fragment, because submitCode
     * reads it from there later rather than from fragment arguments.
     */
    public static InvitationDialogFragment getInstance(Invitation invitationData) {
        invitation = invitationData;
        return new InvitationDialogFragment();
    }

    public static InvitationDialogFragment getInstance() {
        return new InvitationDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Verify group invitation");
        ctx = getContext();
        rootView = inflater.inflate(R.layout.fragment_invitation_dialog, container, false);
        setupViews();
        return rootView;
    }

    private void setupViews() {

        firstET = rootView.findViewById(R.id.firstET);
        // Focus starts on the first input so the code can be typed without tapping.
        firstET.requestFocus();
        secondET = rootView.findViewById(R.id.secondET);
        thirdET = rootView.findViewById(R.id.thirdET);
        fourthET = rootView.findViewById(R.id.fourthET);

        firstET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Focus advances only when the first input holds text; clearing it does not move focus
            // back.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    secondET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        secondET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    thirdET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        thirdET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    fourthET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fourthET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // This fires on every change that leaves text in the fourth input, so retyping that
            // digit sends another request even if earlier inputs are empty.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    KeyboardUtils.hideSoftKeyboard((Activity) ctx);
                    submitCode();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmBtn = rootView.findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String firstText = firstET.getText().toString();
                String secondText = secondET.getText().toString();
                String thirdText = thirdET.getText().toString();
                String fourthText = fourthET.getText().toString();


                // All four inputs must be non-empty; for example, inputs 1, 2, empty, 4 send
                // nothing.
                if (!firstText.isEmpty() & !secondText.isEmpty() & !thirdText.isEmpty() & !fourthText.isEmpty()) {
                    submitCode();
                }
            }
        });

    }

    /**
     * Each call creates a new non-cancelable dialog and stores it in pDialog, which the callbacks
     * hide; a second submit replaces the reference.
     */
    private void submitCode() {
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, verifying");
        pDialog.setCancelable(false);
        pDialog.show();

        new ConnectionTask(ctx, "POST", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> postDataMap = new HashMap<>();
                // group_id is added only when an invitation was stored, so the request may carry
                // just the code.
                if (invitation != null) {
                    postDataMap.put("group_id", invitation.getGroupId());
                }
                // Concatenates the inputs in order, so 4, 7, 0, 2 gives "4702"; an empty input
                // simply shortens the code.
                postDataMap.put("code", firstET.getText().toString() + secondET.getText().toString()
                        + thirdET.getText().toString() + fourthET.getText().toString());
                return postDataMap;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The bearer token comes from the session held by AppConfig.
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                pDialog.hide();
                HttpResponse http = new GsonBuilder().create()
                        .fromJson(result, HttpResponse.class);

                // The activity is closed before the toast, and the message is shown whether or not
                // the call succeeded.
                if (http.isSuccessful()) {
                    getActivity().finish();
                }

                if(http.getMessage() != null){
                    Toast.makeText(ctx, http.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(String error) {
                // On error only the dialog is hidden; the inputs keep their text so the user can
                // resubmit.
                pDialog.hide();
            }
        }).execute(AppConfig.INVITATION_ACCEPT);
    }


}
