/*
 * Passes one watt value with UnitType.WATT_MAX to BaseEvent, adding no state of its own.
 */
package tacx.unified.event.watt;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class WattMaximumEvent extends BaseEvent {

    public WattMaximumEvent(final double watt) {
        super(watt, UnitType.WATT_MAX);
    }
}
