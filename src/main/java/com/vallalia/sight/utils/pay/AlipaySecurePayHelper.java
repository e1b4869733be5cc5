package com.vallalia.sight.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

/**
 * Pays through the Alipay secure-pay plugin: binds its IAlixPay service and runs the pay call on a
 * worker thread (AlipayPayTask), which answers through the caller's handler.
 */
public class AlipaySecurePayHelper {

    /** Guards mAlixPay between the service connection and the pay task. */
    final Object lock = new Object();
    IAlixPay mAlixPay = null;
    boolean mbPaying = false;
    Activity mActivity = null;

    final ServiceConnection mAlixPayConnection = new AlipayServiceConnection(this);

    /** Handed to the plugin while a payment runs. */
    final IRemoteServiceCallback mCallback = new IRemoteServiceCallback.Stub() {
    };

    /**
     * Starts one payment with the order info string. Returns false when a payment of this helper
     * is still running or the plugin's service cannot be bound; otherwise the result string (or
     * the error text) later arrives in callback as a message with what.
     */
    public boolean pay(final String strOrderInfo, final Handler callback, final int myWhat, final Activity activity) {
        if (mbPaying) {
            return false;
        }
        mbPaying = true;
        mActivity = activity;

        // The task unbinds through mActivity, so the service is bound through it too.
        if (mAlixPay == null) {
            Intent intent = new Intent(IAlixPay.class.getName());
            intent.setPackage(AlipayUtils.ALIPAY_PLUGIN_PACEAGE_NAME);
            if (!mActivity.bindService(intent, mAlixPayConnection, Context.BIND_AUTO_CREATE)) {
                mbPaying = false;
                return false;
            }
        }

        new Thread(new AlipayPayTask(this, strOrderInfo, myWhat, callback)).start();
        return true;
    }
}
