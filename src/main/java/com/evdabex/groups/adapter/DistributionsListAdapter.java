/*
 * Shows single revenue distributions in a RecyclerView, inflating one distribution row per item.
 * It passes the item, the context, the index and the isMainListIncoming flag to the holder. Both
 * constructors set the item list: the first also sets the flag, and the second also sets a group.
 * Each time a holder is created, the context and a non-cancellable progress dialog are rebuilt
 * from the parent.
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
import com.evdabex.groups.models.SingleRevenueDistribution;
import com.evdabex.groups.viewholders.DistributionListHolder;

import java.util.List;

public class DistributionsListAdapter extends RecyclerView.Adapter<DistributionListHolder> {

    Context ctx;
    List<SingleRevenueDistribution> items;
    private int position;
    OnReloadListener listener;
    ProgressDialog pDialog;
    Group group;

    /**
     * A boxed Boolean that stays null when the group constructor is used, and that null is what
     * the holder then receives.
     */
    Boolean isMainListIncoming;

    public DistributionsListAdapter(List<SingleRevenueDistribution> items, Boolean isMainListIncoming) {
        this.items = items;
        this.isMainListIncoming = isMainListIncoming;
    }

    public DistributionsListAdapter(List<SingleRevenueDistribution> items, Group group) {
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
    public DistributionListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        // A fresh dialog is made for every holder, replacing the one stored before. It is not
        // shown here.
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, processing");
        pDialog.setCancelable(false);
        View v = LayoutInflater.from(ctx).inflate(R.layout.single_distribution_layout, parent, false);
        return new DistributionListHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DistributionListHolder holder, int position) {
        // Every row gets the same flag. ctx is set by this point because RecyclerView creates a
        // holder before binding it.
        holder.bind(items.get(position), ctx, position, isMainListIncoming);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnReloadListener {
        public void onReload();
    }

    public void setListener(OnReloadListener listener) {
        this.listener = listener;
    }
}
