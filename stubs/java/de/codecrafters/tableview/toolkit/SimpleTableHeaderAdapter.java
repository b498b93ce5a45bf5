// Stand-in for the codecrafters SortableTableView library: only the members this app calls.
package de.codecrafters.tableview.toolkit;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.codecrafters.tableview.TableHeaderAdapter;

/**
 * Header adapter that shows one bold text per column.
 */
public class SimpleTableHeaderAdapter extends TableHeaderAdapter {

    private final String[] headers;
    private int textColor = 0xFF000000;

    public SimpleTableHeaderAdapter(Context context, String... headers) {
        super(context);
        this.headers = headers;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public View getHeaderView(int columnIndex, ViewGroup parentView) {
        TextView textView = new TextView(getContext());
        if (columnIndex < headers.length) {
            textView.setText(headers[columnIndex]);
        }
        textView.setTextColor(textColor);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setPadding(20, 30, 20, 30);
        textView.setSingleLine();
        return textView;
    }
}
