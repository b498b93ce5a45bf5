package com.evdabex.payments.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
 * This is the main adapter for the others adapter. It uses Adapter Delgates (see
 * AdapterDelgatesManager) to run many delegates meaning that any adapter to be inserted in this class
 * should be a delegate adapter.
 * <p>
 * The insertion of these adapters is done via inheritance of a delegate and initialisation in the
 * constructor.
 * <p>
 * The rest of this class just relays requests to the specific delegates (subadapters) - the delegates then
 * do the heavy lifting work on their particular implementation
 */
@SuppressLint("NewApi")
public class PaymentsAppAdapter extends RecyclerView.Adapter {

  //screen info
  private int screenWidth;

  //first iteration scroll
  private int firstVisibleItem, visibleItemCount, totalItemCount;
  /**
   * Load more once five or fewer items remain below the last visible one.
   */
  private final int VISIBLE_THRESHOLD = 5;
  /**
   * Item count seen when the last load finished or the footer was added; a load is treated as done
   * only after the count grows past it.
   */
  private int previousTotal = 0;
  /**
   * Starts true so nothing is requested before the first page arrives.
   */
  private boolean loading = true;

  // view type of the loading footer
  private final int ITEM_VIEW_TYPE_FOOTER = 100000;

  //delegate manager adapter stuff
  private AdapterDelegatesManager<List<DisplayableItem>> delegatesManager;
  private List<DisplayableItem> dataSet;

