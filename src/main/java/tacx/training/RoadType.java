/*
 * Gives each road surface a fixed multiplier, read through getRoadRollingResistance. With a tyre
 * coefficient of 0.004, GRAVEL gives 0.004 × 2.5 = 0.01 and ICE gives 0.004 × 0.5 = 0.002.
 */
package tacx.training;

/**
 * Road surfaces. Each carries the factor by which it multiplies the tyre's rolling resistance
 * coefficient; NONE and ASPHALT leave it unchanged.
 */
public enum RoadType {
    NONE(1.0),
    ASPHALT(1.0),
    CONCRETE_PLATES(1.2),
    WOODEN_BOARDS(1.4),
    CATTLE_GRATE(1.6),
    COBBLE_HARD(2.0),
    COBBLE_SOFT(2.5),
    STONES(1.8),
    GRAVEL(2.5),
    DIRT(3.0),
    ICE(0.5);

    private final double mRoadRollingResistance;

    RoadType(double roadRollingResistance) {
        mRoadRollingResistance = roadRollingResistance;
    }

    public double getRoadRollingResistance() {
        return mRoadRollingResistance;
    }
}
