package tacx.unified.event;

import tacx.unified.base.UnitType;

/**
 * Watt setpoint event
 */
public class SetpointWattEvent extends BaseEvent {
    /**
     * Watt value the target we want to achieve
     */
    public SetpointWattEvent(double watt) {
        // The watt becomes the value under SETPOINT_WATT.
        super(watt, UnitType.SETPOINT_WATT);
    }
}
