/*
 * Checks the Magnum FE-C pages through AntBytes. A MagnumError built in code is encoded and then
 * decoded back through the registry. Pages decoded directly by class turn codes outside their
 * enums into fallback constants. The first test needs its register calls before fromAntBytes,
 * because fromAntBytes picks the class for the bytes from among the registered ones.
 */
package tacx.unified.communication.datamessages.fec.specific.magnum;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import tacx.unified.communication.firmware.Version;

public class MagnumMessagesTest {

    private final AntBytes antBytes = new AntBytesImpl();

    /**
     * A fault as the mock Magnum injects it, read back as the Magnum profile registers its pages.
     */
    @Test
    public void profileReadsTheFaultOfTheMockBoard() {
        antBytes.register(MagnumError.class);
        antBytes.register(MagnumVersion.class);
        antBytes.register(MagnumStatus1.class);
        antBytes.register(MagnumStatus2.class);
        MagnumError sent = new MagnumError();
        sent.boardType = MagnumError.BoardType.MOTOR.ordinal();
        sent.activeFaultCode = MagnumMCBError.UNKNOWN.getValue();

        // toAntBytes writes the page and fromAntBytes finds the registered class matching those
        // bytes. The cast holds only if MagnumError is the one chosen among the four.
        MagnumError error = (MagnumError) antBytes.fromAntBytes(antBytes.toAntBytes(sent));

        assertEquals(MagnumError.BoardType.MOTOR, error.getBoardType());
        assertEquals(MagnumMCBError.UNKNOWN, MagnumMCBError.getByValue(error.activeFaultCode));
        // Code 0 maps to ELT_NO_ERROR through getByValue alone, apart from any decoded page.
        assertEquals(MagnumMainError.ELT_NO_ERROR, MagnumMainError.getByValue(0));
    }

    @Test
    public void unknownCodesFallBackToConstantsTheProfileHandles() {
        // Decoded straight into MagnumVersion without the registry; these bytes give the motor
        // bootloader type and a pack of 7.
        MagnumVersion version = antBytes.instanceFromAntBytes(MagnumVersion.class, new byte[]{(byte) 243, 6, 1, 2, 3, 0, 7, 0});
        assertEquals(Version.Type.MOTOR_BOOTLOADER, version.getVersionType());
        assertEquals(7, version.pack);
        // An unmapped board type of 9 makes getVersionType fall back to Version.Type.UNKNOWN
        // rather than fail.
        version.boardType = 9;
        assertEquals(Version.Type.UNKNOWN, version.getVersionType());
        // Status values the enums do not map fall back: active state to UNKNOWN and, as expected
        // here, active training to INACTIVE, while emergencySwitchActivated still comes out as 1.
        MagnumStatus2 status = antBytes.instanceFromAntBytes(MagnumStatus2.class, new byte[]{(byte) 242, 9, 9, 2, 0, 0, 0, 0});
        assertEquals(MagnumStatus2.ActiveTraining.INACTIVE, status.getActiveTraining());
        assertEquals(MagnumStatus2.ActiveState.UNKNOWN, status.getActiveState());
        assertEquals(1, status.emergencySwitchActivated);
        // An unmapped board type in a MagnumError decoded from these bytes yields BoardType.NONE,
        // so callers get a constant and no exception.
        assertEquals(MagnumError.BoardType.NONE, antBytes.instanceFromAntBytes(MagnumError.class, new byte[]{(byte) 240, 7, 0, 0, 0, 0, 0, 0}).getBoardType());
    }
}
