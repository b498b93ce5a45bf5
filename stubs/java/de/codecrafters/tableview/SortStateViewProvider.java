// Stand-in for the codecrafters SortableTableView library: only the members this app calls.
package de.codecrafters.tableview;

/**
 * Gives the indicator shown next to a header cell for its column's sort state.
 */
public interface SortStateViewProvider {

    /**
     * This stub's indicator is text, while the library's provider returns a drawable resource id.
     */
    CharSequence getSortStateIndicator(SortState state);
}
