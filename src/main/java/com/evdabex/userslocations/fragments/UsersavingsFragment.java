/*
 * Lists a user's savings per group. onCreateView inflates the layout and immediately calls
 * setupViews, which calls loadData. loadData clears and hides the list, then sends an
 * authenticated GET to the group-members endpoint with the profile's user id, show_savings=1 and,
 * when a group was passed to getInstance, that group's id. The response is parsed with Gson into
 * HttpResponseGroup, and its groups are shown through GroupSavingsStatAdapter.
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
import com.evdabex.home.adapter.GroupSavingsStatAdapter;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseGroup;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;

public class UsersavingsFragment extends Fragment {

    View rootView;
    RecyclerView recyclerView;
    /**
     * Static and shared by all instances; getInstance overwrites it, and a null group leaves the
     * group filter out of the query.
     */
    static Group group;
    static Member member;
    ProgressBar progressBar;
    SessionManager session;
    Context ctx;

    public static UsersavingsFragment getInstance(Group group, Member member) {
        UsersavingsFragment.group = group;
        UsersavingsFragment.member = member;
        return new UsersavingsFragment();
    }

    public UsersavingsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ctx = getContext();
        session = AppConfig.session();
        rootView = inflater.inflate(R.layout.fragment_user_savings, container, false);

        setupViews();

        return rootView;
    }

    private void setupViews() {

        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView
                .setLayoutManager(new LinearLayoutManager(getContext()));

        loadData();

    }

    private void loadData() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setAdapter(null);
        recyclerView.setVisibility(View.GONE);


        // Example: group id 7 and user id 12 give GROUP_MEMBERS +
        // "?user_id=12&show_savings=1&group_id=7"; with no group, the last parameter is left out.
        String params = "";
        if (group != null) {
            params = "&group_id=" + group.getId();
        }
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers1 = new HashMap<>();
                // The token is fetched from AppConfig.session() when the headers are built.
                headers1.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());

                return headers1;
            }

            @Override
            public void success(String result) throws JSONException {
                progressBar.setVisibility(View.GONE);
                recyclerView.setAdapter(null);
                // The list is made visible before the body is parsed, so an unsuccessful response
                // leaves a visible but empty list.
                recyclerView.setVisibility(View.VISIBLE);
                Log.d("result", "result" + result);
                HttpResponseGroup resultGroups = new GsonBuilder().create()
                        .fromJson(result, HttpResponseGroup.class);

                if (resultGroups.isSuccessful()) {

                    recyclerView.setAdapter(new GroupSavingsStatAdapter(resultGroups.getGroups()));
                    return;
                }

            }

            @Override
            public void error(String result) {
                // On failure the list stays hidden and its adapter stays cleared.
                progressBar.setVisibility(View.GONE);

            }
        }).execute(AppConfig.GROUP_MEMBERS + "?user_id=" + session
                .getProfile().getUserId() + "&show_savings=1" + params);
    }

}
