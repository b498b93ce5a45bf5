/*
 * Builds spinner rows from a list of strings, using the spinner_rows layout for both the closed
 * spinner and each dropdown entry. Both view callbacks route to one helper that inflates a new
 * row, reads the string at the given position and writes it into the row's text view. The same
 * list goes to the ArrayAdapter superclass, whose count decides which positions are requested.
 */
package com.evdabex.groups.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evdabex.R;

import java.util.List;

public class membersSpinnerAdapterFile extends ArrayAdapter<String> {

    /***********
     * Declare Used Variables
     *********/
    private Activity activity;
    private List<String> data;

    /**
     * Stored from the constructor argument; row building does not read it.
     */
    private Resources res;
    /**
     * Shared by every row build, it holds the text of the most recently built row.
     */
    private String tempValues = null;
    private LayoutInflater inflater;

    /*************
     * CustomAdapter Constructor
     *****************/
    public membersSpinnerAdapterFile(

            Activity a,

            int textViewResourceId,

            List<String> objects,

            Resources resLocal


    ) {
        // The list also goes to the superclass, whose count bounds the positions passed to the
        // view callbacks.
        super(a, textViewResourceId, objects);

        /********** Take passed values **********/
        activity = a;
        data = objects;
        res = resLocal;

        /***********  Layout inflator to call external xml layout () **********/
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    /**
     * Dropdown entries and the selected view share one builder, so both look the same.
     */
    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // This funtion called for each row ( Called data.size() times )
    private View getCustomView(int position, View convertView, ViewGroup parent) {

        /********** Inflate spinner_rows.xml file for each row ************/
        View row = inflater.inflate(R.layout.spinner_rows, parent, false);


        /***** Get each Model object from Arraylist ********/
        tempValues = null;
        // A position beyond the list size throws here.
        tempValues = data.get(position);

        // The layout must contain this id, or the text call below throws.
        TextView textView = (TextView) row.findViewById(R.id.textview_spine_channel);


        // Set values for spinner each row
        textView.setText(tempValues);


        if (tempValues.toLowerCase().contains("select")) {
        } else {
        }


        // convertView is never reused, so each call returns a newly inflated row.
        return row;
    }
}
