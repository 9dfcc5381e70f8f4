package tacx.unified.utility.ui.dashboard;

import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.Peripheral;

public class DashboardVersionUtil {

	/**
	 * Get the firmware pack for the given peripheral.
	 * 
	 * @param peripheral The peripheral for which the firmware pack must be found.
	 * @return Version The firmware pack version, or null if no firmware pack was found.
	 */
	public static Version getFirmwarePack(Peripheral peripheral) {
		if (peripheral == null) {
			return null;
		}

		Version uploaderVersion;

		// A pack in zip form takes precedence over a pack file, so when a peripheral reports both,
		// the zip version is returned.
		uploaderVersion = peripheral.getVersion(Version.Type.PACK_ZIP);
		if (uploaderVersion != null) {
			return uploaderVersion;
		}

		uploaderVersion = peripheral.getVersion(Version.Type.PACK_FILE);
		if (uploaderVersion != null) {
			return uploaderVersion;
		}

		return null;
	}

	/**
	 * Get the firmware version which is used by the host chip.
	 * 
	 * @param peripheral The peripheral for which the host firmware version must be found.
	 * @return Version The host firmware version, or null if a firmware pack is present or no version was found.
	 */
	public static Version getHostFirmware(Peripheral peripheral) {
		if (peripheral == null) {
			return null;
		}

		// When a firmware pack is reported, per-chip versions are hidden: this returns null even
		// if the peripheral also reports chip versions.
		if (getFirmwarePack(peripheral) != null) {
			return null;
		}

		Version uploaderVersion;

		// The DFU DSP application version wins over the plain application version; the latter is
		// only a fallback.
		uploaderVersion = peripheral.getVersion(Version.Type.DFU_DSP_APPLICATION);
		if (uploaderVersion != null) {
			return uploaderVersion;
		}

		uploaderVersion = peripheral.getVersion(Version.Type.APPLICATION);
		if (uploaderVersion != null) {
			return uploaderVersion;
		}

		return null;
	}

	/**
	 * Get the firmware version which is used by the communication chip.
	 * 
	 * @param peripheral The peripheral for which the communication chip version must be found.
	 * @return Version The communication firmware version, or null if a firmware pack is present or no version was found.
	 */
	public static Version getCommunicationFirmware(Peripheral peripheral) {
		if (peripheral == null) {
			return null;
		}

		// Same rule as the host firmware: a reported pack suppresses the chip version.
		if (getFirmwarePack(peripheral) != null) {
			return null;
		}

		Version uploaderVersion;

		// There is no fallback type for the communication chip; if this version is missing, the
		// result is null.
		uploaderVersion = peripheral.getVersion(Version.Type.DFU_NORDIC_APPLICATION);
		if (uploaderVersion != null) {
			return uploaderVersion;
		}

		return null;
	}

}
