/*
 * Checks which peripherals a scan lists from the mock bluetooth and ANT many-device sessions.
 * listed polls the peripheral manager until exactly the expected count is present. It then returns
 * class name plus peripheral name for each, sorted, so the assertion does not depend on discovery
 * order.
 */
package tacx.unified.communication;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import tacx.unified.AppSetup;
import tacx.unified.InstanceManager;
import tacx.unified.communication.ant.mocked.AntMockAnt;
import tacx.unified.communication.ant.mocked.MAMany;
import tacx.unified.communication.bluetooth.mocked.MBMany;

public class DiscoveryTest {

    static List<String> listed(int count) throws InterruptedException {
        return AppSetup.await(() -> {
            List<String> names = InstanceManager.peripheralManager().getPeripherals().stream()
                    .map(p -> p.getClass().getSimpleName() + " " + p.getName()).sorted().collect(Collectors.toList());
            // Any count other than the target keeps await polling, so an extra peripheral fails
            // the test at the timeout instead of passing early.
            return names.size() == count ? names : null;
        });
    }

    /** The two Bushidos of the session share a serial, so they list as one. */
    @Test
    public void bluetoothScanListsTheSessionsPeripherals() throws Exception {
        AppSetup.bluetooth(MBMany.getSessionWithMBManny());
        // The two Wahoo straps share a name but stay separate entries; the Bushidos collapse into
        // one, which makes eight.
        assertEquals("[BushidoSmartPeripheral Tacx Bushido 00521, FlowPeripheral Tacx Flow 14372, GeniusPeripheral Tacx Genius 02349, "
                + "HrPeripheral Wahoo HRM v2.1, HrPeripheral Wahoo HRM v2.1, NeoFECPeripheral Tacx Neo 00013, "
                + "SatoriPeripheral Tacx Satori 00003, VortexPeripheral Tacx Vortex 06004]", listed(8).toString());
    }

    /** The search times out per frequency after one ANT unit (2.5 s), so one pass takes about 7.5 s. */
    @Test
    public void antScanListsTheMocksTrainersAfterOnePass() throws Exception {
        // ANT goes through scan directly with a mock ANT radio, and its names carry no serial,
        // unlike the bluetooth ones.
        AppSetup.scan(AntMockAnt.getAntMockAnt(AntMockAnt.getController(MAMany.getSessionWithMAManny())));
        assertEquals("[BushidoSmartPeripheral Tacx Bushido, GeniusPeripheral Tacx Genius, VortexPeripheral Tacx Vortex]", listed(3).toString());
    }
}
