/*
 * Shows the requests waiting for approval in the group that the session marks as being viewed, as
 * a vertical list. onCreateView inflates the layout, setupViews binds the views and then calls
 * loadData. loadData sends an authorised GET to that group's "/rfas" path and parses the reply
 * with Gson. On success it builds a new adapter whose reload callback calls loadData again, so
 * each change made from the list refetches the whole set. getInstance keeps the group in a static
 * field that all instances share.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.adapter.MembershipApprovalsAdapter;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.RFAs;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseRFAs;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MembershipApprovalFragment
    extends Fragment
{
    View rootView;
    Context ctx;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    public static Group selectedGroup;
    MembershipApprovalsAdapter adapter;
    SessionManager session;
    List<RFAs> approvals = new ArrayList<>();
    /**
     * The group is stored before the fragment is built, so a later call replaces it for every
     * instance. The request itself uses the session's group id, not this field.
     */
    public static MembershipApprovalFragment getInstance(Group selectedGroup) {
        MembershipApprovalFragment.selectedGroup = selectedGroup;
        return new MembershipApprovalFragment();
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        session = new SessionManager(ctx);
        rootView = inflater.inflate(R.layout.fragment_membership_approval, container, false);
        setupViews();
        return rootView;
    }

    /**
     * Runs only after rootView is inflated. The layout manager is set before loadData so that the
     * adapter attached later has a manager to lay it out.
     */
    private void setupViews() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        loadData();
    }

    private void loadData() {
        // Each load, including one started by the adapter's reload callback, starts empty and
        // detaches the old adapter, so stale rows are not shown while the request runs.
        approvals = new ArrayList<>();
        recyclerView.setAdapter(null);
        // The URL is AppConfig.GROUPS followed by the session group id and "/rfas". For an id of
        // 42 it ends in "42/rfas". prepareData returns an empty map because a GET sends no body.
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> params = new HashMap<>();
                return params;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                Log.d("result", "result"+result);
                // The bar is hidden for any reply. If isSuccessful is false, the list stays empty
                // with no message.
                progressBar.setVisibility(View.GONE);
                HttpResponseRFAs response = new GsonBuilder().create().fromJson(result, HttpResponseRFAs.class);
                if (response.isSuccessful()) {
                    approvals = response.getRFAs();
                    // A fresh adapter is made on every successful load and wraps the list from the
                    // response.
                    adapter = new MembershipApprovalsAdapter(approvals);
                    adapter.setListener(new MembershipApprovalsAdapter.OnReloadListener() {
                        @Override
                        public void onReload() {
                            loadData();
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void error(String result) {
                // Only the progress bar changes, so after a failure the list stays empty because
                // the adapter was cleared at the start of loadData.
                progressBar.setVisibility(View.GONE);
            }
        }).execute(AppConfig.GROUPS+session.getGroupCurrentlyBeingViewed_ID()+"/rfas");
    }
}
