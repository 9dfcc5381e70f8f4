/*
 * Finds Bluetooth LE peripherals by listening to an LeDevice, starting filtered scans on the main
 * thread, and matching each scan result against registered Peripheral classes through their static
 * reflective methods. Matches create or update peripherals and are reported to delegates. Scan
 * starts are throttled by a sliding window of recent start times, with a one-shot timer retry when
 * the window is full. While scanning, a periodic timer counts checks that find no unconnected
 * peripherals and stops scanning after a configured number, or requests a fresh start when a
 * restart is wanted. changeDevice must supply the device first; startScanning and stopScanning
 * return early without one.
 */
package tacx.unified.communication.bluetooth;

import lormetra.rs.le.LeDefinedUUIDs;
import lormetra.rs.le.LeDevice;
import lormetra.rs.le.LeDeviceListener;
import lormetra.rs.le.LeDeviceState;
import lormetra.rs.le.LeRemoteDevice;
import lormetra.rs.le.LeScanRecord;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import tacx.unified.InstanceManager;
import tacx.unified.communication.DiscoveryService;
import tacx.unified.communication.DiscoveryServiceDelegate;
import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.firmware.DFUPeripheral;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralFactory;
import tacx.unified.communication.util.Rssi;
import tacx.unified.settings.SettingsFields;

public class BluetoothDiscoveryServiceImpl implements LeDeviceListener, DiscoveryService {
    /**
     * Set by changeDevice, which moves this listener from the old device to the new one.
     */
    private LeDevice _device;

    /**
     * Periodic task and timer that drive checkStopScanning. startTimer replaces them and stopTimer
     * clears them.
     */
    private TimerTask autoStopScanningTask;
    private Timer autoStopScanningTimer;
    private PeripheralFactory peripheralFactory;

    /**
     * One-shot retry for a throttled scan start. A non-null timer means a retry is already
     * pending, so no second one is scheduled.
     */
    private TimerTask scheduleScanningTask;
    private Timer scheduleScanningTimer;

    /**
     * Guarded by synchronizing on itself. Entries are appended in time order, oldest first, which
     * the expiry loop relies on.
     */
    private final ArrayList<Long> scanStarted = new ArrayList<>(); // times when the scan was started

    /**
     * Each filter is a one-service list, and startScanningWrapper passes all seven lists to the
     * device together.
     */
    private final List<UUID> cscFilter = Collections.singletonList(LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE);
    private final List<UUID> cpFilter = Collections.singletonList(LeDefinedUUIDs.Service.CYCLING_POWER);

    private final List<UUID> hrFilter = Collections.singletonList(LeDefinedUUIDs.Service.HEART_RATE);

    private final List<UUID> dfuFilter = Collections.singletonList(TacxUUIDs.DFU_SERVICE);
    private final List<UUID> secureDfuFilter = Collections.singletonList(TacxUUIDs.SECURE_BOOT_SERVICE);

    private final List<UUID> runningFilter = Collections.singletonList(LeDefinedUUIDs.Service.RUNNING_SPEED_AND_CADENCE);
    private final List<UUID> bushidoFilter = Collections.singletonList(TacxUUIDs.BUSHIDO_BRAKE_SERVICE);


    /**
     * While true, startScanning returns at once and a queued scan start exits before touching the
     * device.
     */
    private boolean blocked = false;
    /**
     * Name filters used in leDeviceFound. scanTacxOnly reports only peripherals whose name
     * contains "tacx" in any case, and ignoreTacx reports only those whose name does not.
     * Peripherals in DFU mode are reported either way.
     */
    private boolean scanTacxOnly = false;
    private boolean ignoreTacx = false;
    /**
     * Copy-on-write, so delegates can be added or removed while a notification loop is iterating.
     */
    private final Set<DiscoveryServiceDelegate> delegates = new CopyOnWriteArraySet<>();

