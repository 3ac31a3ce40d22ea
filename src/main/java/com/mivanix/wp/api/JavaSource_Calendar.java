package com.mivanix.wp.api;

import java.util.Locale;

/**
 * One day of the Solar Hijri (Shamsi) calendar, converted from a Gregorian date.
 */
public class JavaSource_Calendar {
    int irYear;
    int irMonth;
    int irDay;

    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    /**
     * The month is the one java.util.Calendar gives (0 = January), as HamiDate passes it.
     */
    public JavaSource_Calendar(int year, int month, int day) {
        int gm = month + 1;
        int gy2 = gm > 2 ? year + 1 : year;
        // Days since the start of the Shamsi era, then whole 33-year cycles, 4-year groups and
        // years; the first six Shamsi months have 31 days, the next five 30, the last 29 or 30.
        int days = 355666 + 365 * year + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + day + DAYS_BEFORE_MONTH[gm - 1];
        irYear = -1595 + 33 * (days / 12053);
        days %= 12053;
        irYear += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            irYear += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        if (days < 186) {
            irMonth = 1 + days / 31;
            irDay = 1 + days % 31;
        } else {
            irMonth = 7 + (days - 186) / 30;
            irDay = 1 + (days - 186) % 30;
        }
    }

    /**
     * The date as "yyyy/mm/dd", for example 1403/01/01.
     */
    public String getIranianDate() {
        return String.format(Locale.US, "%d/%02d/%02d", irYear, irMonth, irDay);
    }
}
