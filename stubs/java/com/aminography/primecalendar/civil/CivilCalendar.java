// Stand-in for the aminography PrimeCalendar library: only the members this app calls.
package com.aminography.primecalendar.civil;

import com.aminography.primecalendar.PrimeCalendar;

import java.util.Calendar;
import java.util.Locale;

/**
 * The civil (Gregorian) calendar.
 */
public class CivilCalendar extends PrimeCalendar {

    public CivilCalendar(Locale locale) {
        super(locale);
    }

    @Override
    public int getYear() {
        return getGregorian().get(Calendar.YEAR);
    }

    @Override
    public int getMonth() {
        return getGregorian().get(Calendar.MONTH);
    }

    @Override
    public int getDayOfMonth() {
        return getGregorian().get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected PrimeCalendar newInstance() {
        return new CivilCalendar(getLocale());
    }
}
