/*
 * Wraps an FTP value in a BaseEvent tagged UnitType.SETTING_FTP.
 */
package tacx.unified.event;

import tacx.unified.base.UnitType;

public class FtpEvent extends BaseEvent {

    public FtpEvent(double ftp) {
        super(ftp, UnitType.SETTING_FTP);
    }

}
