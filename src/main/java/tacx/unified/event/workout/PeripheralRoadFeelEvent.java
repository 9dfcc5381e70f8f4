/*
 * isEnabled is derived from the road feel type alone.
 */
package tacx.unified.event.workout;

import tacx.unified.communication.datamessages.fec.specific.neo.RoadFeel;
import tacx.unified.event.BaseEvent;

/**
 * The road feel a trainer simulates; SIMULATION_OFF means none.
 */
public class PeripheralRoadFeelEvent extends BaseEvent {
    private final RoadFeel roadFeelType;
    private final int intensity;

    public PeripheralRoadFeelEvent(RoadFeel roadFeelType, int intensity) {
        this.roadFeelType = roadFeelType;
        this.intensity = intensity;
    }

    /**
     * Intensity plays no part: a road feel other than SIMULATION_OFF with intensity 0 still counts
     * as enabled, and SIMULATION_OFF with 50 does not.
     */
    public boolean isEnabled() {
        return roadFeelType != RoadFeel.SIMULATION_OFF;
    }

    public RoadFeel getRoadFeelType() {
        return roadFeelType;
    }

    public int getIntensity() {
        return intensity;
    }
}
