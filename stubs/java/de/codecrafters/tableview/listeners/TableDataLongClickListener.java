// Stand-in for the codecrafters SortableTableView library: only the members this app calls.
package de.codecrafters.tableview.listeners;

/**
 * Told when a data row of a table is long-clicked.
 */
public interface TableDataLongClickListener<T> {

    /** Returns true if the long click was handled. */
    boolean onDataLongClicked(int rowIndex, T clickedData);
}
