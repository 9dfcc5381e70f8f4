/*
 * Forwards each adapter call to the wrapped LeDevice and records commands first: listener changes,
 * scans, and enable or disable. The availability checks and setErrorLogger pass through without
 * being recorded. Listeners are swapped for their InterceptingLeListener, so the wrapped device
 * calls back into the recorder. The recorder then maps the raw callback arguments back to these
 * wrappers before the caller's listener sees them.
 */
package lormetra.rs.le.interceptor;

import java.util.List;
import java.util.UUID;

import lormetra.rs.le.ErrorLogger;
import lormetra.rs.le.LeDevice;
import lormetra.rs.le.LeDeviceListener;
import lormetra.rs.le.session.LeEventType;

/**
 * An LeDevice that records its calls, and through the wrappers it hands out everything that
 * passes to and from its remote devices, services, characteristics and listeners.
 */
public class InterceptingLeDevice extends LeIntercepting implements LeDevice {

    final LeDevice device;

    public InterceptingLeDevice(LeDevice device, LeSessionInterceptor interceptor) {
        super(interceptor);
        this.device = device;
        // Registers this wrapper under the raw device. Callbacks that carry that device then
        // resolve to this instance and id, rather than to a second wrapper made by
        // LeSessionInterceptor.device.
        interceptor.put(device, this);
    }

    @Override
    public void addListener(LeDeviceListener leDeviceListener) {
        // The interceptor returns the same wrapper for the same listener object. So removeListener
        // hands the wrapped device the very instance that addListener registered.
        InterceptingLeListener listener = interceptor.listener(leDeviceListener);
        interceptor.record(LeEventType.deviceAddListener, this, "" + listener.id);
        device.addListener(listener);
    }

    @Override
    public void removeListener(LeDeviceListener leDeviceListener) {
        InterceptingLeListener listener = interceptor.listener(leDeviceListener);
        interceptor.record(LeEventType.deviceRemoveListener, this, "" + listener.id);
        device.removeListener(listener);
    }

    @Override
    public boolean checkBleHardwareAvailable() {
        return device.checkBleHardwareAvailable();
    }

    @Override
    public boolean isBtEnabled() {
        return device.isBtEnabled();
    }

    @Override
    public void startScanning() {
        interceptor.record(LeEventType.deviceStartScanning, this);
        device.startScanning();
    }

    @Override
    public void startScanning(UUID... uuids) {
        // A null uuids array is recorded as no parameters, because strings checks for null.
        interceptor.record(LeEventType.deviceStartScanning, this, LeSessionInterceptor.strings(uuids));
        device.startScanning(uuids);
    }

    @Override
    public void startScanning(List<List<UUID>> list) {
        // Each inner list becomes one parameter through its toString; for example, two uuid groups
        // give two parameters. The list itself must not be null.
        interceptor.record(LeEventType.deviceStartScanning, this, LeSessionInterceptor.strings(list.toArray()));
        device.startScanning(list);
    }

    @Override
    public void stopScanning() {
        interceptor.record(LeEventType.deviceStopScanning, this);
        device.stopScanning();
    }

    @Override
    public void setErrorLogger(ErrorLogger errorLogger) {
        device.setErrorLogger(errorLogger);
    }

    @Override
    public void enable() {
        interceptor.record(LeEventType.deviceEnable, this);
        device.enable();
    }

    @Override
    public void disable() {
        interceptor.record(LeEventType.deviceDisable, this);
        device.disable();
    }
}
