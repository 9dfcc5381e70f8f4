/*
 * Runs a Nordic DFU firmware upload to a peripheral over Bluetooth LE as a state machine driven by
 * characteristic notifications. updateFirmware either reboots the device into the required mode
 * (through a DFU reset or the boot characteristic) or, once the DFU service is present and
 * subscribed, sends the start request and image size. Each control-point response is routed by
 * processDFUResponse to the next step: init package, packet notification interval, receive-image
 * request, packet bursts, validate, then activate and reset. Packets go out in bursts of
 * getPacketInterval blocks, one burst per packet receipt notification. After activation, onReady
 * picks how completion is confirmed, and onDisconnected rewinds the counters so a dropped upload
 * restarts from the beginning.
 */
package tacx.unified.communication.firmware;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;
import lormetra.rs.le.LeUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import tacx.unified.InstanceManager;
import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.datamessages.dfu.BootToDFU;
import tacx.unified.communication.datamessages.dfu.FileSizeCollection;
import tacx.unified.communication.datamessages.dfu.FileSizeCollectionLegacy;
import tacx.unified.communication.datamessages.dfu.FirmwareType;
import tacx.unified.communication.datamessages.dfu.InitializeParameter;
import tacx.unified.communication.datamessages.dfu.Operation;
import tacx.unified.communication.datamessages.dfu.OperationStatus;
import tacx.unified.communication.datamessages.dfu.PacketNotification;
import tacx.unified.communication.datamessages.dfu.Response;
import tacx.unified.communication.peripherals.MagnumPeripheral;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralMode;
import tacx.unified.communication.peripherals.PeripheralType;

import static tacx.unified.communication.TacxUUIDs.BOOT_CHARACTERISTIC;
import static tacx.unified.communication.TacxUUIDs.BOOT_SERVICE;
import static tacx.unified.communication.TacxUUIDs.CONTROL_CHARACTERISTIC;
import static tacx.unified.communication.TacxUUIDs.DFU_SERVICE;
import static tacx.unified.communication.TacxUUIDs.PACKET_CHARACTERISTIC;

public class NordicFirmwareUpdater extends BaseFirmwareUpdater {
    private NordicFirmware nordicFirmware;
    /**
     * Counts blocks scheduled by writePackets, advanced a whole interval at a time, while
     * idxPacket counts blocks actually queued.
     */
    private int packetIndex = 0;
    /**
     * Used only for the debug timing printout.
     */
    private long prevTime = 0, totalTime = 0;
    private AntBytes antBytes;
    /**
     * nPackets is the number of firmware blocks at the peripheral's DFU packet size; idxPacket is
     * the next block to write.
     */
    private int nPackets, idxPacket;
    private long startTime = 0;
    /**
     * Set when the link drops mid-upload; it makes updateFirmware reset the device even if it is
     * already in the required mode, and it stops writePackets from sending more bursts.
     */
    private boolean reset = false;
    /**
     * Set once the legacy fallback has started, so a second not-supported response ends in an
     * error instead of another fallback.
     */
    private boolean usingLegacyFirmwareUpload = false;
    private int bootCommand = 0;
    private boolean discoveryWorkaround = false;
    /**
     * Armed after the activate request so that onQueueChanged cycles discovery once the write
     * queue drains.
     */
    private boolean disableBluetooth = false;
    /**
     * True once a boot or done timer has been started; onReady then starts no second one.
     */
    private boolean rebootTimer = false;
    private TimerTask bootTask;
    private Timer bootTimer;
    private TimerTask doneTask;
    private Timer doneTimer;
    private double progress = 0;
    /**
     * Last reported progress in hundredths of a percent; starts at -1 so the first reboot tick
     * always reports.
     */
    private double previousProgress = -1;
    private PeripheralMode requiredPeriperalMode;
    /**
     * Block count and required mode both come from the firmware, and bootCommand is the command
     * that reboots the device into that mode.
     */
    public NordicFirmwareUpdater(NordicFirmware firmware, DFUPeripheral peripheral) {
        super(peripheral);
        nordicFirmware = firmware;
        this.firmware = firmware;
        this.version = firmware.getVersion();
        antBytes = new AntBytesImpl();
        nPackets = firmware.getNumberFirmwareBlocks((peripheral.getDFUPacketSize()));
        idxPacket = 0;
        requiredPeriperalMode = peripheral.getRequiredMode(firmware.getVersion().getType());

        bootCommand = peripheral.getBootCommand(requiredPeriperalMode);
    }

