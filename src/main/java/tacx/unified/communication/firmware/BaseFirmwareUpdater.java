/*
 * Holds the state, delegates and peripheral link that firmware updaters share, and gives
 * subclasses helpers for writing to the peripheral and reporting back. startUpdateFirmware takes
 * an accessor from the peripheral and then hands off to the subclass's updateFirmware. The trigger
 * methods update the state, release that accessor on upload error, completion or cancel, and
 * notify every registered delegate. Once the state is CANCELLED, triggerStatus no longer changes
 * it. Writes go through the peripheral's queued write: single writes are confirmed each time, and
 * bursts are confirmed on every fifteenth packet.
 */
package tacx.unified.communication.firmware;

import lormetra.rs.le.LeUtil;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import tacx.unified.InstanceManager;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.FirmwareUpdateProgressEvent;

public abstract class BaseFirmwareUpdater implements FirmwareUpdater {

    /**
     * Gates the console prints and hex logs in these updaters; with false, triggerStatus is the
     * only place that still logs, through the log manager.
     */
    static final Boolean DEBUG = false;

    /**
     * The copy-on-write set lets delegates be added or removed while a trigger method is iterating
     * over them, and it stores an equal delegate only once.
     */
    private final Set<FirmwareUpdaterDelegate> delegates = new CopyOnWriteArraySet<>();

    Firmware firmware;

    /**
     * Starts as NONE, which isRunning already counts as running.
     */
    UpdateState state = UpdateState.NONE;

    Version version = null;

    Peripheral peripheral;
    private Accessor accessor = null;

    /**
     * The updater registers itself with the peripheral only when one is given; a null peripheral
     * is stored as is and can be set later through setPeripheral.
     */
    BaseFirmwareUpdater(Peripheral peripheral) {

        this.peripheral = peripheral;

        if (peripheral != null)
            peripheral.setFirmwareUpdater(this);
    }

    @Override
    public UpdateState getState() {
        return state;
    }

    public void setState(UpdateState state) {
        this.state = state;
    }

    @Override
    public Firmware getFirmware() {
        return firmware;
    }

    @Override
    public boolean isDone() {
        return UpdateState.DONE.equals(state);
    }

    @Override
    public boolean hasFailed() {
        return UpdateState.FAILED.equals(state);
    }

    @Override
    public boolean isCancelled() {
        return UpdateState.CANCELLED.equals(state);
    }

    @Override
    public boolean isRunning() {
        // Every state except the three terminal ones counts as running, including NONE before any
        // start.
        return !UpdateState.CANCELLED.equals(state) && !UpdateState.DONE.equals(state) && !UpdateState.FAILED.equals(state);
    }

    @Override
    public void addDelegate(FirmwareUpdaterDelegate delegate) {
        delegates.add(delegate);
    }

    @Override
    public void removeDelegate(FirmwareUpdaterDelegate delegate) {
        delegates.remove(delegate);
    }

    @Override
    public Peripheral getPeripheral() {
        return peripheral;
    }

    public void setPeripheral(Peripheral peripheral) {
        this.peripheral = peripheral;
    }

    /**
     * Returns null unless the peripheral's remote device wrapper is the Bluetooth type.
     */
    BluetoothRemoteDeviceWrapper getAntOverBluetoothWrapper(){
        if ( getPeripheral().getRemoteDeviceWrapper() instanceof  BluetoothRemoteDeviceWrapper) {
            return (BluetoothRemoteDeviceWrapper) getPeripheral().getRemoteDeviceWrapper();
        }
        return null;
    }

    public boolean hasCharacteristic(UUID characteristicUUID, UUID serviceUUID) {
        return getAntOverBluetoothWrapper().hasCharacteristic(characteristicUUID, serviceUUID);
    }

    /**
     * Shared by all burst calls and not reset between bursts, so the confirmed packet falls on
     * every fifteenth packet overall.
     */
    private int packetCounter = 0;
    private static final int CONFIRM_FREQUENCY = 15;

    void burstDataToCharacteristic(UUID characteristicUUID, UUID serviceUUID, byte[] data) {
        if (DEBUG) {
            System.out.println("burst: " + LeUtil.bytesToHexString(data));
            InstanceManager.logManager().logHexString("burst: " + LeUtil.bytesToHexString(data));
        }
        // Packets 1 to 14 go out unconfirmed; the 15th is confirmed and resets the counter to 0,
        // so the 16th starts a new count at 1.
        if (++packetCounter % CONFIRM_FREQUENCY == 0) {
            packetCounter = 0;
            getPeripheral().queuedWriteDataToCharacteristic(characteristicUUID, serviceUUID, data, true, false);  // during a burst only every CONFIRM_FREQUENCY packet is confirmed
        } else {
            getPeripheral().queuedWriteDataToCharacteristic(characteristicUUID, serviceUUID, data, false, false);
        }
    }

