/*
 * Each overload takes the peripheral class to build plus one way to identify the device; the
 * Bluetooth form also says whether the device is in DFU mode.
 */
package tacx.unified.communication.peripherals;

import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;

/**
 * Builds the peripheral of a registered class, for an ANT device number, a Bluetooth device or
 * a stored address and name.
 */
public interface PeripheralFactory {
	Peripheral createPeripheral(Class<Peripheral> clazz, int deviceNumber);

	Peripheral createPeripheral(Class<Peripheral> clazz, BluetoothRemoteDeviceWrapper remoteDeviceWrapper, boolean dfuMode);

	Peripheral createPeripheral(Class<Peripheral> clazz, String address, String name);
}
