// Stand-in for the codecrafters SortableTableView library: only the members this app calls.
package de.codecrafters.tableview.toolkit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.codecrafters.tableview.TableDataAdapter;
import de.codecrafters.tableview.TableView;
import de.codecrafters.tableview.listeners.TableDataLongClickListener;

import java.util.List;

/**
 * Data adapter with two cell looks: a long-pressed row shows its long-press cells until it is
 * long-pressed again or another row is long-pressed.
 */
public abstract class LongPressAwareTableDataAdapter<T> extends TableDataAdapter<T> {

    private int longPressedRow = -1;

    public LongPressAwareTableDataAdapter(Context context, List<T> data, TableView<T> tableView) {
        super(context, data);
        tableView.addDataLongClickListener(new TableDataLongClickListener<T>() {
            @Override
            public boolean onDataLongClicked(int rowIndex, T clickedData) {
                longPressedRow = rowIndex == longPressedRow ? -1 : rowIndex;
                notifyDataSetChanged();
                return true;
            }
        });
    }

    public abstract View getDefaultCellView(int rowIndex, int columnIndex, ViewGroup parentView);

    public abstract View getLongPressCellView(int rowIndex, int columnIndex, ViewGroup parentView);

    @Override
    public final View getCellView(int rowIndex, int columnIndex, ViewGroup parentView) {
        if (rowIndex == longPressedRow) {
            return getLongPressCellView(rowIndex, columnIndex, parentView);
        }
        return getDefaultCellView(rowIndex, columnIndex, parentView);
    }
}
