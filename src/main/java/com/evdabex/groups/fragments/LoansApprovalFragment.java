/*
 * Lists the loan applications for the group the session marks as currently viewed. getInstance
 * stores the chosen group in a static field and then creates the fragment. onCreateView takes the
 * app-wide session, inflates the layout and calls setupViews, which starts loadData. loadData
 * sends an authenticated GET with the group id and a large limit, parses the reply with Gson and
 * attaches an adapter. On failure, only the progress bar is hidden.
 */
package com.evdabex.groups.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.adapter.LoansApprovalsAdapter;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.LoanApproval;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseLoansApproval;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class LoansApprovalFragment extends Fragment {

    Context ctx;
    View rootView;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    LoansApprovalsAdapter adapter;
    List<LoanApproval> approvals = new ArrayList<>();
    SessionManager session;


    public static LoansApprovalFragment getInstance(Group selectedGroup) {
        // The field is static, so it holds the group from the most recent call for every instance,
        // not just the one returned.
        LoansApprovalFragment.selectedGroup = selectedGroup;
        LoansApprovalFragment loanApprovalFragment = new LoansApprovalFragment();
        return loanApprovalFragment;
    }

    public static Group selectedGroup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        // The group id in the request comes from this session's getGroupCurrentlyBeingViewed_ID,
        // not from selectedGroup.
        session = AppConfig.session();
        rootView = inflater.inflate(R.layout.fragment_loans_approval, container, false);
        setupViews();
        return rootView;
    }


    private void setupViews() {
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadData();
    }


    private void loadData() {
        // Resetting the list and detaching the adapter clears rows from any earlier load before
        // the new request.
        approvals = new ArrayList<>();
        recyclerView.setAdapter(null);
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                String auth = "Bearer " + AppConfig.session().getAccessToken();
                headers.put("Authorization", auth);
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("approvally", "result" + result);
                progressBar.setVisibility(View.GONE);
                HttpResponseLoansApproval loansApprovalApi = new GsonBuilder().create().fromJson(result, HttpResponseLoansApproval.class);
                // When the reply is not successful, the progress bar is hidden and no adapter is
                // set, so the screen shows nothing and no message.
                if (loansApprovalApi.isSuccessful()) {
                    approvals = loansApprovalApi.getLoanApprovals();
                    adapter = new LoansApprovalsAdapter(approvals);
                    recyclerView.setAdapter(adapter);
                }

            }

            @Override
            public void error(String result) {
                // Errors only stop the spinner, and this screen offers no retry.
                progressBar.setVisibility(View.GONE);
            }
        }).execute(
                AppConfig.GROUPLOANAPPLICATIONS
                        + "?group_id=" + session.getGroupCurrentlyBeingViewed_ID()
                        + "&limit=" + "100000");
    }


}
