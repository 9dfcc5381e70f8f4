package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U8BIT;

public class BootloaderState {

    public BootloaderState() {

    }

    public static enum State {
        IDLE(0),
        START(1),
        OK(2),
        END(3),
        /**
         * Error codes start at 0x10, apart from the normal sequence 0 to 3.
         */
        BOOT_TYPE_ERR(0x10),
        BOOT_CMD_ERR(0x11),
        BOOT_PROG_FAIL(0x12),
        BOOT_PROG_CRCX(0x13),
        BOOT_COPY_ERR(0x14),
        /**
         * getState returns this for any code not listed above.
         */
        UNKNOWN(-1);

        private int value;

        State(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }

        /**
         * Unmatched codes map to UNKNOWN, so this never returns null.
         */
        public static State getState(int value) {
            for (State state: State.values()) {
                if (state.value == value) return state;
            }
            return UNKNOWN;
        }
    }

    public BootloaderState(State state) {
        this.state = state.intValue();
    }

    /**
     * Only state and block number are set here, and serial stays 0.
     */
    public BootloaderState(State state, int blockNr) {
        this.state = state.intValue();
        this.blockNr = blockNr;
    }


    @Page(189) public int page;     // BMM_BOOTLOADER_STATE_PAGE (0xBD)
    @U8BIT(1) public int state;    // Status: 0 = Idle, 1 = Start, 2 = OK, 3 = End, 0x10 = Boot Type Error,  0x11 = Boot Command Error,  0x12 = Boot Program Error,  0x13 = Boot Program CRCX Error,  0x14 = Boot Copy Error
    @U16BIT(2) public int blockNr; // Block number received
    @U16BIT(4) public int serial;  // if program loaded successfully  (state = 3), this field contains the reported serialnumber

    public State getState() {
        return State.getState(state);
    }

}
