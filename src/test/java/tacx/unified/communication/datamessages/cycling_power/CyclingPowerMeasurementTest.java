/*
 * Decodes cycling power measurement and offset response messages with
 * AntBytesImpl.instanceFromAntBytes. The checks show that optional fields are read only when their
 * flags are set, and that later fields shift position with the flags.
 */
package tacx.unified.communication.datamessages.cycling_power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import org.junit.Test;

public class CyclingPowerMeasurementTest {

    private final AntBytes antBytes = new AntBytesImpl();

    @Test
    public void optionalFieldsFollowTheirFlags() {
        // wheel and crank data: 300 W, 16 wheel revolutions at 1 s (1/2048 s), 5 crank revolutions
        // at 1 s (1/1024 s)
        CyclingPowerMeasurement measurement = antBytes.instanceFromAntBytes(CyclingPowerMeasurement.class,
                new byte[]{0x30, 0x00, 0x2C, 0x01, 0x10, 0, 0, 0, 0x00, 0x08, 0x05, 0x00, 0x00, 0x04});
        // 300 is 0x012C, sent low byte first as 0x2C, 0x01.
        assertEquals(300, measurement.instantaneousPower);
        assertTrue(measurement.wheelRevolutionDataPresent);
        assertEquals(16, measurement.cumulativeWheelRevolutions);
        // The bytes 0x00, 0x08 read low byte first give 0x0800 = 2048.
        assertEquals(2048, measurement.cumulativeWheelEventTime);
        assertEquals(5, measurement.cumulativeCrankRevolutions);
        assertEquals(1024, measurement.cumulativeCrankEventTime);

        // pedal power balance before the crank data, no wheel data
        measurement = antBytes.instanceFromAntBytes(CyclingPowerMeasurement.class,
                new byte[]{0x21, 0x00, (byte) 0xFE, (byte) 0xFF, 0x64, 0x05, 0x00, 0x00, 0x04});
        // 0xFE, 0xFF is read as signed 16-bit, giving -2 rather than 65534.
        assertEquals(-2, measurement.instantaneousPower);
        assertFalse(measurement.wheelRevolutionDataPresent);
        // In the first message the crank revolutions sit at bytes 10 and 11, after six bytes of
        // wheel data. Here there is one balance byte and no wheel data, so they start at byte 5.
        assertEquals(5, measurement.cumulativeCrankRevolutions);
        assertEquals(1024, measurement.cumulativeCrankEventTime);
    }

    @Test
    public void offsetResponseIsValidOnlyWithAnOffset() {
        CyclingPowerOffsetResponse response = antBytes.instanceFromAntBytes(CyclingPowerOffsetResponse.class,
                new byte[]{0x20, 0x0C, 0x01, (byte) 0xD8, (byte) 0xFF});
        assertTrue(response.isValid());
        // 0xD8, 0xFF read as signed 16-bit little-endian gives -40.
        assertEquals(-40, response.calibrationValue);
        // The same three header bytes without the two offset bytes decode to a response that
        // reports itself invalid.
        assertFalse(antBytes.instanceFromAntBytes(CyclingPowerOffsetResponse.class,
                new byte[]{0x20, 0x0C, 0x01}).isValid());
    }
}
