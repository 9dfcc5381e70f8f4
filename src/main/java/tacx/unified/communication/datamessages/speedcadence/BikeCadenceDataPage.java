/*
 * Both fields are 16-bit and roll over, the event time every 65536 ticks (64 s), so differences
 * between two pages must be taken modulo 65536.
 */
package tacx.unified.communication.datamessages.speedcadence;

import lormetra.rs.antbytes.LSBU16BIT;

/**
 * ANT+ bike cadence sensor (device type 122). Bytes 4-7 are the same on every page, so the page
 * byte is not checked. The event time is in 1/1024 s.
 */
public class BikeCadenceDataPage {
    @LSBU16BIT(4) public int bikeCadenceEventTime;
    @LSBU16BIT(6) public int cumulativeCadenceRevolutionCount;
}
