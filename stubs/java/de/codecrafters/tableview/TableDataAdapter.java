// Stand-in for the codecrafters SortableTableView library: only the members this app calls.
package de.codecrafters.tableview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import de.codecrafters.tableview.model.TableColumnWeightModel;

import java.util.List;

/**
 * Makes the cells of the data rows. Each list row is a horizontal line of cells sized by the
 * table's column weights.
 */
public abstract class TableDataAdapter<T> extends ArrayAdapter<T> {

    TableColumnWeightModel columnModel = new TableColumnWeightModel(1);
    TableDataRowBackgroundProvider<? super T> rowBackgroundProvider;

    protected TableDataAdapter(Context context, List<T> data) {
        super(context, 0, data);
    }

    public T getRowData(int rowIndex) {
        return getItem(rowIndex);
    }

    public abstract View getCellView(int rowIndex, int columnIndex, ViewGroup parentView);

    @Override
    public final View getView(int rowIndex, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int column = 0; column < columnModel.getColumnCount(); column++) {
            View cell = getCellView(rowIndex, column, row);
            if (cell == null) {
                cell = new View(getContext());
            }
            row.addView(cell, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, columnModel.getColumnWeight(column)));
        }
        if (rowBackgroundProvider != null) {
            row.setBackground(rowBackgroundProvider.getRowBackground(rowIndex, getRowData(rowIndex)));
        }
        return row;
    }
}
