/*
 * Binds each ProjectApproval to an item_layout_approval_projects row through
 * ProjectApprovalViewHolder and wires its two buttons. A tap on approve calls approve at once,
 * while reject is called only after the user confirms in a dialog. The context used for that
 * dialog is captured when a view holder is created.
 */
package com.evdabex.groups.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.ProjectApproval;
import com.evdabex.groups.viewholders.ProjectApprovalViewHolder;

import java.util.List;

public class ProjectsApprovalsAdapter extends RecyclerView.Adapter<ProjectApprovalViewHolder> {

    List<ProjectApproval> projectApprovals;
    Context ctx;

    public ProjectsApprovalsAdapter(List<ProjectApproval> projectApprovals) {
        this.projectApprovals = projectApprovals;
    }

    @NonNull
    @Override
    public ProjectApprovalViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Captured here because the reject confirmation dialog below needs a context and the
        // constructor receives none.
        ctx = viewGroup.getContext();

        //get view for the layout xml
        View v = LayoutInflater.from(ctx).inflate(R.layout.item_layout_approval_projects, viewGroup, false);

        //return the view holder for the new layout
        return new ProjectApprovalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectApprovalViewHolder projectApprovalViewHolder, int i) {
        //take one project approval
        ProjectApproval approval = projectApprovals.get(i);

        // Row content is set before listeners are attached; the listeners capture this row's
        // approval object.
        projectApprovalViewHolder.bind(approval);

        //if, user ckicks on approve button
        projectApprovalViewHolder.approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                approve(approval);
            }
        });

        //if, user ckicks on reject button
        projectApprovalViewHolder.rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the positive "Yes" button leads to reject; "No" just closes the dialog.
                new AlertDialog.Builder(ctx)
                        .setTitle("Confirm Reject")
                        .setMessage("Are you sure you want to reject this approval")

                        //if, they say ok
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                reject(approval);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the live list passed to the constructor.
        return projectApprovals.size();
    }

    private void approve(ProjectApproval approval) {

    }

    private void reject(ProjectApproval approval) {

    }
}
