/*
 * Binds one pending loan approval to a row, showing its product name, amount, status, member name,
 * approval count and age. Holders are kept out of recycling, and the reject, approve and view-user
 * buttons are public so click handling can be attached from outside.
 */
package com.evdabex.groups.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.LoanApproval;
import com.evdabex.shared.connection.DateTimeUtils;

import java.text.MessageFormat;

public class LoansApprovalViewHolder extends RecyclerView.ViewHolder {

    public TextView productNameTv;
    TextView amountTv;
    TextView groupMemberNameTv;
    TextView approvalsStatusTv;
    TextView approvalsTv;
    public Button viewUserButton;
    TextView timeTv;
    public Button rejectBtn;
    public Button approveBtn;

    public LoansApprovalViewHolder(@NonNull View itemView) {
        super(itemView);
        // This holder is never reused for another row, so each approval keeps its own views.
        setIsRecyclable(false);

        productNameTv =  itemView.findViewById(R.id.productNameTv);
        amountTv = itemView.findViewById(R.id.amountTv);
        groupMemberNameTv =  itemView.findViewById(R.id.usernameTv);
        approvalsStatusTv =  itemView.findViewById(R.id.approvalStatusTv);
        approvalsTv =  itemView.findViewById(R.id.totalApprovalsTV);
        viewUserButton =  itemView.findViewById(R.id.view_user);
        timeTv =  itemView.findViewById(R.id.timeTv);
        rejectBtn= itemView.findViewById(R.id.rejectBtn);
        approveBtn =  itemView.findViewById(R.id.approveBtn);

    }

    public void bind(LoanApproval loan) {
        productNameTv.setText(MessageFormat.format("Product name: {0}", loan.getLoanProductName()));
        // The amount is shown as given by getAmountCanonical, with no currency formatting here.
        amountTv.setText(MessageFormat.format("Amount: {0}", loan.getAmountCanonical()));
        approvalsStatusTv.setText(MessageFormat.format("Status: {0}", loan.getApprovalStatus()));
        groupMemberNameTv.setText(MessageFormat.format("Name: {0}", loan.getGroupMemberName()));
        // A null approvals list counts as "0"; otherwise the list size is shown, so three
        // approvals give "Approvals: 3".
        approvalsTv.setText(MessageFormat.format("Approvals: {0}",loan.getLoanApprovals()==null? "0" : loan.getLoanApprovals().size()));
        timeTv.setText(DateTimeUtils.ago(loan.getCreatedAt()));


    }
}
