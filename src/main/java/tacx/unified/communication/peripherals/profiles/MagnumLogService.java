/*
 * Reads a trainer's stored error log over Bluetooth and records each entry on the peripheral's
 * error logger. onReady calls handleErrorLogger only for Bluetooth connections in application mode
 * with no firmware updater. handleErrorLogger first subscribes to the log response characteristic;
 * on a later call, once subscribed, it writes one ReadError command asking for 128 entries. Each
 * response arrives through onCharacteristicUpdated, and reading ends either when the entry with
 * index 127 arrives or when a 25-second timer fires; both paths send an ErrorLogEvent. The
 * subscribing and errorRead flags keep repeated calls from subscribing or reading twice until
 * onDisconnected clears them.
 */
package tacx.unified.communication.peripherals.profiles;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.datamessages.fec.specific.magnum.MagnumMCBError;
import tacx.unified.communication.datamessages.fec.specific.magnum.MagnumMainError;
import tacx.unified.communication.datamessages.magnum.ReadError;
import tacx.unified.communication.datamessages.magnum.ReceiveError;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.ErrorLog;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.communication.peripherals.PeripheralMode;
import tacx.unified.event.error.ErrorLogEvent;

public class MagnumLogService implements BluetoothService {

    /**
     * Number of entries asked for in the ReadError command; the last expected response index is
     * NUMBER_OF_ERRORS - 1, which is 127.
     */
    private static final int NUMBER_OF_ERRORS = 128;

    private final AntBytes antBytes = new AntBytesImpl();
    /**
     * Held weakly so the service does not keep the peripheral reachable; every method returns
     * early, false or null once the reference has been cleared.
     */
    private final WeakReference<PeripheralImpl> peripheralReference;

    /**
     * True while a subscribe request is outstanding, so repeated handleErrorLogger calls do not
     * subscribe again; cleared once subscribed or on disconnect.
     */
    private boolean subscribing = false;
    /**
     * Limits the read command to one per connection; set just before readErrorLog and cleared on
     * disconnect.
     */
    private boolean errorRead = false;
    /**
     * True from the start of readErrorLog until finishedReading runs, exposed through
     * isBusyReadingErrors.
     */
    private boolean busyReadingErrors = false;
    /**
     * Created for each read to run the 25-second timeout, then shut down and set to null in
     * finishedReading.
     */
    private ScheduledThreadPoolExecutor errorTimer;

    public MagnumLogService(@Nonnull PeripheralImpl peripheral) {
        peripheralReference = new WeakReference<>(peripheral);
    }

    @Override
    public void onCharacteristicUpdated(@Nonnull final UUID uuid, @Nonnull final byte[] value) {
        final PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return;
        }

