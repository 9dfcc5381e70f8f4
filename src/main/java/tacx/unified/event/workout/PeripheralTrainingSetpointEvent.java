/*
 * The setpoint is always stored but only means something when enable is true; e.g. (false, 80)
 * carries an 80 that does not apply.
 */
package tacx.unified.event.workout;

import tacx.unified.event.BaseEvent;

/**
 * The isokinetic training setpoint of a trainer, valid when enabled.
 */
public class PeripheralTrainingSetpointEvent extends BaseEvent {
    private final boolean enable;
    private final int setpoint;

    public PeripheralTrainingSetpointEvent(boolean enable, int setpoint) {
        this.enable = enable;
        this.setpoint = setpoint;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getSetpoint() {
        return setpoint;
    }
}
