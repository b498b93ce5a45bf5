/*
 * Fills one cycle row of a RecyclerView list. The constructor looks up the row's views once and
 * fetches the session. bind then copies a CycleModel's title, target amount, start date, member
 * count and periodicity into those views, and uses the session's group-member role to decide
 * whether the edit button is shown.
 */
package com.evdabex.cycles.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.cycles.models.CycleModel;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.SessionManager;
import com.evdabex.shared.utils.Utils;

public class CyclesHolder extends RecyclerView.ViewHolder {

    private TextView titleTv;
    /**
     * Fetched once per holder in the constructor and read on every bind for the role check.
     */
    SessionManager session;
    private TextView startingDateTV, numberofMembersTV, amountTV, peridiocityTV, statusTV;
    public Button viewCycle, editCycle;

    public CyclesHolder(@NonNull View itemView) {
        super(itemView);
        titleTv=itemView.findViewById(R.id.nameTv);
        amountTV=itemView.findViewById(R.id.amountTV);
        statusTV=itemView.findViewById(R.id.statusTV);
        numberofMembersTV=itemView.findViewById(R.id.numberOfMembers);
        startingDateTV=itemView.findViewById(R.id.startingDateTV);
        viewCycle=itemView.findViewById(R.id.detailsBtn);
        editCycle=itemView.findViewById(R.id.applyBtn);
        peridiocityTV=itemView.findViewById(R.id.periodicityTV);

        session=AppConfig.session();
    }

    public void bind(CycleModel listItem){
        titleTv.setText(listItem.getTitle());
        amountTV.setText("Target Amount: "+Utils.getAmountWithCurrencyAdded(listItem.getTarget_amount()));
        startingDateTV.setText("Start Date: "+ Utils.getFormattedDateGmoneySimplerIncoming(listItem.getStart_date()));
        // A null status is written back into the model as PENDING. This gives toUpperCase a value
        // and means later reads of the model see it too.
        if(listItem.getStatus()==null){
            listItem.setStatus("PENDING");
        }
        statusTV.setText(listItem.getStatus().toUpperCase());
        statusTV.setVisibility(View.GONE);
        numberofMembersTV.setText("Number Of Members: "+listItem.getNumber_of_members());
        peridiocityTV.setText("Periodicity: "+ Utils.getCapitalisedString(listItem.getPeriodicity()));
        viewCycle.setText("View cycle");
        editCycle.setText("Edit cycle");
        // Reset to hidden on every bind because a recycled holder may still show the button from
        // an earlier row. It is shown again only when the role string lacks the substring member
        // anywhere.
        editCycle.setVisibility(View.GONE);
        if(!session.getCurrentGroupMember_Role().contains("member")){
            editCycle.setVisibility(View.VISIBLE);
        }
    }

}
