/*
 * Pairs an AsyncTask with the values AsyncHandler passes to finish or onProgressUpdate.
 */
package com.vallalia.sight.utils;

class AsyncTaskResult<Data> {

    final AsyncTask task;
    final Data[] data;

    AsyncTaskResult(final AsyncTask task, final Data... data) {
        this.task = task;
        this.data = data;
    }
}
