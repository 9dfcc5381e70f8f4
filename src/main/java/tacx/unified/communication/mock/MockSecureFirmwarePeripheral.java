/*
 * Simulates a device in secure bootloader mode for firmware-update tests. Writes to the secure DFU
 * control point are decoded into request objects and answered through onCharacteristicUpdated,
 * while writes to the packet characteristic collect the bytes of the current object. Public fields
 * let a test add a per-write delay, force a set number of checksum mismatches, set the maximum
 * object sizes or hide the characteristics. Executed init and data objects are appended to
 * separate buffers. Executing a data object shorter than maxSizeData ends the update by
 * disconnecting and then connecting the application-mode peripheral, if one is set.
 */
package tacx.unified.communication.mock;

import lormetra.rs.le.LeRemoteDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.datamessages.bushido.BootloaderState;
import tacx.unified.communication.datamessages.dfu.CreateObject;
import tacx.unified.communication.datamessages.dfu.Execute;
import tacx.unified.communication.datamessages.dfu.ObjectChecksum;
import tacx.unified.communication.datamessages.dfu.ObjectInfo;
import tacx.unified.communication.datamessages.dfu.RequestChecksum;
import tacx.unified.communication.datamessages.dfu.SecurePacketNotification;
import tacx.unified.communication.datamessages.dfu.SecureResponse;
import tacx.unified.communication.datamessages.dfu.SelectObject;
import tacx.unified.communication.firmware.NordicFirmware;
import tacx.unified.communication.peripherals.SecureBootPeripheral;

public class MockSecureFirmwarePeripheral extends SecureBootPeripheral {

    public int delay = 0;
    /**
     * Number of upcoming init objects whose checksum is made wrong; each CreateObject of type 1
     * uses one while it is above zero.
     */
    public int crcFailureInit = 0;
    /**
     * Same as crcFailureInit, but for data objects (type 2).
     */
    public int crcFailureData = 0;
    /**
     * Added to the CRC in sendChecksum, so 1 makes every checksum of the current object mismatch
     * and 0 leaves it correct; each CreateObject sets it again.
     */
    int CRCerror = 0;
    /**
     * Maximum sizes sent in ObjectInfo when init (type 1) or data (type 2) is selected; on
     * Execute, a data object of any other size is taken as the last one.
     */
    public int maxSizeInit = 256;
    public int maxSizeData = 4096;
    public boolean hasCharacteristics = true;
    /**
     * Application-mode peripheral that is connected after the last data object is executed; if it
     * is null, the update only ends with a disconnect.
     */
    public MockSecureFirmwareApplicationPeripheral peripheral;
    BootloaderState.State lastState;
    public NordicFirmware nordicFirmware;
    /**
     * Packets written since the last CreateObject; together with packetInterval, which is set by
     * SecurePacketNotification, it decides when an unrequested checksum is sent.
     */
    private int packetCount;
    private int packetInterval;
    private int receivedSize = 0;
    /**
     * Object type from the last SelectObject or CreateObject: 1 routes executed bytes to init, and
     * 2 routes them to firmwareData.
     */
    private int type = 0;
    /**
     * Bytes of the object being built; replaced on each CreateObject and copied into init or
     * firmwareData on Execute.
     */
    private ArrayList<Byte> objectData = new ArrayList<>();
    private ArrayList<Byte> firmwareData = new ArrayList<>();
    private ArrayList<Byte> init = new ArrayList<>();


    public MockSecureFirmwarePeripheral(String address, String name) {
        super(address, name);
        // Writes from the base class reach this wrapper, whose writeDataToCharacteristic feeds
        // mockFirmwareUpdate.
        super.setRemoteDeviceWrapper(new MockBluetoothDeviceWrapper(new MockRemoteDevice(address, name), name));
        // Registering these message classes lets antBytes.fromAntBytes decode control-point writes
        // into them.
        antBytes.register(SecurePacketNotification.class);
        antBytes.register(SelectObject.class);
        antBytes.register(CreateObject.class);
        antBytes.register(RequestChecksum.class);
        antBytes.register(Execute.class);

    }

    public void onConnected() {
        // Runs the wrapper's connection sequence, which sets the CONNECTING state, picks the
        // peripheral mode and marks services subscribed.
        MockBluetoothDeviceWrapper mockBluetoothDeviceWrapper = (MockBluetoothDeviceWrapper)getRemoteDeviceWrapper();
        mockBluetoothDeviceWrapper.onConnected();
    }

    @Override
    public void onConnected(RemoteDeviceWrapper remoteDeviceWrapper) {
        setStateConnected(true);
        super.onConnected(remoteDeviceWrapper);
    }

    public int getRebootTimer() {
        return 1000;
    }

    class MockBluetoothDeviceWrapper extends MockThreadedBluetoothDeviceWrapper {

        boolean initialize = false;

        public MockBluetoothDeviceWrapper(LeRemoteDevice remoteDevice, String name) {
            super(remoteDevice, name);
        }

        @Override
        public boolean hasCharacteristic(UUID characteristicUUID, UUID serviceUUID) {
            // With hasCharacteristics false, no characteristic is reported, so a test can simulate
            // a device that lacks the DFU characteristics.
            if (!hasCharacteristics) {
                return false;
            } else {
                return serviceUUID.equals(TacxUUIDs.SECURE_BOOT_SERVICE) &&
                        (characteristicUUID.equals(TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC) ||
                        characteristicUUID.equals(TacxUUIDs.SECURE_DFU_PACKET_CHARACTERISTIC));
            }
        }

       @Override
        public boolean isSubscribed(UUID characteristicUUID) {
            return characteristicUUID.equals(TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC);
        }

