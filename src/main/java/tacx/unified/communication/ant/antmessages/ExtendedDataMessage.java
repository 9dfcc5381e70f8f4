/*
 * Maps the channel ID block of extended data. Offset 0 holds the flag byte, and no field maps it.
 * The device number therefore starts at offset 1, followed by the two one-byte types.
 */
package tacx.unified.communication.ant.antmessages;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.U8BIT;

/**
 * The channel ID part of the extended data that follows the 8 payload bytes of a broadcast or
 * acknowledged data message when the channel ID is enabled in the lib config:
 * |   Flag    |  Device Number    |  Device   |Transmission|
 * | (1 Byte)  | (2 Bytes, LSB     |   Type    |   Type     |
 * |   0x80    |  first)           | (1 Byte)  | (1 Byte)   |
 */
public class ExtendedDataMessage {

    /**
     * Read least significant byte first, so bytes 0x34 0x12 give 0x1234 (4660).
     */
    @LSBU16BIT(1) public int deviceNumber;
    @U8BIT(3) public int deviceType;
    @U8BIT(4) public int transmissionType;
}
