/*
 * Builds command page 4. It writes a single calibration command code at offset 1.
 */
package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * Command page 4, the counterpart of the BrakeStatus page.
 */
public class SetCalibrationCommand {

    @Page(4) int page;

    @U8BIT(1) public int calibrationCommand;

    /**
     * Stores the command's intValue, so REQUEST_FRICTION writes 0x42 and START_CALIBRATION writes
     * 1.
     */
    public void setCalibrationCommand(CalibrationCommand command) {
        this.calibrationCommand = command.intValue();
    }
}
