/*
 * Discovers ANT peripherals by stepping one background receive channel through the frequency and
 * network-key pairs taken from the registered peripheral classes. startScanning clears earlier
 * results and calls scanNext, which assigns the channel with the next setting; onAssigned then
 * tunes and opens it, and onDataReceived records each device number's channel settings.
 * onSearchTimedOut asks the channel to unassign, and onUnassigned drops it and calls
 * changeChannel, which moves to the next setting. When a cycle is used up, scanNext turns the
 * devices heard in that cycle into peripherals through channelFound and reports them to the
 * delegates. foundChannels and the background channel each have their own lock, and
 * scanningChannelSettings is synchronized on itself.
 */
package tacx.unified.communication.ant;

import lormetra.rs.le.LeDeviceState;
import lormetra.rs.le.LeUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;
import tacx.unified.communication.DiscoveryService;
import tacx.unified.communication.DiscoveryServiceDelegate;
import tacx.unified.communication.ant.antmessages.AssignChannel;
import tacx.unified.communication.peripherals.ConnectionType;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralFactory;
import tacx.unified.communication.peripherals.PeripheralType;

public class AntDiscoveryServiceImpl implements AntDeviceListener, DiscoveryService, AntChannelListener {

    /**
     * Set only by changeDevice; while null, startScanning does nothing and stopScanning only
     * clears the flag.
     */
    private AntDevice device;
    private PeripheralFactory peripheralFactory;

    /**
     * The single channel reused for every setting; null means none is assigned, so the next
     * startScanningOnScanningChannel creates a fresh one.
     */
    private AntChannel backgroundScanChannel;

    /**
     * Walks a snapshot of scanningChannelSettings for the current cycle; null until the first
     * scanNext.
     */
    private Iterator<ChannelSetting> channelSettingIterator;
    /**
     * Maps a device number to the distinct channel settings heard from it during the current
     * cycle.
     */
    private final Map<Integer, List<ChannelSetting>> foundChannels = new HashMap<>();

    private final Lock backgroundchannelLock = new ReentrantLock();
    private final Lock foundChannelsLock = new ReentrantLock();

    /**
     * Copy-on-write lets delegates be added or removed while delegates() is iterating.
     */
    private final Set<DiscoveryServiceDelegate> delegates = new CopyOnWriteArraySet<>();

    /**
     * Kept so that onAssigned, which runs later as a callback, knows which frequency to tune to.
     */
    private ChannelSetting nextChannelSetting;
    /**
     * Counts completed cycles; it sets when the auto-stop check runs and scales the search timeout
     * in onAssigned.
     */
    private int scanIteration = 0;

    /**
     * enabled follows ANT availability, blocked is set by blockScanning, and mocked is only stored
     * and returned.
     */
    private boolean enabled, mocked = false, blocked = false;

    private interface DelegateCall {
        void call(DiscoveryServiceDelegate delegate);
    }

    public AntDiscoveryServiceImpl() {}

    public AntDiscoveryServiceImpl(AntDevice device) {
        this();
        changeDevice(device);
    }

    /**
     * Anything that is not an AntDevice is ignored and the current device is kept; otherwise this
     * registers as the device's listener and takes its availability as the enabled state.
     */
    @Override
    public void changeDevice(Object device) {
        if(device instanceof AntDevice) {
            this.device = (AntDevice)device;
            this.device.addDelegate(this);
            this.enabled = this.device.isAntAvailable();
        }
    }

    @Override
    public void setPeripheralFactory(PeripheralFactory factory) {
        this.peripheralFactory = factory;
    }

    private void delegates(DelegateCall call) {
        for(DiscoveryServiceDelegate delegate: delegates) {
            call.call(delegate);
        }
    }

    @Override
    public void addDelegate(DiscoveryServiceDelegate delegate) {
        delegates.add(delegate);
    }

    @Override
    public void removeDelegate(DiscoveryServiceDelegate delegate) {
        delegates.remove(delegate);
    }

