/*
 * Checks the byte layout of the secure and legacy DFU control point messages through AntBytesImpl.
 * toAntBytes is called with an explicit length: 1 for bare commands and 3 to 6 for those with
 * arguments. The secure commands are registered so fromAntBytes can pick them back out by their
 * leading opcode.
 */
package tacx.unified.communication.datamessages.dfu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import org.junit.Test;

public class DFUMessagesTest {

    private final AntBytes antBytes = new AntBytesImpl();

    @Test
    public void secureControlPointRoundTrip() {
        antBytes.register(SecurePacketNotification.class);
        antBytes.register(SelectObject.class);
        antBytes.register(CreateObject.class);
        antBytes.register(RequestChecksum.class);
        antBytes.register(Execute.class);

        // create command object of 141 bytes
        byte[] create = antBytes.toAntBytes(new CreateObject(1, 141), 6);
        // 141 is 0x8D, written as a four-byte little-endian size after the opcode and the object
        // type.
        assertArrayEquals(new byte[]{0x01, 0x01, (byte) 0x8D, 0x00, 0x00, 0x00}, create);
        CreateObject createObject = (CreateObject) antBytes.fromAntBytes(create);
        assertEquals(1, createObject.type);
        assertEquals(141, createObject.size);

        // A count of 12 fits one byte, but the field takes two, low byte first.
        assertArrayEquals(new byte[]{0x02, 0x0C, 0x00}, antBytes.toAntBytes(new SecurePacketNotification(12), 3));
        // Decoded from raw bytes: opcode 0x06 selects SelectObject, and 2 is its type.
        assertEquals(2, ((SelectObject) antBytes.fromAntBytes(new byte[]{0x06, 0x02})).type);
        assertTrue(antBytes.fromAntBytes(antBytes.toAntBytes(new RequestChecksum(), 1)) instanceof RequestChecksum);
        assertTrue(antBytes.fromAntBytes(antBytes.toAntBytes(new Execute(), 1)) instanceof Execute);

        // response to calculate checksum: success, then offset and CRC
        SecureResponse response = antBytes.instanceFromAntBytes(SecureResponse.class,
                new byte[]{0x60, 0x03, 0x01, (byte) 0x8D, 0, 0, 0, 0x11, 0x22, 0x33, 0x44});
        // Only request code and status are checked. The offset bytes 0x8D, 0, 0, 0 equal the
        // 141-byte object created above.
        assertEquals(3, response.requestCode);
        assertEquals(1, response.responseStatus);
        // Encoding with length 3 keeps just the opcode, request code and status.
        assertArrayEquals(new byte[]{0x60, 0x02, 0x01}, antBytes.toAntBytes(new SecureResponse(0x60, 0x02, 1), 3));
    }

    @Test
    public void legacyControlPointAndPacketData() {
        assertArrayEquals(new byte[]{0x08, 0x0A, 0x00}, antBytes.toAntBytes(new PacketNotification(10), 3));
        byte[] size = antBytes.toAntBytes(new FileSizeCollectionLegacy(0x12345), 4);
        // 0x12345 is written low byte first as 0x45, 0x23, 0x01, 0x00 and decodes back to the same
        // size without registration.
        assertArrayEquals(new byte[]{0x45, 0x23, 0x01, 0x00}, size);
        assertEquals(0x12345, antBytes.instanceFromAntBytes(FileSizeCollectionLegacy.class, size).size);
        assertEquals(FirmwareType.DFU_FIRMWARE_TYPE_APPLICATION, FirmwareType.getFirmwareType(4));
    }
}
