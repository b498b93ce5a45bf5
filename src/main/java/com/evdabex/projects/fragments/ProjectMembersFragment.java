/*
 * Lists the members of the project whose id ProjectsAdapter.viewProject saved in the session,
 * leaving out anyone whose status mentions termination. setupViews runs on each onCreateView and
 * ends by calling loadData, so the list is fetched once per view creation and not on resume. Only
 * the first RecyclerView, the progress bar and the empty screen are used. showLoadingLayout,
 * showListLayout and showEmptyLayoutWithMessage each leave exactly one of those three visible.
 * Results go to a MembersAdapter whose reload callback restarts the membership screen.
 */
package com.evdabex.projects.fragments;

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
import com.evdabex.groups.adapter.MembersAdapter;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.Member;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseMembers;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.customviews.SearchView;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ProjectMembersFragment extends Fragment {
    Context ctx;
    SessionManager session;
    /**
     * Only recyclerView receives an adapter; the other three get layout managers and are hidden in
     * setupViews.
     */
    RecyclerView recyclerView, recyclerView1, recyclerView2, recyclerView3;
    ProgressBar progressBar;
    public static Group selectedGroup;
    LinearLayout details_Layout;
    TextView groupExecutiveCountTv, activeMembersTV, suspendedMembersTV;
    SearchView searchView;
    View rootView;
    /**
     * Rebuilt as a new list at the start of every load, so a retry never stacks results on top of
     * earlier ones.
     */
    List<Member> members;

    /**
     * Takes no arguments; the project to show is read from the session when loading.
     */
    public static ProjectMembersFragment getInstance() {
        ProjectMembersFragment groupMembersFragment = new ProjectMembersFragment();

        return groupMembersFragment;
    }

    LinearLayout emptyScreenLayout;
    TextView emptyScreenText;
    Button emptyScreenButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is read here, once the fragment is attached, and kept for the request task.
        ctx = getContext();
        session = AppConfig.session();
        rootView = inflater.inflate(R.layout.fragment_group_members, container, false);
        setupViews();
        return rootView;
    }

    private void setupViews() {
        progressBar = rootView.findViewById(R.id.progressBar);
        activeMembersTV = rootView.findViewById(R.id.funderCountTv);
        groupExecutiveCountTv = rootView.findViewById(R.id.executiveCountTv);
        suspendedMembersTV = rootView.findViewById(R.id.membersCountTv);
        // The three count labels and, further down, the search view are hidden, so this screen
        // shows only the list.
        activeMembersTV.setVisibility(View.GONE);
        groupExecutiveCountTv.setVisibility(View.GONE);
        suspendedMembersTV.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView1 = rootView.findViewById(R.id.recyclerView1);
        recyclerView2 = rootView.findViewById(R.id.recyclerView2);
        recyclerView3 = rootView.findViewById(R.id.recyclerView3);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView3.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView1.setVisibility(View.GONE);
        recyclerView2.setVisibility(View.GONE);
        recyclerView3.setVisibility(View.GONE);
        details_Layout = rootView.findViewById(R.id.details_layout);
        details_Layout.setVisibility(View.VISIBLE);
        emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
        emptyScreenText = rootView.findViewById(R.id.empty_text);
        emptyScreenButton = rootView.findViewById(R.id.empty_button);
        emptyScreenLayout.setVisibility(View.GONE);
        searchView = rootView.findViewById(R.id.searchView);
        searchView.setVisibility(View.GONE);
        add = rootView.findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The fetch starts from setupViews, so it happens whenever the view is recreated.
        loadData();
    }

    public void loadData() {
        showLoadingLayout();
        members = new ArrayList<>();
        // Detaching the adapter clears rows from any earlier load while the new request is in
        // flight.
        recyclerView.setAdapter(null);
        // GET to the project's members path under the group projects endpoint, with a limit query
        // parameter and a bearer token taken from the session.
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                return new HashMap<>();
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> map = new HashMap<>();
                SessionManager session = AppConfig.session();
                map.put("Authorization", "Bearer " + session.getAccessToken());
                return map;
            }

            @Override
            public void success(String response) throws JSONException {
                // The list layout is shown before the body is checked; an unsuccessful response
                // then switches to the empty screen.
                showListLayout();
                Log.d("result", "result" + response);
                HttpResponseMembers membersResponse = new GsonBuilder().create().fromJson(response, HttpResponseMembers.class);
                if (membersResponse.isSuccessful()) {
                    List<Member> members2 = membersResponse.getMembers();
                    // keep every member that has not been terminated
                    for (int i = 0; i < members2.size(); i++) {

                        // The check ignores case and matches substrings: "Terminated" is dropped
                        // and "Active" is kept.
                        if (!(members2.get(i).getStatus().toLowerCase().contains("terminated"))) {
                            members.add(members2.get(i));
                        }
                    }
                    // The adapter gets the filtered list built above, not the raw response list.
                    MembersAdapter adapter = new MembersAdapter(members, null);
                    adapter.setListener(new MembersAdapter.OnReloadListener() {
                        @Override
                        public void onReload() {
                            // Finishes the current activity and opens the membership page again,
                            // so the whole screen, this fragment included, is rebuilt and
                            // refetched.
                            getActivity().finish();
                            SharedActivity.open(getActivity(), Constants.Page.PROJECT_MEMBERSHIP);
                        }
                    });
                    recyclerView.setAdapter(adapter);
                } else {
                    showEmptyLayoutWithMessage("No members found.");
                }

            }

            // A failed request shows the same text as an unsuccessful response, so the user cannot
            // tell the two cases apart.
            @Override
            public void error(String message) {
                progressBar.setVisibility(View.GONE);
                showEmptyLayoutWithMessage("No members found.");
            }
        }).execute(AppConfig.GROUPPROJECTS + session.getProjectCurrentlyBeingViewed_ID() +"/members/?limit=" + 100000);
    }

    private void showEmptyLayoutWithMessage(String message) {
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        progressBar.setVisibility(View.GONE);
        // Retry hides the empty screen and reruns loadData, which resets the list and shows the
        // progress bar.
        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyScreenLayout.setVisibility(View.GONE);
                loadData();
            }
        });
    }

    private void showLoadingLayout() {
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    FloatingActionButton add;

    private void showListLayout() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyScreenLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
