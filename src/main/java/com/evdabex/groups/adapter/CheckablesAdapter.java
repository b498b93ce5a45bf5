/*
 * Shows a list of Checkable items as checked text rows in a RecyclerView and writes each tap back
 * to the matching item. The list is kept by reference, so the selection state set here is visible
 * to whoever passed the list in.
 */
package com.evdabex.groups.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.shared.interfaces.Checkable;
import com.evdabex.shared.viewholder.CheckedItemHolder;

import java.util.List;

public class CheckablesAdapter extends RecyclerView.Adapter<CheckedItemHolder> {

    /**
     * Taken from the parent view each time a holder is created, and null until the first row is
     * inflated.
     */
    Context ctx;
    List<Checkable> checkables;

    public CheckablesAdapter(List<Checkable> checkables) {
        this.checkables = checkables;
    }

    @NonNull
    @Override
    public CheckedItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ctx = parent.getContext();
        View v = LayoutInflater.from(ctx).inflate(R.layout.checked_text_view, parent, false);
        return new CheckedItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckedItemHolder holder, int position) {
        holder.bind(checkables.get(position));
        // The click toggles the view first and then copies its new state into the item, so the
        // view and the model agree. For example, tapping an unchecked row checks it and calls
        // setChecked(true).
        holder.checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckedTextView cv = (CheckedTextView)v;
                cv.toggle();
                checkables.get(position).setChecked(cv.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list. After changing that list, the caller must notify
        // the adapter.
        return checkables.size();
    }
}
