/*
 * Decodes a spin-down status message holding a status byte and a 16-bit time kept in a one-element
 * array. getTime exposes the time as unsigned and getSignedTime exposes it as signed.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.BitBytes;
import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;
import lormetra.rs.antbytes.ValuesArray;

public class SpinDownStatus {

    @Page(0x14)
    int page;

    @U8BIT(1)
    public int status;

    @ValuesArray
    @LSBU16BIT(2)
    public int time[]; // time is a uint16

    public int getStatus() {
        return status;
    }

    public int getTime() {
        // A missing array, or one without exactly one entry, reads as 0.
        if (time == null || time.length != 1) return 0;
        return time[0];
    }

    // reinterprets the 16 bit time value as signed
    public int getSignedTime() {
        // Writes the value into a two-byte buffer and reads it back as signed, so the top bit
        // becomes the sign: 65535 comes back as -1, and 40000 as -25536.
        byte[] b = new byte[2];
        BitBytes.output(b, 0, 0, getTime(), 16);
        return (int) BitBytes.input(b, 0, 0, 16, true);
    }

    @Override
    public String toString() {
        return "SpinDownStatus{" +
                "page=" + page +
                ", status=" + status +
                ", time=" + getTime() +
                '}';
    }

}
