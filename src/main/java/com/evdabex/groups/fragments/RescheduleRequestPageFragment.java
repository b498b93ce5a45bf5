/*
 * Fetches one reschedule request by its id and shows it as a single-row list, or shows an
 * empty-state panel with a Retry button. onCreateView reads the id from the arguments, inflates
 * the layout and wires the views. onResume calls loadData, so the request is fetched again each
 * time the fragment resumes. loadData sends an authorised GET, parses the reply with Gson and
 * either fills the list or passes a message to showEmptyLayoutWithMessage, whose Retry button
 * calls loadData again.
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
import com.evdabex.shared.connection.HttpResponseSingleReschedule;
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
public class RescheduleRequestPageFragment extends Fragment {


    View rootView;
    Context ctx;

    SessionManager session;

    ProgressDialog progressDialog;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    RescheduleRequestsListAdapter adapter;
    /**
     * Reused across loads: it is cleared and refilled on success, so after a successful load it
     * holds exactly one entry.
     */
    List<SingleRescheduleRequest> singleRescheduleRequests = new ArrayList<>();



    Button submitButton;

    public LinearLayout emptyScreenLayout;
    public TextView emptyScreenText;
    public Button emptyScreenButton;
    /**
     * Set from the arguments in onCreateView and appended to the request URL in loadData.
     */
    private String rescheduleID ;
    private   static SingleRescheduleRequest singleRescheduleRequestIncoming ;

    /**
     * The id is kept in the fragment arguments, so each instance keeps its own and it survives
     * recreation; the request object is kept in a static field, so the latest call wins.
     */
    public static RescheduleRequestPageFragment getInstance(String _rescheduleID,SingleRescheduleRequest _singleRescheduleRequest) {
        singleRescheduleRequestIncoming = _singleRescheduleRequest;
        RescheduleRequestPageFragment fragment = new RescheduleRequestPageFragment();
        Bundle args = new Bundle();
        args.putString("rescheduleID", _rescheduleID);
        fragment.setArguments(args);
        return fragment;
    }


    public RescheduleRequestPageFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getActivity();
        session = AppConfig.session();
        // The arguments are null only when the fragment is built with the plain constructor
        // instead of getInstance, and then rescheduleID keeps its previous value.
        if (getArguments() != null) {
            rescheduleID = getArguments().getString("rescheduleID");
        }
        // The layout must contain every id that setupViews looks up, or findViewById returns null
        // and the later setVisibility calls throw.
        rootView = inflater.inflate(R.layout.fragment_loans, container, false);
        progressDialog = new ProgressDialog(getActivity());
        setupViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here instead of in onCreateView refreshes the data on each return to the screen;
        // the views already exist because onCreateView runs before onResume.
        loadData();
    }

    private void setupViews() {

        submitButton = rootView.findViewById(R.id.addProductBtn);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));

        // These views belong to this instance's own view tree.
        emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
        emptyScreenText = rootView.findViewById(R.id.empty_text);
        emptyScreenButton = rootView.findViewById(R.id.empty_button);
        emptyScreenLayout.setVisibility(View.GONE);

        // This page has no filtering, so the whole filter bar is hidden.
        rootView.findViewById(R.id.filter_layout_whole).setVisibility(View.GONE);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


        submitButton.setVisibility(View.GONE);
    }

    private void loadData() {
        // Loading state: only the progress bar shows until success or error switches the
        // visibility.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.GONE);



        ConnectionTask connectionTask = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                // The GET carries no body parameters; the request id goes in the URL.
                HashMap<String, Object> data = new HashMap<>();
                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The token is read from the session each time headers are built, so the request
                // uses whatever token the session holds at that moment.
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                // The list is shown before parsing; if the reply is unsuccessful,
                // showEmptyLayoutWithMessage hides it again.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                HttpResponseSingleReschedule httpResponse = new GsonBuilder().create().fromJson(result, HttpResponseSingleReschedule.class);
                if (httpResponse.isSuccessful()) {

                    // Clearing first keeps repeated loads from stacking rows: two resumes in a row
                    // still show one row, not two.
                    singleRescheduleRequests.clear();

                    singleRescheduleRequests.add(httpResponse.getSingleRescheduleRequests());
                    adapter = new RescheduleRequestsListAdapter(singleRescheduleRequests,false);
                    recyclerView.setAdapter(adapter);
                } else {
                    // An empty server message is replaced so the empty panel never shows blank
                    // text.
                    if (httpResponse.getMessage().length() == 0) {
                        httpResponse.setMessage("No data found.");
                    }
                    showEmptyLayoutWithMessage(httpResponse.getMessage());
                }


            }

            @Override
            public void error(String message) {
                // The detail passed to error is not shown; the user gets fixed text and the Retry
                // button.
                showEmptyLayoutWithMessage("Error Getting data");

            }
        });
        // The id is joined straight onto the endpoint constant, with no separator added here.
        connectionTask.execute(AppConfig.GROUP_REVENUE_DISTRIBUTION_SCHEDULE+""+rescheduleID);
    }

    /**
     * Also used for unsuccessful replies, not only transport errors. It hides every other state
     * and installs a new Retry listener, which replaces the previous one, so a tap triggers a
     * single reload.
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
                loadData();
            }
        });

    }

}
