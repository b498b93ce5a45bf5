/*
 * Shows group settings in a RecyclerView and records each edit as a map with "setting_id" and
 * "value" keys, which the owner reads back through getChangedSettings. Every change appends a new
 * map, so a setting edited twice appears twice, in the order of the edits. Holders are marked
 * non-recyclable, so each row keeps its own view and change listener.
 */
package com.evdabex.groups.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.GroupSetting;
import com.evdabex.groups.viewholders.GroupSettingsViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class GroupSettingsAdapter extends RecyclerView.Adapter<GroupSettingsViewHolder> {

    Context ctx;
    List<GroupSetting> settings;
    /**
     * Starts empty and grows by one entry per onChange call. The getter returns this same list,
     * and setChangedSettings replaces it entirely.
     */
    List<HashMap<String, Object>> changedSettings = new ArrayList<>();

    public GroupSettingsAdapter(List<GroupSetting> settings) {
        this.settings = settings;
    }

    @NonNull
    @Override
    public GroupSettingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        View v = LayoutInflater.from(ctx).inflate(R.layout.item_layout_settings, parent, false);
        return new GroupSettingsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupSettingsViewHolder holder, int position) {
        // With recycling off, a view scrolled off screen is never reused for another setting. This
        // keeps one row's listener and entered value off a different setting, at the cost of one
        // view per row.
        holder.setIsRecyclable(false);
        holder.bind(settings.get(position), ctx);
        holder.setSettingsChanged(new GroupSettingsViewHolder.SettingsChanged() {
            @Override
            public void onChange(String option, String newValue) {
                // For example, changing option "5" to "10" appends {setting_id=5, value=10}.
                // Earlier entries for the same option are left in place.
                HashMap<String, Object> item = new HashMap<>();
                item.put("setting_id", option);
                item.put("value", newValue);
                changedSettings.add(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    public boolean contains(HashMap<String, Object> item) {
        for (HashMap<String, Object> changedSetting : changedSettings) {
            if (Objects.equals(changedSetting.get("id"), item.get("setting_id"))) {
                return true;
            }
        }
        return false;
    }


    public List<HashMap<String, Object>> getChangedSettings() {
        return changedSettings;
    }

    public void setChangedSettings(List<HashMap<String, Object>> changedSettings) {
        this.changedSettings = changedSettings;
    }
}
