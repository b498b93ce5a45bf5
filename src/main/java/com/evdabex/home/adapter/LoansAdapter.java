package com.evdabex.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.home.models.Loan;
import com.evdabex.home.viewholders.PersonalLoanHolder;

import java.util.List;

/**
 * Shows each Loan in the list as one PersonalLoanHolder row. The list is held by reference, so
 * changes to it appear only after a notify call.
 */
public class LoansAdapter extends RecyclerView.Adapter<PersonalLoanHolder> {

    Context ctx;
    List<Loan> loans;

    public LoansAdapter(List<Loan> loans) {
        this.loans = loans;
    }

    @NonNull
    @Override
    public PersonalLoanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        View v = LayoutInflater.from(ctx).inflate(R.layout.list_row_personal_loan, parent, false);
        return new PersonalLoanHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonalLoanHolder holder, int position) {
        holder.bind(loans.get(position));
    }

    @Override
    public int getItemCount() {
        return loans.size();
    }
}
