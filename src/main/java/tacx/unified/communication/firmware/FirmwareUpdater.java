/*
 * State is read through getState and the four flags, and delegates added with addDelegate follow
 * it. Outgoing ANT messages go through sendAntBroadcast and sendAntAcknowledge. Incoming data
 * arrives by onAntRxReceived for ANT and by onCharacteristicUpdated for Bluetooth, while onReady
 * and onDisconnected report the device coming and going across its restarts. startUpdateFirmware,
 * updateFirmware and cancelUpdate drive the run.
 */
package tacx.unified.communication.firmware;

import java.util.UUID;

import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.peripherals.Peripheral;

/**
 * Uploads one firmware to one peripheral; the peripheral hands it what the device sends and
 * tells it when the device is ready or gone (it restarts during an update).
 */
public interface FirmwareUpdater {
    UpdateState getState();

    Firmware getFirmware();

    boolean isDone();

    boolean hasFailed();

    boolean isCancelled();

    boolean isRunning();

    void addDelegate(FirmwareUpdaterDelegate delegate);

    void removeDelegate(FirmwareUpdaterDelegate delegate);

    Peripheral getPeripheral();

    void startUpdateFirmware();

    void updateFirmware();

    boolean cancelUpdate();

    boolean sendAntBroadcast(Object data, boolean resentAfterError);

    boolean sendAntAcknowledge(Object data, boolean resentAfterError);

    void onAntRxReceived(RemoteDeviceWrapper remoteDevice, int deviceType, byte[] value);

    void onCharacteristicUpdated(UUID characteristic, byte[] value);

    void onQueueChanged(int queueSize);

    void onReady(Peripheral peripheral);

    void onDisconnected(Peripheral peripheral);
}
