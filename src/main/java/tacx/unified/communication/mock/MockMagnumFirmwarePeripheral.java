/*
 * Simulates a Magnum trainer for firmware-update tests by giving the peripheral a mock Bluetooth
 * wrapper that answers reads and writes the way a device bootloader would. A write to the boot
 * characteristic can switch the mock into DFU mode by renaming it and reconnecting. In DFU mode,
 * control-characteristic writes drive start, initialize, validate, activate and reset steps.
 * Packet-characteristic writes carry init data, file sizes and image bytes, and every reply is
 * pushed back as a control-characteristic update. Public flags on the outer class pick the failure
 * branches, and a timer can inject random Magnum error messages as received ANT data.
 */
package tacx.unified.communication.mock;

import lormetra.rs.le.LeRemoteDevice;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.datamessages.bushido.BootloaderState;
import tacx.unified.communication.datamessages.dfu.BootToDFU;
import tacx.unified.communication.datamessages.dfu.FileSizeCollection;
import tacx.unified.communication.datamessages.dfu.FileSizeCollectionLegacy;
import tacx.unified.communication.datamessages.dfu.FirmwareType;
import tacx.unified.communication.datamessages.dfu.InitializeParameter;
import tacx.unified.communication.datamessages.dfu.Operation;
import tacx.unified.communication.datamessages.dfu.OperationStatus;
import tacx.unified.communication.datamessages.dfu.Response;
import tacx.unified.communication.datamessages.fec.FECUtil;
import tacx.unified.communication.datamessages.fec.ManufacturerInformation;
import tacx.unified.communication.datamessages.fec.specific.magnum.MagnumError;
import tacx.unified.communication.datamessages.fec.specific.magnum.MagnumMCBError;
import tacx.unified.communication.datamessages.fec.specific.magnum.MagnumMainError;
import tacx.unified.communication.firmware.NordicFirmware;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.MagnumPeripheral;
import tacx.unified.communication.peripherals.PeripheralType;

public class MockMagnumFirmwarePeripheral extends MagnumPeripheral {

    /**
     * The mock wrapper has to exist before it is handed to the base class, and initMock then seeds
     * the version info the update flow compares against.
     */
    public MockMagnumFirmwarePeripheral(String address, String name) {
        super(address, name);
        mockBluetoothDeviceWrapper = new MockBluetoothDeviceWrapper(new MockRemoteDevice(address, name), name);
        super.setRemoteDeviceWrapper(mockBluetoothDeviceWrapper);
        initMock();
    }


    /**
     * Schedules randomError on a new Timer thread, first after one second and then every second;
     * the timer cancels itself once the peripheral is no longer selected.
     */
    public void startRandomError() {

        mockUpdateTask = new TimerTask() {
            @Override
            public void run() {
                randomError();
            }
        };

        mockUpdateTimer = new Timer();
        mockUpdateTimer.schedule(mockUpdateTask, 1000, 1000);

    }

    /**
     * Chooses the main or motor board with even odds, picks a random fault code from that board's
     * enum, and feeds the encoded MagnumError through onAntRxReceived with a null source, as if it
     * had arrived over ANT.
     */
    public void randomError() {
        if (!isSelected()) {
            mockUpdateTimer.cancel();
            return;
        }

        if (random.nextInt(2) == 0) {

            int errorNr = random.nextInt(MagnumMainError.values().length);

            MagnumError err = new MagnumError();
            // The board type is carried as the enum ordinal, so reordering BoardType changes the
            // value sent.
            err.boardType = MagnumError.BoardType.MAIN.ordinal();
            err.activeFaultCode = MagnumMainError.values()[errorNr].getValue();

            onAntRxReceived(null, antBytes.toAntBytes(err), getDeviceType());
        } else {
            int errorNr = random.nextInt(MagnumMCBError.values().length);
            MagnumError err = new MagnumError();

            err.boardType = MagnumError.BoardType.MOTOR.ordinal();
            err.activeFaultCode = MagnumMCBError.values()[errorNr].getValue();
            onAntRxReceived(null, antBytes.toAntBytes(err), getDeviceType());

        }
    }


