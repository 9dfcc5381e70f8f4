/*
 * Hears from a RemoteDeviceWrapper: the connection steps up to ready, failed attempts with their
 * count, ANT data with its device type, characteristic updates, characteristic writes with their
 * success, failed subscriptions, RSSI and queue size. Only leCharacteristicChanged takes the raw
 * LE device and characteristic instead of the wrapper.
 */
package tacx.unified.communication.ant;

import lormetra.rs.le.LeGattCharacteristic;
import lormetra.rs.le.LeRemoteDevice;

import java.util.UUID;

public interface RemoteWrapperDelegate {
	void onAntRxReceived(RemoteDeviceWrapper remoteDeviceWrapper, byte[] data, int deviceType);

	void onCharacteristicUpdated(RemoteDeviceWrapper remoteDeviceWrapper, UUID characteristic, byte[] value);

	void leCharacteristicChanged(UUID uuid, LeRemoteDevice leRemoteDevice, LeGattCharacteristic characteristic);

	void onUnableToSubscribe(RemoteDeviceWrapper remoteDeviceWrapper, UUID characteristic, UUID service);

	void onCharacteristicWritten(RemoteDeviceWrapper remoteDeviceWrapper, UUID characteristic, byte[] value, boolean success);

	void onConnecting(RemoteDeviceWrapper remoteDeviceWrapper);

	void onConnected(RemoteDeviceWrapper remoteDeviceWrapper);

	void onDisconnected(RemoteDeviceWrapper remoteDeviceWrapper);

	void onReady(RemoteDeviceWrapper remoteDeviceWrapper);

	void onFailToConnect(RemoteDeviceWrapper remoteDeviceWrapper, int fails);

	void onRssi(RemoteDeviceWrapper remoteDeviceWrapper, int rssi);

	void onQueueChanged(RemoteDeviceWrapper remoteDeviceWrapper, int size);
}