  public PaymentsAppAdapter(RecyclerView recyclerView,
      List<DisplayableItem> dataSet, final OnLoadMoreListener onLoadListener,
      Context ctx,Activity activity)
  {

    this.dataSet = dataSet;
    // Stable ids are off because a null footer entry sits in the list.
    setHasStableIds(false);
    delegatesManager = new AdapterDelegatesManager<>();

    final LinearLayoutManager linearLayoutManager;

    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

      linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

      // Endless scroll works only with a LinearLayoutManager; with any other layout manager no
      // listener is added and more items are never loaded.
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

          totalItemCount = linearLayoutManager.getItemCount();
          visibleItemCount = linearLayoutManager.getChildCount();
          firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

          // While loading, wait for the count to grow; e.g. with previousTotal 20, loading ends
          // once 21 or more items exist.
          if (loading) {
            if (totalItemCount > previousTotal) {
              loading = false;
              previousTotal = totalItemCount;
            }
          }
          // For example, with total 30, visible 8 and first 18: 30-8=22 <= 18+5=23, so the next
          // page is requested.
          if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
            //end has been reached
            addItem(null);
            // The footer is no new page: only a count past it ends the wait.
            previousTotal = dataSet.size();
            if (onLoadListener != null) {
              onLoadListener.onLoadMore();
            }
            // Blocks further requests until the item count grows again.
            loading = true;
          }
        }
      });
    }

    //adapter delegate setup
    delegatesManager.addDelegate(new StatementListAdapter(this, ctx));




    // getSize on the default display gives the usable screen width in pixels.
    Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    screenWidth = size.x;
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {

    super.onAttachedToRecyclerView(recyclerView);
  }

  /**
   * Return the view type of the item at <code>position</code> for the purposes of view recycling.
   *
   * <p>The default implementation of this method returns 0, making the assumption of a single view type
   * for the adapter. Unlike ListView adapters, types need not be contiguous. Consider
   * using id resources to uniquely identify item view types.
   *
   * @param position position to query
   * @return integer value identifying the type of the view needed to represent the item at
   * <code>position</code>. Type codes need not be contiguous.
   */
  @Override
  public int getItemViewType(int position) {


    //if there is only one item, it falls to the delegate manager
    if (dataSet.size() == 1) return delegatesManager.getItemViewType(dataSet, position);

    //the footer is the null item that addItem(null) puts at the end
    if (dataSet.get(position) == null) return ITEM_VIEW_TYPE_FOOTER;
    else return delegatesManager.getItemViewType(dataSet, position);
  }

  /**
   * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
   * an item.
   *
   * <p>This new ViewHolder should be constructed with a new View that can display the items
   * of the specified type. You can either create a new View manually or inflate it from an XML
   * layout file.
   *
   * <p>The new ViewHolder will be used to display items of the adapter using
   * {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to display
   * different data in the future, it is a good idea to cache references to sub views of
   * the View to avoid unnecessary {@link View#findViewById(int)} calls.
   *
   * @param parent   The ViewGroup into which the new View will be added after it is bound to
   *                 an adapter position.
   * @param viewType The view type of the new View.
   * @return A new ViewHolder that holds a View of the given view type.
   * @see #getItemViewType(int)
   * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    //if on the last footer simply display
    if (viewType == ITEM_VIEW_TYPE_FOOTER) {
      return onCreateFooterViewHolder(parent, viewType);
    }
    return delegatesManager.onCreateViewHolder(parent, viewType);

  }

  /**
   * Called by RecyclerView to display the data at the specified position. This method should update the
   * contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given position.
   *
   * <p>Note that unlike {@link ListView}, RecyclerView will not call this method
   * again if the position of the item changes in the data set unless the item itself is
   * invalidated or the new position cannot be determined. For this reason, you should only
   * use the <code>position</code> parameter while acquiring the related data item inside
   * this method and should not keep a copy of it. If you need the position of an item later
   * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which
   * will have the updated adapter position.
   *
   * <p>Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can
   * handle effcient partial bind.
   *
   * @param holder   The ViewHolder which should be updated to represent the contents of the
   *                 item at the given position in the data set.
   * @param position The position of the item within the adapter's data set.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    if (getItemViewType(position) == ITEM_VIEW_TYPE_FOOTER) {
      onBindFooterView(holder, position);
    } else delegatesManager.onBindViewHolder(dataSet, position, holder);
  }

  /**
   * Returns the total number of items in the data set held by the adapter.
   *
   * @return The total number of items in this adapter.
   */
  @Override
  public int getItemCount() {

    return dataSet.size();
  }

  public int getFirstVisibleItem() {

    return firstVisibleItem;
  }

  public void resetItems(@NonNull List<DisplayableItem> items) {

    // Clears the paging state so the first page after a reset counts as new growth.
    loading = true;
    firstVisibleItem = visibleItemCount = totalItemCount = previousTotal = 0;
    int removed = dataSet.size();
    dataSet.clear();
    notifyItemRangeRemoved(0, removed);
    addItems(items);
  }

  public void addItems(@NonNull List<DisplayableItem> items) {

    // The change is notified from idxFrom with size-1 as its count, so that range can run past
    // the new items.
    int idxFrom = dataSet.size();
    dataSet.addAll(items);
    notifyItemRangeInserted(idxFrom, items.size());
    notifyItemRangeChanged(idxFrom, dataSet.size() - 1);
  }

  public void addItems(int position, @NonNull List<DisplayableItem> items) {

    dataSet.addAll(position, items);
    notifyItemRangeInserted(position, items.size());
    notifyItemRangeChanged(position, dataSet.size() - 1);
  }

  public void addItem(DisplayableItem item) {

    // Duplicate items are ignored, and that includes a second null footer.
    if (!dataSet.contains(item)) {
      dataSet.add(item);
      notifyItemInserted(dataSet.size() - 1);
    }
  }

  public void addItem(int position, DisplayableItem item) {

    if (!dataSet.contains(item)) {
      dataSet.add(position, item);
      notifyItemInserted(position);
    }
  }

  public void removeItem(DisplayableItem item) {

    int foundPosition = dataSet.indexOf(item);
    if (foundPosition != -1) {
      dataSet.remove(foundPosition);
      notifyItemRemoved(foundPosition);
    }
  }

  public DisplayableItem getItem(int i) {

    // A null entry, such as the footer, is rejected here; an index out of range throws
    // IndexOutOfBoundsException from get instead.
    if (dataSet == null || dataSet.get(i) == null)
      throw new IllegalArgumentException("Item with index " + i + " doesn't exist, dataSet is " + dataSet);
    return dataSet.get(i);
  }

  public List<DisplayableItem> getDataSet() {

    return dataSet;
  }

  public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {

    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar, parent, false);
    return new ProgressViewHolder(v);
  }

  /**
   * @param holder     the viewholder item
   * @param dataItemId the adapter position of the footer
   */
  public void onBindFooterView(RecyclerView.ViewHolder holder, int dataItemId) {

    // Only holders made by onCreateFooterViewHolder may come here, or the cast fails.
    final ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
    loadingViewHolder.progressBar.setIndeterminate(true);
    loadingViewHolder.progressBar.setVisibility(View.VISIBLE);

    /*fail safe: hide the progress bar again shortly after it is shown. the footer comes from
    addItem being called with null
    */
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {

        Log.e("Ptah", "hide progress bar after 30 seconds");
        loadingViewHolder.progressBar.setVisibility(View.GONE);
      }
    }, 1500);
  }

  /**
   * Footer holder that shows an indeterminate progress bar.
   */
  public static class ProgressViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public ProgressViewHolder(View v) {

      super(v);
      progressBar = v.findViewById(R.id.progressBar);
    }
  }
}