    /**
     * Holds the bootloader state that survives between writes: whether an init-parameter exchange
     * is open, and the two-byte result that a boot-characteristic read returns.
     */
    class MockBluetoothDeviceWrapper extends MockThreadedBluetoothDeviceWrapper {

        boolean initialize = false;
        /**
         * Starts as zeros, is reset to RESULT_NONE by a DFU start request, and becomes RESULT_NRF
         * or RESULT_EXT only on a successful activate.
         */
        byte[] result = {0, 0};
        final byte[] RESULT_NRF = {0x02, 0x00};
        final byte[] RESULT_EXT = {0x01, 0x00};
        final byte[] RESULT_NONE = {0x00, 0x00};

        public MockBluetoothDeviceWrapper(LeRemoteDevice device, String name) {
            super(device, name);
        }

        @Override
        public boolean hasCharacteristic(UUID characteristicUUID, UUID serviceUUID) {
            boolean b = false;
            if (!hasCharacteristics) {
                b = false;
            } else {
                if (dfuMode) {
                    b = serviceUUID.equals(TacxUUIDs.DFU_SERVICE);
                } else {
                    b = serviceUUID.equals(TacxUUIDs.BOOT_SERVICE) || serviceUUID.equals(TacxUUIDs.FEC_BRAKE_SERVICE);
                }
            }

            return b;
        }

        @Override
        public boolean isSubscribed(UUID characteristicUUID) {
            return characteristicUUID.equals(TacxUUIDs.CONTROL_CHARACTERISTIC);
        }

        @Override
        public boolean readCharacteristic(UUID characteristicUUID, UUID serviceUUID) {
            if (characteristicUUID.equals(TacxUUIDs.BOOT_CHARACTERISTIC) && serviceUUID.equals(TacxUUIDs.BOOT_SERVICE)) {
                onCharacteristicUpdated(TacxUUIDs.BOOT_CHARACTERISTIC, result, null);
            }
            return true;
        }

        @Override
        public boolean writeDataToCharacteristic(UUID characteristicUUID, UUID serviceUUID, byte[] data) {
            try {
                return mockFirmwareUpdate(characteristicUUID, serviceUUID, data);
            } catch (InterruptedException e) {

            }
            return false;
        }

        /**
         * Set by a DFU start request and read by activate and reset, so a start must come before
         * either of them.
         */
        FirmwareType firmwareType;

