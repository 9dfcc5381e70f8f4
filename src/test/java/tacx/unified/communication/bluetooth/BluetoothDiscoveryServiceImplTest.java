/*
 * Checks that BluetoothDiscoveryServiceImpl throttles scan starts by a configured window and
 * count. The test installs configuration values of 300 ms and 2 scans, counts the device's
 * startScanning calls, and fires four starts back to back.
 */
package tacx.unified.communication.bluetooth;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import lormetra.rs.le.mock.LeDeviceMock;
import lormetra.rs.le.mock.LeSessionController;
import lormetra.rs.le.session.SessionObject;
import tacx.unified.AppSetup;
import tacx.unified.InstanceManager;
import tacx.unified.communication.mock.TestConfigurationValues;

public class BluetoothDiscoveryServiceImplTest {

    /** At most 2 scans start within 300 ms; one more starts when the oldest expires. */
    @Test
    public void scanStartsAreThrottledAndOneRetryWaitsForTheOldestToExpire() throws Exception {
        // Cleared so this test's configuration values replace any left by an earlier test.
        InstanceManager.clear();
        InstanceManager.sharedInstance().setConfigurationValues(new TestConfigurationValues() {
            public int getBluetoothScanningTimeout() { return 300; }
            public int getBluetoothScansWithScanningTimeout() { return 2; }
        });
        AtomicInteger starts = new AtomicInteger();
        BluetoothDiscoveryServiceImpl discovery = new BluetoothDiscoveryServiceImpl();
        discovery.setAutoStopScanning(false);
        discovery.changeDevice(new LeDeviceMock(0, new LeSessionController(SessionObject.newSession())) {
            public void startScanning(List<List<UUID>> filters) { starts.incrementAndGet(); }
        });
        // Four calls within one window: two start at once and the rest are held back.
        for (int i = 0; i < 4; i++) discovery.startScanning();
        assertEquals(2, starts.get());
        // One held call starts once the oldest start is 300 ms old. The 400 ms sleep then shows
        // the fourth call is never retried, because the count stays at 3.
        AppSetup.await(() -> starts.get() == 3 ? true : null);
        Thread.sleep(400);
        assertEquals(3, starts.get());
    }
}
