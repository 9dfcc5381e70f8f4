/*
 * Connects the fan (ventilation) settings section to the brake peripheral in both directions.
 * While started it is registered as a NeoBike-specific delegate, so onVentilationChanged forwards
 * the device's current speed and value to the view. The two public setters send the user's choice
 * to the peripheral through its accessor. onStart also gives the view the fixed option lists.
 */
package tacx.unified.utility.ui.setting;

import java.util.Arrays;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.datamessages.fec.specific.neo.VentilationSpeed;
import tacx.unified.communication.datamessages.fec.specific.neo.VentilationValue;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.NeoBikeFECAccessor;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.profiles.NeoBikeSpecificProfileDelegate;
import tacx.unified.settings.ResourceManager;
import tacx.unified.ui.base.BaseNavigation;

public class FanSettingViewModel
        extends BaseDeviceSettingsViewModel<FanSettingViewModelObservable, BaseNavigation>
        implements NeoBikeSpecificProfileDelegate{

    private final PeripheralManager                mPeripheralManager;
    private final ResourceManager                  mResourceManager;

    public FanSettingViewModel( final FanSettingViewModelObservable fanSettingViewModelObservable) {
        this(
                fanSettingViewModelObservable,
                InstanceManager.peripheralManager(),
                InstanceManager.resourceManager());
    }

    public FanSettingViewModel(final FanSettingViewModelObservable fanSettingViewModelObservable,
                               final @Nonnull PeripheralManager peripheralManager,
                               final @Nonnull ResourceManager resourceManager){
        super(fanSettingViewModelObservable);
        mPeripheralManager      = peripheralManager;
        mResourceManager        = resourceManager;
    }

    @Override
    public SettingGroup getType() {
        return SettingGroup.FAN;
    }

    @Override
    protected void onStart() {
        // The delegate is registered only when a brake peripheral exists; the option lists below
        // are sent either way.
        final Peripheral peripheral = mPeripheralManager.brakePeripheral();
        if(peripheral != null) {
            mPeripheralManager.brakePeripheral().addDelegate(this);
            mPeripheralManager.brakePeripheral().delegateUpdated(this);
        }

        FanSettingViewModelObservable observable = getViewModelObservable();
        if(observable != null){
            // Fixed option lists, four entries each; the order given here is the order the view
            // receives.
            observable.onVentilationSpeedListChanged( Arrays.asList(
                    VentilationSpeed.OFF,
                    VentilationSpeed.LOW,
                    VentilationSpeed.MID,
                    VentilationSpeed.HIGH));
            observable.onVentilationValueListChanged(Arrays.asList(
                    VentilationValue.POWER,
                    VentilationValue.SPEED,
                    VentilationValue.HEART_RATE,
                    VentilationValue.FIXED_SPEED));
        }
    }

    @Override
    protected void onStop() {
        final Peripheral peripheral = mPeripheralManager.brakePeripheral();
        if(peripheral != null){
            peripheral.removeDelegate(this);
        }
    }

    /**
     * Device-to-view path; speed and value are always forwarded together.
     */
    @Override
    public void onVentilationChanged(final @Nonnull VentilationSpeed ventilationSpeed,
                                     final @Nonnull VentilationValue ventilationValue){
        final FanSettingViewModelObservable observable = getViewModelObservable();
        if(observable != null){
            observable.onVentilationSpeedChanged(ventilationSpeed);
            observable.onVentilationValueChanged(ventilationValue);
        }
    }

    /**
     * With no brake peripheral this does nothing; only a NeoBikeFECAccessor accepts the value, and
     * any accessor obtained is released whatever its type.
     */
    public void onVentilationValueChanged(final @Nonnull VentilationValue ventilationValue){
        final Peripheral peripheral = mPeripheralManager.brakePeripheral();
        if(peripheral != null) {
            final Accessor accessor = peripheral.getAccessor();
            if (accessor instanceof NeoBikeFECAccessor) {
                ((NeoBikeFECAccessor) accessor).setVentilationValue(ventilationValue);
            }
            if (accessor != null) {
                accessor.release();
            }
        }
    }

    /**
     * Same pattern as the value setter. It does not update the view itself; the only path in this
     * class that changes the shown selection is onVentilationChanged.
     */
    public void onVentilationSpeedChanged(final @Nonnull VentilationSpeed ventilationSpeed){
        final Peripheral peripheral = mPeripheralManager.brakePeripheral();
        if(peripheral != null) {
            final Accessor accessor = peripheral.getAccessor();
            if (accessor instanceof NeoBikeFECAccessor) {
                ((NeoBikeFECAccessor) accessor).setVentilationSpeed(ventilationSpeed);
            }
            if (accessor != null) {
                accessor.release();
            }
        }
    }
}
