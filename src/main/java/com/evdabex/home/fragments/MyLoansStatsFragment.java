/*
 * Shows the current user's loans in a RecyclerView under a TabLayout, fetching them with an
 * authenticated GET request. onCreateView captures the context and session, inflates the layout
 * and calls setupViews, which binds the views, registers the tab listener and starts the first
 * loadData. Selecting the first tab fetches again from the server, while selecting any other tab
 * swaps in an adapter over an empty list. The loans field is shared by the tab listener and the
 * request callbacks, and each adapter is built over whatever list that field holds at that moment.
 */
package com.evdabex.home.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.home.adapter.LoansAdapter;
import com.evdabex.home.models.Loan;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseLoans;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MyLoansStatsFragment extends Fragment {

    View rootView;
    TabLayout tabLayout;
    Context ctx;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * Replaced by a new list on every load and on every switch away from the first tab, so
     * adapters never share a list instance.
     */
    List<Loan> loans;
    SessionManager session;

    public static MyLoansStatsFragment getInstance() {
        return new MyLoansStatsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context and session are stored before setupViews because the layout manager, the request
        // headers and the request URL all read them.
        ctx = getContext();
        this.session = AppConfig.session();
        this.rootView = inflater.inflate(R.layout.fragment_my_loans_stat, container, false);
        setupViews();
        return this.rootView;
    }

    private void setupViews() {
        this.tabLayout = rootView.findViewById(R.id.tabLayout);
        this.progressBar = rootView.findViewById(R.id.progressBar);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        // A LinearLayoutManager gives the loan rows a single vertical column.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the only tab backed by server data; every other position clears
                // the list to an empty adapter.
                if (tab.getPosition() == 0) {
                    loadData();
                } else {
                    loans = new ArrayList<>();
                    // now load the adapter
                    recyclerView.setAdapter(new LoansAdapter(loans));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Starts the first fetch directly, without depending on any tab selection event.
        loadData();
    }

    private void loadData() {
        // Reset before the request so the error callback shows an empty list rather than an
        // earlier result.
        loans = new ArrayList<>();
        ConnectionTask connectionTask = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                // No body fields are sent; the user id goes in the query string instead.
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The stored access token is sent as a Bearer token with the request.
                headers.put("Authorization", "Bearer " + session.getAccessToken());
                return headers;
            }

            @Override
            public void success(String response) throws JSONException {
                progressBar.setVisibility(View.GONE);
                Log.d("result", "result" + response);
                Gson gson = new GsonBuilder().create();
                // Gson maps the whole JSON response onto HttpResponseLoans.
                HttpResponseLoans loansResponse = gson.fromJson(response, HttpResponseLoans.class);
                // If the response is unsuccessful or has no loans, the method returns without
                // touching the RecyclerView, so any adapter already shown stays in place.
                if (loansResponse.isSuccessful()) {
                    if (loansResponse.getLoans() == null) {
                        return;
                    }
                    loans = loansResponse.getLoans();
                    // now load the adapter
                    recyclerView.setAdapter(new LoansAdapter(loans));

                }
            }

            @Override
            public void error(String response) {
                progressBar.setVisibility(View.GONE);
                Log.e("result", "error" + response);
                // Shows an adapter over the empty list that loadData created just before the
                // request.
                recyclerView.setAdapter(new LoansAdapter(loans));
            }
        });
        // The URL is the loans endpoint with the profile's user id appended, for example
        // endpoint?user_id=42.
        connectionTask.execute(AppConfig.groupsloans + "?user_id=" + session.getProfile().getUserId());
    }
}
