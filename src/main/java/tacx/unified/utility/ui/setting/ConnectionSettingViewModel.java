package tacx.unified.utility.ui.setting;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.TacxFECAccessor;
import tacx.unified.communication.peripherals.profiles.TacxPeripheralProfileDelegate;
import tacx.unified.ui.base.BaseNavigation;

/**
 * Setting model for the ANT Connection.
 * This is only applicable with a FEC trainer.
 */
public class ConnectionSettingViewModel
                    extends BaseDeviceSettingsViewModel<ConnectionSettingViewModelObservable, BaseNavigation>
                    implements TacxPeripheralProfileDelegate {

    /**
     * This supplies the selected peripheral for commands and the brake peripheral for delegate
     * registration.
     */
    private final PeripheralManager mPeripheralManager;

    // ***************************************************************************
    //
    // Constructor
    //
    // ***************************************************************************

    /**
     * Construct controller and inject dependencies.
     *
     * @param observable    -       the observable that needs to be updated with any changes to the settings
     */
    public ConnectionSettingViewModel(ConnectionSettingViewModelObservable observable) {
        this(observable, InstanceManager.peripheralManager());
    }

    public ConnectionSettingViewModel(ConnectionSettingViewModelObservable observable,
                                      @Nonnull PeripheralManager peripheralManager) {
        super(observable);
        mPeripheralManager = peripheralManager;
    }

    @Override
    public SettingGroup getType() {
        return SettingGroup.ANT_CONNECTION;
    }

    // ***************************************************************************
    //
    // API
    //
    // ***************************************************************************

    /**
     * Enables or disables the ANT speed and cadence sensor profiles in the brake.
     *
     * @param enable    -       whether the sensors must be enabled or not
     */
    public void setANTConnection(boolean enable) {
        // This acts on the first selected peripheral. With none selected, the call does nothing.
        Peripheral peripheral = mPeripheralManager.getFirstSelectedPeripheral();
        if (peripheral != null) {
            Accessor accessor = peripheral.getAccessor();
            // Accessors other than TacxFECAccessor ignore the request silently. The toggle is
            // updated only through onAntSpeedAndCadenceEnabled, not by this call.
            if (accessor instanceof TacxFECAccessor) {
                ((TacxFECAccessor)accessor).setSpeedAndCadenceEnabled(enable);
            }
            // The accessor is released whether or not it was a FEC accessor.
            if (accessor != null) {
                accessor.release();
            }
        }
    }

    // ***************************************************************************
    //
    // TacxPeripheralProfileDelegate
    //
    // ***************************************************************************

    @Override
    public void onAntSpeedAndCadenceEnabled(boolean antSpeedAndCadenceEnabled) {
        // This forwards the state reported by the brake profile, so the toggle reflects the device
        // rather than the last request.
        ConnectionSettingViewModelObservable observable = getViewModelObservable();
        if(observable != null) {
            observable.onANTConnectionToggled(antSpeedAndCadenceEnabled);
        }
    }

    // ***************************************************************************
    //
    // Lifecycle
    //
    // ***************************************************************************

    @Override
    protected void onStart() {
        super.onStart();

        Peripheral peripheral = mPeripheralManager.getFirstSelectedPeripheral();
        if(peripheral != null) {
            // Registration happens only if a peripheral is selected at start. A peripheral
            // selected later is not subscribed until the next start.
            mPeripheralManager.brakePeripheral().addDelegate(this);
            mPeripheralManager.brakePeripheral().delegateUpdated(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        Peripheral peripheral = mPeripheralManager.brakePeripheral();
        if(peripheral != null) {
            // Removal is made on brakePeripheral(), the same peripheral used for registration.
            peripheral.removeDelegate(this);
        }
    }
}
