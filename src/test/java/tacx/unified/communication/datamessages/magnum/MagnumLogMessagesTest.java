/*
 * Checks the two Magnum log service messages. A ReadError command is encoded with a fixed length
 * of 4. A ReceiveError entry is decoded field by field, including the version it carries.
 */
package tacx.unified.communication.datamessages.magnum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import tacx.unified.communication.firmware.Version;

public class MagnumLogMessagesTest {

    private final AntBytes antBytes = new AntBytesImpl();

    @Test
    public void readCommandAndLogEntryAsTheLogServiceUsesThem() {
        // Index 128 goes out in the first byte, padded with zeros to four bytes.
        assertArrayEquals(new byte[]{(byte) 128, 0, 0, 0}, antBytes.toAntBytes(new ReadError(128), 4));

        ReceiveError entry = antBytes.instanceFromAntBytes(ReceiveError.class,
                new byte[]{127, 3, 0, 0x10, 0x27, 0, 0, 1, 42, 0, 2, 1, 4, 5, 0});

        assertEquals(127, entry.index);
        assertEquals(3, entry.bootcount);
        // Bytes 3 and 4, 0x10 and 0x27 read little-endian, give 0x2710 = 10000 ms.
        assertEquals(10000, entry.timestampMS);
        assertEquals(1, entry.eventSource);
        assertEquals(42, entry.errorCode);
        assertEquals(2, entry.priority);
        // The last bytes of the entry give the motor application version with build 5.
        Version version = entry.getVersion();
        assertEquals(Version.Type.MOTOR_APPLICATION, version.getType());
        assertEquals(5, version.build);
    }
}
