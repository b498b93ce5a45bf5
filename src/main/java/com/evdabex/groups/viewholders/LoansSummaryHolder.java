/*
 * Fills one row of a group loan summary with a position number, the member's full name, and the
 * total value and remaining balance of the member's loan portfolio. The first portfolio entry
 * supplies both amounts, and a member with no entries shows zero for each.
 */
package com.evdabex.groups.viewholders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.LoanSummariesInGroup;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;

public class LoansSummaryHolder extends RecyclerView.ViewHolder
{
    public TextView id;
    public TextView name;
    public TextView amountContributed;
    public TextView amountBalance;

    public Context mContext;
    public SessionManager session;

    String realPaymentStatus="";

    public LoansSummaryHolder(@NonNull View itemView)
    {
        super(itemView);
        id = (TextView)itemView.findViewById(R.id.id_summary);
        name = (TextView)itemView.findViewById(R.id.nameTV);
        amountContributed = (TextView)itemView.findViewById(R.id.amount_contributed_tv);
        amountBalance = (TextView)itemView.findViewById(R.id.balance_remaining_tv);
    }

    /**
     * bind must be called with the adapter position, because the row number comes from it and is
     * not stored on the item.
     */
    @SuppressLint("NewApi")
    public void bind(LoanSummariesInGroup groupSavingsSummaryItem, Context context, int position)
    {
        mContext = context;
        session = AppConfig.session();
        // The given name, surname and other names are joined with single spaces in that order.
        name.setText(groupSavingsSummaryItem.getGivenName()+" "+groupSavingsSummaryItem.getSurname()+" "+ groupSavingsSummaryItem.getOtherNames() +"");
        // The row number is one-based, so position 0 shows as "1".
        id.setText(String.valueOf(position + 1));
        // Only the first portfolio entry is read; for example, a member whose first entry has
        // value 2000 and balance 500 shows those two amounts, and any later entries are not shown.
        if(groupSavingsSummaryItem.getLoanPortfolio().size()>0){
            amountContributed.setText(Utils.getAmountWithCurrencyAdded(String.valueOf(groupSavingsSummaryItem.getLoanPortfolio().get(0).getTotalValue())));

            amountBalance.setText(Utils.getAmountWithCurrencyAdded(String.valueOf(groupSavingsSummaryItem.getLoanPortfolio().get(0).getTotalBalance())));
        }else{
            amountContributed.setText(Utils.getAmountWithCurrencyAdded("0"));
            amountBalance.setText(Utils.getAmountWithCurrencyAdded("0"));
        }

    }
}