    /**
     * Every packet is written unconfirmed, and the shared packet counter is left untouched.
     */
    void burstDataToCharacteristic2(UUID characteristicUUID, UUID serviceUUID, byte[] data) {
        if (DEBUG) {
            System.out.println("burst2: " + LeUtil.bytesToHexString(data));
        }
        getPeripheral().queuedWriteDataToCharacteristic(characteristicUUID, serviceUUID, data, false, false);
    }

    public void writeDataToCharacteristic(UUID characteristicUUID, UUID serviceUUID, byte[] data) {
        if (DEBUG) {
            System.out.println("write: " + LeUtil.bytesToHexString(data));
        }
        // Single commands are always queued with both flags set, unlike burst packets.
        getPeripheral().queuedWriteDataToCharacteristic(characteristicUUID, serviceUUID, data, true, true);
        if (DEBUG)
            InstanceManager.logManager().logHexString("write: " + LeUtil.bytesToHexString(data));
    }

    @Override
    public void onAntRxReceived(RemoteDeviceWrapper remoteDevice, int deviceType, byte[] value) {

    }

    @Override
    public void onCharacteristicUpdated(UUID characteristic, byte[] value) {
        if (DEBUG) {
            InstanceManager.logManager().logHexString("read: " + LeUtil.bytesToHexString(value));
            System.out.println("read: " + LeUtil.bytesToHexString(value));
        }
    }


    @Override
    public boolean sendAntBroadcast(Object data, boolean resentAfterError) {
        return getPeripheral().sendAntBroadcast(getPeripheral().getDeviceType(), data, resentAfterError);
    }

    @Override
    public boolean sendAntAcknowledge(Object data, boolean resentAfterError) {
        if (DEBUG) {
            System.out.println("write " + data.toString());
        }

        return getPeripheral().sendAntAcknowledge(getPeripheral().getDeviceType(), data, resentAfterError);
    }


    @Override
    public void startUpdateFirmware() {
        // The accessor is taken before the update begins and is released again on upload error,
        // completion or cancel.
        accessor = peripheral.getAccessor();
        if (accessor == null) {

            // The error is reported before the FAILED status, so delegates learn the error kind
            // first; updateFirmware is never reached.
            triggerUploadError(FirmUpdaterError.UNABLE_TO_START);
            triggerStatus(UpdateState.FAILED);

        } else {
            updateFirmware();
        }
    }

    @Override
    public boolean cancelUpdate() {
        // CANCELLED is stored before restart runs, so any status that restart or later steps
        // trigger is dropped by triggerStatus.
        triggerStatus(UpdateState.CANCELLED);
        if (accessor != null) {
            accessor.release();
            accessor = null;
        }
        restart();
        return true;
    }

    /**
     * The base version does nothing and reports success; subclasses override it with a real
     * restart.
     */
    public boolean restart() {
        return true;
    }

    void triggerUploadError(FirmUpdaterError errorType) {
        // The accessor is released before delegates are told, so a delegate that starts a new
        // update can get the accessor again.
        if (accessor != null) {
            accessor.release();
            accessor = null;
        }
        for (FirmwareUpdaterDelegate delegate : delegates) {
            delegate.firmwareUpdaterUploadError(this, errorType);
        }
    }

    /**
     * Unlike triggerUploadError, this keeps the accessor and leaves the state as it is, so the
     * update can go on.
     */
    void triggerNonFatalError(FirmUpdaterError errorType) {
        for (FirmwareUpdaterDelegate delegate : delegates) {
            delegate.firmwareUpdaterUploadError(this, errorType);
        }
    }

    void triggerUploadDone() {
        // DONE is set before the accessor is released and before delegates are told that the
        // upload is done.
        triggerStatus(UpdateState.DONE);
        if (accessor != null) {
            accessor.release();
            accessor = null;
        }
        for (FirmwareUpdaterDelegate delegate : delegates) {
            delegate.firmwareUpdaterUploadDone(this);
        }
    }

    void triggerStatus(final UpdateState status) {
        if (InstanceManager.logManager() != null)
            InstanceManager.logManager().log("UpdateState " + status.toString());
        if (DEBUG) {
            System.out.println("UpdateState " + status.toString());
        }

        // The status is logged even after a cancel, but it is neither stored nor sent to
        // delegates, so a cancel cannot be overwritten.
        if (state == UpdateState.CANCELLED) {
            return;
        }
        state = status;
        for (FirmwareUpdaterDelegate delegate : delegates) {
            delegate.firmwareUpdaterStatus(this, status);
        }
    }

    void triggerProgress(double percentage) {

        // Values are clamped to 0..100; for example, 120 becomes 100 and -5 becomes 0.
        percentage = Math.max(0, Math.min(100, percentage));

        if ( peripheral != null)
            peripheral.sendEvent(new FirmwareUpdateProgressEvent(percentage, getPeripheral()), null);

        for (FirmwareUpdaterDelegate delegate : delegates) {
            delegate.firmwareUpdaterProgress(this, percentage);
        }
    }

    @Override
    public void onQueueChanged(final int queueSize) {
        // do nothing
    }
}
