/*
 * Simulates a Vortex trainer for firmware-update code, through the inner wrapper whose write
 * methods all funnel into mockFirmwareUpdate. That method decodes each write by characteristic and
 * mode, and answers by calling onCharacteristicUpdated with the reply message, as a device
 * notification would. The peripheral and wrapper share one state: dfuMode, the DFU counters and
 * the public flags that force failure replies. The order the code expects is a write of BootToDFU
 * with device type 80 to the boot characteristic, which reconnects in DFU mode. Then come a start
 * request, a sizes packet, image packets, validation and activate or reset, which reconnects in
 * application mode.
 */
package tacx.unified.communication.mock;

import lormetra.rs.le.LeRemoteDevice;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.datamessages.dfu.BootToDFU;
import tacx.unified.communication.datamessages.dfu.FileSizeCollection;
import tacx.unified.communication.datamessages.dfu.FileSizeCollectionLegacy;
import tacx.unified.communication.datamessages.dfu.InitializeParameter;
import tacx.unified.communication.datamessages.dfu.Operation;
import tacx.unified.communication.datamessages.dfu.OperationStatus;
import tacx.unified.communication.datamessages.dfu.Response;
import tacx.unified.communication.datamessages.vortex.BootLoaderCommandDevice;
import tacx.unified.communication.datamessages.vortex.BootLoaderCommandHardware;
import tacx.unified.communication.datamessages.vortex.BootLoaderCommandReceiveState;
import tacx.unified.communication.datamessages.vortex.BootLoaderCommandStartAddress;
import tacx.unified.communication.datamessages.vortex.BootLoaderCommandVersion;
import tacx.unified.communication.datamessages.vortex.BootLoaderCommandWrite;
import tacx.unified.communication.datamessages.vortex.BootloaderDataDevice;
import tacx.unified.communication.datamessages.vortex.BootloaderDataHardware;
import tacx.unified.communication.datamessages.vortex.BootloaderDataSerial;
import tacx.unified.communication.datamessages.vortex.BootloaderDataStartAddress;
import tacx.unified.communication.datamessages.vortex.BootloaderDataVersion;
import tacx.unified.communication.datamessages.vortex.VortexEnterBootloader;
import tacx.unified.communication.firmware.NordicFirmware;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.firmware.VortexFirmware;
import tacx.unified.communication.peripherals.PeripheralMode;
import tacx.unified.communication.peripherals.VortexPeripheral;

public class MockVortexFirmwarePeripheral extends VortexPeripheral {

    public MockBluetoothDeviceWrapper wrapper;
    /**
     * Picks which service hasCharacteristic accepts and which write branch runs; set by a
     * BootToDFU write with device type 80, cleared by an activate or reset request.
     */
    boolean dfuMode = false;
    /**
     * Milliseconds slept before every handled write.
     */
    public int delay = 1;
    public boolean legacy = false;
    /**
     * These flags choose the reply path: validation and upload outcomes, whether every
     * characteristic lookup fails, whether the sizes packet is refused, and whether every control
     * write gets a CRC error.
     */
    public boolean validateSucces = true;
    public boolean uploadSucces = true;
    public boolean hasCharacteristics = true;
    public boolean uploading_not_supported = false;
    public boolean unable_to_start = false;
    /**
     * Becomes true on an activate-and-reset request and false again only on the next start
     * request.
     */
    public boolean activated = false;

    /**
     * Image packets counted since the sizes packet, checked against packetInterval for receipt
     * notifications.
     */
    int packetCount;
    /**
     * Taken from the second byte of a receipt-notification request; zero means no notifications.
     */
    int packetInterval;
    /**
     * Image bytes summed since the start request; compared with applicationSize for the completion
     * reply.
     */
    int receievedSize = 0;
    /**
     * Zero means the next packet write is read as the sizes packet, not as image data.
     */
    long applicationSize;
    /**
     * True between an init-start request and the first following packet write or init-complete
     * request.
     */
    boolean initialize = false;

    public NordicFirmware nordicFirmware;
    public VortexFirmware vortexFirmware;

    @Override
    public int getDFUTimeout() {
        return 1;
    }

