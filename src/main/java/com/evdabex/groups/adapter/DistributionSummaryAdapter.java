/*
 * Renders distribution summaries in a RecyclerView, inflating one summary row per item and passing
 * the item, the context and its index to the holder to fill in. Whenever a holder is created, the
 * context and a progress dialog are rebuilt from the parent view. A caller can register an
 * OnReloadListener and store a position, and the two-argument constructor also keeps a group.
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
import com.evdabex.groups.models.DistributionSummary;
import com.evdabex.groups.models.Group;
import com.evdabex.groups.viewholders.DistributionSummaryHolder;

import java.util.List;

public class DistributionSummaryAdapter extends RecyclerView.Adapter<DistributionSummaryHolder> {

    /**
     * Null until onCreateViewHolder runs. Binding passes it on, which works because RecyclerView
     * creates a holder before it binds one.
     */
    Context ctx;
    List<DistributionSummary> items;
    /**
     * This is separate from the position given to onBindViewHolder and changes only through
     * setPosition.
     */
    private int position;
    OnReloadListener listener;
    ProgressDialog pDialog;
    Group group;

    public DistributionSummaryAdapter(List<DistributionSummary> items) {
        this.items = items;
    }

    public DistributionSummaryAdapter(List<DistributionSummary> items, Group group) {
        this.items = items;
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
    public DistributionSummaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        // A new non-cancellable dialog replaces the previous one for every holder created. It is
        // built here but not shown.
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, processing");
        pDialog.setCancelable(false);
        View v = LayoutInflater.from(ctx).inflate(R.layout.list_row_mgr_summary,parent,false);
        return new DistributionSummaryHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DistributionSummaryHolder holder, int position) {
        holder.bind(items.get(position), ctx, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A single no-argument callback that a caller registers through setListener.
     */
    public interface OnReloadListener {
        public void onReload();
    }

    public void setListener(OnReloadListener listener) {
        this.listener = listener;
    }
}
