/*
 * Receives calibration, alignment, discovery, peripheral and peripheral-manager callbacks and
 * turns each into one text line for the LogManager's log method, naming the callback and appending
 * string forms of its arguments. Its only state is that LogManager; setLogManager can swap it at
 * any time, and later callbacks go to the new one. Discovering a peripheral also registers this
 * logger as that peripheral's own delegate, so the single-argument peripheral callbacks can start
 * arriving for it. A null peripheral is handled only in calibrationCannotStart,
 * calibrationEventOccurred and the manager form of peripheralEventCreated; elsewhere toString is
 * called on it directly, so it must be non-null.
 */
package tacx.unified.logging;

import lormetra.rs.le.LeUtil;

import java.util.UUID;

import tacx.unified.communication.AlignmentManagerDelegate;
import tacx.unified.communication.CalibrationManagerDelegate;
import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.DiscoveryService;
import tacx.unified.communication.DiscoveryServiceDelegate;
import tacx.unified.communication.PeripheralDelegate;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.PeripheralManagerDelegate;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.AlignmentEvent;
import tacx.unified.event.BaseEvent;
import tacx.unified.event.CalibrationEvent;

public class DelegateLogger implements CalibrationManagerDelegate, AlignmentManagerDelegate, DiscoveryServiceDelegate, PeripheralDelegate, PeripheralManagerDelegate {

    /**
     * Package-private and not final; it must be non-null before the first callback, since every
     * method calls log on it without a check.
     */
    LogManager logManager;

    public LogManager getLogManager() {
        return logManager;
    }

    public void setLogManager(LogManager logManager) {
        this.logManager = logManager;
    }

    /**
     * Stores the given manager as is, with no null check, so a null argument only fails once a
     * callback arrives.
     */
    public DelegateLogger(LogManager logManager) {
        this.logManager = logManager;
    }

    @Override
    public void calibrationStarted(Peripheral peripheral) {
        // Throws NullPointerException for a null peripheral, whereas calibrationCannotStart
        // handles that case.
        logManager.log("calibrationStarted " + peripheral.toString());
    }

    @Override
    public void calibrationCannotStart(Peripheral peripheral) {
        // A null peripheral is logged as the fixed text 'no peripheral' instead of being
        // dereferenced.
        if (peripheral == null) {
            logManager.log("calibrationCannotStart no peripheral");
        } else
            logManager.log("calibrationCannotStart " + peripheral.toString());
    }


    @Override
    public void onAlignmentEventOccurred(Peripheral peripheral, AlignmentEvent event) {
        // Only the event's alignment status is written; the peripheral is ignored, but event must
        // be non-null.
        logManager.log("onAlignmentEventOccurred: " + event.getAlignmentStatus());
    }

    @Override
    public void calibrationEventOccurred(Peripheral peripheral, CalibrationEvent event) {
        // Shares the 'calibrationStarted' prefix with calibrationStarted, so the two differ in the
        // log only by the trailing event text; a null peripheral becomes an empty string, giving
        // 'calibrationStarted  E' for an event printing as E.
        logManager.log("calibrationStarted " + (peripheral != null ? peripheral.toString() : "") + " " + event.toString());
    }

    @Override
    public void calibrationEnded(Peripheral peripheral) {
        logManager.log("calibrationEnded " + peripheral.toString());
    }

    @Override
    public void calibrationStatusUpdate(Peripheral peripheral, CalibrationState calibrationState) {
        // The state is concatenated directly, so a null state prints as 'null' rather than
        // throwing.
        logManager.log("calibrationStatusUpdate " + peripheral.toString() + " " + calibrationState);
    }

    @Override
    public void discoveryServiceAvailable(DiscoveryService discovery, boolean available) {
        // The discovery service argument is not logged; the line is just the flag, e.g.
        // 'discoveryServiceAvailable true'.
        logManager.log("discoveryServiceAvailable " + available);
    }

    @Override
    public void discoveryServiceScanning(DiscoveryService discovery, boolean scanning) {
        logManager.log("discoveryServiceScanning " + scanning);
    }

    @Override
    public void discoveryServiceDiscovered(DiscoveryService discovery, Peripheral peripheral) {
        // Registration comes first and needs a non-null peripheral, after which this device's
        // peripheral callbacks can reach the PeripheralDelegate methods below.
        peripheral.addDelegate(this);
        logManager.log("discoveryServiceDiscovered " + peripheral.toString());
    }

    @Override
    public void peripheralUpdated(Peripheral peripheral) {
        logManager.log("peripheralUpdated " + peripheral.toString());
    }

    @Override
    public void peripheralSelected(Peripheral peripheral) {
        logManager.log("peripheralSelected " + peripheral.toString());
    }

    @Override
    public void peripheralConnected(Peripheral peripheral) {
        logManager.log("peripheralConnected " + peripheral.toString());
    }

    @Override
    public void peripheralConnecting(Peripheral peripheral) {
        logManager.log("peripheralConnecting " + peripheral.toString());
    }

    @Override
    public void peripheralDidFailToConnect(Peripheral peripheral, int connectionTries) {
        // connectionTries is not written here, while the manager form appends it.
        logManager.log("peripheralDidFailToConnect " + peripheral.toString());
    }

    @Override
    public void peripheralReady(Peripheral peripheral) {
        logManager.log("peripheralReady " + peripheral.toString());
    }

    @Override
    public void peripheralDeselected(Peripheral peripheral) {
        logManager.log("peripheralDeselected " + peripheral.toString());
    }

    @Override
    public void peripheralDisconnected(Peripheral peripheral) {
        logManager.log("peripheralDisconnected " + peripheral.toString());
    }

