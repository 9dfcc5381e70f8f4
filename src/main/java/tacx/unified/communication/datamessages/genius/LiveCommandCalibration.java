/*
 * Builds the calibration command on page 0xdc, subpage 4. It carries a single command byte set
 * from CalibrationCommand, either through the constructor or through setCalibrationCommand.
 */
package tacx.unified.communication.datamessages.genius;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U8BIT;

public class LiveCommandCalibration {


    public enum CalibrationCommand {

        STOP (0x00),
        START (0x01),
        INFO (0x02),
        ALIGNMENT (0xff);

        private int command;

        CalibrationCommand(int command) {
            this.command = command;
        }
        public int intValue() {
            return command;
        }
        /**
         * Searches the constants one by one by command byte and returns null for a value with no
         * constant, such as 0x03. ALIGNMENT's 0xff still fits the one-byte field.
         */
        public static CalibrationCommand getStatus(int status) {
            for (CalibrationCommand c : CalibrationCommand.values()) {
                if (c.command == (status)) {
                    return c;
                }
            }
            return null;
        }
    }

    @Page(0xdc)
    int page;
    @Required(0x4)
    @U8BIT(1)
    int subpage = 0x4;

    @U8BIT(2)
    public int calibrationCommand;

    public LiveCommandCalibration() {
    }
    /**
     * Passes the command to setCalibrationCommand, so a null argument fails there when intValue is
     * called.
     */
    public LiveCommandCalibration(CalibrationCommand calibrationCommand)
    {
        setCalibrationCommand(calibrationCommand);
    }

    public void setCalibrationCommand(CalibrationCommand command) {
        this.calibrationCommand = command.intValue();
    }

    public CalibrationCommand getCalibrationCommand() {
        return CalibrationCommand.getStatus(this.calibrationCommand);
    }

}
