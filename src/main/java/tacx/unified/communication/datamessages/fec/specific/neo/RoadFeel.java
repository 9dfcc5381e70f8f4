package tacx.unified.communication.datamessages.fec.specific.neo;

import tacx.training.RoadType;

/**
 * Definition list of available road feels.
 */
public enum RoadFeel {
    /**
     * The wire value is the explicit number, not the ordinal. The two agree now but would diverge
     * if constants were reordered.
     */
    SIMULATION_OFF(0),
    CONCRETE_PLATES(1),
    CATTLE_GRID(2),
    HARD_COBBLESTONES(3),
    SOFT_COBBLESTONES(4),
    BRICK_ROAD(5),
    OFF_ROAD(6),
    GRAVEL(7),
    ICE(8),
    WOODEN_ROAD(9);

    private int value;
    RoadFeel(final int value) {
        this.value = value;
    }

    /**
     * Gets the value of this road feel.
     *
     */
    public int getValue() {
        return this.value;
    }

    /**
     * Check if a road feel exists.
     *
     * @param test
     *            The name of the road feel type to test for.
     * @return True when road feel type is found.
     */
    public static boolean contains(final String test) {

        for (final RoadFeel item : RoadFeel.values()) {
            // Exact, case-sensitive match on the constant name, so "gravel" returns false. A null
            // test also returns false.
            if (item.name().equals(test)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the road feel type belonging to the given value.
     *
     * @param index
     *            The unsigned byte representing a road feel type.
     * @return The road feel type or SIMULATION_OFF when the index is unknown.
     */
    public static RoadFeel getRoadFeelType(final int index) {
        for (final RoadFeel type : RoadFeel.values()) {
            if (type.getValue() == index) {
                return type;
            }
        }
        // An unknown value gives SIMULATION_OFF, which is indistinguishable from a received 0.
        return SIMULATION_OFF;
    }

    /**
     * Returns the road feel type given the RoadType passed.
     * RoadTypes without a matching road feel map to SIMULATION_OFF.
     *
     * @param roadType
     *            The RoadType.
     * @return The road feel type
     */
    public static RoadFeel getRoadFeelByRoadType(RoadType roadType) {
        // A null roadType throws here. Names differ in places: DIRT maps to OFF_ROAD and STONES to
        // BRICK_ROAD. RoadType constants without a case map to SIMULATION_OFF.
        switch (roadType) {
            case CONCRETE_PLATES: return CONCRETE_PLATES;
            case DIRT: return OFF_ROAD;
            case COBBLE_HARD: return HARD_COBBLESTONES;
            case COBBLE_SOFT: return SOFT_COBBLESTONES;
            case CATTLE_GRATE: return CATTLE_GRID;
            case GRAVEL: return GRAVEL;
            case STONES: return BRICK_ROAD;
            case WOODEN_BOARDS: return WOODEN_ROAD;
            case ICE: return ICE;
            default: return SIMULATION_OFF;
        }
    }
}
