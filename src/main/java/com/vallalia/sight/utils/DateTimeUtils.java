package com.vallalia.sight.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers. The current time follows the server clock once a LOGIN reply has given it:
 * tslgapm is the server time minus the local time in milliseconds, tss the server's own text.
 * Writers and readers of the three fields lock on this class.
 */
public class DateTimeUtils {

    public static boolean hasServerTime = false;
    public static long tslgapm = 0;
    public static String tss;

    private DateTimeUtils() {
    }

    /**
     * Now, moved by the server offset when one is known.
     */
    public static Calendar getCurrentDateTime() {
        Calendar calendar = Calendar.getInstance();
        synchronized (DateTimeUtils.class) {
            if (hasServerTime) {
                calendar.setTimeInMillis(calendar.getTimeInMillis() + tslgapm);
            }
        }
        return calendar;
    }

    /**
     * The calendar as text in the given SimpleDateFormat pattern.
     */
    public static String printCalendarByPattern(Calendar calendar, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * A "yyyy-MM-dd" date at midnight, or null when the text is not one.
     */
    public static Calendar getCalendar(String date) {
        return getCalendarByPattern(date, "yyyy-MM-dd");
    }

    /**
     * The text read with the pattern (strictly), or null when it does not fit.
     */
    public static Calendar getCalendarByPattern(String date, String pattern) {
        if (date == null || pattern == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The text read with the first pattern that fits, or null when none does.
     */
    public static Calendar getCalendarByPatterns(String date, String[] patterns) {
        if (patterns != null) {
            for (String pattern : patterns) {
                Calendar calendar = getCalendarByPattern(date, pattern);
                if (calendar != null) {
                    return calendar;
                }
            }
        }
        return null;
    }

    /**
     * Whole calendar days from start to end, by date only (negative when end is earlier). For
     * example 2013-05-01 23:00 to 2013-05-03 01:00 is 2.
     */
    public static int getIntervalDays(Calendar start, Calendar end) {
        long startDay = dayNumber(start);
        long endDay = dayNumber(end);
        return (int) (endDay - startDay);
    }

    /**
     * Days since the epoch of the calendar's own date, immune to daylight-saving shifts.
     */
    private static long dayNumber(Calendar calendar) {
        Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / (24L * 60 * 60 * 1000);
    }
}
