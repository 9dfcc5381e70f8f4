/*
 * Checks heart rate messages in two forms. ANT page 4 comes in toggled and plain forms, and the
 * registry chooses between them by the first byte. The Bluetooth heart rate measurement has a
 * flags byte that selects an 8-bit or a 16-bit value.
 */
package tacx.unified.communication.datamessages.hr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import org.junit.Test;

public class HeartRateMessagesTest {

    private final AntBytes antBytes = new AntBytesImpl();

    @Test
    public void antPagesRoundTripWithAndWithoutToggle() {
        antBytes.register(HrPage0.class);
        antBytes.register(HrPage4.class);
        antBytes.register(HrPage4Toggled.class);
        // page 4, toggle set: manufacturer byte, previous and current event time, count 16, 72 bpm
        byte[] toggled = {(byte) 0x84, 0x00, 0x12, 0x34, 0x56, 0x78, 0x10, 0x48};

        // 0x84 is page 4 with the top bit set, which selects HrPage4Toggled; the last byte 0x48 is
        // 72.
        HrPage4Toggled page = (HrPage4Toggled) antBytes.fromAntBytes(toggled);
        assertEquals(72, page.computedHeartRate);
        // Encoding the toggled page gives back only the page byte and the computed heart rate,
        // with all other bytes zero, so the encoder does not carry the event time and count
        // fields.
        assertArrayEquals(new byte[]{(byte) 0x84, 0, 0, 0, 0, 0, 0, 0x48}, antBytes.toAntBytes(page));

        // With the toggle bit cleared, the same bytes select HrPage4.
        toggled[0] = 0x04;
        assertTrue(antBytes.fromAntBytes(toggled) instanceof HrPage4);
        // No registered class handles page 7, so nothing is read.
        toggled[0] = 0x07;
        assertNull(antBytes.fromAntBytes(toggled));
    }

    @Test
    public void bluetoothMeasurementIn8And16Bits() {
        // Flags 0x00 select the 8-bit format, so the value is the single byte 0x48 = 72.
        assertEquals(72, antBytes.instanceFromAntBytes(HeartRateMeasurement.class, new byte[]{0x00, 0x48})
                .getHeartRateMeasurementValue());

        // 16-bit value with sensor contact bits set
        HeartRateMeasurement measurement = antBytes.instanceFromAntBytes(HeartRateMeasurement.class,
                new byte[]{0x07, 0x2C, 0x01});
        // Flags 0x07 have bit 0 set, which makes the value 16-bit little-endian: 0x012C = 300.
        assertEquals(300, measurement.getHeartRateMeasurementValue());
        // Re-encoding keeps only the format bit of the flags, so the sensor contact bits are
        // dropped.
        assertArrayEquals(new byte[]{0x01, 0x2C, 0x01}, antBytes.toAntBytes(measurement));
    }
}
