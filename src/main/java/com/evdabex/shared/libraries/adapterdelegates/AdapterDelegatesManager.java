/*
 * Dispatches RecyclerView adapter calls to registered delegates. getItemViewType picks the first
 * delegate that claims a position and returns its index, onCreateViewHolder maps that index back
 * to a delegate, and onBindViewHolder asks again which delegate claims the position before
 * binding.
 */
package com.evdabex.shared.libraries.adapterdelegates;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the {@link AdapterDelegate}s of an adapter. The view type of a row is the index of the
 * delegate (in the order added) that claims its item, so delegates added first are asked first.
 *
 * @param <T> the type of the adapter's data set
 */
public class AdapterDelegatesManager<T> {

    private final List<AdapterDelegate<T>> delegates = new ArrayList<>();

    /**
     * Returns the manager so calls can be chained. A delegate added twice gets two indexes, but
     * only the first can ever be chosen.
     */
    public AdapterDelegatesManager<T> addDelegate(@NonNull AdapterDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    /**
     * @return the view type of the delegate that handles the item at {@code position}
     * @throws IllegalArgumentException when no delegate handles it
     */
    public int getItemViewType(@NonNull T items, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(items, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No AdapterDelegate added that matches position=" + position + " in data source");
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getDelegate(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // The delegate is found again from the data at bind time, not from the holder's view type.
        getDelegate(getItemViewType(items, position)).onBindViewHolder(items, position, holder);
    }

    private AdapterDelegate<T> getDelegate(int viewType) {
        // Only indexes from 0 to the delegate count minus 1, as getItemViewType returns, are
        // accepted.
        if (viewType < 0 || viewType >= delegates.size()) {
            throw new IllegalArgumentException("No AdapterDelegate added for ViewType " + viewType);
        }
        return delegates.get(viewType);
    }
}
