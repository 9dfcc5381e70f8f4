/*
 * Simulates a Bushido trainer that answers firmware-update writes for three protocols: ANT
 * bootloader messages on the channel 0 inputs, a boot-to-DFU request on the boot characteristic in
 * application mode, and Nordic-style DFU control and packet writes in DFU mode. Every write goes
 * through the inner wrapper's writeDataToCharacteristic into mockFirmwareUpdate. That method
 * replies by calling onCharacteristicUpdated with encoded responses. The outer and inner classes
 * share lastState, burst, dfuMode, the size counters and the public flags, which tests set to
 * force failures, delays or legacy size records. Switching between application and DFU mode runs
 * disconnect, close and connect so listeners see a reconnection.
 */
package tacx.unified.communication.mock;

import lormetra.rs.le.LeRemoteDevice;

import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.bluetooth.BluetoothRemoteDeviceWrapper;
import tacx.unified.communication.datamessages.bushido.ApplicationData;
import tacx.unified.communication.datamessages.bushido.BootloaderRestart;
import tacx.unified.communication.datamessages.bushido.BootloaderState;
import tacx.unified.communication.datamessages.bushido.BushidoBurst;
import tacx.unified.communication.datamessages.bushido.EnterBootloader;
import tacx.unified.communication.datamessages.bushido.ProgramData;
import tacx.unified.communication.datamessages.bushido.ProgramStart;
import tacx.unified.communication.datamessages.dfu.BootToDFU;
import tacx.unified.communication.datamessages.dfu.FileSizeCollection;
import tacx.unified.communication.datamessages.dfu.FileSizeCollectionLegacy;
import tacx.unified.communication.datamessages.dfu.Operation;
import tacx.unified.communication.datamessages.dfu.OperationStatus;
import tacx.unified.communication.datamessages.dfu.Response;
import tacx.unified.communication.firmware.BushidoGeniusFirmware;
import tacx.unified.communication.firmware.NordicFirmware;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.BushidoSmartPeripheral;
import tacx.unified.communication.peripherals.PeripheralMode;
import tacx.unified.communication.peripherals.PeripheralType;

/**
 * <p>
 * A Mock Bushido Peripheral for testing purposes. It starts as a regular peripheral which
 * can be put in DFU mode which redefines its start as a bootloader peripheral.
 * </p>
 */

public class MockBushidoFirmwarePeripheral extends BushidoSmartPeripheral {

    /**
     * Installs a mock wrapper around a mock remote device with the same address and name, so
     * writes reach mockFirmwareUpdate and never a real device.
     */
    public MockBushidoFirmwarePeripheral(String address, String name) {
        super(address, name);
        super.setRemoteDeviceWrapper(new MockBluetoothDeviceWrapper(new MockRemoteDevice(address, name), name));
        initMock();
    }

    /**
     * Overrides the base class DFU timeout with 1.
     */
    @Override
    public int getDFUTimeout() {
        return 1;
    }

    /**
     * initMock runs once through the delegated constructor and again here.
     */
    public MockBushidoFirmwarePeripheral() {
        this("2", "MockBushidoFirmwarePeripheral");
        initMock();
    }

    /**
     * Registers the four ANT bootloader message classes so antBytes.fromAntBytes can decode them
     * in mockFirmwareUpdate, then sets version 1.0.0 for both the DFU Nordic application and the
     * application.
     */
    public void initMock() {
        antBytes.register(EnterBootloader.class);
        antBytes.register(ProgramStart.class);
        antBytes.register(ProgramData.class);
        antBytes.register(BootloaderRestart.class);
        setVersion(new Version(1, 0, 0, Version.Type.DFU_NORDIC_APPLICATION));
        setVersion(new Version(1, 0, 0, Version.Type.APPLICATION));
        setPeripheralType(PeripheralType.BUSHIDO);
    }

    /**
     * Created on each ProgramStart, sized from the message's total byte count, and filled one
     * block per completed program-data burst.
     */
    public BushidoGeniusFirmware bushidoGeniusFirmware;
    public NordicFirmware nordicFirmware;

    /**
     * Gathers the parts of one multi-part ANT burst; it is null between bursts and reset after a
     * completed data or end burst is answered.
     */
    BushidoBurst burst = null;

    /**
     * Chooses which branch handles non-ANT writes and which service hasCharacteristic reports.
     */
    boolean dfuMode = false;

    /**
     * Milliseconds slept before each write is handled.
     */
    public int delay = 0;



    /**
     * Chooses the accepted size record on the packet characteristic: 4 bytes when true, 12 bytes
     * when false.
     */
    public boolean legacy = false;

