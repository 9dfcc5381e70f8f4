/*
 * Stands between the wrapped LE objects and the application's listener. Each callback turns its
 * raw arguments into their single wrappers, records an event with this wrapper as source, and
 * calls the original listener with the wrappers. Because the application then holds wrappers, its
 * later calls on devices, services and characteristics are recorded too. Each callback casts the
 * stored object to the interface of its role, so a callback must only arrive for roles the object
 * implements. That holds when it was registered through the matching add or set method.
 */
package lormetra.rs.le.interceptor;

import java.util.UUID;

import lormetra.rs.le.LeCharacteristicListener;
import lormetra.rs.le.LeCharacteristicWriteListener;
import lormetra.rs.le.LeDevice;
import lormetra.rs.le.LeDeviceListener;
import lormetra.rs.le.LeDeviceState;
import lormetra.rs.le.LeGattCharacteristic;
import lormetra.rs.le.LeGattService;
import lormetra.rs.le.LeGattStatus;
import lormetra.rs.le.LeRemoteDevice;
import lormetra.rs.le.LeRemoteDeviceListener;
import lormetra.rs.le.LeScanRecord;
import lormetra.rs.le.LeUtil;
import lormetra.rs.le.session.LeEventType;

/**
 * Wraps a listener in whichever roles it was registered for. Each callback is recorded, then
 * passed on with the wrappers in place of the originals, so the listener's calls back are
 * recorded too.
 */
