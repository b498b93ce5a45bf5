/*
 * Shows a list of group projects in a vertical RecyclerView. onCreateView inflates the layout and
 * then calls setupViews, which attaches a linear layout manager and calls loadData to fill the
 * list from a one-item list built in memory. Unlike the approvals screen, getInstance takes no
 * group and leaves the static selectedGroup as it is.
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
import com.evdabex.groups.adapter.ProjectsAdapter;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.Project;

import java.util.ArrayList;
import java.util.List;

public class ProjectsFragment extends Fragment {

    View rootView;
    Context ctx;
    public static Group selectedGroup;

    RecyclerView recyclerView;
    List<Project> projects;

    public static ProjectsFragment getInstance()
    {
        return new ProjectsFragment();
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getContext();
        rootView = inflater.inflate(R.layout.fragment_group_projects, container, false);
        setupViews();
        return rootView;
    }

    private void setupViews()
    {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // ctx is set in onCreateView before setupViews runs, so it is available here.
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        loadData();
    }

    private void loadData()
    {

        // A fresh list and adapter are created on each call, so earlier rows are dropped rather
        // than appended to.
        recyclerView.setAdapter(null);
        projects = new ArrayList<>();
        projects.add(new Project("Real estate project", "Sam Taylor introduced a new project", "20 hrs ago"));
        recyclerView.setAdapter(new ProjectsAdapter(projects));

    }


}
