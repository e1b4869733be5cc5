// Stand-in for the Alipay plugin's AIDL callback com.alipay.android.app.IRemoteServiceCallback: a
// plain stand-in. The app hands one to IAlixPay.registerCallback; the stand-in plugin never calls
// back, so the callback carries no methods of its own.
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRemoteServiceCallback extends IInterface {

	abstract class Stub extends Binder implements IRemoteServiceCallback {

		private static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
