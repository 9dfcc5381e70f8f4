/*
 * Passes one value with UnitType.SPEED_MAX to BaseEvent, adding no state of its own.
 */
package tacx.unified.event.speed;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class SpeedMaximumEvent extends BaseEvent {

    public SpeedMaximumEvent(final double speed) {
        super(speed, UnitType.SPEED_MAX);
    }
}