    @Override
    public void onConnected(RemoteDeviceWrapper remoteDeviceWrapper) {
        // The connected state is set before the base handler runs, so that handler already sees
        // the peripheral as connected.
        setStateConnected(true);
        super.onConnected(remoteDeviceWrapper);
    }

    public class MockBluetoothDeviceWrapper extends MockThreadedBluetoothDeviceWrapper {

        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public MockBluetoothDeviceWrapper(LeRemoteDevice remoteDevice, String name) {
            super(remoteDevice, name);
        }

        @Override
        public void onConnected() {
            super.onConnected();
            // Subscription is reported as soon as the connection is, so no separate service
            // discovery step takes place.
            onServicesSubscribed();
        }

        @Override
        public boolean hasCharacteristic(UUID characteristicUUID, UUID serviceUUID) {
            // With hasCharacteristics false, every lookup fails in either mode.
            if (!hasCharacteristics) {
                return false;
            }
            // Only the service UUID is checked; any characteristic UUID matches as long as the
            // service fits the current mode.
            if (dfuMode) {
                return serviceUUID.equals(TacxUUIDs.DFU_SERVICE);
            } else {
                return serviceUUID.equals(TacxUUIDs.BOOT_SERVICE);
            }
        }

        @Override
        public boolean isSubscribed(UUID characteristicUUID) {
            // Only the control characteristic counts as subscribed, in both modes and whatever
            // notifications were enabled.
            return characteristicUUID.equals(TacxUUIDs.CONTROL_CHARACTERISTIC);
        }

        @Override
        public boolean queuedWriteDataToCharacteristic(final UUID characteristicUUID, final UUID serviceUUID, final byte[] data, final boolean withResponse, boolean resent, Class messageType) {
            // Queued writes run at once on the caller's thread; withResponse, resent and
            // messageType are ignored.
            return writeDataToCharacteristic(characteristicUUID, serviceUUID, data);
        }

        @Override
        public boolean writeDataToCharacteristic(UUID characteristicUUID, UUID serviceUUID, byte[] data, boolean withResponse) {
            return writeDataToCharacteristic(characteristicUUID, serviceUUID, data);
        }

        @Override
        public boolean writeDataToCharacteristic(UUID characteristicUUID, UUID serviceUUID, byte[] data) {
            try {
                // The written callback fires before the write is handled, so it precedes any reply
                // that the write produces.
                onCharacteristicWritten(characteristicUUID, null, true);
                return mockFirmwareUpdate(characteristicUUID, serviceUUID, data);
            } catch (InterruptedException e) {
                // An interrupt during the delay sleep makes the write report failure, and no reply
                // is sent.
                return false;
            }
        }

