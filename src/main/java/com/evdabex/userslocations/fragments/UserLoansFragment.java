/*
 * Shows the loans of one user in one group as a vertical list. onCreateView inflates the layout
 * and immediately calls setupViews, which calls loadData. loadData hides the list, shows the
 * progress bar and sends an authenticated GET to the group-loans endpoint, taking the user and
 * group ids from the session. A successful response is parsed with Gson and its loans are handed
 * to LoansAdapter.
 */
package com.evdabex.userslocations.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.Member;
import com.evdabex.home.adapter.LoansAdapter;
import com.evdabex.home.models.Loan;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseLoans;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class UserLoansFragment extends Fragment {

    View root;
    RecyclerView recyclerView;
    SessionManager session;
    Context ctx;
    /**
     * Static, so shared by all instances: each getInstance call replaces these values for every
     * fragment of this class.
     */
    static Group group;
    static Member member;
    ProgressBar progressBar;
    List<Loan> loans = new ArrayList<>();

    public static UserLoansFragment getInstance(Group group, Member member) {
        UserLoansFragment.group = group;
        UserLoansFragment.member = member;
        return new UserLoansFragment();
    }

    public static UserLoansFragment getInstance() {
        UserLoansFragment.group = group;
        UserLoansFragment.member = member;
        return new UserLoansFragment();
    }

    public UserLoansFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ctx = getContext();
        session = AppConfig.session();
        root = inflater.inflate(R.layout.fragment_user_loans, container, false);

        setupViews();

        return root;
    }

    private void setupViews() {
        progressBar = root.findViewById(R.id.progressBar);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));

        loadData();
    }

    private void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // Dropping the adapter before the request keeps earlier rows from showing while new data
        // loads.
        recyclerView.setAdapter(null);

        // Query example: user 5 in group 9 gives groupsloans + "?user_id=5&group_id=9".
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                // A GET sends no body, so the data map is empty.
                return new HashMap<String, Object>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers1 = new HashMap<>();
                // The bearer token is read from the session when the request is built.
                headers1.put("Authorization", "Bearer " + session.getAccessToken());

                return headers1;
            }

            @Override
            public void success(String result) throws JSONException {
                progressBar.setVisibility(View.GONE);


                Log.d("result", "result" + result);

                // If the response is unsuccessful or has no loan list, the method ends with the
                // progress bar hidden and the list still GONE, which leaves an empty screen.
                HttpResponseLoans resultLoans = new GsonBuilder().create().fromJson(result, HttpResponseLoans.class);
                if (resultLoans.isSuccessful()) {
                    if(resultLoans.getLoans() == null) return;

                    loans = resultLoans.getLoans();
                    recyclerView.setAdapter(new LoansAdapter(loans));
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    return;

                }

            }

            @Override
            public void error(String message) {
                // On failure only the progress bar is hidden; the list stays hidden with no
                // adapter.
                progressBar.setVisibility(View.GONE);
            }
        }).execute(AppConfig.groupsloans + "?user_id=" + session.getUserBeingViewed_ID() + "&group_id=" + session.getGroupCurrentlyBeingViewed_ID());

    }


}
