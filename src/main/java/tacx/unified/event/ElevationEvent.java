/*
 * Wraps one altitude reading as a BaseEvent tagged UnitType.ELEVATION.
 */
package tacx.unified.event;

import tacx.unified.base.UnitType;

/**
 * Contains altitude in meters.
 */
public class ElevationEvent extends BaseEvent {
    public ElevationEvent(double meters) {
        super(meters, UnitType.ELEVATION);
    }

}
