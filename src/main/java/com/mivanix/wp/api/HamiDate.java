/*
 * Holds one dated record: an id, a number, text, a timestamp, a seen flag and a color code. It
 * renders that timestamp as relative time, as a JavaSource_Calendar date string or as an
 * hour:minute clock. Every renderer reads the time field, which is milliseconds since the epoch
 * and is interpreted in the device's default time zone.
 */
package com.mivanix.wp.api;

import java.util.Calendar;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class HamiDate {
    /**
     * Stored as an int; getSeen treats only the value 1 as seen.
     */
    int seen;
    int id;
    String number;
    String text;
    long time;
    /**
     * Expected to hold one of the COLOR_ constants, 0 to 4, though setColor accepts any int.
     */
    int color;
    /* No Color
           */
    public final static int COLOR_NO_COLOR = 0;
    /* Gold
        */
    public final static int COLOR_GOLD = 1;
    /* Green
        */
    public final static int COLOR_GREEN = 2;
    /* Red
        */
    public final static int COLOR_RED = 3;
    /* light Blue
        */
    public final static int COLOR_SEAGUL = 4;

    public HamiDate() {
    }

    public HamiDate(long time) {
        setTime(time);
    }

    public HamiDate(int id, String number, String text, long time, int seen, int color) {
        setId(id);
        setNumber(number);
        setText(text);
        setTime(time);
        setSeen(seen);
        setColor(color);
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getId() {
        return this.id;
    }

    public String getNumber() {
        return this.number;
    }

    public String getText() {
        return this.text;
    }

    public long getTime() {
        return this.time;
    }

    /**
     * Any value other than 1, including 0 or 2, reads as false.
     */
    public Boolean getSeen() {
        return this.seen == 1;
    }

    public int getColor() {
        return color;
    }

    /**
     * PrettyTime measures the distance from the current moment in the default locale, so the same
     * record reads differently as time passes.
     */
    public String getTimeAgo() {
        return new PrettyTime().format(new Date(getTime()));
    }

    /**
     * Passes the Gregorian year, month and day-of-month to JavaSource_Calendar and returns its
     * getIranianDate string. Calendar.MONTH is zero-based, so January is passed as 0.
     */
    public String getShamsiDate() {
        Calendar cl = Calendar.getInstance();
        cl.setTimeInMillis(this.getTime());
        JavaSource_Calendar cd = new JavaSource_Calendar(cl.get(Calendar.YEAR), cl.get(Calendar.MONTH), cl.get(Calendar.DAY_OF_MONTH));
        return cd.getIranianDate();
    }

    /**
     * Uses the 24-hour field, so 9 PM reads as 21.
     */
    public String getTimeClock() {
        Calendar cl = Calendar.getInstance();
        cl.setTimeInMillis(this.getTime());
        return Integer.toString(cl.get(Calendar.HOUR_OF_DAY)) + ":" + Integer.toString(cl.get(Calendar.MINUTE));
    }
}
