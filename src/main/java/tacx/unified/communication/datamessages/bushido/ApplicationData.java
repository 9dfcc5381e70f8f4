/*
 * Holds page 173 with subpage 1, pairing a two-digit production year with a serial number and
 * joining them into one serial string.
 */
package tacx.unified.communication.datamessages.bushido;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.Required;
import lormetra.rs.antbytes.U32BIT;
import lormetra.rs.antbytes.U8BIT;

public class ApplicationData {

    @Page(173)
    public int page;

    // 173 page can only be subpage 1
    @Required(1) @U8BIT(1) public int subpage = 1;

    @U8BIT(3) public int productionYear; // production year (0 - 99) represents 2000 - 2099
    @U32BIT(4) public int serial; // serial number (12345)

    public int getFullProductionYear() {
        return productionYear + 2000;
    }

    public void setFullProductionYear(int fullyear) {
        this.productionYear = fullyear - 2000;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public String serial() {

        // Year 7 and serial 42 give "840700042": a literal "84" prefix, then the year padded to
        // two digits and the serial to five, with wider values printed in full.
        return String.format("84%02d%05d", productionYear, serial);
    }
}
