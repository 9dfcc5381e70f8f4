/*
 * Declares the firmware operations the rest of the app calls, with no implementation, so their
 * behaviour and the meaning of each boolean result come from a subclass. Queries are keyed by
 * Peripheral and also by Version.Type; updateAvailable and updateFirmware also have overloads that
 * take no type. Firmware can enter from raw bytes with its metadata, from a zip, from the default
 * set or from the cloud. Progress comes back as a FirmwareManagerProgress and state as a
 * FirmwareManagerStateEvent, and FirmwareManagerDelegate listeners are added and removed in pairs.
 */
package tacx.unified.utility.firmware;

import tacx.unified.communication.PeripheralManagerDelegate;
import tacx.unified.communication.firmware.Firmware;
import tacx.unified.communication.firmware.UpdateState;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralType;
import tacx.unified.event.FirmwareManagerStateEvent;

/**
 * Keeps the known firmware (from the cloud, a zip or the app), compares it with the versions of
 * the peripherals it hears of as a peripheral manager delegate, and runs their updates.
 */
public abstract class FirmwareManager implements PeripheralManagerDelegate {
    public abstract Version getCurrentVersionForType(Peripheral peripheral, Version.Type type);

    public abstract String getCurrentVersions(Peripheral peripheral);

    public abstract Firmware getFirmware(Peripheral peripheral, Version.Type type);

    public abstract Version getLatestVersionForType(Peripheral peripheral, Version.Type type);

    public abstract String getLatestVersions(Peripheral peripheral);

    public abstract boolean addFirmware(byte[] data, String filename, String extension, PeripheralType peripheralType, Version version, String changes);

    public abstract boolean updateAvailable(Peripheral peripheral, Version.Type type);

    public abstract UpdateState getState(Peripheral peripheral);

    public abstract String getChanges(Peripheral peripheral);

    public abstract Version getApplicationFirmwareVersion(Peripheral peripheral);

    public abstract boolean updateAvailable(Peripheral peripheral);

    public abstract boolean updateFirmware(Peripheral peripheral);

    public abstract FirmwareManagerProgress getProgress(Peripheral peripheral);

    public abstract boolean updateFirmware(Peripheral peripheral, Version.Type type);

    public abstract void cancelFirmware(Peripheral peripheral);

    public abstract void addDelegate(FirmwareManagerDelegate delegate);

    public abstract void removeDelegate(FirmwareManagerDelegate delegate);

    public abstract void handleCompleteOk();

    /**
     * Both this method and loadFirmwareFromZip take zip bytes, but only loadFirmwareFromZip
     * returns a boolean result.
     */
    public abstract void loadFirmwareOnStartup(byte[] zipData);

    public abstract void cancelDownloading();

    public abstract void checkFirmwareCurrentBrake();

    public abstract boolean isUsingZipFirmware();

    public abstract boolean loadFirmwareFromZip(byte[] zipData);

    public abstract void loadDefaultFirmware();

    public abstract void updateFirmwareFromCloud();

    public abstract FirmwareManagerStateEvent getLastFirmwareManagerStateEvent();

    public abstract void showWarning();
}
