/*
 * Shows a loan option's monthly interest rate and repayment period in a list row. The constructor
 * finds the two text views. bind reads the values from a string map and bindModel from a
 * LoanOption, and both write the same labels.
 */
package com.evdabex.groups.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.LoanOption;

import java.text.MessageFormat;
import java.util.HashMap;

public class LoanOptionHolder extends RecyclerView.ViewHolder {

    private TextView interestTv,repaymentPeriodTv;

    public LoanOptionHolder(@NonNull View itemView) {
        super(itemView);
        interestTv = itemView.findViewById(R.id.monthlyInterestTv);
        repaymentPeriodTv = itemView.findViewById(R.id.repaymentPeriodTv);
    }

    public void bind(HashMap<String,String> map){
        // A key missing from the map gives null, which MessageFormat prints as the text null, for
        // example "Interest: null %".
        String interest = map.get("monthly_interest_rate");
        String repaymentPeriod = map.get("repayment_duration_in_days");
        interestTv.setText(MessageFormat.format("Interest: {0} %", interest));
        repaymentPeriodTv.setText(MessageFormat.format("Repayment Period: {0} Days", repaymentPeriod));
    }

    public void bindModel(LoanOption option){
        String interest = option.getMonthlyInterestRate();
        String repaymentPeriod = option.getRePaymentDurationInDays();
        interestTv.setText(MessageFormat.format("Interest: {0} %", interest));
        repaymentPeriodTv.setText(MessageFormat.format("Repayment Period: {0} Days", repaymentPeriod));
    }
}
