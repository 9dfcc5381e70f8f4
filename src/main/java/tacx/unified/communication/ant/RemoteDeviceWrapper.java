/*
 * Connects, disconnects and releases one link, and reports whether it is connecting, connected or
 * ready. It sends ANT data to a given device type as acknowledged or broadcast messages. Each send
 * returns a flag and carries the message class and whether it is a resend after an error.
 * RemoteWrapperDelegates hear about the connection steps, received data and RSSI.
 */
package tacx.unified.communication.ant;

import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.PeripheralMode;

/**
 * The link to one remote device, over Bluetooth LE or an ANT channel. ANT messages go to the
 * device type they are meant for; the delegates hear what the link does and receives.
 */
public interface RemoteDeviceWrapper {
	void addDelegate(RemoteWrapperDelegate delegate);

	void removeDelegate(RemoteWrapperDelegate delegate);

	boolean sendAntAcknowledge(int deviceType, byte[] data, boolean resentAfterError, Class messageType);

	boolean sendAntBroadcast(int deviceType, byte[] data, boolean resentAfterError, Class messageType);

	int getDeviceNumber();

	String getAddress();

	String getName();

	String getConnectionIdentifierWithType();

	void connect();

	void disconnect();

	void release();

	void setConnectionDelay(long connectionDelay);

	boolean isReconnectEnabled();

	void setReconnectEnabled(boolean reconnect);

	boolean isConnected();

	boolean isReady();

	boolean isConnecting();

	PeripheralMode getPeripheralMode();

	void updateRssi();

	ConnectionType getConnectionType();

	/**
	 * @return whether messages for this ANT device type can be sent over this link.
	 */
	boolean isSupported(int deviceType);
}
