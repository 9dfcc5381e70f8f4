/*
 * Implements every peripheral manager callback with an empty body, so it can be registered
 * wherever a delegate is required while ignoring all list, connection, selection, calibration,
 * characteristic and event notifications. It holds no state and records nothing, so a test cannot
 * read back which callbacks arrived through it. All arguments, including the raw characteristic
 * bytes and the error code, are dropped.
 */
package tacx.unified.communication.mock;

import java.util.UUID;

import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.PeripheralManagerDelegate;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.BaseEvent;

public class MockPeripheralManagerDelegate implements PeripheralManagerDelegate {

    @Override
    public void peripheralManagerListChanged(PeripheralManager man) {

    }

    @Override
    public void peripheralConnecting(PeripheralManager man, Peripheral per) {

    }

    @Override
    public void peripheralConnected(PeripheralManager man, Peripheral per) {

    }

    @Override
    public void peripheralUpdated(PeripheralManager man, Peripheral per) {

    }

    @Override
    public void peripheralDisconnected(PeripheralManager man, Peripheral per) {

    }

    /**
     * The error code is ignored, so to this delegate a failed connection looks the same as any
     * other event.
     */
    @Override
    public void peripheralDidFailToConnect(PeripheralManager man, Peripheral per, int error) {

    }

    @Override
    public void peripheralSelected(PeripheralManager man, Peripheral peripheral) {

    }

    @Override
    public void peripheralDeselected(PeripheralManager man, Peripheral peripheral) {

    }

    @Override
    public void peripheralEventCreated(PeripheralManager man, Peripheral per, BaseEvent event) {

    }

    @Override
    public void peripheralCalibrationStateChanged(PeripheralManager man, Peripheral per, CalibrationState newState) {

    }

    @Override
    public void peripheralCharacteristicChanged(PeripheralManager man, Peripheral per, UUID characteristic, byte[] data) {

    }

    @Override
    public void peripheralReady(PeripheralManager man, Peripheral per) {

    }


    @Override
    public void peripheralUnableToSubscribe(PeripheralManager man, Peripheral per, UUID characteristic, UUID service) {

    }
}
