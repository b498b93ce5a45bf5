/*
 * Shows a list of cycles in a RecyclerView, one list_row_cycle_item row per CycleModel, and routes
 * each row's actions. Tapping a row or its view button records the cycle in the session and opens
 * EditCycleActivity in "view" mode, while the edit button opens it in "edit" mode. A long press,
 * for roles not containing "member", asks for confirmation and then sends an HTTP DELETE. On a
 * successful response the cycle is dropped from the list and every row redraws. The context and
 * session that all handlers use are captured in onCreateViewHolder, so they exist before any
 * binding happens.
 */
package com.evdabex.cycles.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evdabex.R;
import com.evdabex.cycles.activities.EditCycleActivity;
import com.evdabex.cycles.models.CycleModel;
import com.evdabex.cycles.viewholders.CyclesHolder;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.connection.ConnectionTask;
import com.evdabex.shared.connection.HttpResponse;
import com.evdabex.shared.connection.OnConnectionListener;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Keeps the caller's list reference as given, so removing a deleted cycle here also removes it
 * from the list the caller holds.
 */
public class CyclesAdapter extends RecyclerView.Adapter<CyclesHolder> {

    Context ctx;
    List<CycleModel> projects;

    public interface OnReloadListener{
        public void onReload();
    }

    OnReloadListener listener;
    private int position;
    ProgressDialog pDialog;

    public CyclesAdapter(List<CycleModel> projects) {
        this.projects = projects;
    }

    SessionManager session;

    @NonNull
    @Override
    public CyclesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context and session are overwritten on every holder creation, and all click handlers
        // read these fields, so they always use the context of the latest parent.
        ctx = parent.getContext();

        session = new SessionManager(ctx);

        View view = LayoutInflater.from(ctx)
                .inflate(R.layout.list_row_cycle_item, parent, false);
        CyclesHolder holder = new CyclesHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CyclesHolder holder, int position) {
        // The cycle is captured as final at bind time, so each listener acts on this row's cycle;
        // rebinding the holder to another row replaces all four listeners.
        final CycleModel cycle = projects.get(position);
        holder.bind(cycle);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewCycle(cycle);
            }
        });

        holder.viewCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewCycle(cycle);
            }
        });

        holder.editCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditCycleActivity.open(ctx, cycle, "edit");
            }
        });

        // Officials delete a cycle with a long press on it, once they confirm.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Any role string containing "member" skips the dialog, and returning false leaves
                // the long press unconsumed.
                if (session.getCurrentGroupMember_Role().contains("member")) {
                    return false;
                }
                new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Delete Cycle")
                        .setContentText("Are you sure you want to delete " + cycle.getTitle() + "?")
                        .setConfirmText("Yes, Delete")
                        .setCancelText("No")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                deleteThisProject(cycle);
                            }
                        })
                        .show();
                // Returning true consumes the long press, so a plain click does not also fire and
                // open the cycle.
                return true;
            }
        });
    }

    /**
     * Sends a DELETE to AppConfig.GROUPCYLES with the cycle id appended, using an empty body and a
     * bearer token header, behind a progress dialog the user cannot cancel. For a cycle with id 42
     * the request goes to the GROUPCYLES base followed by 42.
     */
    private void deleteThisProject(CycleModel cycle) {

        ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage("Deleting Cycle...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        ConnectionTask task = new ConnectionTask(ctx, "DELETE", new OnConnectionListener() {
            @Override
            public HashMap<String, Object> prepareData() {

                SessionManager config = AppConfig.session();
                HashMap<String, Object> data = new HashMap<>();
                return data;
            }

            @Override
            public HashMap<String, String> setHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + AppConfig.session().getAccessToken());
                return headers;
            }

            @Override
            public void success(String result) throws JSONException {
                progressDialog.hide();
                Log.d("result", "result" + result);
                // The response body is parsed into HttpResponse with Gson, and the information
                // dialog is shown for success and failure alike, receiving the success flag along
                // with the response.
                HttpResponse response = new GsonBuilder().create().fromJson(result, HttpResponse.class);
                Utils.showInformationDialog(ctx, response.isSuccessful(), response);
                if (response.isSuccessful()) {
                    // Removal goes by object, not by index, and notifyDataSetChanged redraws every
                    // row because no removed position is tracked.
                    projects.remove(cycle);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void error(String error) {
                // On error only the progress dialog is hidden; the list stays unchanged and no
                // message is shown from here.
                progressDialog.hide();
            }

        });
        task.execute(AppConfig.GROUPCYLES + cycle.getId());
    }

    private void viewCycle(CycleModel cycle) {
        // Id and title are written into the session before the screen opens.
        session.setCycleCurrentlyBeingViewed_ID(cycle.getId());
        session.setCycleCurrentlyBeingViewed_NAME(cycle.getTitle());

        EditCycleActivity.open(ctx, cycle, "view");
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    public void setListener(OnReloadListener listener) {
        this.listener = listener;
    }
}
