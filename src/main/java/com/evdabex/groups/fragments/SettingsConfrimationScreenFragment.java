/*
 * Shows the pending group settings changes kept in the session as a list the user can confirm or
 * leave, and records which button was pressed in a session flag before closing the host activity.
 * onCreateView inflates the layout and wires the views through setupViews. Every onResume calls
 * loadData, which wraps the session's stored JSON into a response-shaped string and parses it with
 * Gson into HttpResponseSettings. On success the RecyclerView gets a fresh adapter; otherwise the
 * empty layout shows a message with a Retry button that reruns the same load.
 */
package com.evdabex.groups.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.adapter.SettingsChangesConfirmationAdapter;
import com.evdabex.groups.models.GroupSetting;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.HttpResponseSettings;
import com.evdabex.shared.utils.SessionManager;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsConfrimationScreenFragment extends Fragment {
    Button submitButton;
    Button cancelButton;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    Context ctx;
    SessionManager session;
    ProgressDialog progressDialog;
    View rootView;
    /**
     * These belong to this instance and point at the views set up by its own setupViews.
     */
    public LinearLayout emptyScreenLayout;
    public TextView emptyScreenText;
    public Button emptyScreenButton;
    /**
     * Starts empty and is replaced by the parsed list on each successful load, so it only ever
     * holds the latest session data.
     */
    List<GroupSetting> settingList = new ArrayList<>();
    SettingsChangesConfirmationAdapter adapter;

    /**
     * Takes no arguments; everything the screen shows comes from the session at load time.
     */
    public static SettingsConfrimationScreenFragment getInstance() {
        return new SettingsConfrimationScreenFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getActivity();
        session = AppConfig.session();
        rootView = inflater.inflate(R.layout.fragment_settings_confirmation_screen, container, false);
        progressDialog = new ProgressDialog(getActivity());
        setupViews();
        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Loading on every resume rather than once in onCreateView means the list reflects the
        // session data as it stands whenever the screen comes back into view.
        loadData();
    }

    private void setupViews() {

        submitButton = rootView.findViewById(R.id.addProductBtn);
        cancelButton = rootView.findViewById(R.id.btn_go_back);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
        emptyScreenText = rootView.findViewById(R.id.empty_text);
        emptyScreenButton = rootView.findViewById(R.id.empty_button);
        // The empty layout starts hidden and only appears through showEmptyLayoutWithMessage.
        emptyScreenLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.filter_layout_whole).setVisibility(View.GONE);
        // Submit stores true and Go Back stores false in the same session flag, and both then
        // finish the activity, so that flag is the only result this screen leaves behind.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.setIsJustFromConfirmingSettingsChangesNow(true);
                getActivity().finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.setIsJustFromConfirmingSettingsChangesNow(false);
                getActivity().finish();
            }
        });
        // Labels are set here in code, so they replace whatever text the layout gives these
        // buttons.
        submitButton.setText("Submit");
        cancelButton.setText("Go Back");

        submitButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }


    private void loadData() {
        processNewSettingsChangesAndShowThem();
    }

    private void processNewSettingsChangesAndShowThem() {
        // The data is read from the session rather than fetched, so the progress bar is hidden
        // straight away.
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        String responseString = getAdjustedData();
        HttpResponseSettings newSettingsChanges = new GsonBuilder()
                .create().fromJson(responseString, HttpResponseSettings.class);

        if (newSettingsChanges.isSuccessful()) {
            settingList = newSettingsChanges.getSettings();
            adapter = new SettingsChangesConfirmationAdapter(settingList);
            recyclerView.setAdapter(adapter);
        } else {
            // A null or empty message is replaced with a default, so the empty layout never shows
            // blank text.
            if (newSettingsChanges.getMessage() == null || newSettingsChanges.getMessage().length() == 0) {
                newSettingsChanges.setMessage("No changes found.");
            }
            showEmptyLayoutWithMessage(newSettingsChanges.getMessage());
        }
    }

    // Wraps the locally stored pending settings in the shape of a settings response
    private String getAdjustedData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // new JSONArray throws JSONException when the stored string is not a JSON array;
            // because "data" is put first, the catch then leaves the object with no keys and "{}"
            // is returned.
            jsonObject.put("data", new JSONArray(session.getDynamicCurrentGroupSettingsDataJSONForSubmission()));
            jsonObject.put("message", "Successful");
            jsonObject.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return String.valueOf(jsonObject);
    }


    /**
     * Hides Submit along with the list, leaving Go Back and Retry as the ways out.
     */
    public void showEmptyLayoutWithMessage(String message) {
        submitButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        emptyScreenButton.setText("Retry");
        // Setting the listener replaces any earlier one, so repeated failures do not stack Retry
        // handlers.
        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyScreenLayout.setVisibility(View.GONE);
                loadData();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
