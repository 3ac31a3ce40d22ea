/*
 * Checks the Shamsi dates that two converters give for fixed Gregorian days: HamiCalendar takes a
 * Date, JavaSource_Calendar takes year, zero-based month and day.
 */
package com.mivanix.wp.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Gregorian to Shamsi: Nowruz days and the leap day of 1403. */
@RunWith(RobolectricTestRunner.class)
public class HamiCalendarTest {

    @Test
    public void shamsiDateOfKnownDays() {
        assertEquals("1403/01/01", HamiCalendar.getCurrentShamsidateHalf(new GregorianCalendar(2024, Calendar.MARCH, 20).getTime()));
        // The day before Nowruz 1404 must come out as the thirtieth of the last month, a day that
        // exists only in a leap year.
        assertEquals("1403/12/30", new JavaSource_Calendar(2025, Calendar.MARCH, 20).getIranianDate());
        assertEquals("1404/01/01", new JavaSource_Calendar(2025, Calendar.MARCH, 21).getIranianDate());
        assertEquals("1403/10/11", new JavaSource_Calendar(2024, Calendar.DECEMBER, 31).getIranianDate());
        assertEquals("چهارشنبه 1 فروردین 1403", HamiCalendar.getCurrentShamsidateFull(new GregorianCalendar(2024, Calendar.MARCH, 20).getTime()));
    }
}
