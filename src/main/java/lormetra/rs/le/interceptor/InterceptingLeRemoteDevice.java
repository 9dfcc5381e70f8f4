/*
 * Wraps a remote device. Commands for connection, discovery, listeners, RSSI and cache refresh are
 * recorded before they are forwarded. getAddress and getName are recorded after the call, so the
 * event holds the returned value. Listeners passed in are replaced by their shared
 * InterceptingLeListener, so the wrapped device calls back into the recorder. The same listener
 * object yields the same wrapper and id across add, remove and set calls.
 */
package lormetra.rs.le.interceptor;

import java.util.UUID;

import lormetra.rs.le.LeCharacteristicListener;
import lormetra.rs.le.LeCharacteristicWriteListener;
import lormetra.rs.le.LeRemoteDevice;
import lormetra.rs.le.LeRemoteDeviceListener;
import lormetra.rs.le.LeUtil;
import lormetra.rs.le.session.LeEventType;

public class InterceptingLeRemoteDevice extends LeIntercepting implements LeRemoteDevice {

    final LeRemoteDevice remoteDevice;

    InterceptingLeRemoteDevice(LeRemoteDevice remoteDevice, LeSessionInterceptor interceptor) {
        super(interceptor);
        this.remoteDevice = remoteDevice;
    }

    @Override
    public void addListener(LeRemoteDeviceListener listener) {
        // The wrapped device was given this same wrapper instance at add time, which is what lets
        // removeListener find it.
        InterceptingLeListener iListener = interceptor.listener(listener);
        interceptor.record(LeEventType.remoteDeviceAddListener, this, "" + iListener.id);
        remoteDevice.addListener(iListener);
    }

    @Override
    public void removeListener(LeRemoteDeviceListener listener) {
        InterceptingLeListener iListener = interceptor.listener(listener);
        interceptor.record(LeEventType.remoteDeviceRemoveListener, this, "" + iListener.id);
        remoteDevice.removeListener(iListener);
    }

    @Override
    public String getAddress() {
        // Recorded after the call, so the event holds exactly what the caller gets back.
        String address = remoteDevice.getAddress();
        interceptor.record(LeEventType.remoteDeviceGetAddress, this, address);
        return address;
    }

    @Override
    public String getName() {
        String name = remoteDevice.getName();
        interceptor.record(LeEventType.remoteDeviceGetName, this, name);
        return name;
    }

    @Override
    public void connect() {
        interceptor.record(LeEventType.remoteDeviceConnect, this);
        remoteDevice.connect();
    }

    @Override
    public void disconnect() {
        interceptor.record(LeEventType.remoteDeviceDisconnect, this);
        remoteDevice.disconnect();
    }

    @Override
    public void close() {
        interceptor.record(LeEventType.remoteDeviceClose, this);
        remoteDevice.close();
    }

    @Override
    public void startServicesDiscovery() {
        // The no-argument form records no parameters, while the varargs form below records one per
        // uuid.
        interceptor.record(LeEventType.remoteDeviceStartServicesDiscovery, this);
        remoteDevice.startServicesDiscovery();
    }

    @Override
    public void startServicesDiscovery(UUID... uuids) {
        // A null uuids array becomes no parameters through the null check in strings.
        interceptor.record(LeEventType.remoteDeviceStartServicesDiscovery, this, LeSessionInterceptor.strings(uuids));
        remoteDevice.startServicesDiscovery(uuids);
    }

    /**
     * Recorded as the listener's id (0 for null), then the uuids.
     */
    @Override
    public void setCharacteristicListener(LeCharacteristicListener listener, UUID... uuids) {
        // A null listener gives a null wrapper, which id() records as 0, and null is forwarded to
        // the wrapped device unchanged.
        InterceptingLeListener iListener = interceptor.listener(listener);
        // The listener's id is placed ahead of the uuids. For example, listener 5 with two uuids
        // gives {"5", uuid1, uuid2}.
        interceptor.record(LeEventType.remoteDeviceSetCharacteristicListener, this, LeUtil.extend(LeSessionInterceptor.strings(uuids), id(iListener)));
        remoteDevice.setCharacteristicListener(iListener, uuids);
    }

    @Override
    public void setCharacteristicWriteListener(LeCharacteristicWriteListener listener, UUID... uuids) {
        InterceptingLeListener iListener = interceptor.listener(listener);
        // Same layout as the characteristic listener, under its own event type, so the two roles
        // stay distinguishable in the log.
        interceptor.record(LeEventType.remoteDeviceSetCharacteristicWriteListener, this, LeUtil.extend(LeSessionInterceptor.strings(uuids), id(iListener)));
        remoteDevice.setCharacteristicWriteListener(iListener, uuids);
    }

    @Override
    public void readRssi() {
        interceptor.record(LeEventType.remoteDeviceReadRssi, this);
        remoteDevice.readRssi();
    }

    @Override
    public void refreshDeviceCache() {
        interceptor.record(LeEventType.remoteDeviceRefreshDeviceCache, this);
        remoteDevice.refreshDeviceCache();
    }
}
