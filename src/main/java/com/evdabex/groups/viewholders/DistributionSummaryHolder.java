/*
 * Binds a four-column row layout that has only three columns in use: number, member name and
 * share. The constructor finds the views once, and bind rewrites every visible text and its
 * typeface, so recycled rows never carry header styling into member rows.
 */
package com.evdabex.groups.viewholders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.DistributionSummary;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;

/**
 * One row of the revenue distribution summary: what each member would receive. The fragment puts
 * a header item (id "0", name "NAME") at position 0, so that row is shown as column titles and the
 * members are numbered from 1.
 */
public class DistributionSummaryHolder extends RecyclerView.ViewHolder {

    public TextView id;
    public TextView name;
    public TextView shareAmount;
    public TextView extraColumn;

    public Context mContext;
    public SessionManager session;

    public DistributionSummaryHolder(@NonNull View itemView) {
        super(itemView);
        id = itemView.findViewById(R.id.id_summary);
        name = itemView.findViewById(R.id.nameTV);
        shareAmount = itemView.findViewById(R.id.amount_contributed_tv);
        extraColumn = itemView.findViewById(R.id.balance_remaining_tv);
    }

    @SuppressLint("NewApi")
    public void bind(DistributionSummary item, Context context, int position) {
        mContext = context;
        session = AppConfig.session();
        // The summary has only one amount, so the fourth column is not used.
        extraColumn.setVisibility(View.GONE);
        // A row is the header only when it is first and its id is "0"; a first row with any other
        // id is shown as member number 0.
        boolean isHeader = position == 0 && "0".equals(item.getId());
        if (isHeader) {
            id.setText("#");
            name.setText("NAME");
            shareAmount.setText("SHARE");
        } else {
            // Position doubles as the member number, e.g. the row right after the header, position
            // 1, shows "1".
            id.setText(String.valueOf(position));
            name.setText(item.getName());
            shareAmount.setText(Utils.getAmountWithCurrencyAdded(Utils.roundTwoDecimalsString(item.getShareValueAmount())));
        }
        // The typeface is set on both branches because a recycled header row would otherwise leave
        // member rows bold.
        int style = isHeader ? Typeface.BOLD : Typeface.NORMAL;
        id.setTypeface(null, style);
        name.setTypeface(null, style);
        shareAmount.setTypeface(null, style);
    }
}
