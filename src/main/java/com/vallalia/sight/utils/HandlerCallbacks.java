/*
 * Handler.Callback implementations that turn network task messages into NetworkListener calls. A
 * message whose obj is a NetworkParam is routed by its what code (start, end, error, success) to
 * the listener, and any other message goes to an optional wrapped callback. removeListener drops
 * both targets. Its lock is the same one each listener call holds, so a call never runs against a
 * listener that is being cleared.
 */
package com.vallalia.sight.utils;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.vallalia.sight.net.NetworkListener;
import com.vallalia.sight.net.NetworkParam;
import com.vallalia.sight.net.TaskStatus;

public class HandlerCallbacks {
	public static final int MESSAGE_COMPLETE = 1001;
	public static final int MESSAGE_ERROR = 1002;
	public static final int MESSAGE_ERROR_NO_SERVICE_TYPE = 1003;
	public static final int MESSAGE_SCROLL_READY = 1004;
	public static final int MESSAGE_TIME_READY = 1005;
	public static final int MESSAGE_CLOCK = 1006;

	/**
	 * Base callback that only forwards to the wrapped callback, returning false when none is set
	 * so the Handler handles the message itself.
	 */
	public static abstract class CommonCallback implements Handler.Callback {

		private Handler.Callback mCallback;

		public CommonCallback() {
			this(null);
		}

		public CommonCallback(Handler.Callback callback) {
			this.mCallback = callback;
		}

		@Override
		public boolean handleMessage(Message msg) {
			boolean hasProcessed = false;
			if (mCallback != null) {
				hasProcessed = mCallback.handleMessage(msg);
			}
			return hasProcessed;
		}

		public void removeListener() {
			this.mCallback = null;
		}

	}

	public static class ActivityCallback extends CommonCallback {
		private NetworkListener listener;

		public ActivityCallback(NetworkListener listener) {
			this(listener, null);
		}

		public ActivityCallback(NetworkListener listener, Handler.Callback callback) {
			super(callback);
			if (listener == null) {
				throw new NullPointerException("NetworkListener must not be null");
			}
			this.listener = listener;
		}

		@Override
		public boolean handleMessage(Message msg) {
			boolean hasProcessed = false;
			// Network messages return false even when delivered, so a Handler built with this
			// callback still passes them to its own handleMessage.
			if (msg.obj instanceof NetworkParam) {

				final NetworkParam param = (NetworkParam) msg.obj;
				switch (msg.what) {
				case TaskStatus.START:
					try {
						synchronized (this) {
							if (null != listener) {
								listener.onNetStart(param);
							}
						}
					} catch (WindowManager.BadTokenException e) {
						e.printStackTrace();
					}
					break;
				case TaskStatus.END:
					synchronized (this) {

						if (null != listener) {
							listener.onNetEnd(param);
						}
					}
					break;
				case TaskStatus.ERROR:
					synchronized (this) {

						if (null != listener) {
							listener.onNetError(param, HandlerCallbacks.MESSAGE_ERROR);
						}
					}
					break;
				case TaskStatus.SUCCESS:
					// A success without a key is reported as an error with
					// MESSAGE_ERROR_NO_SERVICE_TYPE instead of as a completion.
					if (param.key == null) {
						synchronized (this) {

							if (null != listener) {
								listener.onNetError(param, HandlerCallbacks.MESSAGE_ERROR_NO_SERVICE_TYPE);
							}
						}
					} else {
						synchronized (this) {

							if (null != listener) {
								listener.onMsgSearchComplete(param);
							}
						}
					}
					break;
				default:
					break;

				}
			} else {
				hasProcessed = super.handleMessage(msg);
			}
			return hasProcessed;
		}

		@Override
		public synchronized void removeListener() {
			super.removeListener();
			listener = null;
		}

	}

	/**
	 * Adds no behaviour of its own and behaves exactly like ActivityCallback.
	 */
	public static final class FragmentCallback extends ActivityCallback {

		public FragmentCallback(NetworkListener listener) {
			super(listener);
		}

		public FragmentCallback(NetworkListener listener, Handler.Callback callback) {
			super(listener, callback);
		}

	}
}