    /**
     * Choose between a successful and a failed response for validation and for receipt of the full
     * image.
     */
    public boolean validateSucces = true;
    public boolean uploadSucces = true;

    /**
     * When false, hasCharacteristic reports no characteristic at all.
     */
    public boolean hasCharacteristics = true;

    /**
     * Failure switches: when one is set, the matching step gets either a not-supported or
     * CRC-error response, or no reply, so the caller's wait for a notification runs out.
     */
    public boolean uploading_not_supported = false;
    public boolean unable_to_start = false;
    public boolean unable_to_enterbootloader = false;
    public boolean unable_to_start_programming = false;
    public boolean unable_to_upload = false;
    public boolean unable_to_stop_programming = false;
    /**
     * Set by the activate-and-reset request and cleared by a start request.
     */
    public boolean activated = false;
    /**
     * Set by the receipt-notification request. Zero turns receipt notifications off.
     */
    int packetInterval;

    /**
     * Marks the peripheral connected before the base class handles the connection.
     */
    @Override
    public void onConnected(RemoteDeviceWrapper remoteDeviceWrapper) {
        setStateConnected(true);
        super.onConnected(remoteDeviceWrapper);
    }

    /**
     * Casts the installed wrapper; a wrapper of another type throws ClassCastException.
     */
    public void setPeripheralMode(PeripheralMode mode) {
        ((BluetoothRemoteDeviceWrapper)getRemoteDeviceWrapper()).setPeripheralMode(mode);
    }

    /**
     * Wrapper whose writes are answered by mockFirmwareUpdate, reading and changing the outer
     * peripheral's state.
     */
    class MockBluetoothDeviceWrapper extends MockThreadedBluetoothDeviceWrapper {
        public MockBluetoothDeviceWrapper(LeRemoteDevice remoteDevice, String name) {
            super(remoteDevice, name);
        }

        /**
         * Set by an initialize-parameters write with data[1] == 1; only a later write with data[1]
         * == 2 then produces a success response.
         */
        boolean initialize = false;
        /**
         * Ignores the characteristic UUID: in DFU mode only the DFU service matches, otherwise
         * only the boot service.
         */
        @Override
        public boolean hasCharacteristic(UUID characteristicUUID, UUID serviceUUID) {
            if (!hasCharacteristics) {
                return false;
            }
            if (dfuMode) {
                return serviceUUID.equals(TacxUUIDs.DFU_SERVICE);
            }
            return serviceUUID.equals(TacxUUIDs.BOOT_SERVICE);
        }

        /**
         * Only the control characteristic reports as subscribed.
         */
        @Override
        public boolean isSubscribed(UUID characteristicUUID) {
            return characteristicUUID.equals(TacxUUIDs.CONTROL_CHARACTERISTIC);
        }

        /**
         * Reports the queue change before the write is handled; only an interrupted delay sleep
         * makes this return false.
         */
        @Override
        public boolean writeDataToCharacteristic(UUID characteristicUUID, UUID serviceUUID, byte[] data) {
            try {
                onQueueChanged();
                return mockFirmwareUpdate(characteristicUUID, serviceUUID, data);
            } catch (InterruptedException e) {
                return false;
            }
        }

