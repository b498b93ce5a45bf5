/*
 * Shows a list of DisplayableItem, handing view typing, holder creation and binding to an
 * AdapterDelegatesManager that has two delegates registered. The adapter keeps and mutates the
 * caller's list in place. Changes therefore have to go through these methods so RecyclerView is
 * notified in step. The selected index is static, so it is shared by every instance.
 */
package com.evdabex.messaging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.shared.libraries.adapterdelegates.AdapterDelegatesManager;
import com.evdabex.shared.models.DisplayableItem;

import java.util.List;

@SuppressLint("NewApi")
public class ChatsAppAdapter  extends RecyclerView.Adapter {

    private List<DisplayableItem> dataSet;
    private AdapterDelegatesManager<List<DisplayableItem>> delegatesManager;
    /**
     * Because the field is static, setSelectedItem on any ChatsAppAdapter changes it for all
     * instances; -1 means nothing is selected.
     */
    private static int selectedItem = -1;
    private final int ITEM_VIEW_TYPE_FOOTER = 100000;

    public ChatsAppAdapter(RecyclerView recyclerView, List<DisplayableItem> dataSet, Context context, String curID) {
        this.dataSet = dataSet;

        final boolean hasStableIds = false;
        setHasStableIds(hasStableIds);

        delegatesManager = new AdapterDelegatesManager<>();
        delegatesManager.addDelegate(new ChatsListAdapter(this, context));
        delegatesManager.addDelegate(new MessagePostAdapterDelegate(context, curID));

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(dataSet, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only the matching position is marked selected; for other positions the view's selected
        // state is left as it was.
        if (selectedItem == position) {
            holder.itemView.setSelected(true);
        }

        delegatesManager.onBindViewHolder(dataSet, position, holder);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Rebinds entire dataSet to adapter
     */
    public void resetItems(@NonNull List<DisplayableItem> dataSet) {
        // The size is read before clear(), because clear() would make it zero and the removal
        // notice would then cover no rows.
        int removed = this.dataSet.size();
        this.dataSet.clear();
        notifyItemRangeRemoved(0, removed);
        addItems(dataSet);
    }

    /**
     * Adds {@link List<DisplayableItem>} items to adapter's dataSet
     */
    public void addItems(@NonNull List<DisplayableItem> dataSet) {
        // The old size is the first new position. For example, with 3 items and 2 added, positions
        // 3 and 4 are reported as inserted.
        final int initPosition = this.dataSet.size();
        this.dataSet.addAll(dataSet);
        notifyItemRangeInserted(initPosition, dataSet.size());
        notifyItemRangeChanged(initPosition, this.dataSet.size());
    }

    /**
     * Adds {@link List<DisplayableItem>} items to adapter's dataSet
     */
    public void addItems(int initPosition, @NonNull List<DisplayableItem> dataSet) {
        // initPosition must be between 0 and the current size; otherwise addAll throws
        // IndexOutOfBoundsException and nothing is notified.
        this.dataSet.addAll(initPosition, dataSet);
        notifyItemRangeInserted(initPosition, dataSet.size());
        notifyItemRangeChanged(initPosition, this.dataSet.size());
    }

    /**
     * Adds {@link DisplayableItem} item to adapter's dataSet
     */
    public void addItem(DisplayableItem item) {
        // Duplicates are detected with contains, which relies on DisplayableItem equality and
        // scans the whole list, so an equal item is silently skipped.
        if (!dataSet.contains(item)) {
            dataSet.add(item);
            notifyItemInserted(dataSet.size() - 1);
        }
    }

    /**
     * Adds {@link DisplayableItem} item to adapter's dataSet
     */
    public void addItem(int index, DisplayableItem item) {
        if (!dataSet.contains(item)) {
            // The index must be between 0 and size; the range-changed notice then refreshes the
            // shifted items after it.
            dataSet.add(index, item);
            notifyItemInserted(index);
            notifyItemRangeChanged(index, dataSet.size());
        }
    }

    /**
     * Removes {@link DisplayableItem} item from adapters dataSet
     *
     * @object the object to delete
     */
    public void removeItem(DisplayableItem object) {
        // indexOf removes only the first equal element; if the item is absent, nothing changes and
        // no notice is sent.
        final int indexForDelete = dataSet.indexOf(object);
        if (indexForDelete != -1) {
            dataSet.remove(indexForDelete);
            notifyItemRemoved(indexForDelete);
            notifyItemRangeChanged(indexForDelete, dataSet.size());
        }
    }

    /**
     * Get's {@link DisplayableItem} for specified position from adapters dataSet
     */
    public DisplayableItem getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from get before this message
        // is built; the IllegalArgumentException covers a null list or a null element.
        if (dataSet == null || dataSet.get(position) == null) {
            throw new IllegalArgumentException("Item with index " + position + " doesn't exist, dataSet is " + dataSet);
        } else {
            return dataSet.get(position);
        }
    }

    public List<DisplayableItem> getDataSet() {
        // This returns the live list, so changes made through it bypass the RecyclerView
        // notifications.
        return dataSet;
    }

}
