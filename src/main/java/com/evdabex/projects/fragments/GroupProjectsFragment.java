/*
 * Shows the projects of one group and reloads them from the server every time the fragment
 * resumes, so a project created in AddProjectActivity appears on return. The group comes from the
 * static selectedGroup, which getInstance sets before constructing the fragment and which all
 * instances share. setupViews wires the views once per onCreateView. loadData then switches
 * between a progress bar, the project list with a fresh ProjectsAdapter, and an empty screen. The
 * session role decides the controls: a role string containing "member" gets only Retry, and any
 * other role also gets project creation.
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
import com.evdabex.groups.activities.GroupHomeActivity;
import com.evdabex.groups.models.Group;
import com.evdabex.projects.activities.AddProjectActivity;
import com.evdabex.projects.adapter.ProjectsAdapter;
import com.evdabex.projects.models.ProjectModel;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponseProject;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class GroupProjectsFragment extends Fragment {
    Context ctx;
    SessionManager session;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Static, so each getInstance call replaces the group for every instance of this fragment.
     */
    public static Group selectedGroup;
    ProjectsAdapter adapter;
    Button addProjectBtn;
    String limitAmount;
    View rootView;
    /**
     * These belong to this instance and point at the views set up by its own setupViews.
     */
    public LinearLayout emptyScreenLayout;
    public TextView emptyScreenText;
    public Button emptyScreenButton;
    /**
     * Replaced, not appended to, on each successful load; the adapter is built on whichever list
     * the last response returned.
     */
    List<ProjectModel> groupProjects = new ArrayList<>();

    /**
     * The group must be stored before the fragment exists, because this static field, not fragment
     * arguments, carries it to onResume and loadData.
     */
    public static GroupProjectsFragment getInstance(Group selectedGroup) {
        GroupProjectsFragment.selectedGroup = selectedGroup;
        return new GroupProjectsFragment();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity is kept as ctx for the request task, the layout manager and
        // AddProjectActivity.
        ctx = getActivity();
        session = AppConfig.session();
        rootView = inflater.inflate(R.layout.fragment_loans, container, false);
        setupViews();
        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();
        // selectedGroup is null when the system recreates the fragment; nothing is loaded then.
        if (selectedGroup == null) {
            return;
        }
        loadData();
        Log.d("selected_group", selectedGroup.getId());
    }

    private void setupViews() {
        addProjectBtn = rootView.findViewById(R.id.addProductBtn);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        emptyScreenLayout = rootView.findViewById(R.id.empty_layout);
        emptyScreenText = rootView.findViewById(R.id.empty_text);
        emptyScreenButton = rootView.findViewById(R.id.empty_button);
        emptyScreenLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.filter_layout_whole).setVisibility(View.GONE);
        addProjectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creation uses the group in GroupHomeActivity.selectedGroup, not this fragment's
                // static field.
                AddProjectActivity.open(ctx, GroupHomeActivity.selectedGroup.getId());
            }
        });
        addProjectBtn.setText("Create Project");
        addProjectBtn.setVisibility(View.GONE);
        // Hidden by default and shown only when the role lacks "member"; a role of exactly
        // "member" keeps it hidden.
        if (!session.getCurrentGroupMember_Role().contains("member")){
            addProjectBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the list behind the progress bar and sends a GET to the group projects endpoint with
     * group_id as a query parameter and an empty body.
     */
    private void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        new ConnectionTask(ctx, "GET", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                HashMap<String, Object> data = new HashMap<>();
                return data;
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
                Log.d("result", "result" + response);
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                HttpResponseProject httpResponse = new GsonBuilder().create().fromJson(response, HttpResponseProject.class);
                // A successful response with no projects still goes this way and shows an empty
                // list; only an unsuccessful response reaches the empty screen.
                if (httpResponse.isSuccessful()) {
                    groupProjects = httpResponse.getProjects();
                    emptyScreenLayout.setVisibility(View.GONE);

                    adapter = new ProjectsAdapter(groupProjects, selectedGroup);
                    recyclerView.setAdapter(adapter);
                    // The empty screen hid the create button; with projects listed, managers get it back.
                    if (!session.getCurrentGroupMember_Role().contains("member")) {
                        addProjectBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty server message is replaced so the empty screen never shows blank
                    // text.
                    if (httpResponse.getMessage().length() == 0) {
                        httpResponse.setMessage("No projects found.");
                    }
                    showEmptyLayoutWithMessage(httpResponse.getMessage());
                }

            }

            @Override
            public void error(String message) {
                // Network failures land on the same empty screen, with its Retry or create button.
                showEmptyLayoutWithMessage("Error Getting Projects");
            }
        }).execute( AppConfig.GROUPPROJECTS + "?group_id=" + selectedGroup.getId());

    }

    /**
     * Also hides the create button, so on this screen the empty button is the only action.
     */
    public void showEmptyLayoutWithMessage(String message) {
        addProjectBtn.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyScreenLayout.setVisibility(View.VISIBLE);
        emptyScreenText.setText(message);
        emptyScreenButton.setText("Retry");
        if (!session.getCurrentGroupMember_Role().contains("member")){
            emptyScreenButton.setText("   Create New Project  ");
        }

        emptyScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Managers go to project creation and get a fresh list from onResume when they
                // come back; members retry the load directly.
                emptyScreenLayout.setVisibility(View.GONE);
                if (!session.getCurrentGroupMember_Role().contains("member")){
                    AddProjectActivity.open(ctx, GroupHomeActivity.selectedGroup.getId());
                }else {
                    loadData();
                }
            }
        });
    }
}
