/*
 * Shows a group's loan summaries in a RecyclerView. Each row's data, the context and the row index
 * are handed to LoansSummaryHolder.bind. Callers can supply an optional group, a reload listener
 * and a position through the constructors and setters.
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
import com.evdabex.groups.models.LoanSummariesInGroup;
import com.evdabex.groups.viewholders.LoansSummaryHolder;

import java.util.List;

public class LoansSummaryAdapter extends RecyclerView.Adapter<LoansSummaryHolder>
{
    List<LoanSummariesInGroup> transactions;
    Context ctx;

    ProgressDialog pDialog;
    OnReloadListener listener;

    Group group;

    /**
     * A plain stored value set by callers, separate from the positions RecyclerView passes to
     * onBindViewHolder.
     */
    private int position;

    public LoansSummaryAdapter(List<LoanSummariesInGroup> transactions)
    {
        this.transactions = transactions;
    }

    public LoansSummaryAdapter(List<LoanSummariesInGroup> transactions,Group group)
    {
        this.transactions = transactions;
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
    public LoansSummaryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The context is captured here, so bind receives null for it until a holder has been
        // created.
        ctx = viewGroup.getContext();

        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, processing");
        pDialog.setCancelable(false);

        View view = LayoutInflater.from(ctx).inflate(R.layout.list_row_mgr_summary, viewGroup, false);
        return new LoansSummaryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LoansSummaryHolder loansSummaryHolder, int i) {
        final LoanSummariesInGroup transaction = transactions.get(i);
        loansSummaryHolder.bind(transaction, ctx,i);
    }

    @Override
    public int getItemCount()
    {
        return transactions.size();
    }

    public void setListener(OnReloadListener listener){
        this.listener = listener;
    }

    /**
     * Callback type whose implementation is supplied through setListener.
     */
    public interface OnReloadListener
    {
        void onReload();
    }
}
