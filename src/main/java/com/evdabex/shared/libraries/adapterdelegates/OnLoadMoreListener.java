/*
 * Single callback with no arguments; the listener decides which page to fetch next.
 */
package com.evdabex.shared.libraries.adapterdelegates;

/**
 * Called by an endless-scrolling adapter when the user has scrolled near the end of the list and
 * the next page of items should be fetched.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
