/*
 * Turns PeripheralManager delegate callbacks into push-condition events. The constructor registers
 * this singleton on the Otto bus and as a delegate of the shared peripheral manager. Most
 * callbacks emit a PeripheralChangedEvent for the peripheral. Connected and ready also push the
 * peripheral itself. Ready and disconnected also emit a DiscoveryServiceChangedState event and an
 * HR or brake connection-change event, and they switch DemoState when the peripheral is the
 * manager's demo peripheral. Manager-created BaseEvents are forwarded, and the calibration,
 * characteristic and subscribe-failure callbacks do nothing.
 */
package tacx.android.devices.condition.unified;

import com.squareup.otto.Bus;

import lormetra.rs.when.BasePushCondition;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import tacx.android.devices.data.ConnectionState;
import tacx.android.devices.data.DiscoveryServiceChangedState;
import tacx.android.devices.event.BrakeConnectionChangeEvent;
import tacx.android.devices.event.DemoState;
import tacx.android.devices.event.HrConnectionChangeEvent;
import tacx.android.devices.event.PeripheralManagerListChangedEvent;
import tacx.unified.InstanceManager;
import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.PeripheralManagerDelegate;
import tacx.unified.communication.peripherals.HrPeripheral;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.BaseEvent;
import tacx.unified.event.PeripheralChangedEvent;

@Singleton
public class PeripheralManagerCondition extends BasePushCondition implements PeripheralManagerDelegate {

    @Inject
    public PeripheralManagerCondition(Bus bus, InstanceManager instanceManager) {
        super();
        bus.register(this);

        // @Singleton keeps this to one delegate registration as long as the object is obtained
        // through injection.
        InstanceManager.peripheralManager().addDelegate(this);
    }

    /**
     * Routes by type: an HrPeripheral gets an HrConnectionChangeEvent, and any other peripheral is
     * reported through a BrakeConnectionChangeEvent.
     */
    void sendConnectionEventChanged(Peripheral peripheral, ConnectionState newState) {

        if(isHR(peripheral))
            event( new HrConnectionChangeEvent(newState,peripheral) );
        else
            event( new BrakeConnectionChangeEvent(newState,peripheral) );
    }

    boolean isHR(Peripheral peripheral) {
        return peripheral instanceof HrPeripheral;
    }

    @Override
    public void peripheralManagerListChanged(PeripheralManager peripheralManager) {
        event(new PeripheralManagerListChangedEvent());
    }

    @Override
    public void peripheralConnecting(PeripheralManager peripheralManager, Peripheral peripheral) {
        event(new PeripheralChangedEvent(peripheral));
    }

    @Override
    public void peripheralConnected(PeripheralManager peripheralManager, Peripheral peripheral) {
        // The peripheral itself is pushed before the change event, in the same order as on ready.
        event(peripheral);
        event(new PeripheralChangedEvent(peripheral));
    }

    @Override
    public void peripheralUpdated(PeripheralManager peripheralManager, Peripheral peripheral) {
        event(new PeripheralChangedEvent(peripheral));
    }

    @Override
    public void peripheralDisconnected(PeripheralManager peripheralManager, Peripheral peripheral) {
        // A disconnect reports DISCONNECTED for the peripheral and sets its connection state back
        // to SEARCHING rather than to a disconnected state.
        eventForThing(DiscoveryServiceChangedState.DISCONNECTED, peripheral);

        sendConnectionEventChanged(peripheral, ConnectionState.SEARCHING);
        event(new PeripheralChangedEvent(peripheral));

        // equals is called on the peripheral, so it must be non-null; a null demo peripheral
        // simply never matches.
        if (peripheral.equals(peripheralManager.getDemoPeripheral())) {
            event(DemoState.DISABLED);
        }
    }

    @Override
    public void peripheralDidFailToConnect(PeripheralManager peripheralManager, Peripheral peripheral, int retries) {
        // A failed attempt only emits a change event; the retries count is not passed on.
        event(new PeripheralChangedEvent(peripheral));
    }

    @Override
    public void peripheralSelected(PeripheralManager peripheralManager, Peripheral peripheral) {
        event(new PeripheralChangedEvent(peripheral));
    }

    @Override
    public void peripheralDeselected(PeripheralManager peripheralManager, Peripheral peripheral) {
        event(new PeripheralChangedEvent(peripheral));
    }

    @Override
    public void peripheralEventCreated(PeripheralManager peripheralManager, Peripheral peripheral, BaseEvent baseEvent) {
        // Peripheral-bound events carry the peripheral as a second argument; others are pushed
        // alone, so null is never passed as that argument.
        if (peripheral != null) {
            event(baseEvent, peripheral);
        } else {
            event(baseEvent);
        }
    }

    @Override
    public void peripheralCalibrationStateChanged(PeripheralManager peripheralManager, Peripheral peripheral, CalibrationState calibrationState) {

    }

    @Override
    public void peripheralCharacteristicChanged(PeripheralManager peripheralManager, Peripheral peripheral, UUID uuid, byte[] data) {

    }

    @Override
    public void peripheralReady(PeripheralManager peripheralManager, Peripheral peripheral) {
        // Ready, not connected, is where a peripheral counts as CONNECTED: only here are the
        // CONNECTED discovery state, the CONNECTED connection-change event and DemoState.ENABLED
        // emitted.
        eventForThing(DiscoveryServiceChangedState.CONNECTED, peripheral);
        event(peripheral);
        event(new PeripheralChangedEvent(peripheral));

        sendConnectionEventChanged(peripheral, ConnectionState.CONNECTED);

        if (peripheral.equals(peripheralManager.getDemoPeripheral())) {
            event(DemoState.ENABLED);
        }
    }

    @Override
    public void peripheralUnableToSubscribe(PeripheralManager peripheralManager, Peripheral peripheral, UUID uuid, UUID uuid1) {

    }
}
