/*
 * Looks the brake up again on every call instead of caching it, so each text follows whichever
 * brake is connected at that moment.
 */
package tacx.android.utility.data.unified;

import javax.inject.Inject;

import tacx.android.utility.data.FirmwareVersions;
import tacx.unified.InstanceManager;
import tacx.unified.utility.firmware.FirmwareManager;

/**
 * Reads the texts from the firmware manager for the brake that is connected now; with no brake
 * both are empty.
 */
public class UnifiedFirmwareVersions implements FirmwareVersions {
    @Inject
    FirmwareManager firmwareManager;

    @Override
    public String getLatestVersionsText() {
        // The brake comes from the static peripheral manager, not by injection, and goes to the
        // firmware manager as it is.
        return firmwareManager.getLatestVersions(InstanceManager.peripheralManager().brakePeripheral());
    }

    @Override
    public String getCurrentVersionsText() {
        return firmwareManager.getCurrentVersions(InstanceManager.peripheralManager().brakePeripheral());
    }
}
