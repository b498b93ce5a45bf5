/*
 * Fetches every reschedule request for the group the session marks as currently viewed and lists
 * them, or shows an empty-state panel with a Retry button. onCreateView inflates the layout and
 * wires the views, and onResume calls loadData so the list is fetched again on each resume.
 * loadData sends an authorised GET with the group id as a query parameter and parses the reply
 * with Gson. A successful reply becomes the adapter's data; an unsuccessful reply or an error goes
 * to showEmptyLayoutWithMessage, whose Retry button calls loadData again.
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
import com.evdabex.groups.adapter.RescheduleRequestsListAdapter;
import com.evdabex.groups.models.SingleRescheduleRequest;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseListOfReschedules;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * A simple {@link Fragment} subclass.
 */
public class ReschedulesRequestsListFragment extends Fragment {


    View rootView;
    Context ctx;

    SessionManager session;

    ProgressDialog progressDialog;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    RescheduleRequestsListAdapter adapter;
    /**
     * Starts empty; on each success it is replaced by the list parsed from the reply, not cleared
     * and refilled.
     */
    List<SingleRescheduleRequest> singleRescheduleRequestsList = new ArrayList<>();



    Button submitButton;

    public LinearLayout emptyScreenLayout;
    public TextView emptyScreenText;
    public Button emptyScreenButton;


    public static ReschedulesRequestsListFragment getInstance() {
        return new ReschedulesRequestsListFragment();
    }


    public ReschedulesRequestsListFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getActivity();
        // Kept so loadData can read the current group id when it builds the URL.
        session = AppConfig.session();
        // The layout must provide the same view ids that setupViews looks up.
        rootView = inflater.inflate(R.layout.fragment_distribution_list, container, false);
        progressDialog = new ProgressDialog(getActivity());
        setupViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The group id is read when loadData runs, so if the session's group changes while the
        // fragment is paused, the next resume fetches the new group.
        loadData();
    }

    private void setupViews() {

        submitButton = rootView.findViewById(R.id.addProductBtn);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));

        emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
        emptyScreenText = rootView.findViewById(R.id.empty_text);
        emptyScreenButton = rootView.findViewById(R.id.empty_button);
        emptyScreenLayout.setVisibility(View.GONE);

        // There is no filtering on this list, so the filter bar is hidden.
        rootView.findViewById(R.id.filter_layout_whole).setVisibility(View.GONE);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


        submitButton.setVisibility(View.GONE);
    }

    private void loadData() {
        // Only the progress bar is visible until the request finishes.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.GONE);



        ConnectionTask connectionTask = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();
                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The bearer token is read from the session each time, not cached in the fragment.
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                HttpResponseListOfReschedules httpResponse = new GsonBuilder().create().fromJson(result, HttpResponseListOfReschedules.class);
                if (httpResponse.isSuccessful()) {

                    // The parsed list is used directly as the adapter's data, so the rows shown
                    // are exactly what the server returned.
                    singleRescheduleRequestsList = httpResponse.getSingleRescheduleRequests();
                    // This list screen passes true, while the single-request page passes false for
                    // the same adapter.
                    adapter = new RescheduleRequestsListAdapter(singleRescheduleRequestsList,true);
                    recyclerView.setAdapter(adapter);
                } else {
                    // A blank message is replaced so the empty panel always has text.
                    if (httpResponse.getMessage().length() == 0) {
                        httpResponse.setMessage("No data found.");
                    }
                    showEmptyLayoutWithMessage(httpResponse.getMessage());
                }


            }

            @Override
            public void error(String message) {
                showEmptyLayoutWithMessage("Error Getting data");

            }
        });
        // The group id goes in as the group_id query parameter; for example, a group id of 7
        // yields the endpoint followed by "?group_id=7".
        connectionTask.execute(AppConfig.GROUP_REVENUE_DISTRIBUTION_SCHEDULE+"?group_id="+session.getGroupCurrentlyBeingViewed_ID());
    }

    /**
     * Hides the list, progress bar and submit button, shows the message and sets a new Retry
     * listener, which replaces any earlier one.
     */
    public void showEmptyLayoutWithMessage(String message) {

        submitButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        emptyScreenButton.setText("Retry");
        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                // Retry reruns the whole load, including the loading state and a fresh request.
                loadData();
            }
        });

    }

}
