// Stand-in for the tsongkha spinner-date-picker library: only the members this app calls.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Year, month and day wheels kept within a minimum and maximum date.
 */
public class DatePicker extends LinearLayout {

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final Calendar minDate;
    private final Calendar maxDate;
    private Runnable onChanged;

    DatePicker(Context context, Calendar initial, Calendar minDate, Calendar maxDate, boolean showDay) {
        super(context);
        this.minDate = minDate;
        this.maxDate = maxDate;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        dayPicker = new NumberPicker(context);
        yearPicker.setWrapSelectorWheel(false);
        // This stub always lays out the wheels as day, month, year, while the library orders them
        // by the locale's date format.
        addView(dayPicker);
        addView(monthPicker);
        addView(yearPicker);
        dayPicker.setVisibility(showDay ? VISIBLE : GONE);

        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
                if (onChanged != null) {
                    onChanged.run();
                }
            }
        };
        yearPicker.setOnValueChangedListener(listener);
        monthPicker.setOnValueChangedListener(listener);
        dayPicker.setOnValueChangedListener(listener);
        updateRanges(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
                initial.get(Calendar.DAY_OF_MONTH));
    }

    /** Narrows each wheel to the dates allowed for the wheels above it, then sets the values. */
    private void updateRanges(int year, int month, int day) {
        int minYear = minDate.get(Calendar.YEAR);
        int maxYear = maxDate.get(Calendar.YEAR);
        year = clamp(year, minYear, maxYear);
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(year);

        int minMonth = year == minYear ? minDate.get(Calendar.MONTH) : Calendar.JANUARY;
        int maxMonth = year == maxYear ? maxDate.get(Calendar.MONTH) : Calendar.DECEMBER;
        month = clamp(month, minMonth, maxMonth);
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(maxMonth);
        String[] names = Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12);
        monthPicker.setDisplayedValues(Arrays.copyOfRange(names, minMonth, maxMonth + 1));
        monthPicker.setValue(month);

        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month, 1);
        boolean inMinMonth = year == minYear && month == minDate.get(Calendar.MONTH);
        boolean inMaxMonth = year == maxYear && month == maxDate.get(Calendar.MONTH);
        int minDay = inMinMonth ? minDate.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = inMaxMonth ? maxDate.get(Calendar.DAY_OF_MONTH)
                : first.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = clamp(day, minDay, maxDay);
        dayPicker.setMinValue(minDay);
        dayPicker.setMaxValue(maxDay);
        dayPicker.setValue(day);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    void clearWheelFocus() {
        yearPicker.clearFocus();
        monthPicker.clearFocus();
        dayPicker.clearFocus();
    }

    int getYear() {
        return yearPicker.getValue();
    }

    int getMonth() {
        return monthPicker.getValue();
    }

    int getDayOfMonth() {
        return dayPicker.getValue();
    }
}