    @Override
    public void peripheral(Peripheral peripheral, String status) {
        // Labels are joined without spaces, so peripheral P with status ok gives 'peripheral
        // statusPstatusok'.
        logManager.log("peripheral status" + peripheral.toString() + "status" + status);
    }

    @Override
    public void peripheral(Peripheral peripheral, double progress) {
        // Progress follows a single space, e.g. 'peripheral progressP 0.5' for a progress of 0.5.
        logManager.log("peripheral progress" + peripheral.toString() + " " + progress);
    }

    @Override
    public void peripheralEventCreated(Peripheral peripheral, BaseEvent event) {
        // The event is concatenated directly, so a null event prints 'null', whereas the manager
        // form calls event.toString() and would throw.
        logManager.log("peripheralEventCreated " + peripheral.toString() + " " + event);
    }

    @Override
    public void peripheralCalibrationStateChanged(Peripheral peripheral, CalibrationState calibrationState) {
        logManager.log("peripheralCalibrationStateChanged " + peripheral.toString() + " " + calibrationState);
    }

    @Override
    public void peripheralCharacteristicChanged(Peripheral peripheral, UUID characteristic, byte[] bytes) {
        // The raw bytes are rendered as text by LeUtil.bytesToString before being appended after
        // the characteristic UUID.
        logManager.log("peripheralCharacteristicChanged " + peripheral.toString() + " " + characteristic + " " + LeUtil.bytesToString(bytes));
    }

    @Override
    public void peripheralUnableToSubscribe(Peripheral peripheral, UUID characteristic, UUID service) {
        // Both UUIDs print through string concatenation, so a null one appears as 'null'.
        logManager.log("peripheralUnableToSubscribe " + peripheral.toString() + " " + characteristic + " " + service);
    }

    @Override
    public void peripheralManagerListChanged(PeripheralManager peripheralManager) {
        // Only the manager's string form is written; the list of peripherals itself is not
        // enumerated.
        logManager.log("peripheralManagerListChanged " + peripheralManager.toString());
    }

    @Override
    public void peripheralConnecting(PeripheralManager peripheralManager, Peripheral peripheral) {
        // Manager forms put the manager's string form before the peripheral's, and both must be
        // non-null.
        logManager.log("peripheralConnecting " + peripheralManager.toString() + " " + peripheral.toString());
    }

    @Override
    public void peripheralConnected(PeripheralManager peripheralManager, Peripheral peripheral) {
        logManager.log("peripheralConnected " + peripheralManager.toString() + " " + peripheral.toString());
    }

    @Override
    public void peripheralUpdated(PeripheralManager peripheralManager, Peripheral peripheral) {
        logManager.log("peripheralUpdated " + peripheralManager.toString() + " " + peripheral.toString());
    }

    @Override
    public void peripheralDisconnected(PeripheralManager peripheralManager, Peripheral peripheral) {
        logManager.log("peripheralDisconnected " + peripheralManager.toString() + " " + peripheral.toString());
    }

    @Override
    public void peripheralDidFailToConnect(PeripheralManager peripheralManager, Peripheral peripheral, int connectionTries) {
        // The retry count comes last, so a count of 3 ends the line with ' 3'.
        logManager.log("peripheralDidFailToConnect " + peripheralManager.toString() + " " + peripheral.toString() + " " + connectionTries);
    }

    @Override
    public void peripheralSelected(PeripheralManager peripheralManager, Peripheral peripheral) {
        logManager.log("peripheralSelected " + peripheralManager.toString() + " " + peripheral.toString());
    }

    @Override
    public void peripheralDeselected(PeripheralManager peripheralManager, Peripheral peripheral) {
        logManager.log("peripheralDeselected " + peripheralManager.toString() + " " + peripheral.toString());
    }

    /**
     * Called when a peripheral created an event
     *
     * @param peripheralManager The calling {@link PeripheralManager}.
     * @param peripheral        The {@link Peripheral} that created the event, may be null
     * @param event             The {@link BaseEvent} that occurred
     */
    @Override
    public void peripheralEventCreated(PeripheralManager peripheralManager, Peripheral peripheral, BaseEvent event) {
        // The only manager callback that tolerates a null peripheral, writing an empty string for
        // it; event must still be non-null because toString is called on it.
        logManager.log("peripheralEventCreated " + peripheralManager.toString() + " " + (peripheral != null ? peripheral.toString() : "") + " " + event.toString());
    }

    @Override
    public void peripheralCalibrationStateChanged(PeripheralManager peripheralManager, Peripheral peripheral, CalibrationState calibrationState) {
        logManager.log("peripheralCalibrationStateChanged " + peripheralManager.toString() + " " + peripheral.toString() + " " + calibrationState);
    }

    @Override
    public void peripheralCharacteristicChanged(PeripheralManager peripheralManager, Peripheral peripheral, UUID characteristic, byte[] bytes) {
        // Same layout as the single-peripheral form, with the manager's string form inserted after
        // the callback name.
        logManager.log("peripheralCharacteristicChanged " + peripheralManager.toString() + " " + peripheral.toString() + " " +  characteristic + " " + LeUtil.bytesToString(bytes));
    }

    @Override
    public void peripheralReady(PeripheralManager peripheralManager, Peripheral peripheral) {
        logManager.log("peripheralReady " + peripheralManager.toString() + " " + peripheral.toString());
    }

    @Override
    public void peripheralUnableToSubscribe(PeripheralManager peripheralManager, Peripheral peripheral, UUID characteristic, UUID service) {
        // The service UUID is written after the characteristic UUID, mirroring the
        // single-peripheral form.
        logManager.log("peripheralUnableToSubscribe " + peripheralManager.toString() + " " + peripheral.toString() + " " + characteristic + " " + service);
    }
}
