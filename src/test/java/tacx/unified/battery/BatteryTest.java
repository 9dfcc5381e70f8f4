/*
 * Checks battery reporting on two paths. A scripted bluetooth session gives the Satori a battery
 * level characteristic, and the notified value must reach the peripheral's getBatteryLevel. A stub
 * phone battery service feeds BatteryManagerImpl, and heard records the order in which the manager
 * calls its delegate.
 */
package tacx.unified.battery;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.LeDefinedUUIDs;
import lormetra.rs.le.mock.LeSessionController;
import lormetra.rs.le.session.SessionObject;
import tacx.unified.AppSetup;
import tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth;
import tacx.unified.communication.bluetooth.mocked.MBMany;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.util.AntBytesHelper;

public class BatteryTest {

    /**
     * A copy-on-write list because delegate callbacks may come from other threads. JUnit creates a
     * fresh instance per test, so each test starts with an empty list.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();

    /** The many-devices session with a battery service on the Satori, which reports 80 %. */
    @Test
    public void aTrainerReportsItsBatteryLevel() throws Exception {
        SessionObject session = BluetoothMockBluetooth.getManyDevicesSessionObject();
        // The last three numbers are the Satori's handles; 2414 is reused on the next line as the
        // handle the battery service is attached to.
        BluetoothMockBluetooth.addFakeDevice(session, BluetoothMockBluetooth.BT_SATORI, true, " 000003", 1314, 1414, 2414);
        session.withFakeService(2414, LeDefinedUUIDs.Service.BATTERY)
                .hasCharacteristic(24100, LeDefinedUUIDs.Characteristic.BATTERY_LEVEL)
                .canNotify(24100, BluetoothMockBluetooth.BT_SATORI, true);
        // The named event source plays only when the controller starts "battery", so the value 80
        // is sent after the peripheral is ready, not during discovery.
        session.withNamedEventSourceFiller("battery").mockCharacteristicChange(BluetoothMockBluetooth.BT_SATORI, 24100, new byte[]{80});
        LeSessionController controller = AppSetup.bluetooth(new MBMany().getSession(session, new AntBytesImpl(), new AntBytesHelper(new AntBytesImpl())));
        Peripheral satori = AppSetup.named("Tacx Satori");
        satori.select();
        // The session is started only after ready, once the peripheral is connected and able to
        // take the characteristic change.
        AppSetup.await(() -> satori.isReady() ? true : null);
        controller.startSession("battery");
        AppSetup.await(() -> satori.getBatteryLevel() == 80 ? true : null);
    }

    @Test
    public void thePhonesBatteryReachesTheDelegates() {
        // A one-element array lets the anonymous service hand the subscribed callback out to the
        // test.
        DeviceBatteryServiceCallback[] phone = new DeviceBatteryServiceCallback[1];
        BatteryManager batteryManager = new BatteryManagerImpl(new DeviceBatteryService() {
            public float getBatteryLevel() { return 0.5f; }
            public boolean isCharging() { return false; }
            public void subscribe(DeviceBatteryServiceCallback callback) { phone[0] = callback; }
            public void unsubscribe() { }
        });
        BatteryManagerDelegate delegate = new BatteryManagerDelegate() {
            public void onChargingStateChanged(boolean isCharging) { heard.add("charging " + isCharging); }
            public void onLevelChanged(float level) { heard.add("level " + level); }
        };
        batteryManager.addDelegate(delegate);
        // Invoking the captured callback stands in for the phone's battery changing. It has been
        // set by the subscription made by the time addDelegate returns.
        phone[0].onChargingStateChanged(true);
        phone[0].onLevelChanged(0.6f);
        // addDelegate first tells the new delegate the service's current state (not charging,
        // 0.5), then the two phone events follow in the order they were sent.
        assertEquals("[charging false, level 0.5, charging true, level 0.6]", heard.toString());
        // The manager's level stays 0.5 although 0.6 was sent through the callback, matching the
        // stub service's getBatteryLevel.
        assertEquals(0.5f, batteryManager.getBatteryLevel(), 0);
    }
}
