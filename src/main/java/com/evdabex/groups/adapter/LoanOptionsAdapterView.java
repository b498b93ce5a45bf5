/*
 * Shows LoanOption model objects in a RecyclerView. It uses the same row layout and
 * LoanOptionHolder as the map-based adapter, but fills each row through bindModel instead of bind.
 * The row count follows the size of the list passed to the constructor.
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
import com.evdabex.groups.models.LoanOption;
import com.evdabex.groups.viewholders.LoanOptionHolder;
import com.evdabex.shared.utils.SessionManager;

import java.util.List;

public class LoanOptionsAdapterView extends RecyclerView.Adapter<LoanOptionHolder> {

    Context ctx;
    List<LoanOption> loans;
    SessionManager session;
    ProgressDialog pDialog;


    public LoanOptionsAdapterView(List<LoanOption> loans) {
        this.loans = loans;
    }

    @NonNull
    @Override
    public LoanOptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        session = new SessionManager(ctx);
        // Each holder creation replaces this field with a new dialog on the parent's context,
        // showing "Wait...". Because setCancelable is false, the user cannot dismiss it with the
        // back key.
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage("Wait...");
        pDialog.setCancelable(false);
        View view = LayoutInflater.from(ctx).inflate(R.layout.list_row_loan_option, parent, false);
        return new LoanOptionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LoanOptionHolder holder, int position) {
        LoanOption loan = loans.get(position);
        holder.bindModel(loan);

    }

    @Override
    public int getItemCount() {
        return loans.size();
    }
}