    public boolean isDiscoveryWorkaround() {
        return discoveryWorkaround;
    }

    public void setDiscoveryWorkaround(boolean discoveryWorkaround) {
        this.discoveryWorkaround = discoveryWorkaround;
    }

    private int getPacketInterval() {
        return ((DFUPeripheral) peripheral).getDFUPacketInterval();
    }

    @Override
    public void updateFirmware() {
        triggerStatus(UpdateState.STARTING);
        InstanceManager.discoveryService().blockScanning(true);
        peripheral.setFirmwareUpdater(this);
        if (peripheral.getRemoteDeviceWrapper() == null)  {
            triggerUploadError(FirmUpdaterError.NOT_COMPATIBLE);
            triggerStatus(UpdateState.FAILED);
            return;
        }

        if (peripheral.getPeripheralType().equals(PeripheralType.NEO)) {
            if (peripheral.getVersion(Version.Type.DFU_NORDIC_APPLICATION) != null) {
                // compareTo returning -1 means the installed version is below 0.3.2, which enables
                // the workaround: 0.3.1 gives -1 and true, 0.3.2 gives 0 and false.
                discoveryWorkaround = ((-1 != peripheral.getVersion(Version.Type.DFU_NORDIC_APPLICATION).compareTo(new Version (0,3,2, Version.Type.DFU_NORDIC_APPLICATION)))) ? false : true;
            } else {
                discoveryWorkaround = true;
            }

        }
        // Both DFU characteristics present means the device already exposes the DFU service.
        if (hasCharacteristic(PACKET_CHARACTERISTIC, DFU_SERVICE) && hasCharacteristic(CONTROL_CHARACTERISTIC, DFU_SERVICE)) {
            // A device in the wrong mode, or one that dropped mid-upload, is reset first;
            // onDisconnected then moves to BOOTING and onReady calls updateFirmware again.
            if (!requiredPeriperalMode.equals(getPeripheral().getPeripheralMode()) || reset) {
                reset = false;
                triggerStatus(UpdateState.RESTARTING_DEVICE_BEFORE_UPDATE);
                triggerProgress(0);
                peripheral.setReconnectEnabled(false);
                sendRestart();
            }  else if (hasCharacteristic(PACKET_CHARACTERISTIC, DFU_SERVICE) && hasCharacteristic(CONTROL_CHARACTERISTIC, DFU_SERVICE)){
                // Only the Bluetooth wrapper supports subscriptions; with any other wrapper
                // nothing more happens here.
                if (!(peripheral.getRemoteDeviceWrapper() instanceof BluetoothRemoteDeviceWrapper)) {
                    return;
                }
                BluetoothRemoteDeviceWrapper bluetoothRemoteDeviceWrapper = (BluetoothRemoteDeviceWrapper)peripheral.getRemoteDeviceWrapper();
                // Responses arrive as notifications on the control characteristic, so when it is
                // not yet subscribed this call only subscribes and starts nothing.
                if (!bluetoothRemoteDeviceWrapper.isSubscribed(CONTROL_CHARACTERISTIC)) {
                    bluetoothRemoteDeviceWrapper.subscribeToCharacteristic(CONTROL_CHARACTERISTIC, DFU_SERVICE);
                } else {
                    startDFU(nordicFirmware.getFirmwareType());
                    // The size goes out on the packet characteristic right after the start
                    // request, without a response.
                    writeFileSize(nordicFirmware.data.length, nordicFirmware.getFirmwareType());
                }
            }
        } else if (hasCharacteristic(TacxUUIDs.BOOT_CHARACTERISTIC, TacxUUIDs.BOOT_SERVICE)) {
            triggerStatus(UpdateState.RESTARTING_DEVICE_BEFORE_UPDATE);
            triggerProgress(0);
            peripheral.setReconnectEnabled(false);
            queuedWriteDataToCharacteristic(TacxUUIDs.BOOT_CHARACTERISTIC, TacxUUIDs.BOOT_SERVICE, antBytes.toAntBytes(new BootToDFU(bootCommand), 2), true, true);
        }
    }

