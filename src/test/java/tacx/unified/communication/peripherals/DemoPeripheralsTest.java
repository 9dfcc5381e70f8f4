/*
 * Checks that the two demo peripherals both produce data when selected together. The unit types of
 * events with values are gathered twice: through the peripheral manager's delegate and through the
 * bike's own delegate. Sorted concurrent sets let delegate threads add entries while the test
 * waits, and they make the printed order fixed.
 */
package tacx.unified.communication.peripherals;

import static org.junit.Assert.assertEquals;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import org.junit.Test;

import lormetra.rs.le.session.SessionObject;
import tacx.unified.AppSetup;
import tacx.unified.InstanceManager;
import tacx.unified.communication.PeripheralDelegate;
import tacx.unified.communication.PeripheralManager;
import tacx.unified.communication.PeripheralManagerDelegate;
import tacx.unified.event.BaseEvent;

public class DemoPeripheralsTest {

    /** Both demos connect at once and send speed, cadence, heart rate and power every second. */
    @Test
    public void theDemoPeripheralsProduceData() throws Exception {
        // An empty Bluetooth session sets the app up, so only the demos send anything.
        AppSetup.bluetooth(SessionObject.newSession());
        Set<String> viaManager = new ConcurrentSkipListSet<>();
        Set<String> fromBike = new ConcurrentSkipListSet<>();
        InstanceManager.peripheralManager().addDelegate(new PeripheralManagerDelegate() {
            public void peripheralEventCreated(PeripheralManager m, Peripheral p, BaseEvent e) {
                // Events without a value are skipped, so each set names only unit types that
                // carried data.
                if (e.hasValue()) viaManager.add(e.getUnitType().name());
            }
        });
        BushidoDemoPeripheral bushido = new BushidoDemoPeripheral();
        NeoSmartBikeDemoPeripheral bike = new NeoSmartBikeDemoPeripheral();
        bike.addDelegate(new PeripheralDelegate() {
            public void peripheralEventCreated(Peripheral p, BaseEvent e) {
                if (e.hasValue()) fromBike.add(e.getUnitType().name());
            }
        });
        // Only the Bushido demo is set as the manager's demo peripheral; the bike is selected on
        // its own.
        InstanceManager.peripheralManager().setDemoPeripheral(bushido);
        bushido.select();
        bike.select();
        // await polls the lambda, which returns null until both sets hold four unit types and then
        // true.
        AppSetup.await(() -> viaManager.size() >= 4 && fromBike.size() >= 4 ? true : null);
        // ConcurrentSkipListSet keeps the names sorted, so both sets print in the same order.
        assertEquals("[HEARTRATE, RPM, SPEED, WATT] [HEARTRATE, RPM, SPEED, WATT]", viaManager + " " + fromBike);
    }
}
