package com.evdabex.shared.libraries.adapterdelegates;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One kind of row of a RecyclerView adapter. The host adapter keeps an
 * {@link AdapterDelegatesManager}, which asks each delegate whether it handles the item at a
 * position and then lets that delegate create and bind the row.
 *
 * @param <T> the type of the adapter's data set, e.g. {@code List<DisplayableItem>}
 */
public interface AdapterDelegate<T> {

    /**
     * @return true if this delegate shows the item at {@code position} of {@code items}
     */
    boolean isForViewType(@NonNull T items, int position);

    /**
     * Creates the view holder for a row of this delegate.
     */
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    /**
     * Binds the item at {@code position} to a holder made by {@link #onCreateViewHolder(ViewGroup)}.
     */
    void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder);
}
