/*
 * Copies each signal-strength change reported by Android telephony into the owning
 * PhoneStateMonitor's status field, as the reported level written as a string.
 */
package com.startapp.common;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

final class PhoneStateMonitorListener extends PhoneStateListener {
	private final PhoneStateMonitor phoneStateMonitor;

	PhoneStateMonitorListener(PhoneStateMonitor phoneStateMonitor) {
		this.phoneStateMonitor = phoneStateMonitor;
	}

	@Override
	public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
		phoneStateMonitor.status = String.valueOf(signalStrength.getLevel());
	}
}