        /**
         * ANT input writes are handled in any mode; other writes go to the boot branch or the DFU
         * branch, depending on dfuMode.
         */
        public boolean mockFirmwareUpdate(UUID characteristicUUID, UUID serviceUUID, byte[] data) throws InterruptedException {
            if (delay > 0) {
                Thread.sleep(delay);
            }

            if (characteristicUUID.equals(TacxUUIDs.ANT_CHANNEL0_INPUT) || characteristicUUID.equals(TacxUUIDs.ANT_C0_BURST_INPUT)) {
                // A decoded object that is none of the three message types checked below falls
                // through to the lastState checks.
                Object message = antBytes.fromAntBytes(data);
                if (message instanceof EnterBootloader) {

                    if (!unable_to_enterbootloader) {
                        // IDLE is the state that a later ProgramStart moves on from.
                        lastState = BootloaderState.State.IDLE;
                        onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new BootloaderState(lastState)), null);
                    }
                } else if (message instanceof ProgramStart) {
                    if (!unable_to_start_programming ) {
                        // The firmware buffer is sized from the file's total byte count announced
                        // in the start message.
                        int totalBytes = ((ProgramStart) message).totalBytesInFile;
                        bushidoGeniusFirmware = new BushidoGeniusFirmware(totalBytes, 0x200);
                        lastState = BootloaderState.State.START;
                        // START with block 0 lets burst data be collected from the next write.
                        onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new BootloaderState(lastState, 0)), null);
                    }

                } else if (message instanceof BootloaderRestart) {
                    // Simulates the device restarting, announces ApplicationData, and clears
                    // lastState, so burst data is ignored until a new ProgramStart.
                    onDisconnected();
                    onClosed();
                    onConnected();
                    onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new ApplicationData()), null);
                    lastState = null;
                } else if (lastState == BootloaderState.State.START || lastState == BootloaderState.State.OK) {
                    // Burst parts are collected only while the state is START or OK.
                    if (burst == null) {
                        burst = new BushidoBurst();
                    }

                    // addPart returns true once the burst holds all of its parts.
                    boolean finished = burst.addPart(data);
                    if (finished) {
                        // A finished burst with page 0xBC and subpage 0xE3 holds one program-data
                        // block; subpage 0xE7 ends programming.
                        if (burst.getPage() == 0xBC && burst.getSubpage() == 0xE3) {
                            // With unable_to_upload set, no reply is sent and the finished burst
                            // is kept.
                            if (!unable_to_upload) {
                                ProgramData pData = new ProgramData(burst.getBlockData());
                                bushidoGeniusFirmware.setFirmwareBlock(pData.getBlockNr(), pData.getFirmwareData());
                                // OK keeps the state in the collecting range, so the next block's
                                // burst is accepted.
                                lastState = BootloaderState.State.OK;
                                onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new BootloaderState(lastState, pData.getBlockNr())), null);
                                burst = null;
                            }
                        } else if (burst.getPage() == 0xBC && burst.getSubpage() == 0xE7) {
                            if (!unable_to_stop_programming) {
                                // After END no more bursts are collected; only the reset write
                                // below is answered.
                                lastState = BootloaderState.State.END;
                                onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new BootloaderState(lastState)), null);
                                burst = null;
                            }
                        }
                    }



                } else if (lastState == BootloaderState.State.END && data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 0 && data[4] == 7) { // Reset
                    // Reached only after END when a write starts with bytes 0, 0, 0, 0, 7; a write
                    // shorter than five bytes throws ArrayIndexOutOfBoundsException from the
                    // condition, and it is not caught here.
                    lastState = null;
                    onCharacteristicUpdated(TacxUUIDs.ANT_CHANNEL0_OUTPUT, antBytes.toAntBytes(new ApplicationData()), null);
                }
            } else if (!dfuMode) {
                // In application mode only a write to the boot characteristic on the boot service
                // is answered.
                if (characteristicUUID.equals(TacxUUIDs.BOOT_CHARACTERISTIC) && serviceUUID.equals(TacxUUIDs.BOOT_SERVICE)) {
                    BootToDFU bootToDFU = antBytes.instanceFromAntBytes(BootToDFU.class, data);
                    // Only deviceType 81 switches modes; any other value leaves the write
                    // unanswered.
                    if (bootToDFU.deviceType == 81)  {
                        // dfuMode is set before reconnecting so hasCharacteristic already reports
                        // the DFU service when listeners react to onConnected.
                        dfuMode = true;
                        onDisconnected();
                        onClosed();
                        setName(getDFUName());
                        setPeripheralMode(PeripheralMode.DFU_COMMUNICATION);
                        onConnected();

                    }
                }
            } else {
                // data[0] holds the operation code of each control write.
                if (characteristicUUID.equals(TacxUUIDs.CONTROL_CHARACTERISTIC) && serviceUUID.equals(TacxUUIDs.DFU_SERVICE)) {

                    // Every control operation except reset gets a CRC error keyed to the start
                    // request and returns before the switch, so no state changes and a reset can
                    // still leave DFU mode.
                    if (unable_to_start) {
                        Operation operation = Operation.getOperation(data[0]);
                        if (operation != Operation.DFU_RESET_SYSTEM) {
                            onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_CRC_ERROR_RESPONSE)), null);
                            return true;
                        }
                    }

                    switch (Operation.getOperation(data[0])) {
                        case DFU_PACKET_RECEIPT_NOTIFICATION_REQUEST:
                            // data[1] is a signed byte; a value of 10 gives a receipt after
                            // packets 10, 20, 30 and so on.
                            packetInterval = data[1];
                            break;
                        case DFU_INITIALIZE_PARAMETERS_REQUEST:

                            // The success response needs two writes in order: first data[1] == 1,
                            // then data[1] == 2.
                            if (data[1] == 1) {
                                initialize = true;
                            } else if (data[1] == 2 && initialize) {
                                initialize = false;
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_INITIALIZE_PARAMETERS_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                            }
                            break;
                        case DFU_START_REQUEST:

                            // This only zeroes the counters and the application size. The sizes
                            // arrive afterwards as the first write on the packet characteristic.
                            receievedSize = 0;
                            // Zeroing applicationSize makes the next packet write be read as a
                            // size record.
                            applicationSize = 0;
                            packetCount = 0;
                            activated = false;
                            break;
                        case DFU_VALIDATE_FIRMWARE_REQUEST:
                            // A validate request is answered at once, with no check on the
                            // received data.
                            if (validateSucces) {
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_VALIDATE_FIRMWARE_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                            } else {
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_VALIDATE_FIRMWARE_REQUEST, OperationStatus.DFU_OPERATION_FAILED_RESPONSE)), null);
                            }

                            break;
                        case DFU_ACTIVATE_AND_RESET_REQUEST:
                            activated = true;
                            // falls through: activating also resets into application mode
                        case DFU_RESET_SYSTEM:
                            // Leaves DFU mode before renaming, switching the wrapper back to
                            // application mode and reconnecting; as the last case it needs no
                            // break.
                            dfuMode = false;
                            setName("Taxc Bushido 123");
                            setPeripheralMode(PeripheralMode.APPLICATION);
                            onDisconnected();
                            onClosed();
                            onConnected();

                    }
                } else if (characteristicUUID.equals(TacxUUIDs.PACKET_CHARACTERISTIC) && serviceUUID.equals(TacxUUIDs.DFU_SERVICE)) {

                        // While no size is known, the packet write is read as a size record by its
                        // length: 12 bytes for the current format, 4 for legacy; other lengths are
                        // ignored.
                        if (applicationSize == 0) {
                            // No application so far
                            if (data.length == 12) {
                                // Sizes array
                                if (uploading_not_supported) {
                                    // The not-supported response is keyed to the start request,
                                    // and applicationSize stays 0.
                                    onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_NOT_SUPPORTED_RESPONSE)), null);
                                    return true;
                                }
                                if (legacy) {
                                    // In legacy mode a 12-byte record is refused, and
                                    // applicationSize stays 0.
                                    onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_NOT_SUPPORTED_RESPONSE)), null);
                                } else {

                                    // Only the application size from the record is kept; it is the
                                    // image size the later packets are counted against.
                                    FileSizeCollection fileSizeCollection = antBytes.instanceFromAntBytes(FileSizeCollection.class, data);
                                    applicationSize = fileSizeCollection.application;
                                    onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);

                                }

                            } else if (data.length == 4) {
                                // Legacy sizeArray
                                if (uploading_not_supported) {
                                    onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_NOT_SUPPORTED_RESPONSE)), null);
                                    return true;
                                }
                                else if (legacy) {
                                    // The legacy record carries a single size.
                                    FileSizeCollectionLegacy fileSizeCollectionLegacy = antBytes.instanceFromAntBytes(FileSizeCollectionLegacy.class, data);
                                    applicationSize = fileSizeCollectionLegacy.size;
                                    onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                                } else {
                                    // A 4-byte record outside legacy mode throws;
                                    // writeDataToCharacteristic only catches InterruptedException,
                                    // so this reaches the writer.
                                    throw new RuntimeException();

                                }

                            }

                        } else {

                            // Real firmware
                            receievedSize += data.length;
                            // Counts image packets since the last start request, for the receipt
                            // notifications below.
                            packetCount ++;
                            // Needs an exact match: with applicationSize 40 and packets of 20
                            // bytes, the response comes after the second packet; a total that
                            // jumps past the size gets no response.
                            if (receievedSize == applicationSize) {
                                if (uploadSucces) {

                                    onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_RECEIVE_FIRMWARE_IMAGE_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                                } else {
                                    onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_RECEIVE_FIRMWARE_IMAGE_REQUEST, OperationStatus.DFU_OPERATION_FAILED_RESPONSE)), null);
                                }
                            }
                            // Receipt notifications are independent of the image-complete response
                            // and can follow it on the same packet.
                            if (packetInterval != 0 && packetCount %packetInterval == 0) {
                                // Packet receipt
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_PACKET_RECEIPT_NOTIFICATION_RESPONSE)), null);

                            }
                        }


                }
            }

            // Any write that is not interrupted reports success, including writes that get no
            // reply.
            return true;
        }
    }
    /**
     * Null before EnterBootloader and after a restart or reset; it decides which ANT writes are
     * answered.
     */
    BootloaderState.State lastState;

    int packetCount;
    /**
     * Bytes of image data received since the last start request.
     */
    int receievedSize = 0;

    ProgramData programData;
    /**
     * Zero means no size record has been accepted since the last start request.
     */
    long applicationSize;
}
