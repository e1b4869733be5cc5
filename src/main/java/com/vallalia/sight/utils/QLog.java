package com.vallalia.sight.utils;

import android.os.SystemClock;
import android.util.Log;

/**
 * The one log class of both packages: a wrapper over android.util.Log that turns a null tag or
 * message into text instead of letting Log throw.
 */
public class QLog {

    /**
     * Clock start for getSecond, taken when the class is first used.
     */
    private static final long START = SystemClock.elapsedRealtime();

    private QLog() {
    }

    private static String tag(String tag) {
        return tag == null ? "QLog" : tag;
    }

    private static String text(String msg) {
        return String.valueOf(msg);
    }

    /**
     * Formats only when arguments are given, so a message holding a lone "%" still logs as is.
     */
    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return text(msg);
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void v(String tag, String msg) {
        Log.v(tag(tag), text(msg));
    }

    public static void v(String tag, String msg, Object... args) {
        Log.v(tag(tag), format(msg, args));
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag(tag), format(msg, args));
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), text(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), text(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag(tag), text(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), text(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), text(msg), tr);
    }

    /**
     * Whole seconds since the log clock started; user-event entries are stamped with it.
     */
    public static long getSecond() {
        return (SystemClock.elapsedRealtime() - START) / 1000;
    }
}
