/*
 * Keeps the registry of discovered and restored peripherals and their remote device wrappers, and
 * relays peripheral and discovery callbacks to the registered manager delegates. Discovery results
 * enter through discoveryServiceDiscovered and addPeripheral, while selections saved in settings
 * are rebuilt by createdSelectedPeripherals through createWithAddress. Each selection, connection,
 * readiness, deselection, disconnection or capability change rebuilds a unit-type map that picks
 * the one peripheral supplying watt, speed, cadence and heart rate, and peripheralEventCreated
 * uses that map to forward only events from the chosen source. One read-write lock guards the
 * peripheral and remote-device maps and a second guards the unit-type map. A timer refreshes
 * signal strength, and a single-thread executor emits blink events.
 */
package tacx.unified.communication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tacx.unified.InstanceManager;
import tacx.unified.base.UnitType;
import tacx.unified.communication.ant.AntRemoteDeviceWrapper;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.firmware.SecureNordicFirmwareUpdater;
import tacx.unified.communication.peripherals.BushidoDemoPeripheral;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.Manufacturer;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralCoexistenceResolver;
import tacx.unified.communication.peripherals.PeripheralFactory;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.communication.peripherals.PeripheralType;
import tacx.unified.communication.peripherals.SecureBootPeripheral;
import tacx.unified.communication.peripherals.VirtualTrainerPeripheral;
import tacx.unified.communication.peripherals.profiles.PeripheralProfile;
import tacx.unified.communication.peripherals.profiles.PeripheralProfileDelegate;
import tacx.unified.event.BaseEvent;
import tacx.unified.event.BlinkEvent;
import tacx.unified.settings.SettingsFields;

/**
 * The manager registers itself as delegate on the peripherals it adds or restores, and as profile
 * delegate once a peripheral is ready, so their callbacks come back here for analytics, settings
 * storage and fan-out to the manager delegates.
 */
