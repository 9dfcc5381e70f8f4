/*
 * Decodes the Magnum version page. The board type byte indexes TYPES to say which firmware part
 * the mayor, minor and build numbers belong to, and pack names the firmware pack.
 */
package tacx.unified.communication.datamessages.fec.specific.magnum;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

import tacx.unified.communication.firmware.Version;

/**
 * Magnum specific page 243: the version of one board's application or bootloader, with the
 * number of the firmware pack it came in. Board types 1 to 8 are the parts; a board type above 8
 * ends the list of versions.
 */
public class MagnumVersion {

    /**
     * Indexed by board type. Index 0 is UNKNOWN, odd indices are applications and even ones their
     * bootloaders, so 5 gives MOTOR_APPLICATION and 6 gives MOTOR_BOOTLOADER.
     */
    private static final Version.Type[] TYPES = {
            Version.Type.UNKNOWN,
            Version.Type.DFU_NORDIC_APPLICATION, Version.Type.DFU_NORDIC_BOOTLOADER,
            Version.Type.MAIN_APPLICATION, Version.Type.MAIN_BOOTLOADER,
            Version.Type.MOTOR_APPLICATION, Version.Type.MOTOR_BOOTLOADER,
            Version.Type.SENSOR_APPLICATION, Version.Type.SENSOR_BOOTLOADER};

    @Page(243) int page = 243;

    @U8BIT(1) public int boardType;
    @U8BIT(2) public int mayor;
    @U8BIT(3) public int minor;
    @LSBU16BIT(4) public int build;
    @LSBU16BIT(6) public int pack;

    /**
     * UNKNOWN for board type 0 and above 8.
     */
    public Version.Type getVersionType() {
        return boardType >= 0 && boardType < TYPES.length ? TYPES[boardType] : Version.Type.UNKNOWN;
    }
}
