/*
 * Checks that the registry set up as the NEO bike profile does it decodes that profile's version
 * and error pages. A NeoBikeVersion and a NeoError are encoded, then read back by fromAntBytes
 * with all five bike pages registered. The version type depends only on the last constructor
 * argument.
 */
package tacx.unified.communication.datamessages.fec.specific.neo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import tacx.unified.communication.firmware.Version;

public class NeoMessagesTest {

    /**
     * The pages the mock NEO bike sends, read back as the NEO bike profile registers them.
     */
    @Test
    public void bikeProfileReadsTheVersionsAndErrorsOfTheMockBike() {
        AntBytes antBytes = new AntBytesImpl();
        antBytes.register(NeoBike.class);
        antBytes.register(NeoGear1.class);
        antBytes.register(NeoGear2.class);
        antBytes.register(NeoBikeVersion.class);
        antBytes.register(NeoError.class);

        // Round trip through the registry: mayor 2 and build 300 survive, and a fourth argument of
        // 2 gives DFU_NORDIC_APPLICATION.
        NeoBikeVersion version = (NeoBikeVersion) antBytes.fromAntBytes(antBytes.toAntBytes(new NeoBikeVersion(2, 1, 300, 2)));
        assertEquals(2, version.mayor);
        assertEquals(300, version.build);
        assertEquals(Version.Type.DFU_NORDIC_APPLICATION, version.getVersionType());
        // A fourth argument of 1 gives PACK_ZIP, and 9, which has no mapping, gives UNKNOWN.
        assertEquals(Version.Type.PACK_ZIP, new NeoBikeVersion(1, 1, 1, 1).getVersionType());
        assertEquals(Version.Type.UNKNOWN, new NeoBikeVersion(1, 1, 1, 9).getVersionType());

        NeoError sent = new NeoError();
        sent.capasitiveSensorInterfaceFault = true;
        // Only capasitiveSensorInterfaceFault is set, so the other flags checked below must come
        // back false; this shows that encoding one flag does not set its neighbours.
        NeoError error = (NeoError) antBytes.fromAntBytes(antBytes.toAntBytes(sent));
        assertTrue(error.capasitiveSensorInterfaceFault);
        assertFalse(error.motorControlVersionMismatch || error.systemAlertErrorCtrl);
    }
}
