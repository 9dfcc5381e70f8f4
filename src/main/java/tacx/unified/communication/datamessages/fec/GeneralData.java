/*
 * Holds a general-data page with time, distance, speed and heart-rate fields and three bit fields
 * packed by position. FeState names the 3-bit state field, which getFeState converts.
 */
package tacx.unified.communication.datamessages.fec;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;
import lormetra.rs.antbytes.LSBUXBIT;

public class GeneralData {
    @Page(16)
    int page;

    @U8BIT(2) public int elapsedTime;
    @U8BIT(3) public int distance;

    @LSBU16BIT(4) public int speed;

    /**
     * Defaults to 0xFF, so a page built without a heart-rate value carries all-ones here.
     */
    @U8BIT(6) public int bpm = 0xFF;

    /**
     * Three bits allow 0 to 7, but only 1 to 4 have FeState constants.
     */
    @LSBUXBIT(bitLength = 3, startBit = 4, value = 7) public int feState;
    @LSBUXBIT(bitLength = 4, startBit = 0, value = 1) public int type;
    @LSBUXBIT(bitLength = 1, startBit = 3, value = 7) public int virtualSpeed;


    public enum FeState {
        ASLEEP(1),
        READY(2),
        IN_USE(3),
        FINISHED(4);

        final int feState;
        int intValue() {
            return feState;
        }
        FeState(int feState) {
            this.feState = feState;
        }
        /**
         * Returns null for 0, 5, 6 and 7, including an unset field, so getFeState can return null.
         */
        static FeState fromInt(int feState) {
            for (FeState s: FeState.values()) {
                if (s.feState == feState) {
                    return s;
                }
            }
            return null;
        }
    }

    public FeState getFeState() {
        return FeState.fromInt(feState);
    }

}
