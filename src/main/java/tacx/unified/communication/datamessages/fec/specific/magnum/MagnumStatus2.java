/*
 * Decodes the Magnum status page: two ordinal bytes for the running training and its state, and
 * two flag bits in byte 3. The getters turn the ordinals into enum constants, with a fallback for
 * codes outside the lists.
 */
package tacx.unified.communication.datamessages.fec.specific.magnum;

import lormetra.rs.antbytes.LSBUXBIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Magnum specific page 242: the training the treadmill runs, its state and its status flags.
 */
public class MagnumStatus2 {

    /**
     * The wire value is the ordinal.
     */
    public enum ActiveTraining {
        INACTIVE,
        RUN_STANDALONE,
        RUN_FEC,
        CYCLE_STANDALONE,
        CYCLE_FEC
    }

    /**
     * The wire value is the ordinal; the states follow the FE-C equipment states.
     */
    public enum ActiveState {
        UNKNOWN,
        ASLEEP,
        READY,
        IN_USE,
        FINISHED
    }

    @Page(242) int page = 242;

    @U8BIT(1) public int activeTraining;
    @U8BIT(2) public int activeState;
    /**
     * Bits 0 and 1 of byte 3, each 0 or 1: byte 3 = 0x03 sets both deviceNeedsCalibration and
     * emergencySwitchActivated.
     */
    @LSBUXBIT( value = 3, bitLength = 1, startBit = 0 ) public int deviceNeedsCalibration;
    @LSBUXBIT( value = 3, bitLength = 1, startBit = 1 ) public int emergencySwitchActivated;

    /**
     * INACTIVE for a training that has no constant, so the result is never null.
     */
    public ActiveTraining getActiveTraining() {
        // A code of 5 or more reads as INACTIVE, the same as code 0.
        return activeTraining >= 0 && activeTraining < ActiveTraining.values().length ? ActiveTraining.values()[activeTraining] : ActiveTraining.INACTIVE;
    }

    /**
     * UNKNOWN for a state that has no constant.
     */
    public ActiveState getActiveState() {
        // 3 gives IN_USE; 5 or more gives UNKNOWN, the same as code 0.
        return activeState >= 0 && activeState < ActiveState.values().length ? ActiveState.values()[activeState] : ActiveState.UNKNOWN;
    }
}
