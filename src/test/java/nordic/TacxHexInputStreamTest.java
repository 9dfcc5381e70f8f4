/*
 * TacxHexInputStream.convert turns Intel HEX text into a binary image. It leaves out data inside
 * the 4096-byte boot record and rejects a record whose checksum fails. hex() joins the lines with
 * CRLF, as in a HEX file.
 */
package nordic;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class TacxHexInputStreamTest {

    private static byte[] hex(String... lines) {
        return String.join("\r\n", lines).getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void convertsHexToBinaryAfterTheBootRecord() throws Exception {
        byte[] image = TacxHexInputStream.convert(hex(
                ":020000040000FA",
                ":04000000AABBCCDDEE", // inside the 4096-byte boot record: left out
                ":0410000001020304E2",
                ":021004000506DF",
                ":00000001FF"));
        // Only the data at 0x1000 and 0x1004 is kept, so the image starts at the first address
        // after the boot record.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6}, image);
    }

    @Test(expected = HexFileValidationException.class)
    public void rejectsAWrongChecksum() throws Exception {
        // The bytes 04 10 00 00 01 02 03 04 sum to 0x1E, so the checksum has to be 0x100 - 0x1E =
        // 0xE2, not E3.
        TacxHexInputStream.convert(hex(":0410000001020304E3", ":00000001FF"));
    }
}
