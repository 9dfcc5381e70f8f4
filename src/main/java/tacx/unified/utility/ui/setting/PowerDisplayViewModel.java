/*
 * Lets the user choose how the brake peripheral averages the power it displays. On start it
 * registers as a delegate on the brake peripheral, calls delegateUpdated on it, and gives the view
 * a fixed list of five averaging options. Each onPowerAveragingChanged callback passes the brake's
 * current value to the view. A choice made in the view is written through the brake's accessor
 * only when that accessor is a NeoBikeFECAccessor, and onStop removes the delegate.
 */
package tacx.unified.utility.ui.setting;

import java.util.Arrays;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.datamessages.fec.specific.neo.PowerAveraging;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.NeoBikeFECAccessor;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.profiles.NeoBikeSpecificProfileDelegate;
import tacx.unified.settings.ResourceManager;
import tacx.unified.ui.base.BaseNavigation;

public class PowerDisplayViewModel extends BaseDeviceSettingsViewModel<PowerDisplayViewModelObservable, BaseNavigation>
        implements NeoBikeSpecificProfileDelegate {

    private final PeripheralManager mPeripheralManager;
    private final ResourceManager mResourceManager;

    public PowerDisplayViewModel(PowerDisplayViewModelObservable observable) {
        this(observable, InstanceManager.peripheralManager(), InstanceManager.resourceManager());
    }

    public PowerDisplayViewModel(PowerDisplayViewModelObservable observable, @Nonnull PeripheralManager peripheralManager,
                                 @Nonnull ResourceManager resourceManager) {
        super(observable);
        mPeripheralManager = peripheralManager;
        mResourceManager = resourceManager;
    }

    @Override
    public SettingGroup getType() {
        return SettingGroup.DISPLAY;
    }

    @Override
    protected void onStart() {
        Peripheral brake = mPeripheralManager.brakePeripheral();
        if (brake != null) {
            mPeripheralManager.brakePeripheral().addDelegate(this);
            mPeripheralManager.brakePeripheral().delegateUpdated(this);
        }

        PowerDisplayViewModelObservable observable = getViewModelObservable();
        if (observable != null) {
            // The options are listed from shortest to longest window: instant, then 3, 5, 10 and
            // 30 seconds, and the view receives them in that order.
            observable.onPowerDisplayListChanged(Arrays.asList(PowerAveraging.INSTANT,
                    PowerAveraging.AVERAGE3S, PowerAveraging.AVERAGE5S,
                    PowerAveraging.AVERAGE10S, PowerAveraging.AVERAGE30S));
        }
    }

    @Override
    protected void onStop() {
        // The brake peripheral is looked up again when stopping; if there is none, no delegate is
        // removed.
        Peripheral brake = mPeripheralManager.brakePeripheral();
        if (brake != null) {
            brake.removeDelegate(this);
        }
    }

    @Override
    public void onPowerAveragingChanged(PowerAveraging powerAveraging) {
        PowerDisplayViewModelObservable observable = getViewModelObservable();
        if (observable != null) {
            observable.onPowerDisplayValueChanged(powerAveraging);
        }
    }

    /**
     * Called when the user picks an option. If there is no brake peripheral, or its accessor is
     * not a NeoBikeFECAccessor, the choice is not sent anywhere.
     */
    public void onPowerDisplayChanged(PowerAveraging powerAveraging) {
        Peripheral brake = mPeripheralManager.brakePeripheral();
            if (brake != null) {
            Accessor accessor = brake.getAccessor();
            if (accessor instanceof NeoBikeFECAccessor) {
                ((NeoBikeFECAccessor) accessor).setPowerAveraging(powerAveraging);
            }
            // Any non-null accessor is released after use, whether or not the setting was written
            // through it.
            if (accessor != null) {
                accessor.release();
            }
        }
    }
}
