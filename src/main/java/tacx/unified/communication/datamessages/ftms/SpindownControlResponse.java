/*
 * Decodes the control point answer to a spin down request and turns the two raw speeds into m/s.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U8BIT;

/**
 * The response to SpinDownControl (request code 0x13). On success it carries the speed range, in
 * 0.01 km/h, that the rider must reach before the spin down.
 */
public class SpindownControlResponse {
    /**
     * Converts 0.01 km/h to m/s: divide by 100 for km/h, then by 3.6.
     */
    private static final double SPEED_RESOLUTION = 360;

    @Page(0x80)
    int page;
    /**
     * FTMSResponse uses the same op code 0x80; the required request code 0x13 sets this layout
     * apart.
     */
    @Required(value = 0x13) @U8BIT(1)
    public int requestCode;
    @U8BIT(2)
    public int resultCode;
    @LSBU16BIT(3)
    int targetSpeedLow;
    @LSBU16BIT(5)
    int targetSpeedHigh;

    /**
     * In m/s, like IndoorBikeData: raw 2000 (20 km/h) gives 5.56.
     */
    public double getTargetSpeedLow() {
        return targetSpeedLow / SPEED_RESOLUTION;
    }

    public double getTargetSpeedHigh() {
        // Raw 3000 (30 km/h) gives 8.33.
        return targetSpeedHigh / SPEED_RESOLUTION;
    }
}
