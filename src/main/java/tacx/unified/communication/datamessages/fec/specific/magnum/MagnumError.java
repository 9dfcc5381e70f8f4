/*
 * Decodes the Magnum fault page. The board type byte picks the board, and the three 16-bit codes
 * hold the fault now active, the critical fault before it and the latest warning.
 */
package tacx.unified.communication.datamessages.fec.specific.magnum;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Magnum specific page 240: the fault state of one board. Fault code 0 means no fault; the motor
 * board's codes are MagnumMCBError values, the other boards' MagnumMainError values.
 */
public class MagnumError {

    /**
     * The wire value is the ordinal.
     */
    public enum BoardType {
        NONE,
        MAIN,
        MOTOR
    }

    @Page(240) int page = 240;

    @U8BIT(1) public int boardType;
    @LSBU16BIT(2) public int activeFaultCode;
    @LSBU16BIT(4) public int precedingCriticalFaultCode;
    @LSBU16BIT(6) public int recentWarning;

    /**
     * NONE for a board type that has no constant.
     */
    public BoardType getBoardType() {
        // Maps the byte through the ordinal: 2 gives MOTOR, and 3 or more gives NONE.
        return boardType >= 0 && boardType < BoardType.values().length ? BoardType.values()[boardType] : BoardType.NONE;
    }
}
