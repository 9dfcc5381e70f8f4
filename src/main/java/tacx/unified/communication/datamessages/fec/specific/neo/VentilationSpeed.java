package tacx.unified.communication.datamessages.fec.specific.neo;

/**
 * Definition list of available ventilation speeds.
 */
public enum VentilationSpeed {
    OFF("ventilation_speed_off"),
    LOW("ventilation_speed_low"),
    MID("ventilation_speed_mid"),
    HIGH("ventilation_speed_high");

    final String nameKey;

    public String getNameKey() {
        return nameKey;
    }
    VentilationSpeed(final String namekey) {
        this.nameKey = namekey;
    }

    /**
     * Return the entry for the given ordinal, MID when unknown.
     * @param ordinal The ordinal value as an int
     * @return The enum of the Ventilation speed.
     */
    public static VentilationSpeed getByOrdinal(int ordinal) {
        for (VentilationSpeed ventilationSpeed : values()) {
            if (ventilationSpeed.ordinal() == ordinal) {
                return ventilationSpeed;
            }
        }
        // The fallback is MID, not OFF. The 4-bit field can hold 4–15, and all of those read as
        // MID.
        return MID;
    }
}
