/*
 * Drives a secure DFU firmware upload over Bluetooth. It first asks the running peripheral to
 * reboot into its bootloader, then waits for a secure boot peripheral advertising the expected DFU
 * name. After that it runs a command/reply exchange on the control point characteristic: select,
 * create, set notification, send bytes, request checksum and execute. This runs once for the init
 * object and then for each firmware range. Each reply arrives in onCharacteristicUpdated and is
 * routed by request code and the current UpdateState, which is the shared state choosing the next
 * command. After the last range executes, a timer reports reboot progress until the upload is
 * declared done.
 */
package tacx.unified.communication.firmware;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.LeDefinedUUIDs;
import lormetra.rs.le.LeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.zip.CRC32;

import tacx.unified.InstanceManager;
import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.datamessages.dfu.CreateObject;
import tacx.unified.communication.datamessages.dfu.Execute;
import tacx.unified.communication.datamessages.dfu.ObjectChecksum;
import tacx.unified.communication.datamessages.dfu.ObjectInfo;
import tacx.unified.communication.datamessages.dfu.RequestChecksum;
import tacx.unified.communication.datamessages.dfu.SecureBootOperation;
import tacx.unified.communication.datamessages.dfu.SecurePacketNotification;
import tacx.unified.communication.datamessages.dfu.SecureResponse;
import tacx.unified.communication.datamessages.dfu.SelectObject;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralMode;
import tacx.unified.communication.peripherals.SecureBootPeripheral;
import tacx.unified.util.functional.Optional;

public class SecureNordicFirmwareUpdater extends BaseFirmwareUpdater {

	private static final int DEFAULT_BOOT_TIMER_INTERVAL = 100; // in milliseconds
    /**
     * Number of CRC failures allowed in a row; the third consecutive failure ends the update with
     * UPLOADING_FAILED.
     */
    private final int MAX_RETRY_COUNT = 3;
    private NordicFirmware nordicFirmware;
    private SecureBootPeripheral secureBootPeripheral = null;
    private String secureBootPeripheralName;
    private long prevTime = 0;
    private long totalTime = 0;
    private long startTime = 0;
    /**
     * Set by cancelUpdate; once true, replies are ignored and the packet send loops stop before
     * their next write.
     */
    private boolean reset = false;
    private boolean rebootTimer = false;
    /**
     * Count of boot timer ticks since the last range was executed, not a percentage;
     * updateRebootProgress turns it into one.
     */
    private double progress = 0.0;
    /**
     * Starts at -1 so the first boot timer tick always differs and is reported.
     */
    private double previousProgress = -1.0;
	/**
	 * Index into ranges of the firmware object being created, sent or checked; handleExecute
	 * advances it and handleDataObjectInfo can reposition it on resume.
	 */
	private int currentRangeIndex = 0;
    /**
     * Last byte offset reported by the device in an object info or checksum reply; sending resumes
     * from here and progress is computed from it.
     */
    private int offset = 0;
    /**
     * Decremented by retryOrReportCrcError and restored by crcOk after a matching checksum.
     */
    private int retryCount = MAX_RETRY_COUNT;
    /**
     * True only between a checksum request and its reply, so that an unrequested checksum reply is
     * treated as a packet receipt and sending continues instead of verifying.
     */
    private boolean checksumRequested = false;
	/**
	 * Stays null until the first firmware object info reply supplies the device's maximum object
	 * size.
	 */
	private List<Range> ranges;
	/**
	 * While true, a device name update on the secure boot peripheral calls updateFirmware again to
	 * recheck whether the expected DFU name has appeared.
	 */
	private boolean waitForName = true;

	final private int bootTimerInterval;
    private AntBytes antBytes;
	private TimerTask bootTask;
	private Timer bootTimer;

	/** Create a new secure dfu firmware update instance.
     * @param firmware the firmware to upgrade to
     * @param dfuPeripheral the device to be notified of updates. After the firmware upload is finished, this peripheral reconnects with the newly uploaded firmware on the device
     * @param bootTimerInterval the timer interval between ticks in ms.
     */
    public SecureNordicFirmwareUpdater(NordicFirmware firmware, DFUPeripheral dfuPeripheral, int bootTimerInterval) {
        // The base class receives the DFU peripheral as the application-mode peripheral; the
        // secure boot peripheral is attached later through setSecureBootPeripheral.
        super(dfuPeripheral);
        this.nordicFirmware = firmware;
        // Kept in both fields: the base class sees the generic firmware, while the typed copy
        // gives access to the init and data byte arrays.
        this.firmware = firmware;
        this.version = firmware.getVersion();
        this.bootTimerInterval = bootTimerInterval;
        antBytes = new AntBytesImpl();

        // Registers the two reply classes that are later decoded from control point values with
        // instanceFromAntBytes.
        antBytes.register(ObjectChecksum.class);
        antBytes.register(ObjectInfo.class);
	}