        @Override
        public boolean writeDataToCharacteristic(UUID characteristicUUID, UUID serviceUUID, byte[] data) {
            try {
                return mockFirmwareUpdate(characteristicUUID, serviceUUID, data);
            } catch (InterruptedException interruptedException) {
                // An interrupt during the configured delay fails the write instead of processing
                // it.
                return false;
            }
        }

        private byte[] toByteArray(List<Byte> in) {
            final int n = in.size();
            byte ret[] = new byte[n];
            for (int i = 0; i < n; i++) {
                ret[i] = in.get(i);
            }
            return ret;
        }

        private ArrayList<Byte> toByteArrayList(byte[] in) {
            ArrayList<Byte> ret = new ArrayList<>();
            for (int i = 0; i<in.length; i++) {
                ret.add(in[i]);
            }
            return ret;
        }

        public boolean mockFirmwareUpdate(UUID characteristicUUID, UUID serviceUUID, byte[] data) throws InterruptedException {
            // The delay is applied on the caller's thread before any handling, so it slows every
            // write on both characteristics.
            if (delay>0) {
                Thread.sleep(delay);
            }
            if (characteristicUUID.equals(TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC) &&
                serviceUUID.equals(TacxUUIDs.SECURE_BOOT_SERVICE)) {
                Object object = antBytes.fromAntBytes(data);
                if (object instanceof SecurePacketNotification) {
                    SecurePacketNotification securePacketNotification = (SecurePacketNotification)object;
                    // Stores how many packets pass between unrequested checksums; 0 turns them
                    // off.
                    packetInterval = securePacketNotification.packetInterval;
                    onCharacteristicUpdated(TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, antBytes.toAntBytes(new SecureResponse(0x60, 0x02, 1), 3), null);
                } else if (object instanceof SelectObject) {
                    SelectObject selectObject = (SelectObject) object;
                    type = selectObject.type;
                    // Only types 1 and 2 get an ObjectInfo; any other type gets no reply.
                    if (type == 1) {
                        this.onCharacteristicUpdated(TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, antBytes.toAntBytes(new ObjectInfo(maxSizeInit, 0, 0), 16), null);
                    } else if (type == 2) {
                        this.onCharacteristicUpdated(TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, antBytes.toAntBytes(new ObjectInfo(maxSizeData, 0, 0), 16), null);
                    }
                } else if (object instanceof CreateObject) {
                    CreateObject createObject = (CreateObject)object;
                    type = createObject.type;
                    // A new object discards any bytes not yet executed and restarts the packet
                    // count.
                    objectData = new ArrayList<Byte>();
                    packetCount = 0;
                    // Example: with crcFailureInit 2, the first two init objects created report a
                    // wrong checksum and the third reports a correct one.
                    if (type == 1 && crcFailureInit > 0) {
                        crcFailureInit--;
                        CRCerror = 1;
                    } else if (type == 2 && crcFailureData > 0) {
                        crcFailureData--;
                        CRCerror = 1;
                    } else {
                        CRCerror = 0;
                    }
                    this.onCharacteristicUpdated(TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, antBytes.toAntBytes(new SecureResponse(0x60, 0x01, 1), 3), null);
                } else if (object instanceof RequestChecksum) {
                    sendChecksum();
                } else if (object instanceof Execute) {
                    // The data is appended on this thread before the response goes onto the
                    // executor thread.
                    if (type == 1) {
                        init.addAll(objectData);
                    } else if (type == 2) {
                        firmwareData.addAll(objectData);
                    }
                    // Example: with maxSizeData 4096, a 4096-byte data object is not the last,
                    // while a 1000-byte or an empty one is.
                    boolean lastObject = type == 2 && objectData.size() != maxSizeData;
                    onCharacteristicUpdated(TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, antBytes.toAntBytes(new SecureResponse(0x60, 0x04, 1), 3), null);
                    if (lastObject) {
                        // Switches the connection from this bootloader to the application
                        // peripheral after the execute response has been queued.
                        onDisconnected();
                        if (peripheral != null) {
                            peripheral.onConnected();
                        }
                    }
                }
            } else if (characteristicUUID.equals(TacxUUIDs.SECURE_DFU_PACKET_CHARACTERISTIC) &&
                    serviceUUID.equals(TacxUUIDs.SECURE_BOOT_SERVICE)) {
                // Packet writes get no direct reply; their bytes are appended to the current
                // object.
                objectData.addAll(toByteArrayList(data));
                packetCount++;
                // Example: with packetInterval 10, checksums go out after packets 10, 20, 30 and
                // so on.
                if (packetInterval != 0 && packetCount % packetInterval == 0) {
                    sendChecksum();
                }
            }
            return true;
        }

        private void sendChecksum() {
            CRC32 crc32 = new CRC32();
            // The offset and CRC cover all executed bytes of the current type followed by the
            // current object. Example: 256 executed init bytes and 100 new bytes give offset 356
            // and a CRC over those 356 bytes.
            int offset = 0;
            if (type == 1) {
                crc32.update(toByteArray(init));
                offset = init.size();
            } else if (type == 2) {
                crc32.update(toByteArray(firmwareData));
                offset = firmwareData.size();
            }
            offset += objectData.size();
            crc32.update(toByteArray(objectData));
            // Adding CRCerror moves the value by one, so the receiver sees a mismatch; the int
            // cast keeps the low 32 bits for ObjectChecksum.
            long crc = crc32.getValue() + CRCerror;
            onCharacteristicUpdated(TacxUUIDs.SECURE_DFU_CONTROL_POINT_CHARACTERISTIC, antBytes.toAntBytes(new ObjectChecksum(offset, (int)crc), 12), null);
        }

     }
}
