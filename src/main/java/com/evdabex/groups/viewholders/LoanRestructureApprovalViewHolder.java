/*
 * Binds a loan restructuring request to a row, showing the member, outstanding balance, extra days
 * needed, reason, restructuring fee and how long ago the request was made. The views keep the ids
 * of a loan approval layout, so each one carries a different field than its id names.
 */
package com.evdabex.groups.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.LoanRestractureRFAs;
import com.evdabex.shared.connection.DateTimeUtils;
import com.evdabex.shared.utils.Utils;

import java.text.MessageFormat;

/**
 * The approve, reject and view-user buttons are public, so click handling can be attached from
 * outside this holder.
 */
public class LoanRestructureApprovalViewHolder extends RecyclerView.ViewHolder
{

    public TextView productNameTv;
    TextView amountTv;
    TextView groupMemberNameTv;
    TextView approvalsStatusTv;
    TextView approvalsTv;
    public Button viewUserButton;
    TextView timeTv;
    public Button rejectBtn;
    public Button approveBtn;

    public LoanRestructureApprovalViewHolder(@NonNull View itemView)
    {
        super(itemView);

        // Turning off recycling keeps this holder tied to a single row, so state set during one
        // bind is not carried into a different request.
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

    public void bind(LoanRestractureRFAs userRestructuring)
    {
        // Null balance and fee are written back to the request as "0" before they are formatted
        // with the currency, so they show as zero amounts.
        if(userRestructuring.getOutstanding_balance() == null)
            userRestructuring.setOutstanding_balance("0");
        if(userRestructuring.getRestructure_fee() == null)
            userRestructuring.setRestructure_fee("0");

        productNameTv.setText(MessageFormat.format("Member: {0}", userRestructuring.getUser_name()));
        amountTv.setText(MessageFormat.format("Outstanding Loan: {0}", Utils.getAmountWithCurrencyAdded(userRestructuring.getOutstanding_balance())));

        approvalsStatusTv.setText(MessageFormat.format("Extra Days Needed: {0}", userRestructuring.getDuration_in_days()));
        groupMemberNameTv.setText(MessageFormat.format("Reason: {0}", userRestructuring.getReason()));
        approvalsTv.setText(MessageFormat.format("Restructuring Fee: {0}", Utils.getAmountWithCurrencyAdded(userRestructuring.getRestructure_fee())));
        // The creation time is shown as a relative age produced by DateTimeUtils.ago.
        timeTv.setText(DateTimeUtils.ago(userRestructuring.getCreatedAt()));
    }
}
