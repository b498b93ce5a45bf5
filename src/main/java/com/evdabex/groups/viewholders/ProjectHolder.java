/*
 * Looks up the row's views once and, on each bind, copies a Project's name, description and time
 * text into them unchanged; it sets no listeners, so the contribute button does nothing until the
 * adapter wires it.
 */
package com.evdabex.groups.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.Project;

/**
 * Row holder for one group project: name, description and time, with the contribute button that
 * the groups ProjectsAdapter wires. (projects.viewholders.ProjectHolder binds the server's
 * ProjectModel in another layout; this one binds the simple groups Project.)
 */
public class ProjectHolder extends RecyclerView.ViewHolder {

    TextView nameTv, descriptionTv, timeTv;
    /**
     * Public so the adapter can attach a click listener for the bound project.
     */
    public Button contributeBtn;

    public ProjectHolder(@NonNull View itemView) {
        super(itemView);
        nameTv = itemView.findViewById(R.id.nameTv);
        descriptionTv = itemView.findViewById(R.id.descriptionTv);
        timeTv = itemView.findViewById(R.id.timeTv);
        contributeBtn = itemView.findViewById(R.id.contributeBtn);
    }

    public void bind(Project project) {
        nameTv.setText(project.getName());
        descriptionTv.setText(project.getDescription());
        // The time is displayed as the stored string, with no formatting.
        timeTv.setText(project.getTime());
    }
}
