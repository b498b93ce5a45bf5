// Stand-in for the aminography PrimeCalendar library: only the members this app calls.
package com.aminography.primecalendar;

import java.util.Calendar;
import java.util.Locale;

/**
 * A moment in time read as a date of some calendar system. The moment is kept as a Gregorian
 * calendar; subclasses convert it to their own year, month (0-based) and day.
 */
public abstract class PrimeCalendar {

    private final Locale locale;
    private final Calendar gregorian = Calendar.getInstance();

    protected PrimeCalendar(Locale locale) {
        this.locale = locale;
    }

    public abstract int getYear();

    /** Month of the year in this calendar system, counted from 0. */
    public abstract int getMonth();

    public abstract int getDayOfMonth();

    /** A new calendar of the same system and locale, still to be given a time. */
    protected abstract PrimeCalendar newInstance();

    public long getTimeInMillis() {
        return gregorian.getTimeInMillis();
    }

    public void setTimeInMillis(long millis) {
        gregorian.setTimeInMillis(millis);
    }

    /** A calendar of the same system set to the given moment. */
    public PrimeCalendar copyAt(long millis) {
        PrimeCalendar copy = newInstance();
        copy.setTimeInMillis(millis);
        return copy;
    }

    protected Locale getLocale() {
        return locale;
    }

    /** The moment as a Gregorian calendar, for subclasses to convert. */
    protected Calendar getGregorian() {
        return gregorian;
    }

    @Override
    public String toString() {
        return String.format(locale, "%04d/%02d/%02d", getYear(), getMonth() + 1, getDayOfMonth());
    }
}
