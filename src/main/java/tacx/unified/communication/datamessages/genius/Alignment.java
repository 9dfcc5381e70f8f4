/*
 * Builds the alignment command. Taking the command byte from the enum keeps it equal to the
 * alignment bytes of LiveCommandCalibration.
 */
package tacx.unified.communication.datamessages.genius;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U8BIT;

/**
 * Starts the alignment: live command 0xdc subpage 4 with command 0xff, the same bytes as a
 * LiveCommandCalibration with CalibrationCommand.ALIGNMENT.
 */
public class Alignment {

    @Page(0xdc)
    int page;
    @Required(0x4)
    @U8BIT(1)
    int subpage = 0x4;

    @U8BIT(2)
    int calibrationCommand = LiveCommandCalibration.CalibrationCommand.ALIGNMENT.intValue();
}
