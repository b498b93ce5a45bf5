/*
 * Fills one row of a per-member payment summary list from a CycleRoundPaymentsSummaries item,
 * showing the member name, a row number, and the paid and remaining amounts with currency added.
 * The constructor finds the four text views once, and bind fills them for each item.
 */
package com.evdabex.cycles.viewholders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.cycles.models.CycleRoundPaymentsSummaries;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;

public class MGRPaymentsSummaryHolder extends RecyclerView.ViewHolder {

    public TextView amountContributed,id,amountBalance,name;
    public SessionManager session;
    public Context mContext;
    String realPaymentStatus="";

    public MGRPaymentsSummaryHolder(@NonNull View itemView) {
        super(itemView);
        id=itemView.findViewById(R.id.id_summary);
        name=itemView.findViewById(R.id.nameTV);
        amountContributed=itemView.findViewById(R.id.amount_contributed_tv);
        amountBalance =itemView.findViewById(R.id.balance_remaining_tv);
    }

    @SuppressLint("NewApi")
    public void bind(CycleRoundPaymentsSummaries listItem, Context mContext, int key){
        this.mContext=mContext;
        session=AppConfig.session();
        name.setText(listItem.getMember_name());
        // key is the zero-based list position shown one-based: position 0 displays 1, position 4
        // displays 5.
        id.setText(String.valueOf(key+1));
        amountContributed.setText(Utils.getAmountWithCurrencyAdded(listItem.getAmount_paid()));
        amountBalance.setText(Utils.getAmountWithCurrencyAdded(listItem.getAmount_balance()));
    }

}
