/*
 * Feeds a list of Transaction into a RecyclerView, inflating each row from list_row_statement and
 * delegating the filling to TransactionsHolder.bind. onCreateViewHolder captures the parent's
 * context into ctx, and onBindViewHolder passes that context to bind. This works because
 * RecyclerView creates a holder before binding it.
 */
package com.evdabex.payments.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.Group;
import com.evdabex.payments.models.Transaction;
import com.evdabex.payments.viewholders.TransactionsHolder;

import java.util.List;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsHolder> {
    /**
     * The list is held as passed; getItemCount and onBindViewHolder read it on every call.
     */
    List<Transaction> transactions;
    Context ctx;
    /**
     * This field is separate from RecyclerView's adapter positions and changes only through
     * setPosition.
     */
    private int position;
    ProgressDialog pDialog;
    OnReloadListener listener;
    Group group;

    public TransactionsAdapter(List<Transaction> transactions) {
        this.transactions = transactions;
    }

    public TransactionsAdapter(List<Transaction> transactions, Group group) {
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
    public TransactionsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ctx is overwritten by each new holder's parent context and then reused by every later
        // bind.
        ctx = parent.getContext();
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait, logging in");
        pDialog.setCancelable(false);
        View view = LayoutInflater.from(ctx).inflate(R.layout.list_row_statement, parent, false);
        return new TransactionsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionsHolder holder, final int position) {
        holder.bind(transactions.get(position), ctx);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * A callback that a caller registers through setListener.
     */
    public interface OnReloadListener {
        void onReload();
    }

    public void setListener(OnReloadListener listener) {
        this.listener = listener;
    }
}
