/*
 * Wraps a pace given in seconds, tagged UnitType.PACE.
 */
package tacx.unified.event;

import tacx.unified.base.UnitType;

/**
 * Pace event.
 */
public class PaceEvent extends BaseEvent {

    public PaceEvent(double seconds) {
        super(seconds, UnitType.PACE);
    }
}