public class InterceptingLeListener extends LeIntercepting
        implements LeDeviceListener, LeRemoteDeviceListener, LeCharacteristicListener, LeCharacteristicWriteListener {

    /**
     * Kept as Object because one wrapper serves every role the same object was registered for.
     */
    final Object listener;

    InterceptingLeListener(Object listener, LeSessionInterceptor interceptor) {
        super(interceptor);
        this.listener = listener;
    }

    /**
     * Recorded as device id, remote device id, rssi and scan record.
     */
    @Override
    public void leDeviceFound(LeDevice leDevice, LeRemoteDevice leRemoteDevice, int rssi, LeScanRecord scanRecord) {
        // The raw device normally maps to the InterceptingLeDevice that registered itself through
        // put, so the listener sees the wrapper it called addListener on.
        InterceptingLeDevice device = interceptor.device(leDevice);
        InterceptingLeRemoteDevice remoteDevice = interceptor.remoteDevice(leRemoteDevice);
        // A null scan record is recorded as an empty string, so the parameter count does not
        // change. The listener still gets the unwrapped scanRecord.
        interceptor.record(LeEventType.remoteDeviceFound, this, LeUtil.extend(
                new String[]{"" + rssi, scanRecord == null ? "" : LeUtil.bytesToString(scanRecord.getBytes())}, id(device), id(remoteDevice)));
        ((LeDeviceListener) listener).leDeviceFound(device, remoteDevice, rssi, scanRecord);
    }

    @Override
    public void leDeviceState(LeDevice leDevice, LeDeviceState leDeviceState) {
        // Only the device is wrapped here; a state change involves no remote device.
        InterceptingLeDevice device = interceptor.device(leDevice);
        // String.valueOf records a null state as "null" instead of failing.
        interceptor.record(LeEventType.deviceState, this, LeUtil.extend(new String[]{String.valueOf(leDeviceState)}, id(device)));
        ((LeDeviceListener) listener).leDeviceState(device, leDeviceState);
    }

    @Override
    public void leDevicesConnected(LeDevice leDevice, LeRemoteDevice leRemoteDevice) {
        InterceptingLeDevice device = interceptor.device(leDevice);
        InterceptingLeRemoteDevice remoteDevice = interceptor.remoteDevice(leRemoteDevice);
        // An empty array leaves only the two ids as parameters. The disconnected and closed
        // callbacks below follow the same layout.
        interceptor.record(LeEventType.remoteDeviceConnected, this, LeUtil.extend(new String[0], id(device), id(remoteDevice)));
        ((LeRemoteDeviceListener) listener).leDevicesConnected(device, remoteDevice);
    }

    @Override
    public void leDevicesDisconnected(LeDevice leDevice, LeRemoteDevice leRemoteDevice) {
        InterceptingLeDevice device = interceptor.device(leDevice);
        InterceptingLeRemoteDevice remoteDevice = interceptor.remoteDevice(leRemoteDevice);
        interceptor.record(LeEventType.remoteDeviceDisconnected, this, LeUtil.extend(new String[0], id(device), id(remoteDevice)));
        ((LeRemoteDeviceListener) listener).leDevicesDisconnected(device, remoteDevice);
    }

    @Override
    public void leDevicesClosed(LeDevice leDevice, LeRemoteDevice leRemoteDevice) {
        InterceptingLeDevice device = interceptor.device(leDevice);
        InterceptingLeRemoteDevice remoteDevice = interceptor.remoteDevice(leRemoteDevice);
        interceptor.record(LeEventType.remoteDeviceClosed, this, LeUtil.extend(new String[0], id(device), id(remoteDevice)));
        ((LeRemoteDeviceListener) listener).leDevicesClosed(device, remoteDevice);
    }

    /**
     * Recorded as device id, remote device id, status and the services' ids.
     */
    @Override
    public void serviceDiscovered(LeDevice leDevice, LeRemoteDevice leRemoteDevice, LeGattStatus status, LeGattService[] services) {
        // Both ids come from the interceptor's map, so repeated callbacks for the same device pair
        // record the same ids.
        InterceptingLeDevice device = interceptor.device(leDevice);
        InterceptingLeRemoteDevice remoteDevice = interceptor.remoteDevice(leRemoteDevice);
        // A fresh array is built for the wrappers, so the array passed in is left as it was.
        // services must not be null.
        LeGattService[] iServices = new LeGattService[services.length];
        String[] params = new String[services.length + 1];
        // params holds the status followed by one id per service. For example, a status and
        // services with ids 7 and 9 give {status, "7", "9"}, and extend then adds the device and
        // remote ids.
        params[0] = String.valueOf(status);
        for (int i = 0; i < services.length; i++) {
            // The entries must not be null, since the wrapper's id is read directly on the next
            // lines.
            InterceptingLeService service = interceptor.service(services[i]);
            iServices[i] = service;
            params[i + 1] = "" + service.id;
        }
        interceptor.record(LeEventType.remoteDeviceServicesDiscovered, this, LeUtil.extend(params, id(device), id(remoteDevice)));
        ((LeRemoteDeviceListener) listener).serviceDiscovered(device, remoteDevice, status, iServices);
    }

    @Override
    public void rssiRead(LeDevice leDevice, LeRemoteDevice leRemoteDevice, int rssi) {
        InterceptingLeDevice device = interceptor.device(leDevice);
        InterceptingLeRemoteDevice remoteDevice = interceptor.remoteDevice(leRemoteDevice);
        // The rssi is the only parameter besides the two ids.
        interceptor.record(LeEventType.remoteDeviceRssiRead, this, LeUtil.extend(new String[]{"" + rssi}, id(device), id(remoteDevice)));
        ((LeRemoteDeviceListener) listener).rssiRead(device, remoteDevice, rssi);
    }

    /**
     * Recorded as uuid, remote device id and characteristic id; the value shows in the
     * characteristicGetValue that the listener's read records.
     */
    @Override
    public void leCharacteristicChanged(UUID uuid, LeRemoteDevice leRemoteDevice, LeGattCharacteristic leGattCharacteristic) {
        // Characteristic callbacks carry no adapter, so only the remote device and the
        // characteristic are wrapped.
        InterceptingLeRemoteDevice remoteDevice = interceptor.remoteDevice(leRemoteDevice);
        InterceptingLeCharacteristic characteristic = interceptor.characteristic(leGattCharacteristic);
        // Unlike the device callbacks, this one does not go through extend. The uuid comes first,
        // then the remote id and the characteristic id; id() records 0 for either one if it is
        // null.
        interceptor.record(LeEventType.characteristicChanged, this, String.valueOf(uuid), "" + id(remoteDevice), "" + id(characteristic));
        ((LeCharacteristicListener) listener).leCharacteristicChanged(uuid, remoteDevice, characteristic);
    }

    @Override
    public void leCharacteristicNotificationChanged(UUID uuid, LeRemoteDevice leRemoteDevice, LeGattCharacteristic leGattCharacteristic, boolean success) {
        InterceptingLeRemoteDevice remoteDevice = interceptor.remoteDevice(leRemoteDevice);
        InterceptingLeCharacteristic characteristic = interceptor.characteristic(leGattCharacteristic);
        // success is appended last as "true" or "false", after the same uuid and ids as a change.
        interceptor.record(LeEventType.characteristicNotificationChanged, this, String.valueOf(uuid), "" + id(remoteDevice), "" + id(characteristic), "" + success);
        ((LeCharacteristicListener) listener).leCharacteristicNotificationChanged(uuid, remoteDevice, characteristic, success);
    }

    @Override
    public void leCharacteristicWritten(UUID uuid, LeRemoteDevice leRemoteDevice, LeGattCharacteristic leGattCharacteristic, boolean success) {
        InterceptingLeRemoteDevice remoteDevice = interceptor.remoteDevice(leRemoteDevice);
        InterceptingLeCharacteristic characteristic = interceptor.characteristic(leGattCharacteristic);
        // Same layout as the notification change, but cast to the write-listener role that
        // setCharacteristicWriteListener registered.
        interceptor.record(LeEventType.characteristicWritten, this, String.valueOf(uuid), "" + id(remoteDevice), "" + id(characteristic), "" + success);
        ((LeCharacteristicWriteListener) listener).leCharacteristicWritten(uuid, remoteDevice, characteristic, success);
    }
}
