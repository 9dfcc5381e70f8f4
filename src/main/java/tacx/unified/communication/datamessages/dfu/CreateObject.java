/*
 * Builds the secure DFU create command. It writes op code 1, then a one-byte object type at offset
 * 1 and a 32-bit size at offset 2.
 */
package tacx.unified.communication.datamessages.dfu;

import lormetra.rs.antbytes.LSBU32BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Secure DFU control point op code 1: create an object of type 1 (init command) or 2 (data) and
 * the given size.
 */
public class CreateObject {

    @Page(1) int operation;
    @U8BIT(1) public int type;
    /**
     * Written least significant byte first, so a size of 0x200 goes out as 00 02 00 00.
     */
    @LSBU32BIT(2) public int size;

    public CreateObject() {
    }

    public CreateObject(int type, int size) {
        this.type = type;
        this.size = size;
    }
}