    /** Create a new secure dfu firmware update instance.
     * @param firmware the firmware to upgrade to
     * @param dfuPeripheral the device to be notified of updates
     */
    public SecureNordicFirmwareUpdater(NordicFirmware firmware, DFUPeripheral dfuPeripheral) {
        // Uses a 100 ms boot timer tick.
        this(firmware, dfuPeripheral, DEFAULT_BOOT_TIMER_INTERVAL);
    }

	/**@param specifiedByteLength the maximum amount of bytes in every data packet.
	 */
	private List<Range> calculateFirmwareRanges(int specifiedByteLength) {
		// Splits the firmware into consecutive half-open ranges of at most specifiedByteLength
		// bytes. For example, with 10000 bytes and 4096, the ranges are [0,4096), [4096,8192) and
		// [8192,10000). Empty firmware gives an empty list.
		final int firmwareLength = nordicFirmware.data.length;
		int remainingFirmwareLength = firmwareLength;
		List<Range> firmwareRanges = new ArrayList<>();

		for (int i = 0; remainingFirmwareLength > 0; i++) {
			int length = Math.min(remainingFirmwareLength, specifiedByteLength);
			// Each range starts at a multiple of specifiedByteLength, so only the last range can
			// be shorter.
			final Range range = new Range(i * specifiedByteLength, (i * specifiedByteLength + length));
			remainingFirmwareLength = remainingFirmwareLength - length;
			firmwareRanges.add(range);
		}
		return firmwareRanges;
	}

    /**
     * A half-open byte interval of the firmware: low is included and high is excluded.
     */
    class Range {
		final int low;
		final int high;

		Range(int low, int high) {
			this.low = low;
			this.high = high;
		}

		public boolean contains(int i) {
			return i >= low && i < high;
		}
	}

    public String getSecureBootPeripheralName () {
        return secureBootPeripheralName;
    }

    public SecureBootPeripheral getSecureBootPeripheral() {
        return secureBootPeripheral;
    }

    public void setSecureBootPeripheral(SecureBootPeripheral secureBootPeripheral) {
        this.secureBootPeripheral = secureBootPeripheral;
        if (secureBootPeripheral != null) {
            // Links the peripheral back to this updater when it is set; clearing to null does not
            // unlink the previous one.
            secureBootPeripheral.setFirmwareUpdater(this);
        }
    }

    private int getPacketInterval() {
        return 10;
    }

    @Override
    public void startUpdateFirmware() {
        // With an application peripheral the base class starts the update; with none, only a
        // secure boot peripheral can exist, so the DFU exchange is attempted directly.
        if(peripheral != null){
            super.startUpdateFirmware();
        } else {
            updateFirmware();
        }
    }

