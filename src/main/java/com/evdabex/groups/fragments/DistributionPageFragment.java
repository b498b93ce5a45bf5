/*
 * Fetches one revenue distribution by its ID and shows it as a single-row list, or an empty screen
 * with a message and a Retry button. onCreateView reads the ID from the arguments, inflates the
 * layout and binds the views. onResume then calls loadData, so the data is fetched again every
 * time the fragment returns to the foreground. loadData sends an authenticated GET and parses the
 * JSON reply with Gson. A successful reply fills the list; an unsuccessful reply or a connection
 * error goes to showEmptyLayoutWithMessage, whose Retry button calls loadData again.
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
import com.evdabex.groups.adapter.DistributionsListAdapter;
import com.evdabex.groups.models.SingleRevenueDistribution;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseSingleDistributionItem;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class DistributionPageFragment extends Fragment {

    /**
     * Public so other code can reach the empty-state views; showEmptyLayoutWithMessage fills them
     * and sets the Retry action.
     */
    public LinearLayout emptyScreenLayout;
    public TextView emptyScreenText;
    public Button emptyScreenButton;
    Button submitButton;
    private static String amountToShare;
    private String distributionID;
    private static String limitAmount, reasonForSharing;
    Context ctx;
    View rootView;
    SessionManager session;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    DistributionsListAdapter adapter;
    private static SingleRevenueDistribution incomingRevenueDistribution;
    /**
     * Holds at most one item after a successful load, because success clears it before adding the
     * single distribution.
     */
    List<SingleRevenueDistribution> singleRevenueDistributionList = new ArrayList<>();

    /**
     * The distribution ID is kept in the fragment arguments, so each instance loads its own and
     * keeps it when recreated; the distribution itself is kept in a static field.
     */
    public static DistributionPageFragment getInstance(String distributionId, SingleRevenueDistribution singleRevenueDistribution) {
        incomingRevenueDistribution = singleRevenueDistribution;
        DistributionPageFragment fragment = new DistributionPageFragment();
        Bundle args = new Bundle();
        args.putString("distributionID", distributionId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getActivity();
        session = AppConfig.session();
        // Requires the fragment to have been built by getInstance, which stores the arguments
        // bundle under this key.
        distributionID = getArguments().getString("distributionID");
        rootView = inflater.inflate(R.layout.fragment_loans, container, false);
        progressDialog = new ProgressDialog(getActivity());
        setupViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView in the lifecycle, so the views bound in setupViews already
        // exist when loadData touches them.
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
        // The empty screen starts hidden and only appears through showEmptyLayoutWithMessage.
        emptyScreenLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.filter_layout_whole).setVisibility(View.GONE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The submit button stays hidden here, and showEmptyLayoutWithMessage hides it again.
        submitButton.setVisibility(View.GONE);
    }

    private void loadData() {
        // Only the spinner is visible while a request is in flight, so a Retry never shows stale
        // rows or an old message.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.GONE);

        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                // A GET with no body parameters; the distribution is chosen only by the ID
                // appended to the URL.
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The token is read from the session when the request is built, so each reload
                // uses the current one.
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                // The list is made visible before parsing; if the reply is unsuccessful,
                // showEmptyLayoutWithMessage hides it again.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                Gson gson = new GsonBuilder().create();
                HttpResponseSingleDistributionItem distributionItem = gson.fromJson(result, HttpResponseSingleDistributionItem.class);
                if (distributionItem.isSuccessful()) {
                    // Clearing first keeps repeated loads from onResume or Retry from stacking
                    // duplicate rows.
                    singleRevenueDistributionList.clear();
                    singleRevenueDistributionList.add(distributionItem.getSingleRevenueDistribution());
                    // A new adapter is built over the same list on every successful load rather
                    // than notifying the old one.
                    adapter = new DistributionsListAdapter(singleRevenueDistributionList, false);
                    recyclerView.setAdapter(adapter);
                } else {
                    // An empty server message is replaced with a default text so the empty screen
                    // is never blank.
                    if (distributionItem.getMessage().length() == 0) {
                        distributionItem.setMessage("No data found.");
                    }
                    showEmptyLayoutWithMessage(distributionItem.getMessage());
                }
            }

            @Override
            public void error(String result) {
                // The error body is ignored and a fixed message is shown, with Retry available.
                showEmptyLayoutWithMessage("Error Getting data");
            }
        }).execute(AppConfig.GROUP_REVENUE_DISTRIBUTION_SUMMARY_MONTHLY + distributionID);
    }


    /**
     * Hides every other state so only the empty layout shows. The Retry listener is set again on
     * each call, replacing the previous one.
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
