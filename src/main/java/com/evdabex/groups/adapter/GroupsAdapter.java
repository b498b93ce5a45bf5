/*
 * Feeds a list of Group objects into a RecyclerView. Each row is inflated from the group item
 * layout, wrapped in a GroupHolder and filled by its bind. The list is kept by reference, so its
 * size sets the row count.
 */
package com.evdabex.groups.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.viewholders.GroupHolder;

import java.util.List;

public class GroupsAdapter extends RecyclerView.Adapter<GroupHolder> {

    List<Group> groups;
    /**
     * Taken from the parent in onCreateViewHolder and handed to every bind, so it stays null until
     * the first row view is created.
     */
    Context ctx;

    public GroupsAdapter(List<Group> groups) {
        this.groups = groups;
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        View v = LayoutInflater.from(ctx).inflate(R.layout.item_layout_group,parent,false);
        return new GroupHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        Group group = groups.get(position);
        holder.bind(group,ctx);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
