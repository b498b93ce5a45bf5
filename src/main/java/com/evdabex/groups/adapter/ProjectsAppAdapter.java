/*
 * Endless-scroll adapter for DisplayableItem rows. When the RecyclerView uses a
 * LinearLayoutManager, the constructor adds a scroll listener. When the list nears its end and no
 * load is pending, the listener appends a null footer item and calls onLoadMore. The last position
 * of a list with two or more items is drawn as a progress footer; other positions go through
 * AdapterDelegatesManager, whose only delegate here is Group_Settings_Form_Adapter. The loading
 * flag and previousTotal are shared between the scroll listener and resetItems, which clears them
 * for a fresh list.
 */
package com.evdabex.groups.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdabex.R;
import com.evdabex.shared.libraries.adapterdelegates.AdapterDelegatesManager;
import com.evdabex.shared.libraries.adapterdelegates.OnLoadMoreListener;
import com.evdabex.shared.models.DisplayableItem;

import java.util.List;

/**
 * This is the Adapter used to for implementing infinite scroll feature
 * This Adapter requires {@link OnLoadMoreListener} to be implemented in your activity, whose
 * callback is used to load more data
 * <p/>
 */
@SuppressLint("NewApi")
public class ProjectsAppAdapter extends RecyclerView.Adapter {

    /**
     * Refreshed from the layout manager on every scroll event.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItem;
    private final int VISIBLE_THRESHOLD = 5;
    /**
     * Item count recorded when the last load was requested; loading stays true until the count
     * grows past it.
     */
    private int previousTotal = 0;
    /**
     * Starts true, so the first scroll with items only records the count instead of triggering a
     * load.
     */
    private boolean loading = true;
    private List<DisplayableItem> dataSet;
    /**
     * View type reserved for the footer and checked before delegating, so no delegate may return
     * this same number.
     */
    private final int ITEM_VIEW_TYPE_FOOTER = 100000;

