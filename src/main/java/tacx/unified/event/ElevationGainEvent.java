/*
 * Wraps an elevation gain value in a BaseEvent tagged UnitType.ELEVATION_GAIN.
 */
package tacx.unified.event;

import tacx.unified.base.UnitType;

/**
 * Elevation Gain event
 */
public class ElevationGainEvent extends BaseEvent {
    public ElevationGainEvent(double meter) {
        super(meter, UnitType.ELEVATION_GAIN);
    }

}