    private void startDFU(FirmwareType firmwareType) {
        triggerStatus(UpdateState.PREPARING);
        // The start request carries the firmware type; the legacy variant below omits it.
        byte [] value = {Operation.DFU_START_REQUEST.byteValue(), firmwareType.byteValue()};
        queuedWriteDataToCharacteristic(CONTROL_CHARACTERISTIC, DFU_SERVICE, value, true, true);
    }


    private void startLegacyDFU() {
        // Non-application firmware is only reported; the legacy start is still sent.
        if (!nordicFirmware.getFirmwareType().equals(FirmwareType.DFU_FIRMWARE_TYPE_APPLICATION)) {
            InstanceManager.crashReporterManager().report(new FirmwareException("Legacy dfu not supported"));
        }
        byte [] value = {Operation.DFU_START_REQUEST.byteValue()};
        queuedWriteDataToCharacteristic(CONTROL_CHARACTERISTIC, DFU_SERVICE, value, true, true);

    }

    private void writeFileSize(long firmwarSize, FirmwareType type) {
        // Encoded as a 12-byte FileSizeCollection; the legacy form is 4 bytes.
        queuedWriteDataToCharacteristic(PACKET_CHARACTERISTIC, DFU_SERVICE, antBytes.toAntBytes(new FileSizeCollection(firmwarSize, type), 12), false, false);
    }

    private void writeLegacyFileSize(long firmwarSize) {
        queuedWriteDataToCharacteristic(PACKET_CHARACTERISTIC, DFU_SERVICE, antBytes.toAntBytes(new FileSizeCollectionLegacy(firmwarSize), 4), false, false);
    }

    private void receiveFirmwareImage() {
        byte [] value = {Operation.DFU_RECEIVE_FIRMWARE_IMAGE_REQUEST.byteValue()};
        queuedWriteDataToCharacteristic(CONTROL_CHARACTERISTIC, DFU_SERVICE, value, true, true);
    }

    private void validateFirmware() {
        byte [] value = {Operation.DFU_VALIDATE_FIRMWARE_REQUEST.byteValue()};
        queuedWriteDataToCharacteristic(CONTROL_CHARACTERISTIC, DFU_SERVICE, value, true, true);
    }

    /**
     * Reconnect is disabled so the reboot after activation does not trigger an automatic
     * reconnect.
     */
    private void activateAndReset() {
        peripheral.setReconnectEnabled(false);
        InstanceManager.crashReporterManager().log("NordicFirmareUpdater activateAndReset");
        byte [] value = {Operation.DFU_ACTIVATE_AND_RESET_REQUEST.byteValue()};
        queuedWriteDataToCharacteristic(CONTROL_CHARACTERISTIC, DFU_SERVICE, value, true, true);
    }

    /**
     * Marks the update failed, then resets the device; it always returns true.
     */
    public boolean restart() {
        triggerStatus(UpdateState.FAILED);
        sendRestart();
        return true;
    }

    private void sendRestart() {
        peripheral.setReconnectEnabled(false);
        byte [] value = {Operation.DFU_RESET_SYSTEM.byteValue()};
        queuedWriteDataToCharacteristic(CONTROL_CHARACTERISTIC, DFU_SERVICE, value, true, true);
    }

