/*
 * Checks how ANT serial commands and replies are turned into bytes and back with AntBytesImpl.
 * Commands are encoded with one byte more than their length field, so the message ID leads the
 * payload. Replies are decoded by registering their classes and letting fromAntBytes choose one
 * from the leading ID.
 */
package tacx.unified.communication.ant.antmessages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import org.junit.Test;

public class AntSerialMessagesTest {

    private final AntBytes antBytes = new AntBytesImpl();

    @Test
    public void commandsAreMessageIdAndPayload() {
        ChannelID channelID = new ChannelID(1, 0x1234, 17, 5);
        // Multi-byte fields are little-endian: device number 0x1234 is written 0x34 then 0x12, and
        // device type 17 is 0x11.
        assertArrayEquals(new byte[]{0x51, 0x01, 0x34, 0x12, 0x11, 0x05}, antBytes.toAntBytes(channelID, channelID.length + 1));
        SetChannelPeriod period = new SetChannelPeriod(2, 8192);
        // Period 8192 is 0x2000, written low byte first as 0x00, 0x20.
        assertArrayEquals(new byte[]{0x43, 0x02, 0x00, 0x20}, antBytes.toAntBytes(period, period.length + 1));
        SetChannelRF rf = new SetChannelRF(2, 57);
        assertArrayEquals(new byte[]{0x45, 0x02, 57}, antBytes.toAntBytes(rf, rf.length + 1));
        AntReset reset = new AntReset();
        // Even a reset carries one payload byte after its ID, so length + 1 gives two bytes.
        assertArrayEquals(new byte[]{0x4A, 0x00}, antBytes.toAntBytes(reset, reset.length + 1));
    }

    @Test
    public void repliesAndExtendedData() {
        // fromAntBytes chooses among the registered classes by the leading message ID, so the
        // replies below need these two registrations.
        antBytes.register(Capabilities.class);
        antBytes.register(StartUp.class);
        // message ID first, then the data of the reply, padded to 15 bytes as the device hands it on
        assertEquals(8, ((Capabilities) antBytes.fromAntBytes(
                new byte[]{0x54, 8, 3, 0, (byte) 0xBA, 0x36, 0, 0, 0, 0, 0, 0, 0, 0, 0})).availableChannels);
        assertTrue(antBytes.fromAntBytes(new byte[]{0x6F, 0x20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}) instanceof StartUp);

        // flag 0x80, device number 0x1234, device type 17, transmission type 5
        ExtendedDataMessage extended = antBytes.instanceFromAntBytes(ExtendedDataMessage.class,
                new byte[]{(byte) 0x80, 0x34, 0x12, 0x11, 0x05});
        // instanceFromAntBytes is given the class, so no registration is needed and no message ID
        // leads; the fields are read from the flag byte on.
        assertEquals(0x1234, extended.deviceNumber);
        assertEquals(17, extended.deviceType);
        assertEquals(5, extended.transmissionType);
    }
}
