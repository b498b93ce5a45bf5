/*
 * Shows the signed-in user's groups as a list, keeping only entries whose type contains
 * "gmoney_group" and, optionally, a status picked from a segmented control. onCreateView binds the
 * views and starts a first load. Each onResume attaches the segment listener, draws any cached
 * response from the session at once, then requests fresh data. loadData stores the chosen status
 * in query before sending a GET request, and processGroupsData reads that field when a response
 * arrives, so the filter applied is whichever status was set last.
 */
package com.evdabex.home.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.MainActivity;
import com.evdabex.R;
import com.evdabex.groups.activities.AddGroupActivity;
import com.evdabex.groups.adapter.GroupsAdapter;
import com.evdabex.groups.models.Group;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseGroup;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.customviews.SearchView;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.GsonBuilder;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MyGroupsFragment extends Fragment {

    SessionManager session;
    Button emptyScreenButton;
    Button createGroup, buttonTwo, joinGroup, homeButton;
    LinearLayout emptyScreenLayout;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    SearchView searchView;
    TextView emptyScreenText;
    FloatingActionButton add;

    SegmentedGroup segmentedGroup;

    List<Group> groups = new ArrayList<>();
    View rootView;
    Context ctx;
    /**
     * Status filter last passed to loadData, where empty means no status filter; processGroupsData
     * reads it for both cached and fresh responses.
     */
    String query = "";

    public static MyGroupsFragment getInstance() { return new MyGroupsFragment(); }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        session = AppConfig.session();

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_home_groups, container, false);
        setupViews();

        return rootView;
    }

    private void setupViews() {

        emptyScreenLayout =  rootView.findViewById(R.id.empty_layout);
        emptyScreenText = rootView.findViewById(R.id.empty_text);
        emptyScreenButton = rootView.findViewById(R.id.empty_button);
        emptyScreenLayout.setVisibility(View.GONE);
        progressBar = rootView.findViewById(R.id.progressBar);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts the first request with no status filter as soon as the list has its layout
        // manager.
        loadData("");

        // hide search
        searchView = rootView.findViewById(R.id.searchView);
        searchView.setVisibility(View.GONE);

        add = rootView.findViewById(R.id.add);
        segmentedGroup = rootView.findViewById(R.id.segmentedGroup);
        segmentedGroup.setTintColor(ContextCompat.getColor(ctx, R.color.colorAccent), Color.WHITE);

        // The first segment is checked before handleDataLoading attaches the change listener, so
        // this setChecked starts no extra load on first display.
        RadioButton firstBtn = (RadioButton) segmentedGroup.getChildAt(0);
        firstBtn.setChecked(true);

        add.setOnClickListener(view -> {

            AddGroupActivity.open(ctx);
        });

        createGroup = rootView.findViewById(R.id.btn_one);
        buttonTwo = rootView.findViewById(R.id.btn_two);
        joinGroup = rootView.findViewById(R.id.btn_three);
        homeButton = rootView.findViewById(R.id.btn_home);

        createGroup.setOnClickListener(view -> AddGroupActivity.open(ctx));

        buttonTwo.setOnClickListener(view -> {

        });

        joinGroup.setOnClickListener(view -> SharedActivity.open(getActivity(), Constants.Page.INVITATIONS));

        homeButton.setOnClickListener(view -> MainActivity.open(getActivity()));
    }



    private void handleDataLoading() {

        // Attached again on every onResume, replacing the earlier listener; each change shows the
        // spinner, hides the list and empty layout, then loads with the matching status: activeBtn
        // sends "active", inactiveBtn sends "suspended" and allBtn sends no filter.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyScreenLayout.setVisibility(View.GONE);

                switch (group.getCheckedRadioButtonId()) {
                    case R.id.activeBtn:
                        loadData("active");
                        break;
                    case R.id.inactiveBtn:
                        loadData( "suspended");
                        break;
                    case R.id.allBtn:
                        loadData("");
                        break;
                }
            }
        });

        // Shared pref data
        if(session.getCurrentUserGroupsData().equals("")){

            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            // With nothing cached, the spinner stays until the request answers.
            loadData(query);

        } else {

            // The cached response is drawn at once with the current query, then replaced when the
            // fresh response arrives.
            processGroupsData(session.getCurrentUserGroupsData());
            loadData(query);
        }
    }

    private void processGroupsData(String data){

        progressBar.setVisibility(View.GONE);
        // Clearing the adapter first drops rows from the previous response before the new list is
        // built.
        recyclerView.setAdapter(null);
        recyclerView.setVisibility(View.VISIBLE);

        Log.d("result", "result"+data);

        // Gson maps the raw JSON onto HttpResponseGroup; the success flag, message and group list
        // are all read from it.
        HttpResponseGroup result = new GsonBuilder().create()
                .fromJson(data, HttpResponseGroup.class);

        // Caches the raw response once it parses, including failure responses, so the next
        // onResume can draw the list at once from it before the fresh request returns.
        session.setCurrentUserGroupsData(data);

        if(result.isSuccessful()){

            // Filter by status
            if(!query.equals("")){

                List<Group> filteredGroups = new ArrayList<>();

                for (int i = 0; i < result.getGroups().size(); i++) {

                    Group group = result.getGroups().get(i);

                    // Both values are lowercased, so with query "active" a group with status
                    // "Active" and type "GMONEY_GROUP" is kept, while one with status "Suspended"
                    // or type "other" is dropped.
                    if (group.getStatus().toLowerCase().contains(query) &&
                            group.getType().toLowerCase().contains("gmoney_group")) {

                        filteredGroups.add(group);
                    }
                }

                recyclerView.setAdapter(new GroupsAdapter(filteredGroups));

                // An empty result still sets an adapter, then the empty layout hides the list.
                if(filteredGroups.size() == 0)
                    showEmptyLayoutWithMessage("No groups found.");

            } else {

                List<Group> filteredGroups = new ArrayList<>();

                // Only the type check applies here, so active and suspended groups of that type
                // are both kept.
                for (int i = 0; i < result.getGroups().size(); i++) {

                    Group group = result.getGroups().get(i);

                    if (group.getType().toLowerCase().contains("gmoney_group")) {

                        filteredGroups.add(group);
                    }
                }

                recyclerView.setAdapter(new GroupsAdapter(filteredGroups));

                if(filteredGroups.size() == 0)
                    showEmptyLayoutWithMessage("No groups found.");
            }

        } else {

            // An unsuccessful response shows the server's message instead of a list.
            showEmptyLayoutWithMessage(result.getMessage());
        }
    }

    private void loadData(String text) {

        // Set before the request so the response is filtered by this status; a later call
        // overwrites it even while an earlier request is still pending.
        query = text;

        // Sends a GET with an empty body to the group members endpoint, passing the user id as a
        // query parameter; success hands the raw text to processGroupsData.
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {

                return new HashMap<>();
            }
            @Override
            public HashMap<String, String> setHeaders() {

                HashMap<String, String> headers = new HashMap<>();
                // The bearer token is read from the session when the headers are built for this
                // request.
                headers.put("Authorization", "Bearer "+ AppConfig.session().getAccessToken());

                return headers;
            }
            @Override
            public void success(String result) throws JSONException {

                processGroupsData(result);
            }
            @Override
            public void error(String result) {

                // On failure only the spinner is hidden; whatever list or empty layout was last
                // drawn stays as it was.
                progressBar.setVisibility(View.GONE);
            }

        }).execute(AppConfig.GROUP_MEMBERS+"?user_id="+session.getProfile().getUserId());

    }

    private void showEmptyLayoutWithMessage(String text){

        // A message containing "you are not" is shown without the empty layout's button.
        if(text.toLowerCase().contains("you are not")){

            emptyScreenButton.setVisibility(View.GONE);
        }

        // Hides the list and spinner and shows the message, for both an empty filter result and a
        // failed response.
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(text);
        progressBar.setVisibility(View.GONE);

        emptyScreenButton.setOnClickListener(v -> {

        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Also runs on first display after onCreateView, so the first screen sends two requests,
        // one from setupViews and one from here.
        handleDataLoading();
    }
}
