/*
 * Builds a request on page 0xac; the subpage byte names which 0xad answer to send.
 */
package tacx.unified.communication.datamessages.genius;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U8BIT;

/**
 * Requests application data page 0xad, subpage 1 (SerialData).
 */
public class SerialRequest {

    @Page(0xac)
    int page;
    @Required(0x1)
    @U8BIT(1)
    int subpage = 0x1;
}
