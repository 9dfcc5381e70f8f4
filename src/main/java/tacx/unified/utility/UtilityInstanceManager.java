/*
 * Lazily builds one process-wide holder that wires the utility feature manager, the environment
 * manager and the firmware manager to each other and to the shared InstanceManager services.
 * Construction registers a delegate so that toggling the ignore-Tacx-trainers feature reruns
 * updateSettings, and registers the firmware manager as a peripheral-manager delegate.
 * updateSettings pushes the environment's brand flag into the feature manager and the discovery
 * service, then clears the peripheral manager.
 */
package tacx.unified.utility;

import tacx.unified.InstanceManager;
import tacx.unified.ui.base.BaseInnerClass;
import tacx.unified.util.functional.Optional;
import tacx.unified.utility.feature.UtilityFeatureManager;
import tacx.unified.utility.feature.UtilityFeatureManagerDelegate;
import tacx.unified.utility.firmware.FirmwareManager;
import tacx.unified.utility.firmware.FirmwareManagerImpl;
import tacx.unified.utility.firmware.FirmwareSettingsProviderImpl;

public class UtilityInstanceManager {
	//region Private Vars
	private static volatile UtilityInstanceManager singleton = null;
	private final UtilityEnvironmentManager mUtilityEnvironmentManager = new UtilityEnvironmentManager();
	private final UtilityFeatureManagerDelegateImpl mUtilityFeatureManagerDelegateImpl =
			new UtilityFeatureManagerDelegateImpl(this);
	/**
	 * Field initialisers run before the constructor body, so this manager already exists when the
	 * constructor adds the delegate and hands it to the firmware settings provider.
	 */
	private UtilityFeatureManager mUtilityFeatureManager = new UtilityFeatureManager(InstanceManager
			.settingsManager()
			.getBasicSettingsManager(), InstanceManager.sharedInstance()
			.getFeatureManager());
	private FirmwareManager mFirmwareManager;
	//endregion Private Vars

	//region Constructor
	private UtilityInstanceManager() {
		mUtilityFeatureManager.addDelegate(mUtilityFeatureManagerDelegateImpl);

		FirmwareSettingsProviderImpl firmwareURLProvider =
				new FirmwareSettingsProviderImpl(InstanceManager.sharedInstance()
														.getFeatureManager(),mUtilityFeatureManager, mUtilityEnvironmentManager);
		mFirmwareManager = new FirmwareManagerImpl(firmwareURLProvider);
		InstanceManager.peripheralManager().addDelegate(mFirmwareManager);
	}
	//endregion Constructor

	//region Public Methods
	public static UtilityInstanceManager getInstance() {
		// Double-checked locking: the volatile field makes a fully constructed instance visible to
		// other threads once the reference is non-null, and the inner check stops two threads from
		// both constructing it.
		if (singleton == null) {
			synchronized (UtilityInstanceManager.class) {
				if (singleton == null) {
					singleton = new UtilityInstanceManager();
				}
			}
		}

		return singleton;
	}

	public FirmwareManager firmwareManager() {
		return mFirmwareManager;
	}

	public void setFirmwareManager(final FirmwareManager firmwareManager) {
		mFirmwareManager = firmwareManager;
		// Registers the replacement with the peripheral manager, just as the constructor does for
		// the default one.
		InstanceManager.peripheralManager().addDelegate(mFirmwareManager);
	}

	public UtilityFeatureManager utilityFeatureManager() {
		return mUtilityFeatureManager;
	}

	public UtilityEnvironmentManager getUtilityEnvironmentManager() {
		return mUtilityEnvironmentManager;
	}

	public void updateSettings() {
		Optional.ofNullable(mUtilityEnvironmentManager.getEnvironment())
				.ifPresent(utilityEnvironment -> mUtilityFeatureManager.setChina(utilityEnvironment.isUseGarminBrand()));

		// In developer mode the feature toggle decides whether Tacx trainers are ignored;
		// otherwise the environment's brand flag does, and with no environment set the discovery
		// service is left unchanged.
		if (mUtilityFeatureManager.isDeveloperModeEnabled()) {
			InstanceManager.discoveryService().setIgnoreTacx(mUtilityFeatureManager.isIgnoreTacxTrainersEnabled());
		} else {
			Optional.ofNullable(mUtilityEnvironmentManager.getEnvironment())
					.ifPresent(utilityEnvironment -> InstanceManager.discoveryService().setIgnoreTacx(utilityEnvironment.isUseGarminBrand()));
		}

		// Runs on every call, including when no environment is set.
		InstanceManager.peripheralManager().clear();
	}
	//endregion Public Methods

	//region Inner Classes
	private static class UtilityFeatureManagerDelegateImpl extends BaseInnerClass<UtilityInstanceManager> implements UtilityFeatureManagerDelegate {

		public UtilityFeatureManagerDelegateImpl(UtilityInstanceManager owner) {
			super(owner);
		}

		@Override
		public void onIgnoreTacxTrainersEnabled(final boolean enabled) {
			notifyOwner(UtilityInstanceManager::updateSettings);
		}
	}
	//endregion Inner Classes
}
