package tacx.unified.utility.firmware;

import tacx.unified.InstanceManager;
import tacx.unified.settings.FeatureManager;
import tacx.unified.utility.UtilityEnvironmentManager;
import tacx.unified.utility.feature.UtilityFeatureManager;

/**
 * In developer mode each value comes from the developer-chosen feature settings. Otherwise it
 * comes from the active environment, so stored developer choices are ignored.
 * A base URL stored in the feature_firmware_url setting comes before both.
 */
public class FirmwareSettingsProviderImpl implements FirmwareSettingsProvider {

    private static final String FIRMWARE_URL = "feature_firmware_url";

    private final FeatureManager mFeatureManager;
    private final UtilityFeatureManager mUtilityFeatureManager;
    private final UtilityEnvironmentManager mUtilityEnvironmentManager;

    public FirmwareSettingsProviderImpl(final FeatureManager featureManager, final UtilityFeatureManager utilityFeatureManager, final UtilityEnvironmentManager utilityEnvironmentManager) {
        mFeatureManager = featureManager;
        mUtilityFeatureManager = utilityFeatureManager;
        mUtilityEnvironmentManager = utilityEnvironmentManager;
    }

    /**
     * getFilename and getBaseFirmwareUrl branch on the same condition, so the filename and base
     * URL come from the same firmware environment, unless feature_firmware_url sets the base URL.
     */
    @Override
    public String getFilename() {
        if(mUtilityFeatureManager.isDeveloperModeEnabled()) {
            return mUtilityFeatureManager.firmwareEnvironment().getFilename();
        }
        return mUtilityEnvironmentManager.getEnvironment().getFirmwareEnvironment().getFilename();
    }

    /**
     * A stored base URL (e.g. of a local firmware server) overrides every environment's.
     */
    @Override
    public String getBaseFirmwareUrl() {
        String url = InstanceManager.settingsManager().getBasicSettingsManager().getString(FIRMWARE_URL, null);
        if (url != null) {
            return url;
        }
        if(mUtilityFeatureManager.isDeveloperModeEnabled()) {
            return mUtilityFeatureManager.firmwareEnvironment().firmwareURL();
        }
        return mUtilityEnvironmentManager.getEnvironment().getFirmwareEnvironment().firmwareURL();
    }

    @Override
    public boolean isAlwaysOverrideFirmwareEnabled() {
        return mFeatureManager.isAlwaysOverrideFirmwareEnabled();
    }

    /**
     * In developer mode this follows the ignore-trainers flag. Otherwise it follows the
     * environment's Garmin-brand setting.
     */
    @Override
    public boolean isGarminOnly() {
        if(mUtilityFeatureManager.isDeveloperModeEnabled()) {
            return mUtilityFeatureManager.isIgnoreTacxTrainersEnabled();
        }
        return mUtilityEnvironmentManager.getEnvironment().isUseGarminBrand();
    }

}
