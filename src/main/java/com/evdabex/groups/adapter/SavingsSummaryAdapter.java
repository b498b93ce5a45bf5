/*
 * Feeds a list of SavingsSummary items to a RecyclerView, one list_row_mgr_summary row per item,
 * and hands each item with the parent's context and its index to the holder's bind. The list is
 * kept by reference, so the row count follows whatever that list holds when RecyclerView asks.
 * onCreateViewHolder must run before any bind, because that is where the shared context field is
 * filled.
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
import com.evdabex.groups.models.SavingsSummary;
import com.evdabex.groups.viewholders.SavingsSummaryHolder;

import java.util.List;

public class SavingsSummaryAdapter extends RecyclerView.Adapter<SavingsSummaryHolder> {

    Context ctx;
    ProgressDialog pDialog;
    /**
     * Read and written only through the accessors below; it is separate from the position
     * RecyclerView passes to onBindViewHolder.
     */
    private int position;
    Group group;
    OnReloadListener listener;
    List<SavingsSummary> transactions ;

    public SavingsSummaryAdapter(List<SavingsSummary> items) {
        this.transactions = items;
    }

    public SavingsSummaryAdapter(List<SavingsSummary> items, Group group) {
        this.transactions = items;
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
    public SavingsSummaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        // Each created holder replaces the stored dialog with a new non-cancellable one.
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, processing");
        pDialog.setCancelable(false);
        View v = LayoutInflater.from(ctx).inflate(
                R.layout.list_row_mgr_summary, parent,false);
        return new SavingsSummaryHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final SavingsSummaryHolder holder, final int position) {
        holder.bind(transactions.get(position),ctx,position);
    }

    @Override
    public int getItemCount() {
        // Throws if the list given to the constructor was null.
        return transactions.size();
    }

    public void setListener(OnReloadListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter only stores the listener passed to setListener.
     */
    public interface  OnReloadListener{
        void onReload();
    }
}
