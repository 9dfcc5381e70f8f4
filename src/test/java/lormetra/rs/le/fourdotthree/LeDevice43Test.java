/*
 * Drives LeDevice43 against Robolectric's Bluetooth shadows. A scan passes an advertisement to the
 * listener only when it matches the service filter, adapter state broadcasts reach the listener as
 * device states, and construction fails without Bluetooth support. The listener writes each
 * callback into heard as one string, so each check covers both order and content.
 */
package lormetra.rs.le.fourdotthree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import lormetra.rs.le.BleException;
import lormetra.rs.le.LeDefinedUUIDs;
import lormetra.rs.le.LeDevice;
import lormetra.rs.le.LeDeviceListener;
import lormetra.rs.le.LeDeviceState;
import lormetra.rs.le.LeRemoteDevice;
import lormetra.rs.le.LeScanRecord;
import lormetra.rs.le.LeUtil;

@RunWith(RobolectricTestRunner.class)
public class LeDevice43Test {

    final Application application = RuntimeEnvironment.getApplication();
    final List<String> heard = new ArrayList<>();
    final LeDeviceListener listener = new LeDeviceListener() {
        // Joins address, RSSI and local name so one string shows which device was reported with
        // what signal.
        public void leDeviceFound(LeDevice d, LeRemoteDevice r, int rssi, LeScanRecord record) { heard.add(r.getAddress() + " " + rssi + " " + record.getLocalName()); }
        public void leDeviceState(LeDevice d, LeDeviceState state) { heard.add(state.toString()); }
    };

    @Test
    public void scansForDevicesWithTheFilteredServicesUntilStopped() throws Exception {
        LeDevice43 device = new LeDevice43(application);
        device.addListener(listener);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = shadowOf(adapter);

        device.startScanning(Collections.singletonList(Collections.singletonList(LeDefinedUUIDs.Service.HEART_RATE)));
        // The shadow keeps the callback that startScanning handed to the adapter, so the test can
        // feed advertisements into it directly.
        BluetoothAdapter.LeScanCallback callback = shadowAdapter.getSingleLeScanCallback();
        // This record lists 0x180D (bytes 13,24) and is reported; the next lists 24,24 instead and
        // is filtered out.
        callback.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -70, LeUtil.stringToBytes("3,2,13,24,4,9,72,82,77"));
        callback.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:66"), -60, LeUtil.stringToBytes("3,2,24,24,4,9,80,87,82"));
        device.stopScanning();

        assertEquals(List.of("00:11:22:33:44:55 -70 HRM"), heard);
        // stopScanning removes the callback from the adapter again.
        assertTrue(shadowAdapter.getLeScanCallbacks().isEmpty());
    }

    @Test
    public void reportsTheAdapterTurningOffAndOn() throws Exception {
        new LeDevice43(application).addListener(listener);

        // TURNING_OFF is sent as well, yet only OFF and ON are heard, so this transitional state
        // is not passed on.
        for (int state : new int[]{BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_ON}) {
            application.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        }
        // Broadcasts are delivered only when the main looper runs, so it is idled before the
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(List.of("OFF", "ON"), heard);
    }

    @Test(expected = BleException.class)
    public void failsWithoutBluetooth() throws Exception {
        // With Bluetooth marked unsupported, constructing the device must throw BleException.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        new LeDevice43(application);
    }
}
