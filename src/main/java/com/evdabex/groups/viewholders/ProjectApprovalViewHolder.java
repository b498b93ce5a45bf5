/*
 * Looks up the project row's views once in the constructor and copies a ProjectApproval's name,
 * description and time into them on each bind; it attaches no listeners itself.
 */
package com.evdabex.groups.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.ProjectApproval;

/**
 * Row holder for one project awaiting approval: name, description and time, with the approve and
 * reject buttons that ProjectsApprovalsAdapter wires.
 */
public class ProjectApprovalViewHolder extends RecyclerView.ViewHolder {

    TextView nameTv, descriptionTv, timeTv;
    /**
     * Public so the adapter can wire approve and reject for each row; bind leaves their listeners
     * and visibility unchanged.
     */
    public Button approveBtn, rejectBtn;

    public ProjectApprovalViewHolder(@NonNull View itemView) {
        super(itemView);
        nameTv = itemView.findViewById(R.id.nameTv);
        descriptionTv = itemView.findViewById(R.id.descriptionTv);
        timeTv = itemView.findViewById(R.id.timeTv);
        approveBtn = itemView.findViewById(R.id.approveBtn);
        rejectBtn = itemView.findViewById(R.id.rejectBtn);
    }

    public void bind(ProjectApproval approval) {
        nameTv.setText(approval.getName());
        descriptionTv.setText(approval.getDescription());
        // The time is shown as the model's string, with no formatting.
        timeTv.setText(approval.getTime());
    }
}
