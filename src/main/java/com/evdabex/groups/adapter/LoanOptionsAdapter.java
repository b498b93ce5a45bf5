/*
 * Shows loan options as rows in a RecyclerView, where each option is a HashMap of string keys to
 * string values. Rows are inflated from the loan option row layout and filled by
 * LoanOptionHolder.bind with the map at their position. The list size gives the row count.
 */
package com.evdabex.groups.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.viewholders.LoanOptionHolder;
import com.evdabex.shared.utils.SessionManager;

import java.util.HashMap;
import java.util.List;

public class LoanOptionsAdapter extends RecyclerView.Adapter<LoanOptionHolder> {

    Context ctx;
    List<HashMap<String, String>> loanOptions;
    SessionManager session;


    public LoanOptionsAdapter(List<HashMap<String, String>> loanOptions) {
        this.loanOptions = loanOptions;
    }

    @NonNull
    @Override
    public LoanOptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        // A new SessionManager is built from the parent's context on every holder creation, and
        // the field keeps only the latest one.
        session = new SessionManager(ctx);
        View view = LayoutInflater.from(ctx).inflate(R.layout.list_row_loan_option, parent, false);
        return new LoanOptionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LoanOptionHolder holder, int position) {
        HashMap<String, String> obj = loanOptions.get(position);
        holder.bind(obj);
    }


    @Override
    public int getItemCount() {
        return loanOptions.size();
    }
}
