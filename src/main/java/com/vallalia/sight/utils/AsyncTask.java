package com.vallalia.sight.utils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Work done off the main thread that reports back on it. onPreExecute runs on the thread that
 * starts the task, doInBackground on a pool thread, then onPostExecute with its result, or
 * onCancelled for a cancelled task, on the main thread (AsyncHandler, message 1). execute queues
 * the task behind the others started with execute; executeOnExecutor runs it on the executor
 * given.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * The threads all tasks run on; execute feeds it one task at a time through SerialExecutor.
     */
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();

    private static final Executor serialExecutor = new SerialExecutor();

    private static final AsyncHandler handler = new AsyncHandler();

    private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {
        @Override
        public Result call() {
            return doInBackground(mParams);
        }
    };

    /**
     * Done when doInBackground has returned or the task is cancelled, whichever comes first; the
     * outcome then goes to the main thread once.
     */
    private final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @Override
        protected void done() {
            Result result = null;
            if (!isCancelled()) {
                try {
                    result = get();
                } catch (InterruptedException e) {
                    // get does not wait here: the work is over
                } catch (ExecutionException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
            handler.obtainMessage(1, new AsyncTaskResult<Result>(AsyncTask.this, result)).sendToTarget();
        }
    };

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    /**
     * A task not started yet will not run; a running one is interrupted if interrupt is true.
     * Either way onCancelled follows instead of onPostExecute.
     */
    public boolean cancel(boolean interrupt) {
        return future.cancel(interrupt);
    }

    public boolean isCancelled() {
        return future.isCancelled();
    }

    /**
     * The result of doInBackground, waiting for it at most timeout.
     */
    public Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
            TimeoutException {
        return future.get(timeout, unit);
    }

    public void execute(Params... params) {
        executeOnExecutor(serialExecutor, params);
    }

    public void executeOnExecutor(Executor executor, Params... params) {
        onPreExecute();
        worker.mParams = params;
        executor.execute(future);
    }

    /**
     * On the main thread, from AsyncHandler.
     */
    void finish(Result result) {
        if (isCancelled()) {
            onCancelled();
        } else {
            onPostExecute(result);
        }
    }
}
