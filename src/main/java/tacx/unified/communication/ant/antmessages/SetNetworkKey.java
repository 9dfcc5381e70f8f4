package tacx.unified.communication.ant.antmessages;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * ANT data structure:
 * |message length|Message ID | Network  | Keybyte  | Keybyte  | Keybyte  | Keybyte  | Keybyte  | Keybyte  | Keybyte  | Keybyte  |
 * |  (1 Byte)    | (1 Byte)  | Number   |    0     |    1     |    2     |    3     |   4      |   5      |   6      |   7      |
 * |              |           | (1 Byte) | (1 Byte) | (1 Byte) | (1 Byte) | (1 Byte) | (1 Byte) | (1 Byte) | (1 Byte) | (1 Byte) |
 * ____________________________|__________|__________|__________|__________|__________|__________|__________|__________|__________|
 */

public class SetNetworkKey {
    /**
     * 70 is 0x46, SET_NETWORK_KEY in MessageID.
     */
    @Page(value = 70) int messageID = 70;
    @U8BIT(1) int networkNumber;
    @U8BIT(2) int key0;
    @U8BIT(3) int key1;
    @U8BIT(4) int key2;
    @U8BIT(5) int key3;
    @U8BIT(6) int key4;
    @U8BIT(7) int key5;
    @U8BIT(8) int key6;
    @U8BIT(9) int key7;
    public int length = 9;

    public SetNetworkKey(int networkNumber, byte[] key) {
        this.networkNumber = networkNumber;
        // A key must be exactly 8 bytes. Null or any other length throws before any key field is
        // set.
        if (key == null || key.length != 8)
            throw new RuntimeException("invalid key length");
        // Java bytes are signed, so a key byte of 0xFF is stored here as -1.
        key0 = key[0];
        key1 = key[1];
        key2 = key[2];
        key3 = key[3];
        key4 = key[4];
        key5 = key[5];
        key6 = key[6];
        key7 = key[7];
    }
}
