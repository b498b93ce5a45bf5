/*
 * Binds each Project in the given list to an item_layout_projects row through ProjectHolder, which
 * fills the row's views. The list is held by reference and read by position on each bind, so the
 * caller's changes show once the adapter is notified.
 */
package com.evdabex.groups.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.Project;
import com.evdabex.groups.viewholders.ProjectHolder;

import java.util.List;

public class ProjectsAdapter extends RecyclerView.Adapter<ProjectHolder> {

    List<Project> projects;
    Context ctx;

    public ProjectsAdapter(List<Project> projects) {
        this.projects = projects;
    }

    @NonNull
    @Override
    public ProjectHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Context comes from the RecyclerView's parent and is used only to inflate the row layout.
        ctx = viewGroup.getContext();

        //get the layout
        View v = LayoutInflater.from(ctx)
                .inflate(R.layout.item_layout_projects, viewGroup, false);

        //return the list holder
        return new ProjectHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectHolder projectHolder, int i) {
        //take one item from the list
        Project project = projects.get(i);

        //bind the project
        projectHolder.bind(project);

        //if contribute clicked
        projectHolder.contributeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the live list; an empty list shows nothing.
        return projects.size();
    }
}
