/*
 * Passes one watt value with UnitType.WATT to BaseEvent, adding no state.
 */
package tacx.unified.event.watt;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class WattEvent extends BaseEvent {

    public WattEvent(final double watt) {
        super(watt, UnitType.WATT);
    }
}