        // Updates from any other characteristic are ignored.
        if (TacxUUIDs.MAGNUM_LOG_RESPONSE.equals(uuid)) {
            final ReceiveError receiveError = antBytes.instanceFromAntBytes(ReceiveError.class, value);
            if (receiveError != null) {
                // The event source picks the code table: source 0 uses the main board errors, any
                // other value uses the MCB errors.
                if (receiveError.eventSource == 0) {
                    MagnumMainError magnumMainError = MagnumMainError.getByValue(receiveError.errorCode);
                    // Codes without a table entry are still logged, with the text "unknown
                    // <source>:<code>" and an extra true argument; for example source 0 with an
                    // unlisted code 999 is logged as "unknown 0:999".
                    if (magnumMainError.equals(MagnumMainError.UNKNOWN)) {
                        peripheral.peripheralErrorLogger.addError(new ErrorLog(receiveError.timestampMS, receiveError.bootcount, magnumMainError.getErrorIcon(), magnumMainError.getIconColor(), receiveError.errorCode, "unknown " + receiveError.eventSource +  ":" + receiveError.errorCode, true, receiveError.priority, receiveError.eventSource, receiveError.getVersion(), magnumMainError.getLink()));
                    } else {
                        peripheral.peripheralErrorLogger.addError(new ErrorLog(receiveError.timestampMS, receiveError.bootcount, magnumMainError.getErrorIcon(), magnumMainError.getIconColor(),  receiveError.errorCode, magnumMainError.name(), receiveError.priority, receiveError.eventSource, receiveError.getVersion(), magnumMainError.getLink()));
                    }
                } else {
                    MagnumMCBError magnumMCBError = MagnumMCBError.getByValue(receiveError.errorCode);
                    if (magnumMCBError.equals(MagnumMCBError.UNKNOWN)) {
                        peripheral.peripheralErrorLogger.addError(new ErrorLog(receiveError.timestampMS, receiveError.bootcount, magnumMCBError.getErrorIcon(), magnumMCBError.getIconColor(), receiveError.errorCode, "unknown " + receiveError.eventSource +  ":" + receiveError.errorCode, true, receiveError.priority, receiveError.eventSource, receiveError.getVersion(), magnumMCBError.getLink()));
                    } else {
                        peripheral.peripheralErrorLogger.addError(new ErrorLog(receiveError.timestampMS, receiveError.bootcount, magnumMCBError.getErrorIcon(), magnumMCBError.getIconColor(), receiveError.errorCode, magnumMCBError.name(), receiveError.priority, receiveError.eventSource, receiveError.getVersion(), magnumMCBError.getLink()));
                    }
                }
                // Index 127 is the last of the 128 requested entries; if it never arrives, the
                // timer scheduled in readErrorLog ends the read instead.
                if (receiveError.index == (NUMBER_OF_ERRORS - 1)) {
                    finishedReading();
                }
            }
        }
    }

    @Override
    public void onReady() {
        PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return;
        }
        // handleErrorLogger casts the remote device wrapper to BluetoothRemoteDeviceWrapper, so
        // other connection types stop here.
        if (!(peripheral.getRemoteDeviceWrapper() instanceof BluetoothRemoteDeviceWrapper)) {
            return;
        }

        // The log is read only in application mode and only when no firmware updater is attached.
        if (peripheral.getPeripheralMode() == PeripheralMode.APPLICATION && peripheral.getFirmwareUpdater() == null) {
            handleErrorLogger();
        }
    }

    @Override
    public void onDisconnected() {
        // Clearing both flags lets the next connection subscribe and read the log again.
        errorRead = false;
        subscribing = false;
    }

    @Override
    public boolean hasCapabilityEnabled(Capability capability) {
        // Log service does not deliver extra capabilities.
        return false;
    }

    @Override
    public Accessor createAccessor() {
        // No accessors available for this service.
        return null;
    }

    @Override
    public Peripheral getPeripheral() {
        return peripheralReference.get();
    }

    /**
     * Works as a step machine across calls: if already subscribed, reads the log once; if the
     * characteristic exists but is not subscribed, sends one subscribe request; if the
     * characteristic is missing, finishes at once.
     */
    public void handleErrorLogger() {
        Peripheral peripheral = getPeripheral();
        if (peripheral == null) {
            return;
        }
        if (isSubsubscribedToErrorLogger()) {
            // We are subscribed, lets check if we already read the errorList
            subscribing = false;
            if (!errorRead) {
                errorRead = true;
                readErrorLog();
            }
        } else if (hasErrorLogger()) {
            if (!subscribing) {
                subscribing = true;
                // Do we have the log services? Subscribe first.
                ((BluetoothRemoteDeviceWrapper) peripheral.getRemoteDeviceWrapper()).subscribeToCharacteristic(TacxUUIDs.MAGNUM_LOG_RESPONSE, TacxUUIDs.MAGNUM_LOG_SERVICE);
            }
        } else {
            // Without the log characteristic there is nothing to read, but listeners still get the
            // closing ErrorLogEvent and busyReadingErrors is set to false.
            finishedReading();
        }
    }

    public boolean isBusyReadingErrors() {
        return busyReadingErrors;
    }

    private void finishedReading() {
        // Shutdown is requested before the peripheral check, so it happens even when the
        // peripheral has already been released.
        if (errorTimer != null) {
            errorTimer.shutdown();
        }
        PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return;
        }
        // Reached from both the last-entry path and the timeout path.
        busyReadingErrors = false;
        errorTimer = null;
        peripheral.sendEvent(new ErrorLogEvent(true), this);
    }

    private void readErrorLog() {
        PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return;
        }
        // The busy flag and start event come before the command is written, so listeners see
        // reading in progress before any response can arrive.
        busyReadingErrors = true;
        peripheral.sendEvent(new ErrorLogEvent(true), this);

        // Single-thread executor whose only job is to call finishedReading 25 seconds later, so a
        // read that never delivers index 127 still ends.
        errorTimer = new ScheduledThreadPoolExecutor(1);
        errorTimer.schedule(new Runnable() {
            @Override
            public void run() {
                finishedReading();
            }
        }, 25, TimeUnit.SECONDS);


        // Asks for NUMBER_OF_ERRORS entries through the command characteristic; the entries come
        // back one by one on MAGNUM_LOG_RESPONSE.
        ReadError readError = new ReadError(NUMBER_OF_ERRORS);
        byte[] value = antBytes.toAntBytes(readError, 4);
        ((BluetoothRemoteDeviceWrapper) peripheral.getRemoteDeviceWrapper()).queuedWriteDataToCharacteristic(TacxUUIDs.MAGNUM_LOG_COMMAND, TacxUUIDs.MAGNUM_LOG_SERVICE, value, true, true, null);
    }


    /**
     * True only for a Bluetooth connection whose log response characteristic is already
     * subscribed.
     */
    private boolean isSubsubscribedToErrorLogger() {
        PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return false;
        }
        if (peripheral.getRemoteDeviceWrapper() instanceof BluetoothRemoteDeviceWrapper) {
            return ((BluetoothRemoteDeviceWrapper) peripheral.getRemoteDeviceWrapper()).isSubscribed(TacxUUIDs.MAGNUM_LOG_RESPONSE);
        }
        return false;
    }

    /**
     * True only for a Bluetooth connection that exposes the log response characteristic in the log
     * service.
     */
    private boolean hasErrorLogger() {
        PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return false;
        }
        if (peripheral.getRemoteDeviceWrapper() instanceof BluetoothRemoteDeviceWrapper) {
            return ((BluetoothRemoteDeviceWrapper) peripheral.getRemoteDeviceWrapper()).hasCharacteristic(TacxUUIDs.MAGNUM_LOG_RESPONSE, TacxUUIDs.MAGNUM_LOG_SERVICE);
        }
        return false;
    }

    /**
     * Same check as hasErrorLogger: the service counts as supported only when the Bluetooth device
     * has the log response characteristic.
     */
    @Override
    public boolean isSupported() {
        final PeripheralImpl peripheral = (PeripheralImpl) getPeripheral();
        if (peripheral == null) {
            return false;
        }
        final RemoteDeviceWrapper remoteDeviceWrapper = peripheral.getRemoteDeviceWrapper();
        if (!(remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper)) {
            return false;
        }
        BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) remoteDeviceWrapper;
        return (bluetoothRemoteDeviceWrapper).hasCharacteristic(TacxUUIDs.MAGNUM_LOG_RESPONSE, TacxUUIDs.MAGNUM_LOG_SERVICE);
    }
}
