/*
 * Extends PeripheralProfile with a single entry point, called with the characteristic UUID and its
 * raw bytes.
 */
package tacx.unified.communication.peripherals.profiles;

import java.util.UUID;

/**
 * A profile that a Bluetooth LE service of the peripheral provides; it gets the values of the
 * characteristics it subscribed to.
 */
public interface BluetoothService extends PeripheralProfile {
	void onCharacteristicUpdated(UUID characteristic, byte[] value);
}
