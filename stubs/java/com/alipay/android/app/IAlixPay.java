// Stand-in for the Alipay plugin's AIDL service interface com.alipay.android.app.IAlixPay: a plain
// stand-in. Billing is not rebuilt: a binder that does not carry its own IAlixPay (a local Stub)
// gets an interface whose Pay answers that the payment was cancelled (resultStatus 6001), so
// nothing is ever paid.
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public interface IAlixPay extends IInterface {

	String Pay(String info) throws RemoteException;

	void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

	void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

	abstract class Stub extends Binder implements IAlixPay {

		private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** As generated AIDL does: null for null, the local interface when there is one. */
		public static IAlixPay asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IAlixPay) {
				return (IAlixPay) local;
			}
			return new Unpaid(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	/** The stand-in for the remote plugin: every payment comes back cancelled. */
	final class Unpaid implements IAlixPay {

		static final String CANCELLED = "resultStatus={6001};memo={支付未完成，订单未付款};result={}";

		private final IBinder remote;
		private final List<IRemoteServiceCallback> callbacks = new ArrayList<IRemoteServiceCallback>();

		Unpaid(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public String Pay(String info) {
			return CANCELLED;
		}

		@Override
		public synchronized void registerCallback(IRemoteServiceCallback callback) {
			if (callback != null && !callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		}

		@Override
		public synchronized void unregisterCallback(IRemoteServiceCallback callback) {
			callbacks.remove(callback);
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}
	}
}
