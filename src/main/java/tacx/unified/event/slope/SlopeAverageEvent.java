/*
 * Passes one slope value with UnitType.SLOPE_AVG to BaseEvent, adding no state.
 */
package tacx.unified.event.slope;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class SlopeAverageEvent extends BaseEvent {

    public SlopeAverageEvent(final double slope) {
        super(slope, UnitType.SLOPE_AVG);
    }
}
