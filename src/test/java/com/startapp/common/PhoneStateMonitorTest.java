/*
 * Robolectric tests for the PhoneStateMonitor singleton. They check that a second initialize keeps
 * the same instance and that the status starts as "e106". They then check that the status follows
 * the level of shadow-injected GSM signals, stops changing after stopListening, and reads "e107"
 * when no telephony service is returned.
 */
package com.startapp.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.telephony.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateMonitorTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void resetSingleton() {
		// Clears the static field named "instance" so each test starts with no monitor, as the
		// first test asserts.
		ReflectionHelpers.setStaticField(PhoneStateMonitor.class, "instance", null);
	}

	// Sends a GSM signal of dbm until the status is as expected, for 5 s at most.
	private void await(int dbm, String expected) throws InterruptedException {
		// Polls because the status changes only through the listener callback; 500 tries with 10
		// ms sleeps bound the wait.
		for (int i = 0; i < 500; i++) {
			// Only the GSM entry carries dbm; the other technologies are default-constructed.
			shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(
					new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(dbm, 0, Integer.MAX_VALUE),
							new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(),
							new CellSignalStrengthNr()));
			if (expected.equals(PhoneStateMonitor.getInstance().getStatus())) break;
			Thread.sleep(10);
		}
		// Reports the last status seen if the loop ran out without a match.
		assertEquals(expected, PhoneStateMonitor.getInstance().getStatus());
	}

	@Test
	public void statusIsLevelOfLatestSignal() throws Exception {
		assertNull(PhoneStateMonitor.getInstance());
		PhoneStateMonitor.initialize(context);
		PhoneStateMonitor monitor = PhoneStateMonitor.getInstance();
		assertEquals("e106", monitor.getStatus());
		PhoneStateMonitor.initialize(context);
		assertSame(monitor, PhoneStateMonitor.getInstance());
		// The expected levels are 2 for -100, 4 for -85 and 0 for -110 dBm.
		await(-100, "2");
		await(-85, "4");
		await(-110, "0");
	}

	@Test
	public void stopListeningUnregistersListener() throws Exception {
		PhoneStateMonitor.initialize(context);
		await(-100, "2");
		PhoneStateMonitor.getInstance().stopListening(context);
		// Passes only if the status stays "2" through the full wait, which shows no callback
		// arrived after unregistering.
		await(-85, "2");
	}

	@Test
	public void missingTelephonyServiceGivesE107() throws Exception {
		// The wrapper answers null for every system service, so the monitor gets no
		// TelephonyManager.
		PhoneStateMonitor.initialize(new ContextWrapper(context) {
			@Override
			public Object getSystemService(String name) {
				return null;
			}
		});
		await(-100, "e107");
	}
}