    /**
     * Counts auto-stop checks that found no unconnected peripheral while auto-stop was on.
     * startScanning resets it, and scanning stops on the check where it equals the configured
     * period count.
     */
    private int stopCounter = 0;
    /**
     * When true, the Bluetooth-enabled check is skipped when a scan is started.
     */
    private boolean mocked = false;


    /**
     * A CopyOnWriteArraySet keeps registration order, so leDeviceFound tries classes in that order and
     * the first match wins.
     */
    private final Set<Class<Peripheral>> _classes = new CopyOnWriteArraySet<>();

    private boolean autoStopScanning = true;
    /**
     * Whether delegates were last told that scanning is on.
     */
    private boolean scanning = false;
    private boolean restartScanning = false;

    @Override
    public void changeDevice(Object device){

        // Arguments that are not an LeDevice leave the current device and its listener untouched.
        if (device instanceof LeDevice) {
            if (_device != null) {
                _device.removeListener(this);
            }
            _device = (LeDevice) device;
            _device.addListener(this);
            _device.setErrorLogger(InstanceManager.crashReporterManager());
        }
    }

    public void setPeripheralFactory(PeripheralFactory peripheralFactory) {
        this.peripheralFactory = peripheralFactory;
    }

    public ConnectionType getConnectionType(){
        return ConnectionType.BLUETOOTH;
    }

    /**
     * Blocking also stops any scan in progress. Unblocking does not restart scanning.
     */
    public void blockScanning(boolean block) {
        blocked = block;
        if (block) {
            stopScanning();
        }
    }

    public void disable() {
        _device.disable();
    }

    public void enable() {
        _device.enable();
    }

    private interface DelegateConsumer {
        void accept(DiscoveryServiceDelegate delegate);
    }
    /**
     * Calls the consumer once for each registered delegate, in set order.
     */
    private void delegates(DelegateConsumer consumer) {
        for (DiscoveryServiceDelegate delegate : delegates) {
            consumer.accept(delegate);
        }
    }

    public void addDelegate(final DiscoveryServiceDelegate delegate) {
        delegates.add(delegate);
    }

    public void removeDelegate(final DiscoveryServiceDelegate delegate) {
        delegates.remove(delegate);
    }

    public void registerClass(Class c){
        // Classes that are not Peripheral subtypes are ignored.
        if (Peripheral.class.isAssignableFrom(c)) {
            _classes.add(c);
        }
    }

    public void registerClasses(List<Class> cs) {
        for (Class c: cs) {
            registerClass(c);
        }
    }

    public void unregisterClass(Class c){
        _classes.remove(c);
    }

    public void setScanTacxOnly(boolean scanTacxOnly)
    {
        this.scanTacxOnly=scanTacxOnly;
    }

    public void setIgnoreTacx(boolean ignoreTacx)
    {
        this.ignoreTacx = ignoreTacx;
    }


    /**
     * Collects the UUIDs from each registered class's optional static serviceIds method. Classes
     * without that method add nothing, and other reflection failures are reported and skipped. The
     * cast assumes serviceIds returns an ArrayList of UUIDs.
     */
    public ArrayList services(){
        ArrayList<UUID> services = new ArrayList<>();
        for (Class<Peripheral> c: _classes){
            try {
                Method m = c.getMethod("serviceIds");
                services.addAll((ArrayList<UUID>) m.invoke(null));
            } catch (NoSuchMethodException e) {
                // doesn't matter, as this is an optional static method
            } catch (Exception e) {
                InstanceManager.crashReporterManager().report(e);
            }
        }

        return services;
    }

    /**
     * True only if some connected peripheral known to the peripheral manager is an instance of c.
     * Returns false when there is no manager.
     */
    public boolean isClassConnected(Class c){
        if (InstanceManager.peripheralManager() == null) return false;
        for (Peripheral tp : InstanceManager.peripheralManager().getPeripherals()){
            if (tp.isConnected() && c.isInstance(tp)){
                return true;
            }
        }
        return false;
    }

