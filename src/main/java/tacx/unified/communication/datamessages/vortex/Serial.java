package tacx.unified.communication.datamessages.vortex;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;
import lormetra.rs.antbytes.UXBIT;

public class Serial {

    @Page(1)
    int page;

    @UXBIT(bitLength = 1, startBit = 7, value = 6)
    public int calibrationFailed;

    @U8BIT(1)
    int internalDeviceType;

    @U8BIT(2)
    int buildYear;

    @UXBIT(bitLength = 24, value = 3)
    public int serialNumber;

    // Bit_7 Calibration failed
    // Bit_8 Temperature brake NTC missing
    // Bit_9 Temperature brake NTC short
    // Bit_10 Wrong brake coils
    // Bit_11 Board temperature to high
    // Bit_12 No brake coils
    // Bit_13 Version missing
    // Bit_14 Mains to high
    // Bit_15 Wrong mains
    @UXBIT(bitLength = 1, startBit = 5, value = 6)
    public int mainsToLow;

    @UXBIT(bitLength = 1, startBit = 8, value = 6)
    public int tBrakeNTCMissing;

    @UXBIT(bitLength = 1, startBit = 9, value = 6)
    public int tBrakeNTCShort;

    @UXBIT(bitLength = 1, startBit = 10, value = 6)
    public int wrongBrakeCoils;

    @UXBIT(bitLength = 1, startBit = 11, value = 6)
    public int boardTemperatureToHigh;

    @UXBIT(bitLength = 1, startBit = 12, value = 6)
    public int noBrakeCoils;

    @UXBIT(bitLength = 1, startBit = 13, value = 6)
    public int versionMissing;

    @UXBIT(bitLength = 1, startBit = 14, value = 6)
    public int mainsToHigh;

    @UXBIT(bitLength = 1, startBit = 15, value = 6)
    public int wrongMains;

    public int getBuildYear() {
        // The field holds years after 2000. A stored 17 reads as 2017.
        return buildYear + 2000;
    }

    public int setBuildYear(int buildYear) {
        // Returns the stored offset, not the year. Passing 2017 stores and returns 17.
        return this.buildYear = buildYear - 2000;
    }

    /**
     * The page is preset to 1 so that instances built here encode as page 1.
     */
    public Serial() {
        page = 1;
    }

    public String serial() {
        // Uses the raw two-digit year offset, not getBuildYear. For example, type 5, year offset
        // 17 and serial 123 give "051700123". %02d and %05d only pad, so wider values make the
        // string longer.
        return String.format("%02d%02d%05d", internalDeviceType, buildYear, serialNumber);
    }

}
