/*
 * Shows one settings-change approval request together with the individual setting changes it
 * contains. getInstance records the request id and the request object in static fields and also in
 * the fragment arguments, with the request stored as Gson JSON. onCreateView falls back to the
 * arguments only when the static request is null. Each resume fetches the change items for that
 * request in the current group, sets them on the request object, and binds a one-element list to
 * the same adapter type the approvals list page uses. Failures switch to an empty layout whose
 * Retry button reloads.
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
import com.evdabex.groups.models.SettingChangeApprovalItem;
import com.evdabex.groups.models.SettingsChangesApprovalRequest;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseListOfSettingsChangesForApprovals;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class SettingsChangeApprovalsPageFragment extends Fragment {


    View rootView;
    Context ctx;
    Button  submitButton;
    RecyclerView recyclerView;
    SettingsChangesApprovalsListAdapter adapter;
    SessionManager session;
    ProgressDialog progressDialog;
    ProgressBar progressBar;
    public LinearLayout emptyScreenLayout;
    public TextView emptyScreenText;
    public Button  emptyScreenButton;

    List<SettingChangeApprovalItem> settingChangeApprovalItemList = new ArrayList<>();
    /**
     * Passed in through static fields, so they hold only the values from the most recent
     * getInstance call; they are restored from the arguments after process recreation.
     */
    private static  SettingsChangesApprovalRequest settingsChangesApprovalRequestIncoming;
    private static  String approvalRequestID;


    /**
     * Assigns the statics before building the fragment, so a later call for another request
     * changes the values that every existing instance reads in loadData. The Bundle keys written
     * here must match the ones read in onCreateView.
     */
    public static SettingsChangeApprovalsPageFragment getInstance(String approvalRequestIDIncoming, SettingsChangesApprovalRequest settingsChangesApprovalRequestIncomingIn){

        settingsChangesApprovalRequestIncoming = settingsChangesApprovalRequestIncomingIn;
        approvalRequestID = approvalRequestIDIncoming;
        SettingsChangeApprovalsPageFragment fragment = new SettingsChangeApprovalsPageFragment();
        Bundle args = new Bundle();
        args.putString("approvalRequestID", approvalRequestIDIncoming);
        // The request is serialized with Gson so it fits in the Bundle as a string and can be
        // rebuilt as the same class.
        args.putString("approvalRequest", new GsonBuilder().create().toJson(settingsChangesApprovalRequestIncomingIn));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ctx = getActivity();
        session = AppConfig.session();

        // Reuses the loans layout, which supplies the view ids looked up in setupViews: recycler,
        // progress bar, empty layout and filter section.
        rootView = inflater.inflate(R.layout.fragment_loans, container, false);

        progressDialog = new ProgressDialog(getActivity());

        // Arguments are read only when the static request is null; when it is set, the statics are
        // used as they are, even if these arguments hold a different request.
        if (settingsChangesApprovalRequestIncoming == null && getArguments() != null) {
            approvalRequestID = getArguments().getString("approvalRequestID");
            settingsChangesApprovalRequestIncoming = new GsonBuilder().create().fromJson(
                    getArguments().getString("approvalRequest"), SettingsChangesApprovalRequest.class);
        }

        setupViews();

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching on each resume refreshes the change items whenever the page comes back into
        // view.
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
        emptyScreenLayout.setVisibility(View.GONE);

        View filter_layout = rootView.findViewById(R.id.filter_layout_whole);
        filter_layout.setVisibility(View.GONE);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        submitButton.setVisibility(View.GONE);

    }


    /**
     * Resets to the loading state, then requests the items of approvalRequestID within the group
     * currently being viewed.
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

                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        HttpResponseListOfSettingsChangesForApprovals httpResponseListOfSettingsChangesForApprovals = new GsonBuilder().create().fromJson(
                                result, HttpResponseListOfSettingsChangesForApprovals.class);

                        if (httpResponseListOfSettingsChangesForApprovals.isSuccessful()) {

                            // The fetched items are set on the request object held in the static
                            // field, so that object carries them after each successful load.
                            settingChangeApprovalItemList = httpResponseListOfSettingsChangesForApprovals
                                    .getSettingChangeApprovalItemList();

                            settingsChangesApprovalRequestIncoming.setSettingsItemList(settingChangeApprovalItemList);

                            // Wrapping the single request in a list lets the list adapter render
                            // it; false is passed here where the list page passes true.
                            List<SettingsChangesApprovalRequest> settingsChangesApprovalRequests = new ArrayList<>();
                            settingsChangesApprovalRequests.add(settingsChangesApprovalRequestIncoming);

                            adapter = new SettingsChangesApprovalsListAdapter(
                                    settingsChangesApprovalRequests, false);
                            recyclerView.setAdapter(adapter);

                        } else {

                            // Keeps the empty layout from showing blank text when the server sends
                            // an empty message.
                            if (httpResponseListOfSettingsChangesForApprovals.getMessage().length() == 0) {
                                httpResponseListOfSettingsChangesForApprovals.setMessage("No data found.");
                            }

                            showEmptyLayoutWithMessage(httpResponseListOfSettingsChangesForApprovals.getMessage());
                        }
                    }

                    @Override
                    public void error(String result) {

                        // The connection's result text is not shown; the user sees a fixed message
                        // and the Retry button.
                        showEmptyLayoutWithMessage("Error Getting data");

                    }
                });

        // For group 7 and request id 42, the URL is GROUPS + "7/settingsrfas/42".
        String groups_api = AppConfig.GROUPS +
                session.getGroupCurrentlyBeingViewed_ID() + "/settingsrfas/" + approvalRequestID;
        task.execute(groups_api);
    }


    /**
     * Hides the other views, shows the message and labels the empty button Retry. Setting the
     * listener replaces the previous one, so repeated failures leave a single retry handler.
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
