/*
 * Decodes an eight-byte TacxSetting page whose second and third bytes are both 0xFF, the case the
 * test name calls an unset weight, and expects isValid() to return false.
 */
package tacx.unified.communication.datamessages.fec.specific;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

public class TacxSettingTest {

    private final AntBytes antBytes = new AntBytesImpl();

    @Test
    public void unsetWeightMakesThePageInvalid() {
        byte[] data = {(byte) 249, (byte) 0xFF, (byte) 0xFF, 0, 0, 0, 0, 0};
        assertFalse(antBytes.instanceFromAntBytes(TacxSetting.class, data).isValid());
    }
}