    public void startScanning(){
        if(blocked) {
            return;
        }
        if(_device==null){
            return;
        }
        if (!isMocked() && !_device.isBtEnabled()) {
            return;
        }

        // Resetting the counter gives auto-stop a full set of periods for this scan.
        stopCounter = 0;
        startStopScanningWhenPossible();
    }

    public void stopScanning(){
        if (_device == null){
            return;
        }
        stopScanningWrapper();
    }

    /**
     * Sliding-window limit: at most getBluetoothScansWithScanningTimeout starts within the last
     * getBluetoothScanningTimeout milliseconds, with the rest deferred to a timer.
     */
    private void startStopScanningWhenPossible() {
        synchronized (scanStarted) {

            long diff = 0;
            Iterator<Long> iter = scanStarted.iterator();

            // remove expired start times and check if a new scan can already be started
            while (iter.hasNext()) {
                Long time = iter.next();
                // diff is the number of milliseconds until this start time leaves the window.
                // Example: with a timeout of 30000 and now at 100000, a start at 80000 gives 80000
                // - 70000 = 10000, so it stays and the loop stops. A start at 60000 gives -10000
                // and is removed.
                diff = time - (System.currentTimeMillis() - InstanceManager.configurationValues().getBluetoothScanningTimeout());

                if (diff > 0)
                    break;
                else
                    iter.remove();
            }

            // When the window is full, the retry waits diff ms, the time left for the oldest
            // remaining start, which frees a slot.
            if (scanStarted.size() < InstanceManager.configurationValues().getBluetoothScansWithScanningTimeout()) {
                scanStarted.add(System.currentTimeMillis());
                startScanningWrapper();
            } else if (scheduleScanningTimer == null) {
                scheduleScanningTask = new TimerTask() { @Override public void run() {retryScanning(); } };
                scheduleScanningTimer = new Timer();
                scheduleScanningTimer.schedule(scheduleScanningTask, diff);
            }
        }
    }

    /**
     * Clears the pending retry first, so that startStopScanningWhenPossible can schedule a new one
     * if the window is still full.
     */
    private void retryScanning() {
        if(scheduleScanningTimer != null) {
            scheduleScanningTimer.cancel();
        }
        scheduleScanningTimer = null;
        scheduleScanningTask  = null;
        startStopScanningWhenPossible();
    }

    /**
     * The work is queued on the main thread through the thread manager, and nothing happens
     * without one. Blocked and Bluetooth state are checked again inside the runnable because they
     * can change before it runs.
     */
    private void startScanningWrapper(){
        Runnable runnable = () -> {
            try {
                if (isMocked() || _device.isBtEnabled()) {
                    if (blocked) {
                        return;
                    }
                    // Stopping first lets a running scan restart with the filter set below.
                    _device.stopScanning();

                    _device.startScanning(Arrays
                        .asList(cscFilter, cpFilter, hrFilter, dfuFilter, runningFilter, bushidoFilter, secureDfuFilter));

                    // Each start restarts the periodic auto-stop timer from zero.
                    if (autoStopScanning) {
                        startTimer();
                    }
                    // Delegates hear only the switch into scanning, not every restart.
                    if (!scanning) {
                        scanning = true;
                        delegates(delegate -> delegate.discoveryServiceScanning(this, scanning));
                    }
                }
            }
            catch (Exception e) {
                InstanceManager.crashReporterManager().log("bluetooth enabled :"+_device.isBtEnabled());
                InstanceManager.crashReporterManager().report(e);
            }
        };
        if (InstanceManager.threadManager() != null) {
            InstanceManager.threadManager().runOnMain(runnable);
        }

    }

