package tacx.unified.communication.datamessages.fec.specific.neo;

/**
 * Definition list of available power averaging states of the NEO.
 */
public enum PowerAveraging {
    INSTANT("display_instant"),
    AVERAGE3S("display_average_3s"),
    AVERAGE5S("display_average_5s"),
    AVERAGE10S("display_average_10s"),
    AVERAGE30S("display_average_30s");

    final String nameKey;

    public String getNameKey() {
        return nameKey;
    }
    PowerAveraging(final String namekey) {
        this.nameKey = namekey;
    }
    /**
     * Return the entry for the given ordinal, INSTANT when unknown.
     * @param ordinal The ordinal value as an int
     * @return The enum of the power averaging.
     */
    public static PowerAveraging getByOrdinal(int ordinal) {
        // The ordinal doubles as the wire value, so constant order must stay fixed. Out-of-range
        // input, for example 5 or −1, returns INSTANT.
        for (PowerAveraging powerAveraging : values()) {
            if (powerAveraging.ordinal() == ordinal) {
                return powerAveraging;
            }
        }
        return INSTANT;
    }
}
