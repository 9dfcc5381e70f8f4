/*
 * Passes a value with UnitType.RPM to BaseEvent, adding no state.
 */
package tacx.unified.event.rpm;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class RpmEvent extends BaseEvent {

    public RpmEvent(final double rpm) {
        super(rpm, UnitType.RPM);
    }
}
