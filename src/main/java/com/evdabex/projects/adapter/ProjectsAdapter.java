/*
 * Lists a group's projects in a RecyclerView and turns row taps into navigation, edit or delete
 * actions. onCreateViewHolder stores the Context and a SessionManager in fields, and the click
 * paths read them later, so no action can run before a row has been created. A row tap or its view
 * button saves the project's id and name in the session and then opens the shared project screen.
 * The delete button opens a two-step dialog: one choice opens the edit screen, the other sends an
 * HTTP DELETE and, on success, drops the row from the backing list.
 */
package com.evdabex.projects.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.LoanProduct;
import com.evdabex.projects.activities.AddProjectActivity;
import com.evdabex.projects.models.ProjectModel;
import com.evdabex.projects.viewholders.ProjectHolder;
import com.evdabex.shared.activities.SharedActivity;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.Constants;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ProjectsAdapter extends RecyclerView.Adapter<ProjectHolder> {
    /**
     * Set in onCreateViewHolder from the parent's context, not in the constructor; the click
     * handlers, viewProject and deleteThisProject all depend on it.
     */
    Context ctx;
    List<ProjectModel> projects;
    Group group;
    /**
     * Created together with ctx in onCreateViewHolder; viewProject writes the selected project's
     * id and name into it.
     */
    SessionManager session;
    /**
     * Passed unchanged to every holder's bind call and quoted in the text built by showMessage.
     */
    String loanLimit;
    OnReloadListener listener;

    /**
     * The list reference itself is kept, so the removal done in deleteThisProject also changes the
     * caller's list. The group must be non-null because its id is logged straight away.
     */
    public ProjectsAdapter(List<ProjectModel> projects, Group group) {
        this.projects = projects;
        this.group = group;
        this.loanLimit = loanLimit;
        Log.d("selected_group", "in adapter " + this.group.getId());
    }

    @NonNull
    @Override
    public ProjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        session = new SessionManager(ctx);
        View view = LayoutInflater.from(ctx).inflate(R.layout.list_row_loan_product, parent, false);
        return new ProjectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectHolder holder, int position) {
        ProjectModel product = projects.get(position);
        holder.bind(product, loanLimit);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewProject(product);
            }
        });
        holder.viewProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewProject(product);
            }
        });
        // The first dialog offers a choice. Confirm opens AddProjectActivity with this product for
        // editing; cancel opens a second dialog that must be confirmed before deleteThisProject
        // runs.
        holder.deleteProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText("Edit Project");
                sweetAlertDialog.setConfirmText("Edit Details");
                sweetAlertDialog.setCancelText("Delete Project");
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        AddProjectActivity.open(ctx, product);
                    }
                });
                sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText("Delete Project");
                        sweetAlertDialog.setConfirmText("Yes, Delete");
                        sweetAlertDialog.setCancelText("No");
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Only this confirm button reaches the server; "No", back or an
                                // outside tap just dismiss, since the dialog is cancelable.
                                deleteThisProject(product, position);
                            }
                        });
                        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                        sweetAlertDialog.setContentText("Are you sure you want to delete this project?");
                        sweetAlertDialog.setCancelable(true);
                        // Any exception from show() is swallowed, so if the dialog cannot be
                        // displayed the delete flow simply stops there.
                        try {
                            sweetAlertDialog.show();
                        } catch (Exception e) {

                        }
                    }
                });
                sweetAlertDialog.setContentText("What would you like to do?");
                sweetAlertDialog.setCancelable(true);
                try {
                    sweetAlertDialog.show();
                } catch (Exception e) {

                }

            }
        });

    }
    ProgressDialog pDialog;
    /**
     * Shows a non-cancelable progress dialog, then sends a DELETE to the group projects endpoint
     * with the project id appended. The body map is empty and the bearer token comes from the
     * current session.
     */
    private void deleteThisProject(ProjectModel project, int indexOfProject) {
        ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage("Deleting Project...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new ConnectionTask(ctx, "DELETE", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {
                AppConfig.session();
                HashMap<String, Object> map = new HashMap<>();
                return map;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return map;
            }

            @Override
            public void success(String response) throws JSONException {
                progressDialog.hide();
                Log.d("result", "result" + response);
                HttpResponse model = new GsonBuilder().create().fromJson(response, HttpResponse.class);
                Utils.showInformationDialog(ctx, model.isSuccessful(), model);
                if (model.isSuccessful()) {
                    // Removes the entry from the list given to the constructor, then rebinds every
                    // row so each click listener captures its new position. For example, deleting
                    // index 1 of three makes the former index 2 rebind as 1.
                    projects.remove(indexOfProject);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void error(String message) {
                progressDialog.hide();
            }
        }).execute(AppConfig.GROUPPROJECTS  + project.getId());
    }


    /**
     * The id and name are stored before the screen opens because later project screens read them
     * back from the session; ProjectMembersFragment builds its request URL from this id.
     */
    private void viewProject(ProjectModel project) {
        session.setProjectCurrentlyBeingViewed_ID(project.getId());
        session.setProjectCurrentlyBeingViewed_NAME(project.getName());
        SharedActivity.open(ctx, Constants.Page.PROJECT_MAIN_VIEW, project);
    }

    /**
     * Builds a one-button notice saying loanLimit is below the product's minimum amount, with both
     * values formatted by Utils.getAmountWithCurrencyAdded. The submit button is hidden and the
     * cancel button becomes an OK that dismisses. The dialog uses SharedActivity.context rather
     * than ctx.
     */
    private void showMessage(LoanProduct product) {
        final Dialog dialog = new Dialog(SharedActivity.context);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_group_brief);
        TextView title = dialog.findViewById(R.id.dialog_title);
        TextView creationDate = dialog.findViewById(R.id.group_creation_date);
        TextView membershipTotal = dialog.findViewById(R.id.group_members);
        TextView desc = dialog.findViewById(R.id.group_description);
        title.setText("You do not qualify");
        membershipTotal.setVisibility(View.GONE);
        creationDate.setVisibility(View.GONE);
        desc.setText("Your loan limit of " + Utils.getAmountWithCurrencyAdded(loanLimit) + " is below the minimum applicable of " + Utils.getAmountWithCurrencyAdded(product.getMinimumAmount()) + " for this loan product" + "\n\nYou need to make some savings to raise your limit.");
        final Button okButton = (Button) dialog.findViewById(R.id.submit_dialog);
        final Button cancelButton = (Button) dialog.findViewById(R.id.cancel_dialog);
        okButton.setVisibility(View.GONE);
        cancelButton.setText("OK");

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        try {
            dialog.show();
        } catch (Exception e) {
        }

    }



    @Override
    public int getItemCount() {
        return projects.size();
    }

    /**
     * Only one callback is held; each call replaces the previous one.
     */
    public void setListener(OnReloadListener listener) {
        this.listener = listener;
    }

    public static interface OnReloadListener {
        void onReload();
    }

}
