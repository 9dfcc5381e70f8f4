/*
 * Holds a wind-resistance page in which every field defaults to 0xFF, and converts wind speed by a
 * fixed offset of 127.
 */
package tacx.unified.communication.datamessages.fec;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

import tacx.unified.communication.datamessages.Sample;

@Sample
public class WindResistance {
    @Page(50)
    int page;

    @U8BIT(1) public int reserved1 = 0xFF;
    @U8BIT(2) public int reserved2 = 0xFF;
    @U8BIT(3) public int reserved3 = 0xFF;
    @U8BIT(4) public int reserved4 = 0xFF;
    @U8BIT(5) public int windResistanceCoefficient = 0xFF;
    @U8BIT(6) public int windSpeed = 0xFF;
    @U8BIT(7) public int draftingFactor = 0xFF;

    public void setWindSpeed(int speedKMPH) {
        // The offset lets negative values fit an unsigned byte: 10 km/h is stored as 137 and -20
        // km/h as 107.
        windSpeed = speedKMPH + 127;
    }

    public int getWindSpeed(int windSpeed) {
        // Reverses the offset on the stored field, so a stored 137 reads as 10 km/h.
        return this.windSpeed - 127;
    }
}
