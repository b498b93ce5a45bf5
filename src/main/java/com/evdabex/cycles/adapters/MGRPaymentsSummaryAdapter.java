/*
 * Turns a list of CycleRoundPaymentsSummaries into list_row_mgr_summary rows, leaving all field
 * display to MGRPaymentsSummaryHolder.bind, which receives the row's data, the parent context and
 * the row index. The context is taken from the parent each time a holder is created, so it is set
 * before any bind uses it. A non-cancelable progress dialog is rebuilt at that point too, but this
 * class never shows it. An optional Group can be supplied through the second constructor.
 */
package com.evdabex.cycles.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.cycles.models.CycleRoundPaymentsSummaries;
import com.evdabex.cycles.viewholders.MGRPaymentsSummaryHolder;
import com.evdabex.groups.models.Group;

import java.util.List;

public class MGRPaymentsSummaryAdapter extends RecyclerView.Adapter<MGRPaymentsSummaryHolder> {
    Group group;
    Context ctx;
    List<CycleRoundPaymentsSummaries> transactions;

    OnReloadListener listener;
    private int position;
    ProgressDialog pDialog;

    /**
     * This accessor pair reads and writes a stored field changed only through setPosition; it is
     * separate from the index handed to each bind.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public interface OnReloadListener {
        public void onReload();
    }

    public MGRPaymentsSummaryAdapter(List<CycleRoundPaymentsSummaries> transactions) {
        this.transactions = transactions;
    }

    public MGRPaymentsSummaryAdapter(List<CycleRoundPaymentsSummaries> transactions, Group group) {
        this.transactions = transactions;
        this.group = group;
    }

    @NonNull
    @Override
    public MGRPaymentsSummaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();

        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, processing");
        pDialog.setCancelable(false);

        View view = LayoutInflater.from(ctx)
                .inflate(R.layout.list_row_mgr_summary, parent, false);
        MGRPaymentsSummaryHolder holder = new MGRPaymentsSummaryHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MGRPaymentsSummaryHolder holder, int position) {
        // The index passed is the position at bind time, so it stays whatever it was until the row
        // is bound again.
        holder.bind(transactions.get(position), ctx, position);
    }


    @Override
    public int getItemCount() {
        return transactions.size();
    }


    public void setListener(OnReloadListener listener) {
        this.listener = listener;
    }
}
