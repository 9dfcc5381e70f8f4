/*
 * PeripheralDelegate in which every callback ignores its arguments and does nothing. It fills the
 * delegate role where a peripheral needs one but nothing should react to connection, selection,
 * progress, calibration or characteristic events.
 */
package tacx.unified.communication.mock;

import java.util.UUID;

import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.PeripheralDelegate;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.BaseEvent;

@SuppressWarnings({"unused"})
public class MockPeripheralDelegate implements PeripheralDelegate {

    @Override
    public void peripheralUpdated(final Peripheral peripheral) {

    }

    @Override
    public void peripheralSelected(final Peripheral peripheral) {

    }

    @Override
    public void peripheralConnected(final Peripheral peripheral) {

    }

    @Override
    public void peripheralConnecting(final Peripheral peripheral) {

    }

    // The number of connection tries is ignored, so repeated connection failures have no effect
    // here.
    @Override
    public void peripheralDidFailToConnect(final Peripheral peripheral, final int connectionTries) {

    }

    @Override
    public void peripheralReady(final Peripheral peripheral) {

    }

    @Override
    public void peripheralDeselected(final Peripheral peripheral) {

    }

    @Override
    public void peripheralDisconnected(final Peripheral peripheral) {

    }

    // This overload takes a status text; the next one has the same name and differs only by taking
    // a progress value.
    @Override
    public void peripheral(final Peripheral peripheral, final String status) {

    }

    @Override
    public void peripheral(final Peripheral peripheral, final double progress) {

    }

    @Override
    public void peripheralEventCreated(final Peripheral peripheral, final BaseEvent event) {

    }

    @Override
    public void peripheralCalibrationStateChanged(final Peripheral peripheral, final CalibrationState calibrationState) {

    }

    // Changed characteristic values are dropped; nothing keeps the byte array.
    @Override
    public void peripheralCharacteristicChanged(final Peripheral peripheral, final UUID characteristic, final byte[] value) {

    }

    @Override
    public void peripheralUnableToSubscribe(final Peripheral peripheral, final UUID characteristic, final UUID service) {

    }

}