    /**
     * Calls a public no-argument static method by reflection, since invoke gets a null receiver.
     * Any failure is logged and reported, and an empty list is returned, so callers get null only
     * if the method itself returns null.
     */
    private List<ChannelSetting> getChannelSettings(Class c, String methodName) {
        try {
            Method m = c.getMethod(methodName);
            return (List<ChannelSetting>) m.invoke(null);
        } catch (Exception e) {
            InstanceManager.crashReporterManager().log(methodName + "missing for " + c.getCanonicalName());
            InstanceManager.crashReporterManager().report(e);
            return Arrays.asList();
        }
    }

    private List<ChannelSetting> getRequiredChannelSettings(Class c) {
        return getChannelSettings(c, "channelSettings");
    }

    private List<ChannelSetting> getDisallowedChannelSettings(Class c) {
        return getChannelSettings(c, "disallowedChannelSettings");
    }

    //Makes sure we have a single background scan session with every class currently registered
    @Override
    public void registerClass(Class c) {
        // Both the required and the disallowed settings are scanned, so createPeripherals can
        // later see a disallowed match and reject the class.
        List<ChannelSetting> classChannelSettings = getRequiredChannelSettings(c);
        if(classChannelSettings == null) {
            return;
        }

        for(ChannelSetting classChannelSetting: classChannelSettings) {
            // The key uses frequency and network key only, so settings that differ only in device
            // type share one scan entry, and the first registered copy is kept.
            ChannelSetting frequency = classChannelSetting.createWithOnlyFrequencyAndPeriod();
            String key = createKey(frequency);
            synchronized (scanningChannelSettings) {
                if(!scanningChannelSettings.containsKey(key)) {
                    scanningChannelSettings.put(key, frequency);
                }
            }
        }

        List<ChannelSetting> disallowedClassChannelSettings = getDisallowedChannelSettings(c);
        for(ChannelSetting classChannelSetting: disallowedClassChannelSettings) {
            ChannelSetting frequency = classChannelSetting.createWithOnlyFrequencyAndPeriod();
            String key = createKey(frequency);
            synchronized (scanningChannelSettings) {
                if(!scanningChannelSettings.containsKey(key)) {
                    scanningChannelSettings.put(key, frequency);
                }
            }
        }

        // createPeripherals tries these classes in the order they were added.
        classes.add(c);
    }

    @Override
    public void registerClasses(List<Class> cs) {
        for(Class c: cs) {
            registerClass(c);
        }
    }

    @Override
    public void unregisterClass(Class c) {
        // The class's frequencies stay in scanningChannelSettings, so they are still scanned.
        classes.remove(c);
    }

    @Override
    public void setScanTacxOnly(boolean scanOnlyTacx) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setIgnoreTacx(boolean ignoreTacx) {
        throw new UnsupportedOperationException();

    }

    @Override
    @Deprecated
    public ArrayList services() {
        // Always returns null.
        return null;
    }

