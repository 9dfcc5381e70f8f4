/*
 * Checks which peripherals stay selected as others are selected. selectedAfter selects one entry
 * of the list and returns the names still selected, in list order. The first five entries are
 * added to the peripheral manager and the demo is set as its demo peripheral, so the selection
 * rules run through the manager.
 */
package tacx.unified.communication.peripherals;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import lormetra.rs.le.session.SessionObject;
import tacx.unified.AppSetup;
import tacx.unified.InstanceManager;

public class PeripheralCoexistenceTest {

    final BushidoDemoPeripheral demo = new BushidoDemoPeripheral();
    final List<Peripheral> all = Arrays.asList(new VortexPeripheral("1", "Vortex"), new GeniusPeripheral("2", "Genius"),
            new HrPeripheral("3", "HRM 3"), new HrPeripheral("4", "HRM 4"), new SpeedCadencePeripheral("5", "CSC"), demo);

    String selectedAfter(int index) throws InterruptedException {
        Thread.sleep(2); // the later selected one counts as the new one
        all.get(index).select();
        return all.stream().filter(Peripheral::isSelected).map(Peripheral::getName).collect(Collectors.joining(", "));
    }

    @Test
    public void aNewlySelectedPeripheralDeselectsThoseItCannotCoexistWith() throws Exception {
        AppSetup.bluetooth(SessionObject.newSession());
        // Only the first five entries become peripherals; the demo, last in the list, is set
        // separately.
        all.subList(0, 5).forEach(InstanceManager.peripheralManager()::addPeripheral);
        InstanceManager.peripheralManager().setDemoPeripheral(demo);
        selectedAfter(0);
        selectedAfter(2);
        // The Vortex, the first heart rate monitor and the cadence sensor all stay selected
        // together.
        assertEquals("Vortex, HRM 3, CSC", selectedAfter(4));
        // a second trainer replaces the first, and a trainer with cadence an older cadence sensor
        assertEquals("Genius, HRM 3", selectedAfter(1));
        // A second heart rate monitor replaces the first.
        assertEquals("Genius, HRM 4", selectedAfter(3));
        // Selecting the demo leaves it as the only one selected.
        assertEquals("Tacx Demo", selectedAfter(5));
    }
}
