/*
 * Simulates a peripheral that reports it is not in DFU mode but can be switched over the secure
 * boot characteristic. The constructor gives it an inner Bluetooth wrapper around a
 * MockRemoteDevice with the same identifier and name. That wrapper claims only the secure boot
 * service and characteristic and routes each write through mockFirmwareUpdate. There, a rename
 * command sets the name of the linked peripheral field, and an enter-DFU command runs this
 * wrapper's disconnect handling and then the linked peripheral's onConnected, so the field must be
 * set before such writes. The accessor it creates is invalid and ignores every control call.
 */
package tacx.unified.communication.mock;

import lormetra.rs.le.LeRemoteDevice;

import java.util.UUID;

import tacx.unified.communication.TacxUUIDs;
import tacx.unified.communication.ant.RemoteDeviceWrapper;
import tacx.unified.communication.datamessages.dfu.SecureBootOperation;
import tacx.unified.communication.firmware.DFUPeripheral;
import tacx.unified.communication.peripherals.Accessor;
import tacx.unified.communication.peripherals.Capability;
import tacx.unified.communication.peripherals.Peripheral;
import tacx.unified.communication.peripherals.PeripheralImpl;
import tacx.unified.communication.peripherals.PeripheralType;

public class MockSecureFirmwareApplicationPeripheral extends PeripheralImpl implements DFUPeripheral {
    public MockSecureFirmwarePeripheral peripheral;
    /**
     * When false, the wrapper reports no characteristics at all, including the secure boot one.
     */
    public boolean hasCharacteristics = true;

    public MockSecureFirmwareApplicationPeripheral(String identifier, String name) {
        super(identifier, name);
        super.setRemoteDeviceWrapper(new MockBluetoothDeviceWrapper(new MockRemoteDevice(identifier, name), name));
    }

    /**
     * Fixed DFU tuning values returned to the update process; none of them can be configured on
     * this class.
     */
    @Override
    public int getDFUTimeout() {
        return 0;
    }

    @Override
    public int getDFUPacketSize() {
        return 20;
    }

    @Override
    public int getDFUPacketInterval() {
        return 10;
    }

    @Override
    public int getRebootTimer() {
        return 1000;
    }

    @Override
    public boolean inDFUMode() {
        return false;
    }

    @Override
    public PeripheralType getPeripheralType() {
        return PeripheralType.NEO_SMART_BIKE;
    }

    @Override
    protected Accessor createAccessor() {
        return new Accessor() {
            @Override
            public boolean isValid() {
                return false;
            }

            @Override
            public void release() {

            }

            @Override
            public void setPower(int watt) {

            }

            @Override
            public void setForce(int newtonMeters) {

            }

            @Override
            public void setSlope(double slopePercent, double cw, double crr) {

            }

            @Override
            public void setWeight(double bikeWeightKg, double totalWeightKg) {

            }

            @Override
            public void setWheelDiameter(double wheelDiameterM) {

            }

            @Override
            public void startCalibration() {

            }

            @Override
            public void endCalibration() {

            }

            @Override
            public Peripheral getPeripheral() {
                return null;
            }

            @Override
            public boolean hasCapability(Capability cap) {
                return false;
            }

            @Override
            public void resetToFactoryDefault() {

            }
        };
    }

    /**
     * Relies on the wrapper set in the constructor; if it is replaced with another type, this cast
     * fails.
     */
    public void onConnected() {
        MockBluetoothDeviceWrapper wrapper = (MockBluetoothDeviceWrapper) getRemoteDeviceWrapper();
        wrapper.onConnected();
    }

    @Override
    public void onConnected(RemoteDeviceWrapper wrapper) {
        setStateConnected(true);
        super.onConnected(wrapper);
    }

    @Override
    public String defaultProductName() {
        return null;
    }

    @Override
    public String defaultBrandName() {
        return null;
    }

    class MockBluetoothDeviceWrapper extends MockThreadedBluetoothDeviceWrapper {
        public MockBluetoothDeviceWrapper(LeRemoteDevice remoteDevice, String name) {
            super(remoteDevice, name);
        }

        @Override
        public boolean hasCharacteristic(UUID characteristicUUID, UUID serviceUUID) {
            if (!MockSecureFirmwareApplicationPeripheral.this.hasCharacteristics) {
                return false;
            }
            return serviceUUID.equals(TacxUUIDs.SECURE_BOOT_SERVICE)
                    && characteristicUUID.equals(TacxUUIDs.SECURE_BOOT_CHARACTERISTIC);
        }

        @Override
        public boolean isSubscribed(UUID characteristicUUID) {
            // Checks only the characteristic, so the secure boot characteristic counts as
            // subscribed under any service.
            return characteristicUUID.equals(TacxUUIDs.SECURE_BOOT_CHARACTERISTIC);
        }

        @Override
        public boolean writeDataToCharacteristic(UUID characteristicUUID, UUID serviceUUID, byte[] data) {
            try {
                // An interrupted write is reported as failed instead of throwing.
                return mockFirmwareUpdate(characteristicUUID, serviceUUID, data);
            } catch (InterruptedException e) {
                return false;
            }
        }

        // Simulates the secure boot commands: renaming the advertised device and switching to the DFU peripheral
        public boolean mockFirmwareUpdate(UUID characteristicUUID, UUID serviceUUID, byte[] data)
                throws InterruptedException {
            if (characteristicUUID.equals(TacxUUIDs.SECURE_BOOT_CHARACTERISTIC)
                    && serviceUUID.equals(TacxUUIDs.SECURE_BOOT_SERVICE)) {
                // The first byte picks the operation, so data must hold at least one byte or the
                // indexing throws.
                SecureBootOperation operation = SecureBootOperation.getOperation(data[0]);
                if (operation.equals(SecureBootOperation.SET_ADVERTISEMENT_NAME)) {
                    // The remaining bytes form the new name, decoded with the platform default
                    // charset; five bytes of data give a four-byte name.
                    byte[] nameData = new byte[data.length - 1];
                    System.arraycopy(data, 1, nameData, 0, nameData.length);
                    MockSecureFirmwareApplicationPeripheral.this.peripheral.setName(new String(nameData));
                }
                if (operation.equals(SecureBootOperation.ENTER_DFU_MODE)) {
                    // This wrapper's own disconnect handling runs first, and only then does the
                    // linked peripheral's connect handling run.
                    onDisconnected();
                    MockSecureFirmwareApplicationPeripheral.this.peripheral.onConnected();
                }
            }
            // Returns true for every write, including writes to other characteristics, which are
            // ignored.
            return true;
        }
    }
}
