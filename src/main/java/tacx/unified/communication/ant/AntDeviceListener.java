/*
 * Hears the radio's LeDeviceState, a type shared with LE, and each change in background-scan
 * availability.
 */
package tacx.unified.communication.ant;

import lormetra.rs.le.LeDeviceState;

public interface AntDeviceListener {
	void antDeviceState(AntDevice antDevice, LeDeviceState state);

	void onBackgroundScanStateChanged(AntDevice antDevice, boolean available);
}
