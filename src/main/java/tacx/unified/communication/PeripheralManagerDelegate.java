/*
 * Listener contract for the peripheral manager. Each callback mirrors a peripheral-level event but
 * also passes the manager that raised it, and every method defaults to doing nothing. The
 * calibration and alignment managers override several of these callbacks and act only on events
 * whose peripheral matches the accessor they currently hold.
 */
package tacx.unified.communication;

import java.util.UUID;

import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.BaseEvent;

public interface PeripheralManagerDelegate {
	/**
	 * The only callback without a peripheral argument; it signals that the manager's peripheral
	 * list changed as a whole.
	 */
	default void peripheralManagerListChanged(PeripheralManager peripheralManager) {
	}

	default void peripheralConnecting(PeripheralManager peripheralManager, Peripheral peripheral) {
	}

	default void peripheralConnected(PeripheralManager peripheralManager, Peripheral peripheral) {
	}

	default void peripheralUpdated(PeripheralManager peripheralManager, Peripheral peripheral) {
	}

	default void peripheralDisconnected(PeripheralManager peripheralManager, Peripheral peripheral) {
	}

	default void peripheralDidFailToConnect(PeripheralManager peripheralManager, Peripheral peripheral, int connectionTries) {
	}

	default void peripheralSelected(PeripheralManager peripheralManager, Peripheral peripheral) {
	}

	default void peripheralDeselected(PeripheralManager peripheralManager, Peripheral peripheral) {
	}

	default void peripheralEventCreated(PeripheralManager peripheralManager, Peripheral peripheral, BaseEvent event) {
	}

	default void peripheralCalibrationStateChanged(PeripheralManager peripheralManager, Peripheral peripheral, CalibrationState calibrationState) {
	}

	default void peripheralCharacteristicChanged(PeripheralManager peripheralManager, Peripheral peripheral, UUID uuid, byte[] bytes) {
	}

	default void peripheralReady(PeripheralManager peripheralManager, Peripheral peripheral) {
	}

	/**
	 * Gives the characteristic and service UUIDs of a subscription that could not be made.
	 */
	default void peripheralUnableToSubscribe(PeripheralManager peripheralManager, Peripheral peripheral, UUID characteristic, UUID service) {
	}
}