public class PeripheralManagerImpl implements PeripheralManager,
        PeripheralDelegate, DiscoveryServiceDelegate,
        PeripheralProfileDelegate {


    /**
     * A copy-on-write set, so the loop in delegates() iterates a snapshot: a delegate may add or
     * remove itself during a callback without a ConcurrentModificationException, and adding the
     * same delegate twice has no effect.
     */
    private final Set<PeripheralManagerDelegate> delegates;
    /**
     * Holds at most one peripheral per unit type and is rebuilt from scratch by
     * updateUnitTypePeripherals; single calls are synchronized by the wrapper, while the
     * clear-and-fill rebuild and the check-then-get in peripheralEventCreated also hold
     * unitTypePeripheralsLock.
     */
    private final Map<UnitType, Peripheral> unitTypePeripherals;
    /**
     * Keyed by getConnectionIdentifierWithType; a plain HashMap, so every access goes through
     * peripheralReadWriteLock.
     */
    private final Map<String, RemoteDeviceWrapper> remoteDevices;
    /**
     * Keyed by getConnectionIdentifierWithTypeAndClass, so one remote device can back several
     * peripherals of different classes; a plain HashMap guarded by peripheralReadWriteLock.
     */
    private final Map<String, Peripheral> peripherals;
    /**
     * Read on the timer thread by updatePeripherals; it only gates the RSSI refresh, the timer
     * keeps running either way.
     */
    private boolean updateRSSI;
    private final ReadWriteLock unitTypePeripheralsLock;
    private final ReadWriteLock peripheralReadWriteLock;
    /**
     * Cycles through 0 to 4 in updatePeripherals so RSSI is refreshed on every fifth timer tick.
     */
    private int counter;
    /**
     * When true, selecting a peripheral deselects other selected peripherals that cannot coexist
     * with it.
     */
    private boolean onePerClass;
    private boolean checkConnection;
    /**
     * Non-null exactly while blinking, which makes startBlinking idempotent.
     */
    private ScheduledThreadPoolExecutor blinkExecutor;
    /**
     * Current blink phase, toggled on each executor tick and sent inside each BlinkEvent.
     */
    private boolean blink;
    /**
     * Kept outside the peripherals map; getAllPeripheralsAndDemo appends it to the list it
     * returns.
     */
    private Peripheral demoPeripheral;
    /**
     * When true, addPeripheral sets GARMIN as default manufacturer on every peripheral passed in.
     */
    private boolean useGarminBrand;
    /**
     * Created lazily by the first addPeripheral call and reused afterwards.
     */
    private Timer updatTimer;
    private TimerTask updateTimerTask;
    /**
     * Must be set through setPeripheralFactory before createWithAddress builds a Bluetooth or ANT
     * peripheral; otherwise the call fails inside its try block and is only reported.
     */
    private PeripheralFactory peripheralFactory;

    public PeripheralManagerImpl() {
        delegates = new CopyOnWriteArraySet<>();

        unitTypePeripherals = Collections.synchronizedMap(new HashMap<>());
        remoteDevices = new HashMap<>();
        peripherals = new HashMap<>();
        updateRSSI = false;
        unitTypePeripheralsLock = new ReentrantReadWriteLock();

        peripheralReadWriteLock = new ReentrantReadWriteLock();

        counter = 0;
        onePerClass = true;
        checkConnection = true;
        blink = false;
        useGarminBrand = false;
    }

    /**
     * Returns the live map rather than a copy, so callers see later rebuilds and do not take
     * unitTypePeripheralsLock.
     */
    public Map<UnitType, Peripheral> getUnitTypePeripherals() {
        return unitTypePeripherals;
    }

    /**
     * One callback, applied by delegates() to each registered manager delegate.
     */
    private interface DelegateCall {
        void invoke(PeripheralManagerDelegate delegate);
    }

    /**
     * Calls each delegate in turn; an exception from one is sent to the crash reporter and the
     * remaining delegates are still called.
     */
    private void delegates(DelegateCall delegateCall) {
        for (PeripheralManagerDelegate delegate : delegates) {
            try {
                delegateCall.invoke(delegate);
            } catch (Exception e) {
                InstanceManager.crashReporterManager().report(e);
            }
        }
    }

    @Override
    public void addDelegate(PeripheralManagerDelegate delegate) {
        delegates.add(delegate);
    }

    @Override
    public void removeDelegate(PeripheralManagerDelegate delegate) {
        delegates.remove(delegate);
    }

    @Override
    public Peripheral getDemoPeripheral() {
        return demoPeripheral;
    }

    @Override
    public void setDemoPeripheral(Peripheral peripheral) {
        demoPeripheral = peripheral;
        // Registering here routes the demo peripheral's state callbacks through this manager like
        // those of real peripherals; a null argument throws at this line.
        demoPeripheral.addDelegate((PeripheralDelegate) this);
        System.out.println("demo device set: " + demoPeripheral);
    }

    @Override
    public synchronized void clear() {
        peripheralReadWriteLock.writeLock().lock();
        try {
            peripherals.clear();
            remoteDevices.clear();
        } finally {
            peripheralReadWriteLock.writeLock().unlock();
        }
        delegates(delegate -> delegate.peripheralManagerListChanged(this));
    }

    @Override
    public synchronized void clearDeselected(ConnectionType connectionType) {
        clearDeselected(connectionType, false);
    }

    @Override
    public synchronized boolean notSeen(ConnectionType connectionType) {
        peripheralReadWriteLock.readLock().lock();
        try {
            for (Map.Entry<String, Peripheral> entry : peripherals.entrySet()) {
                if (!entry.getValue().isSelected() && !entry.getValue().isSticky() && entry.getValue().getConnectionType().equals(connectionType) && entry.getValue().getLastSeen() < System.currentTimeMillis() - InstanceManager.configurationValues().getBluetoothScanningTime()) {
                    return true;
                }
            }
        } catch (NoSuchElementException exception) {
            return false;
        } finally {
            peripheralReadWriteLock.readLock().unlock();
        }
        return false;
    }

    @Override
    public boolean isAnyPeripheralConnected() {
        return getFirstConnectedPeripheral() != null;
    }

    @Override
    public Peripheral getFirstConnectedPeripheral() {
        // Order follows HashMap iteration over the enabled peripherals, so "first" is not stable
        // between calls; the demo peripheral is checked last.
        for (Peripheral p : getAllPeripheralsAndDemo()) {
            if (p.isConnected()) {
                return p;
            }
        }
        return null;
    }

    @Override
    public Peripheral getFirstSelectedPeripheral() {
        for (Peripheral p : getAllPeripheralsAndDemo()) {
            if (p.isSelected()) {
                return p;
            }
        }
        return null;
    }

    @Override
    public synchronized void clearDeselected(ConnectionType connectionType, boolean always) {
        try {
            ArrayList<String> remoteDeviceToRemove = new ArrayList<>();
            boolean changed = false;
            peripheralReadWriteLock.writeLock().lock();
            try {
                Iterator<Map.Entry<String, Peripheral>> iter = peripherals.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Peripheral> entry = iter.next();
                    Peripheral peripheral = entry.getValue();
                    // A peripheral is dropped only if unselected, not sticky and of this
                    // connection type, and either always is true or it was last seen more than
                    // twice the scanning time ago; with 10000 ms scanning time that means over
                    // 20000 ms.
                    if (!peripheral.isSelected() && !peripheral.isSticky() && peripheral.getConnectionType().equals(connectionType) && (peripheral.getLastSeen() < System.currentTimeMillis() - (InstanceManager.configurationValues().getBluetoothScanningTime() * 2) || always)) {
                        // Removing through the iterator keeps the loop valid while it deletes
                        // entries.
                        iter.remove();

                        RemoteDeviceWrapper remoteDevice = peripheral.getRemoteDeviceWrapper();
                        if (remoteDevice != null) {
                            remoteDeviceToRemove.add(remoteDevice.getConnectionIdentifierWithType());
                        }
                        // Detaching the wrapper from the removed peripheral leaves the wrapper
                        // referenced only through remoteDevices until the second phase.
                        peripheral.setRemoteDeviceWrapper(null);
                        changed = true;
                    }
                }
            } finally {
                peripheralReadWriteLock.writeLock().unlock();
            }
            if (changed) {
                for (String remove : remoteDeviceToRemove) {

                    peripheralReadWriteLock.writeLock().lock();
                    try {
                        RemoteDeviceWrapper remoteDeviceWrapper = remoteDevices.remove(remove);
                        // A wrapper that is still connected or connecting is taken out of the map
                        // but not released.
                        if (remoteDeviceWrapper != null && !remoteDeviceWrapper.isConnected() && !remoteDeviceWrapper.isConnecting()) {
                            remoteDeviceWrapper.release();
                        }
                    } finally {
                        peripheralReadWriteLock.writeLock().unlock();
                    }
                }
                delegates(delegate -> delegate.peripheralManagerListChanged(this));
            }
        } catch (NoSuchElementException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void createdSelectedPeripherals() {

        // Each stored identifier is rebuilt by createWithAddress; null and empty entries are
        // skipped.
        for (String uuid : InstanceManager.settingsManager().getLastConnectedUUIDs()) {
            if (uuid != null && !uuid.equals("")) {
                createWithAddress(uuid);
            }
        }
        // Delegates are told once after all restored peripherals are in the map, and scanning
        // starts only if one of them is still not connected.
        delegates(delegate -> delegate.peripheralManagerListChanged(this));

        connectToUnconnectedPeripheral();
    }

    /**
     * Rebuilds a peripheral from settings saved by storePeripheralData: "bluetooth:X" gives
     * address X over Bluetooth, "ant:1234" gives device number 1234 over ANT, and an identifier
     * with no prefix is used whole as a Bluetooth address.
     */
    protected void createWithAddress(String uuid) {
        String address = "";
        int devicenumber = 0;
        ConnectionType connectionType = ConnectionType.UNKNOWN;

        if (uuid.contains("bluetooth:")) {
            address = uuid.replace("bluetooth:", "");
            connectionType = ConnectionType.BLUETOOTH;
        } else if (uuid.contains("ant:")) {
            // Parsing happens before the try block, so a non-numeric remainder throws
            // NumberFormatException out to the caller.
            devicenumber = Integer.parseInt(uuid.replace("ant:", ""));
            connectionType = ConnectionType.ANT;
        } else {
            address = uuid;
            connectionType = ConnectionType.BLUETOOTH;
        }
        Peripheral peripheral = null;
        String type = InstanceManager.settingsManager().getString(uuid, SettingsFields.TYPE);
        String name = InstanceManager.settingsManager().getString(uuid, SettingsFields.NAME);
        String serial = InstanceManager.settingsManager().getString(uuid, SettingsFields.SERIAL);
        String basicTrainerProductIdentifier = InstanceManager.settingsManager().getString(uuid, SettingsFields.BASIC_TRAINER_PRODUCT_IDENTIFIER);
        String peripheralTypeString = InstanceManager.settingsManager().getString(uuid, SettingsFields.PERIPHERAL_TYPE);
        PeripheralType peripheralType = PeripheralType.UNKNOWN;
        if (!peripheralTypeString.equals("")) {
            // A stored name that is not a PeripheralType constant makes valueOf throw
            // IllegalArgumentException, also outside the try block.
            peripheralType = PeripheralType.valueOf(peripheralTypeString);
        }
        // Without the stored class name there is nothing to instantiate, so the identifier is
        // skipped.
        if (type == null) {
            return;
        }
        try {
            // Class.forName either returns the class or throws ClassNotFoundException, which the
            // catch below reports.
            Class<Peripheral> c = (Class<Peripheral>) Class.forName(type);
            if (c == null) {
                return;
            }
            // The demo peripheral is not recreated; in developer mode the existing demo instance
            // is selected instead, otherwise the stored entry is ignored.
            if (c.equals(BushidoDemoPeripheral.class)) {
                if (InstanceManager.sharedInstance().getFeatureManager().isDeveloperModeEnabled()) {
                    getDemoPeripheral().select();
                }
                return;
            }
            switch (connectionType) {
                case BLUETOOTH: {
                    // An address equal to the text "null" is skipped like a missing one.
                    if (address != null && !address.equals("null")) {
                        peripheral = peripheralFactory.createPeripheral(c, address, name);
                    } else {
                        return;
                    }
                    break;
                }
                case ANT: {
                    // Device number 0 is treated as no device.
                    if (devicenumber == 0) {
                        return;
                    }
                    peripheral = peripheralFactory.createPeripheral(c, devicenumber);
                    break;
                }
            }
        } catch (Exception e) {
            InstanceManager.crashReporterManager().log("name " + name + " type " + type);
            InstanceManager.crashReporterManager().report(e);
        }
        if (peripheral != null) {
            // The serial is restored only when non-empty, and the basic trainer identifier only
            // for VirtualTrainerPeripheral instances.
            if (peripheral instanceof PeripheralImpl) {
                PeripheralImpl peripheralImpl = (PeripheralImpl) peripheral;
                if (serial != null && !serial.equals("")) {
                    peripheralImpl.setSerial(serial);
                }
                if (peripheral instanceof VirtualTrainerPeripheral) {
                    VirtualTrainerPeripheral virtualTrainerPeripheral = (VirtualTrainerPeripheral) peripheral;
                    if (basicTrainerProductIdentifier != null) {
                        virtualTrainerPeripheral.setBasicTrainerProductIdentifier(basicTrainerProductIdentifier);
                    }
                }
            }
            peripheral.setConnectionType(connectionType);
            peripheral.setPeripheralType(peripheralType, true);
            peripheralReadWriteLock.writeLock().lock();
            try {
                // Stored under the same key addPeripheral uses, so a later discovery of the same
                // device and class is treated as already known and not added twice.
                peripherals.put(peripheral.getConnectionIdentifierWithTypeAndClass(), peripheral);
            } finally {
                peripheralReadWriteLock.writeLock().unlock();
            }
            // Selection is restored before the manager is added as delegate, and only after the
            // peripheral is already in the map.
            peripheral.select();
            peripheral.addDelegate((PeripheralDelegate) this);
        }
    }

    public void connectToUnconnectedPeripheral() {
        // Scanning starts only when a selected peripheral is not connected, and is set to stop on
        // its own.
        if (hasUnconnectedPeripherals()) {
            InstanceManager.discoveryService().startScanning();
            InstanceManager.discoveryService().setAutoStopScanning(true);
        }
    }

    @Override
    public synchronized void addPeripheral(final Peripheral peripheral) {
        // Applied before the duplicate check, so even a peripheral that is not stored gets the
        // default manufacturer.
        if (useGarminBrand) {
            peripheral.setDefaultManufacturer(Manufacturer.GARMIN);
        }
        boolean added = false;
        peripheralReadWriteLock.writeLock().lock();
        try {

            // The first addPeripheral starts the update timer; because this method is
            // synchronized, only one timer is created.
            startUpdateTimer();
            // An already known key keeps the existing instance: the passed object is not stored,
            // not given this delegate, and not reported to analytics, though it still reaches the
            // connect check at the end.
            if (!peripherals.containsKey(peripheral.getConnectionIdentifierWithTypeAndClass())) {
                peripheral.addDelegate((PeripheralDelegate) this);
                InstanceManager.analyticsManager().peripheralDiscovered(peripheral);
                peripherals.put(peripheral.getConnectionIdentifierWithTypeAndClass(), peripheral);
                added = true;
                // A new secure boot peripheral is paired with the first stored peripheral whose
                // firmware updater is a SecureNordicFirmwareUpdater and that matches by name or by
                // address.
                if (peripheral instanceof SecureBootPeripheral) {
                    SecureBootPeripheral secureBootPeripheral = (SecureBootPeripheral) peripheral;

                    for (Peripheral peripheral1 : peripherals.values()) {
                        if (peripheral1.getFirmwareUpdater() instanceof SecureNordicFirmwareUpdater) {
                            SecureNordicFirmwareUpdater secureNordicFirmwareUpdater = (SecureNordicFirmwareUpdater) peripheral1.getFirmwareUpdater();
                            // Compares the last byte of the two address strings; addresses ending
                            // in '4' and '5' give a difference of -1, whose absolute value 1
                            // counts as adjacent.
                            byte[] address1 = peripheral1.getAddress().getBytes();
                            byte[] address2 = secureBootPeripheral.getAddress().getBytes();
                            int difference = address1[address1.length - 1] - address2[address2.length - 1];
                            if (secureNordicFirmwareUpdater.getSecureBootPeripheralName().equals(peripheral.getName()) || Math.abs(difference) == 1) {
                                secureNordicFirmwareUpdater.setSecureBootPeripheral(secureBootPeripheral);
                                secureBootPeripheral.setFirmwareUpdater(secureNordicFirmwareUpdater);
                                // On a match, the secure boot peripheral takes its partner's type
                                // and, when the partner is selected, its selected state; break
                                // keeps only the first match.
                                peripheral.setPeripheralType(peripheral1.getPeripheralType(), true);
                                if (peripheral1.isSelected()) {
                                    secureBootPeripheral.setStateSelected(true);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } finally {
            peripheralReadWriteLock.writeLock().unlock();
        }
        // Delegates are notified after the write lock is released, and only when the peripheral
        // was actually stored.
        if (added) {
            delegates(delegate -> delegate.peripheralManagerListChanged(PeripheralManagerImpl.this));
        }
        // A selected, idle peripheral with reconnect enabled is connected right away; this check
        // runs on the passed object even when it was a duplicate.
        if (peripheral.isSelected() && !peripheral.isConnected() && !peripheral.isConnecting() && peripheral.isReconnectEnabled()) {
            peripheral.connect();
        }
    }

    @Override
    public Peripheral getPeripheral(String identifierWithType) {

        peripheralReadWriteLock.readLock().lock();
        try {
            // The lookup key must be the value of getConnectionIdentifierWithTypeAndClass, because
            // that is how the map is keyed.
            return peripherals.get(identifierWithType);
        } finally {
            peripheralReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public List<Peripheral> getPeripherals(String identifierWithConnectionType) {
        List<Peripheral> foundPeripherals = new ArrayList<>();

        peripheralReadWriteLock.readLock().lock();
        try {
            // A linear scan matching getConnectionIdentifierWithType, so all class variants backed
            // by one device are returned.
            for (Map.Entry<String, Peripheral> entry : peripherals.entrySet()) {
                if (entry.getValue().getConnectionIdentifierWithType().equals(identifierWithConnectionType)) {
                    foundPeripherals.add(entry.getValue());
                }
            }
        } finally {
            peripheralReadWriteLock.readLock().unlock();
        }
        return foundPeripherals;
    }

    @Override
    public List<Peripheral> removePeripherals(String identifierWithConnectionType) {
        List<Peripheral> foundPeripherals = new ArrayList<>();
        peripheralReadWriteLock.writeLock().lock();
        boolean removed;
        try {
            removed = false;
            for (Map.Entry<String, Peripheral> entry : peripherals.entrySet()) {
                if (entry.getValue().getConnectionIdentifierWithType().equals(identifierWithConnectionType)) {
                    foundPeripherals.add(entry.getValue());
                }
            }
            // deselect fires peripheralDeselected after the write lock is released, so its
            // callbacks can take the unit-type lock without holding the peripheral lock.
            for (Peripheral peripheral : foundPeripherals) {
                // Each match is removed using its combined identifier as key, and removed is set
                // for each match, so delegates are notified whenever at least one peripheral
                // matched.
                peripherals.remove(peripheral.getCombinedIdentifier());
                removed = true;
            }
        } finally {
            peripheralReadWriteLock.writeLock().unlock();
        }
        for (Peripheral peripheral : foundPeripherals) {
            peripheral.deselect();
        }
        if (removed) {
            delegates(delegate -> delegate.peripheralManagerListChanged(PeripheralManagerImpl.this));
        }
        return foundPeripherals;
    }

    @Override
    public RemoteDeviceWrapper getRemoteDevice(String identifierWithType) {
        peripheralReadWriteLock.readLock().lock();
        try {
            return remoteDevices.get(identifierWithType);
        } finally {
            peripheralReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public void addRemoteDevice(RemoteDeviceWrapper remoteDevice) {
        peripheralReadWriteLock.writeLock().lock();
        try {
            // A wrapper already stored under the same identifier is replaced.
            remoteDevices.put(remoteDevice.getConnectionIdentifierWithType(), remoteDevice);
        } finally {
            peripheralReadWriteLock.writeLock().unlock();
        }
    }

    @Override
    public List<Peripheral> getPeripherals() {
        return getEnabledPeripherals();
    }

    /**
     * Copies the map under the read lock and filters the copy without it; ANT, Bluetooth and
     * selected peripherals are kept, so a peripheral of another connection type appears only while
     * selected.
     */
    private List<Peripheral> getEnabledPeripherals() {
        Map<String, Peripheral> enabledPeripherals = new HashMap<>();
        Map<String, Peripheral> allPeripherals;

        peripheralReadWriteLock.readLock().lock();
        try {
            allPeripherals = new HashMap<>(peripherals);
        } finally {
            peripheralReadWriteLock.readLock().unlock();
        }

        // Entries are keyed by combined identifier, so two peripherals sharing one combined
        // identifier collapse to whichever is put last.
        for (Peripheral tp : allPeripherals.values()) {
            if (tp.getConnectionType().equals(ConnectionType.ANT)) {
                enabledPeripherals.put(tp.getCombinedIdentifier(), tp);
            }
        }
        for (Peripheral tp : allPeripherals.values()) {
            if (tp.getConnectionType().equals(ConnectionType.BLUETOOTH)) {
                enabledPeripherals.put(tp.getCombinedIdentifier(), tp);
            }
        }
        for (Peripheral tp : allPeripherals.values()) {
            if (tp.isSelected()) {
                enabledPeripherals.put(tp.getCombinedIdentifier(), tp);
            }
        }

        // Returns a new mutable list in HashMap order, which callers such as
        // getAllPeripheralsAndDemo may extend.
        return new ArrayList<>(enabledPeripherals.values());
    }

    @Override
    public List<Peripheral> getAllPeripheralsAndDemo() {
        List<Peripheral> peripheralsAndDemo = getEnabledPeripherals();
        // The field is read once into a local, so the null check and the add use the same
        // reference.
        Peripheral demoPeripheral = this.demoPeripheral;
        if (demoPeripheral != null) {
            peripheralsAndDemo.add(demoPeripheral);
        }
        return peripheralsAndDemo;
    }

    @Override
    public void setOnePerClass(boolean onePerClass) {
        this.onePerClass = onePerClass;
    }

    @Override
    public boolean onePerClass() {
        return onePerClass;
    }

    @Override
    public Peripheral brakePeripheral() {
        // Returns the peripheral currently chosen for WATT by updateUnitTypePeripherals, or null
        // when none is.
        unitTypePeripheralsLock.readLock().lock();
        try {
            return unitTypePeripherals.get(UnitType.WATT);
        } finally {
            unitTypePeripheralsLock.readLock().unlock();
        }
    }

    @Override
    public Peripheral hrPeripheral() {
        unitTypePeripheralsLock.readLock().lock();
        try {
            return unitTypePeripherals.get(UnitType.HEARTRATE);
        } finally {
            unitTypePeripheralsLock.readLock().unlock();
        }
    }

    @Override
    public boolean hasCapability(Capability capability) {
        // Counts only ready peripherals, whereas hasSelectedCapability counts any selected one,
        // connected or not.
        for (Peripheral tp : getAllPeripheralsAndDemo()) {
            if (tp != null && tp.isReady() && tp.hasCapability(capability)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasSelectedCapability(Capability capability) {
        for (Peripheral tp : getAllPeripheralsAndDemo()) {
            if (tp != null && tp.isSelected() && tp.hasCapability(capability)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public PeripheralImpl selectedBrakePeripheral() {
        for (Peripheral tp : getAllPeripheralsAndDemo()) {
            // Returns the first selected peripheral with real or virtual watt capability, cast to
            // PeripheralImpl; a selected match of another class throws ClassCastException.
            if (tp != null && tp.isSelected() && (tp.hasCapability(Capability.GET_WATT) || tp.hasCapability(Capability.GET_VIRTUAL_WATT))) {
                return (PeripheralImpl) tp;
            }
        }
        return null;
    }

    /**
     * Sends peripheralUpdated for every enabled peripheral plus the demo, after each unit-type
     * rebuild.
     */
    private void allPeripheralsUpdated() {
        {
            for (Peripheral peripheral : getAllPeripheralsAndDemo()) {
                peripheralUpdated(peripheral);
            }
        }
    }

    @Override
    public void peripheralUpdated(final Peripheral peripheral) {
        delegates(delegate -> delegate.peripheralUpdated(PeripheralManagerImpl.this, peripheral));
    }

    @Override
    public void peripheralSelected(final Peripheral peripheral) {
        {
            // Conflicting peripherals are deselected before the map rebuild, so the rebuild sees
            // only the surviving selection, and settings are stored so the selection can be
            // restored later.
            InstanceManager.analyticsManager().selectedPeripheral(peripheral);
            delegates(delegate -> delegate.peripheralSelected(PeripheralManagerImpl.this, peripheral));
            if (onePerClass) {
                checkCoexistance(peripheral);
            }
            storePeripheralData(peripheral);
            updateUnitTypePeripherals();
        }
    }

    /**
     * Writes the settings that createWithAddress reads back; secure boot peripherals are never
     * stored.
     */
    private void storePeripheralData(Peripheral peripheral) {
        if (peripheral instanceof SecureBootPeripheral) {
            return;
        }
        String identifier = peripheral.getConnectionIdentifierWithType();
        InstanceManager.settingsManager().addUUID(identifier);
        InstanceManager.settingsManager().store(identifier, SettingsFields.TYPE, peripheral.getClass().getName());
        if (peripheral instanceof VirtualTrainerPeripheral) {
            VirtualTrainerPeripheral virtualTrainerPeripheral = (VirtualTrainerPeripheral) peripheral;
            InstanceManager.settingsManager().store(identifier, SettingsFields.BASIC_TRAINER_PRODUCT_IDENTIFIER, virtualTrainerPeripheral.getBasicTrainerProductIdentifier());
            InstanceManager.settingsManager().store(identifier, SettingsFields.NAME, virtualTrainerPeripheral.getSensorName());
            // A virtual trainer is always stored as GENERIC_SPEED_AND_CADENCE with its sensor
            // name, whatever its own type is.
            InstanceManager.settingsManager().store(identifier, SettingsFields.PERIPHERAL_TYPE, PeripheralType.GENERIC_SPEED_AND_CADENCE.name());
        } else {
            InstanceManager.settingsManager().store(identifier, SettingsFields.NAME, peripheral.getNameWithoutSerial());
            InstanceManager.settingsManager().store(identifier, SettingsFields.PERIPHERAL_TYPE, peripheral.getPeripheralType().name());
        }
    }

    @Override
    public void peripheralConnected(final Peripheral peripheral) {

        // The map is rebuilt before notifying so delegates see the connected peripheral as a
        // source, and again afterwards so changes a delegate made during the callback are
        // reflected.
        updateUnitTypePeripherals();

        delegates(delegate -> delegate.peripheralConnected(PeripheralManagerImpl.this, peripheral));

        updateUnitTypePeripherals();
    }

    @Override
    public void peripheralConnecting(final Peripheral peripheral) {

        InstanceManager.analyticsManager().connectingPeripheral(peripheral);
        // Scanning stops while a connection is being made; peripheralReady and
        // peripheralDisconnected start it again.
        InstanceManager.discoveryService().stopScanning();

        delegates(delegate -> delegate.peripheralConnecting(PeripheralManagerImpl.this, peripheral));
    }

    @Override
    public void peripheralDidFailToConnect(final Peripheral peripheral, final int connectionTries) {

        InstanceManager.analyticsManager().peripheralFailedToConnect(peripheral, connectionTries);

        delegates(delegate -> delegate.peripheralDidFailToConnect(PeripheralManagerImpl.this, peripheral, connectionTries));
    }

    @Override
    public void peripheralReady(final Peripheral peripheral) {

        InstanceManager.analyticsManager().peripheralConnected(peripheral);
        InstanceManager.discoveryService().startScanning();
        // Registering as profile delegate here is what makes onCapabilitiesChanged arrive;
        // peripheralDisconnected removes that registration.
        peripheral.addDelegate((PeripheralProfileDelegate) this);
        peripheral.delegateUpdated(this);
        storePeripheralData(peripheral);

        updateUnitTypePeripherals();

        delegates(delegate -> delegate.peripheralReady(PeripheralManagerImpl.this, peripheral));
    }

    @Override
    public void peripheralDeselected(final Peripheral peripheral) {

        InstanceManager.analyticsManager().deselectedPeripheral(peripheral);

        updateUnitTypePeripherals();

        delegates(delegate -> delegate.peripheralDeselected(PeripheralManagerImpl.this, peripheral));

        // Removing the stored identifier keeps createdSelectedPeripherals from restoring this
        // peripheral on the next run.
        InstanceManager.settingsManager().removeUUID(peripheral.getConnectionIdentifierWithType());

        InstanceManager.discoveryService().checkEnabled();
    }

    @Override
    public void peripheralDisconnected(final Peripheral peripheral) {

        InstanceManager.analyticsManager().peripheralDisconnected(peripheral);

        updateUnitTypePeripherals();

        delegates(delegate -> delegate.peripheralDisconnected(PeripheralManagerImpl.this, peripheral));
        // An ANT peripheral is reconnected directly; if the peripheral is not already connecting
        // afterwards, scanning restarts so discovery can bring it back through addPeripheral.
        peripheral.removeDelegate((PeripheralProfileDelegate) this);
        if (peripheral.isSelected() && peripheral.isReconnectEnabled()) {
            if (peripheral.getConnectionType().equals(ConnectionType.ANT)) {
                peripheral.connect();
            }
            if (!peripheral.isConnecting()) {
                InstanceManager.discoveryService().startScanning();
            }
        }
    }

    @Override
    public void peripheral(Peripheral peripheral, String status) {

    }

    @Override
    public void peripheral(Peripheral peripheral, double progress) {

    }

    /**
     * Clears and refills the map under the write lock in getAllPeripheralsAndDemo order, for
     * selected or connected peripherals only, then sends updates after the lock is released.
     */
    private void updateUnitTypePeripherals() {
        unitTypePeripheralsLock.writeLock().lock();
        try {
            unitTypePeripherals.clear();

            for (Peripheral peripheral : getAllPeripheralsAndDemo()) {
                if (peripheral.isSelected() || peripheral.isConnected()) {
                    PeripheralType peripheralType;
                    // A peripheral without a type is handled as UNKNOWN and falls into the default
                    // case.
                    if (peripheral.getPeripheralType() != null) {
                        peripheralType = peripheral.getPeripheralType();
                    } else {
                        peripheralType = PeripheralType.UNKNOWN;
                    }
                    switch (peripheralType) {
                        case GENERIC_SPEED_AND_CADENCE: {
                            // Speed-and-cadence and heart-rate sensors overwrite their entries
                            // unconditionally, while the default case fills HEARTRATE and RPM only
                            // when empty, so a dedicated sensor wins whatever the order: a trainer
                            // with heart rate plus a selected strap always yields the strap.
                            if (peripheral.hasCapability(Capability.GET_RPM)) {
                                unitTypePeripherals.put(UnitType.RPM, peripheral);
                            }
                            break;
                        }
                        case VIRTUAL_TRAINER: {
                            if (peripheral.hasCapability(Capability.GET_RPM)) {
                                unitTypePeripherals.put(UnitType.RPM, peripheral);
                            }
                            unitTypePeripherals.put(UnitType.SPEED, peripheral);
                            unitTypePeripherals.put(UnitType.WATT, peripheral);
                            break;
                        }
                        case GENERIC_HR: {
                            unitTypePeripherals.put(UnitType.HEARTRATE, peripheral);
                            break;
                        }
                        default: {
                            // SPEED and WATT are overwritten by each later default or
                            // virtual-trainer peripheral, so the last one iterated wins, which is
                            // the demo when it is selected or connected.
                            unitTypePeripherals.put(UnitType.SPEED, peripheral);
                            unitTypePeripherals.put(UnitType.WATT, peripheral);

                            if (!unitTypePeripherals.containsKey(UnitType.HEARTRATE) && peripheral.hasCapability(Capability.GET_HEART_RATE)) {
                                unitTypePeripherals.put(UnitType.HEARTRATE, peripheral);
                            }
                            if (!unitTypePeripherals.containsKey(UnitType.RPM) && peripheral.hasCapability(Capability.GET_RPM)) {
                                unitTypePeripherals.put(UnitType.RPM, peripheral);
                            }
                            break;
                        }
                    }
                }
            }
        } finally {
            unitTypePeripheralsLock.writeLock().unlock();
        }
        allPeripheralsUpdated();
    }

    /**
     * Returns true to drop temperature or cadence events from a peripheral lacking the matching
     * capability; other unit types are never dropped here.
     */
    private boolean filterEvent(Peripheral peripheral, BaseEvent event) {
        switch (event.getUnitType()) {
            case TEMPERATURE: {
                if (!peripheral.hasCapability(Capability.GET_TEMPERATURE)) {
                    return true;
                }
                break;
            }
            case RPM: {
                if (!peripheral.hasCapability(Capability.GET_RPM)) {
                    return true;
                }
                break;
            }
        }

        return false;
    }

    @Override
    public void peripheralEventCreated(final Peripheral peripheral, final BaseEvent event) {

        unitTypePeripheralsLock.readLock().lock();
        try {
            if (filterEvent(peripheral, event)) {
                return;
            }
            // Unit types other than these four pass straight through to the delegates.
            switch (event.getUnitType()) {
                case RPM:
                case SPEED:
                case WATT:
                case HEARTRATE: {
                    // only the peripheral registered for this unit type may forward its events
                    if (!unitTypePeripherals.containsKey(event.getUnitType()) || !unitTypePeripherals.get(event.getUnitType()).equals(peripheral)) {
                        return;
                    }
                    break;
                }
            }
        } finally {
            unitTypePeripheralsLock.readLock().unlock();
        }

        // The source peripheral is attached only after filtering, and delegates are called outside
        // the unit-type lock.
        event.setPeripheral(peripheral);
        delegates(delegate -> delegate.peripheralEventCreated(PeripheralManagerImpl.this, peripheral, event));
    }

    @Override
    public void peripheralCalibrationStateChanged(final Peripheral peripheral, final CalibrationState calibrationState) {
        delegates(delegate -> delegate.peripheralCalibrationStateChanged(PeripheralManagerImpl.this, peripheral, calibrationState));
    }

    @Override
    public void peripheralCharacteristicChanged(final Peripheral peripheral, final UUID characteristic, final byte[] bytes) {
        delegates(delegate -> delegate.peripheralCharacteristicChanged(PeripheralManagerImpl.this, peripheral, characteristic, bytes));
    }

    @Override
    public void peripheralUnableToSubscribe(final Peripheral peripheral, final UUID characteristic, final UUID service) {
        // Reported to the crash reporter before delegates are told.
        InstanceManager.crashReporterManager().report("unable to susbscribe " + peripheral.getClass().getSimpleName() + " to " + characteristic.toString());
        delegates(delegate -> delegate.peripheralUnableToSubscribe(PeripheralManagerImpl.this, peripheral, characteristic, service));
    }

    @Override
    public void startUpdatingRSSI() {
        // Only sets the flag; the update timer runs regardless.
        updateRSSI = true;
    }

    private void startUpdateTimer() {
        if (updatTimer != null) {
            return;
        }
        updateTimerTask = new TimerTask() {
            public void run() {
                updatePeripherals();
            }
        };
        updatTimer = new Timer();
        // The configured peripheral update time serves as both the first delay and the period.
        updatTimer.schedule(updateTimerTask, InstanceManager.configurationValues().getPeripheralUpdateTime(), InstanceManager.configurationValues().getPeripheralUpdateTime());
    }

    @Override
    public void stopUpdatingRSSI() {
        updateRSSI = false;
    }

    @Override
    public void enableCheckConnection(boolean checkConnection) {
        this.checkConnection = checkConnection;
    }

    @Override
    public boolean isCheckingConnection() {
        return checkConnection;
    }

    /**
     * Runs on the timer thread; with ticks giving counter values 1, 2, 3, 4, 0, ready peripherals
     * refresh RSSI on every fifth tick, every 5 s with a 1000 ms update time.
     */
    private void updatePeripherals() {
        counter = (counter + 1) % 5;

        peripheralReadWriteLock.readLock().lock();
        try {
            for (Peripheral peripheral : peripherals.values()) {
                if (peripheral.isReady() && updateRSSI && counter == 0) {
                    peripheral.updatingRssi();
                }
            }
        } finally {
            peripheralReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public void discoveryServiceAvailable(DiscoveryService discovery, boolean available) {
        // When a transport becomes unavailable, each non-sticky peripheral of that connection type
        // is disconnected according to its wrapper kind, then every unselected, non-sticky one of
        // that type is dropped by clearDeselected with always set.
        if (!available) {
            for (Peripheral tp : getPeripherals()) {
                if (!tp.isSticky() && tp != null && tp.getConnectionType().equals(discovery.getConnectionType())) {
                    RemoteDeviceWrapper remoteDeviceWrapper = tp.getRemoteDeviceWrapper();
                    if (remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper) {
                        remoteDeviceWrapper.disconnect();
                    } else if (remoteDeviceWrapper instanceof AntRemoteDeviceWrapper) {
                        AntRemoteDeviceWrapper antRemoteDeviceWrapper = (AntRemoteDeviceWrapper) remoteDeviceWrapper;
                        // ANT wrappers are closed on their channel and the peripheral is told it
                        // disconnected.
                        antRemoteDeviceWrapper.onClosed(antRemoteDeviceWrapper.getAntChannel());
                        tp.onDisconnected();
                    } else {
                        tp.onDisconnected();
                    }
                }
            }
            clearDeselected(discovery.getConnectionType(), true);
        }
    }

    @Override
    public void discoveryServiceScanning(DiscoveryService discovery, boolean scanning) {

    }

    @Override
    public void discoveryServiceDiscovered(DiscoveryService discovery, Peripheral peripheral) {
        // The peripheral goes through addPeripheral first, including its possible auto-connect,
        // before its wrapper is registered.
        addPeripheral(peripheral);
        RemoteDeviceWrapper remoteDevice = peripheral.getRemoteDeviceWrapper();
        if (remoteDevice != null) {
            addRemoteDevice(remoteDevice);
        }
    }

    @Override
    public Peripheral getPeripheralsForUnitType(UnitType unitType) {
        unitTypePeripheralsLock.readLock().lock();
        try {
            return unitTypePeripherals.get(unitType);
        } finally {
            unitTypePeripheralsLock.readLock().unlock();
        }
    }

    @Override
    public void startBlinking() {
        if (blinkExecutor != null) {
            return;
        }

        // The first blink fires 500 ms after start and then every 500 ms; exceptions are caught
        // because an exception would stop further runs of a fixed-rate task.
        blinkExecutor = new ScheduledThreadPoolExecutor(1);
        long period = 500;
        blinkExecutor.scheduleAtFixedRate(() -> {
            try {
                blink();
            } catch (final Exception exception) {
                exception.printStackTrace();
            }
        }, period, period, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends the BlinkEvent directly to delegates with no peripheral, bypassing the filtering in
     * peripheralEventCreated.
     */
    private void blink() {
        blink = blink ^ true;
        delegates(delegate -> delegate.peripheralEventCreated(PeripheralManagerImpl.this, null, new BlinkEvent(blink)));
    }

    @Override
    public void stopBlinking() {
        // Resetting the phase means the next startBlinking begins with a true event; shutdown lets
        // no further runs start.
        blink = false;

        if (blinkExecutor != null) {
            blinkExecutor.shutdown();
        }

        blinkExecutor = null;
    }


    @Override
    public void onCapabilitiesChanged(PeripheralProfile peripheralProfile) {
        updateUnitTypePeripherals();

        checkCoexistance(peripheralProfile.getPeripheral());
    }

    /**
     * Deselects every other selected peripheral, demo included, that cannot coexist with the given
     * one; the given peripheral itself stays selected.
     */
    private void checkCoexistance(Peripheral peripheral) {
        for (Peripheral tp : getAllPeripheralsAndDemo()) {
            if (tp != null && !tp.equals(peripheral) && tp.isSelected()) {
                if (!PeripheralCoexistenceResolver.canCoexist(tp, peripheral)) {
                    tp.deselect();
                }
            }
        }
    }

    @Override
    public boolean hasUnconnectedPeripherals() {
        // Uses getPeripherals, so the demo peripheral is never counted.
        for (Peripheral peripheral : getPeripherals()) {
            if (peripheral.isSelected() && !peripheral.isConnected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setUseGarminBrand(boolean useGarminBrand) {
        this.useGarminBrand = useGarminBrand;
    }

    @Override
    public Peripheral getPeripheralOrDemoDevice(String uuid) {
        if (uuid != null) {
            Peripheral peripheral = getPeripheral(uuid);
            if (peripheral != null) {
                return peripheral;
            }
            Peripheral demoPeripheral = getDemoPeripheral();
            if (demoPeripheral != null) {
                if (demoPeripheral.getConnectionIdentifierWithTypeAndClass().equals(uuid)) {
                    return demoPeripheral;
                }
            }
        }
        return null;
    }

    @Override
    public void setPeripheralFactory(PeripheralFactory peripheralFactory) {
        this.peripheralFactory = peripheralFactory;
    }
}
