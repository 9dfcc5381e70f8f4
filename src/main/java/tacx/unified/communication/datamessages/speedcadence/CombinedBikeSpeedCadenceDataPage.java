/*
 * Cadence fills bytes 0-3 and speed bytes 4-7, each as time then count, like the separate pages;
 * all four 16-bit values roll over at 65536.
 */
package tacx.unified.communication.datamessages.speedcadence;

import lormetra.rs.antbytes.LSBU16BIT;

/**
 * ANT+ combined bike speed and cadence sensor (device type 121). It has no page byte: all 8 bytes
 * are data. Event times are in 1/1024 s.
 */
public class CombinedBikeSpeedCadenceDataPage {
    @LSBU16BIT(0) public int bikeCadenceEventTime;
    @LSBU16BIT(2) public int cumulativeCadenceRevolutionCount;
    @LSBU16BIT(4) public int bikeSpeedEventTime;
    @LSBU16BIT(6) public int cumulativeSpeedRevolutionCount;
}
