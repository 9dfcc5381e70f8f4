/*
 * The connection steps of a remote device, from NONE through subscribed services to DISCONNECTED.
 */
package tacx.unified.communication.peripherals;

public enum RemoteDeviceState {
	NONE,
	CONNECTING,
	CONNECTED,
	SERVICES_DISCOVERED,
	SERVICES_SUBSCRIBED,
	DISCONNECTED
}
