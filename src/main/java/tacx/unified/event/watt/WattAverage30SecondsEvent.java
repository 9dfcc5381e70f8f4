/*
 * Passes one watt value with UnitType.WATT_AVG_30S to BaseEvent and adds no state of its own.
 */
package tacx.unified.event.watt;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class WattAverage30SecondsEvent extends BaseEvent {

    public WattAverage30SecondsEvent(final double watt) {
        super(watt, UnitType.WATT_AVG_30S);
    }
}
