/*
 * Passes one watt value with UnitType.WATT_AVG to BaseEvent, adding no state of its own.
 */
package tacx.unified.event.watt;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class WattAverageEvent extends BaseEvent {

    public WattAverageEvent(final double watt) {
        super(watt, UnitType.WATT_AVG);
    }
}
