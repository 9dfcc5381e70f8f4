/*
 * Gives an empty body to each of the thirteen PeripheralManagerDelegate callbacks here. A subclass
 * can then override only the peripheral events it cares about, and every other event is silently
 * ignored. This covers connection progress, selection, readiness, calibration, characteristic
 * changes and list changes.
 */
package tacx.unified.ui.base;

import java.util.UUID;

import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.PeripheralManagerDelegate;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.BaseEvent;

public abstract class BasePeripheralManagerDelegate implements PeripheralManagerDelegate {
    /**
     * The retry count is ignored by default; override this to react to repeated connection
     * failures.
     */
    @Override
    public void peripheralDidFailToConnect(PeripheralManager manager, Peripheral peripheral, int retryCount) {

    }

    @Override
    public void peripheralDeselected(PeripheralManager manager, Peripheral peripheral) {

    }

    @Override
    public void peripheralEventCreated(PeripheralManager manager, Peripheral peripheral, BaseEvent baseEvent) {

    }

    @Override
    public void peripheralReady(PeripheralManager manager, Peripheral peripheral) {

    }

    @Override
    public void peripheralSelected(PeripheralManager manager, Peripheral peripheral) {

    }

    @Override
    public void peripheralUnableToSubscribe(PeripheralManager manager, Peripheral peripheral, UUID characteristicUUID, UUID serviceUUID) {

    }

    /**
     * The raw characteristic bytes are dropped unless a subclass overrides this.
     */
    @Override
    public void peripheralCharacteristicChanged(PeripheralManager manager, Peripheral peripheral, UUID uuid, byte[] value) {

    }

    @Override
    public void peripheralCalibrationStateChanged(PeripheralManager manager, Peripheral peripheral, CalibrationState calibrationState) {

    }

    @Override
    public void peripheralUpdated(PeripheralManager manager, Peripheral peripheral) {

    }

    @Override
    public void peripheralManagerListChanged(PeripheralManager manager) {

    }

    @Override
    public void peripheralConnecting(PeripheralManager manager, Peripheral peripheral) {

    }

    @Override
    public void peripheralConnected(PeripheralManager manager, Peripheral peripheral) {

    }

    @Override
    public void peripheralDisconnected(PeripheralManager manager, Peripheral peripheral) {

    }
}