        /**
         * Sleeps for the configured delay to mimic latency, then branches on dfuMode. Every write
         * that does not throw returns true, including writes it ignores.
         */
        public boolean mockFirmwareUpdate(UUID characteristicUUID, UUID serviceUUID, byte[] data) throws InterruptedException {

            if (delay > 0) {
                Thread.sleep(delay);
            }

            if (!dfuMode) {
                if (characteristicUUID.equals(TacxUUIDs.BOOT_CHARACTERISTIC) && serviceUUID.equals(TacxUUIDs.BOOT_SERVICE)) {
                    final BootToDFU dfu = antBytes.instanceFromAntBytes(BootToDFU.class, data);
                    // 170 and 171 switch to the nRF or external DFU bootloader, 172 only reconnects
                    if (dfu.deviceType == 170) {
                        // dfuMode is set before the reconnect so that hasCharacteristic already
                        // reports the DFU service. The name records which bootloader is active,
                        // and activate later checks it to pick the result code.
                        dfuMode = true;
                        setName("DfuNrf");
                        onDisconnected();
                        onConnected();
                    }
                    if (dfu.deviceType == 171) {
                        dfuMode = true;
                        setName("DfuExt");
                        onDisconnected();
                        onConnected();
                    }
                    if (dfu.deviceType == 172) {
                        onDisconnected();
                        onConnected();
                    }
                }
            } else {
                if ((characteristicUUID.equals(TacxUUIDs.CONTROL_CHARACTERISTIC) && serviceUUID.equals(TacxUUIDs.DFU_SERVICE))) {
                    // While unable_to_start is on, every control write, whatever its opcode, gets
                    // a CRC-error reply to a start request.
                    if (unable_to_start) {
                        onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_CRC_ERROR_RESPONSE)), null);
                        return true;
                    }
                    // The first byte is the opcode and the second its argument, so a control write
                    // shorter than two bytes fails for the opcodes that read data[1].
                    switch (Operation.getOperation(data[0])) {
                        case DFU_START_REQUEST:
                            // Clears the transfer counters; applicationSize 0 makes the next
                            // packet write be parsed as file sizes rather than as image bytes.
                            firmwareType = FirmwareType.getFirmwareType(data[1]);
                            receievedSize = 0;
                            packetCount = 0;
                            activated = false;
                            applicationSize = 0;
                            result = RESULT_NONE;
                            break;
                        // With resultCodeSucces off, result stays at whatever the last start
                        // request left, normally RESULT_NONE.
                        case DFU_ACTIVATE_AND_RESET_REQUEST:
                            activated = true;
                            if (resultCodeSucces) {
                                if (getName().equals("DfuNrf")) {
                                    result = RESULT_NRF;
                                } else {
                                    result = RESULT_EXT;
                                }
                            }
                            // fall through: both requests reboot the device
                        case DFU_RESET_SYSTEM:
                            // Only an application image leaves DFU mode and restores the normal
                            // name; any other firmware type reboots back into the bootloader.
                            if (firmwareType.equals(FirmwareType.DFU_FIRMWARE_TYPE_APPLICATION)) {
                                dfuMode = false;
                                setName("Tacx Magnum 123");
                            }
                            onDisconnected();
                            onConnected();

                            break;
                        case DFU_VALIDATE_FIRMWARE_REQUEST:
                            // validateSucces alone decides the reported status; the received data
                            // is not checked.
                            if (validateSucces) {
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_VALIDATE_FIRMWARE_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                            } else {
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_VALIDATE_FIRMWARE_REQUEST, OperationStatus.DFU_OPERATION_FAILED_RESPONSE)), null);
                            }
                            break;
                        case DFU_INITIALIZE_PARAMETERS_REQUEST:
                            // A complete request is acknowledged only if a start request came
                            // first; a complete request without one gets no reply.
                            if (data[1] == InitializeParameter.DFU_INIT_START.byteValue()) {
                                initialize = true;
                            } else if (data[1] == InitializeParameter.DFU_INIT_COMPLETE.byteValue() && initialize) {
                                initialize = false;
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_INITIALIZE_PARAMETERS_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                            }

                            break;
                        case DFU_PACKET_RECEIPT_NOTIFICATION_REQUEST:
                            // Taken from the second byte; 0 turns packet-receipt notifications
                            // off.
                            packetInterval = data[1];
                            break;
                    }
                } else if (characteristicUUID.equals(TacxUUIDs.PACKET_CHARACTERISTIC) && serviceUUID.equals(TacxUUIDs.DFU_SERVICE)) {
                    // The first packet write after an init start is taken as the init data and
                    // acknowledged at once, which clears the flag, so a later init-complete
                    // request then gets no second reply.
                    if (initialize) {
                        onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_INITIALIZE_PARAMETERS_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                        initialize = false;
                    } else if (applicationSize == 0) {
                        if (data.length == 12) {
                            if (uploading_not_supported) {
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_NOT_SUPPORTED_RESPONSE)), null);
                            } else {
                                // In legacy mode the 12-byte size record is refused as not
                                // supported.
                                if (legacy) {
                                    onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_NOT_SUPPORTED_RESPONSE)), null);

                                } else {
                                    FileSizeCollection collection = antBytes.instanceFromAntBytes(FileSizeCollection.class, data);
                                    // Falls back to the bootloader size when no application size
                                    // is given; for example, application 0 and bootloader 24000
                                    // makes the mock expect 24000 image bytes.
                                    applicationSize = collection.application;
                                    if (applicationSize == 0) {
                                        applicationSize = collection.bootloader;
                                    }
                                    onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                                }
                            }
                        } else if (data.length == 4) {
                            if (uploading_not_supported) {
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_NOT_SUPPORTED_RESPONSE)), null);
                            } else {
                                if (legacy) {
                                    FileSizeCollectionLegacy col = antBytes.instanceFromAntBytes(FileSizeCollectionLegacy.class, data);
                                    applicationSize = col.size;
                                    onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                                } else {
                                    // A 4-byte size record outside legacy mode throws, and the
                                    // exception passes out of writeDataToCharacteristic to the
                                    // caller.
                                    throw new RuntimeException();
                                }
                            }
                        }
                    } else {
                        // Completion needs an exact match. With applicationSize 40 and 20-byte
                        // packets, the second packet reaches 40 and triggers the reply; a total
                        // that jumps past 40 never does.
                        receievedSize = receievedSize + data.length;
                        packetCount++;

                        if (receievedSize == applicationSize) {
                            if (uploadSucces) {
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_RECEIVE_FIRMWARE_IMAGE_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                            } else {
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_RECEIVE_FIRMWARE_IMAGE_REQUEST, OperationStatus.DFU_OPERATION_FAILED_RESPONSE)), null);
                            }
                        }

                        // Checked separately from completion, so one packet can produce both
                        // replies. With interval 10, notifications follow packets 10, 20 and so
                        // on.
                        if (packetInterval != 0 && packetCount % packetInterval == 0) {
                            onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_PACKET_RECEIPT_NOTIFICATION_RESPONSE)), null);
                        }
                    }
                }
            }

            return true;
        }
    }

    private final MockBluetoothDeviceWrapper mockBluetoothDeviceWrapper;

    /**
     * Overrides the base timing with small fixed values (1 here and 1000 for the reboot timer)
     * used by the update flow.
     */
    @Override
    public int getDFUTimeout() {
        return 1;
    }

    @Override
    public int getRebootTimer() {
        return 1000;
    }

    /**
     * Gives both the Nordic DFU application and the main application version 1.0.0.
     */
    public void initMock() {
        setVersion(new Version(1, 0, 0, Version.Type.DFU_NORDIC_APPLICATION));
        setVersion(new Version(1, 0, 0, Version.Type.MAIN_APPLICATION));
    }

    /**
     * Shared with the inner wrapper: a boot write with device type 170 or 171 sets it, and a reset
     * after an application image clears it.
     */
    boolean dfuMode = false;

    public NordicFirmware nordicFirmware;

    /**
     * Test switches read on each write. delay is the sleep before each write is handled, and the
     * success flags choose which status replies are sent.
     */
    public int delay = 0;
    public boolean legacy = false;
    public boolean validateSucces = true;
    public boolean uploadSucces = true;
    public boolean hasCharacteristics = true;
    BootloaderState.State lastState;
    public boolean uploading_not_supported = false;
    /**
     * Zero means the file sizes have not been received yet, which sends the next packet write to
     * the size-parsing branch.
     */
    long applicationSize;
    /**
     * packetInterval is the receipt-notification period set by the control request; packetCount
     * counts image packets since the last start request.
     */
    int packetInterval;
    int packetCount;


    /**
     * unable_to_start makes every control write fail; resultCodeSucces decides whether activate
     * sets a non-zero result code.
     */
    public boolean unable_to_start = false;
    public boolean resultCodeSucces = true;

    Random random = new Random();
    Timer mockUpdateTimer;
    TimerTask mockUpdateTask;

    /**
     * Marks the peripheral connected before the base handler runs, then injects an FE-C
     * manufacturer-information message on FEC_RX carrying manufacturer 89 and the Magnum model
     * number, so listeners see a device identity after each connect.
     */
    @Override
    public void onConnected(RemoteDeviceWrapper remote) {

        setStateConnected(true);
        super.onConnected(remote);
        mockBluetoothDeviceWrapper.onCharacteristicUpdated(TacxUUIDs.FEC_RX, FECUtil.wrapDataMessage(antBytes.toAntBytes(new ManufacturerInformation(89, PeripheralType.MAGNUM.modelNumber)), 78, 5), null);

    }

    /**
     * Set by an activate request and cleared by the next start request.
     */
    public boolean activated = false;

    /**
     * Running byte total of image packets, reset by a start request and compared against
     * applicationSize.
     */
    int receievedSize = 0;
}
