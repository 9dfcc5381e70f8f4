/*
 * Enables or disables the device-settings and calibration menu items from the current peripheral's
 * capabilities, and passes developer-mode changes on to the view. When the base class reports a
 * new current peripheral, this object moves its delegate registration from the old peripheral to
 * the new one and checks the new one's capabilities again; a profile's capability callback does
 * the same for that profile's peripheral. Two cached flags stop repeated view updates when a value
 * has not changed, and those updates are posted through the thread manager's main thread. onStart
 * resets the flags and the view before calling super.onStart() and then registers with the feature
 * manager; onStop undoes both registrations.
 */
package tacx.unified.utility.ui.setting;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.ThreadManager;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.profiles.PeripheralProfile;
import tacx.unified.communication.peripherals.profiles.PeripheralProfileDelegate;
import tacx.unified.communication.peripherals.profiles.TacxPeripheralProfileDelegate;
import tacx.unified.settings.FeatureManager;
import tacx.unified.settings.FeatureManagerDelegate;
import tacx.unified.ui.base.BaseInnerClass;
import tacx.unified.ui.base.BaseNavigation;
import tacx.unified.ui.peripherallist.PeripheralManagerInteractor;
import tacx.unified.utility.ui.base.UtilityBaseViewModel;

public class MenuHelperViewModel extends UtilityBaseViewModel<BaseNavigation, MenuHelperViewModelObservable>
        implements PeripheralProfileDelegate, TacxPeripheralProfileDelegate, FeatureManagerDelegate {

    /**
     * Last value passed to enableDeviceSettings; showDeviceSettings compares against it, so an
     * unchanged value posts nothing to the main thread.
     */
    private boolean mShowDeviceSettings = false;
    private boolean mShowCalibration = false;

    private final ThreadManager mThreadManager;
    private final FeatureManager mFeatureManager;

    /**
     * A separate inner delegate is registered with the feature manager instead of this object,
     * even though this object also implements FeatureManagerDelegate; it reaches the owner only
     * through getOwner().
     */
    @Nonnull
    private final FeatureManagerDelegate mFeatureManagerDelegate;

    private static class FeatureManagerDelegateImpl extends BaseInnerClass<MenuHelperViewModel>
            implements FeatureManagerDelegate {
        FeatureManagerDelegateImpl(@Nonnull MenuHelperViewModel owner) {
            super(owner);
        }

        @Override
        public void onDeveloperMode(boolean enabled) {
            // If getOwner() returns null, the developer-mode change is dropped.
            MenuHelperViewModel owner = getOwner();
            if (owner != null) {
                owner.onDeveloperModeChanged(enabled);
            }
        }
    }

    /**
     * Builds the full constructor's dependencies from the shared InstanceManager instances,
     * including a new PeripheralManagerInteractor over the discovery service, peripheral manager
     * and thread manager.
     */
    public MenuHelperViewModel(@Nonnull MenuHelperViewModelObservable viewModelObservable) {
        this(viewModelObservable, InstanceManager.peripheralManager(),
                new PeripheralManagerInteractor(InstanceManager.discoveryService(), InstanceManager.peripheralManager(),
                        InstanceManager.threadManager()),
                InstanceManager.threadManager(), InstanceManager.sharedInstance().getFeatureManager());
    }

    public MenuHelperViewModel(MenuHelperViewModelObservable viewModelObservable,
            PeripheralManager peripheralManager, PeripheralManagerInteractor peripheralManagerInteractor,
            ThreadManager threadManager, FeatureManager featureManager) {
        // Null is passed as the navigation, so this view model has none.
        super(null, viewModelObservable, peripheralManager, peripheralManagerInteractor);
        mThreadManager = threadManager;
        mFeatureManager = featureManager;
        mFeatureManagerDelegate = new FeatureManagerDelegateImpl(this);
    }

    /**
     * The flag changes at once on the calling thread, but the view call runs later on the main
     * thread, so the flag can be ahead of what the view shows until that post runs.
     */
    private void showDeviceSettings(boolean show) {
        if (mShowDeviceSettings == show) {
            return;
        }
        mShowDeviceSettings = show;
        mThreadManager.runOnMain(() -> {
            MenuHelperViewModelObservable observable = getViewModelObservable();
            if (observable != null) {
                observable.enableDeviceSettings(show);
            }
        });

    }

    private void showCalibration(boolean show) {
        if (mShowCalibration == show) {
            return;
        }
        mShowCalibration = show;
        mThreadManager.runOnMain(() -> {
            MenuHelperViewModelObservable observable = getViewModelObservable();
            if (observable != null) {
                observable.enableCalibration(show);
            }
        });
    }

    /**
     * Returns true if the list holds any of eight capabilities: body weight, bike weight, fan,
     * display, gears, align, ANT connection or resettable configuration. For example, a peripheral
     * offering only CALIBRATE gives false, so settings stay hidden while calibration is shown; an
     * empty list also gives false.
     */
    private boolean check(@Nonnull List<Capability> capabilities) {
        if (capabilities.contains(Capability.BODY_WEIGHT)) {
            return true;
        }
        if (capabilities.contains(Capability.BIKE_WEIGHT)) {
            return true;
        }
        if (capabilities.contains(Capability.FAN)) {
            return true;
        }
        if (capabilities.contains(Capability.DISPLAY)) {
            return true;
        }
        if (capabilities.contains(Capability.GEARS)) {
            return true;
        }
        if (capabilities.contains(Capability.ALIGN)) {
            return true;
        }
        if (capabilities.contains(Capability.ANT_CONNECTION)) {
            return true;
        }
        if (capabilities.contains(Capability.RESETTABLE_CONFIGURATION)) {
            return true;
        }
        return false;
    }

    @Override
    public void onCapabilitiesChanged(@Nonnull PeripheralProfile profile) {
        profile.getPeripheral().addDelegate(this);
        onCapabilitiesChanged(profile.getPeripheral());
    }

    private void onCapabilitiesChanged(Peripheral peripheral) {
        // Arrays.asList gives a fixed-size list backed by the peripheral's capability array, which
        // is enough for the contains checks.
        List<Capability> capabilities = Arrays.asList(peripheral.getCapabilities());

        // Settings menu item
        boolean show = check(capabilities);
        showDeviceSettings(show);

        // Calibration menu item
        show = capabilities.contains(Capability.CALIBRATE);
        showCalibration(show);
    }

    /**
     * Unlike the two show methods, this calls the view directly on the caller's thread and keeps
     * no cached value.
     */
    private void onDeveloperModeChanged(boolean enabled) {
        MenuHelperViewModelObservable observable = getViewModelObservable();
        if (observable != null) {
            observable.enableDeveloperMode(enabled);
        }
    }

    /**
     * The delegate interfaces require this method; this view model does nothing when the pages
     * finish loading.
     */
    @Override
    public void onAllRequiredPagesLoaded() {

    }

    @Override
    protected void onUpdateCurrentPeripheral(Peripheral newPeripheral, Peripheral oldPeripheral) {
        super.onUpdateCurrentPeripheral(newPeripheral, oldPeripheral);

        // Removing the delegate from the old peripheral stops its callbacks from changing the menu
        // after it is replaced.
        if (oldPeripheral != null) {
            oldPeripheral.removeDelegate(this);
        }

        // Both items are hidden when the peripheral changes or becomes null; if the same
        // peripheral is reported again, the flags stay as they are and are checked again below.
        if (newPeripheral == null || !newPeripheral.equals(oldPeripheral)) {
            showDeviceSettings(false);
            showCalibration(false);
        }

        if (newPeripheral != null) {
            // The view model registers, calls delegateUpdated(this) and then checks capabilities
            // directly, so the menu reflects the new peripheral without waiting for a capability
            // callback.
            newPeripheral.addDelegate(this);
            newPeripheral.delegateUpdated(this);
            onCapabilitiesChanged(newPeripheral);
        }
    }

    @Override
    protected void onStart() {
        // Both items are hidden, and their cached flags cleared, before super.onStart() checks the
        // current peripheral, which shows them again for a connected trainer.
        mShowDeviceSettings = false;
        mShowCalibration = false;
        MenuHelperViewModelObservable observable = getViewModelObservable();
        if (observable != null) {
            observable.enableDeviceSettings(false);
            observable.enableCalibration(false);
        }
        super.onStart();
        mFeatureManager.addDelegate(mFeatureManagerDelegate);
    }

    @Override
    protected void onStop() {
        // Removes the registrations made in onStart and onUpdateCurrentPeripheral: the
        // feature-manager delegate and the delegate on the base class's mPeripheral.
        super.onStop();
        mFeatureManager.removeDelegate(mFeatureManagerDelegate);
        if (mPeripheral != null) {
            mPeripheral.removeDelegate(this);
        }
    }
}
