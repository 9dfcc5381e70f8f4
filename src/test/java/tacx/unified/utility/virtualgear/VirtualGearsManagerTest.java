/*
 * Checks that VirtualGearsManager reports front and cassette gears to its delegate, and writes
 * changed sprockets to a Neo bike through acknowledged ANT sends. One shared list, heard, collects
 * in arrival order what the delegate and the bike's overridden send report, so a single string
 * comparison checks both content and order. The first test sets the app up for Bluetooth and
 * selects the bike for GEARS before the manager is given the peripheral. The second test runs with
 * no bike at all.
 */
package tacx.unified.utility.virtualgear;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import lormetra.rs.le.session.SessionObject;
import tacx.unified.AppSetup;
import tacx.unified.communication.datamessages.fec.specific.neo.NeoGear1;
import tacx.unified.communication.mock.MockNeoBikePeripheral;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.virtualgear.Gear;

public class VirtualGearsManagerTest {

    /**
     * A CopyOnWriteArrayList, because entries may be added from another thread while the test
     * thread waits on and reads the list.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();

    /**
     * Records each gear as its enabled teeth, such as "front [34, 50]", which is the form the
     * assertions compare.
     */
    final VirtualGearsManagerDelegate delegate = new VirtualGearsManagerDelegate() {
        public void onFrontGearsChanged(Gear gear) { heard.add("front " + Arrays.toString(gear.getEnabledTeethArray())); }
        public void onCassetteGearsChanged(Gear gear) { heard.add("cassette " + Arrays.toString(gear.getEnabledTeethArray())); }
    };

    @Test
    public void gearsReadFromTheBikeAndAChangedSprocketIsWrittenToIt() throws Exception {
        AppSetup.bluetooth(SessionObject.newSession());
        MockNeoBikePeripheral bike = new MockNeoBikePeripheral("2", "Neo Smart Bike 1") {
            public boolean sendAntAcknowledge(int deviceType, Object data, boolean retry, boolean acknowledged) {
                // Only gear messages are recorded, and every call still reaches the mock, so the
                // bike behaves as it would without the override.
                if (data instanceof NeoGear1) {
                    NeoGear1 g = (NeoGear1) data;
                    // Records the sprocket counts and teeth in the order they were sent, for
                    // example "bike 2: 34,50 3: 15,13,11"; only three rear teeth are written out.
                    heard.add("bike " + g.numberOfFrontSprockets + ": " + g.frontGear1 + "," + g.frontGear2 + " " + g.numberOfRearSprockets + ": " + g.rearGear1 + "," + g.rearGear2 + "," + g.rearGear3);
                }
                return super.sendAntAcknowledge(deviceType, data, retry, acknowledged);
            }
        };
        bike.setRemoteDeviceWrapper();
        AppSetup.select(bike, Capability.GEARS);

        VirtualGearsManager manager = new VirtualGearsManager();
        manager.setDelegate(delegate);
        manager.updatePeripheral(bike);
        // Waits until the cassette read from the bike reaches the delegate; the front report comes
        // just before it, hence size() - 2.
        AppSetup.await(() -> heard.contains("cassette [25, 23, 21]") ? true : null);
        assertEquals("front [25, 38]", heard.get(heard.size() - 2));
        // Cleared so the next assertion sees only what setGears causes.
        heard.clear();

        manager.setGears(new int[]{34, 50}, new int[]{11, 13, 15});
        // The rear teeth 11, 13, 15 come back largest first as [15, 13, 11], and the delegate
        // hears both gears before the bike is written.
        assertEquals("[front [34, 50], cassette [15, 13, 11], bike 2: 34,50 3: 15,13,11]", heard.toString());
    }

    @Test
    public void gearsSetWithNoBikeReachTheDelegate() {
        VirtualGearsManager manager = new VirtualGearsManager();
        manager.setDelegate(delegate);
        heard.clear();

        manager.setGears(new int[]{34, 50}, new int[]{11, 13, 15});
        // Without a peripheral the delegate still hears both gears, and no bike line appears.
        assertEquals("[front [34, 50], cassette [15, 13, 11]]", heard.toString());
    }
}
