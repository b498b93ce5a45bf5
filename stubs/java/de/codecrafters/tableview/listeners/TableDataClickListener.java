// Stand-in for the codecrafters SortableTableView library: only the members this app calls.
package de.codecrafters.tableview.listeners;

/**
 * Told when a data row of a table is clicked.
 */
public interface TableDataClickListener<T> {

    void onDataClicked(int rowIndex, T clickedData);
}
