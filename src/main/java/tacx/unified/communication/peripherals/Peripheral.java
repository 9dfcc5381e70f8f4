/*
 * Declares the full contract for a connectable trainer or sensor. It covers the connection and
 * selection lifecycle, delegates for events, calibration ranges, versions and firmware updating,
 * and capability queries. It also includes Bluetooth characteristic reads and writes and ANT
 * acknowledged and broadcast sends. Implementations supply every abstract method. The single
 * default method turns the capability array into an EnumSet for set comparisons, such as testing
 * whether one peripheral's capabilities cover another's.
 */
package tacx.unified.communication.peripherals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import tacx.unified.base.TrainingType;
import tacx.unified.communication.CalibrationState;
import tacx.unified.communication.PeripheralDelegate;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.firmware.FirmwareUpdater;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.profiles.PeripheralProfile;
import tacx.unified.communication.peripherals.profiles.PeripheralProfileDelegate;
import tacx.unified.event.BaseEvent;
import tacx.unified.event.error.ErrorIcon;
import tacx.unified.event.error.IconColor;
import tacx.unified.event.speed.SpeedEvent;

public interface Peripheral {
	
	/**
	 * Two delegate kinds can be registered, each with a matching removeDelegate overload.
	 */
	void addDelegate(PeripheralDelegate delegate);
	void addDelegate(PeripheralProfileDelegate delegate);
	boolean allVersionsDiscovered();
	float calibrationGoodMax();
	float calibrationGoodMin();
	float calibrationMax();
	float calibrationMiddle();
	float calibrationMin();
	float calibrationTotal();
	void connect();

	void delegateUpdated(PeripheralProfileDelegate d);
	void deselect();
	void disconnect();
	Accessor getAccessor();
	String getAddress();
	float getBatteryLevel();
	/**
	 * Takes the mode to switch into; NeoFECPeripheral, for example, returns a distinct byte per
	 * update mode and 0 otherwise.
	 */
	byte getBootCommand(PeripheralMode to);
	UUID getBrakeService();
	@SuppressWarnings("unused")
	String getCalibrationCurrentSpeedText(@Nonnull String speedBarFormat, @Nonnull SpeedEvent event);
	@SuppressWarnings("unused")
	String getCalibrationTargetSpeedText(@Nonnull String speedBarFormat, @Nonnull SpeedEvent event);
	String getCalibrationText(String calibrationMenu);
	Capability[] getCapabilities();
	String getCombinedIdentifier();
	String getConnectionIdentifierWithType();
	String getConnectionIdentifierWithTypeAndClass();
	ConnectionType getConnectionType();
	TrainingType getDefaultTrainingType();
	int getDeviceNumber();
	int getDeviceType();
	IconColor getErrorIconColor(int pos);
	ArrayList<ErrorIcon> getErrorIcons();
	FirmwareUpdater getFirmwareUpdater();
	IconColor getLastErrorColor(ErrorIcon errorIcon);
	long getLastSeen();
	String getName();
	String getNameWithoutSerial();
	PeripheralMode getPeripheralMode();
	PeripheralType getPeripheralType();
	RemoteDeviceWrapper getRemoteDeviceWrapper();
	PeripheralMode getRequiredMode(Version.Type type);
	int getRssi();
	long getSelectTime();
	byte getSuccessCode(PeripheralMode to);
	Accessor getUnsafeAccessor();
	Version getVersion(Version.Type type);
	String getVersions();
	ArrayList<Version.Type> getVisibleVersionTypes();
	boolean hasCapability(Capability capability);
	boolean isConnected();
	boolean isConnecting();
	boolean isReady();
	boolean isReadying();
	boolean isReconnectEnabled();
	boolean isSelected();
	boolean isSticky();
	void lastSeen();
	float normalizeCalibrationValue(int value);
	void onDidFailToConnect(int errorCode);
	void onDisconnected();
	void onReady();
	boolean queuedWriteDataToCharacteristic(UUID service, UUID characteristic, byte[] data, boolean prepareLong, boolean allowLong);
	boolean readCharacteristic(UUID service, UUID characteristic);
	void removeDelegate(PeripheralDelegate delegate);
	void removeDelegate(PeripheralProfileDelegate delegate);
	void resetVersions();
	void select();
	boolean sendAntAcknowledge(int channel, Object data, boolean allowLong);
	boolean sendAntBroadcast(int channel, Object data, boolean allowLong);
	void sendEvent(BaseEvent base, PeripheralProfile profile);
	String serial();
	void setBatteryLevel(float batteryLevel);
	void setConnectionDelay(long delay);
	void setConnectionType(ConnectionType connectionType);
	void setDefaultManufacturer(Manufacturer manufacturer);
	void setFirmwareUpdater(FirmwareUpdater firmwareUpdater);
	void setManufacturer(Manufacturer manufacturer);
	void setName(String name);
	void setPeripheralType(PeripheralType type);
	void setPeripheralType(PeripheralType type, boolean store);
	void setReconnectEnabled(boolean reconnectEnabled);
	void setRemoteDeviceWrapper(RemoteDeviceWrapper deviceWrapper);
	void setRssi(int rssi);
	void setVersion(Version version);
	ArrayList<Version.Type> supportVersionTypes();
	void triggerProgress(double progress);
	void triggerStatus(String status);
	void triggerUpdate();
	void updateBatteryLevel();
	void updateCalibrationState(CalibrationState calibrationState);
	void updateCapabilities();
	void updateVersion();
	void updatingRssi();

    /**
     * Calls getCapabilities on every use, so the set reflects the capabilities at the moment of
     * the call.
     */
    default EnumSet<Capability> getCapabilitiesSet() {
        List<Capability> list = Arrays.asList(getCapabilities());

        // EnumSet.copyOf throws IllegalArgumentException for an empty collection that is not an
        // EnumSet, because it cannot learn the element type, so an empty array gets an explicit
        // empty set.
        if (list.isEmpty()) {
            return EnumSet.noneOf(Capability.class);
        }

        // Duplicates in the array collapse, and the set iterates in enum declaration order rather
        // than array order.
        return EnumSet.copyOf(list);
    }
}
