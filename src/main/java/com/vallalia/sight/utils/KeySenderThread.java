/*
 * Background thread that injects one key press and release through
 * Instrumentation.sendKeyDownUpSync, which Android forbids on the main thread; any exception is
 * logged, not rethrown.
 */
package com.vallalia.sight.utils;

import android.app.Instrumentation;

final class KeySenderThread extends Thread {

    final int keyCode;

    KeySenderThread(final int keyCode) {
        this.keyCode = keyCode;
    }

    @Override
    public void run() {
        try {
            final Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(keyCode);
        } catch (Exception e) {
            QLog.e("Exception when sendKeyDownUpSync", e.toString());
        }
    }
}
