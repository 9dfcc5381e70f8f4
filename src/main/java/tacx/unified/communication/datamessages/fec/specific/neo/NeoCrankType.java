/*
 * Maps NeoBike's 3-bit crank type field to an entry by its stored code; fromValue scans every
 * entry in declaration order.
 */
package tacx.unified.communication.datamessages.fec.specific.neo;

/**
 * Define the bike crank type
 */
public enum NeoCrankType {
    POS_SLIDING (0),
    POS_THREE   (1),
    POS_FIVE    (2),
    RESERVED    (7);

    private final int mValue;

    static NeoCrankType fromValue(int value) {
        for (NeoCrankType neoCrankType: values()) {
            if(neoCrankType.getValue() ==  value) {
                return neoCrankType;
            }
        }
        // Codes 3 to 6, or any other unmatched value, return RESERVED.
        return RESERVED;
    }

    NeoCrankType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