    @Override
    public boolean isClassConnected(Class c) {
        // True when any connected peripheral is an instance of c, subclasses included.
        if(InstanceManager.peripheralManager() == null) {
            return false;
        }

        for(Peripheral tp : InstanceManager.peripheralManager().getPeripherals()) {
            if(tp.isConnected() && c.isInstance(tp)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void startScanning() {
        if(device == null) {
            return;
        }

        if(!enabled) {
            return;
        }

        // Reset before the scanning check, so a repeated call while scanning restarts the
        // auto-stop count and sets the search timeout back to its base value.
        scanIteration = 0;

        if (scanning) {
            return;
        }

        if (blocked) {
            return;
        }

        scanning = true;

        // Clears results left from an earlier session, so that the report at the start of the
        // first cycle is empty.
        foundChannelsLock.lock();
        try {
            foundChannels.clear();
        } finally {
            foundChannelsLock.unlock();
        }

        // At the start the iterator is null or used up, so scanNext builds a fresh snapshot before
        // assigning the first setting.
        scanNext();

        delegates(delegate -> delegate.discoveryServiceScanning(AntDiscoveryServiceImpl.this, scanning));
    }

    //Cycles through the scanning channel settings; at the start of each cycle the channels found
    //during the previous cycle are reported
    private void scanNext() {
        try {
            if(!scanning) {
                return;
            }

            // A new cycle begins: the last cycle's devices are reported and cleared, then a copy
            // of the settings is iterated, so registerClass calls during a cycle take effect only
            // in the next cycle.
            if(channelSettingIterator == null || !channelSettingIterator.hasNext()) {
                foundChannelsLock.lock();
                try {
                    for (Map.Entry<Integer, List<ChannelSetting>> entry : foundChannels.entrySet()) {
                        // Runs while foundChannelsLock is held, so onDataReceived waits until
                        // reporting is done.
                        channelFound(device, entry.getKey(), entry.getValue());
                    }
                    foundChannels.clear();
                    synchronized (scanningChannelSettings) {
                        channelSettingIterator = new ArrayList<>(scanningChannelSettings.values()).iterator();
                    }
                } finally {
                    foundChannelsLock.unlock();
                }
            }

            // With no scanning settings nothing is assigned, and so no onUnassigned callback comes
            // to drive changeChannel.
            if (channelSettingIterator.hasNext()) {
                startScanningOnScanningChannel(channelSettingIterator.next());
            }

        } catch(NoSuchElementException e) {
            // The exception is only printed, and the cycle is not advanced.
            e.printStackTrace();
        }
    }

    private String createKey(ChannelSetting channelSetting) {
        // For example, frequency 57 gives "57-" followed by the network key as hex.
        return channelSetting.getFrequency() + "-" + LeUtil.bytesToHexString(channelSetting.getNetworkKey());
    }

    /**
     * Assigns only when no channel exists, using the setting's network key; the frequency is
     * applied later in onAssigned from nextChannelSetting.
     */
    private void startScanningOnScanningChannel(ChannelSetting channelSetting) {

        this.nextChannelSetting = channelSetting;

        backgroundchannelLock.lock();
        try {
            if (backgroundScanChannel == null) {
                backgroundScanChannel = device.createChannel();
                backgroundScanChannel.addDelegate(this);
                boolean success = backgroundScanChannel.assign(AssignChannel.ChannelType.RECEIVE_BIDIRECTIONAL_CHANNEL, true, channelSetting.getNetworkKey());
                // A failed assignment drops the channel and stops scanning, which also tells the
                // delegates.
                if (!success) {
                    backgroundScanChannel = null;
                    stopScanning();
                }
            }
        } finally {
            backgroundchannelLock.unlock();
        }
    }

    @Override
    public synchronized void stopScanning() {
        // An assigned channel is not closed here; the cycle ends when the next callback reaches
        // changeChannel, which calls scanNext only while scanning is true.
        this.scanning = false;
        if(device == null) {
            return;
        }
        // Delegates are told only when a device is set.
        delegates(delegate -> delegate.discoveryServiceScanning(AntDiscoveryServiceImpl.this, scanning));
    }

    @Override
    public void onDiscover(Peripheral peripheral) {
        delegates(delegate -> delegate.discoveryServiceDiscovered(AntDiscoveryServiceImpl.this, peripheral));
        peripheral.lastSeen();
    }

    /**
     * Finds or builds the wrapper for a device number, for example 1234 gives "ant:1234", creates
     * peripherals when none exist, and announces each unconnected one.
     */
    void channelFound(AntDevice antDevice, int deviceNumber, List<ChannelSetting> channelSettings) {

        AntRemoteDeviceWrapper antRemoteDevice = null;

        String identifier = "ant:" + deviceNumber;

        if(InstanceManager.peripheralManager() != null) {
            // The cast expects any remote device under an "ant:" identifier to be an
            // AntRemoteDeviceWrapper.
            antRemoteDevice = (AntRemoteDeviceWrapper)InstanceManager.peripheralManager().getRemoteDevice(identifier);
        }

        if(antRemoteDevice == null) {
            antRemoteDevice = new AntRemoteDeviceWrapper(antDevice, deviceNumber);
            antRemoteDevice.addChannels(channelSettings);
        } else if (antRemoteDevice.addChannels(channelSettings)) {
            // Added new channels to existing device wrapper, remove existing peripheral for updating
            InstanceManager.peripheralManager().removePeripherals(identifier);
        }

        // When the existing peripherals were just removed, or none existed, new ones are built
        // from all channels the wrapper has gathered so far, not only this cycle's list.
        List<Peripheral> peripherals = InstanceManager.peripheralManager() != null ? InstanceManager.peripheralManager().getPeripherals(identifier) : null;

        if(peripherals == null || peripherals.isEmpty()) {
            peripherals = createPeripherals(antRemoteDevice.getChannels(), deviceNumber);
        }

        for (Peripheral peripheral : peripherals) {
            RemoteDeviceWrapper peripheralRemoteDeviceWrapper = peripheral.getRemoteDeviceWrapper();
            // Bluetooth peripherals are left without the ANT device wrapper
            if (peripheralRemoteDeviceWrapper == null && peripheral.getConnectionType()!=ConnectionType.BLUETOOTH) {
                peripheral.setRemoteDeviceWrapper(antRemoteDevice);
            }

            // Connected peripherals are not announced again, and the wrapper's ANT settings are
            // chosen only once.
            if(!peripheral.isConnected()) {
                if(antRemoteDevice.getAntChannelSettings() == null) {
                    setAntChannelSettings(peripheral, channelSettings, antRemoteDevice);
                }
                onDiscover(peripheral);
            }
        }
    }

    /**
     * Matches on frequency and device type only, ignoring transmission type and device number, and
     * returns the first class setting that fits.
     */
    private ChannelSetting matchChannelSetting(@Nonnull List<ChannelSetting> classChannelSettings, @Nonnull ChannelSetting channelSetting) {
        for(ChannelSetting classChannelSetting: classChannelSettings) {
            if (classChannelSetting.getFrequency() == channelSetting.getFrequency()
                    && classChannelSetting.getDeviceType() == channelSetting.getDeviceType()) {
                return classChannelSetting;
            }
        }
        return null;
    }

    @Nonnull
    private List<Peripheral> createPeripherals(@Nonnull List<ChannelSetting> channelSettings, int deviceNumber){
        List<Peripheral> peripherals = new ArrayList<>();
        for (Class c : classes ) {
            boolean allowedChannelFound = false, disallowedChannelFound = false;
            for (ChannelSetting channelSetting : channelSettings) {
                // Both lists are fetched by reflection again for each received setting.
                List<ChannelSetting> classChannelSettings = getRequiredChannelSettings(c);
                List<ChannelSetting> disallowedClassChannelSettings = getDisallowedChannelSettings(c);
                // && binds tighter than ||, so a null list simply counts as no match.
                allowedChannelFound = allowedChannelFound || classChannelSettings != null && matchChannelSetting(classChannelSettings, channelSetting) != null;

                if(disallowedClassChannelSettings != null) {
                    disallowedChannelFound = disallowedChannelFound || matchChannelSetting(disallowedClassChannelSettings, channelSetting) != null;
                }
            }

            if (allowedChannelFound && !disallowedChannelFound) {

                Peripheral peripheral = peripheralFactory.createPeripheral(c, deviceNumber);

                if (peripheral != null) {
                    peripheral.setPeripheralType(findDefaultPeripheralType(channelSettings), true);
                    peripherals.add(peripheral);
                    break;
                }
            }
        }
        return peripherals;
    }

    /**
     * The last setting that maps to a known type wins; for types [UNKNOWN, A, B] the result is B,
     * and UNKNOWN is returned only when none map.
     */
    private PeripheralType findDefaultPeripheralType(@Nonnull List<ChannelSetting> channelSettings) {
        PeripheralType type = PeripheralType.UNKNOWN;
        for (ChannelSetting c : channelSettings) {
            PeripheralType foundType = PeripheralType.getByAntDeviceType(c.getDeviceType());
            if(!foundType.equals(PeripheralType.UNKNOWN)) {
                type = foundType;
            }
        }
        return type;
    }

    /**
     * Takes the first received setting that matches the peripheral class and stores a setting
     * built from the class's period, frequency and network key plus the received transmission
     * type, device type and device number.
     */
    private void setAntChannelSettings(@Nonnull Peripheral peripheral, @Nonnull List<ChannelSetting> channelSettings, @Nonnull AntRemoteDeviceWrapper antRemoteDevice) {
        try {
            // getMethod on the runtime class also finds an inherited public static
            // channelSettings.
            Method m = peripheral.getClass().getMethod("channelSettings");
            @SuppressWarnings("unchecked")
            List<ChannelSetting> classChannelSettings = (List<ChannelSetting>) m.invoke(null);

            if(classChannelSettings == null) {
                return;
            }

            for (ChannelSetting channelSetting : channelSettings) {

                ChannelSetting foundChannelSetting = matchChannelSetting(classChannelSettings, channelSetting);

                if (foundChannelSetting != null) {
                    antRemoteDevice.setAntChannelSettings(new ChannelSetting(foundChannelSetting.getPeriod(),
                            foundChannelSetting.getFrequency(),
                            channelSetting.getTransmissionType(),
                            channelSetting.getDeviceType(),
                            channelSetting.getDeviceNumber(),
                            foundChannelSetting.getNetworkKey()));
                    break;
                }
            }

        } catch (Exception e) {
            // On any failure the wrapper is left without ANT settings.
            InstanceManager.crashReporterManager().report(e);
        }
    }

    @Override
    public void antDeviceState(AntDevice antDevice, LeDeviceState leDeviceState) {
        // enabled must be set before startScanning, which returns early otherwise; states other
        // than ON and OFF change nothing.
        switch (leDeviceState) {
            case ON:
                this.enabled = true;
                onDiscoveryServiceAvailable(true);
                InstanceManager.crashReporterManager().log("Ant enabled");
                startScanning();
                break;
            case OFF:
                this.enabled = false;
                onDiscoveryServiceAvailable(false);
                InstanceManager.crashReporterManager().log("Ant disabled");
                stopScanning();
                break;
            //do nothing on others
        }
    }

    @Override
    public synchronized void onBackgroundScanStateChanged(AntDevice antDevice, boolean scanAvailable) {

    }

    private void onDiscoveryServiceAvailable(boolean availableState){
        delegates(delegate -> delegate.discoveryServiceAvailable(AntDiscoveryServiceImpl.this, availableState));
    }


    /**
     * Set by startScanning and cleared by stopScanning; scanNext and changeChannel check it to end
     * the cycle.
     */
    private boolean scanning = false;
    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    @Deprecated
    public boolean isRestartScanning() {
        return false;
    }

    @Override
    @Deprecated
    public void setRestartScanning(boolean doRestartScanning) {
    }

    private final Set<Class> classes = new CopyOnWriteArraySet<>();

    /**
     * Insertion order means settings are scanned in the order they were first registered; access
     * is synchronized on the map itself.
     */
    private final HashMap<String, ChannelSetting> scanningChannelSettings = new LinkedHashMap<>();

    private boolean autoStopScanning = true;

    @Override
    public boolean isAutoStopScanning() {
        return autoStopScanning;
    }

    @Override
    public void setAutoStopScanning(boolean autoStopScanning) {
        this.autoStopScanning = autoStopScanning;
    }

    /**
     * Runs after the channel is unassigned. At the end of each cycle the count rises, and with the
     * configured iterations at 3 the stop check runs every 6 cycles, while 0 is raised to 1 and
     * gives 2.
     */
    private void changeChannel() {

        if(!channelSettingIterator.hasNext()) {
            scanIteration++;

            //after a configured number of full cycles, check whether scanning can stop
            int scanIterationsBeforeCheckStopping = Math.max(InstanceManager.configurationValues().getAntBackgroundSearchIterations(), 1) * 2;
            if (scanIteration >= scanIterationsBeforeCheckStopping) {
                scanIteration = 0;

                if (autoStopScanning) {
                    checkStopScanning();
                }
            }

            if(InstanceManager.peripheralManager() != null) {
                // Cleared at the end of every cycle, whether or not the stop check ran.
                InstanceManager.peripheralManager().clearDeselected(ConnectionType.ANT);
            }
        }

        // When either flag is false the cycle ends here, with the channel already unassigned.
        if(scanning && enabled) {
            scanNext();
        }
    }

    private void checkStopScanning() {
        if(!scanning) {
            return; //already stopped
        }
        if(InstanceManager.peripheralManager() == null) {
            return;
        }
        // Scanning stops only when no unconnected peripherals remain.
        boolean stopScanning = !InstanceManager.peripheralManager().hasUnconnectedPeripherals();

        if (stopScanning && autoStopScanning) {
            stopScanning();
        }
    }

    @Override
    public boolean isMocked() {
        return mocked;
    }

    @Override
    public void setMocked(boolean mocked) {
        this.mocked = mocked;
    }

    @Override
    public void onDataReceived(AntChannel c, ChannelSetting channelSettings, byte[] bytes, int rssi) {
        // Duplicates are judged by ChannelSetting equality, so each device number's list keeps one
        // copy of each setting heard.
        foundChannelsLock.lock();
        try {
            if (!foundChannels.containsKey(channelSettings.getDeviceNumber())) {
                foundChannels.put(channelSettings.getDeviceNumber(), new ArrayList<>());
            }
            if (!foundChannels.get(channelSettings.getDeviceNumber()).contains(channelSettings)) {
                foundChannels.get(channelSettings.getDeviceNumber()).add(channelSettings);
            }
        } finally {
            foundChannelsLock.unlock();
        }
    }

    @Override
    public void onUnassigned(AntChannel c) {
        backgroundchannelLock.lock();
        try {
            // The channel is dropped whatever c is, so the next setting gets a newly created
            // channel.
            backgroundScanChannel = null;
        } finally {
            backgroundchannelLock.unlock();
        }
        changeChannel();
    }

    @Override
    public void onClosed(AntChannel c) {

    }

    @Override
    public void onOpened(AntChannel c) {

    }

    @Override
    public void onAssigned(AntChannel channel) {
        backgroundchannelLock.lock();
        try {
            // Only the background channel is set up; all-zero channel IDs act as ANT wildcards, so
            // any device on the frequency is received.
            if (channel != null && channel.equals(backgroundScanChannel)) {
                channel.setChannelID(0, 0, 0);
                channel.setChannelRF(nextChannelSetting.getFrequency());
                // the search timeout grows with every two scan iterations
                int backgroundSearchTimeout = InstanceManager.configurationValues().getAntBackgroundSearchTimeout() * (scanIteration / 2 + 1);
                channel.setLowPrioritySearchTimeout(backgroundSearchTimeout);
                channel.setHighPrioritySearchTimeout(0);
                channel.open();
            }
        } finally {
            backgroundchannelLock.unlock();
        }
    }

    @Override
    public void onSearchTimedOut(AntChannel c) {
        // Unassigning leads, through onUnassigned, to changeChannel and the next setting.
        c.unassign();
    }

    @Override
    public void onSearching(AntChannel c) {

    }

    @Override
    public void onTracking(AntChannel c) {

    }

    @Override
    public void onTxCompleted(AntChannel c) {

    }

    @Override
    public void onTxFailed(AntChannel c) {

    }

    @Override
    public ConnectionType getConnectionType() {
        return ConnectionType.ANT;
    }

    @Override
    public void blockScanning(boolean block) {
        // While blocked, startScanning returns early; unblocking does not restart scanning.
        this.blocked = block;
        if(block) {
            stopScanning();
        }
    }

    @Override
    public void disable() {

    }

    @Override
    public void enable() {

    }

    @Override
    public void checkEnabled() {
        // A local copy keeps the null check and the call on the same device if changeDevice runs
        // concurrently.
        AntDevice device = this.device;
        if(device != null) {
            onDiscoveryServiceAvailable(device.isAntAvailable());
        } else {
            onDiscoveryServiceAvailable(false);
        }
    }
}
