/*
 * Carries one version of a NEO bike part. The full constructor fills a message for a given version
 * type, and getVersionType maps the type byte through TYPES to name the part that mayor, minor and
 * build belong to.
 */
package tacx.unified.communication.datamessages.fec.specific.neo;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

import tacx.unified.communication.firmware.Version;

/**
 * NEO bike / NEO 2 message "Version", page 250 requested with the version type as sub-page.
 */
public class NeoBikeVersion {

    /**
     * Indexed by versionType: the requested types 1, 2, 4 and 6 are the pack and the applications,
     * the odd type after an application is its bootloader.
     */
    private static final Version.Type[] TYPES = {
            Version.Type.UNKNOWN, Version.Type.PACK_ZIP,
            Version.Type.DFU_NORDIC_APPLICATION, Version.Type.DFU_NORDIC_BOOTLOADER,
            Version.Type.MOTOR_APPLICATION, Version.Type.MOTOR_BOOTLOADER,
            Version.Type.UI_APPLICATION, Version.Type.UI_BOOTLOADER};

    @Page(250) int page = 250;

    @U8BIT(1) public int versionType;
    @U8BIT(2) public int mayor;
    @U8BIT(3) public int minor;
    @LSBU16BIT(4) public int build;

    /**
     * Leaves every field zero, so getVersionType gives UNKNOWN until the fields are filled.
     */
    public NeoBikeVersion() {
    }

    /**
     * Takes the version type last, although it is the first field on the wire.
     */
    public NeoBikeVersion(int mayor, int minor, int build, int versionType) {
        this.mayor = mayor;
        this.minor = minor;
        this.build = build;
        this.versionType = versionType;
    }

    /**
     * UNKNOWN for a version type outside 0..7.
     */
    public Version.Type getVersionType() {
        // 4 gives MOTOR_APPLICATION, 5 gives MOTOR_BOOTLOADER and 8 gives UNKNOWN.
        return versionType >= 0 && versionType < TYPES.length ? TYPES[versionType] : Version.Type.UNKNOWN;
    }
}
