/*
 * Callbacks that a single peripheral's listener can receive about connection, selection,
 * readiness, progress, events, calibration state, raw characteristic data and subscription
 * failures. Every method has an empty default, so a listener overrides only what it needs.
 */
package tacx.unified.communication;

import java.util.UUID;

import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.BaseEvent;

public interface PeripheralDelegate {
	default void peripheralUpdated(Peripheral peripheral) {
	}

	default void peripheralSelected(Peripheral sensor) {
	}

	default void peripheralConnected(Peripheral sensor) {
	}

	default void peripheralConnecting(Peripheral sensor) {
	}

	default void peripheralDidFailToConnect(Peripheral sensor, int connectionTries) {
	}

	default void peripheralReady(Peripheral sensor) {
	}

	default void peripheralDeselected(Peripheral sensor) {
	}

	default void peripheralDisconnected(Peripheral sensor) {
	}

	/**
	 * Two overloads share the name peripheral: one carries a status text, the other a progress
	 * value.
	 */
	default void peripheral(Peripheral sensor, String status) {
	}

	default void peripheral(Peripheral sensor, double progress) {
	}

	default void peripheralEventCreated(Peripheral peripheral, BaseEvent event) {
	}

	default void peripheralCalibrationStateChanged(Peripheral peripheral, CalibrationState calibrationState) {
	}

	default void peripheralCharacteristicChanged(Peripheral peripheral, UUID uuid, byte[] bytes) {
	}

	default void peripheralUnableToSubscribe(Peripheral peripheral, UUID characteristic, UUID service) {
	}
}
