// Stand-in for the codecrafters SortableTableView library: only the members this app calls.
package de.codecrafters.tableview.toolkit;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import de.codecrafters.tableview.TableDataRowBackgroundProvider;

/**
 * Ready-made row backgrounds.
 */
public final class TableDataRowBackgroundProviders {

    private TableDataRowBackgroundProviders() {
    }

    /** Even rows (0, 2, ...) get the first color, odd rows the second. */
    public static TableDataRowBackgroundProvider<Object> alternatingRowColors(final int colorEvenRows,
            final int colorOddRows) {
        return new TableDataRowBackgroundProvider<Object>() {
            @Override
            public Drawable getRowBackground(int rowIndex, Object rowData) {
                return new ColorDrawable(rowIndex % 2 == 0 ? colorEvenRows : colorOddRows);
            }
        };
    }
}
