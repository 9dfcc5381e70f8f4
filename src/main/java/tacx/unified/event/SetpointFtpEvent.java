/*
 * Wraps a target FTP value as a BaseEvent tagged UnitType.SETPOINT_FTP.
 */
package tacx.unified.event;

import tacx.unified.base.UnitType;

/**
 * Event for FTP setpoint
 */
public class SetpointFtpEvent extends BaseEvent {

    public SetpointFtpEvent(double ftp) {
        super(ftp, UnitType.SETPOINT_FTP);
    }


}
