/*
 * Adapts the shared feature settings and the utility feature settings into observer notifications
 * for a settings screen, and forwards the user's toggles back to those managers. The two delegate
 * objects are created once and registered in onStart and unregistered in onStop, so manager
 * callbacks reach the view model only while it is started. Setters write to the managers without
 * notifying anyone directly; observers hear of each change only when a manager reports it through
 * a delegate, which routes it to one of the private notify methods.
 */
package tacx.unified.utility.ui.feature;

import tacx.unified.InstanceManager;
import tacx.unified.communication.firmware.environment.FirmwareEnvironment;
import tacx.unified.settings.FeatureManager;
import tacx.unified.settings.FeatureManagerDelegate;
import tacx.unified.ui.base.BaseInnerClass;
import tacx.unified.ui.base.BaseViewModel;
import tacx.unified.util.functional.Optional;
import tacx.unified.utility.UtilityInstanceManager;
import tacx.unified.utility.feature.UtilityFeatureManager;
import tacx.unified.utility.feature.UtilityFeatureManagerDelegate;
import tacx.unified.utility.firmware.FirmwareManager;

public class UtilityFeatureViewModel extends BaseViewModel<UtilityFeatureObservable> {
	
	private final FeatureManager mFeatureManager;
	private final UtilityFeatureManager mUtilityFeatureManager;
	private final FirmwareManager mFirmwareManager;

	private final FeatureManagerDelegateImpl mFeatureManagerDelegate;
	private final UtilityFeatureManagerDelegateImpl mUtilityFeatureManagerDelegate;

	/**
	 * Wires the view model to the process-wide feature manager and the utility instance manager's
	 * feature and firmware managers.
	 */
	public UtilityFeatureViewModel(final UtilityFeatureObservable featureObservable) {
		
		this(featureObservable, InstanceManager.sharedInstance().getFeatureManager(), UtilityInstanceManager.getInstance()
				.utilityFeatureManager(), UtilityInstanceManager.getInstance().firmwareManager());
	}

	/**
	 * The firmware manager may be null here; the overwrite-firmware notification tolerates that.
	 */
	public UtilityFeatureViewModel(final UtilityFeatureObservable featureObservable,
			final FeatureManager featureManager, final UtilityFeatureManager utilityFeatureManager, final FirmwareManager firmwareManager) {
		super(featureObservable);

		mFeatureManager = featureManager;
		mUtilityFeatureManager = utilityFeatureManager;
		mFirmwareManager = firmwareManager;

		// Each delegate is built once so that onStop removes the very same object that onStart
		// added; creating a new one per call would leave the registered delegate behind.
		mFeatureManagerDelegate = new FeatureManagerDelegateImpl(this);
		mUtilityFeatureManagerDelegate = new UtilityFeatureManagerDelegateImpl(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		mFeatureManager.addDelegate(mFeatureManagerDelegate);
		mUtilityFeatureManager.addDelegate(mUtilityFeatureManagerDelegate);
	}

	@Override
	protected void onStop() {
		super.onStop();

		mFeatureManager.removeDelegate(mFeatureManagerDelegate);
		mUtilityFeatureManager.removeDelegate(mUtilityFeatureManagerDelegate);
	}

	/**
	 * No notification is sent here; observers are updated only if the feature manager calls back
	 * onFTMSEnabled.
	 */
	public void setFTMSEnabled(final boolean ftmsEnabled) {
		mFeatureManager.setFTMSEnabled(ftmsEnabled);
	}

	public void setAlwaysOverwriteFirmware(final boolean alwaysOverwriteFirmware) {
		mFeatureManager.setAlwaysOverrideFirmwareEnabled(alwaysOverwriteFirmware);
	}

	public void setIgnoreTacxTraininers(final boolean ignore) {
		mUtilityFeatureManager.setIgnoreTacxTrainers(ignore);
	}

	/**
	 * Cycles to whatever environment next() returns after the current one; the current environment
	 * must not be null, or this throws before anything is stored.
	 */
	public void onEnvironmentPressed() {

		final FirmwareEnvironment firmwareEnvironment = mUtilityFeatureManager.firmwareEnvironment();
		final FirmwareEnvironment nextFirmwareEnvironment = firmwareEnvironment.next();

		mUtilityFeatureManager.setFirmwareEnvironment(nextFirmwareEnvironment);
	}

	/**
	 * Observers are told first, then the current brake's firmware is rechecked under the new
	 * setting; with no firmware manager the recheck is skipped.
	 */
	private void notifyAlwaysOverwriteFirmwareChanged(final boolean alwaysOverwriteFirmware) {
		notifyObserver(observable -> observable.onAlwaysOverwriteFirmwareChanged(alwaysOverwriteFirmware));

		Optional.ofNullable(mFirmwareManager).ifPresent(FirmwareManager::checkFirmwareCurrentBrake);
	}

	private void notifyFirmwareEnvironmentChanged(final FirmwareEnvironment firmwareEnvironment) {
		notifyObserver(observable -> observable.onFirmwareEnvironmentChanged(firmwareEnvironment));
	}

	private void notifyFTMSEnabledChanged(final boolean ftmsEnabled) {
		notifyObserver(observable -> observable.onFTMSEnabledChanged(ftmsEnabled));
	}

	private void notifyIgnoreTacxTrainersChanged(final boolean ignore) {
		notifyObserver(observable -> observable.onIgnoreTacxTrainersChanged(ignore));
	}

	/**
	 * Static nested class holding its owner through BaseInnerClass, so every callback is funnelled
	 * into the owner's private notify method via notifyOwner.
	 */
	private static class FeatureManagerDelegateImpl extends BaseInnerClass<UtilityFeatureViewModel>
			implements FeatureManagerDelegate {

		public FeatureManagerDelegateImpl(final UtilityFeatureViewModel owner) {
			super(owner);
		}

		@Override
		public void onFTMSEnabled(final boolean enabled) {
			notifyOwner(owner -> owner.notifyFTMSEnabledChanged(enabled));
		}

		@Override
		public void onAlwaysOverwriteFirmwareEnabled(final boolean enabled) {
			notifyOwner(owner -> owner.notifyAlwaysOverwriteFirmwareChanged(enabled));
		}
	}

	private static class UtilityFeatureManagerDelegateImpl extends BaseInnerClass<UtilityFeatureViewModel>
			implements UtilityFeatureManagerDelegate {

		public UtilityFeatureManagerDelegateImpl(final UtilityFeatureViewModel owner) {
			super(owner);
		}

		@Override
		public void onIgnoreTacxTrainersEnabled(final boolean enabled) {
			notifyOwner(owner -> owner.notifyIgnoreTacxTrainersChanged(enabled));
		}

		@Override
		public void onFirmwareEnvironmentChanged(final FirmwareEnvironment firmwareEnvironment) {
			notifyOwner(owner -> owner.notifyFirmwareEnvironmentChanged(firmwareEnvironment));
		}
	}
}
