/*
 * Both fields are 16-bit counters that roll over after 65535; e.g. going from an event time of
 * 65530 to 10 is 16 ticks, about 15.6 ms.
 */
package tacx.unified.communication.datamessages.speedcadence;

import lormetra.rs.antbytes.LSBU16BIT;

/**
 * ANT+ bike speed sensor (device type 123). Bytes 4-7 are the same on every page, so the page byte
 * is not checked. The event time is in 1/1024 s.
 */
public class BikeSpeedDataPage {
    @LSBU16BIT(4) public int bikeSpeedEventTime;
    @LSBU16BIT(6) public int cumulativeSpeedRevolutionCount;
}
