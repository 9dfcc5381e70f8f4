/*
 * Passes a value with UnitType.HEARTRATE_MAX to BaseEvent, adding no state.
 */
package tacx.unified.event.hr;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class HrMaximumEvent extends BaseEvent {

    public HrMaximumEvent(final double bpm) {
        super(bpm, UnitType.HEARTRATE_MAX);
    }
}
