// Stand-in for the codecrafters SortableTableView library: only the members this app calls.
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import de.codecrafters.tableview.listeners.TableDataClickListener;
import de.codecrafters.tableview.listeners.TableDataLongClickListener;
import de.codecrafters.tableview.model.TableColumnWeightModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A header row above a scrolling list of data rows. Header cells come from the header adapter,
 * rows from the data adapter, and both are laid out by the column weight model.
 */
public class TableView<T> extends LinearLayout {

    private final LinearLayout headerRow;
    private final ListView dataList;
    private final List<TableDataLongClickListener<T>> longClickListeners = new ArrayList<>();
    private final List<TableDataClickListener<T>> clickListeners = new ArrayList<>();

    private TableHeaderAdapter headerAdapter;
    TableDataAdapter<T> dataAdapter;
    /**
     * The table starts with one column, and the attributes passed to the constructor go only to
     * LinearLayout, unlike the library, which reads its own table attributes, such as column
     * count, from the layout.
     */
    private TableColumnWeightModel columnModel = new TableColumnWeightModel(1);
    private TableDataRowBackgroundProvider<? super T> rowBackgroundProvider;

    public TableView(Context context, AttributeSet attributes, int styleAttributes) {
        super(context, attributes, styleAttributes);
        setOrientation(VERTICAL);
        headerRow = new LinearLayout(context);
        headerRow.setOrientation(HORIZONTAL);
        addView(headerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dataList = new ListView(context);
        addView(dataList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        dataList.setOnItemClickListener((parent, view, position, id) -> {
            for (TableDataClickListener<T> listener : new ArrayList<>(clickListeners)) {
                listener.onDataClicked(position, dataAdapter.getRowData(position));
            }
        });
        dataList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean handled = false;
                for (TableDataLongClickListener<T> listener : new ArrayList<>(longClickListeners)) {
                    handled |= listener.onDataLongClicked(position, dataAdapter.getRowData(position));
                }
                return handled;
            }
        });
    }

    public void setHeaderAdapter(TableHeaderAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
        renderHeader();
    }

    public void setDataAdapter(TableDataAdapter<T> dataAdapter) {
        this.dataAdapter = dataAdapter;
        dataAdapter.columnModel = columnModel;
        dataAdapter.rowBackgroundProvider = rowBackgroundProvider;
        dataList.setAdapter(dataAdapter);
    }

    public void setColumnModel(TableColumnWeightModel columnModel) {
        this.columnModel = columnModel;
        if (dataAdapter != null) {
            dataAdapter.columnModel = columnModel;
            dataAdapter.notifyDataSetChanged();
        }
        renderHeader();
    }

    public void setDataRowBackgroundProvider(TableDataRowBackgroundProvider<? super T> provider) {
        this.rowBackgroundProvider = provider;
        if (dataAdapter != null) {
            dataAdapter.rowBackgroundProvider = provider;
            dataAdapter.notifyDataSetChanged();
        }
    }

    public void addDataClickListener(TableDataClickListener<T> listener) {
        clickListeners.add(listener);
    }

    public void addDataLongClickListener(TableDataLongClickListener<T> listener) {
        longClickListeners.add(listener);
    }

    /** Makes the header cell of one column; the sortable table adds its sort indicator here. */
    View createHeaderCell(int columnIndex, ViewGroup parent) {
        return headerAdapter.getHeaderView(columnIndex, parent);
    }

    void renderHeader() {
        headerRow.removeAllViews();
        if (headerAdapter == null) {
            return;
        }
        for (int column = 0; column < columnModel.getColumnCount(); column++) {
            View cell = createHeaderCell(column, headerRow);
            headerRow.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT,
                    columnModel.getColumnWeight(column)));
        }
    }
}
