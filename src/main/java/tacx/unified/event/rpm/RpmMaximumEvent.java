/*
 * Passes a value with UnitType.RPM_MAX to BaseEvent, adding no state.
 */
package tacx.unified.event.rpm;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class RpmMaximumEvent extends BaseEvent {

    public RpmMaximumEvent(final double rpm) {
        super(rpm, UnitType.RPM_MAX);
    }
}
