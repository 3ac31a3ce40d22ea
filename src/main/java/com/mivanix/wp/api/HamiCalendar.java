package com.mivanix.wp.api;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Date texts of a post or comment: Shamsi short and full, Gregorian, and "... ago".
 */
public class HamiCalendar {
    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    // Indexed by Calendar.DAY_OF_WEEK - 1 (Sunday first).
    private static final String[] WEEK_DAYS = {"یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه",
            "جمعه", "شنبه"};

    private static JavaSource_Calendar shamsi(Calendar cal) {
        return new JavaSource_Calendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * For example "1403/01/01".
     */
    public static String getCurrentShamsidateHalf(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return shamsi(cal).getIranianDate();
    }

    /**
     * Week day, day, month name and year, for example "چهارشنبه 1 فروردین 1403".
     */
    public static String getCurrentShamsidateFull(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        JavaSource_Calendar sh = shamsi(cal);
        return WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1] + " " + sh.irDay + " " + MONTHS[sh.irMonth - 1] + " " + sh.irYear;
    }

    /**
     * For example "2024/03/20".
     */
    public static String getGregorainDate(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(date);
    }

    /**
     * Time from the date to now in Persian words, for example "3 روز پیش".
     */
    public static String getBeforeDate(Date date, Context context) {
        return new PrettyTime(new Locale("fa")).format(date);
    }
}
