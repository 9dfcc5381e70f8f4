/*
 * Passes a value with UnitType.RPM_AVG to BaseEvent, adding no state.
 */
package tacx.unified.event.rpm;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class RpmAverageEvent extends BaseEvent {

    public RpmAverageEvent(final double rpm) {
        super(rpm, UnitType.RPM_AVG);
    }
}
