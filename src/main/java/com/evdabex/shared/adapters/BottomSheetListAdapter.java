/*
 * Shows an array of strings as a list, inflating a bottom_list_item row for each entry and putting
 * the entry's text in its detail view.
 */
package com.evdabex.shared.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdabex.R;

public class BottomSheetListAdapter extends BaseAdapter {

    Activity ctx;
    String[] Details;
    int[] imge;

    BottomSheetListAdapter(Activity c) {
        ctx = c;
    }

    public BottomSheetListAdapter(String[] Details, Activity c) {
        this.Details = Details;
        ctx = c;
    }

    @Override
    public int getCount() {
        // The row count is the array's length, so an empty array gives no rows.
        return Details.length;
    }

    @Override
    public Object getItem(int i) {
        // No item object is returned; callers that need a row's text must read it from the array
        // they passed in.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call and the recycled view passed in is ignored.
        View v = ctx.getLayoutInflater().inflate(R.layout.bottom_list_item, viewGroup, false);
        TextView detail_txts = (TextView) v.findViewById(R.id.detail);


        detail_txts.setText(Details[i]);

        detail_txts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return v;
    }
}
