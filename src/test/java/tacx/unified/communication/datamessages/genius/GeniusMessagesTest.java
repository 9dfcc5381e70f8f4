/*
 * Checks Genius ANT message encoding. An Alignment command must encode to the same bytes as a
 * calibration live command carrying ALIGNMENT. With the profile's six pages registered,
 * fromAntBytes picks the class from the first byte and the subpage byte after it.
 */
package tacx.unified.communication.datamessages.genius;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

public class GeniusMessagesTest {

    private final AntBytes antBytes = new AntBytesImpl();

    @Test
    public void alignmentIsTheCalibrationLiveCommandWithTheAlignmentCommand() {
        assertArrayEquals(antBytes.toAntBytes(new LiveCommandCalibration(LiveCommandCalibration.CalibrationCommand.ALIGNMENT)),
                antBytes.toAntBytes(new Alignment()));
    }

    /**
     * The profile registers all brake data pages of 0xdd and the two 0xad pages; the subpage
     * picks the class.
     */
    @Test
    public void profileReadsBrakeDataAndVersionPagesBySubpage() {
        antBytes.register(SerialData.class);
        antBytes.register(GeniusSoftwareVersion.class);
        antBytes.register(BrakeData1.class);
        antBytes.register(BrakeData2.class);
        antBytes.register(BrakeData3.class);
        antBytes.register(BrakeDataCalibration.class);

        BrakeData1 data = new BrakeData1();
        data.speed = 360;
        data.cadence = 90;
        data.power = -120;
        // A negative power round-trips as -120, so the field is read back as signed.
        BrakeData1 read = (BrakeData1) antBytes.fromAntBytes(antBytes.toAntBytes(data));
        assertEquals(360, read.speed);
        assertEquals(90, read.cadence);
        assertEquals(-120, read.power);

        // Page 0xad with subpage 2 is the software version: mayor 3 and minor 4 come from bytes 3
        // and 4, and build 0x0102 comes from bytes 5 and 6 with the high byte first.
        GeniusSoftwareVersion version = (GeniusSoftwareVersion) antBytes.fromAntBytes(
                new byte[]{(byte) 0xad, 2, 0, 3, 4, 0x01, 0x02, 0});
        assertEquals(3, version.mayor);
        assertEquals(4, version.minor);
        assertEquals(0x0102, version.build);
        // Subpage 3 of 0xdd: the single byte 0x90 yields both overTemperature 4 and overVoltage 1,
        // so both alarms are bit fields packed into that byte.
        BrakeData3 alarms = (BrakeData3) antBytes.fromAntBytes(new byte[]{(byte) 0xdd, 3, (byte) 0x90, 0, 0, 0, 0, 0});
        assertEquals(4, alarms.overTemperature);
        assertEquals(1, alarms.overVoltage);
    }
}
