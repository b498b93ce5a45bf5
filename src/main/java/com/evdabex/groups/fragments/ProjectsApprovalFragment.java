/*
 * Shows a list of project approvals in a vertical RecyclerView. onCreateView inflates the layout
 * and calls setupViews, which finds the list, gives it a linear layout manager and then calls
 * loadData to fill it. loadData builds a one-item list in memory and attaches a new adapter to it.
 * The group passed to getInstance goes into a static field that every instance shares, so the
 * latest call decides its value.
 */
package com.evdabex.groups.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.adapter.ProjectsApprovalsAdapter;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.ProjectApproval;

import java.util.ArrayList;
import java.util.List;

public class ProjectsApprovalFragment extends Fragment {

    View rootView;
    Context ctx;
    /**
     * Static, so a single value is held for the whole class and getInstance overwrites it on each
     * call.
     */
    public static Group selectedGroup;

    RecyclerView recyclerView;
    List<ProjectApproval> projectApprovals;

    public static ProjectsApprovalFragment getInstance(Group group)
    {
        selectedGroup = group;
        return new ProjectsApprovalFragment();
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        rootView = inflater.inflate(R.layout.fragment_projects_approval, container, false);
        setupViews();
        return rootView;
    }

    private void setupViews()
    {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadData();
    }

    private void loadData()
    {

        // The list is rebuilt from scratch on each call and handed to a new adapter, so rows from
        // an earlier call never carry over.
        recyclerView.setAdapter(null);
        projectApprovals = new ArrayList<>();
        projectApprovals.add(new ProjectApproval("Real estate project", "Sam Taylor introduced a new project", "20 hrs ago"));
        recyclerView.setAdapter(new ProjectsApprovalsAdapter(projectApprovals));

    }
}
