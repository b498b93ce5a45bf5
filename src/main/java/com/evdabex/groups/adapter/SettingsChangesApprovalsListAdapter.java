/*
 * Shows settings-change approval requests in a RecyclerView using single_setting_change_layout
 * rows, passing each request, the parent's context, its index and the incoming flag to the
 * holder's bind. The context is captured in onCreateViewHolder, so it is set before the first
 * bind. The two constructors fill different fields: one sets the incoming flag, the other sets the
 * group.
 */
package com.evdabex.groups.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.models.SettingsChangesApprovalRequest;
import com.evdabex.groups.viewholders.SettingsChangesApprovalsListHolder;

import java.util.List;

public class SettingsChangesApprovalsListAdapter extends RecyclerView.Adapter<SettingsChangesApprovalsListHolder> {

    Context ctx;
    ProgressDialog pDialog;
    private int position;
    Group group;
    OnReloadListener listener;
    List<SettingsChangesApprovalRequest> items ;
    /**
     * Stays null when the Group constructor is used, and that null is what every bind receives.
     */
    Boolean isMainListIncoming;
    public SettingsChangesApprovalsListAdapter(List<SettingsChangesApprovalRequest> items, Boolean isMainListIncoming) {
        this.items = items;
        this.isMainListIncoming = isMainListIncoming;
    }

    public SettingsChangesApprovalsListAdapter(List<SettingsChangesApprovalRequest> items, Group group) {
        this.items = items;
        this.group = group;
    }

    /**
     * Stored value only, unrelated to the binding index passed by RecyclerView.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }



    @NonNull
    @Override
    public SettingsChangesApprovalsListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        // Each new holder replaces the shared dialog with a fresh non-cancellable one.
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, processing");
        pDialog.setCancelable(false);
        View v = LayoutInflater.from(ctx).inflate(
                R.layout.single_setting_change_layout, parent,false);
        return new SettingsChangesApprovalsListHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final SettingsChangesApprovalsListHolder holder, final int position) {
        // The same flag goes to every row, so all rows in one adapter are drawn for the same list
        // kind.
        holder.bind(items.get(position),ctx,position,isMainListIncoming);
    }

    @Override
    public int getItemCount() {
        // A null list from the constructor makes this throw.
        return items.size();
    }

    public void setListener(OnReloadListener listener) {
        this.listener = listener;
    }

    public interface  OnReloadListener{
        void onReload();
    }
}
