/*
 * Passes a value with UnitType.HEARTRATE to BaseEvent, adding no state.
 */
package tacx.unified.event.hr;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class HrEvent extends BaseEvent {

    public HrEvent(final double bpm) {
        super(bpm, UnitType.HEARTRATE);
    }
}
