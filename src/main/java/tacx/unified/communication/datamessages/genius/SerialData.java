/*
 * Holds the serial-data page 0xad, subpage 1: an application mode, a production year stored as
 * years after 2000, and a 32-bit serial.
 */
package tacx.unified.communication.datamessages.genius;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U32BIT;
import lormetra.rs.antbytes.U8BIT;

public class SerialData {

    @Page(0xad)
    public int page;
    @Required(0x1)
    @U8BIT(1)
    public int subpage = 0x1;

    @U8BIT(2)
    public int applicationMode;
    @U8BIT(3)
    public int productionYear;
    @U32BIT(4)
    public int serial;

    public int getFullProductionYear() {
        return productionYear + 2000;
    }

    public void setFullProductionYear(int year) {
        productionYear = year - 2000;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public String serial() {
        // Example: year 19 and serial 42 give "211900042"; %05d pads short serials but does not
        // cut longer ones.
        return String.format("21%02d%05d", productionYear, serial);
    }


}
