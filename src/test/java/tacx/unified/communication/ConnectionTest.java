/*
 * Tests connecting mocked Bluetooth and ANT peripherals. The Bluetooth tests install a scripted LE
 * session through AppSetup, register a delegate that records each manager callback as a string in
 * heard, select peripherals, and poll until the expected entries appear; starting a named session
 * step then plays scripted data or a disconnect. The ANT tests build a device wrapper on the mock
 * ANT radio and check channel creation and the write queue as the channel state changes. Callbacks
 * can come from other threads, so assertions follow polling waits.
 */
package tacx.unified.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import lormetra.rs.le.mock.LeSessionController;
import tacx.unified.AppSetup;
import tacx.unified.InstanceManager;
import tacx.unified.base.UnitType;
import tacx.unified.communication.ant.AbstractChannel;
import tacx.unified.communication.ant.AntRemoteDeviceWrapper;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.antmessages.ChannelStatus;
import tacx.unified.communication.ant.mock.AntDeviceMock;
import tacx.unified.communication.ant.mock.AntSession;
import tacx.unified.communication.ant.mock.AntSessionController;
import tacx.unified.communication.bluetooth.mocked.MBBushido;
import tacx.unified.communication.bluetooth.mocked.MBMany;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.event.BaseEvent;

public class ConnectionTest {

    /**
     * Copy-on-write, so callbacks on other threads can append while the test reads or clears the
     * list.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();

    final PeripheralManagerDelegate listener = new PeripheralManagerDelegate() {
        public void peripheralEventCreated(PeripheralManager m, Peripheral p, BaseEvent e) {
            // Events without a unit are dropped, and the others are formatted to one decimal, so a
            // power event of 100 is recorded as "WATT 100.0".
            if (e.getUnitType() != UnitType.NONE) heard.add(String.format("%s %.1f", e.getUnitType(), e.getValue()));
        }
        public void peripheralConnected(PeripheralManager m, Peripheral p) { heard.add("connected " + p.getName()); }
        public void peripheralReady(PeripheralManager m, Peripheral p) { heard.add("ready " + p.getName()); }
        public void peripheralDisconnected(PeripheralManager m, Peripheral p) { heard.add("disconnected " + p.getName()); }
        // The try count is recorded so tests can check which attempt failed.
        public void peripheralDidFailToConnect(PeripheralManager m, Peripheral p, int tries) { heard.add("failed " + p.getName() + " " + tries); }
    };

    /** Selects the peripheral and waits until the manager has told the listener it is ready. */
    Peripheral select(String name) throws InterruptedException {
        Peripheral peripheral = AppSetup.named(name);
        peripheral.select();
        // The lambda yields null until the ready entry for this peripheral is heard.
        AppSetup.await(() -> heard.contains("ready " + peripheral.getName()) ? true : null);
        return peripheral;
    }

    @Test
    public void aSelectedTrainerAndStrapConnectAndSendLiveData() throws Exception {
        LeSessionController session = AppSetup.bluetooth(MBBushido.getSessionWithBushidoAndHr());
        InstanceManager.peripheralManager().addDelegate(listener);
        Peripheral bushido = select("Tacx Bushido");
        Peripheral hr = select("Wahoo");
        assertEquals(bushido, InstanceManager.peripheralManager().brakePeripheral());
        assertEquals(hr, InstanceManager.peripheralManager().hrPeripheral());
        // Cleared so that only the entries from the data step are compared.
        heard.clear();
        session.startSession("data");
        AppSetup.await(() -> heard.size() >= 4 ? true : null);
        // Entries are compared in order: speed, cadence, power, then heart rate.
        assertEquals("[SPEED 2.8, RPM 60.0, WATT 100.0, HEARTRATE 127.0]", heard.subList(0, 4).toString());
    }

    @Test
    public void aDroppedTrainerReconnects() throws Exception {
        LeSessionController session = AppSetup.bluetooth(MBBushido.getSessionWithBushidoAndHr());
        InstanceManager.peripheralManager().addDelegate(listener);
        select("Tacx Bushido");
        heard.clear();
        session.startSession("disconnect");
        // Waits for exactly three entries: the drop, the reconnect and ready again.
        AppSetup.await(() -> heard.size() == 3 ? true : null);
        assertEquals("[disconnected Tacx Bushido 00521, connected Tacx Bushido 00521, ready Tacx Bushido 00521]", heard.toString());
    }

    @Test
    public void aStrapThatDoesNotConnectFailsAndIsRetried() throws Exception {
        AppSetup.bluetooth(MBMany.getSessionWithMBManny());
        InstanceManager.peripheralManager().addDelegate(listener);
        // Waits until the manager knows the peripheral under that identifier, then uses it.
        Peripheral broken = AppSetup.await(() -> InstanceManager.peripheralManager().getPeripheral("HrPeripheral:bluetooth:0000:0000:0000:0022"));
        broken.select();
        AppSetup.await(() -> heard.stream().filter(s -> s.startsWith("failed")).count() == 2 ? true : null);
        // The first failure is reported with a try count of 1, and waiting for a second failure
        // shows it was retried.
        assertEquals("failed Wahoo HRM v2.1 1", heard.get(0));
        // A failed connection leaves the peripheral selected but not ready.
        assertTrue(broken.isSelected() && !broken.isReady());
    }

    /** An ANT trainer on the mock ANT radio, with no channel made yet. */
    static AntRemoteDeviceWrapper antTrainer() {
        AntRemoteDeviceWrapper trainer = new AntRemoteDeviceWrapper(new AntDeviceMock(new AntSessionController(new AntSession())), 1);
        // Channel settings are set before any connect, because the connect tests rely on them.
        trainer.setAntChannelSettings(new ChannelSetting(4096, 60, 0, 81, 1));
        return trainer;
    }

    @Test
    public void anAntTrainerDisconnectedBeforeItHasAChannelStillConnects() {
        AntRemoteDeviceWrapper trainer = antTrainer();
        // Disconnecting before any channel exists must not stop a later connect from creating one.
        trainer.disconnect();
        trainer.connect();
        assertNotNull(trainer.getAntChannel());
    }

    @Test
    public void anAntTrainerKeepsItsQueuedWriteWhenItsSignalComesBack() {
        AntRemoteDeviceWrapper trainer = antTrainer();
        trainer.connect();
        AbstractChannel channel = (AbstractChannel) trainer.getAntChannel();
        channel.setState(ChannelStatus.State.TRACKING);
        // With the channel tracking, the acknowledged send is accepted.
        assertTrue(trainer.sendAntAcknowledge(81, new byte[8], false, null));
        channel.setState(ChannelStatus.State.SEARCHING);
        channel.setState(ChannelStatus.State.TRACKING);
        // Losing the signal and getting it back must not drop the pending write.
        assertFalse(trainer.queueIsEmpty());
    }
}
