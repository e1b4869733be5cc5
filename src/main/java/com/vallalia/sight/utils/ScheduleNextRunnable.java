/*
 * Wraps a task for SerialExecutor; the finally block starts the next queued task even when this
 * one throws, so an exception does not halt the queue.
 */
package com.vallalia.sight.utils;

class ScheduleNextRunnable implements Runnable {
    final SerialExecutor mExecutor;
    final Runnable mRunnable;

    ScheduleNextRunnable(final SerialExecutor exe, final Runnable r) {
        mExecutor = exe;
        mRunnable = r;
    }

    @Override
    public void run() {
        try {
            mRunnable.run();
        } finally {
            mExecutor.scheduleNext();
        }
    }
}
