/*
 * Wraps a mock device in InterceptingLeDevice with a LeSessionInterceptor and checks what the
 * interceptor writes to a ListEventSinkSource. It records every call into the device and every
 * callback out of it, in order, with numeric ids linking listeners, devices, remote devices and
 * services. The session holds one fake heart-rate device, so a scan, a connect and a service
 * discovery give a short, fixed trace. Callbacks go into a blocking queue with a timeout, because
 * a mock reply need not arrive before the call that caused it returns.
 */
package lormetra.rs.le.interceptor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import lormetra.rs.le.LeDefinedUUIDs;
import lormetra.rs.le.LeDevice;
import lormetra.rs.le.LeDeviceListener;
import lormetra.rs.le.LeDeviceState;
import lormetra.rs.le.LeGattService;
import lormetra.rs.le.LeGattStatus;
import lormetra.rs.le.LeRemoteDevice;
import lormetra.rs.le.LeRemoteDeviceListener;
import lormetra.rs.le.LeScanRecord;
import lormetra.rs.le.LeUtil;
import lormetra.rs.le.mock.LeDeviceMock;
import lormetra.rs.le.mock.LeSessionController;
import lormetra.rs.le.session.Event;
import lormetra.rs.le.session.LeEventType;
import lormetra.rs.le.session.ListEventSinkSource;
import lormetra.rs.le.session.SessionObject;

public class LeSessionInterceptorTest {

    /**
     * Flags, then a 16-bit service list holding 0x180D.
     */
    static final String HR_RECORD = "2,1,6,3,2,13,24";

    @Test
    public void recordsCallsAndCallbacksThatPassThroughADevice() throws Exception {
        // Device 21 advertises HR_RECORD and remote 21 owns service 2121, which ties the scan
        // result to its service.
        SessionObject session = SessionObject.newSession().withFakeDevices(new int[]{21}, new byte[][]{LeUtil.stringToBytes(HR_RECORD)});
        session.withFakeRemoteDevice(21, "0000:0000:0000:0021", "Heart sensor 21", true, 2121);
        session.withFakeService(2121, LeDefinedUUIDs.Service.HEART_RATE);
        ListEventSinkSource sink = new ListEventSinkSource();
        LeDevice device = new InterceptingLeDevice(new LeDeviceMock(0, new LeSessionController(session)), new LeSessionInterceptor(sink));
        BlockingQueue<Object> heard = new LinkedBlockingQueue<>();

        device.addListener(new LeDeviceListener() {
            public void leDeviceFound(LeDevice d, LeRemoteDevice r, int rssi, LeScanRecord record) { heard.add(r); }
            public void leDeviceState(LeDevice d, LeDeviceState state) { }
        });
        device.startScanning();
        LeRemoteDevice remote = (LeRemoteDevice) heard.poll(60, TimeUnit.SECONDS);
        remote.addListener(new LeRemoteDeviceListener() {
            // Discovery starts inside the connected callback, which is why
            // remoteDeviceStartServicesDiscovery follows remoteDeviceConnected in the trace.
            public void leDevicesConnected(LeDevice d, LeRemoteDevice r) { r.startServicesDiscovery(); }
            public void leDevicesDisconnected(LeDevice d, LeRemoteDevice r) { }
            public void leDevicesClosed(LeDevice d, LeRemoteDevice r) { }
            // Calling getUuid here is itself intercepted, which gives the final serviceGetUUID
            // event.
            public void serviceDiscovered(LeDevice d, LeRemoteDevice r, LeGattStatus status, LeGattService[] services) { heard.add(services[0].getUuid()); }
            public void rssiRead(LeDevice d, LeRemoteDevice r, int rssi) { }
        });
        remote.connect();
        assertEquals(LeDefinedUUIDs.Service.HEART_RATE, heard.poll(60, TimeUnit.SECONDS));

        List<Event> events = new ArrayList<>();
        // reset rewinds the sink so reading begins at the first recorded event.
        for (sink.reset(); sink.hasMoreEvent(); ) events.add(sink.nextEvent());
        List<LeEventType> types = new ArrayList<>();
        for (Event event : events) types.add((LeEventType) event.type);
        assertEquals(List.of(LeEventType.deviceAddListener, LeEventType.deviceStartScanning, LeEventType.remoteDeviceFound,
                LeEventType.remoteDeviceAddListener, LeEventType.remoteDeviceConnect, LeEventType.remoteDeviceConnected,
                LeEventType.remoteDeviceStartServicesDiscovery, LeEventType.remoteDeviceServicesDiscovered, LeEventType.serviceGetUUID), types);

        // ids tie the events together: the listener that heard of the device, the device, the remote device, the service
        int deviceId = events.get(0).source, listenerId = Integer.parseInt(events.get(0).params[0]);
        Event found = events.get(2), discovered = events.get(7);
        // A found event's source is the listener id, and its params give the device id, remote id,
        // RSSI and the record in text form.
        int remoteId = Integer.parseInt(found.params[1]);
        assertEquals(listenerId, found.source);
        assertArrayEquals(new String[]{"" + deviceId, "" + remoteId, "-60", HR_RECORD}, found.params);
        assertEquals(remoteId, events.get(3).source);
        assertEquals(remoteId, Integer.parseInt(discovered.params[1]));
        assertEquals("SUCCESS", discovered.params[2]);
        // params[3] of the discovered event is the service id, and the serviceGetUUID event has
        // that service as its source.
        assertEquals(Integer.parseInt(discovered.params[3]), events.get(8).source);
        assertArrayEquals(new String[]{LeDefinedUUIDs.Service.HEART_RATE.toString()}, events.get(8).params);
        // The writer puts each event on its own line, so the line count equals the event count.
        assertEquals(events.size(), new AndroidEventSinkUtil().write(sink).split("\n").length);
    }
}
