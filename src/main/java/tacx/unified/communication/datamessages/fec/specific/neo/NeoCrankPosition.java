/*
 * Maps the 3-bit crank position field read by NeoBike to an entry and back, using the code each
 * entry carries rather than its ordinal, since codes skip 6.
 */
package tacx.unified.communication.datamessages.fec.specific.neo;

/**
 * Define the bike crank position
 *
 */
public enum NeoCrankPosition {
    POS_UNDEFINED (0),
    POS_175_0     (1),
    POS_172_5     (2),
    POS_170_0     (3),
    POS_167_5     (4),
    POS_165_0     (5),
    RESERVED      (7);

    private final int mValue;

    static NeoCrankPosition fromValue(int value) {
        for (NeoCrankPosition neoCrankPosition: values()) {
            if(neoCrankPosition.getValue() ==  value) {
                return neoCrankPosition;
            }
        }
        // Any code without an entry, such as 6 or a negative number, falls back to RESERVED.
        return NeoCrankPosition.RESERVED;
    }

    NeoCrankPosition(int value) {
        mValue = value;
    }

    int getValue() {
        return mValue;
    }
}
