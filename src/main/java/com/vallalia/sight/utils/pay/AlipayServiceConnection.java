/*
 * Passes the bound pay service to the helper when it connects and clears it when it disconnects.
 */
package com.vallalia.sight.utils.pay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

class AlipayServiceConnection implements ServiceConnection {
    final AlipaySecurePayHelper helper;

    AlipayServiceConnection(final AlipaySecurePayHelper helper) {
        this.helper = helper;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        // Storing the service and notifying under the same lock means a thread that saw null and
        // is waiting on helper.lock gets woken.
        synchronized (helper.lock) {
            helper.mAlixPay = IAlixPay.Stub.asInterface(service);
            helper.lock.notify();
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        helper.mAlixPay = null;
    }
}
