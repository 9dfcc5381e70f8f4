/*
 * Builds the log command: one 32-bit count, least significant byte first, so 10 goes out as 0x0A
 * 0x00 0x00 0x00.
 */
package tacx.unified.communication.datamessages.magnum;

import lormetra.rs.antbytes.LSBU32BIT;

/**
 * Log command, written to the log command characteristic as 4 bytes: the number of log entries
 * the treadmill sends back, one ReceiveError each.
 */
public class ReadError {

    /**
     * A long, so the full unsigned range up to 4294967295 fits.
     */
    @LSBU32BIT(0) public long numberOfErrors;

    public ReadError(long numberOfErrors) {
        this.numberOfErrors = numberOfErrors;
    }
}
