/*
 * The link a peripheral uses, Bluetooth or ANT, or UNKNOWN.
 */
package tacx.unified.communication.peripherals;

public enum ConnectionType {
	UNKNOWN,
	BLUETOOTH,
	ANT
}
