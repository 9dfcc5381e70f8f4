/*
 * Passes one slope value with UnitType.SLOPE_MAX to BaseEvent, adding no state.
 */
package tacx.unified.event.slope;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class SlopeMaximumEvent extends BaseEvent {

    public SlopeMaximumEvent(final double slope) {
        super(slope, UnitType.SLOPE_MAX);
    }
}
