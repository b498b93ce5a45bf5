/*
 * Lists GroupSetting entries in a RecyclerView with list_row_settings_changes rows, binding each
 * setting with the parent's context and its index through the holder. onCreateViewHolder captures
 * the context into a field that onBindViewHolder then passes on, so holder creation must come
 * first. The list is read at call time, so its size at that moment sets the row count.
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
import com.evdabex.groups.models.GroupSetting;
import com.evdabex.groups.viewholders.SettingsChangesHolder;

import java.util.List;

public class SettingsChangesConfirmationAdapter extends RecyclerView.Adapter<SettingsChangesHolder> {

    Context ctx;
    ProgressDialog pDialog;
    /**
     * Kept only for the accessor pair; RecyclerView's own index is the one used in binding.
     */
    private int position;
    Group group;
    OnReloadListener listener;
    List<GroupSetting> settingsList ;

    public SettingsChangesConfirmationAdapter(List<GroupSetting> settingsList) {
        this.settingsList = settingsList;
    }

    public SettingsChangesConfirmationAdapter(List<GroupSetting> settingsList, Group group) {
        this.settingsList = settingsList;
        // Set only by this constructor; the single-argument one leaves it null.
        this.group = group;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }



    @NonNull
    @Override
    public SettingsChangesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        // Rebuilt on every holder creation, so the field holds the dialog of the most recently
        // created holder.
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, processing");
        pDialog.setCancelable(false);
        View v = LayoutInflater.from(ctx).inflate(
                R.layout.list_row_settings_changes, parent,false);
        return new SettingsChangesHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final SettingsChangesHolder holder, final int position) {
        holder.bind(settingsList.get(position),ctx,position);
    }

    @Override
    public int getItemCount() {
        // Throws if the list was null.
        return settingsList.size();
    }

    public void setListener(OnReloadListener listener) {
        this.listener = listener;
    }

    public interface  OnReloadListener{
        void onReload();
    }
}
