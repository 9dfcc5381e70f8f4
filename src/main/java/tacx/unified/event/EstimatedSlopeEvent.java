/*
 * Wraps an estimated slope value in a BaseEvent tagged UnitType.ESTIMATED_SLOPE.
 */
package tacx.unified.event;

import tacx.unified.base.UnitType;

public class EstimatedSlopeEvent extends BaseEvent {
    public EstimatedSlopeEvent(final double slope) {
        super(slope, UnitType.ESTIMATED_SLOPE);
    }


}