    private AdapterDelegatesManager<List<DisplayableItem>> delegatesManager;
    private int screenWidth;
    /**
     * Constructor
     *
     * @param recyclerView       RecyclerView that this adapter is attached to
     * @param dataset            list which holds adapter items
     * @param onLoadMoreListener Must be implemented in caller activity, its callback is used to
     *                           perform load more operation
     */
    public ProjectsAppAdapter(
            RecyclerView recyclerView,
            List<DisplayableItem> dataset,
            final OnLoadMoreListener onLoadMoreListener,
            Context ctx) {

        this.dataSet = dataset;
        // Items are identified by position, not by stable ids.
        setHasStableIds(false);
        delegatesManager = new AdapterDelegatesManager<>();

        //this checks... the layout manager is subclass of what
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    //this helps to detect the lastIndex on the scrollView
                    totalItemCount = linearLayoutManager.getItemCount();
                    visibleItemCount = linearLayoutManager.getChildCount();
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                    // A pending load counts as finished once the count grows: with previousTotal
                    // 20 and a new count of 31, loading becomes false and previousTotal becomes
                    // 31.
                    if (loading && totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }

                    // Triggers when the remaining unseen rows fit within the threshold: total 31,
                    // visible 10, first 17 gives 21 <= 22 and loads; with first at 15, 21 <= 20
                    // does not.
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
                        // End has been reached

                        // Do something
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // addItem skips duplicates, so at most one null footer is added
                                // even if this runs twice.
                                addItem(null);
                                // The footer is no new page: only a count past it ends the wait.
                                previousTotal = dataSet.size();
                            }
                        });


                        if (onLoadMoreListener != null)
                            onLoadMoreListener.onLoadMore();

                        // Set right after requesting more, so further scroll events wait until the
                        // count grows.
                        loading = true;
                    }
                }
            });
        }
        // The single delegate registered; any non-footer position is passed to it.
        delegatesManager.addDelegate(new Group_Settings_Form_Adapter(this, ctx));

        //use the window manager to get the screen width of the device
        WindowManager window = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

        //retrieve display width from window manager
        Display display1 = window.getDefaultDisplay();
        Point point = new Point();
        display1.getSize(point);
        // Screen width in pixels of the default display.
        screenWidth = point.x;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }


    @Override
    public int getItemViewType(int position) {

        // A single item is never treated as a footer: with size 1, position 0 goes to the
        // delegate; with size 5, position 4 gets the footer type whatever item is stored there.
        if (dataSet.size() == 1) {
            return delegatesManager.getItemViewType(dataSet, position);
        } else {
            return (dataSet.size() - 1) == position ? ITEM_VIEW_TYPE_FOOTER : delegatesManager.getItemViewType(dataSet, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer type gets the progress layout; every other type is created by the delegate that
        // claimed it.
        return viewType == ITEM_VIEW_TYPE_FOOTER ? onCreateFooterViewHolder(parent, viewType) :
                delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes through getItemViewType again, so binding matches the holder type chosen at
        // creation.
        if (getItemViewType(position) == ITEM_VIEW_TYPE_FOOTER)
            onBindFooterView(holder, position);
        else
            delegatesManager.onBindViewHolder(dataSet, position, holder);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public int getFirstVisibleItem() {
        return firstVisibleItem;
    }

    /**
     * Clears the scroll state as well as the items, so the next growth in count is treated as a
     * finished load rather than compared with the old list.
     */
    public void resetItems(@NonNull List<DisplayableItem> dataSet) {
        loading = true;
        firstVisibleItem = 0;
        visibleItemCount = 0;
        totalItemCount = 0;
        previousTotal = 0;
        int removed = this.dataSet.size();
        this.dataSet.clear();
        // Removal is reported with the old size before any insertions, keeping RecyclerView's
        // positions consistent.
        notifyItemRangeRemoved(0, removed);
        addItems(dataSet);
    }

    private void addItems(@NonNull List<DisplayableItem> dataSet) {
        int oldSize = this.dataSet.size();
        this.dataSet.addAll(dataSet);
        // New rows are reported starting at the old end; with an old size of 10 and 5 new items,
        // positions 10 to 14 are inserted.
        notifyItemRangeInserted(oldSize, dataSet.size());
        notifyItemRangeChanged(oldSize, this.dataSet.size() - 1);
    }

    /**
     * Unlike addItem, this inserts without a duplicate check, so the same item can appear twice.
     */
    public void addItems(int startIndex, @NonNull List<DisplayableItem> dataSet) {
        this.dataSet.addAll(startIndex, dataSet);
        notifyItemRangeInserted(startIndex, dataSet.size());
        notifyItemRangeChanged(startIndex, this.dataSet.size() - 1);
    }

    public void addItem(DisplayableItem item) {
        // Uses equals through contains to skip items already present; null is accepted and serves
        // as the footer.
        if (!dataSet.contains(item)) {
            dataSet.add(item);
            notifyItemInserted(dataSet.size() - 1);
        }
    }

    public void addItem(int index, DisplayableItem item) {
        if (!dataSet.contains(item)) {
            dataSet.add(index, item);
            notifyItemInserted(index);
        }
    }

    /**
     * Removes only the first occurrence and ignores items not in the list; removeItem(null) drops
     * the footer added while scrolling.
     */
    public void removeItem(DisplayableItem item) {
        int index;
        index = dataSet.indexOf(item);
        if (index != -1) {
            dataSet.remove(index);
            notifyItemRemoved(index);
        }
    }

    public DisplayableItem getItem(int position) {
        // A null slot, such as the footer, logs and returns null; an out-of-range position still
        // throws from get.
        if (dataSet != null && dataSet.get(position) != null) {
            return dataSet.get(position);
        } else {
            Log.e("LOG MESSAGE:= ", "Item with index " + position + " doesn't exist, dataSet is " + dataSet);
            return null;
        }
    }

    /**
     * Returns the live list; changes made through it are not reported to RecyclerView.
     */
    public List<DisplayableItem> getDataSet() {
        return dataSet;
    }

    private RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.progress_bar, parent, false);
        return new ProgressViewHolder(view);
    }

    /**
     * The spinner is shown on every footer bind and hidden 1000 ms later by a Handler on the
     * binding thread's looper.
     */
    private void onBindFooterView(final RecyclerView.ViewHolder holder, int position) {
        final ProgressViewHolder loadingViewHolder = (ProgressViewHolder)holder;
        loadingViewHolder.progressBar.setIndeterminate(true);
        loadingViewHolder.progressBar.setVisibility(View.VISIBLE);

        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("Ptah", "hide progress bar after 3 seconds");
                loadingViewHolder.progressBar.setVisibility(View.GONE);
            }
        }, 1000);

    }


    /**
     * Expects the progress_bar layout to contain a view with id progressBar.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;


        ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }
}
