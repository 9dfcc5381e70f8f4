/*
 * Builds secure DFU op code 6, with the object type at offset 1. The no-argument constructor
 * leaves the type at 0.
 */
package tacx.unified.communication.datamessages.dfu;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Secure DFU control point op code 6: select the object of type 1 (init command) or 2 (data). The
 * device answers with ObjectInfo.
 */
public class SelectObject {

    @Page(6) int operation;
    @U8BIT(1) public int type;

    public SelectObject() {
    }

    public SelectObject(int type) {
        this.type = type;
    }
}
