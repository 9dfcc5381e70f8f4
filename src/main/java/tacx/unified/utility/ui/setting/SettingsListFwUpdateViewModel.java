/*
 * Backs the firmware-update entry in the device settings list. It reports whether the firmware
 * manager has an update for the first connected peripheral, and it asks the navigation to open the
 * update flow only when that is true.
 */
package tacx.unified.utility.ui.setting;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.utility.UtilityInstanceManager;
import tacx.unified.utility.firmware.FirmwareManager;

public class SettingsListFwUpdateViewModel extends BaseDeviceSettingsViewModel<SettingsListFwUpdateViewModelObservable,
        SettingsListFwUpdateViewModelNavigation> {

    private final PeripheralManager mPeripheralManager;

    private final FirmwareManager mFirmwareManager;

    public SettingsListFwUpdateViewModel(SettingsListFwUpdateViewModelObservable observable,
                                         SettingsListFwUpdateViewModelNavigation navigation) {
        this(observable, navigation, InstanceManager.peripheralManager(),
                UtilityInstanceManager.getInstance().firmwareManager());
    }

    public SettingsListFwUpdateViewModel(SettingsListFwUpdateViewModelObservable observable,
                                         SettingsListFwUpdateViewModelNavigation navigation,
                                         @Nonnull PeripheralManager peripheralManager,
                                         FirmwareManager firmwareManager) {
        super(observable, navigation);
        mPeripheralManager = peripheralManager;
        mFirmwareManager = firmwareManager;
    }

    /**
     * Returns false when no peripheral is connected; otherwise returns the firmware manager's
     * answer for that peripheral.
     */
    public boolean canUpdateFirmware() {
        Peripheral peripheral = mPeripheralManager.getFirstConnectedPeripheral();

        return peripheral != null && mFirmwareManager.updateAvailable(peripheral);
    }

    public void onFwUpdatePressed() {
        // The check runs again on every press, so the navigation request is made only if an update
        // is available at that moment.
        if (!canUpdateFirmware()) {
            return;
        }

        // With no navigation attached, a valid press does nothing.
        SettingsListFwUpdateViewModelNavigation navigation = getNavigation();
        if (navigation != null) {
            navigation.onFirmwareUpdateRequested();
        }
    }

    @Override
    public SettingGroup getType() {
        return SettingGroup.FIRMWARE_UPDATE;
    }

}
