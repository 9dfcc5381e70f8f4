package tacx.unified.communication.datamessages.fec.specific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

public class TacxSettingTest {

    private final AntBytes antBytes = new AntBytesImpl();

    /**
     * The profile compares the weights it reads back with == and the settings with equals.
     */
    @Test
    public void settingsSurviveTheWireExactly() {
        antBytes.register(TacxSetting.class);
        TacxSetting sent = new TacxSetting();
        sent.setUserWeight(75.0);
        sent.setBikeWeight(7.5);
        sent.setAntDisabled(true);

        TacxSetting read = (TacxSetting) antBytes.fromAntBytes(antBytes.toAntBytes(sent));

        assertTrue(read.isValid());
        assertTrue(75.0 == read.getUserWeight() && 7.5 == read.getBikeWeight());
        assertTrue(read.getAntDisabled());
        assertEquals(sent, read);
        read.setAntDisabled(false);
        assertFalse(sent.equals(read));
    }

    @Test
    public void unsetWeightMakesThePageInvalid() {
        byte[] data = {(byte) 249, (byte) 0xFF, (byte) 0xFF, 0, 0, 0, 0, 0};
        assertFalse(antBytes.instanceFromAntBytes(TacxSetting.class, data).isValid());
    }
}
