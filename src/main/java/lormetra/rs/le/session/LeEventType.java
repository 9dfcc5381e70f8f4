/*
 * Gives each session event a name; Event.toString prints it first, and LeSessionController
 * switches on it, acting on the remote-device callbacks, the characteristic change pair and
 * sessionEnd, while the other constants only pass time.
 */
package lormetra.rs.le.session;

/**
 * What passes through a Bluetooth LE device: calls into it (device..., remoteDevice..., service...,
 * characteristic... with a verb) and callbacks out of it (past tense, and remoteDeviceFound).
 * sessionEnd stops the other sessions that are playing.
 */
public enum LeEventType implements EventType {
    /**
     * Carries no params; SessionObject.withEndEvent adds it with source 0.
     */
    sessionEnd,
    deviceAddListener, deviceRemoveListener, deviceStartScanning, deviceStopScanning, deviceEnable, deviceDisable, deviceState,
    remoteDeviceFound, remoteDeviceGetAddress, remoteDeviceGetName, remoteDeviceAddListener, remoteDeviceRemoveListener,
    remoteDeviceConnect, remoteDeviceDisconnect, remoteDeviceClose, remoteDeviceConnected, remoteDeviceDisconnected, remoteDeviceClosed,
    remoteDeviceStartServicesDiscovery, remoteDeviceServicesDiscovered, remoteDeviceSetCharacteristicListener,
    remoteDeviceSetCharacteristicWriteListener, remoteDeviceReadRssi, remoteDeviceRssiRead, remoteDeviceRefreshDeviceCache,
    serviceGetUUID, serviceGetCharacteristic, serviceEnableCharacteristicNotification,
    /**
     * In a played source it must sit directly before its characteristicGetValue, which holds the
     * value.
     */
    characteristicChanged, characteristicNotificationChanged, characteristicWritten,
    characteristicGetValue, characteristicGetIntValue, characteristicSetValue, characteristicRead
}
