package tacx.unified.event.workout;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

/**
 * Event carrying the remaining workout distance, stored as its value in meters.
 */
public class DistanceToEndEvent extends BaseEvent {

    /**
     * Constructor.
     * @param meter the distance to end in meters
     */
    public DistanceToEndEvent(double meter) {
        super(meter, UnitType.DISTANCE_TO_END);
    }
}
