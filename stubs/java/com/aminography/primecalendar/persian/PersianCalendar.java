// Stand-in for the aminography PrimeCalendar library: only the members this app calls.
package com.aminography.primecalendar.persian;

import com.aminography.primecalendar.PrimeCalendar;

import java.util.Calendar;
import java.util.Locale;

/**
 * The Persian (Jalali, solar hijri) calendar, converted arithmetically from the Gregorian date.
 */
public class PersianCalendar extends PrimeCalendar {

    private static final int[] GREGORIAN_DAYS_BEFORE_MONTH =
            {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    public PersianCalendar(Locale locale) {
        super(locale);
    }

    @Override
    public int getYear() {
        return toPersian()[0];
    }

    @Override
    public int getMonth() {
        return toPersian()[1] - 1;
    }

    @Override
    public int getDayOfMonth() {
        return toPersian()[2];
    }

    @Override
    protected PrimeCalendar newInstance() {
        return new PersianCalendar(getLocale());
    }

    /** Returns {year, month (1-12), day} of the current moment in the Persian calendar. */
    private int[] toPersian() {
        Calendar g = getGregorian();
        int gy = g.get(Calendar.YEAR);
        int gm = g.get(Calendar.MONTH) + 1;
        int gd = g.get(Calendar.DAY_OF_MONTH);
        int gy2 = gm > 2 ? gy + 1 : gy;
        // Days counted from a fixed epoch, then split into 33-year and 4-year cycles.
        long days = 355666L + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + gd + GREGORIAN_DAYS_BEFORE_MONTH[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        if (days < 186) {
            jm = 1 + (int) (days / 31);
            jd = 1 + (int) (days % 31);
        } else {
            jm = 7 + (int) ((days - 186) / 30);
            jd = 1 + (int) ((days - 186) % 30);
        }
        return new int[] {(int) jy, jm, jd};
    }
}
