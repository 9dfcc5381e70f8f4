/*
 * Lists the eight region and build-stage combinations, each pairing a firmware environment with a
 * brand flag that is true exactly for the CHINA_ entries; fromString resolves a pair of region and
 * stage strings to one of them.
 */
package tacx.unified.utility;

import tacx.unified.communication.firmware.environment.FirmwareEnvironment;

public enum UtilityEnvironment {
	WORLD_DEBUG(FirmwareEnvironment.PRODUCTION, false),
	WORLD_APLHA(FirmwareEnvironment.PRODUCTION, false),
	WORLD_RC(FirmwareEnvironment.PRODUCTION, false),
	WORLD_RELEASE(FirmwareEnvironment.PRODUCTION, false),
	CHINA_DEBUG(FirmwareEnvironment.CHINA_PRODUCTION, true),
	CHINA_ALPHA(FirmwareEnvironment.CHINA_PRODUCTION, true),
	CHINA_RC(FirmwareEnvironment.CHINA_PRODUCTION, true),
	CHINA_RELEASE(FirmwareEnvironment.CHINA_PRODUCTION, true),;

	//region Private Vars
	private final FirmwareEnvironment mFirmwareEnvironment;
	private final boolean mUseGarminBrand;
	//endregion Private Vars

	//region Constructor
	UtilityEnvironment(final FirmwareEnvironment firmwareEnvironment, final boolean useGarminBrand) {
		mFirmwareEnvironment = firmwareEnvironment;
		mUseGarminBrand = useGarminBrand;
	}
	//endregion Constructor

	//region Public Methods
	public static UtilityEnvironment fromString(final String regionStr, final String environmentStr) {
		UtilityEnvironment environment;
		try {
			// The constant name is built as region, underscore, stage, so "CHINA" and "RC" give
			// CHINA_RC; valueOf matches exactly and is case-sensitive, so "china" or a null
			// argument (which concatenates as "null") throws and falls back to WORLD_DEBUG.
			environment = UtilityEnvironment.valueOf(regionStr + "_" + environmentStr);
		} catch (final IllegalArgumentException e) {
			environment = UtilityEnvironment.WORLD_DEBUG;
		}
		return environment;
	}

	public FirmwareEnvironment getFirmwareEnvironment() {
		return mFirmwareEnvironment;
	}

	public boolean isUseGarminBrand() {
		return mUseGarminBrand;
	}
	//endregion Public Methods
}
