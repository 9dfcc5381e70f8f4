/*
 * Passes a value with UnitType.HEARTRATE_AVG to BaseEvent, adding no state.
 */
package tacx.unified.event.hr;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class HrAverageEvent extends BaseEvent {

    public HrAverageEvent(final double bpm) {
        super(bpm, UnitType.HEARTRATE_AVG);
    }
}
