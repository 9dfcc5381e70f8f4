/*
 * Decodes the heart rate from either of two fields at byte 1; getHeartRateMeasurementValue returns
 * the one that flag 0 selects.
 */
package tacx.unified.communication.datamessages.hr;

import lormetra.rs.antbytes.Dynamic;
import lormetra.rs.antbytes.Flag;
import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.U8BIT;

/**
 * Bluetooth heart rate measurement characteristic. Flag 0 tells whether the heart rate after the
 * flags byte is 8 or 16 bits.
 */
public class HeartRateMeasurement {

    @Flag(0) public boolean heartRateValueFormat16Bit;

    /**
     * Read back when flag 0 is clear: flags 0x00 then 0x48 give 72 bpm. The 16-bit field is read
     * when the flag is set: 0x01 0x48 0x00 also give 72.
     */
    @Dynamic(value = 0, order = 0, inverse = true)
    @U8BIT(1)
    public int heartRate8Bit;

    @Dynamic(value = 0, order = 1)
    @LSBU16BIT(1)
    public int heartRate16Bit;

    public int getHeartRateMeasurementValue() {
        return heartRateValueFormat16Bit ? heartRate16Bit : heartRate8Bit;
    }
}