    private void stopScanningWrapper(){
        // Captured before scanning is cleared below, so delegates are told of the stop only if a
        // scan had been reported.
        final boolean wasScanning = scanning;
        Runnable r = () -> {
            try {
                if (_device != null && _device.isBtEnabled()) {
                    _device.stopScanning();
                    stopTimer();
                    if (wasScanning) {
                        delegates(delegate -> {
                            scanning = false;
                            delegate.discoveryServiceScanning(this, false);
                        });
                    }
                }
            }
            catch (Exception e) {
                InstanceManager.crashReporterManager().report(e);
            }
        };
        if (InstanceManager.threadManager() != null) {
            InstanceManager.threadManager().runOnMain(r);
        }
        // Cleared at once, so isScanning and checkStopScanning see the stop even before the
        // main-thread work runs.
        scanning = false;
    }

    /**
     * Notifies every delegate, then records the peripheral as seen.
     */
    public void onDiscover(final Peripheral peripheral){
        delegates(delegate -> delegate.discoveryServiceDiscovered(this, peripheral));
        peripheral.lastSeen();
    }

    /**
     * For an address already known to the peripheral manager, the existing peripherals are
     * updated. Otherwise the registered classes are tried in order, and the first whose checks
     * pass and that yields a peripheral wins. Results without a remote device or scan record are
     * ignored.
     */
    public void leDeviceFound(LeDevice leDevice, LeRemoteDevice leRemoteDevice, int rssi, LeScanRecord scanRecord) {
        BluetoothRemoteDeviceWrapper infoDevice = null;
        List<Peripheral> peripherals = new ArrayList<>();
        if (leRemoteDevice == null){
            return;
        }
        if (scanRecord == null){
            return;
        }

        String localName = "";
        if (scanRecord.getLocalName() != null) {
            localName = scanRecord.getLocalName();
        }

        // Key used for both the peripheral manager and settings lookups.
        String macAddress = "bluetooth:"+leRemoteDevice.getAddress();

        if (InstanceManager.peripheralManager()!=null){
            infoDevice = (BluetoothRemoteDeviceWrapper) InstanceManager.peripheralManager().getRemoteDevice(macAddress);
        }
        // Also taken when there is no peripheral manager, because infoDevice then stays null.
        if (infoDevice == null){
            InstanceManager.crashReporterManager().log("localname:"+localName);
            for (Class<Peripheral> c: _classes){
                boolean dfumode = false;

                ArrayList<UUID> sids = new ArrayList<>();
                ArrayList<UUID> dissids = new ArrayList<>();
                try {
                    Method m = c.getMethod("serviceIds");
                    sids = (ArrayList<UUID>) m.invoke(null);
                }  catch (Exception e) {
                    InstanceManager.crashReporterManager().report(e);
                }

                try {
                    Method m = c.getMethod("disallowedServiceIds");
                    dissids = (ArrayList<UUID>) m.invoke(null);
                } catch (NoSuchMethodException e){
                } catch (Exception e) {
                    InstanceManager.crashReporterManager().report(e);
                }

                // Normal match: every UUID from serviceIds must be advertised and no UUID from
                // disallowedServiceIds may be. A null serviceIds result skips this check and
                // leaves found false.
                boolean found = false;
                if (sids != null){
                    // found has serviceId
                    found = true;
                    for (UUID cid: sids){
                        if (scanRecord.hasService(cid)){
                            // ok
                        } else {
                            found = false;
                        }
                    }
                    for (UUID cid: dissids){
                        if (scanRecord.hasService(cid)){
                            found = false;
                        }
                    }
                }

                // Fallback DFU match, tried only when no type is stored for this address or the
                // stored type equals this class name. Every UUID from serviceIdsDFU must then be
                // advertised, and the class is handled in DFU mode.
                if (!found) {
                    dfumode = true;
                    String type = InstanceManager.settingsManager().getString(macAddress, SettingsFields.TYPE);
                    if (type.equals("") || type.equals( c.getName())) {
                        sids = new ArrayList<>();

                        try {
                            Method m = c.getMethod("serviceIdsDFU");
                            sids = (ArrayList<UUID>) m.invoke(null);
                        } catch (Exception e) {
                            InstanceManager.crashReporterManager().report(e);
                        }

                        if (sids != null) {
                            found = true;
                            for (UUID cid : sids) {
                                if (scanRecord.hasService(cid)) {
                                    // ok
                                } else {
                                    found = false;
                                }
                            }
                        }
                    }
                }
                if (found) {
                    Peripheral peripheral = null;
                    try {

                        // The class's static canCreateWithDevice decides from the advertised name
                        // and the DFU flag. A single wrapper is created and shared across the
                        // classes tried for this result.
                        Method m = c.getMethod("canCreateWithDevice", String.class, boolean.class);
                        boolean create = (Boolean) m.invoke(null, localName, dfumode);
                        if (create) {
                            // Device is of the needed type

                            // Create (new) info for device
                            if (infoDevice == null) {
                                infoDevice = new BluetoothRemoteDeviceWrapper(leRemoteDevice, localName);
                            }

                            // Peripherals are keyed by the class's simple name, a colon and
                            // macAddress, so one address can map to several classes.
                            peripheral = InstanceManager.peripheralManager().getPeripheral(c.getSimpleName()+":"+macAddress);
                            if (peripheral == null) {
                                // If not yet known, create new peripheral
                                peripheral = this.peripheralFactory.createPeripheral(c, infoDevice, dfumode);
                            } else {
                                // Update peripheral info
                                peripheral.setRemoteDeviceWrapper(infoDevice);
                            }
                        }
                        // Ends the loop at the first class that yields a peripheral, so
                        // registration order sets priority.
                        if (peripheral != null) {
                            peripherals.add(peripheral);
                            break;
                        }
                    } catch (Exception e) {
                        InstanceManager.crashReporterManager().report(e);
                    }
                }
            }
        } else {
            // Update infoDevice, peripheral
            peripherals = InstanceManager.peripheralManager().getPeripherals(macAddress);
            // For each known peripheral: one with no wrapper that is not ANT gets this wrapper. A
            // Bluetooth wrapper without a remote device is rebound when its address matches.
            // Otherwise the new remote device handle is closed.
            for (Peripheral peripheral : peripherals) {
                RemoteDeviceWrapper p = peripheral.getRemoteDeviceWrapper();
                if (p == null && peripheral.getConnectionType() != ConnectionType.ANT) {
                    peripheral.setRemoteDeviceWrapper(infoDevice);
                } else if(p instanceof  BluetoothRemoteDeviceWrapper) {
                    BluetoothRemoteDeviceWrapper bt = (BluetoothRemoteDeviceWrapper) p;
                    if (bt.getRemoteDevice()==null && bt.getAddress().equals(leRemoteDevice.getAddress())) {
                        bt.setRemoteDevice(leRemoteDevice);
                    }
                } else {
                    leRemoteDevice.close();
                }
            }
        }

        // Nothing is reported unless a wrapper exists and at least one peripheral matched.
        if (infoDevice != null && !peripherals.isEmpty()) {
            // The RSSI is converted once, and the same level goes to the wrapper and to every
            // peripheral.
            int calculatedRssi = Rssi.calculateSignalLevel(rssi, 6);
            infoDevice.setRssi(calculatedRssi);
            infoDevice.setName(localName);

            for (Peripheral peripheral : peripherals) {
                peripheral.setName(localName);
                peripheral.setRssi(calculatedRssi);
                // Example: with scanTacxOnly on and ignoreTacx off, a non-DFU peripheral named
                // "Heart" is skipped, while one named "my tacx trainer" is reported.
                if (isPeripheralInDFUMode(peripheral) || ((!scanTacxOnly || isTacxPeripheral(peripheral)) && (!ignoreTacx || !isTacxPeripheral(peripheral)))) {
                    this.onDiscover(peripheral);
                }
            }
        }
    }

