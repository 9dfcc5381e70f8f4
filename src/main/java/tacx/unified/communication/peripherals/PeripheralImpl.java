/*
 * Links one remote device connection (ANT or Bluetooth) to a set of Bluetooth services, ANT
 * profiles and listener delegates. Callbacks from the connection wrapper (ANT frames,
 * characteristic updates, connect, ready, disconnect) go first to the firmware updater, then to
 * each service or profile, then to the delegates. A four-value selection/connection state decides
 * whether those callbacks are acted on: select() marks the peripheral selected and connects, and
 * deselect() unselects it and may disconnect. Outgoing data passes through sendEvent, which can
 * drop power, speed and cadence events that do not come from the preferred profile, then stamps
 * the event and notifies every delegate. Versions, RSSI and error icon colours are cached here,
 * and an event is sent only when one of them changes.
 */
package tacx.unified.communication.peripherals;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.LeDefinedUUIDs;
import lormetra.rs.le.LeGattCharacteristic;
import lormetra.rs.le.LeRemoteDevice;
import lormetra.rs.le.LeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nonnull;

import tacx.unified.InstanceManager;
import tacx.unified.base.TrainingType;
import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.PeripheralDelegate;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.ant.RemoteWrapperDelegate;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.datamessages.Sample;
import tacx.unified.communication.firmware.FirmwareUpdater;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.profiles.AntProfile;
import tacx.unified.communication.peripherals.profiles.BatteryService;
import tacx.unified.communication.peripherals.profiles.BluetoothService;
import tacx.unified.communication.peripherals.profiles.DeviceInformationService;
import tacx.unified.communication.peripherals.profiles.PeripheralProfile;
import tacx.unified.communication.peripherals.profiles.PeripheralProfileDelegate;
import tacx.unified.event.AllVersionsDiscoveredEvent;
import tacx.unified.event.BaseEvent;
import tacx.unified.event.BaseEventSource;
import tacx.unified.event.PeripheralBatteryEvent;
import tacx.unified.event.PeripheralSerialEvent;
import tacx.unified.event.RssiEvent;
import tacx.unified.event.VersionEvent;
import tacx.unified.event.error.ErrorEvent;
import tacx.unified.event.error.ErrorIcon;
import tacx.unified.event.error.IconColor;
import tacx.unified.event.speed.SpeedEvent;
import tacx.unified.settings.SettingsFields;
import tacx.unified.util.TextUtils;
import tacx.util.DefaultSystemClock;
import tacx.util.SystemClockWrapper;

/**
 * Subclasses must supply createAccessor and can override the default* hooks, addAntProfiles, the
 * capability list and the version type lists to describe a concrete device.
 */
abstract public class PeripheralImpl implements Peripheral, RemoteWrapperDelegate {

    /**
     * Factor applied in getWheelCircumference to the tyre circumference read from the device
     * settings manager.
     */
    private final static int M_TO_CM = 100;
    /**
     * Minimum gap in milliseconds between RssiEvents, measured with systemClockWrapper; a reading
     * of 0 is sent without waiting for the gap.
     */
    private final static int RSSI_UPDATE_LIMIT = 250;
    /**
     * Filled by addBluetoothService; characteristic updates, readiness, disconnects and profile
     * delegates are forwarded to each entry, in HashSet order, which is unspecified.
     */
    private final Set<BluetoothService> bluetoothServices = new HashSet<>();
    /**
     * Filled by addAntProfile; ANT frames, readiness, disconnects and profile delegates are
     * forwarded to each entry.
     */
    private final Set<AntProfile> antProfiles = new HashSet<>();
    /**
     * A copy-on-write set, so a delegate can add or remove delegates while delegates() is
     * iterating; the loop works on a snapshot, and adding the same delegate twice has no effect.
     */
    private final Set<PeripheralDelegate> delegates = new CopyOnWriteArraySet<>();
    /**
     * Holds at most one version per type; setVersion replaces the entry, and resetVersions clears
     * the whole map.
     */
    private final HashMap<Version.Type, Version> versions = new HashMap<>();
    private final String address;
    private String name;
    private int deviceNumber;
    /**
     * Turns message objects into ANT payload bytes in the four-argument sendAntBroadcast and
     * sendAntAcknowledge.
     */
    public AntBytes antBytes = new AntBytesImpl();
    /**
     * Last colour sent for each error icon; an icon with no entry reads as CORRECT in
     * getLastErrorColor.
     */
    public HashMap<ErrorIcon, IconColor> lastErrors = new LinkedHashMap<>();
    /**
     * Receives this instance while the constructor is still running.
     */
    public PeripheralErrorLogger peripheralErrorLogger = new PeripheralErrorLogger(this);
    /**
     * Used only for the RSSI throttle in setRssi; every other timestamp in this class comes from
     * System.currentTimeMillis.
     */
    protected SystemClockWrapper systemClockWrapper = new DefaultSystemClock();
    /**
     * Cached by getAccessor; a new one is created only when this is null or no longer valid.
     */
    Accessor accessor = null;
    CalibrationState lastCalibrationState = CalibrationState.NOT_ACTIVE;
    /**
     * When set, sendEvent drops WATT, SPEED and RPM events whose source is any other profile,
     * including events with a null source.
     */
    PeripheralProfile preferredProfile = null;
    /**
     * At most one wrapper is attached at a time; setRemoteDeviceWrapper registers this object as
     * its delegate and unregisters it on detach.
     */
    RemoteDeviceWrapper remoteDeviceWrapper;
    /**
     * Created only in addBluetoothServices, so it stays null for peripherals built with the ANT
     * constructor; every use is guarded by a Bluetooth connection type check.
     */
    private BatteryService batteryService;
    private DeviceInformationService deviceInformationService;
    private FirmwareUpdater firmwareUpdater = null;
    private PeripheralType peripheralType = PeripheralType.UNKNOWN;
    /**
     * Records both whether the peripheral is selected and whether it has asked to be connected; it
     * starts unselected and disconnected.
     */
    private PeripheralState peripheralState = PeripheralState.UNSELECTED_DISCONNECTED;
    private ConnectionType connectionType = ConnectionType.UNKNOWN;
    private int lastRssi = 0;
    private long lastRssiTime = 0;
    /**
     * Time of the last lastSeen() call; stays 0 until the first call.
     */
    private long lastSeen;
    private String _serial = "";
    /**
     * Time of the last SpeedEvent with a positive value; onDisconnected uses it to find
     * disconnects that happen within 10 s of riding data.
     */
    private long lastSpeedEvent = 0;
    /**
     * Defaults to true and is copied onto each wrapper attached later.
     */
    private boolean reconnect = true;
    /**
     * Set by select() and reset to 0 by deselect().
     */
    private long selectTime;
    private Manufacturer defaultManufacturer = Manufacturer.TACX;
    /**
     * UNKNOWN means defaultBrandName falls back to defaultManufacturer.
     */
    private Manufacturer manufacturer = Manufacturer.UNKNOWN;
    /**
     * Set in onReady and cleared to 0 in onDisconnected; 0 means the peripheral has not been ready
     * since the last disconnect.
     */
    private long readyOnTime;
    /**
     * Counts disconnects that happen while selected and within 10 s of a positive speed event;
     * this class never resets it.
     */
    public long countNonManualDisconnects;

