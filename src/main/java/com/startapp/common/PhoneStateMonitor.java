package com.startapp.common;

import android.content.Context;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Phone state monitor class
 *
 * (the listener is registered on its own looper thread)
 *
 */
public final class PhoneStateMonitor {
	private volatile PhoneStateListener phoneStateListener;
	private static volatile PhoneStateMonitor instance;
	volatile String status;

	public PhoneStateMonitor() {
		this.phoneStateListener = null;
		this.status = "e106";
	}

	/**
	 * Stop listening (unregisters the phone state listener of this monitor)
	 *
	 * @param context Application context
	 */
	public final void stopListening(Context context) {
		listen(context, PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * Listen internal
	 *
	 * @see #stopListening(Context)
	 */
	private void listen(Context context, int events) {
		((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this.phoneStateListener, events);
	}

	/**
	 * Initialize the (singleton) phone state monitor (call this method when the app is created)
	 *
	 * @param context application context
	 */
	public static synchronized void initialize(final Context context) {
		// Only the first call creates the instance and its thread; later calls do nothing.
		if (instance == null) {
			instance = new PhoneStateMonitor();
			new Thread(new Runnable() {
				@Override
				public final void run() {
					// The listener must be created on a thread that has a looper, or its
					// construction fails.
					Looper.prepare();
					try {
						// (create the phone state listener using the phone state monitor)
						PhoneStateMonitor phoneStateMonitor = PhoneStateMonitor.getInstance();
						phoneStateMonitor.phoneStateListener = new PhoneStateMonitorListener(phoneStateMonitor);
						// (start listening)
						phoneStateMonitor.listen(context, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
					} catch (Throwable e) {
						PhoneStateMonitor.getInstance().status = "e107";
					}
					// Looping keeps this thread alive so callbacks bound to its looper keep
					// arriving; the call does not return.
					Looper.loop();
				}
			}).start();
		}
	}

	/**
	 * Get the (singleton) phone state monitor
	 *
	 * @see #initialize(Context)
	 * @return the initialized (singleton) phone state monitor
	 */
	public static PhoneStateMonitor getInstance() {
		// Null until initialize runs; the listener is assigned later, on the background thread.
		return instance;
	}

	/**
	 * Get the current status
	 */
	public final String getStatus() {
		return status;
	}
}