    private boolean isTacxPeripheral(Peripheral p) {
        // Case-insensitive substring test on the name, which leeDeviceFound sets just before this
        // is called.
        return p.getName().toLowerCase().contains("tacx");
    }

    private boolean isPeripheralInDFUMode(Peripheral p) {
        if(p instanceof DFUPeripheral) {
            DFUPeripheral dfuPeripheral = (DFUPeripheral) p;
            return dfuPeripheral.inDFUMode();
        }
        return false;
    }

    /**
     * ON reports availability and starts scanning, and OFF reports unavailability and stops. Other
     * states are ignored.
     */
    public void leDeviceState(LeDevice leDevice, LeDeviceState leDeviceState) {
        // Filter state change and signal to listeners
        switch (leDeviceState){
            case ON:
                delegates(delegate -> delegate.discoveryServiceAvailable(this, true));
                InstanceManager.crashReporterManager().log("Bluetooth enabled");
                startScanning();
                break;
            case OFF:
                delegates(delegate -> delegate.discoveryServiceAvailable(this, false));
                InstanceManager.crashReporterManager().log("Bluetooth disabled");
                stopScanning();
                break;
        }
    }

    public boolean isScanning() {
        return scanning;
    }


    public boolean isRestartScanning() {
        return restartScanning;
    }

