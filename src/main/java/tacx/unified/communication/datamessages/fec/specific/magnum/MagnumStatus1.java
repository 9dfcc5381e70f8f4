/*
 * Decodes the Magnum usage counter page; the type byte names which counter the 32-bit value holds.
 */
package tacx.unified.communication.datamessages.fec.specific.magnum;

import lormetra.rs.antbytes.LSBU32BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Magnum specific page 241: one usage counter, in hours, selected by the parameter type.
 */
public class MagnumStatus1 {

    /**
     * The wire value is the ordinal.
     */
    public enum ParameterType {
        NONE,
        INACTIVE,
        ACTIVE,
        ACTIVE_BELT,
        ACTIVE_ELEVATION
    }

    @Page(241) int page = 241;

    @U8BIT(1) public int parameterType;
    /**
     * A long, since an unsigned 32-bit count can pass the int range, up to 4294967295.
     */
    @LSBU32BIT(2) public long parameterValue;

    /**
     * NONE for a parameter type that has no constant.
     */
    public ParameterType getParameterType() {
        // 3 gives ACTIVE_BELT; 5 and above give NONE.
        return parameterType >= 0 && parameterType < ParameterType.values().length ? ParameterType.values()[parameterType] : ParameterType.NONE;
    }
}
