/*
 * Builds the shared test environment for the connection tests. bluetooth wraps a scripted LE
 * session in a mock radio and passes it to scan. scan clears the InstanceManager singleton, wires
 * its configuration, discovery, peripheral and settings managers, then hands over the radio and
 * starts scanning. await polls a supplier until it returns non-null, so tests express "wait until"
 * by returning null while a condition is false; named and select build on it. scan must run before
 * a test uses named, select or any InstanceManager accessor, because it clears and reconfigures
 * the shared instance each time.
 */
package tacx.unified;

import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import lormetra.rs.le.mock.LeSessionController;
import lormetra.rs.le.session.Session;
import tacx.unified.communication.DualDiscoveryService;
import tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth;
import tacx.unified.communication.mock.TestConfigurationValues;
import tacx.unified.communication.peripherals.*;
import tacx.unified.settings.DefaultDeviceSettingsManager;
import tacx.unified.settings.DefaultUnitSettingsManager;

/**
 * InstanceManager as the app's DevicesBluetooth and Utility modules configure it, with the app's
 * device list and the project's test timeouts.
 */
public class AppSetup {

    /**
     * Every class in this list is registered with the discovery service in scan, in this order.
     */
    public static final List<Class> DEVICES = Arrays.asList(VortexPeripheral.class, SatoriPeripheral.class,
            BushidoSmartPeripheral.class, BushidoForTabletsPeripheral.class, FlowPeripheral.class, FluxPeripheral.class,
            GeniusPeripheral.class, NeoFECPeripheral.class, MagnumPeripheral.class, SpeedCadencePeripheral.class,
            HrPeripheral.class, SecureBootPeripheral.class);

    /** A mock LE device plays the session; returns its controller. Scanning has started. */
    public static LeSessionController bluetooth(Session session) {
        // The controller comes first because the mock device is looked up from it. Scanning has
        // already started when the controller is returned, so a test starts its scripted sessions
        // only while discovery runs.
        LeSessionController controller = BluetoothMockBluetooth.getController(session);
        scan(BluetoothMockBluetooth.getMockDevice(controller));
        return controller;
    }

    /** Configures InstanceManager with this radio (an LeDevice or an AntDevice) and scans. */
    public static void scan(Object device) {
        // This happens before clear, so the discovery service blocked is the one still attached
        // from the previous setup, not the new one.
        InstanceManager.discoveryService().blockScanning(true); // an earlier test's radios rest
        InstanceManager.clear();
        InstanceManager instanceManager = InstanceManager.sharedInstance();
        instanceManager.setConfigurationValues(new TestConfigurationValues());
        instanceManager.setDiscoveryService(new DualDiscoveryService());
        InstanceManager.peripheralManager().setOnePerClass(true);
        DEVICES.forEach(InstanceManager.discoveryService()::registerClass);
        InstanceManager.discoveryService().setAutoStopScanning(true);
        InstanceManager.discoveryService().setRestartScanning(true);
        instanceManager.setUnitSettingManager(new DefaultUnitSettingsManager());
        instanceManager.setDeviceSettingManager(new DefaultDeviceSettingsManager());
        // The unit and device settings managers must be set on the lines above before this, since
        // unitSettingManager() and deviceSettingManager() return the instances just installed.
        InstanceManager.unitSettingManager().setBasicSettingsManager(InstanceManager.settingsManager().getBasicSettingsManager());
        InstanceManager.deviceSettingManager().setBasicSettingsManager(InstanceManager.settingsManager().getBasicSettingsManager());
        // The radio is handed over only after every class is registered and the settings are
        // wired, and scanning starts last.
        InstanceManager.discoveryService().changeDevice(device);
        InstanceManager.discoveryService().startScanning();
    }

    /** Polls until the supplier gives a result, for up to two minutes. */
    public static <T> T await(Supplier<T> result) throws InterruptedException {
        // The deadline uses nanoTime, so wall-clock changes do not alter the wait. A supplier that
        // turns non-null after 1 s returns after about 100 sleeps of 10 ms.
        long end = System.nanoTime() + TimeUnit.MINUTES.toNanos(2);
        while (result.get() == null && System.nanoTime() < end) Thread.sleep(10);
        // On timeout the supplier is asked once more and the assertion fails if it is still null.
        // The supplier is called again for the return value, so it must give the same answer twice
        // in a row.
        assertNotNull(result.get());
        return result.get();
    }

    /**
     * Returns the first listed peripheral whose name starts with the prefix, so "Tacx Bushido"
     * matches "Tacx Bushido 00521". If several match, list order decides.
     */
    public static Peripheral named(String name) throws InterruptedException {
        return await(() -> InstanceManager.peripheralManager().getPeripherals().stream()
                .filter(p -> p.getName().startsWith(name)).findFirst().orElse(null));
    }

    /** Adds the peripheral as discovery would, selects it and waits until it has the capability. */
    public static <P extends Peripheral> P select(P peripheral, Capability capability) throws InterruptedException {
        InstanceManager.peripheralManager().addPeripheral(peripheral);
        peripheral.select();
        // The ternary turns false into null so await keeps polling; the test fails if the
        // capability has not appeared after two minutes.
        await(() -> peripheral.hasCapability(capability) ? true : null);
        return peripheral;
    }
}