    public void setRestartScanning(boolean restartScanning) {
        this.restartScanning = restartScanning;
    }

    public boolean isAutoStopScanning() {
        return autoStopScanning;
    }

    /**
     * Turning it on while scanning starts the periodic timer at once. Turning it off leaves a
     * running timer in place, but checkStopScanning then counts no periods.
     */
    public void setAutoStopScanning(boolean autoStopScanning) {
        this.autoStopScanning = autoStopScanning;
        if (autoStopScanning && scanning) {
            startTimer();
        }
    }

    private synchronized void stopTimer() {
        if (autoStopScanningTimer != null) {
            autoStopScanningTimer.cancel();
        }
        autoStopScanningTimer = null;
        autoStopScanningTask = null;
    }

    /**
     * The first check fires one scanning time after the start and then repeats at that interval.
     * Any previous timer is cancelled, so only one runs.
     */
    private synchronized void startTimer()
    {
        if (autoStopScanningTimer != null) {
            autoStopScanningTimer.cancel();
        }
        autoStopScanningTask = new TimerTask(){
            @Override
            public void run() {
                checkStopScanning();
            }
        };
        autoStopScanningTimer = new Timer();
        autoStopScanningTimer.schedule(autoStopScanningTask,
        InstanceManager.configurationValues().getBluetoothScanningTime(),
        InstanceManager.configurationValues().getBluetoothScanningTime()
        );
    }

    /**
     * Runs on the timer thread each period. Example: with the period count set to 3, the third
     * qualifying check stops scanning. Otherwise, a restart request or an unseen Bluetooth
     * peripheral triggers a new start through the rate limiter. Deselected Bluetooth peripherals
     * are cleared on each run.
     */
    private void checkStopScanning() {
        if(!scanning) {
            return;
        }
        if (InstanceManager.peripheralManager() == null) {
            return;
        }
        boolean stop = false;
        boolean stopscan = !InstanceManager.peripheralManager().hasUnconnectedPeripherals();
        if (stopscan && autoStopScanning) {
            if (++stopCounter == InstanceManager.configurationValues().getBluetoothScanningPeriods()) {
                stop = true;
                stopScanning();
            }
        }

        if (!stop && (restartScanning || InstanceManager.peripheralManager().notSeen(ConnectionType.BLUETOOTH))) {
            startStopScanningWhenPossible();
        }
        if (InstanceManager.peripheralManager() != null)
            InstanceManager.peripheralManager().clearDeselected(ConnectionType.BLUETOOTH);
    }

    public boolean isMocked() {
        return mocked;
    }

    public void setMocked(boolean mocked) {
        this.mocked = mocked;
    }

    /**
     * Tells every delegate whether Bluetooth is usable now; false when no device is set.
     */
    public void checkEnabled() {
        boolean available = (_device != null && _device.isBtEnabled());
        delegates(delegate -> delegate.discoveryServiceAvailable(this, available));
    }
}
