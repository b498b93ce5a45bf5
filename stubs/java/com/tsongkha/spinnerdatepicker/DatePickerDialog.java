// Stand-in for the tsongkha spinner-date-picker library: only the members this app calls.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Dialog around a {@link DatePicker}; OK reports the date to the listener.
 */
public class DatePickerDialog extends AlertDialog {

    /** Told the picked date when the user presses OK; the month counts from 0. */
    public interface OnDateSetListener {

        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker datePicker;
    private final boolean showTitle;

    DatePickerDialog(Context context, final DatePicker datePicker, final OnDateSetListener listener,
            boolean showTitle) {
        super(context);
        this.datePicker = datePicker;
        this.showTitle = showTitle;
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        datePicker.clearWheelFocus();
                        if (listener != null) {
                            listener.onDateSet(datePicker, datePicker.getYear(),
                                    datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                    }
                });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                (DialogInterface.OnClickListener) null);
        datePicker.setOnChanged(new Runnable() {
            @Override
            public void run() {
                updateTitle();
            }
        });
        updateTitle();
    }

    private void updateTitle() {
        if (!showTitle) {
            return;
        }
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        setTitle(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date.getTime()));
    }
}