    /**
     * Bluetooth peripheral known by address: the connection type is set before the services are
     * added, and deviceNumber stays 0, so getCombinedIdentifier uses the address until a wrapper
     * supplies a number.
     */
    public PeripheralImpl(String address, String name) {
        this.address = address;
        deviceNumber = 0;
        setConnectionType(ConnectionType.BLUETOOTH);
        setName(name);
        addBluetoothServices();
        addAntProfiles();
    }

    /**
     * ANT peripheral known only by device number; the name is built once from defaultName, for
     * example "B P" and 1234 give "B P 1234". No Bluetooth services are created, and address stays
     * null, so getAddress returns the number as text.
     */
    public PeripheralImpl(int deviceNumber) {
        name = defaultName() + " " + deviceNumber;
        this.deviceNumber = deviceNumber;

        address = null;
        setConnectionType(ConnectionType.ANT);
        addAntProfiles();
    }

    /**
     * Profiles are picked from the wrapper's type; connectionType is still UNKNOWN here, so
     * setRemoteDeviceWrapper skips its mismatch check and adopts the wrapper's type. A wrapper of
     * UNKNOWN type gets no profiles and makes setRemoteDeviceWrapper throw.
     */
    public PeripheralImpl(@Nonnull RemoteDeviceWrapper remoteDeviceWrapper) {

        if (remoteDeviceWrapper.getConnectionType().equals(ConnectionType.BLUETOOTH)) {
            addBluetoothServices();
            addAntProfiles();
        } else if (remoteDeviceWrapper.getConnectionType().equals(ConnectionType.ANT)) {
            addAntProfiles();
        }

        address = remoteDeviceWrapper.getAddress();
        deviceNumber = remoteDeviceWrapper.getDeviceNumber();
        setRemoteDeviceWrapper(remoteDeviceWrapper);
    }

    public static Peripheral createWithDevice(RemoteDeviceWrapper remoteDevice, boolean dfuMode) {
        return null;
    }

    public static ArrayList<UUID> serviceIds() {
        return null;
    }

    public static ArrayList<UUID> serviceIdsDFU() {
        return null;
    }

    @Override
    public boolean isReconnectEnabled() {
        return reconnect;
    }

    /**
     * The flag is stored so that a wrapper attached later also receives it in
     * setRemoteDeviceWrapper.
     */
    @Override
    public void setReconnectEnabled(boolean reconnect) {
        this.reconnect = reconnect;
        if (getRemoteDeviceWrapper() != null)
            getRemoteDeviceWrapper().setReconnectEnabled(reconnect);
    }

    public PeripheralErrorLogger getPeripheralErrorLogger() {
        return peripheralErrorLogger;
    }

    @Override
    public TrainingType getDefaultTrainingType() {
        return TrainingType.SLOPE;
    }


    @Override
    public UUID getBrakeService() {
        return null;
    }

    @Override
    public ConnectionType getConnectionType() {
        return connectionType;
    }

    @Override
    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    @Override
    public byte getBootCommand(PeripheralMode type) {
        return 0;
    }

    @Override
    public byte getSuccessCode(PeripheralMode type) {
        return 0;
    }

    /**
     * Both Nordic DFU version types need DFU_COMMUNICATION mode, the two DSP types have their own
     * modes, and every other type is read in APPLICATION mode.
     */
    @Override
    public PeripheralMode getRequiredMode(Version.Type version) {

        if (version.equals(Version.Type.DFU_NORDIC_APPLICATION))
            return PeripheralMode.DFU_COMMUNICATION;

        if (version.equals(Version.Type.DFU_NORDIC_BOOTLOADER))
            return PeripheralMode.DFU_COMMUNICATION;

        if (version.equals(Version.Type.DFU_DSP_APPLICATION))
            return PeripheralMode.DFU_DSP_APPLICATION;

        if (version.equals(Version.Type.DFU_DSP_BOOTLOADER))
            return PeripheralMode.DFU_DSP_BOOTLOADER;

        return PeripheralMode.APPLICATION;
    }


    /**
     * Runs the callback once for each registered delegate over a snapshot of the set; an exception
     * thrown by one delegate propagates and skips the delegates after it.
     */
    protected void delegates(D d) {
        for (PeripheralDelegate delegate : delegates) {
            d.d(delegate);
        }
    }

    @Override
    public RemoteDeviceWrapper getRemoteDeviceWrapper() {
        return remoteDeviceWrapper;
    }

