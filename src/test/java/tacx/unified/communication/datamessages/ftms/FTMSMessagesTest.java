/*
 * Checks FTMS message encoding through AntBytes. The feature characteristic holds two 32-bit
 * little-endian flag words, and control point requests are written with explicit lengths.
 * Responses and machine status messages are picked from the registered classes by their leading
 * bytes. Responses other than spin down are read by naming FTMSResponse directly, because no
 * registered class matches them.
 */
package tacx.unified.communication.datamessages.ftms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import org.junit.Test;

public class FTMSMessagesTest {

    private final AntBytes antBytes = new AntBytesImpl();

    @Test
    public void featureFlagsRoundTrip() {
        // machine features: cadence (bit 1), power measurement (bit 14); target settings:
        // resistance (2), power (3), simulation (13), wheel circumference (14), spin down (15)
        byte[] value = {0x02, 0x40, 0x00, 0x00, 0x0C, (byte) 0xE0, 0x00, 0x00};

        // Bit 14 is 0x4000, which lands as 0x40 in the second byte; target bits 13 to 15 are
        // 0xE000, which gives 0xE0 in the sixth byte.
        FTMSFeature feature = antBytes.instanceFromAntBytes(FTMSFeature.class, value);

        assertTrue(feature.cadenceSupported);
        assertTrue(feature.powerMeasurementSupported);
        assertTrue(feature.resistanceTargetSettingSupported);
        assertTrue(feature.powerTargetSettingSupported);
        assertTrue(feature.indoorBikeSimulationParametersSupported);
        assertTrue(feature.wheelCircumferenceConfigurationSupported);
        assertTrue(feature.spinDownControlSupported);
        // Re-encoding to length 8 must give back the same bytes, so no flag is lost or added.
        assertArrayEquals(value, antBytes.toAntBytes(feature, 8));

        // 0x08 in the fifth byte sets only target bit 3, power target setting, and the first word
        // has only bit 1 set, so power measurement and spin down are unsupported.
        feature = antBytes.instanceFromAntBytes(FTMSFeature.class, new byte[]{0x02, 0, 0, 0, 0x08, 0, 0, 0});
        assertTrue(feature.powerTargetSettingSupported);
        assertFalse(feature.powerMeasurementSupported);
        assertFalse(feature.spinDownControlSupported);
    }

    @Test
    public void controlPointRequestsAndResponses() {
        // Opcode 0x05 followed by 250 (0xFA) as a little-endian 16-bit value; the length of 3
        // fixes the output size.
        assertArrayEquals(new byte[]{0x05, (byte) 0xFA, 0x00}, antBytes.toAntBytes(new SetTargetPower(250), 3));
        // Opcode 0x13 followed by its single parameter byte.
        assertArrayEquals(new byte[]{0x13, 0x01}, antBytes.toAntBytes(new SpinDownControl(1), 2));
        // A request without parameters is its opcode 0x00 alone.
        assertArrayEquals(new byte[]{0x00}, antBytes.toAntBytes(new RequestControl(), 1));

        antBytes.register(SpindownControlResponse.class);
        // success for spin down control, target speed 20 to 40 km/h in 0.01 km/h
        SpindownControlResponse spinDown = (SpindownControlResponse) antBytes.fromAntBytes(
                new byte[]{(byte) 0x80, 0x13, 0x01, (byte) 0xD0, 0x07, (byte) 0xA0, 0x0F});
        // Bytes 3 and 4 give 0x07D0 = 2000 and bytes 5 and 6 give 0x0FA0 = 4000, both in 0.01
        // km/h, so the getters return 20 and 40 km/h divided by 3.6, in m/s.
        assertEquals(1, spinDown.resultCode);
        assertEquals(20 / 3.6, spinDown.getTargetSpeedLow(), 1e-9);
        assertEquals(40 / 3.6, spinDown.getTargetSpeedHigh(), 1e-9);

        // any other response is read as the generic one
        byte[] setPowerFailed = {(byte) 0x80, 0x05, 0x05};
        // Only SpindownControlResponse is registered, and these bytes carry request code 0x05, not
        // 0x13, so no registered class matches and the result is null.
        assertNull(antBytes.fromAntBytes(setPowerFailed));
        // Naming the class decodes the second byte as request code 5 and the third byte as result
        // code 5.
        FTMSResponse response = antBytes.instanceFromAntBytes(FTMSResponse.class, setPowerFailed);
        assertEquals(5, response.requestCode);
        assertEquals(5, response.resultCode);
    }

    @Test
    public void machineStatusCodesPickTheirMessage() {
        antBytes.register(TargetPowerChanged.class);
        antBytes.register(Reset.class);
        antBytes.register(ControlLost.class);

        // Leading byte 0x08 selects TargetPowerChanged, here followed by 300 (0x012C) in
        // little-endian order.
        assertTrue(antBytes.fromAntBytes(new byte[]{0x08, 0x2C, 0x01}) instanceof TargetPowerChanged);
        // A lone 0x01 selects Reset.
        assertTrue(antBytes.fromAntBytes(new byte[]{0x01}) instanceof Reset);
        // 0xFF selects ControlLost.
        assertTrue(antBytes.fromAntBytes(new byte[]{(byte) 0xFF}) instanceof ControlLost);
    }
}
