package tacx.unified.communication.datamessages.fec.specific.neo;

/**
 * Definition list of available ventilation values.
 */
public enum VentilationValue {
    POWER("ventilation_value_power"),
    SPEED("ventilation_value_speed"),
    HEART_RATE("ventilation_value_heart_rate"),
    FIXED_SPEED("ventilation_value_fixed_speed");

    final String nameKey;

    public String getNameKey() {
        return nameKey;
    }
    VentilationValue(final String namekey) {
        this.nameKey = namekey;
    }
    /**
     * Return the entry for the given ordinal, POWER when unknown.
     * @param ordinal The ordinal value as an int
     * @return The enum of the Ventilation value.
     */
    public static VentilationValue getByOrdinal(int ordinal) {
        for (VentilationValue ventilationValue : values()) {
            if (ventilationValue.ordinal() == ordinal) {
                return ventilationValue;
            }
        }
        // The 4-bit field can hold 4–15, and all of those read as POWER, indistinguishable from a
        // received 0. Reordering constants changes the wire value.
        return POWER;
    }
}