    /**
     * Every write goes through the peripheral's queue, with withResponse and resent passed
     * straight through.
     */
    public void queuedWriteDataToCharacteristic(UUID characteristicUUID, UUID serviceUUID, byte[] data, boolean withResponse, boolean resent) {
        if (DEBUG) {
            System.out.println("nordicUpdater: queue " + LeUtil.bytesToHexString(data) );
        }
        getPeripheral().queuedWriteDataToCharacteristic(characteristicUUID, serviceUUID, data, withResponse, resent);
    }

    /**
     * Legacy order: packet notification interval, start request without a type, then the 4-byte
     * size.
     */
    private void uploadLegacyFirmware() {
        usingLegacyFirmwareUpload = true;
        queuedWriteDataToCharacteristic(CONTROL_CHARACTERISTIC, DFU_SERVICE, antBytes.toAntBytes(new PacketNotification(getPacketInterval()), 3), true, true);
        startLegacyDFU();
        writeLegacyFileSize(nordicFirmware.data.length);
    }

    /**
     * The init-start opcode goes to the control point and the init bytes follow in one write on
     * the packet characteristic; more than 20 bytes is reported but still sent.
     */
    private void sendInitPackage() {
        triggerStatus(UpdateState.PREPARING);
        byte [] value = {Operation.DFU_INITIALIZE_PARAMETERS_REQUEST.byteValue(), InitializeParameter.DFU_INIT_START.byteValue()};
        queuedWriteDataToCharacteristic(CONTROL_CHARACTERISTIC, DFU_SERVICE, value, true, true);
        if (nordicFirmware.getInit().length > 20) {
            InstanceManager.crashReporterManager().report(new FirmwareException("Extended init Package not supported"));
        }
        queuedWriteDataToCharacteristic(PACKET_CHARACTERISTIC, DFU_SERVICE, nordicFirmware.getInit(), false, false);
    }

    /**
     * Runs once from the thread in startSendingFile and again on each packet receipt notification.
     * With nPackets 25 and interval 10, calls write blocks 0-9, 10-19 and 20-24, and a fourth call
     * finds packetIndex 30 and sends nothing.
     */
    private void writePackets() {
        if (packetIndex == 0) prevTime = System.currentTimeMillis();
        if (packetIndex < nPackets) {
            packetIndex += getPacketInterval();
            // packetIndex has already advanced, but after a disconnect no burst is written.
            if (reset) return;
            writeNextPacket();
        }
    }

    private void writeNextPacket() {
        if (DEBUG) {
            long time = System.currentTimeMillis();
            long diff = time - prevTime;
            prevTime = time;
            totalTime += diff;
            System.out.println("time " +  diff +"/" + totalTime + " idxPacket " + idxPacket + "/" + nPackets);
        }
        triggerStatus(UpdateState.UPLOADING);
        // Cancellation is checked before each block, so a cancel stops a burst part-way.
        for (int i= 0; i < getPacketInterval(); i++) {
            if (isCancelled()) return;

            // The block at nPackets-1 takes the else branch, which switches to FINISHING and ends
            // the burst early.
            if (idxPacket <= (nPackets -2)) {
                queuedWriteDataToCharacteristic(PACKET_CHARACTERISTIC, DFU_SERVICE, nordicFirmware.getFirmwareBlock(idxPacket, ((DFUPeripheral)peripheral).getDFUPacketSize()), false, false);
                idxPacket++;
            } else {
                triggerStatus(UpdateState.FINISHING);
                triggerProgress(100);
                queuedWriteDataToCharacteristic(PACKET_CHARACTERISTIC, DFU_SERVICE, nordicFirmware.getFirmwareBlock(idxPacket, ((DFUPeripheral) peripheral).getDFUPacketSize()), false, false);
                idxPacket++;
                break;
            }
        }
        // Progress is in hundredths of a percent: 20 blocks of 20 bytes from a 1000-byte image
        // give 400*10000/1000 = 4000, reported as 40.0. The long cast keeps images above about 214
        // KB from overflowing the product.
        int bytesDone = idxPacket * ((DFUPeripheral)peripheral).getDFUPacketSize();
        int totalBytes = nordicFirmware.data.length;
        int nprogress = (int) ((long) bytesDone * 10000 / totalBytes);
        triggerProgress(nprogress/100.0);
    }

