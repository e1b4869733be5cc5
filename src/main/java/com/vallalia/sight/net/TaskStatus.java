/*
 * Consecutive integer task status codes, from NONE (1312) to SUCCESS (1317).
 */
package com.vallalia.sight.net;

public interface TaskStatus {
    public static final int NONE = 1312,
            START = 1313,
            RUNNING = 1314,
            END = 1315,
            ERROR = 1316,
            SUCCESS = 1317;
}