    /**
     * Passing null unregisters, releases and forgets the current wrapper. Passing a wrapper
     * attaches it only if none is attached yet, then copies connection type, name, device number,
     * mode finder and reconnect flag from it.
     */
    @Override
    public void setRemoteDeviceWrapper(RemoteDeviceWrapper remoteDeviceWrapper) {
        if (remoteDeviceWrapper == null) {
            if (this.remoteDeviceWrapper != null) {
                this.remoteDeviceWrapper.removeDelegate(this);
                this.remoteDeviceWrapper.release();
                this.remoteDeviceWrapper = null;
            }
        } else {
            // The type cannot change once it is known; an ANT peripheral cannot take a Bluetooth
            // wrapper.
            if (connectionType != ConnectionType.UNKNOWN && remoteDeviceWrapper.getConnectionType() != connectionType)
                throw new RuntimeException("not allowed");

            switch (remoteDeviceWrapper.getConnectionType()) {

                case ANT:
                case BLUETOOTH:
                    // An attached wrapper is never replaced here; to swap wrappers, pass null
                    // first.
                    if (this.remoteDeviceWrapper == null) {
                        this.remoteDeviceWrapper = remoteDeviceWrapper;
                        this.remoteDeviceWrapper.addDelegate(this);
                    }
                    break;
                case UNKNOWN:
                    throw new RuntimeException("should not be possible");
            }

            // Reads from the kept wrapper, which may differ from the argument if one was already
            // attached.
            connectionType = this.remoteDeviceWrapper.getConnectionType();
            setName(this.remoteDeviceWrapper.getName());
            // Only a zero device number is overwritten, so a number given to the ANT constructor
            // is kept.
            if (deviceNumber == 0)
                deviceNumber = remoteDeviceWrapper.getDeviceNumber();
            // Bluetooth wrappers get this peripheral's mode finder so they can tell DFU mode from
            // application mode by name.
            if (remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper) {
                BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) remoteDeviceWrapper;
                bluetoothRemoteDeviceWrapper.setPeripheralModeFinder(getPeripheralModeFinder());
            }
            this.remoteDeviceWrapper.setReconnectEnabled(isReconnectEnabled());
        }
    }

    /**
     * Only Bluetooth peripherals have a device information service to ask.
     */
    void updateSerial() {
        if (ConnectionType.BLUETOOTH.equals(getConnectionType()))
            deviceInformationService.updateSerial();
    }

    public String getDFUName() {
        return "";
    }

    /**
     * Builds a new finder on each call from the current getDFUName result.
     */
    public PeripheralModeFinder getPeripheralModeFinder() {
        return new DefaultPeripheralModeFinder(getDFUName());
    }

    @Override
    public FirmwareUpdater getFirmwareUpdater() {
        return firmwareUpdater;
    }

    @Override
    public void setFirmwareUpdater(FirmwareUpdater firmwareUpdater) {
        this.firmwareUpdater = firmwareUpdater;
    }

    /**
     * Reports UNKNOWN when no wrapper is attached.
     */
    @Override
    public PeripheralMode getPeripheralMode() {
        if (remoteDeviceWrapper != null)
            return remoteDeviceWrapper.getPeripheralMode();

        return PeripheralMode.UNKNOWN;
    }


    // Battery
    // ===========================
    @Override
    public float getBatteryLevel() {
        if (getPeripheralMode() == PeripheralMode.APPLICATION && ConnectionType.BLUETOOTH.equals(getConnectionType()))
            return batteryService.currentState.batteryLevel;
        return 0;
    }

    /**
     * Sends the battery event every time, then maps the level to an icon colour: NaN gives
     * CORRECT, up to 10 gives RED, up to 30 gives ORANGE, anything higher gives GREEN. For
     * example, 25 gives ORANGE and 10 gives RED; sendError emits only when the colour changes.
     */
    @Override
    public void setBatteryLevel(float value) {
        sendEvent(new PeripheralBatteryEvent(value), batteryService);

        if (Double.isNaN(value)) {
            sendError(ErrorIcon.BATTERY, IconColor.CORRECT);
        } else if (value <= 10.0f) {
            sendError(ErrorIcon.BATTERY, IconColor.RED);
        } else if (value <= 30.0f) {
            sendError(ErrorIcon.BATTERY, IconColor.ORANGE);
        } else {
            sendError(ErrorIcon.BATTERY, IconColor.GREEN);
        }
    }

    // RSSI
    // ====================================
    @Override
    public int getRssi() {
        return lastRssi;
    }

    /**
     * An unchanged value is ignored. A changed value is always stored, but it is sent only if more
     * than RSSI_UPDATE_LIMIT ms have passed since the last send, or if it is 0. For example, with
     * lastRssiTime 1000 a change at 1200 is stored but not sent (1250 is not below 1200), while a
     * change at 1300 is sent.
     */
    @Override
    public void setRssi(int rssi) {

        if (lastRssi != rssi) {
            lastRssi = rssi;

            if (lastRssiTime + RSSI_UPDATE_LIMIT < systemClockWrapper.currentTimeMillis() || rssi == 0) {
                lastRssiTime = systemClockWrapper.currentTimeMillis();
                SendLastRssi();
            }
        }
    }

    private void SendLastRssi() {
        sendEvent(new RssiEvent(lastRssi, this), null);
    }

    // Capabilities
    // =================================
    @Override
    public Capability[] getCapabilities() {
        return new Capability[0];
    }

    // Versions
    // ================================
    @Override
    public boolean allVersionsDiscovered() {

        for (Version.Type type : getVisibleVersionTypes()) {
            if (getVersion(type) == null)
                return false;
        }
        return true;
    }

    /**
     * Announces the now incomplete state before asking the device again, so listeners see versions
     * as missing until they arrive.
     */
    @Override
    public void resetVersions() {
        versions.clear();
        sendEvent(new AllVersionsDiscoveredEvent(allVersionsDiscovered()), null);
        updateVersion();
    }

    @Override
    public Version getVersion(Version.Type type) {
        return versions.get(type);
    }

    /**
     * Versions equal to the stored one are ignored, so repeated reads send no duplicate
     * VersionEvent or AllVersionsDiscoveredEvent.
     */
    @Override
    public void setVersion(Version version) {
        Version oldVersion = versions.get(version.getType());
        if (oldVersion == null || !oldVersion.equals(version)) {
            versions.put(version.getType(), version);
            InstanceManager.crashReporterManager().log(version.getType() + version.toString());
            sendEvent(new VersionEvent(version), null);
            sendEvent(new AllVersionsDiscoveredEvent(allVersionsDiscovered()), null);
        }
    }

    /**
     * Joins the known versions in visible-type order with " / " and skips missing ones; for
     * example, versions "1.0" and "2.0" give "1.0 / 2.0", and none gives "".
     */
    @Override
    public String getVersions() {

        String result = "";

        for (Version.Type type : getVisibleVersionTypes()) {
            Version version = getVersion(type);

            if (version != null) {
                if (!result.equals(""))
                    result += " / " + version.toString();
                else
                    result = version.toString();
            }
        }

        return result;
    }

    @Override
    public boolean hasCapability(Capability capability) {
        return Arrays.asList(getCapabilities()).contains(capability);
    }

    /**
     * Creates and returns a new accessor only when none is cached or the cached one is no longer
     * valid; while a valid one is held elsewhere, callers get null.
     */
    @Override
    public Accessor getAccessor() {
        if (accessor == null || !accessor.isValid()) {
            accessor = createAccessor();
            return accessor;
        }
        return null;
    }

    /**
     * Always creates a new accessor and does not touch the cached one that getAccessor checks.
     */
    @Override
    public Accessor getUnsafeAccessor() {
        return createAccessor();
    }


    @Override
    public boolean isConnecting() {
        return remoteDeviceWrapper != null && remoteDeviceWrapper.isConnecting();
    }

    @Override
    public boolean isReadying() {
        // True while the wrapper is connecting, or after connecting until the wrapper reports
        // ready.
        return isConnecting() || (isConnected() && !isReady());
    }

    private boolean isConnectedToRemoteDevice() {
        return remoteDeviceWrapper != null && remoteDeviceWrapper.isConnected();
    }

    @Override
    public boolean isConnected() {
        // Needs both this peripheral's own connected state and a connected wrapper, so a device
        // still linked but deselected into a disconnected state counts as not connected.
        return isConnectedFromThisPeripheral() && isConnectedToRemoteDevice();
    }

    @Override
    public boolean isReady() {
        return (remoteDeviceWrapper != null && isConnectedFromThisPeripheral() && remoteDeviceWrapper.isReady());
    }

    /**
     * Joins brand and product with a space when both are non-empty, for example "B" and "P" give
     * "B P"; an empty brand gives "P" alone.
     */
    final String defaultName() {
        return (!TextUtils.isEmpty(defaultBrandName()) ? defaultBrandName() + " " : "") +
                (!TextUtils.isEmpty(defaultProductName()) ? defaultProductName() : "");
    }

    public String defaultProductName() {
        return null;
    }

    /**
     * A manufacturer set with setManufacturer takes precedence over the default once it is not
     * UNKNOWN.
     */
    public String defaultBrandName() {
        if (manufacturer.equals(Manufacturer.UNKNOWN))
            return defaultManufacturer.name;
        return manufacturer.name;
    }

    PeripheralType defaultPeripheralType() {
        return PeripheralType.UNKNOWN;
    }

    /**
     * Null is ignored, and the set keeps any service only once.
     */
    final void addBluetoothService(BluetoothService bluetoothService) {
        if (bluetoothService != null) {
            bluetoothServices.add(bluetoothService);
        }
    }

    final void addAntProfile(AntProfile antProfile) {
        if (antProfile != null) {
            antProfiles.add(antProfile);
        }
    }

    /**
     * Services are created lazily, so repeated calls reuse the same instances instead of adding
     * new ones.
     */
    void addBluetoothServices() {
        if (deviceInformationService == null)
            deviceInformationService = new DeviceInformationService(this);
        if (batteryService == null)
            batteryService = new BatteryService(this);
        addBluetoothService(deviceInformationService);
        addBluetoothService(batteryService);
    }

    /**
     * Empty hook; subclasses add their ANT profiles here through addAntProfile.
     */
    void addAntProfiles() {
    }

    /**
     * Marks the state as connected before checking the link, so the peripheral counts as wanting a
     * connection even without a wrapper. It returns early if already connected or connecting, and
     * otherwise logs analytics and asks the wrapper to connect.
     */
    @Override
    public void connect() {
        InstanceManager.crashReporterManager().log("peripheral connect()  " + getName());
        setStateConnected(true);

        if (isConnected() || isConnecting())
            return;

        InstanceManager.analyticsManager().connectingPeripheral(this);
        if (remoteDeviceWrapper != null)
            remoteDeviceWrapper.connect();
    }

    /**
     * Leaves peripheralState as it is; the state changes to disconnected when the wrapper calls
     * back onDisconnected.
     */
    @Override
    public void disconnect() {
        InstanceManager.crashReporterManager().log("peripheral disconnect() " + getName());
        if (remoteDeviceWrapper != null)
            remoteDeviceWrapper.disconnect();
    }

    @Override
    public boolean isSelected() {
        return peripheralState.equals(PeripheralState.SELECTED_CONNECTED) || peripheralState.equals(PeripheralState.SELECTED_DISCONNECTED);
    }

    /**
     * The connected half of the local state, which is separate from whether the wrapper link is
     * actually up.
     */
    boolean isConnectedFromThisPeripheral() {
        return peripheralState.equals(PeripheralState.SELECTED_CONNECTED) || peripheralState.equals(PeripheralState.UNSELECTED_CONNECTED);
    }

    private void setPeripheralState(PeripheralState peripheralState) {
        this.peripheralState = peripheralState;
    }


    /**
     * Flips only the connected half and keeps the selection half; a state already on the requested
     * side is left unchanged.
     */
    public void setStateConnected(boolean connected) {
        if (connected) {
            if (peripheralState.equals(PeripheralState.SELECTED_DISCONNECTED))
                setPeripheralState(PeripheralState.SELECTED_CONNECTED);
            else if (peripheralState.equals(PeripheralState.UNSELECTED_DISCONNECTED))
                setPeripheralState(PeripheralState.UNSELECTED_CONNECTED);
        } else {
            if (peripheralState.equals(PeripheralState.SELECTED_CONNECTED))
                setPeripheralState(PeripheralState.SELECTED_DISCONNECTED);
            else if (peripheralState.equals(PeripheralState.UNSELECTED_CONNECTED))
                setPeripheralState(PeripheralState.UNSELECTED_DISCONNECTED);
        }
    }

    /**
     * Selecting gives SELECTED_DISCONNECTED only from UNSELECTED_DISCONNECTED and
     * SELECTED_CONNECTED from any other state; unselecting gives UNSELECTED_DISCONNECTED only from
     * SELECTED_DISCONNECTED and UNSELECTED_CONNECTED otherwise.
     */
    public void setStateSelected(boolean selected) {
        if (selected) {
            if (peripheralState.equals(PeripheralState.UNSELECTED_DISCONNECTED)) {
                setPeripheralState(PeripheralState.SELECTED_DISCONNECTED);
            } else {
                setPeripheralState(PeripheralState.SELECTED_CONNECTED);
            }
        } else {
            if (peripheralState.equals(PeripheralState.SELECTED_DISCONNECTED))
                setPeripheralState(PeripheralState.UNSELECTED_DISCONNECTED);
            else
                setPeripheralState(PeripheralState.UNSELECTED_CONNECTED);

        }
    }

    /**
     * The state is set first, so delegates already see isSelected() as true when told, and
     * connect() then also sets the connected half.
     */
    @Override
    public void select() {
        setStateSelected(true);
        InstanceManager.crashReporterManager().log("peripheral select() " + getName());
        selectTime = System.currentTimeMillis();
        delegates(d -> d.peripheralSelected(this));

        if (!isConnected())
            connect();
    }

    /**
     * Disconnects only when the state ends up UNSELECTED_CONNECTED after unselecting.
     */
    @Override
    public void deselect() {
        InstanceManager.crashReporterManager().log("peripheral deselect() " + getName());
        setStateSelected(false);
        onDeselected();

        if (peripheralState.equals(PeripheralState.UNSELECTED_CONNECTED))
            disconnect();
    }

    private void onDeselected() {
        delegates(d -> d.peripheralDeselected(this));
        selectTime = 0;
    }

    @Override
    public boolean readCharacteristic(UUID characteristic, UUID service) {
        if (remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper) {
            return ((BluetoothRemoteDeviceWrapper) remoteDeviceWrapper).readCharacteristic(characteristic, service);
        }
        return false;
    }

    /**
     * The firmware updater sees each frame before the ANT profiles do.
     */
    @Override
    public void onAntRxReceived(RemoteDeviceWrapper antConnection, @Nonnull byte[] data, int flags) {
        if (firmwareUpdater != null)
            firmwareUpdater.onAntRxReceived(antConnection, flags, data);

        for (AntProfile profile : antProfiles)
            profile.onAntReceived(flags, data);
    }

    /**
     * Messages whose class carries the Sample annotation are sent as blockable, meaning their
     * class is passed to the wrapper; other messages pass null.
     */
    @Override
    public boolean sendAntBroadcast(int channel, Object message, boolean delayed) {
        if (remoteDeviceWrapper != null && message != null) {
            return sendAntBroadcast(channel, message, delayed, message.getClass().isAnnotationPresent(Sample.class));
        }
        return false;
    }

    /**
     * Returns false without a wrapper or message; otherwise returns the wrapper's result for the
     * encoded bytes.
     */
    public boolean sendAntBroadcast(int channel, Object message, boolean delayed, boolean blockable) {
        if (remoteDeviceWrapper != null && message != null) {
            return remoteDeviceWrapper.sendAntBroadcast(channel, antBytes.toAntBytes(message), delayed, blockable ? message.getClass() : null);
        }
        return false;
    }

    @Override
    public boolean sendAntAcknowledge(int channel, Object message, boolean delayed) {
        if (remoteDeviceWrapper != null && message != null) {
            return sendAntAcknowledge(channel, message, delayed, message.getClass().isAnnotationPresent(Sample.class));
        }
        return false;
    }

    public boolean sendAntAcknowledge(int channel, Object message, boolean delayed, boolean blockable) {
        if (remoteDeviceWrapper != null && message != null) {
            return remoteDeviceWrapper.sendAntAcknowledge(channel, antBytes.toAntBytes(message), delayed, blockable ? message.getClass() : null);
        }
        return false;
    }

    /**
     * The data is fanned out even when the link is down; that case is also reported to the crash
     * reporter with the bytes in hex. A device-name update fills in the name only when none is set
     * yet.
     */
    @Override
    public void onCharacteristicUpdated(RemoteDeviceWrapper remoteDeviceWrapper, UUID chara, byte[] value) {
        if (firmwareUpdater != null)
            firmwareUpdater.onCharacteristicUpdated(chara, value);

        for (BluetoothService service : bluetoothServices) {
            service.onCharacteristicUpdated(chara, value);
        }


        if (!isConnectedToRemoteDevice()) {

            final String bytes = (value != null ? LeUtil.bytesToHexString(value) : "");

            InstanceManager.crashReporterManager().report(new PeripheralException("onCharacteristicUpdated when not connected" + getClass().getSimpleName() + " bytes " + bytes));
        }

        if (chara.equals(LeDefinedUUIDs.Characteristic.DEVICE_NAME)) {
            if (name == null || name.equals("")) {
                name = this.remoteDeviceWrapper.getName();
            }
        }
    }

    /**
     * True means the write was handed to a Bluetooth wrapper's queue, not that it has finished;
     * non-Bluetooth wrappers give false.
     */
    @Override
    public boolean queuedWriteDataToCharacteristic(UUID characteristic, UUID service, byte[] data, boolean responseRequired, boolean delayed) {
        if (remoteDeviceWrapper != null && remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper) {
            ((BluetoothRemoteDeviceWrapper) remoteDeviceWrapper).queuedWriteDataToCharacteristic(characteristic, service, data, responseRequired, delayed, null);
            return true;
        }
        return false;
    }

    @Override
    public void leCharacteristicChanged(UUID peripheralMacAddress, LeRemoteDevice leRemoteDevice, LeGattCharacteristic characteristic) {

    }

    @Override
    public void onUnableToSubscribe(RemoteDeviceWrapper remoteDeviceWrapper, UUID characteristic, UUID service) {
        delegates(d -> d.peripheralUnableToSubscribe(this, characteristic, service));
    }

    @Override
    public void onCharacteristicWritten(RemoteDeviceWrapper remoteDeviceWrapper, UUID characteristic, byte[] value, boolean success) {
    }

    /**
     * Only a selected peripheral marks itself connected on a connecting callback, but delegates
     * are notified either way.
     */
    @Override
    public void onConnecting(RemoteDeviceWrapper remoteDeviceWrapper) {
        if (isSelected())
            setStateConnected(true);
        delegates(d -> d.peripheralConnecting(this));
    }

    /**
     * Delegates hear about the connection only if this peripheral asked for it.
     */
    @Override
    public void onConnected(RemoteDeviceWrapper remoteDeviceWrapper) {
        if (isConnectedFromThisPeripheral())
            delegates(d -> d.peripheralConnected(this));
    }

    /**
     * Ignored when the peripheral neither wanted a connection nor is selected. hidDisconnect is
     * true when no positive speed arrived in the last 10 s; otherwise, while selected, the
     * disconnect is counted. From the third counted disconnect on, "Disconnects often" is
     * reported; before that, a disconnect within 10 s of becoming ready is reported. For example,
     * ready at t and a disconnect at t+4000 with count 1 gives the second report.
     */
    @Override
    public void onDisconnected(RemoteDeviceWrapper remoteDeviceWrapper) {
        if (!isConnectedFromThisPeripheral() && !isSelected())
            return;
        setStateConnected(false);
        boolean hidDisconnect = System.currentTimeMillis() - lastSpeedEvent > 10000;

        if (isSelected() && !hidDisconnect) {
            countNonManualDisconnects++;

            if (countNonManualDisconnects > 2) {

                InstanceManager.crashReporterManager().report(new PeripheralDisconnectException("Disconnects often" + getClass().getSimpleName() + " " + getConnectionType()));
            } else if (readyOnTime != 0  && System.currentTimeMillis()-readyOnTime< 10000)
                InstanceManager.crashReporterManager().report(new PeripheralDisconnectException("Disconnected in less than ten seconds" + getClass().getSimpleName() + " " + getConnectionType()));

        }

        readyOnTime = 0;
        if (firmwareUpdater != null)
            firmwareUpdater.onDisconnected(this);
        onDisconnected();
    }

    /**
     * Acts only if this peripheral asked for the connection: it announces version completeness,
     * requests version and battery data, refreshes capabilities, then runs the shared onReady.
     */
    @Override
    public void onReady(RemoteDeviceWrapper remoteDeviceWrapper) {
        if (isConnectedFromThisPeripheral()) {
            sendEvent(new AllVersionsDiscoveredEvent(allVersionsDiscovered()), null);
            updateVersion();
            updateBatteryLevel();
            updateCapabilities();
            onReady();
        }
    }

    @Override
    public void onFailToConnect(RemoteDeviceWrapper remoteDeviceWrapper, int fails) {
        onDidFailToConnect(fails);
    }

    @Override
    public void onRssi(RemoteDeviceWrapper remoteDeviceWrapper, int value) {
        setRssi(value);
    }

    @Override
    public void onQueueChanged(RemoteDeviceWrapper remoteDeviceWrapper, int size) {
        if (firmwareUpdater != null)
            firmwareUpdater.onQueueChanged(size);
    }

    /**
     * An explicit serial wins; otherwise a non-zero device number is formatted, and otherwise the
     * result is "".
     */
    @Override
    public String serial() {

        if (_serial.length() > 0)
            return _serial;

        if (deviceNumber != 0)
            return PeripheralUtils.formatSerialNumber(deviceNumber);

        return "";
    }

    /**
     * Null counts as "". A changed value is stored in settings under getCombinedIdentifier and
     * triggers an update; the serial event is sent on every call, even when the value is
     * unchanged.
     */
    public void setSerial(String serial) {

        if (serial == null)
            serial = "";

        if (!serial.equals(_serial)) {

            if (InstanceManager.settingsManager() != null)
                InstanceManager.settingsManager().store(getCombinedIdentifier(), SettingsFields.SERIAL, serial);

            triggerUpdate();
        }

        _serial = serial;
        sendEvent(new PeripheralSerialEvent(serial), null);
    }

    /**
     * Gives 0 when no peripheral type is available; otherwise the type's lower good calibration
     * limit.
     */
    @Override
    public final float calibrationGoodMin() {
        if (getPeripheralType() == null)
            return 0;
        return (float) getPeripheralType().getMinCalibrationValue();
    }

    @Override
    public final float calibrationGoodMax() {
        if (getPeripheralType() ==null)
            return 0;
        return (float) getPeripheralType().getMaxCalibrationValue();
    }

    /**
     * With good range 10..20 this gives 15.
     */
    @Override
    @Deprecated
    public float calibrationMiddle() {
        return (calibrationGoodMin() + calibrationGoodMax()) / 2;
    }

    /**
     * With good range 10..20 this gives 30, three good-range widths.
     */
    @Override
    @Deprecated
    public float calibrationTotal() {
        return (calibrationGoodMax() - calibrationGoodMin()) * 3;
    }

    /**
     * Extends one good-range width below the good minimum; 10..20 gives 0.
     */
    @Override
    @Deprecated
    public float calibrationMin() {
        return calibrationGoodMin() - (calibrationGoodMax() - calibrationGoodMin());
    }

    /**
     * Extends one good-range width above the good maximum; 10..20 gives 30.
     */
    @Override
    @Deprecated
    public float calibrationMax() {
        return calibrationGoodMax() + (calibrationGoodMax() - calibrationGoodMin());
    }

    @Override
    public void updateCalibrationState(CalibrationState state) {
        lastCalibrationState = state;
        delegates(d -> d.peripheralCalibrationStateChanged(this, state));
    }

    @Override
    public String getAddress() {
        if (address != null)
            return address;
        else
            return "" + deviceNumber;
    }

    @Override
    public boolean isSticky() {
        return false;
    }

    @Override
    public String getName() {
        if (getConnectionType().equals(ConnectionType.BLUETOOTH)) {
            if (name != null && !name.equals("")) {
                return name;
            }
        } else if (defaultName() != null)
            return defaultName();
        return "Unknown Peripheral";
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getNameWithoutSerial() {
        String nameWithoutSerial = getName();
        String cleanedSerial = deviceNumber + "";
        while (nameWithoutSerial.contains("0" + cleanedSerial)) {
            cleanedSerial = "0" + cleanedSerial;
        }
        return nameWithoutSerial.replace(" " + cleanedSerial, "");
    }


    @Override
    public int getDeviceNumber() {
        return deviceNumber;
    }

    @Override
    public void addDelegate(PeripheralDelegate delegate) {
        delegates.add(delegate);
    }

    @Override
    public void removeDelegate(PeripheralDelegate delegate) {
        delegates.remove(delegate);
    }

    @Override
    public void triggerStatus(final String status) {
        delegates(d -> d.peripheral(this, status));
    }

    @Override
    public void triggerProgress(final double progress) {
        delegates(d -> d.peripheral(this, progress));
    }

    @Override
    public void triggerUpdate() {
        delegates(d -> d.peripheralUpdated(this));
    }


    /**
     * Maps a raw value onto 0..1 across three good-range widths. With good range 10..20: the range
     * is 10, the scale runs 0..30, 25 gives 25/30 ≈ 0.833, 40 is clamped to 1.0 and -5 to 0. If
     * min equals max, totalRange is 0 and the float division yields NaN or infinity.
     */
    @Override
    public float normalizeCalibrationValue(int calibrationValue) {
        final float correctMin = calibrationGoodMin();
        final float correctMax = calibrationGoodMax();
        final float goodRange = correctMax - correctMin;
        final float startMin = correctMin - goodRange;
        final float endMax = correctMax + goodRange;
        final float totalRange = endMax - startMin;

        // values outside one good range below/above the good range are clamped
        float minBad = correctMin - goodRange;
        float maxBad = correctMax + goodRange;
        return (Math.max(Math.min(calibrationValue, maxBad), minBad) - minBad) / totalRange;

    }

    /**
     * Notifies the Bluetooth services, then the ANT profiles, then the delegates.
     */
    @Override
    public void onDisconnected() {
        for (BluetoothService service : bluetoothServices) {
            service.onDisconnected();
        }
        for (AntProfile antProfile : antProfiles) {
            antProfile.onDisconnected();
        }
        delegates(d -> d.peripheralDisconnected(this));
    }


    /**
     * Acts only while this peripheral wants a connection and is not ready; the crash report is
     * sent exactly when fails equals 5, not on later failures.
     */
    @Override
    public void onDidFailToConnect(int fails) {
        if (isConnectedFromThisPeripheral()) {

            InstanceManager.crashReporterManager().log("onDidFailToConnect " + fails + " " + getName());
            if (!isReady()) {
                delegates(d -> d.peripheralDidFailToConnect(this, fails));
                if (fails == 5) {
                    InstanceManager.crashReporterManager().report(new PeripheralFailedToConnectException("Disconnects often" + getClass().getSimpleName()));
                }
            }
        }

    }

    /**
     * Also runs again from setPeripheralType. It stores readyOnTime for the short-session check in
     * onDisconnected, then tells the delegates the peripheral is ready.
     */
    @Override
    public void onReady() {

        if (firmwareUpdater != null)
            firmwareUpdater.onReady(this);

        for (BluetoothService service : bluetoothServices) {
            service.onReady();
        }

        for (AntProfile profile : antProfiles) {
            profile.onReady();
        }

        readyOnTime =System.currentTimeMillis();
        delegates(d -> d.peripheralReady(this));
        InstanceManager.crashReporterManager().log("onReady" + getName());
    }

    protected abstract Accessor createAccessor();

    /**
     * Used as the settings key for the serial. ANT gives, for example, "SomeTrainer:17-5" for
     * device type 17 and number 5; other types use the same form once a device number is known,
     * and "SomeTrainer:" plus the address while it is 0.
     */
    @Override
    public String getCombinedIdentifier() {
        switch (getConnectionType()) {
            case ANT:
                return getClass().getSimpleName() + ":" + getDeviceType() + "-" + getDeviceNumber();
            default:
                if (deviceNumber == 0)
                    return getClass().getSimpleName() + ":" + getAddress();
                else
                    return getClass().getSimpleName() + ":" + getDeviceType() + "-" + getDeviceNumber();

        }
    }

    @Override
    public String getConnectionIdentifierWithTypeAndClass() {
        return getClass().getSimpleName() + ":" + getConnectionIdentifierWithType();
    }

    /**
     * For example, "ant:5" or "bluetooth:" plus the address; an UNKNOWN type gives "".
     */
    @Override
    public String getConnectionIdentifierWithType() {
        switch (getConnectionType()) {
            case ANT:
                return "ant:" + getDeviceNumber();
            case BLUETOOTH:
                return "bluetooth:" + getAddress();
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        return super.toString() + "Identifier" + getCombinedIdentifier();
    }

    /**
     * Two peripherals are equal when their class simple names, connection types and identifiers
     * match, even if they are different objects.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof Peripheral)) return false;

        Peripheral that = (Peripheral) o;
        return this.getConnectionIdentifierWithTypeAndClass().equals(that.getConnectionIdentifierWithTypeAndClass());
    }

    /**
     * WATT, SPEED and RPM events are dropped when a preferred profile is set and another source
     * sent them. Every event that passes is stamped with DEVICE as source, this peripheral and the
     * profile before delegates see it.
     */
    @Override
    public void sendEvent(BaseEvent datapoint, PeripheralProfile source) {

        if (preferredProfile != null && source != preferredProfile) {
            switch (datapoint.getUnitType()) {
                case WATT:
                case SPEED:
                case RPM:
                    return;
            }
        }
        datapoint.setEventSource(BaseEventSource.DEVICE);
        datapoint.setPeripheral(this);
        datapoint.setPeripheralProfile(source);

        // Only positive speed counts, so a stationary trainer does not refresh the 10 s window
        // used in onDisconnected.
        if (datapoint instanceof SpeedEvent && datapoint.getValue() > 0) {
            lastSpeedEvent = System.currentTimeMillis();

        }

        delegates(d -> d.peripheralEventCreated(this, datapoint));
    }

    @Override
    public void updatingRssi() {
        if (remoteDeviceWrapper != null)
            remoteDeviceWrapper.updateRssi();
    }

    @Override
    public long getLastSeen() {
        return lastSeen;
    }

    @Override
    public void lastSeen() {
        lastSeen = System.currentTimeMillis();
    }

    @Override
    public long getSelectTime() {
        return selectTime;
    }

    /**
     * Gives 0 unless the wrapper is a Bluetooth one.
     */
    public long getLastActivity() {
        if (remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper)
            return ((BluetoothRemoteDeviceWrapper) remoteDeviceWrapper).getLastActivity();
        return 0;
    }


    public void lastActivity() {
        if (remoteDeviceWrapper instanceof BluetoothRemoteDeviceWrapper)
            ((BluetoothRemoteDeviceWrapper) remoteDeviceWrapper).lastActivity();
    }

    /**
     * In APPLICATION mode over Bluetooth it asks the device information service, and in
     * APPLICATION mode over ANT it does nothing. In any other mode it announces version
     * completeness at once, since no read is issued.
     */
    @Override
    public void updateVersion() {

        if (getPeripheralMode() == PeripheralMode.APPLICATION) {
            if (ConnectionType.BLUETOOTH.equals(getConnectionType()))
                deviceInformationService.updateVersion();
        } else
            sendEvent(new AllVersionsDiscoveredEvent(allVersionsDiscovered()), null);
    }

    @Override
    public void updateBatteryLevel() {
        // Requests a read only when getBatteryLevel would use the result.
        if (getPeripheralMode() == PeripheralMode.APPLICATION && ConnectionType.BLUETOOTH.equals(getConnectionType()))
            batteryService.updateBatteryLevel();
    }

    @Override
    public void updateCapabilities() {

    }

    @Override
    public int getDeviceType() {
        return -1;
    }

    @Override
    public String getCalibrationText(String key) {
        return InstanceManager.resourceManager().getStringByKey(key);
    }

    @Override
    public String getCalibrationCurrentSpeedText(@Nonnull String phraseKey, @Nonnull SpeedEvent speed) {
        String targetSpeedValue = speed.displayValue() + " " + speed.name();
        String phrase = getCalibrationText(phraseKey);
        return InstanceManager.resourceManager().getPhrase(phrase, "speed_value", targetSpeedValue);
    }

    @Override
    public String getCalibrationTargetSpeedText(@Nonnull String phraseKey, @Nonnull SpeedEvent speed) {
        String targetSpeed = speed.displayValue() + " " + speed.name();
        String phrase = getCalibrationText(phraseKey);
        return InstanceManager.resourceManager().getPhrase(phrase, "target_text", targetSpeed);
    }

    /**
     * Builds a new list on each call; the fixed order defines the indexes used by getErrorIcon, so
     * an index outside 0..4 throws IndexOutOfBoundsException here.
     */
    @Override
    public ArrayList<ErrorIcon> getErrorIcons() {
        ArrayList<ErrorIcon> icons = new ArrayList<ErrorIcon>();
        icons.add(ErrorIcon.TEMPERATURE);
        icons.add(ErrorIcon.UNDER_VOLTAGE);
        icons.add(ErrorIcon.OVER_VOLTAGE);
        icons.add(ErrorIcon.BATTERY);
        icons.add(ErrorIcon.MAIN_BOARD);
        return icons;
    }

    @Override
    public IconColor getLastErrorColor(ErrorIcon errorIcon) {
        IconColor errorColor = lastErrors.get(errorIcon);
        if (errorColor != null) {
            return errorColor;
        }
        return IconColor.CORRECT;
    }

    public ErrorIcon getErrorIcon(int icon) {
        return getErrorIcons().get(icon);
    }

    @Override
    public IconColor getErrorIconColor(int icon) {
        return getLastErrorColor(getErrorIcon(icon));
    }

    /**
     * Only a change of colour is stored and sent, so a first call with CORRECT sends nothing.
     */
    public void sendError(ErrorIcon errorIcon, IconColor newColor) {
        if (!getLastErrorColor(errorIcon).equals(newColor)) {
            lastErrors.put(errorIcon, newColor);
            sendEvent(new ErrorEvent(errorIcon, newColor), null);
        }

    }

    /**
     * The error is logged with code -1 even when the colour has not changed and no event was sent.
     */
    public void sendError(ErrorIcon errorIcon, IconColor newColor, String errorText, String link) {
        sendError(errorIcon, newColor);
        peripheralErrorLogger.addError(new ErrorLog(errorIcon, newColor, -1, errorText, link));
    }

    void sendError(ErrorIcon errorIcon, IconColor newColor, int error, String errorText, int priority, int eventSource, Version version, String link) {
        sendError(errorIcon, newColor);
        peripheralErrorLogger.addError(new ErrorLog(errorIcon, newColor, error, errorText, priority, eventSource, version, link));
    }

    @Override
    public void setConnectionDelay(long delay) {
        if (remoteDeviceWrapper != null) {
            remoteDeviceWrapper.setConnectionDelay(delay);
        }
    }

    /**
     * An explicitly set type takes precedence over the subclass default.
     */
    @Override public PeripheralType getPeripheralType() {
        if (!peripheralType.equals(PeripheralType.UNKNOWN)) {
            return peripheralType;
        }
        return defaultPeripheralType();
    }

    @Override
    public void setPeripheralType(PeripheralType peripheralType) {
        setPeripheralType(peripheralType, false);
    }

    /**
     * Null, UNKNOWN and the current type are ignored. With processEvent false, which the
     * one-argument overload passes, onReady runs again so that services and delegates pick up the
     * new type.
     */
    @Override
    public void setPeripheralType(PeripheralType peripheralType, boolean processEvent) {

        if (peripheralType == null || peripheralType.equals(this.peripheralType) ||
                peripheralType.equals(PeripheralType.UNKNOWN)) {
            return;
        }
        this.peripheralType = peripheralType;
        if (!processEvent) {
            onReady();
        }
    }

    public double getWheelCircumference() {

        return InstanceManager.deviceSettingManager().getTyreCircumference() * M_TO_CM;
    }

    /**
     * Forwards to the services and profiles present now; any added later do not get this delegate.
     */
    @Override
    public void addDelegate(PeripheralProfileDelegate delegate) {
        for (BluetoothService service : bluetoothServices
                ) {
            service.addDelegate(delegate);
        }
        for (AntProfile service : antProfiles
                ) {
            service.addDelegate(delegate);
        }
    }

    @Override
    public void removeDelegate(PeripheralProfileDelegate delegate) {
        for (BluetoothService service : bluetoothServices
                ) {
            service.removeDelegate(delegate);
        }
        for (AntProfile service : antProfiles
                ) {
            service.removeDelegate(delegate);
        }
    }

    @Override
    public void delegateUpdated(PeripheralProfileDelegate delegate) {
        for (BluetoothService service : bluetoothServices
                ) {
            service.delegateUpdated(delegate);
        }
        for (AntProfile service : antProfiles
                ) {
            service.delegateUpdated(delegate);
        }
    }

    /**
     * Returns a new list on each call, so callers may change it without affecting this object.
     */
    @Override
    public ArrayList<Version.Type> supportVersionTypes() {
        ArrayList<Version.Type> versions = new ArrayList<>();
        versions.add(Version.Type.DFU_NORDIC_APPLICATION);
        return versions;
    }

    @Override
    public ArrayList<Version.Type> getVisibleVersionTypes() {
        return supportVersionTypes();
    }

    @Override
    public void setDefaultManufacturer(Manufacturer defaultManufacturer) {
        this.defaultManufacturer = defaultManufacturer;
    }

    @Override
    public void setManufacturer(Manufacturer manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * Encodes two flags, selected and connected, as four values; isSelected and
     * isConnectedFromThisPeripheral each read one of them.
     */
    enum PeripheralState {
        UNSELECTED_DISCONNECTED, SELECTED_DISCONNECTED, SELECTED_CONNECTED, UNSELECTED_CONNECTED
    }

    /**
     * Tells modes apart only by an exact match of the advertised name against the DFU name; any
     * other name, including null, means APPLICATION.
     */
    private class DefaultPeripheralModeFinder implements PeripheralModeFinder {
        final String DFUName;

        DefaultPeripheralModeFinder(String DFUName) {
            this.DFUName = DFUName;
        }

        @Override
        public PeripheralMode findMode(String name) {
            if (DFUName.equals(name))
                return PeripheralMode.DFU_COMMUNICATION;

            return PeripheralMode.APPLICATION;
        }

    }

    /**
     * Callback type for delegates(), usually given as a lambda that calls one PeripheralDelegate
     * method.
     */
    protected interface D {
        void d(PeripheralDelegate delegate);
    }

    /**
     * Passed to the crash reporter as a report, never thrown.
     */
    private class PeripheralException extends Exception {
        private PeripheralException(String message) {
            super(message);
        }
    }

    private class PeripheralFailedToConnectException extends Exception {
        private PeripheralFailedToConnectException(String message) {
            super(message);
        }
    }

    private class PeripheralDisconnectException extends Exception {
        private PeripheralDisconnectException(String message) {
            super(message);
        }
    }
}