    private void sendPacketNotificationSize() {
        queuedWriteDataToCharacteristic(CONTROL_CHARACTERISTIC, DFU_SERVICE, antBytes.toAntBytes(new PacketNotification(getPacketInterval()), 3), true, true);
    }

    /**
     * The interval and receive request are queued ahead of the packets. The first burst runs on
     * its own thread so the calling callback returns; later bursts are driven by receipt
     * notifications.
     */
    private void startSendingFile() {
        sendPacketNotificationSize();
        receiveFirmwareImage();
        final NordicFirmwareUpdater updater = this;
        Thread thread = new Thread(() -> updater.writePackets());
        thread.start();
    }

    /**
     * Control-point responses are routed by request code, and receipt notifications request the
     * next burst. Any other code is ignored.
     */
    private void processDFUResponse(Response response) {
        switch (response.getResponseCode()) {
            case DFU_RESPONSE_CODE: {
                if (DEBUG) {
                    long diffTime = System.currentTimeMillis() - startTime;
                    startTime = System.currentTimeMillis();
                    System.out.println("time " + diffTime / 1000.0 + " " + response.getRequestCode().toString());
                }
                switch (response.getRequestCode()) {
                    case DFU_START_REQUEST:
                        processStartDFUResponseStatus(response);
                        break;
                    case DFU_INITIALIZE_PARAMETERS_REQUEST:
                        processInitResponseStatus(response);
                        break;
                    case DFU_RECEIVE_FIRMWARE_IMAGE_REQUEST:
                        processReceiveFirmwareResponseStatus(response);
                        break;
                    case DFU_VALIDATE_FIRMWARE_REQUEST:
                        processValidateFirmwareResponseStatus(response);
                        break;
                }
                break;
            }
            case DFU_PACKET_RECEIPT_NOTIFICATION_RESPONSE: {
                writePackets();
                break;
            }
        }
    }

    private void processInitResponseStatus(Response response) {
        // Packets are sent only after the init package is accepted; any other status fails and
        // resets the device.
        switch (response.getResponseStatus()) {
            case DFU_OPERATION_SUCCESSFUL_RESPONSE:
                startSendingFile();
                break;
            default:
                triggerUploadError(FirmUpdaterError.UPLOADING_NOT_SUPPORTED);
                restart();
                break;
        }
    }

    /**
     * On success the init package is sent if the firmware has one, otherwise packets start at
     * once. Not-supported falls back to legacy once.
     */
    private void processStartDFUResponseStatus(Response response) {
        switch (response.getResponseStatus()) {
            case DFU_OPERATION_SUCCESSFUL_RESPONSE:
                if (nordicFirmware.getInit() == null) {
                    startSendingFile();
                } else {
                    sendInitPackage();
                }
                break;
            case DFU_OPERATION_NOT_SUPPORTED_RESPONSE: {
                if (!usingLegacyFirmwareUpload) {
                    uploadLegacyFirmware();
                } else {
                    triggerUploadError(FirmUpdaterError.UPLOADING_NOT_SUPPORTED);
                    restart();
                }
                break;
            }
            default: {
                triggerUploadError(FirmUpdaterError.UNABLE_TO_START);
                restart();
                break;
            }
        }
    }