    @Override
    public void updateFirmware() {
        triggerStatus(UpdateState.STARTING);
        // Fails at once when neither peripheral has a remote device wrapper, logging every
        // connection flag of both to the crash reporter before reporting.
        if ((peripheral == null || peripheral.getRemoteDeviceWrapper() == null) && (secureBootPeripheral == null || secureBootPeripheral.getRemoteDeviceWrapper() == null)) {
            triggerUploadError(FirmUpdaterError.NOT_COMPATIBLE);
            triggerStatus(UpdateState.FAILED);
            InstanceManager.crashReporterManager().log("secureBootPeripheral isConnected" + (secureBootPeripheral == null ? "null" : secureBootPeripheral.isConnected()));
            InstanceManager.crashReporterManager().log("secureBootPeripheral isConnecting" + (secureBootPeripheral == null ? "null" : secureBootPeripheral.isConnecting()));
            InstanceManager.crashReporterManager().log("secureBootPeripheral isReady" + (secureBootPeripheral == null ? "null" : secureBootPeripheral.isReady()));
            InstanceManager.crashReporterManager().log("secureBootPeripheral isReadying" + (secureBootPeripheral == null ? "null" : secureBootPeripheral.isReadying()));
            if (secureBootPeripheral != null ) {
                InstanceManager.crashReporterManager().log("secureBootPeripheral isReadying" + (secureBootPeripheral.getRemoteDeviceWrapper() == null ? "null" : secureBootPeripheral.getRemoteDeviceWrapper()));
            }
            InstanceManager.crashReporterManager().log("Peripheral isConnected" + (peripheral == null ? "null" : peripheral.isConnected()));
            InstanceManager.crashReporterManager().log("Peripheral isConnecting" + (peripheral == null ? "null" : peripheral.isConnecting()));
            InstanceManager.crashReporterManager().log("Peripheral isReady" + (peripheral == null ? "null" : peripheral.isReady()));
            InstanceManager.crashReporterManager().log("Peripheral isReadying" + (peripheral == null ? "null" : peripheral.isReadying()));
            if (peripheral != null ) {
                InstanceManager.crashReporterManager().log("Peripheral isReadying" + (peripheral.getRemoteDeviceWrapper() == null ? "null" : peripheral.getRemoteDeviceWrapper()));
            }
            InstanceManager.crashReporterManager().report(new FirmwareException("no secureBootPeripheral and no peripheral"));
            return;
        }

        // Phase one: the application peripheral is present and no connected secure boot peripheral
        // exists yet, so the device must be asked to reboot into DFU mode.
        if( peripheral != null && (secureBootPeripheral  == null || ! secureBootPeripheral.isConnected())) {
            if (peripheral.isReady()) {
                // Without the secure boot characteristic nothing is written and the method just
                // returns.
                if (hasCharacteristic(TacxUUIDs.SECURE_BOOT_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE)) {
                    triggerStatus(UpdateState.RESTARTING_DEVICE_BEFORE_UPDATE);
                    triggerProgress(0.0);
                    if (peripheral.getRemoteDeviceWrapper() instanceof BluetoothRemoteDeviceWrapper) {
                        BluetoothRemoteDeviceWrapper bluetoothremoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) peripheral.getRemoteDeviceWrapper();
                        // The first call only subscribes to the secure boot characteristic; a
                        // later call, once it is subscribed, records the expected DFU name and
                        // writes the enter command.
                        if (!bluetoothremoteDeviceWrapper.isSubscribed(TacxUUIDs.SECURE_BOOT_CHARACTERISTIC)) {
                            bluetoothremoteDeviceWrapper.subscribeToCharacteristic(TacxUUIDs.SECURE_BOOT_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE);
                        } else {
                            secureBootPeripheralName = peripheral.getPeripheralType().getSecureDFUName();
                            // enter DFU mode
                        queuedWriteDataToCharacteristic(peripheral, TacxUUIDs.SECURE_BOOT_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE, new byte[]{SecureBootOperation.ENTER_DFU_MODE.byteValue()}, true, true);
                        }
                    }
                }
                // Returns whether or not a write was made; the enter reply arrives in
                // onCharacteristicUpdated and starts scanning.
                return;
            } else {
                InstanceManager.crashReporterManager().log("secureBootPeripheral isConnected" + (secureBootPeripheral == null ? "null" : secureBootPeripheral.isConnected()));
                InstanceManager.crashReporterManager().log("secureBootPeripheral isConnecting" + (secureBootPeripheral == null ? "null" : secureBootPeripheral.isConnecting()));
                InstanceManager.crashReporterManager().log("secureBootPeripheral isReady" + (secureBootPeripheral == null ? "null" : secureBootPeripheral.isReady()));
                InstanceManager.crashReporterManager().log("secureBootPeripheral isReadying" + (secureBootPeripheral == null ? "null" : secureBootPeripheral.isReadying()));
                InstanceManager.crashReporterManager().log("Peripheral isConnected" + (peripheral == null ? "null" : peripheral.isConnected()));
                InstanceManager.crashReporterManager().log("Peripheral isConnecting" + (peripheral == null ? "null" : peripheral.isConnecting()));
                InstanceManager.crashReporterManager().log("Peripheral isReady" + (peripheral == null ? "null" : peripheral.isReady()));
                InstanceManager.crashReporterManager().log("Peripheral isReadying" + (peripheral == null ? "null" : peripheral.isReadying()));
                InstanceManager.crashReporterManager().report(new FirmwareException("no secureBootPeripheral and peripheral not ready"));
                triggerUploadError(FirmUpdaterError.NOT_COMPATIBLE);
                triggerStatus(UpdateState.FAILED);
                return;
            }
        }

        // Reaching here, secureBootPeripheral is non-null, because the earlier checks already
        // returned when it was null. A non-Bluetooth wrapper ends the call without a status
        // change.
        if (!(secureBootPeripheral.getRemoteDeviceWrapper() instanceof BluetoothRemoteDeviceWrapper)) {
            return;
        }

        BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper) secureBootPeripheral.getRemoteDeviceWrapper();

        // Falls back to the peripheral type's DFU name when phase one did not record one, for
        // example when the update starts without an application peripheral.
        if (secureBootPeripheralName == null) {
            secureBootPeripheralName = secureBootPeripheral.getPeripheralType().getSecureDFUName();
        }
        // Only a device advertising exactly the expected DFU name is treated as the bootloader;
        // otherwise waitForName stays set and the next name update retries.
        if (secureBootPeripheralName.equals(bluetoothRemoteDeviceWrapper.getName())) {
            waitForName = false;
            if (peripheral != null) {
                peripheral.setReconnectEnabled(true);
            }
            // Both the packet and the control point characteristic must exist. The first call
            // subscribes to the control point, and a later call starts the init object with
            // selectInit.
            if (hasCharacteristic(secureBootPeripheral, TacxUUIDs.SECURE_DFU_PACKET_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE) && hasCharacteristic(secureBootPeripheral, TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE)) {
                if (!bluetoothRemoteDeviceWrapper.isSubscribed(TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC)) {
                    bluetoothRemoteDeviceWrapper.subscribeToCharacteristic(TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE);
                } else {
					selectInit();
                }
            }
        } else {
            waitForName = true;
        }
    }

    /**
     * Returns false for any non-Bluetooth wrapper, so such peripherals never pass the
     * characteristic checks.
     */
    public boolean hasCharacteristic(Peripheral peripheral, UUID uuid, UUID serviceUUID){
        RemoteDeviceWrapper remoteDeviceWrapper = peripheral.getRemoteDeviceWrapper();
        if ( remoteDeviceWrapper instanceof  BluetoothRemoteDeviceWrapper) {
            return ((BluetoothRemoteDeviceWrapper) remoteDeviceWrapper).hasCharacteristic(uuid, serviceUUID);
        } else {
            return false;
        }
    }

    /**
     * Builds a write of one opcode byte followed by the name bytes in the platform default
     * charset. For example, a 5-character ASCII name gives a 6-byte value. It also records the
     * name as the expected DFU name.
     */
    private void setAdvertisementName(String secureName) {
        secureBootPeripheralName = secureName;
        byte[] data = secureName.getBytes();
        byte[] bytes = new byte[data.length + 1];
        System.arraycopy(data, 0, bytes, 1, data.length);
        bytes[0] = SecureBootOperation.SET_ADVERTISEMENT_NAME.byteValue();
        queuedWriteDataToCharacteristic(peripheral, TacxUUIDs.SECURE_BOOT_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE, bytes, true, true);
    }

	/**
	 * Prints the payload in hex in debug builds and then delegates to the peripheral's own write
	 * queue with the given confirm and priority flags.
	 */
	public void queuedWriteDataToCharacteristic(Peripheral peripheral, UUID characteristic, UUID service, byte[] data, boolean confirm, boolean priority) {
        if (DEBUG) {
        	System.out.println("nordicUpdater: queue " + LeUtil.bytesToHexString(data));
		}
		peripheral.queuedWriteDataToCharacteristic(characteristic, service, data, confirm, priority);
	}

    /**
     * Sets a packet notification interval of 0 for the init object. The whole init packet is then
     * written in one go before its checksum is requested.
     */
    private void setNotificationInit(){
        triggerStatus(UpdateState.PREPARING);
        byte[] bytes = antBytes.toAntBytes(new SecurePacketNotification(0), 3);
        queuedWriteDataToCharacteristic(secureBootPeripheral, TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE, bytes, true, true);
    }

    private void selectInit(){
        triggerStatus(UpdateState.PREPARING);
        // Object type 1 here and in createInit marks the init object; selectFirmware and
        // createFirmwareObject use 2 for firmware data.
        byte[] bytes = antBytes.toAntBytes(new SelectObject(1), 2);
        queuedWriteDataToCharacteristic(secureBootPeripheral, TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE, bytes, true, true);
    }

    private void createInit(){
        triggerStatus(UpdateState.PREPARING);
        // Creates an init object sized to the whole init packet.
        byte[] bytes = antBytes.toAntBytes(new CreateObject(1, nordicFirmware.init.length), 6);
        queuedWriteDataToCharacteristic(secureBootPeripheral, TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE, bytes, true, true);
    }

    private void checkInit() {
        // Flags the next checksum reply as the answer to this request, so handleChecksum verifies
        // it instead of continuing to send.
        checksumRequested = true;
        triggerStatus(UpdateState.PREPARING);
        byte[] bytes = antBytes.toAntBytes(new RequestChecksum(), 1);
        queuedWriteDataToCharacteristic(secureBootPeripheral, TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE, bytes, true, true);
    }

    private void executeInit(){
        triggerStatus(UpdateState.PREPARING);
        byte[] bytes = antBytes.toAntBytes(new Execute(), 1);
        queuedWriteDataToCharacteristic(secureBootPeripheral, TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE, bytes, true, true);
    }

    private void setNotificationFirmware() {
        triggerStatus(UpdateState.UPLOADING);
        // Asks for a receipt notification every getPacketInterval packets. sendDataObject pauses
        // after that many packets and continues when the unrequested checksum reply arrives.
        byte[] bytes = antBytes.toAntBytes(new SecurePacketNotification(getPacketInterval()), 3);
        queuedWriteDataToCharacteristic(secureBootPeripheral, TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE, bytes, true, true);
    }

    private void selectFirmware(){
        triggerStatus(UpdateState.UPLOADING);
        byte[] bytes = antBytes.toAntBytes(new SelectObject(2), 2);
        queuedWriteDataToCharacteristic(secureBootPeripheral, TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE, bytes, true, true);
    }

	private void createFirmwareObject(Range range) {
		// The object size is the range length. A tail range created on resume can be shorter than
		// maxSize.
		int objectSize = range.high - range.low;
		triggerStatus(UpdateState.UPLOADING);
		byte[] bytes = antBytes.toAntBytes(new CreateObject(2, objectSize), 6);
		queuedWriteDataToCharacteristic(secureBootPeripheral, TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE, bytes, true, true);
	}

    private void checkFirmware() {
        checksumRequested = true;
        triggerStatus(UpdateState.UPLOADING);
        byte[] bytes = antBytes.toAntBytes(new RequestChecksum(), 1);
        queuedWriteDataToCharacteristic(secureBootPeripheral, TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE, bytes, true, true);
    }

    private void executeFirmware(){
        triggerStatus(UpdateState.UPLOADING);
        byte[] bytes = antBytes.toAntBytes(new Execute(), 1);
        queuedWriteDataToCharacteristic(secureBootPeripheral, TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE, bytes, true, true);
    }

    @Override
    public void onCharacteristicUpdated(UUID uuid, byte[] value) {
        try {
            super.onCharacteristicUpdated(uuid, value);
            // After cancelUpdate, replies still reach the base class but drive no further steps.
            if( reset ) {
                return;
            }

            // Not an else-if: a name update only rechecks the DFU name when waiting for it, and
            // the value is then tested against the DFU characteristics below.
            if (uuid.equals(LeDefinedUUIDs.Characteristic.DEVICE_NAME) && waitForName) {
                updateFirmware();
            }

            if (uuid.equals(TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC)) {
                SecureResponse secureResponse = antBytes.instanceFromAntBytes(SecureResponse.class, value);
                // Any status other than 1 is logged and dropped, so the exchange stalls at that
                // step rather than advancing.
                if(secureResponse.responseStatus != 1) {
                	InstanceManager.crashReporterManager().log("SecureNordicFirmwareUpdater unexpected response status: "+secureResponse.responseStatus);
                	return;
				}
                // The reply's request code picks the handler. Code 6 is decoded as ObjectInfo and
                // code 3 as ObjectChecksum; codes 1, 2 and 4 carry no extra payload here. Unknown
                // codes are ignored.
                switch(secureResponse.requestCode){
                    case 6:
                        handleObjectInfo(antBytes.instanceFromAntBytes(ObjectInfo.class, value));
                        break;
                    case 3:
                        ObjectChecksum objectChecksum = antBytes.instanceFromAntBytes(ObjectChecksum.class, value);
                        handleChecksum(objectChecksum);
                        break;
                    case 1:
                        handleCreate();
                        break;
                    case 2:
                        handleNotification();
                        break;
                    case 4:
                        handleExecute();
                        break;

                }

            } else if (uuid.equals(TacxUUIDs.SECURE_BOOT_CHARACTERISTIC)) {
                SecureResponse secureResponse = antBytes.instanceFromAntBytes(SecureResponse.class, value);
				if(secureResponse.responseStatus != 1) {
					InstanceManager.crashReporterManager().log("SecureNordicFirmwareUpdater unexpected response status: "+secureResponse.responseStatus);
					return;
				}
                // device acknowledged entering DFU mode
                if (secureResponse.requestCode == 1) {
                    // Turns off reconnect for the application peripheral and starts a discovery
                    // scan; phase two then continues when a peripheral becomes ready under the DFU
                    // name.
                    peripheral.setReconnectEnabled(false);
                    InstanceManager.discoveryService().startScanning();
                }
            }
        } catch (Exception e){
            // Any failure while decoding or handling a reply is printed and swallowed, so one bad
            // value does not end the exchange by exception.
            e.printStackTrace();
        }
    }

    private void handleNotification() {
        // The notification-setting reply starts the byte transfer: the init packet from the
        // current offset while PREPARING, or the current firmware range while UPLOADING.
        if (state.equals(UpdateState.PREPARING)) {
            sendInitData(this.offset);
        } else if (state.equals(UpdateState.UPLOADING)) {
			if(DEBUG) {
				System.out.println("Current object: " + currentRangeIndex);
			}
			sendDataObject(ranges.get(currentRangeIndex), this.offset);
        }
    }

	private void handleObjectInfo(ObjectInfo objectInfo) {
        // Stores the device's offset first, because the command and data handlers below resume
        // sending from this field.
        this.offset = objectInfo.offset;

        if (state.equals(UpdateState.PREPARING)) {
            handleCommandObjectInfo(objectInfo);
        } else if (state.equals(UpdateState.UPLOADING)) {
            handleDataObjectInfo(objectInfo);
        }
	}

    private void handleCommandObjectInfo(ObjectInfo objectInfo) {
        // Offset 0 or a CRC mismatch on the received prefix restarts the init object from scratch.
        // A matching partial prefix resumes sending, and a matching complete one goes straight to
        // execute.
        boolean crcOk = verifyCRC(nordicFirmware.init, objectInfo.offset, objectInfo.CRC32);
        if (objectInfo.offset > 0) {
            if (crcOk) {
                if (objectInfo.offset < nordicFirmware.init.length) {
                    setNotificationInit();
                } else {
                    executeInit();
                }
            } else {
                this.offset = 0;
                createInit();
            }
        } else {
            createInit();
        }
    }

    private void handleDataObjectInfo(ObjectInfo objectInfo) {
        // Ranges are computed only once per updater, on the first firmware object info, using the
        // device's maximum object size.
        if (ranges == null) {
            ranges = calculateFirmwareRanges(objectInfo.maxSize);
            currentRangeIndex = 0;
        }

        // A non-zero offset means the device already holds part of the firmware. The search picks
        // the range containing that offset. When offset equals the data length, no range contains
        // it and the index ends at ranges.size(). A matching CRC then takes the FINISHING branch
        // below; a failed one steps back to the last range.
        if (objectInfo.offset > 0) {
            currentRangeIndex = 0;
            for (Range range : ranges) {
                if (range.contains(objectInfo.offset)) {
                    break;
                }
                currentRangeIndex++;
            }

            // Checks the device's running CRC over all firmware bytes up to its offset, not just
            // the current range.
            boolean crcOk = verifyCRC(nordicFirmware.data, objectInfo.offset, objectInfo.CRC32);


            if (crcOk) {
                // A full match on the whole firmware skips all transfers and executes the final
                // object.
                if (objectInfo.offset  == (nordicFirmware.data.length)) {
                    triggerStatus(UpdateState.FINISHING);
                    executeFirmware();
                } else {
                    // Resuming within the firmware first sets the packet notification interval;
                    // its reply then sends the current range from the stored offset.
                    if (!sendNotificationIfNeeded()) {
                        sendDataObject(ranges.get(currentRangeIndex), this.offset);
                    }
                }
                return;
            } else {
                // A failed check at an offset that is an exact multiple of maxSize sits on the
                // first byte of the next range, so the index steps back to recreate the object
                // that was just written. For example, with maxSize 4096 and offset 8192, the
                // search lands on index 2 and this resends [4096, 8192). An offset past the last
                // range also steps back, so the last object is recreated.
                if ((objectInfo.offset % objectInfo.maxSize) == 0 || currentRangeIndex == ranges.size()) {
                    currentRangeIndex--;
                }
                // Only recreates the object while retries remain; otherwise the update has already
                // been marked failed.
                if (retryOrReportCrcError()) {
					if (DEBUG) {
						System.out.println("Current object: " + currentRangeIndex);
					}
					createFirmwareObject(ranges.get(currentRangeIndex));
                }
                return;
            }
        } else {
            // With nothing on the device yet, the notification interval is set first. Its reply
            // reaches sendDataObject with offset 0, which equals the first range's low, and that
            // creates the first object.
            if (!sendNotificationIfNeeded()) {
				if (DEBUG) {
					System.out.println("Current object: " + currentRangeIndex);
				}
				createFirmwareObject(ranges.get(currentRangeIndex));
            }
        }
    }

    /**
     * Returns true whenever getPacketInterval is positive. In that case the caller must not send
     * anything, because the notification reply will continue the flow.
     */
    private boolean sendNotificationIfNeeded() {
        if (getPacketInterval() > 0) {
            setNotificationFirmware();
            return true;
        } else {
            return false;
        }
    }

	/**
	 * Returns false when the device claims more bytes than the source has. Otherwise it computes
	 * the CRC-32 of the first offset bytes and compares it with the device value as a signed int;
	 * the cast keeps the low 32 bits of the long CRC.
	 */
	private boolean verifyCRC(byte[] source, int offset, int targetCrc) {
		if (offset > source.length) {
			return false;
		}

		CRC32 crc32 = new CRC32();
		byte[] copyOfSource = new byte[offset];
		System.arraycopy(source, 0, copyOfSource, 0, offset);
		crc32.update(copyOfSource);
		int crcFromDevice = (int) crc32.getValue();

		if (crcFromDevice != targetCrc) {
			return false;
		}
		return crcFromDevice == targetCrc;
	}

    private void handleCreate(){
        // A created init object is followed by setting its notification interval; a created
        // firmware object is filled with its whole range.
        if (state.equals(UpdateState.PREPARING)) {
            setNotificationInit();
        } else if (state.equals(UpdateState.UPLOADING)) {
            sendDataObject(ranges.get(currentRangeIndex));
        }
    }

    private void handleChecksum(ObjectChecksum objectChecksum) {
        // Stores the device's offset so a following resume or progress calculation starts from the
        // confirmed byte count.
        this.offset = objectChecksum.offset;
        if(DEBUG) {
			System.out.println("Current offset: " + objectChecksum.offset + " bytes");
			System.out.println("CRC-32: " + Integer.toHexString(objectChecksum.CRC32) + " received");
		}
        // An unrequested checksum reply is a packet receipt notification. Sending continues from
        // the reported offset within the current range.
        if (!checksumRequested) {
            sendDataObject(ranges.get(currentRangeIndex), this.offset);
            return;
        }


        checksumRequested = false;
        if (state.equals(UpdateState.PREPARING)) {
            boolean crcOk = verifyCRC(nordicFirmware.init, objectChecksum.offset, objectChecksum.CRC32);
            if (crcOk) {
                // A match resets the retry budget before executing the object.
                crcOk();
                executeInit();
            } else {
                if (retryOrReportCrcError()) {
                    // On a mismatch the object is selected again, so the object info path decides
                    // whether to resume or recreate it.
                    selectInit();
                }
            }
        } else if (state.equals(UpdateState.UPLOADING)) {
            boolean crcOk = verifyCRC(nordicFirmware.data, objectChecksum.offset, objectChecksum.CRC32);
            if (crcOk) {
                crcOk();
                executeFirmware();
            } else {
                if (retryOrReportCrcError()) {
                    selectFirmware();
                }
            }
        }
    }

    private void handleExecute(){
        if (state.equals(UpdateState.PREPARING)) {
            // The executed init object leads to selecting firmware data, which also switches the
            // state to UPLOADING.
            selectFirmware();
        } else {
            // Advances past the executed range; once the index reaches ranges.size(), all firmware
            // is on the device and the reboot wait begins.
            currentRangeIndex++;
            if (ranges.size() > currentRangeIndex) {
				if (DEBUG) {
					System.out.println("Current object: " + currentRangeIndex);
				}
				createFirmwareObject(ranges.get(currentRangeIndex));
            } else {
                startBootTimer();
                // Stops the bootloader peripheral from reconnecting and deselects it before the
                // device reboots into the new firmware.
                secureBootPeripheral.setReconnectEnabled(false);
                secureBootPeripheral.setStateSelected(false);
            }
        }
    }

    private void sendInitData(int offset) {
        // Sends the init packet from offset to its end. For example, a 135-byte init resumed at 40
        // sends 95 bytes. The checksum is requested right after queuing, without waiting for
        // receipts.
        int size = nordicFirmware.init.length - offset;
        byte[] copy =new byte[size];
        System.arraycopy(nordicFirmware.init, offset, copy, 0, size);
        sendInitPacket(copy);
        checkInit();
    }

    private void sendInitPacket(byte[] bytes) {
        int currentOffset = 0;
        int bytesLeft = bytes.length;
        while (bytesLeft > 0) {
            if( reset ) {
                return;
            }
            // Splits into 20-byte packet writes without confirmation; for example, 135 bytes
            // become six 20-byte writes and one 15-byte write.
            int bytesNeeded = Math.min(bytesLeft, getDFUPacketSize());
            byte[] dataBytes = new byte[bytesNeeded];
            System.arraycopy(bytes, currentOffset, dataBytes, 0, bytesNeeded);
            currentOffset = currentOffset + bytesNeeded;
            bytesLeft = bytesLeft - bytesNeeded;
            queuedWriteDataToCharacteristic(secureBootPeripheral, TacxUUIDs.SECURE_DFU_PACKET_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE, dataBytes, false, false);
        }
    }

	private void sendDataObject(Range range, int offset) {
		// Starting at the range's first byte means the object does not exist yet, so it is created
		// first and its creation reply sends the whole range. Any other offset resumes inside the
		// current object. For example, with range [4096,8192) and offset 4296, 3896 bytes are
		// sent.
		if (range.low == offset) {
			createFirmwareObject(range);
			return;
		}
		Range offsetRange = new Range(offset, range.high);
		sendDataObject(offsetRange);
	}

    private void sendDataObject(Range range) {
        int size = range.high - range.low;
        byte[] copy =new byte[size];
        // Copies exactly the range's bytes. An empty range, such as one starting at the previous
        // range's high, sends nothing and goes straight to the checksum request.
        System.arraycopy(nordicFirmware.data, range.low, copy, 0, size);
        sendDataObject(copy);

    }

	private void sendDataObject(byte[] bytes) {
        int currentOffset = 0;
        int bytesLeft = bytes.length;
		// Counts packets sent in this call. It is compared with the notification interval to pause
		// until the next receipt reply.
		int counter = 0;
        while (bytesLeft > 0) {
            if (reset) {
                return;
            }
            int bytesNeeded = Math.min(bytesLeft, getDFUPacketSize());
            byte[] dataBytes = new byte[bytesNeeded];
            System.arraycopy(bytes, currentOffset, dataBytes, 0, bytesNeeded);
            currentOffset = currentOffset + bytesNeeded;
            bytesLeft = bytesLeft - bytesNeeded;
            queuedWriteDataToCharacteristic(secureBootPeripheral, TacxUUIDs.SECURE_DFU_PACKET_CHARACTERISTIC, TacxUUIDs.SECURE_BOOT_SERVICE, dataBytes, false, false);
			counter++;
			// Progress uses the offset the device last confirmed plus the bytes queued in this
			// call. For example, 5000 of 20000 bytes gives 2500, reported as 25.0.
			int packetSent = offset + currentOffset;
			int packetsTotal = nordicFirmware.data.length;
			int currentProgress = (int) (((long) packetSent * 10000) / packetsTotal);
			triggerProgress( currentProgress / 100.0);
			// wait for the packet receipt notification before sending more
			if (counter == getPacketInterval()) {
				return;
			}
        }
        // Requested only after the whole remaining range was queued without pausing. If the tenth
        // packet is also the last, the receipt reply resends an empty range, which then lands
        // here.
        checkFirmware();
    }

    private int getDFUPacketSize() {
        return 20;
    }

	@Override
	public void onReady(Peripheral sender) {
		if(DEBUG) {
			System.out.println(("nordicUpdater: onReady"));
		}
		if (InstanceManager.logManager() != null) {
			InstanceManager.logManager().log("NordicFirmwareUpdater onReady");
		}
		// A peripheral becoming ready in any of the pre-transfer states re-enters updateFirmware,
		// which decides the next phase from what is connected.
		if( state != null && (state.equals(UpdateState.STARTING) || state.equals(UpdateState.BOOTING) || state.equals(UpdateState.RESTARTING_DEVICE_BEFORE_UPDATE))) {
			updateFirmware();
        } else if( state != null && state.equals( UpdateState.RESTARTING_DEVICE_AFTER_UPDATE)) {
            // After the update, only a device that comes back in application mode counts as
            // success; any other mode is reported and disconnected.
            if (peripheral.getPeripheralMode() == PeripheralMode.APPLICATION) {
                peripheral.resetVersions();
                triggerUploadDone();
            } else {
                InstanceManager.crashReporterManager().report("failure after dfu activate");
                peripheral.disconnect();
            }
        }
	}

	@Override
	public void onDisconnected(Peripheral sender) {
        if(DEBUG) {
			System.out.println(("nordicFirmwareUpdater: onDisconnected"));
		}
		// A disconnect while asking for the DFU reboot moves to BOOTING. Losing the bootloader
		// peripheral mid-transfer moves back to the restart state, so the next onReady re-enters
		// updateFirmware.
		if( state != null && state.equals( UpdateState.RESTARTING_DEVICE_BEFORE_UPDATE)) {
            triggerStatus(UpdateState.BOOTING);
        } else if( sender.equals(secureBootPeripheral) && (state != null && (state.equals( UpdateState.PREPARING) || state.equals( UpdateState.UPLOADING) || state.equals( UpdateState.FINISHING) ))) {
			triggerStatus(UpdateState.RESTARTING_DEVICE_BEFORE_UPDATE);
        }
	}

    private void startBootTimer() {
        triggerStatus(UpdateState.UPDATING);
        // Restarts the tick count so the reboot progress begins at zero.
        rebootTimer = true;
        progress = 0.0;

        bootTask = new TimerTask() {
			@Override
			public void run() {
				updateRebootProgress();
			}
		};
        bootTimer = new Timer();
        // The first tick comes after one interval and then repeats every interval on the Timer's
        // own thread.
        bootTimer.schedule(bootTask, bootTimerInterval, bootTimerInterval);
    }

    /**
     * Synchronized because it runs on the timer thread, which is separate from the threads that
     * deliver replies.
     */
    private synchronized void updateRebootProgress() {

        progress += 1;

        int timerInterval = 100;
        if (peripheral != null) {
            // Converts the peripheral's reboot time into a number of ticks. For example, 5000 ms
            // at 100 ms per tick gives 50. If the reboot time is shorter than one tick this is 0:
            // the division below becomes infinite, the cast and the cap give 100%, and the first
            // tick ends the wait.
            timerInterval = ((DFUPeripheral)peripheral).getRebootTimer() / bootTimerInterval;
        }

        // For example, with 50 ticks, tick 10 gives 100/50 × 10 × 100 = 2000, reported as 20.0.
        int calculatedProgress = (int) ((100.0 / ((double)timerInterval)) * progress * 100.0);

        if (calculatedProgress > 10000) {
            calculatedProgress = 10000;
        }

        // Reports only when the rounded value changes, so repeated equal values are not sent.
        if (previousProgress != calculatedProgress) {
            previousProgress = calculatedProgress;
            triggerProgress(calculatedProgress / 100.0);
        }

        // Ends one tick after the computed count; that last tick is still capped at 100%.
        if (progress > timerInterval) {
            if (bootTimer != null) {
                bootTimer.cancel();
            }

            bootTimer = null;
            bootTask = null;
            // Clears cached versions on the application peripheral, if any, before completion is
            // signalled.
            Optional.ofNullable(peripheral).ifPresent(Peripheral::resetVersions);
            // Signal completion
            triggerUploadDone();
            secureBootPeripheral = null;
            secureBootPeripheralName = "";
        }
    }

    private boolean retryOrReportCrcError() {
        // Decrements before testing, so with a budget of 3 the first two failures retry and the
        // third fails the update.
        retryCount--;
        if (retryCount <= 0) {
            InstanceManager.crashReporterManager().report(new FirmwareException("crc check failed to often"));
            triggerUploadError(FirmUpdaterError.UPLOADING_FAILED);
            triggerStatus(UpdateState.FAILED);
            return false;
        }
        return true;
    }

    private void crcOk() {
        retryCount = MAX_RETRY_COUNT;
    }

    @Override
    public boolean cancelUpdate(){
        // Sets the reset flag after the base cancel runs; any send loop still running sees it at
        // its next packet and stops.
        super.cancelUpdate();
        reset = true;
        if (secureBootPeripheral != null) {
            secureBootPeripheral.setStateSelected(false);
        }
        secureBootPeripheral  = null;
        // Always returns true, whatever the base cancel reported.
        return true;
    }

}
