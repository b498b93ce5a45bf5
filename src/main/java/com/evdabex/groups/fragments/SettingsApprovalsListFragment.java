/*
 * Shows the settings-change approval requests of the group currently being viewed in a vertical
 * RecyclerView. Each resume triggers loadData, which shows the progress bar and fetches the list
 * for the group id held in the session. The reply is then either bound to a new adapter or
 * replaced by the empty layout with a message. The empty layout's Retry button calls loadData
 * again, so a failed load can be repeated without leaving the screen. The layout's add button and
 * filter section are kept hidden.
 */
package com.evdabex.groups.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.evdabex.groups.adapter.SettingsChangesApprovalsListAdapter;
import com.evdabex.groups.models.SettingsChangesApprovalRequest;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseListOfSettingsApprovals;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class SettingsApprovalsListFragment extends Fragment {


    View rootView;
    Context ctx;
    Button  submitButton;
    RecyclerView recyclerView;
    SettingsChangesApprovalsListAdapter adapter;
    SessionManager session;
    ProgressDialog progressDialog;
    ProgressBar progressBar;
    /**
     * These belong to this instance and point at the views set up by its own setupViews.
     */
    public LinearLayout emptyScreenLayout;
    public TextView emptyScreenText;
    public Button  emptyScreenButton;

    List<SettingsChangesApprovalRequest> settingsChangesApprovalRequestList = new ArrayList<>();


    public static SettingsApprovalsListFragment getInstance(){
        return new SettingsApprovalsListFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ctx = getActivity();
        session = AppConfig.session();

        rootView = inflater.inflate(R.layout.fragment_distribution_list, container, false);

        progressDialog = new ProgressDialog(getActivity());

        setupViews();

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading here rather than in onCreateView means the list is fetched again whenever the
        // fragment comes back into view.
        loadData();

    }

    private void setupViews() {

        submitButton = (Button) rootView.findViewById(R.id.addProductBtn);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(linearLayoutManager);

        emptyScreenLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        emptyScreenText = (TextView) rootView.findViewById(R.id.empty_text);
        emptyScreenButton = (Button) rootView.findViewById(R.id.empty_button);
        // The empty layout starts hidden; only showEmptyLayoutWithMessage makes it visible.
        emptyScreenLayout.setVisibility(View.GONE);

        View filter_layout = rootView.findViewById(R.id.filter_layout_whole);
        filter_layout.setVisibility(View.GONE);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The button gets a do-nothing listener and is hidden, and showEmptyLayoutWithMessage
        // hides it again.
        submitButton.setVisibility(View.GONE);

    }


    /**
     * Puts the screen back into its loading state before the request, so a retry shows the
     * progress bar with no stale list or message.
     */
    private void loadData() {

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.GONE);

        ConnectionTask task = new ConnectionTask(ctx, "GET",
                new OnConnectionListener() {


                    @Override
                    public HashMap<String, Object> prepareData() {

                        HashMap<String, Object> map = new HashMap<String, Object>();

                        return map;
                    }

                    @Override
                    public HashMap<String, String> setHeaders() {

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("Authorization", "Bearer " + AppConfig.session()
                                .getAccessToken());

                        return map;
                    }

                    @Override
                    public void success(String result) throws JSONException {
                        Log.d("result", "result" + result);

                        // Any reply reaching success swaps the progress bar for the list, even one
                        // that reports failure; the else branch then hides the list again through
                        // showEmptyLayoutWithMessage.
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        HttpResponseListOfSettingsApprovals httpResponseListOfSettingsApprovals = new GsonBuilder().create().fromJson(
                                result, HttpResponseListOfSettingsApprovals.class);

                        // A successful reply replaces the list and binds a new adapter. An empty
                        // list still shows the RecyclerView with no rows, not the empty layout.
                        // The adapter's boolean is true here and false on the single-request page.
                        if (httpResponseListOfSettingsApprovals.isSuccessful()) {

                            settingsChangesApprovalRequestList = httpResponseListOfSettingsApprovals
                                    .getSettingsChangesApprovalRequestList();
                            adapter = new SettingsChangesApprovalsListAdapter(
                                    settingsChangesApprovalRequestList, true);
                            recyclerView.setAdapter(adapter);

                        } else {

                            // Keeps the empty layout from showing blank text when the server sends
                            // an empty message.
                            if (httpResponseListOfSettingsApprovals.getMessage().length() == 0) {
                                httpResponseListOfSettingsApprovals.setMessage("No data found.");
                            }

                            showEmptyLayoutWithMessage(httpResponseListOfSettingsApprovals.getMessage());
                        }
                    }

                    @Override
                    public void error(String result) {

                        // The result text from the connection is not shown; the user sees a fixed
                        // message and the Retry button.
                        showEmptyLayoutWithMessage("Error Getting data");

                    }
                });

        // The group id comes from the session; group 7 gives GROUPS + "7/settingsrfas".
        String groups_api = AppConfig.GROUPS +
                session.getGroupCurrentlyBeingViewed_ID() + "/settingsrfas";
        task.execute(groups_api);
    }


    /**
     * Shared end state for failures: it hides the other views, shows the message and labels the
     * empty button Retry. Setting the listener replaces the previous one, so repeated failures do
     * not stack retry handlers.
     */
    public void showEmptyLayoutWithMessage(String message){



        submitButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);

        emptyScreenText.setText(message);
        emptyScreenButton.setText("Retry");

        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hidden before reloading so the message goes away at once; loadData then shows
                // the progress bar.
                emptyScreenLayout.setVisibility(View.GONE);
                loadData();
            }
        });
    }
}
