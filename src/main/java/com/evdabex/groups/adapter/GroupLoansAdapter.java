/*
 * Lists group loans in a RecyclerView using the loan row layout. Each time a holder is created, it
 * builds a session manager from the parent's context. The fromGroup flag is fixed when the adapter
 * is constructed.
 */
package com.evdabex.groups.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.GroupLoan;
import com.evdabex.groups.viewholders.GroupLoanHolder;
import com.evdabex.shared.utils.SessionManager;

import java.util.List;

public class GroupLoansAdapter extends RecyclerView.Adapter<GroupLoanHolder> {

    Context ctx;
    SessionManager session;
    List<GroupLoan> groupLoans;
    boolean fromGroup;

    public GroupLoansAdapter(List<GroupLoan> groupLoans, boolean fromGroup) {
        this.groupLoans = groupLoans;
        this.fromGroup = fromGroup;
    }

    @NonNull
    @Override
    public GroupLoanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        // A new SessionManager is built for every holder, from the same context used to inflate
        // the row.
        session = new SessionManager(ctx);
        View v = LayoutInflater.from(ctx).inflate(R.layout.list_row_loan_item1, parent, false);
        return new GroupLoanHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupLoanHolder holder, int position) {
        GroupLoan l = groupLoans.get(position);
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list, which is held by reference, so the caller must
        // notify the adapter after changing it.
        return groupLoans.size();
    }
}
