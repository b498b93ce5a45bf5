/*
 * Binds a list of Group records to rows inflated from the savings-stat layout, and hands each
 * row's holder its Group together with the context captured when holders are created.
 */
package com.evdabex.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.Group;
import com.evdabex.home.viewholders.GroupSavingsStatHolder;

import java.util.List;

public class GroupSavingsStatAdapter extends RecyclerView.Adapter<GroupSavingsStatHolder> {

    /**
     * Held as passed, not copied, and getItemCount reads its size, so any change to it needs a
     * notify call before it shows.
     */
    List<Group> savings;
    Context ctx;


    public GroupSavingsStatAdapter(List<Group> savings) {
        this.savings = savings;
    }

    @NonNull
    @Override
    public GroupSavingsStatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Kept for onBindViewHolder, which passes it to the holder; it is set only here, so
        // binding relies on a holder having been created first.
        ctx = parent.getContext();
        View view = LayoutInflater.from(ctx).inflate(R.layout.list_row_savings_stat, parent, false);
        return new GroupSavingsStatHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupSavingsStatHolder holder, int position) {

        Group gpo = savings.get(position);
        holder.bind(gpo, ctx);

    }

    @Override
    public int getItemCount() {
        return savings.size();
    }
}
