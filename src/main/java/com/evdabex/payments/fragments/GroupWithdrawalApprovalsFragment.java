/*
 * Shows a group's pending withdrawal requests: creating the view inflates the layout, sets up the
 * list and at once sends an authorised GET for the requests. The group id in the URL comes from
 * the session's currently viewed group, not from the group given to getInstance. On either reply
 * the progress bar is hidden, and a successful response body is written to the log.
 */
package com.evdabex.payments.fragments;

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
import com.evdabex.groups.models.Group;
import com.evdabex.payments.adapter.GroupWithdrawalsApprovalsAdapter;
import com.evdabex.payments.models.RFAs_Withdrawals;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class GroupWithdrawalApprovalsFragment extends Fragment {

    /**
     * Static, so every instance shares it and the most recent getInstance call decides its value.
     */
    public static Group selectedGroup;
    View rootView;
    ProgressBar progressBar;
    SessionManager session;
    Context ctx;
    List<RFAs_Withdrawals> approvals = new ArrayList<>();
    RecyclerView recyclerView;
    GroupWithdrawalsApprovalsAdapter adapter;
    public GroupWithdrawalApprovalsFragment() {
    }

    public static GroupWithdrawalApprovalsFragment getInstance(Group group) {
        selectedGroup = group;
        GroupWithdrawalApprovalsFragment fragment = new GroupWithdrawalApprovalsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The context and session are set before setupViews, because loadData reads both when it
        // builds and sends the request.
        ctx = getContext();
        session = new SessionManager(ctx);
        rootView = inflater.inflate(R.layout.fragment_membership_approval, container, false);
        setupViews();

        return rootView;
    }

    private void setupViews() {

        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        loadData();

    }

    /**
     * Each call starts a fresh list and detaches the adapter, so the screen shows nothing until a
     * reply is handled.
     */
    private void loadData(){

        approvals = new ArrayList<>();
        recyclerView.setAdapter(null);
        ConnectionTask connectionTask = new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap headers = new HashMap<>();
                // The token comes from the shared AppConfig session, while the group id in the URL
                // below comes from the SessionManager built in onCreateView.
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());

                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result" + result);
                // The bar is hidden on both success and error, so it never stays visible after a
                // reply.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void error(String message) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // Example: a viewed group id of 7 gives AppConfig.SERVER + "withdrawals/7/rfas".
        connectionTask.execute(AppConfig.SERVER+"withdrawals/"+session.getGroupCurrentlyBeingViewed_ID()+"/rfas");
    }

}
