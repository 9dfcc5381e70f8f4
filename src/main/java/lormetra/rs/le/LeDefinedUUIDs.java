/*
 * Turns Bluetooth SIG assigned numbers into full UUIDs and keeps named constants for them. These
 * compare equal to the UUIDs Android reports and to the ones LeScanRecord expands.
 */
package lormetra.rs.le;

import java.util.UUID;

/**
 * Services and characteristics assigned by the Bluetooth SIG, by their 16-bit numbers.
 */
public class LeDefinedUUIDs {

    /**
     * Places the number in the top 32 bits of the most significant half, above the base uuid's
     * 0x1000, and adds the base's least significant half, so 0x180D gives
     * 0000180d-0000-1000-8000-00805f9b34fb. A 32-bit number fills that field the same way, and any
     * bits above 32 are shifted out. It is package-private so LeScanRecord can expand advertised
     * 16- and 32-bit uuids.
     */
    static UUID fromShort(long number) {
        return new UUID((number << 32) | 0x1000L, 0x800000805f9b34fbL);
    }

    /**
     * Service uuids, used for example as scan filters and as service discovery filters.
     */
    public static class Service {
        public static final UUID GENERIC_ACCESS = fromShort(0x1800);
        public static final UUID GENERIC_ATTRIBUTE = fromShort(0x1801);
        public static final UUID DEVICE_INFORMATION = fromShort(0x180A);
        public static final UUID HEART_RATE = fromShort(0x180D);
        public static final UUID BATTERY = fromShort(0x180F);
        public static final UUID RUNNING_SPEED_AND_CADENCE = fromShort(0x1814);
        public static final UUID CYCLING_SPEED_AND_CADENCE = fromShort(0x1816);
        public static final UUID CYCLING_POWER = fromShort(0x1818);
        public static final UUID FITNESS_MACHINE = fromShort(0x1826);
    }

    /**
     * Characteristic uuids, used for example with LeGattService.getCharacteristic and when setting
     * listeners.
     */
    public static class Characteristic {
        public static final UUID DEVICE_NAME = fromShort(0x2A00);
        public static final UUID BATTERY_LEVEL = fromShort(0x2A19);
        public static final UUID MODEL_NUMBER_STRING = fromShort(0x2A24);
        public static final UUID SERIAL_NUMBER_STRING = fromShort(0x2A25);
        public static final UUID FIRMWARE_REVISION_STRING = fromShort(0x2A26);
        public static final UUID MANUFACTURER_STRING = fromShort(0x2A29);
        public static final UUID HEART_RATE_MEASUREMENT = fromShort(0x2A37);
        public static final UUID CSC_MEASUREMENT = fromShort(0x2A5B);
        public static final UUID CSC_FEATURE = fromShort(0x2A5C);
        public static final UUID CYCLING_POWER_MEASUREMENT = fromShort(0x2A63);
        public static final UUID CYCLING_POWER_FEATURE = fromShort(0x2A65);
        public static final UUID CYCLING_POWER_CONTROL_POINT = fromShort(0x2A66);
        public static final UUID FITNESS_MACHINE_FEATURE = fromShort(0x2ACC);
        public static final UUID INDOOR_BIKE_DATA = fromShort(0x2AD2);
        public static final UUID SUPPORTED_INCLINATION_RANGE = fromShort(0x2AD5);
        public static final UUID SUPPORTED_RESISTANCE_LEVEL_RANGE = fromShort(0x2AD6);
        public static final UUID SUPPORTED_POWER_RANGE = fromShort(0x2AD8);
        public static final UUID FITNESS_MACHINE_CONTROL_POINT = fromShort(0x2AD9);
        public static final UUID FITNESS_MACHINE_STATUS = fromShort(0x2ADA);
    }

    /**
     * LeDevice43 writes this descriptor to turn on notifications or indications.
     */
    public static class Descriptor {
        public static final UUID CLIENT_CHARACTERISTIC_CONFIGURATION = fromShort(0x2902);
    }
}
