// Stand-in for the codecrafters SortableTableView library: only the members this app calls.
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Comparator;

/**
 * A table whose rows are sorted by clicking a header cell. Only columns with a comparator can be
 * sorted; clicking the sorted column again reverses the order.
 */
public class SortableTableView<T> extends TableView<T> {

    private final SparseArray<Comparator<? super T>> comparators = new SparseArray<>();
    private SortStateViewProvider sortStateViewProvider;
    private int sortedColumn = -1;
    private boolean ascending;

    public SortableTableView(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);
    }

    public void setColumnComparator(int columnIndex, Comparator<? super T> comparator) {
        comparators.put(columnIndex, comparator);
        renderHeader();
    }

    public void setHeaderSortStateViewProvider(SortStateViewProvider provider) {
        this.sortStateViewProvider = provider;
        renderHeader();
    }

    @Override
    View createHeaderCell(final int columnIndex, ViewGroup parent) {
        View headerCell = super.createHeaderCell(columnIndex, parent);
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(HORIZONTAL);
        cell.setGravity(Gravity.CENTER_VERTICAL);
        cell.addView(headerCell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (sortStateViewProvider != null) {
            // The sort indicator here is a TextView showing the provider's text, whereas the
            // library shows the provider's drawable in an image view.
            TextView indicator = new TextView(getContext());
            indicator.setText(sortStateViewProvider.getSortStateIndicator(sortState(columnIndex)));
            cell.addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (comparators.get(columnIndex) != null) {
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortByColumn(columnIndex);
                }
            });
        }
        return cell;
    }

    private SortState sortState(int columnIndex) {
        if (comparators.get(columnIndex) == null) {
            return SortState.NOT_SORTABLE;
        }
        if (columnIndex != sortedColumn) {
            return SortState.SORTABLE;
        }
        return ascending ? SortState.ASCENDING : SortState.DESCENDING;
    }

    private void sortByColumn(int columnIndex) {
        final Comparator<? super T> comparator = comparators.get(columnIndex);
        ascending = columnIndex != sortedColumn || !ascending;
        sortedColumn = columnIndex;
        if (dataAdapter != null) {
            if (ascending) {
                dataAdapter.sort(comparator);
            } else {
                dataAdapter.sort((a, b) -> comparator.compare(b, a));
            }
        }
        renderHeader();
    }
}
