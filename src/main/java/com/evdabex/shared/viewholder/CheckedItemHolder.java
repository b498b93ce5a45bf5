/*
 * Binds a Checkable item's name and checked state to a CheckedTextView found in the row layout,
 * and marks the holder non-recyclable so each bound row keeps its own view.
 */
package com.evdabex.shared.viewholder;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.shared.interfaces.Checkable;

public class CheckedItemHolder extends RecyclerView.ViewHolder{

    public CheckedTextView checkedTextView;

    public CheckedItemHolder(@NonNull View itemView) {
        super(itemView);
        // RecyclerView will not return this holder to its pool, so a bound row is never reused for
        // another item.
        setIsRecyclable(false);
        checkedTextView = (CheckedTextView)itemView.findViewById(R.id.checkedText);
    }

    public void bind(Checkable data) {
        checkedTextView.setText(data.getName());
        checkedTextView.setChecked(data.isChecked());
    }
}