    public void onQueueChanged(int length) {
        // Once the activate request has been sent, cycle discovery so the rebooted device is found again
        if (length == 0 && disableBluetooth) {
            disableBluetooth = false;
            peripheral.setReconnectEnabled(false);
            InstanceManager.discoveryService().disable();
            // Blocks the calling thread for five seconds with discovery disabled; an interrupt
            // just ends the wait early.
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {

            }
            peripheral.setReconnectEnabled(true);
            InstanceManager.discoveryService().enable();
        }
    }

    private void processValidateFirmwareResponseStatus(Response response) {
        // disableBluetooth is armed so that the next time the queue reports empty, discovery is
        // cycled for the rebooting device.
        if (response.getResponseStatus() == OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE) {
            triggerStatus(UpdateState.RESTARTING_DEVICE_AFTER_UPDATE);
            activateAndReset();
            disableBluetooth = true;
        } else {
            InstanceManager.crashReporterManager().report("unable to validate");
            triggerUploadError(FirmUpdaterError.UNABLE_TO_VALIDATE);
            restart();
        }
    }

    private void processReceiveFirmwareResponseStatus(Response response) {

        // Success here means all packets arrived, so validation is requested next.
        if (response.getResponseStatus() == OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE) {
            validateFirmware();
        } else {
            triggerUploadError(FirmUpdaterError.UPLOADING_FAILED);
            restart();
        }
    }

    @Override
    public void onCharacteristicUpdated(UUID characteristicUUID, byte[] data) {
        super.onCharacteristicUpdated(characteristicUUID, data);
        if (characteristicUUID.equals(CONTROL_CHARACTERISTIC)) {
            Response response = antBytes.instanceFromAntBytes(Response.class, data);
            processDFUResponse(response);
        }
        if (characteristicUUID.equals(BOOT_CHARACTERISTIC) && state != null && state.equals(UpdateState.CHECKING)) {
            byte successCode = peripheral.getSuccessCode(requiredPeriperalMode);
            if (data[1] == 0 && data[0] == successCode) {
                if (version.getType().equals(Version.Type.PACK_FILE)) {
                    triggerStatus(UpdateState.UPDATING);
                    bootCommand = peripheral.getBootCommand(PeripheralMode.UPDATE);
                    queuedWriteDataToCharacteristic(TacxUUIDs.BOOT_CHARACTERISTIC, TacxUUIDs.BOOT_SERVICE, antBytes.toAntBytes(new BootToDFU(bootCommand), 2), true, true);
                    startBootTimer();
                } else {
                     triggerUploadDone();
                }
            } else {
                triggerUploadError(FirmUpdaterError.UPLOADING_FAILED);
                restart();
            }
        }
    }

    @Override
    public void onReady(Peripheral peripheral) {
        if (InstanceManager.logManager() != null) {
            InstanceManager.logManager().log("NordicFirmwareUpdater onReady" );
        }
        if (state != null && (state.equals(UpdateState.STARTING) || state.equals(UpdateState.BOOTING)
                              || state.equals(UpdateState.RESTARTING_DEVICE_BEFORE_UPDATE))) {
            updateFirmware();
        } else if (state != null && state.equals(UpdateState.RESTARTING_DEVICE_AFTER_UPDATE)) {
            // A Magnum device with non-bootloader firmware is checked through the boot
            // characteristic once in application mode; in any other mode it is disconnected.
            if (this.peripheral instanceof MagnumPeripheral
                && !version.getType().equals(Version.Type.DFU_NORDIC_BOOTLOADER)) {

                if (getPeripheral().getPeripheralMode().equals(PeripheralMode.APPLICATION)) {
                    if (hasCharacteristic(BOOT_CHARACTERISTIC, BOOT_SERVICE)) {
                        triggerStatus(UpdateState.CHECKING);
                        checkSuccess();
                    }
                } else {
                    this.peripheral.disconnect();
                }
            } else if (requiredPeriperalMode.equals(PeripheralMode.DFU_DSP_APPLICATION)) {
                if (!rebootTimer) startBootTimer();
            } else if (getFirmware().getVersion().getType().equals(Version.Type.DFU_NORDIC_BOOTLOADER)) {
                if (!rebootTimer) startDoneTimer();
            } else if (this.peripheral.getPeripheralMode()== PeripheralMode.APPLICATION) {
                triggerUploadDone();
            } else {
                InstanceManager.crashReporterManager().report("failure after dfu activate");
                this.peripheral.disconnect();
            }
        }
    }

