/*
 * Simulates a Neo trainer during a firmware update, over a fake Bluetooth wrapper whose
 * characteristic writes come back into this peripheral. Each write goes through
 * writeDataToCharacteristic into mockFirmwareUpdate. In normal mode it waits for a boot command,
 * then switches to DFU mode and simulates a reconnect. In DFU mode it answers control-point
 * operations and counts packet bytes, sending each reply through onCharacteristicUpdated. The
 * public flags and delay pick which success or failure replies a test sees. dfuMode,
 * applicationSize, receievedSize, packetCount and packetInterval are shared across writes. A DFU
 * start request must come before the size packet, and the size packet before the data packets.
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
import tacx.unified.communication.datamessages.bushido.ProgramData;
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
import tacx.unified.communication.datamessages.fec.specific.neo.NeoError;
import tacx.unified.communication.firmware.NordicFirmware;
import tacx.unified.communication.firmware.Version;
import tacx.unified.communication.peripherals.NeoFECPeripheral;
import tacx.unified.communication.peripherals.PeripheralType;

@SuppressWarnings({"StringConcatenationMissingWhitespace", "FieldCanBeLocal", "unused"})
public class MockNeoFirmwarePeripheral extends NeoFECPeripheral {

    // ADDRESS is also the suffix of NAME, so create() builds a device whose name ends in its
    // address.
    private static final String ADDRESS = " 1";
    private static final String NAME = "Garmin Neo 2T" + ADDRESS;
    public NordicFirmware nordicFirmware;
    // Selects both the service hasCharacteristic reports and the branch mockFirmwareUpdate takes.
    // A boot command sets it, and only a reset of application firmware clears it.
    boolean dfuMode = false;
    public int delay = 0;
    public boolean legacy = false;
    public boolean validateSucces = true;
    public boolean uploadSucces = true;
    public boolean hasCharacteristics = true;
    public boolean uploading_not_supported = false;
    public boolean unable_to_start = false;
    // Set by the activate-and-reset request and cleared again by each DFU start request.
    public boolean activated = false;
    // Zero means no size packet has arrived since the last start request, and while it is zero
    // packet writes are parsed as sizes rather than counted.
    long applicationSize;
    int packetInterval;
    int receievedSize = 0;
    int packetCount;
    Timer mockUpdateTimer;
    TimerTask mockUpdateTask;
    ProgramData programData;
    BootloaderState.State lastState;

    Random random = new Random();

    private final MockBluetoothDeviceWrapper mockBluetoothDeviceWrapper;

    // The mock wrapper is installed as the remote device wrapper, so writes the base class makes
    // reach mockFirmwareUpdate below.
    public MockNeoFirmwarePeripheral(String address, String name) {
        super(address, name);

        mockBluetoothDeviceWrapper = new MockBluetoothDeviceWrapper(new MockRemoteDevice(address, name), name);
        setRemoteDeviceWrapper(mockBluetoothDeviceWrapper);

        initMock();
    }

    public static MockNeoFirmwarePeripheral create() {
        return new MockNeoFirmwarePeripheral(ADDRESS, NAME);
    }

    // The timer runs on its own thread, first after 1000 ms and then every 1000 ms, calling
    // randomError each time.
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

    @Override
    public boolean isSticky() {
        return true;
    }

    // Stops the timer once this peripheral is no longer selected, so the alerts end with the
    // selection.
    public void randomError() {
        if (!isSelected()) {
            mockUpdateTimer.cancel();
            return;
        }
        // Draws 0 to 14 and sets at most one alert flag; draws with no case, such as 0 or 7, send
        // a NeoError with no flag set.
        int errorNr = random.nextInt(15);

        NeoError neoError = new NeoError();
        switch (errorNr) {
            case 1:
                neoError.systemAlertErrorVBusHighOffline = true;
                break;
            case 2:
                neoError.systemAlertErrorTHeatsinkMax = true;
                break;
            case 3:
                neoError.systemAlertErrorTHeatsinkMin = true;
                break;
            case 4:
                neoError.systemAlertErrorTLoadMax = true;
                break;
            case 5:
                neoError.systemAlertErrorTLoadMin = true;
                break;
            case 6:
                neoError.systemAlertErrorTMotorMax = true;
                break;
            case 8:
                neoError.systemAlertErrorTMotorMin = true;
                break;
            case 9:
                neoError.systemAlertErrorCtrl = true;
                break;
            case 10:
                neoError.systemAlertErrorMaxBrakeEnergy = true;
                break;
            case 11:
                neoError.systemAlertWarningTHeatsinkHigh = true;
                break;
            case 12:
                neoError.systemAlertWarningTLoadHigh = true;
                break;
            case 13:
                neoError.systemAlertWarningTMotorHigh = true;
                break;
            case 14:
                neoError.systemAlertWarningFanDriver = true;
                break;
            case 15:
                neoError.systemAlertWarningExtFlashRead = true;
                break;
        }

        // Feeds the encoded error into the normal ANT receive path with a null source, as if the
        // trainer had sent it.
        onAntRxReceived(null, antBytes.toAntBytes(neoError), getDeviceType());

    }

    @Override
    public int getDFUTimeout() {
        return 1;
    }

    @Override
    public int getRebootTimer() {
        return 1000;
    }

    // Gives the Nordic bootloader, the Nordic application and the DSP application each version
    // 1.0.0.
    public void initMock() {
        setVersion(new Version(1, 0, 0, Version.Type.DFU_NORDIC_BOOTLOADER));
        setVersion(new Version(1, 0, 0, Version.Type.DFU_NORDIC_APPLICATION));
        setVersion(new Version(1, 0, 0, Version.Type.DFU_DSP_APPLICATION));
    }

    @Override
    public void onConnected(RemoteDeviceWrapper remoteDeviceWrapper) {
        // Marks the device connected before the base handling runs. It then pushes a
        // manufacturer-information frame on FEC_RX that carries the NEO model number, so the base
        // class sees a Neo.
        setStateConnected(true);
        super.onConnected(remoteDeviceWrapper);

        mockBluetoothDeviceWrapper.onCharacteristicUpdated(TacxUUIDs.FEC_RX,
                FECUtil.wrapDataMessage(antBytes.toAntBytes(new ManufacturerInformation(89, PeripheralType.NEO.modelNumber)), 0x4e, 0x05),
                null);
    }

    // Inner, non-static class, so it reads and changes the outer peripheral's flags and counters
    // directly.
    class MockBluetoothDeviceWrapper extends MockThreadedBluetoothDeviceWrapper {

        FirmwareType firmwareType;
        boolean initialize = false;

        public MockBluetoothDeviceWrapper(LeRemoteDevice remoteDevice, String name) {
            super(remoteDevice, name);
        }

        @Override
        public boolean hasCharacteristic(UUID characteristicUUID, final UUID serviceUUID) {
            // The characteristic UUID is ignored: any characteristic counts as present when its
            // service matches the current mode.
            if (!hasCharacteristics) {
                return false;
            }
            if (dfuMode) {
                return serviceUUID.equals(TacxUUIDs.DFU_SERVICE);
            } else {
                return serviceUUID.equals(TacxUUIDs.BOOT_SERVICE);
            }
        }

        @Override
        public boolean isSubscribed(UUID characteristicUUID) {
            // Only the control characteristic reports as subscribed, so any other characteristic
            // reads as not subscribed.
            return characteristicUUID.equals(TacxUUIDs.CONTROL_CHARACTERISTIC);
        }

        @Override
        public boolean writeDataToCharacteristic(UUID characteristicUUID, final UUID serviceUUID, final byte[] data) {
            // An interrupt during the simulated delay turns into a failed write rather than an
            // exception.
            try {
                return mockFirmwareUpdate(characteristicUUID, serviceUUID, data);
            } catch (InterruptedException e) {
                return false;
            }
        }

        @SuppressWarnings({"SameReturnValue", "ResultOfMethodCallIgnored"})
        public boolean mockFirmwareUpdate(UUID characteristicUUID, final UUID serviceUUID, final byte[] data) throws InterruptedException {
            // The sleep blocks the calling thread for delay milliseconds before the write is
            // handled, which simulates link latency.
            if (delay > 0) {
                Thread.sleep(delay);
            }
            if (!dfuMode) {
                if (characteristicUUID.equals(TacxUUIDs.BOOT_CHARACTERISTIC) && serviceUUID.equals(TacxUUIDs.BOOT_SERVICE)) {
                    BootToDFU bootToDFU = antBytes.instanceFromAntBytes(BootToDFU.class, data);

                    // Device types 161, 162 and 163 each enter DFU mode under a different name;
                    // the disconnect and connect pair simulates the reboot into the bootloader.
                    // Any other type is ignored, but the write still returns true.
                    if (bootToDFU.deviceType == 161) {
                        dfuMode = true;
                        setName("DfuNrf");
                        onDisconnected();
                        onConnected();
                    }

                    if (bootToDFU.deviceType == 162) {
                        dfuMode = true;
                        setName("DfuDspA");
                        onDisconnected();
                        onConnected();
                    }

                    if (bootToDFU.deviceType == 163) {
                        dfuMode = true;
                        setName("DfuDspB");
                        onDisconnected();
                        onConnected();
                    }
                }
            } else {
                if (characteristicUUID.equals(TacxUUIDs.CONTROL_CHARACTERISTIC) && serviceUUID.equals(TacxUUIDs.DFU_SERVICE)) {

                    // With unable_to_start set, every control write is answered with a CRC error
                    // for the start request, whatever operation it carried.
                    if (unable_to_start) {
                        onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_CRC_ERROR_RESPONSE)), null);
                        return true;
                    }

                    switch (Operation.getOperation(data[0])) {
                        case DFU_PACKET_RECEIPT_NOTIFICATION_REQUEST:
                            // The second byte sets how many packets pass between receipt
                            // notifications; zero turns them off.
                            packetInterval = data[1];
                            return true;
                        case DFU_INITIALIZE_PARAMETERS_REQUEST:
                            // INIT_START only arms initialize. The success reply comes either from
                            // INIT_COMPLETE while armed or from the next packet write.
                            if (data[1] == InitializeParameter.DFU_INIT_START.byteValue()) {
                                initialize = true;
                                return true;
                            } else if (data[1] == InitializeParameter.DFU_INIT_COMPLETE.byteValue() && initialize) {
                                initialize = false;
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_INITIALIZE_PARAMETERS_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                            }
                            return true;
                        case DFU_START_REQUEST:
                            // Resets all per-upload state but sends no reply; the start request is
                            // answered once the size packet arrives.
                            firmwareType = FirmwareType.getFirmwareType(data[1]);
                            receievedSize = 0;
                            packetCount = 0;
                            activated = false;
                            applicationSize = 0;
                            break;
                        case DFU_VALIDATE_FIRMWARE_REQUEST:
                            if (validateSucces) {
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_VALIDATE_FIRMWARE_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                            } else {
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_VALIDATE_FIRMWARE_REQUEST, OperationStatus.DFU_OPERATION_FAILED_RESPONSE)), null);
                            }
                            break;
                        case DFU_ACTIVATE_AND_RESET_REQUEST:
                            // No break, so activate-and-reset sets activated and then shares the
                            // reset handling below.
                            activated = true;
                        case DFU_RESET_SYSTEM:
                            // Only application firmware leaves DFU mode and takes the normal name;
                            // other firmware types reboot back into DFU mode.
                            if (firmwareType.equals(FirmwareType.DFU_FIRMWARE_TYPE_APPLICATION)) {
                                dfuMode = false;
                                setName("Tacx Neo 123");

                            }
                            onDisconnected();
                            onConnected();
                            break;
                        default:
                            return true;
                    }
                } else if (characteristicUUID.equals(TacxUUIDs.PACKET_CHARACTERISTIC) && serviceUUID.equals(TacxUUIDs.DFU_SERVICE)) {

                    // After INIT_START, the first packet write is taken as the init packet: it is
                    // acknowledged and not counted toward the image.
                    if (initialize) {
                        onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_INITIALIZE_PARAMETERS_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                        initialize = false;
                        return true;
                    }
                    // The payload length picks the format: 12 bytes is a FileSizeCollection and 4
                    // bytes is a FileSizeCollectionLegacy, and any other length is ignored.
                    if (applicationSize == 0) {
                        // application image size
                        if (data.length == 12) {
                            if (uploading_not_supported) {
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_NOT_SUPPORTED_RESPONSE)), null);
                                return true;
                            }

                            if (legacy) {
                                // should error
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_NOT_SUPPORTED_RESPONSE)), null);
                            } else {
                                FileSizeCollection fileSizeCollection = antBytes.instanceFromAntBytes(FileSizeCollection.class, data);
                                // When the application size is 0, the bootloader size is used, so
                                // a bootloader-only image still gets a byte count to reach.
                                applicationSize = fileSizeCollection.application;
                                if (applicationSize == 0) {
                                    applicationSize = fileSizeCollection.bootloader;
                                }
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                            }

                        } else if (data.length == 4) {
                            if (uploading_not_supported) {
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_NOT_SUPPORTED_RESPONSE)), null);
                                return true;
                            }

                            // A 4-byte size packet while legacy is false raises a RuntimeException
                            // out of the write.
                            if (!legacy) {
                                throw new RuntimeException();
                            } else {
                                FileSizeCollectionLegacy fileSizeCollectionLegacy = antBytes.instanceFromAntBytes(FileSizeCollectionLegacy.class, data);
                                applicationSize = fileSizeCollectionLegacy.size;
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_START_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                            }
                        }
                    } else {
                        // Example: with applicationSize 40, two 20-byte packets bring
                        // receievedSize to 40, and the second one triggers the receive-image
                        // reply.
                        receievedSize += data.length;
                        packetCount++;

                        // The reply is sent only when the running total equals the announced size
                        // exactly.
                        if (receievedSize == applicationSize) {
                            if (uploadSucces) {
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_RECEIVE_FIRMWARE_IMAGE_REQUEST, OperationStatus.DFU_OPERATION_SUCCESSFUL_RESPONSE)), null);
                            } else {
                                onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_RESPONSE_CODE, Operation.DFU_RECEIVE_FIRMWARE_IMAGE_REQUEST, OperationStatus.DFU_OPERATION_FAILED_RESPONSE)), null);
                            }

                        }

                        // Example: with packetInterval 10, packets 10, 20, 30 and so on each get a
                        // receipt notification, sent after any completion reply for the same
                        // packet.
                        if (packetInterval != 0 && (packetCount % packetInterval) == 0) {
                            onCharacteristicUpdated(TacxUUIDs.CONTROL_CHARACTERISTIC, antBytes.toAntBytes(new Response(Operation.DFU_PACKET_RECEIPT_NOTIFICATION_RESPONSE)), null);
                        }
                    }
                }
            }

            return true;
        }

    }

}
