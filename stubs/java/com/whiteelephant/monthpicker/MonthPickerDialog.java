// Stand-in for the whiteelephant MonthAndYearPicker library: only the members this app calls.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Dialog with a month wheel and a year wheel (either can be the only one shown). OK reports the
 * chosen month (0-11) and year to the listener.
 */
public class MonthPickerDialog {

    /** Told the picked month (0-11) and year when the user presses OK. */
    public interface OnDateSetListener {

        void onDateSet(int selectedMonth, int selectedYear);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {

        private final Context context;
        private final OnDateSetListener listener;
        private final int year;
        private final int month;
        private String title;
        private boolean monthOnly;
        private boolean yearOnly;
        private int minYear = 1900;
        private int maxYear = 2100;
        private int minMonth = Calendar.JANUARY;

        /** The initial month is 0-11; out-of-range values are clamped. */
        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.year = year;
            this.month = month;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder showMonthOnly() {
            monthOnly = true;
            yearOnly = false;
            return this;
        }

        public Builder showYearOnly() {
            yearOnly = true;
            monthOnly = false;
            return this;
        }

        public Builder setYearRange(int minYear, int maxYear) {
            this.minYear = minYear;
            this.maxYear = maxYear;
            return this;
        }

        /** Months before this one (0-11) cannot be picked. */
        public Builder setMinMonth(int minMonth) {
            // A month outside 0 to 11 is clamped here, while the library throws
            // IllegalArgumentException for it.
            this.minMonth = Math.max(Calendar.JANUARY, Math.min(Calendar.DECEMBER, minMonth));
            return this;
        }

        public MonthPickerDialog build() {
            final NumberPicker monthPicker = new NumberPicker(context);
            String[] names = Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12);
            monthPicker.setMaxValue(Calendar.DECEMBER);
            monthPicker.setMinValue(minMonth);
            monthPicker.setDisplayedValues(Arrays.copyOfRange(names, minMonth, 12));
            // The month is clamped into minMonth to 11 here, whereas the library's Builder throws
            // IllegalArgumentException when given a month outside 0 to 11.
            monthPicker.setValue(Math.max(minMonth, Math.min(Calendar.DECEMBER, month)));

            final NumberPicker yearPicker = new NumberPicker(context);
            yearPicker.setMinValue(minYear);
            yearPicker.setMaxValue(Math.max(minYear, maxYear));
            yearPicker.setValue(Math.max(minYear, Math.min(maxYear, year)));
            yearPicker.setWrapSelectorWheel(false);

            LinearLayout wheels = new LinearLayout(context);
            wheels.setOrientation(LinearLayout.HORIZONTAL);
            wheels.setGravity(Gravity.CENTER);
            if (!yearOnly) {
                wheels.addView(monthPicker);
            }
            if (!monthOnly) {
                wheels.addView(yearPicker);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setView(wheels)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            monthPicker.clearFocus();
                            yearPicker.clearFocus();
                            listener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
                        }
                    });
            if (title != null) {
                builder.setTitle(title);
            }
            return new MonthPickerDialog(builder.create());
        }
    }
}
