/*
 * Handler for statistics request responses; every message, whatever its content, only produces one
 * success log line.
 */
package com.vallalia.sight.utils;

import android.os.Handler;
import android.os.Message;

class StatisticsHandler extends Handler {
    final StatisticsUtils mStatistics;

    StatisticsHandler(final StatisticsUtils statistics) {
        mStatistics = statistics;
    }

    @Override
    public void handleMessage(final Message msg) {
        QLog.i("sendStatisticsRequest", "success....");
    }

}
