// Stand-in for the codecrafters SortableTableView library: only the members this app calls.
package de.codecrafters.tableview;

import android.graphics.drawable.Drawable;

/**
 * Gives the background of each data row.
 */
public interface TableDataRowBackgroundProvider<T> {

    Drawable getRowBackground(int rowIndex, T rowData);
}
