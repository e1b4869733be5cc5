/*
 * Runs submitted tasks one at a time in submission order, handing each in turn to
 * AsyncTask.THREAD_POOL_EXECUTOR.
 */
package com.vallalia.sight.utils;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * 
 * @Title 串行通过内部队列向线程池提交Task
 * @type SerialExecutor
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class SerialExecutor implements Executor {
	final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
	Runnable mActive;

	protected synchronized void scheduleNext() {
		if ((mActive = mTasks.poll()) != null) {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(mActive);
		}
	}

	@Override
	public synchronized void execute(Runnable r) {
		mTasks.offer(new ScheduleNextRunnable(this, r));
		// A null mActive means nothing is running, so the first task starts now; otherwise the
		// running task's wrapper starts it when done.
		if (mActive == null) {
			scheduleNext();
		}
	}
}
