/*
 * Round-trips Bushido ANT messages through AntBytesImpl in two setups. One registers the
 * bootloader commands, as the mock firmware peripheral does; the other registers the data pages,
 * as the brake profile does. Each message is encoded with toAntBytes and read back with
 * fromAntBytes, which picks among the registered classes. Bytes that match none of them come back
 * as null.
 */
package tacx.unified.communication.datamessages.bushido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

public class BushidoMessagesTest {

    /**
     * The mock firmware peripheral registers the bootloader commands the updaters send; the burst
     * frames that follow (first byte 0, 0x08 or 0xc8) must match none of them.
     */
    @Test
    public void mockReadsTheBootloaderCommandsOfTheUpdater() {
        AntBytes mock = new AntBytesImpl();
        mock.register(EnterBootloader.class);
        mock.register(ProgramStart.class);
        mock.register(ProgramData.class);
        mock.register(BootloaderRestart.class);

        // totalBytesInFile is set through the constructor and hardwareType afterwards; both must
        // survive the round trip.
        ProgramStart start = new ProgramStart(1234);
        start.hardwareType = 65;
        ProgramStart read = (ProgramStart) mock.fromAntBytes(mock.toAntBytes(start));
        assertEquals(1234, read.totalBytesInFile);
        assertEquals(65, read.hardwareType);
        assertTrue(mock.fromAntBytes(mock.toAntBytes(new EnterBootloader())) instanceof EnterBootloader);
        assertTrue(mock.fromAntBytes(mock.toAntBytes(new BootloaderRestart())) instanceof BootloaderRestart);
        // null here means no registered command claimed the frame, so burst data is not mistaken
        // for a command.
        assertNull(mock.fromAntBytes(new byte[]{0, 0, 0, 0, 20, 0, 0, 0, 0}));
        assertNull(mock.fromAntBytes(new byte[]{0x08, 1, (byte) 0xbc, (byte) 0xe3, 0, 8, 0, 0, 0}));
    }

    /**
     * The live data the scripted sessions send, read back as the profile registers its pages.
     */
    @Test
    public void profileReadsTheBrakePagesOfTheScriptedSessions() {
        AntBytes antBytes = new AntBytesImpl();
        antBytes.register(SpeedAndCadence.class);
        antBytes.register(PowerAndForce.class);
        antBytes.register(BrakeStatus.class);
        antBytes.register(Distance.class);
        antBytes.register(BushidoSoftwareVersion.class);
        antBytes.register(ApplicationData.class);

        SpeedAndCadence speedAndCadence = new SpeedAndCadence();
        speedAndCadence.speed = 360;
        speedAndCadence.cadence = 90;
        // Only speed is checked on the way back; cadence is set so that the encoded page carries
        // both fields.
        assertEquals(360, ((SpeedAndCadence) antBytes.fromAntBytes(antBytes.toAntBytes(speedAndCadence))).speed);
        PowerAndForce powerAndForce = new PowerAndForce();
        // A negative power survives the round trip, so the field is read back as signed.
        powerAndForce.power = -50;
        assertEquals(-50, ((PowerAndForce) antBytes.fromAntBytes(antBytes.toAntBytes(powerAndForce))).power);
        BrakeStatus status = new BrakeStatus();
        // The status is stored as an int and turned back into the enum by getStatus on the decoded
        // page.
        status.calibrationStatus = BushidoCalibrationStatus.WCAL_FRICTION_VALUE.intValue();
        status.calibrationValue = 120;
        BrakeStatus readStatus = (BrakeStatus) antBytes.fromAntBytes(antBytes.toAntBytes(status));
        assertEquals(BushidoCalibrationStatus.WCAL_FRICTION_VALUE, BushidoCalibrationStatus.getStatus(readStatus.calibrationStatus));
        assertEquals(120, readStatus.calibrationValue);

        // Both frames start with 173 and differ from the second byte on, which is enough for
        // fromAntBytes to return different registered classes.
        BushidoSoftwareVersion version = (BushidoSoftwareVersion) antBytes.fromAntBytes(new byte[]{(byte) 173, 2, 0, 1, 2, 0, 3, 0});
        assertEquals(1, version.mayor);
        assertEquals(2, version.minor);
        assertEquals(3, version.build);
        assertTrue(antBytes.fromAntBytes(new byte[]{(byte) 173, 1, 0, 23, 0, 0, 1, (byte) 200}) instanceof ApplicationData);
    }
}
