/*
 * Shows one group setting as a row: its description, its category (hidden when null or empty), and
 * its new value next to the old value drawn with strike-through. Both values are parsed as doubles
 * and rounded to whole numbers. If the name or description mentions "percentage", "interest" or
 * "%", the values are multiplied by 100 and given a "%" suffix.
 */
package com.evdabex.groups.viewholders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.groups.models.GroupSetting;
import com.evdabex.shared.connection.AppConfig;
import com.evdabex.shared.utils.SessionManager;

public class SettingsChangesHolder extends RecyclerView.ViewHolder {
    public Context mContext;
    public SessionManager session;
    public TextView category, name, finalValue, initialValue;
    String realPaymentStatus = "";

    public SettingsChangesHolder(@NonNull View itemView) {
        super(itemView);
        category = itemView.findViewById(R.id.categoryTV);
        name = itemView.findViewById(R.id.nameTV);
        initialValue = itemView.findViewById(R.id.initial_value);
        finalValue = itemView.findViewById(R.id.new_value);
    }

    @SuppressLint("NewApi")
    public void bind(GroupSetting currentlySelectedItem, Context mContext, int position) {
        this.mContext = mContext;
        session = AppConfig.session();
        name.setText("Setting: " + currentlySelectedItem.getDescription());
        category.setText("Category: " + currentlySelectedItem.getCategory());
        if(currentlySelectedItem.getCategory() == null || currentlySelectedItem.getCategory().equals("")){
            category.setVisibility(View.GONE);
        }
        // Double.valueOf throws NumberFormatException for non-numeric text. Math.round rounds half
        // up, so "1500.6" becomes 1501.
        finalValue.setText(String.valueOf(Math.round(Double.valueOf(currentlySelectedItem.getGroupValue()))));
        initialValue.setText(String.valueOf(Math.round(Double.valueOf(currentlySelectedItem.getPreviousValue()))));

        // The keyword test is case-insensitive and replaces the plain text set just above. For
        // example, a stored value of "0.15" becomes 15 and is shown as "15%".
        if(currentlySelectedItem.getName().toLowerCase().contains("percentage") || currentlySelectedItem.getName().toLowerCase().contains("interest")
            || currentlySelectedItem.getDescription().toLowerCase().contains("interest") || currentlySelectedItem.getName().toLowerCase().contains("%")
            || currentlySelectedItem.getDescription().toLowerCase().contains("%") || currentlySelectedItem.getDescription().toLowerCase().contains("percentage")){
            finalValue.setText(String.valueOf(Math.round(Double.valueOf(currentlySelectedItem.getGroupValue()) * 100)) + "%");
            initialValue.setText(String.valueOf(Math.round(Double.valueOf(currentlySelectedItem.getPreviousValue()) * 100)) + "%");
        }

        // setPaintFlags replaces all paint flags with strike-through alone, marking the initial
        // value as the one being changed.
        initialValue.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