    /**
     * The read result arrives through onCharacteristicUpdated while the state is CHECKING.
     */
    private void checkSuccess() {
        if (DEBUG) {
            System.out.println("nordicUpdater: checkSuccess");
        }
        getPeripheral().readCharacteristic(TacxUUIDs.BOOT_CHARACTERISTIC, TacxUUIDs.BOOT_SERVICE);
    }

    /**
     * Scanning and reconnect are re-enabled first so the device can be found again.
     */
    public void onDisconnected(Peripheral peripheral) {
        disableBluetooth = false;
        InstanceManager.discoveryService().blockScanning(false);
        peripheral.setReconnectEnabled(true);
        InstanceManager.discoveryService().startScanning();
        if (DEBUG) {
            System.out.println("nordicFirmwareUpdater: onDisconnected");
        }
        // A drop during the planned pre-update restart just means booting, and onReady continues
        // from BOOTING.
        if (state != null && state.equals(UpdateState.RESTARTING_DEVICE_BEFORE_UPDATE)) {
            triggerStatus(UpdateState.BOOTING);
        } else if (state != null && (state.equals(UpdateState.PREPARING)
                        || state.equals(UpdateState.UPLOADING) || state.equals(UpdateState.FINISHING))) {
            // A drop mid-upload rewinds all counters and sets reset, so the next updateFirmware
            // resets the device before starting over.
            triggerProgress(0);
            idxPacket = 0;
            packetIndex = 0;
            usingLegacyFirmwareUpload = false;
            reset = true;
            triggerStatus(UpdateState.RESTARTING_DEVICE_BEFORE_UPDATE);
        }
    }

    /**
     * First runs after 5000 ms and cancels its own timer, so upload-done fires only once.
     */
    private void startDoneTimer() {
        rebootTimer = true;
        doneTask = new TimerTask() {
            public void run() {
                doneTimer.cancel();
                triggerUploadDone();
            }
        };
        doneTimer = new Timer();
        doneTimer.schedule(doneTask,5000,5000);
    }

    /**
     * Ticks every 100 ms, each tick moving the progress bar through updateRebootProgress.
     */
    private void startBootTimer() {
        rebootTimer = true;
        progress = 0;
        bootTask = new TimerTask() {
            public void run() {
                updateRebootProgress();
            }
        };
        bootTimer = new Timer();
        bootTimer.schedule(bootTask,100,100);
    }

    public boolean isRebootTimer() {
        return rebootTimer;
    }

    /**
     * ticks is getRebootTimer()/100. With 3000, ticks is 30; after 15 ticks 100.0/30*15*100 =
     * 5000, shown as 50.0. It finishes on tick 31 when progress exceeds ticks. With ticks 0 the
     * division gives infinity, which is capped to 10000 and finishes on the first tick.
     */
    private synchronized void updateRebootProgress() {
        progress += 1;
        int ticks = ((DFUPeripheral) peripheral).getRebootTimer()/100;
        int calculatedProgress = (int) ((100.0/ticks * progress) * 100);
        if (calculatedProgress > 10000) calculatedProgress = 10000;
        if (previousProgress != calculatedProgress) {
            previousProgress = calculatedProgress;
            triggerProgress(calculatedProgress / 100.0);
        }
        if (progress > ticks) {
            if (bootTimer != null) bootTimer.cancel();
            bootTimer = null;
            bootTask = null;
            triggerUploadDone();
        }
    }
}
