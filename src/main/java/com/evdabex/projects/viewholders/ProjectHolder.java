/*
 * Fills one row of a project list from a ProjectModel and decides which action buttons the row
 * shows. The constructor looks up the views once and reads the session, and bind is then called
 * each time the holder is reused for a project. bind writes the name, the optional description,
 * the start and end dates and the creation date, then resets every visibility and button label.
 * Last, it shows the edit button only when the project's creator matches the signed-in user's id.
 */
package com.evdabex.projects.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.projects.models.ProjectModel;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;

public class ProjectHolder extends RecyclerView.ViewHolder {

    /**
     * Each field is tied to the view id found in the constructor, and those ids do not match the
     * field names (statusTV reads amountTv, for example), so go by the constructor when changing
     * the layout.
     */
    private TextView nameTv, descriptionTv,statusTV,gracePeriodTv,
            extensionFeeTv,penaltyInterestTv,startDateTV,endDateTV;

    public Button viewProject,deleteProject;
    SessionManager session;
    public ProjectHolder(@NonNull View itemView) {
        super(itemView);

        nameTv = itemView.findViewById(R.id.nameTv);
        descriptionTv = itemView.findViewById(R.id.descriptionTv);

        statusTV = itemView.findViewById(R.id.amountTv);
        gracePeriodTv = itemView.findViewById(R.id.gracePeriodTv);
        extensionFeeTv = itemView.findViewById(R.id.extensionTv);
        penaltyInterestTv = itemView.findViewById(R.id.penaltyTv);
        startDateTV = itemView.findViewById(R.id.mandatorySavingsTv);
        endDateTV = itemView.findViewById(R.id.collectionModeTv);

        viewProject = itemView.findViewById(R.id.applyBtn);
        deleteProject = itemView.findViewById(R.id.detailsBtn);

        // Read once per holder; bind uses it to compare the project's creator with the current
        // user.
        session = AppConfig.session();
    }

    public void bind(final ProjectModel projectModel, String type) {
        nameTv.setText(projectModel.getName());
        // Only null hides the row; an empty description still shows the "Description: " prefix.
        if (projectModel.getDescription()!=null){
            descriptionTv.setText("Description: "+projectModel.getDescription());
            descriptionTv.setVisibility(View.VISIBLE);
        }else {
            descriptionTv.setVisibility(View.GONE);
        }

        // Expected dates are written first and then overwritten when an actual date exists; with
        // an actual start and no actual end the row reads "Start Date: …" and "Expected End Date:
        // …".
        startDateTV.setText("Expected Start Date: "+Utils
                .getFormattedDateGmoneySimplerIncoming(projectModel.getExpected_start_date()));
        endDateTV.setText("Expected End Date: "+Utils
                .getFormattedDateGmoneySimplerIncoming(projectModel.getExpected_end_date()));
        if(projectModel.getActual_start_date()!=null){
            startDateTV.setText("Start Date: "+Utils
                    .getFormattedDateGmoneySimplerIncoming(projectModel.getActual_start_date()));
        }
        if(projectModel.getActual_end_date()!=null){
            endDateTV.setText("End Date: "+Utils
                    .getFormattedDateGmoneySimplerIncoming(projectModel.getActual_end_date()));
        }

        // A null status is replaced on the model itself, so later binds of the same model see
        // "Pending".
        if (projectModel.getStatus()==null){projectModel.setStatus("Pending");}
        // This view is reused to show the creation date rather than a grace period.
        gracePeriodTv.setText("Created On: "+ Utils.getFormattedDateGmoneyLONGtoSHORT(projectModel.getCreatedAt()));
        statusTV.setText(Utils.getCapitalisedString(projectModel.getStatus()));

        // Every visibility is set again on each bind because holders are recycled; without the
        // reset, a row reused from the creator's project would keep showing the edit button.
        gracePeriodTv.setVisibility(View.VISIBLE);
        extensionFeeTv.setVisibility(View.GONE);
        penaltyInterestTv.setVisibility(View.GONE);
        statusTV.setVisibility(View.GONE);
        viewProject.setText("View Project");
        deleteProject.setText("Edit Project");
        viewProject.setVisibility(View.VISIBLE);
        deleteProject.setVisibility(View.GONE);

        // only the creator of the project may edit it
        if (projectModel.getCreatedBy().equals(String.valueOf(session.getProfile().getUserId()))){
            viewProject.setVisibility(View.VISIBLE);
            deleteProject.setVisibility(View.VISIBLE);
        }
    }
}
