/*
 * Binds one SavingsSummary to a list row: the row number comes from the adapter position, and the
 * name is built from whichever name parts are present. Both money columns are rounded to two
 * decimals and prefixed with the currency before display. The four TextViews are looked up once,
 * when the holder is made. bind then refills all of them each time the row is reused, so no text
 * from an earlier member stays behind.
 */
package com.evdabex.groups.viewholders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.SavingsSummary;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;

/**
 * Shows one member's savings within the group: row number, name, all that the member has saved
 * and the member's current balance.
 */
public class SavingsSummaryHolder extends RecyclerView.ViewHolder {

    public TextView id;
    public TextView name;
    public TextView amountContributed;
    public TextView amountBalance;

    public Context mContext;
    public SessionManager session;

    public SavingsSummaryHolder(@NonNull View itemView) {
        super(itemView);
        id = itemView.findViewById(R.id.id_summary);
        name = itemView.findViewById(R.id.nameTV);
        amountContributed = itemView.findViewById(R.id.amount_contributed_tv);
        amountBalance = itemView.findViewById(R.id.balance_remaining_tv);
    }

    @SuppressLint("NewApi")
    public void bind(SavingsSummary item, Context context, int position) {
        mContext = context;
        session = AppConfig.session();
        // Adapter positions start at 0, so position 3 is shown as row 4.
        id.setText(String.valueOf(position + 1));
        name.setText(fullName(item));
        // The contributed column shows getAllUserBalances, rounded to two decimals and then given
        // the currency.
        amountContributed.setText(Utils.getAmountWithCurrencyAdded(Utils.roundTwoDecimalsString(item.getAllUserBalances())));
        // A missing total balance is shown as 0, so the Double is never unboxed while null.
        double balance = item.getTotalUserBalance() == null ? 0 : item.getTotalUserBalance();
        amountBalance.setText(Utils.getAmountWithCurrencyAdded(Utils.roundTwoDecimalsString(balance)));
    }

    /**
     * Joins the name parts that are present; a member without any is shown by user id.
     */
    private String fullName(SavingsSummary item) {
        StringBuilder builder = new StringBuilder();
        // Parts are taken in the order given name, surname, other names, and blank or
        // whitespace-only parts are skipped. For example, given name " Ann " and a null surname
        // give "Ann".
        for (String part : new String[]{item.getGivenName(), item.getSurname(), item.getOtherNames()}) {
            if (part != null && !part.trim().isEmpty()) {
                builder.append(part.trim()).append(" ");
            }
        }
        // This trim drops the trailing space left by the last append.
        String fullName = builder.toString().trim();
        // When all three parts are blank, a user id of 7 reads "Member 7".
        return fullName.isEmpty() ? "Member " + item.getUserId() : fullName;
    }
}
