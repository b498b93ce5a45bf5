// Stand-in for the codecrafters SortableTableView library: only the members this app calls.
package de.codecrafters.tableview;

/**
 * Sort state of one column of a {@link SortableTableView}.
 */
public enum SortState {
    ASCENDING, DESCENDING, SORTABLE, NOT_SORTABLE
}