        /**
         * Returns true on every path that completes; its only effect on the caller is the replies
         * and the mode changes.
         */
        public boolean mockFirmwareUpdate(UUID characteristicUUID, UUID serviceUUID, byte[] data) throws InterruptedException {
            Thread.sleep((long) delay);
            // ANT channel 0 commands are decoded by the classes that initMock registers, and each
            // known command is answered with its matching bootloader data message on the output
            // channel.
            if (characteristicUUID.equals(TacxUUIDs.ANT_CHANNEL0_INPUT)) {
                Object object = antBytes.fromAntBytes(data);
                if (object instanceof VortexEnterBootloader) {
                    // Entering the bootloader is answered with the serial data message.
                    onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new BootloaderDataSerial()), null);
                } else if (object instanceof BootLoaderCommandVersion) {
                    onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new BootloaderDataVersion()), null);
                } else if (object instanceof BootLoaderCommandStartAddress) {
                    onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new BootloaderDataStartAddress()), null);
                } else if (object instanceof BootLoaderCommandDevice) {
                    onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new BootloaderDataDevice()), null);
                } else if (object instanceof BootLoaderCommandHardware) {
                    onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new BootloaderDataHardware()), null);
                } else if (object instanceof BootLoaderCommandWrite) {
                    // A write command is treated as a reboot: disconnect, close and connect run in
                    // that order, and dfuMode is left as it was.
                    onDisconnected();
                    onClosed();
                    onConnected();
                }
                return true;
            }
            else if (characteristicUUID.equals(TacxUUIDs.ANT_C0_BURST_INPUT)) {
                if (data[0] == 0 && data[1] == (byte) 0xBC) {
                    byte packetSequence = data[2];
                }

                //receive state
                if (data[0] == (byte)0xC0) {
                    // A burst packet whose first byte is 0xC0 gets a receive-state message on
                    // channel 0 output.
                    onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new BootLoaderCommandReceiveState()), null);
                }

                //last packet
                if (data.length == 9 && data[0] == 0 && data[7] == (byte)0x0) {
                    byte lastPacketSequence = data[8];
                }
                return true;
            }
            else if (!dfuMode && characteristicUUID.equals(TacxUUIDs.BOOT_CHARACTERISTIC) && serviceUUID.equals(TacxUUIDs.BOOT_SERVICE)) {
                // Any other device type is ignored: no reply and no mode change.
                BootToDFU message = antBytes.instanceFromAntBytes(BootToDFU.class, data);
                if (message.deviceType == 80) {
                    // Mode, name and peripheral mode change before the reconnect cycle, so that
                    // the reconnect sees the DFU service.
                    dfuMode = true;
                    setName("BTL Vrtx");
                    setPeripheralMode(PeripheralMode.DFU_COMMUNICATION);
                    onDisconnected();
                    onClosed();
                    onConnected();
                }
            }
            else if (dfuMode && characteristicUUID.equals(TacxUUIDs.CONTROL_CHARACTERISTIC) && serviceUUID.equals(TacxUUIDs.DFU_SERVICE)) {
                // With unable_to_start set, any control write gets a CRC-error reply to a start
                // request, whatever its opcode.
                if (unable_to_start) {
                    onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_CRC_ERROR_RESPONSE)), null);
                    return true;
                }

                // The opcode is the first byte of the control write.
                Operation operation = Operation.getOperation(data[0]);
                switch (operation){
                    case DFU_PACKET_RECEIPT_NOTIFICATION_REQUEST:
                        packetInterval = data[1];
                        break;
                    case DFU_START_REQUEST:
                        // The start request sends no reply; success or refusal comes once the
                        // sizes packet arrives on the packet characteristic.
                        receievedSize = 0;
                        applicationSize = 0;
                        packetCount = 0;
                        activated = false;
                        break;
                    case DFU_INITIALIZE_PARAMETERS_REQUEST:
                        // Init-complete is answered only if init-start came first and no packet
                        // write has since cleared the flag.
                        if (data[1] == InitializeParameter.DFU_INIT_START.byteValue()){
                            initialize = true;
                        }
                        else if (data[1] == InitializeParameter.DFU_INIT_COMPLETE.byteValue() && initialize) {
                            initialize = false;
                            onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_INITIALIZE_PARAMETERS_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                        }
                        break;
                    case DFU_ACTIVATE_AND_RESET_REQUEST:
                        // No break: activation falls through into the reset case, so it also
                        // leaves DFU mode, and activated stays true afterwards.
                        activated = true;
                    case DFU_RESET_SYSTEM:
                        // Returning to application mode follows the same order as entering DFU
                        // mode: state first, then disconnect, close and connect.
                        dfuMode = false;
                        setName("Tacx Vortex 123");
                        setPeripheralMode(PeripheralMode.APPLICATION);
                        onDisconnected();
                        onClosed();
                        onConnected();
                        break;
                    case DFU_VALIDATE_FIRMWARE_REQUEST:
                        // Validation succeeds or fails only by validateSucces; the received data
                        // is not checked.
                        if (validateSucces) {
                            onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_VALIDATE_FIRMWARE_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                        }
                        else {
                            onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_VALIDATE_FIRMWARE_REQUEST, OperationStatus.DFU_OPERATION_FAILED_RESPONSE)), null);
                        }
                        break;
                }
            }
            else if (dfuMode && characteristicUUID.equals(TacxUUIDs.PACKET_CHARACTERISTIC) && serviceUUID.equals(TacxUUIDs.DFU_SERVICE)) {
                // While initialize is set, the next packet write counts as the init packet and
                // gets the init success reply. Clearing the flag means a later init-complete
                // request gets no second reply.
                if (initialize) {
                    onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_INITIALIZE_PARAMETERS_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                    initialize = false;
                    return true;
                }
                // Only 12-byte and 4-byte sizes packets are acted on; any other length leaves
                // applicationSize at 0 and sends nothing.
                if (applicationSize == 0) {
                    if (data.length == 12) {
                        if (uploading_not_supported) {
                            onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_NOT_SUPPORTED_RESPONSE)), null);
                            return true;
                        }
                        // A 12-byte packet in legacy mode is refused as not supported and leaves
                        // applicationSize at 0.
                        if (legacy) {
                            onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_NOT_SUPPORTED_RESPONSE)), null);
                        } else {
                            FileSizeCollection collection = antBytes.instanceFromAntBytes(FileSizeCollection.class, data);
                            // If the parsed application size is 0, the next packet is again read
                            // as a sizes packet.
                            applicationSize = collection.application;
                            onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                        }
                    } else if (data.length == 4) {
                        if (uploading_not_supported) {
                            onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_NOT_SUPPORTED_RESPONSE)), null);
                            return true;
                        }
                        // A 4-byte packet is parsed only in legacy mode; otherwise a
                        // RuntimeException reaches the caller.
                        if (legacy) {
                            FileSizeCollectionLegacy collection = antBytes.instanceFromAntBytes(FileSizeCollectionLegacy.class, data);
                            applicationSize = collection.size;
                            onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                        } else {
                            throw new RuntimeException();
                        }
                    }
                } else {
                    // Completion needs an exact match. With applicationSize 40, packets of 20
                    // bytes reply on the second packet; packets of 30 bytes reach 30 and then 60,
                    // and no completion reply is sent.
                    receievedSize += data.length;
                    packetCount++;
                    if (receievedSize == applicationSize) {
                        if (uploadSucces) {
                            onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_RECEIVE_FIRMWARE_IMAGE_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                        } else {
                            onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_RECEIVE_FIRMWARE_IMAGE_REQUEST, OperationStatus.DFU_OPERATION_FAILED_RESPONSE)), null);
                        }
                    }
                    // packetInterval is set by a receipt-notification request; zero turns
                    // notifications off. With interval 10, packets 10, 20 and so on get a
                    // notification, even on the same packet as the completion response.
                    if (packetInterval != 0 && packetCount % packetInterval == 0) {
                        onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_PACKET_RECEIPT_NOTIFICATION_RESPONSE)), null);
                    }
                }
            }
            // Writes that match no branch, and the control and packet branches, also report
            // success.
            return true;
        }
    }

    public MockVortexFirmwarePeripheral() {
        // The wrapper built here has address "2", the same identifier the peripheral is given.
        super("2", "MockBushidoFirmwarePeripheral");
        // The public wrapper field is set only by this constructor; the other constructor leaves
        // it null.
        wrapper = new MockBluetoothDeviceWrapper(new MockRemoteDevice("2", "MockBushidoFirmwarePeripheral"), "MockBushidoFirmwarePeripheral");
        setRemoteDeviceWrapper(wrapper);
        // The decoders are registered after the wrapper is installed, so channel 0 writes can be
        // decoded from the start.
        initMock();
    }

    public MockVortexFirmwarePeripheral(LeRemoteDevice remoteDevice, String name) {
        super(remoteDevice.getAddress(), name);
        setRemoteDeviceWrapper(new MockBluetoothDeviceWrapper(remoteDevice, name));
        initMock();
    }

    public void initMock() {
        // These are the command types mockFirmwareUpdate tests for with instanceof on channel 0
        // writes.
        antBytes.register(BootLoaderCommandDevice.class);
        antBytes.register(BootLoaderCommandHardware.class);
        antBytes.register(BootLoaderCommandStartAddress.class);
        antBytes.register(BootLoaderCommandVersion.class);
        antBytes.register(BootLoaderCommandWrite.class);
        antBytes.register(VortexEnterBootloader.class);

        // Versions are set for the Nordic DFU application type and for the application type, both
        // 1.0.0.
        setVersion(new Version(1, 0, 0, Version.Type.DFU_NORDIC_APPLICATION));
        setVersion(new Version(1, 0, 0, Version.Type.APPLICATION));
    }
}
