/*
 * Maps one log entry onto fields at byte offsets 0 to 13, with the last 16-bit value ending at
 * byte 14, so an entry is 15 bytes long. getVersion joins the three version bytes and the event
 * source into a Version. Within this class, only getVersion reads the package-private
 * versionMayor, versionMinor and versionBuild.
 */
package tacx.unified.communication.datamessages.magnum;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.LSBU32BIT;
import lormetra.rs.antbytes.U8BIT;

import tacx.unified.communication.firmware.Version;

/**
 * One entry of the treadmill's error log, notified on the log response characteristic. Event
 * source 0 is the main board, whose codes are MagnumMainError values; the other sources are the
 * motor board, with MagnumMCBError codes. The version is the firmware of the board that logged it.
 */
public class ReceiveError {

    @U8BIT(0) public int index;
    @LSBU16BIT(1) public int bootcount;
    /**
     * A long, since an unsigned 32-bit value can exceed Integer.MAX_VALUE.
     */
    @LSBU32BIT(3) public long timestampMS;
    @U8BIT(7) public int eventSource;
    @LSBU16BIT(8) public int errorCode;
    @U8BIT(10) public int priority;
    @U8BIT(11) int versionMayor;
    @U8BIT(12) int versionMinor;
    @LSBU16BIT(13) int versionBuild;

    public Version getVersion() {
        return new Version(versionMayor, versionMinor, versionBuild, eventSource == 0 ? Version.Type.MAIN_APPLICATION : Version.Type.MOTOR_APPLICATION);
    }
}
