/*
 * Binds a list of Names_Id_Model items to a spinner, showing each item's name in the app font. The
 * closed spinner and its drop-down rows both go through getCustomView, which inflates a fresh
 * spinner_rows layout for each call and reads the item at that position from the list given to the
 * constructor. The same list is handed to ArrayAdapter, so the row count and the label text come
 * from one list.
 */
package com.evdabex.shared.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evdabex.R;
import com.evdabex.shared.connection.AppController;
import com.evdabex.shared.models.Names_Id_Model;
import com.evdabex.shared.utils.Utils;

import java.util.ArrayList;

public class userRolesSpinnerAdapterFile extends ArrayAdapter<Names_Id_Model> {

        private Activity activity;
        LayoutInflater inflater;
        /**
         * Replaced by the constructor's list; the empty list set here is never shown.
         */
        private ArrayList<Names_Id_Model> data = new ArrayList<>();
        public Resources res;
    Names_Id_Model tempValues = null;

    public userRolesSpinnerAdapterFile(
            Activity activitySpinner,
            int resource,
            ArrayList<Names_Id_Model> _data,
            Resources resLocal
    ) {
        // ArrayAdapter counts rows from this list, and data points to it too, so position always
        // indexes the same entries in both.
        super(activitySpinner, resource, _data);

        /********** Take passed values **********/
        activity = activitySpinner;
        data     = _data;
        res      = resLocal;
        /*********** Layout inflator to call external xml layout () **********************/
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    // Called for each row of the drop-down list
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }


    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View vi = inflater.inflate(R.layout.spinner_rows, parent, false);


        // tempValues is a field shared by every call, so after binding it holds only the last row
        // bound, not a per-row value.
        tempValues = null;
        tempValues = data.get(position);

        TextView label = (TextView) vi.findViewById(R.id.textview_spine_channel);

        // The font is loaded through AppController's static context, so AppController.onCreate
        // must have run before any row is drawn.
        label.setTypeface(Utils.getAppFont(AppController.getAppContext()));
        label.setText(tempValues.getName());
        return vi;
    }
}
