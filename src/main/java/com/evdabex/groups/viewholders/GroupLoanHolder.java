/*
 * Fills one loan row of a RecyclerView list from a GroupLoan. The constructor looks up the row's
 * text views once. bind writes labelled loan fields into them, then hides either the group name or
 * the borrower name depending on its flag.
 */
package com.evdabex.groups.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.GroupLoan;

import java.text.MessageFormat;

public class GroupLoanHolder extends RecyclerView.ViewHolder {

    private TextView groupNameTv,borrowerNameTv, loanNameTv, deadlineTv, loanDescriptionTV,borrowedDateTv,totalAmountTv,amountTv;
    private View healthView;

    public GroupLoanHolder(@NonNull View itemView) {
        super(itemView);
        healthView = itemView.findViewById(R.id.healthView);
        groupNameTv = itemView.findViewById(R.id.groupNameTv);
        borrowerNameTv = itemView.findViewById(R.id.userNameTv);
        loanNameTv = itemView.findViewById(R.id.nameTv);
        loanDescriptionTV = itemView.findViewById(R.id.descriptionTv);
        borrowedDateTv = itemView.findViewById(R.id.borrowDateTv);
        deadlineTv = itemView.findViewById(R.id.payDateTv);
        totalAmountTv = itemView.findViewById(R.id.totalAmountTv);
        amountTv = itemView.findViewById(R.id.amountTv);
    }
    /**
     * With hide true the group name line is hidden, otherwise the borrower name line is;
     * visibility is only set to GONE here and never back to VISIBLE.
     */
    public void bind(GroupLoan loan, boolean hide){
        // MessageFormat puts each argument into its {n} slot. A numeric argument gets locale digit
        // grouping, so 12500 shows as 12,500 in an English locale, and a null argument shows as
        // the text null.
        groupNameTv.setText(MessageFormat.format("Group: {0}", loan.getGroupName()));
        borrowerNameTv.setText(MessageFormat.format("Name: {0} {1}", loan.getFirstName(), loan.getLastName()));
        loanNameTv.setText(loan.getLoanName());
        loanDescriptionTV.setText(loan.getDescription());
        deadlineTv.setText(MessageFormat.format("To be payed by: {0}", loan.getDueDate()));
        borrowedDateTv.setText(MessageFormat.format("Borrowed: {0}",loan.getCreatedAt()));
        totalAmountTv.setText(MessageFormat.format("Total payable amount: {0}", loan.getTotalAmount()));
        if(hide){
            groupNameTv.setVisibility(View.GONE);
        }else {
            borrowerNameTv.setVisibility(View.GONE);
        }
    }
}
