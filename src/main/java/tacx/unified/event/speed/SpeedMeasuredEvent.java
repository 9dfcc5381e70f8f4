/*
 * Passes one value with UnitType.SPEED_MEASURED to BaseEvent, adding no state of its own.
 */
package tacx.unified.event.speed;

import tacx.unified.base.UnitType;
import tacx.unified.event.BaseEvent;

public class SpeedMeasuredEvent extends BaseEvent {

    public SpeedMeasuredEvent(final double speed) {
        super(speed, UnitType.SPEED_MEASURED);
    }
}
