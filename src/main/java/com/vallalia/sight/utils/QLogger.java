/*
 * Forwards each call to QLog under one tag, the simple name of the class passed to getLogger.
 */
package com.vallalia.sight.utils;

/**
 * A QLog tagged with one class's simple name.
 */
public class QLogger {

    private final String tag;

    private QLogger(String tag) {
        this.tag = tag;
    }

    public static QLogger getLogger(Class<?> clazz) {
        return new QLogger(clazz.getSimpleName());
    }

    public void d(String msg) {
        QLog.d(tag, msg);
    }

    public void d(String msg, Object... args) {
        QLog.d(tag, msg, args);
    }

    public void e(String msg) {
        QLog.e(tag, msg);
    }

    public void e(String msg, Throwable tr) {
        QLog.e(tag, msg, tr);
    }

    /**
     * A null throwable logs the text null with no stack trace.
     */
    public void printStackTrace(Throwable tr) {
        QLog.e(tag, tr == null ? null : tr.getMessage(), tr);
    }
}
